/*
 * Runs the photo-editing screen. The picked photo from EditorState.sourceBitmap is shown in a
 * touch-driven ImageView under a frame image, and a bottom toolbar switches between panels for
 * frames, brightness/contrast/saturation sliders, preset effects and stickers, plus text, reset
 * and save actions. onCreate picks a layout by HomeActivty.layoutVariant and calls initViews,
 * which wires every toolbar button to onClick and builds each panel through its setup method.
 * Slider moves become a ColorMatrixColorFilter on the photo view, effects replace the photo view's
 * bitmap with a filtered copy of the source, and stickers and text become StickerView children of
 * the sticker layer, tracked in stickerViews. Selecting a sticker takes edit mode away from the
 * previously active one, held in the static activeSticker, and saving draws the main layout into a
 * JPEG before opening the share screen.
 */
package sellevex.pinekal.navaratriphotoeditor.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import sellevex.pinekal.navaratriphotoeditor.R;
import sellevex.pinekal.navaratriphotoeditor.Utilities.EditorState;
import sellevex.pinekal.navaratriphotoeditor.Utilities.HorizontalListView;
import sellevex.pinekal.navaratriphotoeditor.spapp.AdManager;

import adapters.FrameAdapter;
import adapters.StickerAdapter;
import models.FrameItem;
import touch.ImageTouchListener;
import filters.FilterPresets;
import sticker.EditStateListener;
import sticker.StickerView;

