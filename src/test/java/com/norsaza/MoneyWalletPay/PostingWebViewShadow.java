package com.norsaza.MoneyWalletPay;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** Records what a WebView posts, which Robolectric's own WebView shadow does not. */
@Implements(WebView.class)
public class PostingWebViewShadow extends ShadowWebView {
    private String posted;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        posted = url + " " + new String(postData, StandardCharsets.UTF_8);
    }

    /** The address and body last posted, as "address body". */
    public static String posted(WebView view) {
        return ((PostingWebViewShadow) Shadow.extract(view)).posted;
    }
}
