/*
 * Lets the user type a line of text, style it and hand it back as a bitmap. onCreate sets up a
 * full-screen layout and calls bindViews, which looks up every view, wires the option buttons,
 * seek bars and lists, and fills the lists from loadColors, the font assets and the texture
 * drawables. Each style is applied straight onto previewText: font, text and background color, a
 * tiled texture shader, pixel size, alpha and a shadow layer. Each option's panel appears only
 * when its button is pressed. The done button draws previewText into EditorState.textBitmap,
 * stores the opacity in EditorState.textAlpha and finishes with RESULT_OK, while the close button
 * finishes with RESULT_CANCELED.
 */
package sellevex.pinekal.navaratriphotoeditor.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import sellevex.pinekal.navaratriphotoeditor.R;
import sellevex.pinekal.navaratriphotoeditor.Utilities.EditorState;
import sellevex.pinekal.navaratriphotoeditor.Utilities.HorizontalListView;

import adapters.ColorAdapter;
import adapters.FontAdapter;
import adapters.TextureAdapter;

@SuppressLint("Range")
public class AddTextActivity extends AppCompatActivity {
    private SeekBar sizeSeek;
    private SeekBar opacitySeek;
    TextView previewText;
    /**
     * Index into fontFiles of the last font tapped; it is set together with fontChosen, which
     * stays false until a font is picked.
     */
    int fontIndex;
    /**
     * Asset paths of the fonts, each of the form "font/<name>", filled by setupFonts; being
     * static, it is shared by every instance of this activity.
     */
    public static String[] fontFiles;
    /**
     * Set to true only by the done button after a successful capture; nothing in this class sets
     * it back to false.
     */
    public static boolean textSaved;
    HorizontalListView fontList;
    HorizontalListView colorList;
    HorizontalListView bgList;
    HorizontalListView textureList;
    /**
     * Filled by loadColors from R.array.rainbow.
     */
    public int[] rainbowColors;
    ImageView editDoneButton;
    ImageView shadowIcon;
    private ImageView doneButton;
    EditText inputEdit;
    boolean fontChosen;
    private ImageView closeButton;
    private TextView titleText;
    LinearLayout editLayout;
    LinearLayout fontButton;
    LinearLayout colorPanel;
    LinearLayout backgroundPanel;
    LinearLayout opacityPanel;
    LinearLayout texturePanel;
    LinearLayout fontPanel;
    LinearLayout colorButton;
    LinearLayout backgroundButton;
    LinearLayout opacityButton;
    LinearLayout sizeButton;
    LinearLayout textureButton;
    LinearLayout shadowButton;
    LinearLayout sizePanel;
    /**
     * True while no shadow is applied; the shadow button reads it to decide whether the next tap
     * adds or removes the shadow, then flips it.
     */
    boolean shadowOn = true;
    /**
     * Filled by loadColors from R.array.textcolorarr and shared by the text color list and the
     * background list, so position n in either list picks the same color.
     */
    public int[] textColors;

