/*
 * Lets the user pick a crop shape for the shared editor bitmap, rotate it, and pass the cropped
 * result on to the editor. onCreate sets the layout and then initViews, which loads the image into
 * the crop view and wires every option and button to the one onClick switch. Each shape option
 * first clears every highlight with resetHighlights, then tints its own icon and label and sets
 * the crop view's mode. Done writes the crop into EditorState and starts the editor under request
 * code 1021. onActivityResult closes this screen with RESULT_OK only when that request returns
 * RESULT_OK.
 */
package sellevex.pinekal.navaratriphotoeditor.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;

import sellevex.pinekal.navaratriphotoeditor.R;
import sellevex.pinekal.navaratriphotoeditor.Utilities.EditorState;

/**
 * Crop screen for the image held in EditorState.sourceBitmap. Done stores the cropped result back into
 * EditorState.sourceBitmap and opens ImageEditingActivity; when that returns RESULT_OK, this screen also
 * finishes with RESULT_OK, so the whole chain closes back to its caller.
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the image, the crop frame and the rotation; Done reads the cropped bitmap from here,
     * so every mode or rotation change must go through this view.
     */
    private CropImageView cropView;
    /**
     * One layout, icon and label per crop option, grouped by suffix; which option is selected is
     * kept only in the tint and text colors of these views, not in a separate field.
     */
    private LinearLayout layoutFree, layoutOriginal, layout1x1, layout3x4, layout4x3, layout4x6, layout6x4, layout9x16, layout16x9;
    private ImageView iconFree, iconOriginal, icon1x1, icon3x4, icon4x3, icon4x6, icon6x4, icon9x16, icon16x9;
    private TextView labelFree, labelOriginal, label1x1, label3x4, label4x3, label4x6, label6x4, label9x16, label16x9;

    /**
     * The order matters: every icon and label must be found before resetHighlights runs, because
     * that method dereferences all eighteen of them.
     */
    private void initViews() {
        cropView = findViewById(R.id.cropImageView);

        // The image comes through the shared static field, not the Intent, so the previous screen
        // must set EditorState.sourceBitmap before starting this one.
        Bitmap bm = EditorState.sourceBitmap;

        cropView.setImageBitmap(bm);
        // Starts in free mode, which is why Free is the option highlighted at the end of this
        // method.
        cropView.setCropMode(CropImageView.CropMode.FREE);

        layoutFree = findViewById(R.id.lll_free);
        layoutFree.setOnClickListener(this);
        layoutOriginal = findViewById(R.id.lll_Original);
        layoutOriginal.setOnClickListener(this);
        layout1x1 = findViewById(R.id.lll_1_1);
        layout1x1.setOnClickListener(this);
        layout3x4 = findViewById(R.id.lll_3_4);
        layout3x4.setOnClickListener(this);
        layout4x3 = findViewById(R.id.lll_4_3);
        layout4x3.setOnClickListener(this);
        layout4x6 = findViewById(R.id.lll_4_6);
        layout4x6.setOnClickListener(this);
        layout6x4 = findViewById(R.id.lll_6_4);
        layout6x4.setOnClickListener(this);
        layout9x16 = findViewById(R.id.lll_9_16);
        layout9x16.setOnClickListener(this);
        layout16x9 = findViewById(R.id.lll_16_9);
        layout16x9.setOnClickListener(this);

        iconFree = findViewById(R.id.ll_free);
        iconOriginal = findViewById(R.id.ll_Original);
        icon1x1 = findViewById(R.id.ll_1_1);
        icon3x4 = findViewById(R.id.ll_3_4);
        icon4x3 = findViewById(R.id.ll_4_3);
        icon4x6 = findViewById(R.id.ll_4_6);
        icon6x4 = findViewById(R.id.ll_6_4);
        icon9x16 = findViewById(R.id.ll_9_16);
        icon16x9 = findViewById(R.id.ll_16_9);

        labelFree = findViewById(R.id.tv_free);
        labelOriginal = findViewById(R.id.tv_Original);
        label1x1 = findViewById(R.id.tv_1_1);
        label3x4 = findViewById(R.id.tv_3_4);
        label4x3 = findViewById(R.id.tv_4_3);
        label4x6 = findViewById(R.id.tv_4_6);
        label6x4 = findViewById(R.id.tv_6_4);
        label9x16 = findViewById(R.id.tv_9_16);
        label16x9 = findViewById(R.id.tv_16_9);

        // Clearing first and then tinting Free makes the UI agree with the FREE mode set on the
        // crop view above.
        resetHighlights();
        iconFree.setColorFilter(getResources().getColor(R.color.colorAccent));
        labelFree.setTextColor(getResources().getColor(R.color.colorAccent));

        // The four buttons share the same onClick switch as the shape options.
        findViewById(R.id.buttonclose).setOnClickListener(this);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        findViewById(R.id.buttonDone).setOnClickListener(this);
    }

    /**
     * Untints all nine icons and sets all nine labels to white. Every caller then tints one icon
     * and label pair with colorAccent, so after each call only one option looks selected.
     */
    private void resetHighlights() {
        iconFree.setColorFilter(null);
        iconOriginal.setColorFilter(null);
        icon1x1.setColorFilter(null);
        icon3x4.setColorFilter(null);
        icon4x3.setColorFilter(null);
        icon4x6.setColorFilter(null);
        icon6x4.setColorFilter(null);
        icon9x16.setColorFilter(null);
        icon16x9.setColorFilter(null);

        labelFree.setTextColor(getResources().getColor(R.color.white));
        labelOriginal.setTextColor(getResources().getColor(R.color.white));
        label1x1.setTextColor(getResources().getColor(R.color.white));
        label3x4.setTextColor(getResources().getColor(R.color.white));
        label4x3.setTextColor(getResources().getColor(R.color.white));
        label4x6.setTextColor(getResources().getColor(R.color.white));
        label6x4.setTextColor(getResources().getColor(R.color.white));
        label9x16.setTextColor(getResources().getColor(R.color.white));
        label16x9.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 1021 is the request code used by Done. A result other than RESULT_OK leaves this screen
     * open, but EditorState.sourceBitmap already holds the earlier crop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1021) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Finishes without setResult, so the caller gets the default RESULT_CANCELED and does not
     * close itself.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id for the four buttons and the nine shape layouts; any
        // other id falls to the empty default.
        switch (v.getId()) {
            case R.id.buttonclose:
                onBackPressed();
                break;
            case R.id.buttonRotateLeft:
                // ROTATE_M90D turns the image 90 degrees counterclockwise and ROTATE_90D turns it
                // 90 degrees clockwise; the crop frame follows the rotated image.
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.buttonDone:
                // If cropping or starting the editor throws, the catch ends the Done action and no
                // editor screen opens.
                try {
                    // This replaces the shared bitmap before the editor starts, so the uncropped
                    // image is no longer in EditorState.sourceBitmap.
                    EditorState.sourceBitmap = cropView.getCroppedBitmap();
                    Intent i = new Intent(this, ImageEditingActivity.class);
                    // The request code has to match the 1021 check in onActivityResult, or the
                    // editor's RESULT_OK would not close this screen.
                    startActivityForResult(i, 1021);
                } catch (Exception e) {
                }

                break;

            // Each option case follows the same three steps: clear all highlights, tint its own
            // pair, then set the crop mode.
            case R.id.lll_free:
                resetHighlights();
                iconFree.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelFree.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.FREE);
                break;

            case R.id.lll_Original:
                resetHighlights();
                iconOriginal.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelOriginal.setTextColor(getResources().getColor(R.color.colorAccent));
                // The Original option uses FIT_IMAGE, which locks the frame to the image's own
                // aspect ratio.
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;

            case R.id.lll_1_1:
                resetHighlights();
                icon1x1.setColorFilter(getResources().getColor(R.color.colorAccent));
                label1x1.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;

            case R.id.lll_3_4:
                resetHighlights();
                icon3x4.setColorFilter(getResources().getColor(R.color.colorAccent));
                label3x4.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;

            case R.id.lll_4_3:
                resetHighlights();
                icon4x3.setColorFilter(getResources().getColor(R.color.colorAccent));
                label4x3.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;

            case R.id.lll_4_6:
                resetHighlights();
                icon4x6.setColorFilter(getResources().getColor(R.color.colorAccent));
                label4x6.setTextColor(getResources().getColor(R.color.colorAccent));
                // The library has no built-in 4:6 mode, so a custom ratio of width 4 to height 6
                // is set, giving a portrait frame of 2:3; 6,4 below gives the landscape 3:2.
                cropView.setCustomRatio(4, 6);
                break;

            case R.id.lll_6_4:
                resetHighlights();
                icon6x4.setColorFilter(getResources().getColor(R.color.colorAccent));
                label6x4.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCustomRatio(6, 4);
                break;

            case R.id.lll_9_16:
                resetHighlights();
                icon9x16.setColorFilter(getResources().getColor(R.color.colorAccent));
                label9x16.setTextColor(getResources().getColor(R.color.colorAccent));
                // 9:16 is portrait (width 9 to height 16), while 16:9 below is landscape.
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;

            case R.id.lll_16_9:
                resetHighlights();
                icon16x9.setColorFilter(getResources().getColor(R.color.colorAccent));
                label16x9.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            default:
                break;
        }
    }

    /**
     * requestWindowFeature must run before setContentView, or Android throws. initViews must run
     * after it, because findViewById needs the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop_image);
        initViews();
    }
}
