package com.dalrevex.sdk.ui;

import com.dalrevex.sdk.model.UrlInfo;

/**
 * Shows the authorize page of the UrlInfo handed in as "url_Info".
 */
public class AuthorizeActivity extends SimpleWebViewActivity {

    @Override
    protected String getUrl() {
        UrlInfo info = (UrlInfo) getIntent().getSerializableExtra("url_Info");
        return info == null ? null : info.getUrl();
    }
}
