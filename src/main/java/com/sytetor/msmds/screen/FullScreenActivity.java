/*
 * A full-screen activity that lays its content under the display cutout, registers itself with
 * ActivityCollector for its lifetime, and swallows back and home key presses so the user cannot
 * leave it; SplashScreen.hide closes it by finishing every activity in the collector.
 */
package com.sytetor.msmds.screen;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.sytetor.msmds.R;

public class FullScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cutout setup runs before super.onCreate and setContentView, so the window attributes
        // are in place before the content is laid out.
        setNotch();
        super.onCreate(savedInstanceState);
        ActivityCollector.INSTANCE.addActivity(this);
        setContentView(R.layout.activity_full_screen);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Disable back-press & home exit
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing zero for both animations suppresses the exit transition.
        overridePendingTransition(0, 0);
        ActivityCollector.INSTANCE.removeActivity(this);
    }

    /**
     * 处理刘海屏
     */
    private void setNotch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }

    }
}
