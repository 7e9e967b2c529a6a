/*
 * Shows a two-row, horizontally scrolling grid of frames or backgrounds, chosen by
 * HomeActivty.layoutVariant. A tap records the position and frame in EditorState and opens an
 * image picker under request code 1. onActivityResult decodes the picked image into
 * EditorState.sourceBitmap, then starts a crop screen under request code 1021. It also passes a
 * RESULT_OK from that chain on by finishing. EditorState is the shared state that carries data
 * between the screens.
 */
package sellevex.pinekal.navaratriphotoeditor.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.FrameAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import models.FrameItem;

import sellevex.pinekal.navaratriphotoeditor.R;
import sellevex.pinekal.navaratriphotoeditor.Utilities.EditorState;

/**
 * Lists frames (mode 1) or backgrounds (mode 2) chosen by HomeActivty.layoutVariant. Tapping one opens an
 * image picker; the picked image goes to a crop screen. A RESULT_OK coming back from that chain
 * closes this screen as well.
 */
public class FrameListActivity extends AppCompatActivity implements FrameAdapter.OnFrameClickListener {

    /**
     * Overwritten on each successful pick and, being static, kept after this screen finishes.
     */
    public static Uri selectedImageUri;
    private RecyclerView recyclerView;
    private FrameAdapter adapter;
    /**
     * Built by loadFrames and shared with the adapter, so a click position given to onFrameClick
     * indexes straight into this list.
     */
    private ArrayList<FrameItem> frames;
    private TextView titleView;
    private ImageView backButton;

    /**
     * Order matters: titleView must be found before loadFrames sets its text, and frames must
     * exist before the adapter is built from them.
     */
    private void initViews() {

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Initialize Title Style
        titleView = findViewById(R.id.titleFrameList);
        titleView.setTypeface(EditorState.loadTypeface(this));

        loadFrames();

        recyclerView = findViewById(R.id.rv_frames);
        recyclerView.setHasFixedSize(true);

        // With HORIZONTAL orientation the span count 2 means two rows that scroll sideways; 11
        // items fill 6 columns, the last column holding one.
        final GridLayoutManager layoutManager = new GridLayoutManager(
                this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FrameAdapter(this, this, frames);
        // FrameAdapter is wrapped by an alpha fade and then a slide-in from below. With
        // setFirstOnly(false), the fade replays every time an item is bound again while scrolling,
        // not just on its first bind.
        AnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapter);
        alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator(0.5f));
        alphaInAnimationAdapter.setDuration(500);
        alphaInAnimationAdapter.setFirstOnly(false);
        SlideInBottomAnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(alphaInAnimationAdapter);

        recyclerView.setAdapter(animationAdapter);
    }

    /**
     * Request code 1 is what onActivityResult checks to treat the result as a picked image.
     */
    private void pickImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    /**
     * Variant 1 lists 11 frames and variant 2 lists 11 backgrounds. Any other value leaves the
     * list empty and the title unset, so the grid shows no items.
     */
    private void loadFrames() {
        frames = new ArrayList<>();
        switch (HomeActivty.layoutVariant) {
            case 1:
                titleView.setText("Select Frame");
                frames.add(new FrameItem(R.drawable.frm_2, R.drawable.tfrm_2));
                frames.add(new FrameItem(R.drawable.frm_3, R.drawable.tfrm_3));
                frames.add(new FrameItem(R.drawable.frm_4, R.drawable.tfrm_4));
                frames.add(new FrameItem(R.drawable.frm_5, R.drawable.tfrm_5));
                frames.add(new FrameItem(R.drawable.frm_6, R.drawable.tfrm_6));
                frames.add(new FrameItem(R.drawable.frm_7, R.drawable.tfrm_7));
                frames.add(new FrameItem(R.drawable.frm_8, R.drawable.tfrm_8));
                frames.add(new FrameItem(R.drawable.frm_9, R.drawable.tfrm_9));
                frames.add(new FrameItem(R.drawable.frm_10, R.drawable.tfrm_10));
                frames.add(new FrameItem(R.drawable.frm_11, R.drawable.tfrm_11));
                frames.add(new FrameItem(R.drawable.frm_12, R.drawable.tfrm_12));
                break;

            case 2:
                titleView.setText("Select Background");
                frames.add(new FrameItem(R.drawable.background_1, R.drawable.tbackground_1));
                frames.add(new FrameItem(R.drawable.background_2, R.drawable.tbackground_2));
                frames.add(new FrameItem(R.drawable.background_3, R.drawable.tbackground_3));
                frames.add(new FrameItem(R.drawable.background_4, R.drawable.tbackground_4));
                frames.add(new FrameItem(R.drawable.background_5, R.drawable.tbackground_5));
                frames.add(new FrameItem(R.drawable.background_6, R.drawable.tbackground_6));
                frames.add(new FrameItem(R.drawable.background_7, R.drawable.tbackground_7));
                frames.add(new FrameItem(R.drawable.background_8, R.drawable.tbackground_8));
                frames.add(new FrameItem(R.drawable.background_9, R.drawable.tbackground_9));
                frames.add(new FrameItem(R.drawable.background_10, R.drawable.tbackground_10));
                frames.add(new FrameItem(R.drawable.background_11, R.drawable.tbackground_11));
                break;
        }
    }

    @Override
    public void onFrameClick(int position) {
        // Both values are stored before the picker opens, because onActivityResult later reads
        // selectedFramePosition back to look up the frame again.
        EditorState.selectedFramePosition = position;
        EditorState.frameRes = frames.get(position).getFrameRes();
        pickImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1021) {
            setResult(RESULT_OK);
            finish();
        }
        if (resultCode == RESULT_OK && requestCode == 1) {
            // data is only read inside this RESULT_OK check, where the picker delivers the chosen
            // image's URI.
            selectedImageUri = data.getData();

            try {
                // If decoding throws, the user is told and no crop screen starts.
                EditorState.sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.photo_open_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent i;
            // Variant 2 (backgrounds) goes to FreeCropActivity with no extra. Variant 1 and any
            // other value go to CropImageActivity with the chosen frame's resource id as
            // "frameId".
            switch (HomeActivty.layoutVariant) {
                case 1:
                    i = new Intent(FrameListActivity.this, CropImageActivity.class);
                    i.putExtra("frameId", frames.get(EditorState.selectedFramePosition).getFrameRes());
                    break;
                case 2:
                    i = new Intent(FrameListActivity.this, FreeCropActivity.class);
                    break;
                default:
                    i = new Intent(FrameListActivity.this, CropImageActivity.class);
                    i.putExtra("frameId", frames.get(EditorState.selectedFramePosition).getFrameRes());
                    break;
            }
            // Uses 1021, the same code checked at the top of this method, so a RESULT_OK from
            // either crop screen closes this one too.
            startActivityForResult(i, 1021);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView. The fullscreen flag hides the
        // status bar for this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_list);
        initViews();
    }
}
