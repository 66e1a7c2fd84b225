/*
 * Shows an in-app agreement page in a WebView, taking its address and heading from the launching
 * Intent. onCreate sets up the window before inflating the layout, then wires the top bar and back
 * icon. It restricts the WebView's settings before loading the address. The WebView is destroyed
 * when the activity ends.
 */
package com.sytetor.msmds;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sytetor.msmds.flash253.AbScreenUtils;
import com.sytetor.msmds.ttad.util.UIUtils;

/**
 * 应用内协议页面。
 */
public class ProtocolWebViewActivity extends AppCompatActivity {

    /**
     * Intent extra keys that callers use to pass the page address and heading; either may be
     * absent.
     */
    public static final String EXTRA_URL = "extra_protocol_url";
    public static final String EXTRA_TITLE = "extra_protocol_title";

    private WebView protocolWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window decor and status bar flags are applied before setContentView, so the layout is
        // inflated into a window that is already configured.
        setupStatusBar();
        setContentView(R.layout.activity_protocol_webview);

        LinearLayout topBar = findViewById(R.id.top_bar);
        ImageView backIcon = findViewById(R.id.back_icon);
        TextView titleView = findViewById(R.id.title);
        protocolWebView = findViewById(R.id.protocol_webview);

        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        // 适配状态栏高度
        float statusBarHeight = UIUtils.getStatusBarHeight(this);
        // The status bar height is truncated to an int and used as top padding, which keeps the
        // top bar content below the transparent status bar.
        topBar.setPadding(0, (int) statusBarHeight, 0, 0);

        // A missing or empty title shows an empty heading instead of null.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Settings are applied before loadUrl, so the first page already loads with them; a null
        // or empty address leaves the WebView blank.
        setupWebView();

        // 加载协议链接
        if (!TextUtils.isEmpty(url)) {
            protocolWebView.loadUrl(url);
        }
    }

    private void setupStatusBar() {
        AbScreenUtils.setWindowDecor(this);
        // From Android P on, content may extend into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            int flag = window.getDecorView().getSystemUiVisibility();
            // OR-ing keeps the existing visibility flags while asking for dark status bar icons.
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flag);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void setupWebView() {
        // WebView 安全设置
        protocolWebView.getSettings().setAllowFileAccess(false);
        // Scripts on the loaded page do not run, and password saving is off.
        protocolWebView.getSettings().setJavaScriptEnabled(false);
        protocolWebView.getSettings().setSavePassword(false);
        protocolWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        protocolWebView.removeJavascriptInterface("accessibility");
        protocolWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    protected void onDestroy() {
        // The null check and the reset to null stop destroy from being called twice on the same
        // WebView.
        if (protocolWebView != null) {
            protocolWebView.destroy();
            protocolWebView = null;
        }
        super.onDestroy();
    }
}