public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the selection is shared by every instance of this activity. It is null until the
     * first sticker is added, and cleared when the activity is destroyed.
     */
    public static StickerView activeSticker = null;
    /**
     * Shared by the main layout's touch listener and every toolbar click so that any touch outside
     * a sticker or any panel change turns off edit mode on the active sticker; it keeps the
     * reference, so the same sticker can be reselected later.
     */
    public static EditStateListener deselectListener = new EditStateListener() {
        @Override
        public void clearSelection() {
            // Guards the state before any sticker exists and after onDestroy nulls the field.
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
        }
    };
    /**
     * One entry per effect; the list position is the case number used by the effect click switch.
     */
    ArrayList<FrameItem> effectItems;
    /**
     * Last preset chosen from FilterPresets; the delayed effect runnable reads it when it runs,
     * not when the item was tapped.
     */
    Filter filter;
    /**
     * Holds the most recent capture of the main layout made by saveAndShare, kept in a static
     * field beyond this instance.
     */
    public static Bitmap savedBitmap;
    private ArrayList<FrameItem> frameItems;
    private FrameAdapter frameAdapter;
    private LinearLayout adjustPanel;
    private SeekBar brightnessSeek;
    private SeekBar contrastSeek;
    private SeekBar saturationSeek;
    private HorizontalListView effectList;
    private FrameAdapter effectAdapter;
    private HorizontalListView frameList;
    private ImageView frameButton;
    private ImageView adjustButton;
    private ImageView effectButton;
    private ImageView stickerButton;
    private ImageView textButton;
    private ImageView resetButton;
    private ImageView saveButton;
    private FrameLayout photoContainer;
    private ImageView photoView;
    private ImageView frameImageView;
    private FrameLayout mainLayout;
    private FrameLayout stickerLayer;
    private FrameLayout listPanel;
    private HorizontalListView stickerList;
    private StickerAdapter stickerAdapter;
    private ArrayList<Integer> stickerIds;

    /**
     * Records the tapped effect position; only the log lines read it.
     */
    private int selectedEffect;
    private CardView progressCard;
    private Bitmap filteredBitmap;
    /**
     * Frame resource that EditorState held when the screen opened, kept so a reset can restore it
     * after the user picks other frames.
     */
    private int defaultFrameRes;
    /**
     * Set by effect position 0 so the delayed runnable shows the untouched source instead of
     * running a filter.
     */
    private boolean effectPending = false;


    /**
     * Stickers in the order this activity keeps them; onTop moves an entry to the end, and delete
     * and reset remove entries.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();



    /**
     * Renders the layout and all of its current children into a new ARGB_8888 bitmap the size of
     * the layout. The layout must already be measured, since Bitmap.createBitmap throws for a zero
     * width or height.
     */
    private Bitmap captureLayout(FrameLayout l) {

        Bitmap b = Bitmap.createBitmap(l.getWidth(), l.getHeight(), Bitmap.Config.ARGB_8888);

        // draw runs the view's full drawing pass onto the bitmap-backed canvas, so the result
        // matches what is on screen, color filters included.
        l.draw(new Canvas(b));

        return b;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder named after the app under external
     * storage and returns true only when both compress and the stream close succeed.
     */
    private boolean saveBitmap(Bitmap bitmap) {

        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        // mkdirs returns false when the folder already exists; the result is ignored and a real
        // failure surfaces as an exception from FileOutputStream.
        folder.mkdirs();

        // Second-resolution timestamp, such as 20240101_093015, gives the file name; two saves
        // within the same second map to the same file.
        String dateTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        File createdImage = new File(folder, dateTimeStamp + ".jpg");

        // URI form of the same path, used only for the scan broadcast.
        String path = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + dateTimeStamp + ".jpg";

        try {
            OutputStream out = new FileOutputStream(createdImage);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The stream is closed before this check, so a failed compress still leaves a file
            // behind and only changes the return value.
            if (!written) {
                return false;
            }
            // Plain file path of the saved image, published in EditorState for other screens to
            // read.
            EditorState.savedImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + dateTimeStamp + ".jpg";
            // The scan broadcast makes the new file show up in the media store. A failure returns
            // false, and the caller opens no share screen.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resets all seven toolbar icons to white, then tints only the chosen one, so exactly one icon
     * shows the selection color after each call.
     */
    private void highlightButton(ImageView selectedButton) {
        frameButton.setColorFilter(getResources().getColor(R.color.white));
        adjustButton.setColorFilter(getResources().getColor(R.color.white));
        effectButton.setColorFilter(getResources().getColor(R.color.white));
        stickerButton.setColorFilter(getResources().getColor(R.color.white));
        textButton.setColorFilter(getResources().getColor(R.color.white));
        resetButton.setColorFilter(getResources().getColor(R.color.white));
        saveButton.setColorFilter(getResources().getColor(R.color.white));
        selectedButton.setColorFilter(getResources().getColor(R.color.selecter_color));
        // Attaches the slide-up animation to the panel container; setAnimation does not start it
        // by itself, and it plays the next time the panel is drawn.
        listPanel.setAnimation(AnimationUtils.loadAnimation(ImageEditingActivity.this, R.anim.bottom_up_slide));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Turns off edit mode on the previous sticker before activating the new one, so a single
     * sticker shows its edit state.
     */
    private void selectSticker(StickerView stickerView) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = stickerView;
        activeSticker.setInEdit(true);

    }

    /**
     * Captures and stores the composition and opens the share screen only when the save succeeded;
     * request code 1021 is matched in onActivityResult.
     */
    private void saveAndShare() {
        savedBitmap = captureLayout(mainLayout);
        if (!saveBitmap(savedBitmap)) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(new Intent(ImageEditingActivity.this, ShareActivity.class), 1021);
        // Runs after the share screen is requested, so a failed save never reaches this call.
        AdManager.onImageSaved();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Must be read before the frame image is set below, since the same value is reused by
        // confirmReset.
        defaultFrameRes = EditorState.frameRes;
        frameButton = findViewById(R.id.frame);
        frameButton.setOnClickListener(this);

        adjustButton = findViewById(R.id.adjust);
        adjustButton.setOnClickListener(this);

        effectButton = findViewById(R.id.effect);
        effectButton.setOnClickListener(this);

        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);

        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(this);

        resetButton = findViewById(R.id.reset);
        resetButton.setOnClickListener(this);

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        photoContainer = findViewById(R.id.fl_gallery_img);
        // The photo view is created here rather than taken from the layout, so confirmReset can
        // throw it away and build a fresh one with no color filter or effect.
        photoView = new ImageView(ImageEditingActivity.this);
        photoView.setImageBitmap(EditorState.sourceBitmap);
        photoView.setOnTouchListener(new ImageTouchListener());
        photoContainer.addView(photoView);

        frameImageView = findViewById(R.id.frame_img);
        frameImageView.setImageResource(defaultFrameRes);

        mainLayout = findViewById(R.id.fl_main);
        // Any touch on the main layout clears sticker selection and returns false, leaving the
        // event unconsumed for the views that handle dragging.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                deselectListener.clearSelection();

                return false;
            }
        });
        stickerLayer = findViewById(R.id.fl_sticker);
        // listPanel must be found before highlightButton runs below, which animates it.
        listPanel = findViewById(R.id.fl_list_panel);
        // The four panel builders run before the first highlight; onClick relies on every panel
        // field being set.
        setupFrameList();
        setupAdjustSliders();
        setupEffectList();
        setupStickerList();

        highlightButton(frameButton);
    }

    // Scales the bitmap's alpha channel by the given 0-255 value
    public Bitmap applyAlpha(Bitmap src, int alpha) {
        // Canvas needs a mutable bitmap, so an immutable input is copied first and left unchanged;
        // a mutable input is modified in place and returned.
        if (!src.isMutable()) {
            src = src.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(src);
        // With DST_IN each pixel keeps its color and its alpha is multiplied by the drawn color's
        // alpha. The mask keeps the low 8 bits, so 128 roughly halves opacity (255 becomes about
        // 128) and 300 acts as 44.
        canvas.drawColor((alpha & 0xff) << 24, PorterDuff.Mode.DST_IN);
        return src;
    }

    /**
     * Asks before undoing every edit: photo, frame, stickers and slider positions.
     */
    private void confirmReset() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageEditingActivity.this);
        builder.setMessage("Are you sure you want to revert all changes?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Replacing the view rather than its bitmap drops both the applied effect and the
                // slider color filter in one step.
                photoContainer.removeAllViews();
                photoView = new ImageView(ImageEditingActivity.this);
                photoView.setImageBitmap(EditorState.sourceBitmap);
                photoView.setOnTouchListener(new ImageTouchListener());
                photoContainer.addView(photoView);

                frameImageView.setImageResource(defaultFrameRes);

                stickerLayer.removeAllViews();
                // The sticker list is cleared together with the layer so later onTop calls cannot
                // find views that are no longer shown.
                stickerViews.clear();

                // setProgress fires onProgressChanged only when the value changes, and each call
                // then builds a filter from all three current slider values onto the new photo
                // view.
                brightnessSeek.setProgress(100);
                contrastSeek.setProgress(75);
                saturationSeek.setProgress(256);

            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();


    }

    /**
     * Each slider maps its progress to one term of buildColorFilter and reads the other two
     * sliders' current progress, so every move rebuilds the full filter and replaces the previous
     * one on the photo view.
     */
    private void setupAdjustSliders() {

        adjustPanel = findViewById(R.id.ll_adjust);

        brightnessSeek = findViewById(R.id.seek_brightness);
        // The SeekBar's default maximum is 100, so a starting value of 100 fits before setMax
        // raises the range to 0-200.
        brightnessSeek.setProgress(100);
        brightnessSeek.setMax(200);
        // Listeners are attached after the starting progress is set, so the initial values apply
        // no filter.
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                // Brightness maps progress 0-200 to an offset of -100 to +100 added to each color
                // channel; at progress 150 every channel gains 50.
                photoView.setColorFilter(buildColorFilter(contrastSeek.getProgress() / 100.0f, progress - 100, saturationSeek.getProgress() / 256.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        contrastSeek = findViewById(R.id.seek_contrast);
        // 75 fits in the default maximum of 100, so the order against setMax(150) below does not
        // clip it.
        contrastSeek.setProgress(75);
        contrastSeek.setMax(150);
        contrastSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                // Contrast maps progress 0-150 to a scale of 0 to 1.5; the default 75 gives 0.75,
                // so a red value of 200 becomes 150.
                photoView.setColorFilter(buildColorFilter(progress / 100.0f, brightnessSeek.getProgress() - 100, saturationSeek.getProgress() / 256.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        saturationSeek = findViewById(R.id.seek_saturation);
        // The maximum has to be raised before setting 256, otherwise the default maximum of 100
        // would clamp the progress.
        saturationSeek.setMax(512);
        saturationSeek.setProgress(256);
        saturationSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {


                // Saturation maps progress 0-512 to 0.0-2.0; the default 256 gives 1.0, which
                // leaves colors unchanged, and 0 gives grayscale.
                photoView.setColorFilter(buildColorFilter(contrastSeek.getProgress() / 100.0f, brightnessSeek.getProgress() - 100, progress / 256.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Scales R, G and B by cont and adds brig to each, then applies the saturation matrix, so
     * contrast and brightness are computed first. For cont 0.75, brig 50 and sat 1.0 a red of 200
     * comes out as 200 × 0.75 + 50 = 200.
     */
    public ColorMatrixColorFilter buildColorFilter(float cont, float brig, float sat) {
        ColorMatrix colorFilterMatrix = new ColorMatrix();
        colorFilterMatrix.setSaturation(sat);

        ColorMatrix cMatrix = new ColorMatrix(new float[]{
                cont, 0, 0, 0, brig,
                0, cont, 0, 0, brig,
                0, 0, cont, 0, brig,
                0, 0, 0, 1, 0});
        // postConcat makes the saturation matrix run after the contrast/brightness matrix;
        // swapping the order would give different colors for any sat other than 1.
        cMatrix.postConcat(colorFilterMatrix);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cMatrix);

        return filter;
    }

    private void setupEffectList() {
        effectList = findViewById(R.id.hlv_effect);

        effectItems = new ArrayList<FrameItem>();

        // Seventeen entries, all with the same thumbnail; their count must match the cases 0 to 16
        // in the click switch below.
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));

        effectAdapter = new FrameAdapter(ImageEditingActivity.this, effectItems);
        progressCard = findViewById(R.id.llProgress);

        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // The progress card is shown at once and hidden by the delayed runnable, covering
                // the pause before the filter runs.
                progressCard.setVisibility(View.VISIBLE);

                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                selectedEffect = position;
                // Position 0 only sets the flag to restore the original; other positions pick the
                // preset from FilterPresets for the runnable to apply.
                switch (position) {
                    case 0:
                        effectPending = true;
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;

                    case 1:
                        filter = FilterPresets.effectFilter1(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;

                    case 2:
                        filter = FilterPresets.effectFilter2(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;

                    case 3:
                        filter = FilterPresets.effectFilter3(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;

                    case 4:
                        filter = FilterPresets.effectFilter4(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;

                    case 5:
                        filter = FilterPresets.effectFilter5(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 6:
                        filter = FilterPresets.effectFilter6(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 7:
                        filter = FilterPresets.effectFilter7(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 8:
                        filter = FilterPresets.effectFilter8(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 9:
                        filter = FilterPresets.effectFilter9(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 10:
                        filter = FilterPresets.effectFilter10(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 11:
                        filter = FilterPresets.effectFilter11(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 12:
                        filter = FilterPresets.effectFilter12(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 13:
                        filter = FilterPresets.effectFilter13(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 14:
                        filter = FilterPresets.effectFilter14(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 15:
                        filter = FilterPresets.effectFilter15(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 16:
                        filter = FilterPresets.effectFilter16(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;

                }

                // The Handler is bound to the main thread's looper, so the filter runs on the UI
                // thread 500 ms after the tap.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        // Fields are read when the runnable runs, so a second tap within 500 ms
                        // changes what an earlier pending runnable applies.
                        if (effectPending) {
                            photoView.setImageBitmap(EditorState.sourceBitmap);
                            effectPending = false;
                        } else {
                            // Filtering a fresh mutable copy of the source each time keeps effects
                            // from stacking and leaves EditorState.sourceBitmap untouched.
                            filteredBitmap = EditorState.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            // Only the bitmap changes; any slider color filter stays on the photo
                            // view and still applies on top of the effect.
                            photoView.setImageBitmap(filter.processFilter(filteredBitmap));
                        }
                        progressCard.setVisibility(View.GONE);
                    }
                };
                handler.postDelayed(r, 500);
            }
        });
    }

    private void setupStickerList() {
        stickerList = findViewById(R.id.hlv_sticker);

        // Twenty-six sticker drawables; the tapped position indexes this list directly.
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.sticker_1);
        stickerIds.add(R.drawable.sticker_2);
        stickerIds.add(R.drawable.sticker_3);
        stickerIds.add(R.drawable.sticker_4);
        stickerIds.add(R.drawable.sticker_5);
        stickerIds.add(R.drawable.sticker_6);
        stickerIds.add(R.drawable.sticker_7);
        stickerIds.add(R.drawable.sticker_8);
        stickerIds.add(R.drawable.sticker_9);
        stickerIds.add(R.drawable.sticker_10);
        stickerIds.add(R.drawable.sticker_11);
        stickerIds.add(R.drawable.sticker_12);
        stickerIds.add(R.drawable.sticker_13);
        stickerIds.add(R.drawable.sticker_14);
        stickerIds.add(R.drawable.sticker_15);
        stickerIds.add(R.drawable.sticker_16);
        stickerIds.add(R.drawable.sticker_17);
        stickerIds.add(R.drawable.sticker_18);
        stickerIds.add(R.drawable.sticker_19);
        stickerIds.add(R.drawable.sticker_20);
        stickerIds.add(R.drawable.sticker_21);
        stickerIds.add(R.drawable.sticker_22);
        stickerIds.add(R.drawable.sticker_23);
        stickerIds.add(R.drawable.sticker_24);
        stickerIds.add(R.drawable.sticker_25);
        stickerIds.add(R.drawable.sticker_26);

        stickerAdapter = new StickerAdapter(ImageEditingActivity.this, stickerIds);

        stickerList.setAdapter(stickerAdapter);

        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Every tap makes a new sticker, so tapping the same thumbnail twice adds two
                // independent copies.
                final StickerView stickerView = new StickerView(ImageEditingActivity.this);

                stickerView.setBitmap(BitmapFactory.decodeResource(getResources(), stickerIds.get(i)));

                stickerView.setOperationListener(new StickerView.StickerOperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removed from both the list and the layer so the two stay in step.
                        stickerViews.remove(stickerView);
                        stickerLayer.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView1) {
                        // Moves edit mode from the active sticker to the touched one.
                        ImageEditingActivity.activeSticker.setInEdit(false);
                        ImageEditingActivity.activeSticker = stickerView1;
                        ImageEditingActivity.activeSticker.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView1) {
                        // Moves the sticker to the end of stickerViews, for example [A, B, C] with
                        // A brought to top becomes [B, C, A]; a sticker already last returns
                        // early.
                        int currentIndex = stickerViews.indexOf(stickerView1);

                        if (currentIndex == stickerViews.size() - 1) {
                            return;
                        }

                        stickerViews.add(stickerViews.remove(currentIndex));
                    }
                });

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                stickerLayer.addView(stickerView, params);
                stickerViews.add(stickerView);
                // The new sticker becomes the active one, taking edit mode away from any previous
                // sticker.
                selectSticker(stickerView);

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1021 is the share screen; an OK result there is passed on to this activity's
        // caller and this screen closes.
        if (resultCode == RESULT_OK && requestCode == 1021) {
            setResult(RESULT_OK);
            finish();
        }

        // Request 111 is the text screen, which leaves its rendered text in EditorState.textBitmap
        // and its opacity in EditorState.textAlpha.
        if (resultCode == RESULT_OK && requestCode == 111) {

            final StickerView stickerView = new StickerView(ImageEditingActivity.this);

            // Opacity is applied before scaling so the alpha change covers every pixel of the
            // final bitmap.
            EditorState.textBitmap = applyAlpha(EditorState.textBitmap, EditorState.textAlpha);

            // Doubles both dimensions without filtering, so a 150×40 text image becomes 300×80
            // with hard edges; the result replaces the shared bitmap.
            EditorState.textBitmap = Bitmap.createScaledBitmap(EditorState.textBitmap, EditorState.textBitmap.getWidth() * 2, EditorState.textBitmap.getHeight() * 2, false);

            stickerView.setBitmap(EditorState.textBitmap);
            stickerView.setOperationListener(new StickerView.StickerOperationListener() {
                @Override
                public void onDeleteClick() {
                    stickerViews.remove(stickerView);
                    stickerLayer.removeView(stickerView);
                }

                @Override
                public void onEdit(StickerView stickerView) {
                    // Same edit-mode switch as for image stickers.
                    activeSticker.setInEdit(false);
                    activeSticker = stickerView;
                    activeSticker.setInEdit(true);
                }

                @Override
                public void onTop(StickerView stickerView) {
                    // Same move-to-end ordering as for image stickers.
                    int currentIndex = stickerViews.indexOf(stickerView);

                    if (currentIndex == stickerViews.size() - 1) {
                        return;
                    }

                    stickerViews.add(stickerViews.remove(currentIndex));
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER);

            stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, android.view.Gravity.CENTER));
            stickerLayer.addView(stickerView, params);
            stickerViews.add(stickerView);
            // Text is added like any sticker and starts selected.
            selectSticker(stickerView);
        }

    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onClick(View view) {
        // The four panel buttons toggle their own panel and hide the other three; text, reset and
        // save hide all four panels. Every branch clears sticker selection first.
        switch (view.getId()) {
            case R.id.frame:
                deselectListener.clearSelection();
                // A second tap on the same button hides its panel again.
                if (frameList.getVisibility() == View.VISIBLE) {
                    frameList.setVisibility(View.GONE);
                } else {
                    frameList.setVisibility(View.VISIBLE);
                }

                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);

                highlightButton(frameButton);

                break;


            case R.id.adjust:
                deselectListener.clearSelection();
                if (adjustPanel.getVisibility() == View.VISIBLE) {
                    adjustPanel.setVisibility(View.GONE);
                } else {
                    adjustPanel.setVisibility(View.VISIBLE);
                }

                frameList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);

                highlightButton(adjustButton);
                break;


            case R.id.effect:
                deselectListener.clearSelection();

                if (effectList.getVisibility() == View.VISIBLE) {
                    effectList.setVisibility(View.GONE);
                } else {
                    effectList.setVisibility(View.VISIBLE);
                }

                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);

                highlightButton(effectButton);
                break;

            case R.id.sticker:
                deselectListener.clearSelection();
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                }

                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);

                highlightButton(stickerButton);
                break;


            case R.id.text:
                deselectListener.clearSelection();


                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);

                // The result comes back in onActivityResult under request code 111.
                startActivityForResult(new Intent(ImageEditingActivity.this, AddTextActivity.class), 111);

                highlightButton(textButton);
                break;


            case R.id.reset:
                deselectListener.clearSelection();


                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);

                highlightButton(resetButton);

                // The dialog only asks; nothing is undone unless YES is chosen.
                confirmReset();
                break;


            case R.id.save:
                deselectListener.clearSelection();


                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);

                // Panels are hidden and selection cleared before the capture inside saveAndShare
                // runs.
                saveAndShare();

                // Runs after saveAndShare whether or not the save succeeded.
                highlightButton(saveButton);
                break;
        }
    }

    private void setupFrameList() {
        frameList = findViewById(R.id.hlv_frame);

        frameItems = new ArrayList<FrameItem>();
        // Layout variant 1 lists frames and variant 2 lists backgrounds, eleven pairs each,
        // pairing the full image with its thumbnail; any other value leaves the list empty.
        if (HomeActivty.layoutVariant == 1) {
            frameItems.add(new FrameItem(R.drawable.frm_2, R.drawable.tfrm_2));
            frameItems.add(new FrameItem(R.drawable.frm_3, R.drawable.tfrm_3));
            frameItems.add(new FrameItem(R.drawable.frm_4, R.drawable.tfrm_4));
            frameItems.add(new FrameItem(R.drawable.frm_5, R.drawable.tfrm_5));
            frameItems.add(new FrameItem(R.drawable.frm_6, R.drawable.tfrm_6));
            frameItems.add(new FrameItem(R.drawable.frm_7, R.drawable.tfrm_7));
            frameItems.add(new FrameItem(R.drawable.frm_8, R.drawable.tfrm_8));
            frameItems.add(new FrameItem(R.drawable.frm_9, R.drawable.tfrm_9));
            frameItems.add(new FrameItem(R.drawable.frm_10, R.drawable.tfrm_10));
            frameItems.add(new FrameItem(R.drawable.frm_11, R.drawable.tfrm_11));
            frameItems.add(new FrameItem(R.drawable.frm_12, R.drawable.tfrm_12));
        } else if (HomeActivty.layoutVariant == 2) {
            frameItems.add(new FrameItem(R.drawable.background_1, R.drawable.tbackground_1));
            frameItems.add(new FrameItem(R.drawable.background_2, R.drawable.tbackground_2));
            frameItems.add(new FrameItem(R.drawable.background_3, R.drawable.tbackground_3));
            frameItems.add(new FrameItem(R.drawable.background_4, R.drawable.tbackground_4));
            frameItems.add(new FrameItem(R.drawable.background_5, R.drawable.tbackground_5));
            frameItems.add(new FrameItem(R.drawable.background_6, R.drawable.tbackground_6));
            frameItems.add(new FrameItem(R.drawable.background_7, R.drawable.tbackground_7));
            frameItems.add(new FrameItem(R.drawable.background_8, R.drawable.tbackground_8));
            frameItems.add(new FrameItem(R.drawable.background_9, R.drawable.tbackground_9));
            frameItems.add(new FrameItem(R.drawable.background_10, R.drawable.tbackground_10));
            frameItems.add(new FrameItem(R.drawable.background_11, R.drawable.tbackground_11));
        }

        frameAdapter = new FrameAdapter(ImageEditingActivity.this, frameItems);

        frameList.setAdapter(frameAdapter);

        // Starts with the position stored in EditorState highlighted, matching the frame chosen on
        // the earlier screen.
        frameAdapter.setSelectedPosition(EditorState.selectedFramePosition);
        frameAdapter.notifyDataSetChanged();

        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                frameAdapter.setSelectedPosition(i);
                frameAdapter.notifyDataSetChanged();
                // Only the overlay image changes; defaultFrameRes keeps the starting frame for
                // reset.
                frameImageView.setImageResource(frameItems.get(i).getFrameRes());
            }
        });
        // The frame panel starts open, matching the frame button highlighted at the end of
        // initViews.
        frameList.setVisibility(View.VISIBLE);
    }
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Both supported variants run in landscape.
    if (HomeActivty.layoutVariant == 1 || HomeActivty.layoutVariant == 2) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    // Window features must be requested before setContentView, so this and the fullscreen flags
    // come first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Variant 2 uses a second layout; both must contain the same view ids, since initViews looks
    // them up the same way.
    if (HomeActivty.layoutVariant == 1) {
        setContentView(R.layout.activity_image_editing);

    } else if (HomeActivty.layoutVariant == 2) {
        setContentView(R.layout.activity_image_editing2);
    }


    // Runs after setContentView, since every findViewById in it depends on the chosen layout.
    initViews();
}

static {
    // Loads the native image library when the class is first initialized, before any instance
    // exists, so the photo filter presets can run their processing.
    System.loadLibrary("NativeImageProcessor");


}

@Override
protected void onDestroy() {
    // The static selection is cleared here so it does not keep a destroyed sticker view alive into
    // the next instance.
    AdManager.destroy();
    activeSticker = null;
    super.onDestroy();
}

@Override
protected void onResume() {
    super.onResume();
    // Tells the ad manager each time the screen comes back to the foreground.
    AdManager.resume(this);
}
}