    /**
     * Builds the texture list from ten drawable patterns; the array is final so the click listener
     * can index it by the tapped position.
     */
    private void setupTextures() {
        final int[] textureIds = new int[]{R.drawable.pattern_01,
                R.drawable.pattern_02,
                R.drawable.pattern_03,
                R.drawable.pattern_04,
                R.drawable.pattern_05,
                R.drawable.pattern_06,
                R.drawable.pattern_07,
                R.drawable.pattern_08,
                R.drawable.pattern_09,
                R.drawable.pattern_10};

        TextureAdapter adapter = new TextureAdapter(this, textureIds);
        this.textureList.setAdapter(adapter);
        this.textureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // REPEAT on both axes tiles the pattern across the glyphs, and once set, the
                // paint's shader fills the text in place of its plain color. Each tap decodes the
                // drawable afresh.
                BitmapShader shader = new BitmapShader(BitmapFactory.decodeResource(AddTextActivity.this.getResources(), textureIds[position]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // Shaders on text need a software layer
                AddTextActivity.this.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                AddTextActivity.this.previewText.getPaint().setShader(shader);
            }
        });
    }

    /**
     * Draws a view and its background into a new ARGB_8888 bitmap the size of the view. The view
     * must already be laid out, because Bitmap.createBitmap rejects a width or height of zero.
     */
    public static Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The background is drawn first so the view's own content lands on top of it; with no
        // background the bitmap stays transparent under the text.
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.TRANSPARENT);
        }
        v.draw(c);
        return b;
    }

    /**
     * Hides the soft keyboard for whichever view holds focus in the given activity.
     */
    public static void hideKeyboard(Activity ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = ctx.getCurrentFocus();
        // With nothing focused, a new detached View stands in so that a window token can still be
        // asked for.
        if (view == null) {
            view = new View(ctx);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Binds every view from the layout and attaches all listeners. It must run after
     * setContentView, since findViewById only finds views in the inflated layout.
     */
    private void bindViews() {
        this.closeButton = findViewById(R.id.close);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets previewText and the opacity bar to their starting state before leaving.
                AddTextActivity.this.previewText.setText("");
                AddTextActivity.this.previewText.clearFocus();
                AddTextActivity.this.previewText.setAlpha(255.0f);
                AddTextActivity.this.opacitySeek.setProgress(255);
                AddTextActivity.this.previewText.setBackgroundColor(Color.TRANSPARENT);
                AddTextActivity.this.previewText.setTextColor(Color.BLACK);
                // EditorState is not touched, so the caller receives no new bitmap.
                AddTextActivity.this.setResult(RESULT_CANCELED);
                AddTextActivity.this.finish();
            }
        });
        this.titleText = findViewById(R.id.titleAddText);
        this.titleText.setTypeface(EditorState.loadTypeface(this));
        // Copies the text typed in inputEdit onto previewText; only this button moves text across,
        // so typing alone does not change the preview.
        this.editDoneButton = findViewById(R.id.editDone);
        this.editDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTextActivity.this.previewText.setText(AddTextActivity.this.inputEdit.getText().toString());
            }
        });
        this.doneButton = findViewById(R.id.done);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("Range")
            public void onClick(View v) {
                // An empty preview is refused: setError shows the message on previewText and the
                // activity stays open.
                if (AddTextActivity.this.previewText.length() != 0) {
                    // The result travels through static fields rather than the result Intent.
                    // EditorState.textBitmap holds the rendered text and EditorState.textAlpha the
                    // opacity value from 0 to 255.
                    textSaved = true;
                    EditorState.textAlpha = AddTextActivity.this.opacitySeek.getProgress();
                    // The cursor is hidden before the capture so that it is not drawn into the
                    // bitmap.
                    AddTextActivity.this.previewText.setCursorVisible(false);
                    EditorState.textBitmap = AddTextActivity.captureView(AddTextActivity.this.previewText);
                    // After the capture the preview is cleared and reset to the same defaults the
                    // close button restores.
                    AddTextActivity.this.previewText.setText("");
                    AddTextActivity.this.previewText.clearFocus();
                    AddTextActivity.this.previewText.setAlpha(255.0f);
                    AddTextActivity.this.opacitySeek.setProgress(255);
                    AddTextActivity.this.previewText.setBackgroundColor(Color.TRANSPARENT);
                    AddTextActivity.this.previewText.setTextColor(Color.BLACK);
                    AddTextActivity.this.previewText.setHintTextColor(Color.BLACK);
                    AddTextActivity.this.setResult(RESULT_OK);
                    AddTextActivity.this.finish();
                    return;
                }
                AddTextActivity.this.previewText.setError("Please Enter Something !!");
            }
        });
        this.editLayout = findViewById(R.id.edittextLL);
        this.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) AddTextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(AddTextActivity.this.previewText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                AddTextActivity.this.previewText.requestFocus();
            }
        });
        this.inputEdit = findViewById(R.id.edittext);
        this.previewText = findViewById(R.id.resultTextview);
        this.fontButton = findViewById(R.id.text_font);
        this.colorButton = findViewById(R.id.text_color);
        this.shadowButton = findViewById(R.id.text_shadow);
        this.shadowIcon = findViewById(R.id.ic_shadow);
        this.backgroundButton = findViewById(R.id.text_bg);
        this.sizeButton = findViewById(R.id.text_size);
        this.opacityButton = findViewById(R.id.text_opacity);
        this.textureButton = findViewById(R.id.text_bg_texture);
        this.fontPanel = findViewById(R.id.textfontLL);
        this.colorPanel = findViewById(R.id.textcolorLL);
        this.backgroundPanel = findViewById(R.id.textbgLL);
        this.texturePanel = findViewById(R.id.textureLL);
        this.opacityPanel = findViewById(R.id.textopacityLL);
        this.sizePanel = findViewById(R.id.textsizeLL);
        this.fontList = findViewById(R.id.fontGV);
        this.colorList = findViewById(R.id.colorGV);
        this.bgList = findViewById(R.id.bgGV);
        this.textureList = findViewById(R.id.textureGv);
        this.opacitySeek = findViewById(R.id.seek_opacity);
        // Only onProgressChanged acts; the start and stop tracking callbacks are left empty.
        this.opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the bar position to a view alpha between 0 and 1. For example, a progress
                // of 128 gives 128 / 255 ≈ 0.50, so the text is half transparent.
                AddTextActivity.this.previewText.setAlpha(progress / 255.0f);
            }
        });
        // Drives the text size directly; a progress of 48 makes the glyphs 48 px tall, so the same
        // bar position looks smaller on a denser screen.
        this.sizeSeek = findViewById(R.id.seek_size);
        this.sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is a size in raw pixels, not sp.
                AddTextActivity.this.previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
            }
        });
        // loadColors must run before setupTextColors and setupBackgroundColors, because both pass
        // textColors to their adapters and index it on click; in the other order they would
        // receive a null array.
        loadColors();
        setupTextColors();
        setupFonts();
        setupBackgroundColors();
        setupTextures();
        // Every panel except the font panel is hidden at start, so the font panel keeps whatever
        // visibility the layout gives it.
        this.colorPanel.setVisibility(View.GONE);
        this.backgroundPanel.setVisibility(View.GONE);
        this.opacityPanel.setVisibility(View.GONE);
        this.sizePanel.setVisibility(View.GONE);
        this.texturePanel.setVisibility(View.GONE);
        // Each option button follows the same pattern: hide the keyboard, then, if its own panel
        // is hidden, show it and hide the other five. Tapping the button of a panel that is
        // already visible changes nothing, so no button closes its own panel.
        this.fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTextActivity.hideKeyboard(AddTextActivity.this);
                if (AddTextActivity.this.fontPanel.getVisibility() == View.GONE) {
                    AddTextActivity.this.fontPanel.setVisibility(View.VISIBLE);
                    AddTextActivity.this.colorPanel.setVisibility(View.GONE);
                    AddTextActivity.this.backgroundPanel.setVisibility(View.GONE);
                    AddTextActivity.this.opacityPanel.setVisibility(View.GONE);
                    AddTextActivity.this.sizePanel.setVisibility(View.GONE);
                    AddTextActivity.this.texturePanel.setVisibility(View.GONE);
                }
            }
        });
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTextActivity.hideKeyboard(AddTextActivity.this);
                if (AddTextActivity.this.colorPanel.getVisibility() == View.GONE) {
                    AddTextActivity.this.colorList.setVisibility(View.GONE);
                    AddTextActivity.this.colorList.setVisibility(View.VISIBLE);
                    AddTextActivity.this.colorPanel.setVisibility(View.VISIBLE);
                    AddTextActivity.this.fontPanel.setVisibility(View.GONE);
                    AddTextActivity.this.backgroundPanel.setVisibility(View.GONE);
                    AddTextActivity.this.sizePanel.setVisibility(View.GONE);
                    AddTextActivity.this.opacityPanel.setVisibility(View.GONE);
                    AddTextActivity.this.texturePanel.setVisibility(View.GONE);
                }
            }
        });
        this.backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTextActivity.hideKeyboard(AddTextActivity.this);
                if (AddTextActivity.this.backgroundPanel.getVisibility() == View.GONE) {
                    AddTextActivity.this.backgroundPanel.setVisibility(View.VISIBLE);
                    AddTextActivity.this.fontPanel.setVisibility(View.GONE);
                    AddTextActivity.this.sizePanel.setVisibility(View.GONE);
                    AddTextActivity.this.colorPanel.setVisibility(View.GONE);
                    AddTextActivity.this.opacityPanel.setVisibility(View.GONE);
                    AddTextActivity.this.texturePanel.setVisibility(View.GONE);
                }
            }
        });
        this.shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTextActivity.hideKeyboard(AddTextActivity.this);
                // A tap while shadowOn is true adds a black shadow of radius 3, offset one pixel
                // left and one pixel down, and switches to the filled icon.
                if (AddTextActivity.this.shadowOn) {
                    AddTextActivity.this.previewText.setShadowLayer(3.0f, -1.0f, 1.0f, Color.BLACK);
                    AddTextActivity.this.shadowIcon.setImageResource(R.drawable.ic_shadow_fill);
                    AddTextActivity.this.shadowOn = false;
                    return;
                }
                AddTextActivity.this.shadowIcon.setImageResource(R.drawable.ic_shadow);
                // A radius of zero removes the shadow layer, so the white color passed here is
                // never drawn.
                AddTextActivity.this.previewText.setShadowLayer(0.0f, 0.0f, 0.0f, Color.WHITE);
                AddTextActivity.this.shadowOn = true;
            }
        });
        this.opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTextActivity.hideKeyboard(AddTextActivity.this);
                if (AddTextActivity.this.opacityPanel.getVisibility() == View.GONE) {
                    AddTextActivity.this.opacityPanel.setVisibility(View.VISIBLE);
                    AddTextActivity.this.fontPanel.setVisibility(View.GONE);
                    AddTextActivity.this.colorPanel.setVisibility(View.GONE);
                    AddTextActivity.this.backgroundPanel.setVisibility(View.GONE);
                    AddTextActivity.this.sizePanel.setVisibility(View.GONE);
                    AddTextActivity.this.texturePanel.setVisibility(View.GONE);
                }
            }
        });
        this.sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTextActivity.hideKeyboard(AddTextActivity.this);
                if (AddTextActivity.this.sizePanel.getVisibility() == View.GONE) {
                    AddTextActivity.this.sizePanel.setVisibility(View.VISIBLE);
                    AddTextActivity.this.fontPanel.setVisibility(View.GONE);
                    AddTextActivity.this.colorPanel.setVisibility(View.GONE);
                    AddTextActivity.this.backgroundPanel.setVisibility(View.GONE);
                    AddTextActivity.this.texturePanel.setVisibility(View.GONE);
                    AddTextActivity.this.opacityPanel.setVisibility(View.GONE);
                }
            }
        });
        this.textureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTextActivity.hideKeyboard(AddTextActivity.this);
                if (AddTextActivity.this.texturePanel.getVisibility() == View.GONE) {
                    AddTextActivity.this.texturePanel.setVisibility(View.VISIBLE);
                    AddTextActivity.this.fontPanel.setVisibility(View.GONE);
                    AddTextActivity.this.colorPanel.setVisibility(View.GONE);
                    AddTextActivity.this.backgroundPanel.setVisibility(View.GONE);
                    AddTextActivity.this.opacityPanel.setVisibility(View.GONE);
                    AddTextActivity.this.sizePanel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills the background list with textColors; a tap paints previewText's background with the
     * color at that position.
     */
    private void setupBackgroundColors() {
        ColorAdapter adapter = new ColorAdapter(this, this.textColors);
        this.bgList.setAdapter(adapter);
        this.bgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddTextActivity.this.previewText.setBackgroundColor(AddTextActivity.this.textColors[position]);
            }
        });
    }


    /**
     * Lists the "font" asset folder and prefixes each name with "font/" so that
     * Typeface.createFromAsset can open it by path.
     */
    private void setupFonts() {
        try {
            // AssetManager.list returns names relative to the folder, such as "x.ttf", which the
            // loop below turns into "font/x.ttf".
            fontFiles = getAssets().list("font");
        } catch (IOException e) {
            // On failure the stack trace is printed and setup goes on; if fontFiles is still null,
            // the font list gets no adapter and taps do nothing.
            e.printStackTrace();
        }
        if (fontFiles != null) {
            // Turn bare file names into asset paths
            for (int i = 0; i < fontFiles.length; i++) {
                fontFiles[i] = "font/" + fontFiles[i];
            }
            FontAdapter adapter = new FontAdapter(this, fontFiles);
            this.fontList.setAdapter(adapter);
            this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Builds a new Typeface from the asset on every tap rather than caching one
                    // per position.
                    Typeface typeface = Typeface.createFromAsset(AddTextActivity.this.getAssets(), AddTextActivity.fontFiles[position]);
                    AddTextActivity.this.previewText.setTypeface(typeface);
                    AddTextActivity.this.fontChosen = true;
                    AddTextActivity.this.fontIndex = position;
                }
            });
        }
    }

    /**
     * Fills the text color list with textColors; a tap sets both the text and the hint color, so
     * an empty preview shows its hint in the chosen color.
     */
    private void setupTextColors() {
        ColorAdapter adapter = new ColorAdapter(this, this.textColors);
        this.colorList.setAdapter(adapter);
        this.colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddTextActivity.this.previewText.setTextColor(AddTextActivity.this.textColors[position]);
                AddTextActivity.this.previewText.setHintTextColor(AddTextActivity.this.textColors[position]);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen hides the status bar while the editor is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.textdemolayout);
        // bindViews depends on the views that setContentView has just inflated.
        bindViews();
    }

    /**
     * Copies two color arrays from resources into int arrays: rainbowColors and textColors.
     */
    public void loadColors() {
        int i;
        TypedArray colors = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        this.rainbowColors = new int[colors.length()];
        for (i = 0; i < colors.length(); i++) {
            // getColor falls back to the default 0, a fully transparent color, for any entry that
            // holds no color.
            this.rainbowColors[i] = colors.getColor(i, 0);
        }
        // recycle returns the TypedArray to the system and it must not be read afterwards, which
        // is why the second array is obtained anew.
        colors.recycle();
        colors = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        this.textColors = new int[colors.length()];
        for (i = 0; i < colors.length(); i++) {
            this.textColors[i] = colors.getColor(i, 0);
        }
        colors.recycle();
    }
}
