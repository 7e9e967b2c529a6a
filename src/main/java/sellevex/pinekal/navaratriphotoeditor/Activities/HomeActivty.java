package sellevex.pinekal.navaratriphotoeditor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import sellevex.pinekal.navaratriphotoeditor.R;

/**
 * Start screen: Frames or Backgrounds, then the list of the chosen kind.
 */
public class HomeActivty extends AppCompatActivity implements View.OnClickListener {

    /**
     * 1 for frames, 2 for backgrounds. FrameListActivity reads it for its list, and
     * ImageEditingActivity for its layout and frame list.
     */
    public static int layoutVariant;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_frames:
                layoutVariant = 1;
                break;
            case R.id.btn_backgrounds:
                layoutVariant = 2;
                break;
        }
        startActivity(new Intent(this, FrameListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btn_frames).setOnClickListener(this);
        findViewById(R.id.btn_backgrounds).setOnClickListener(this);
    }
}
