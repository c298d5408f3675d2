/*
 * Declares a WebViewClient subclass that overrides nothing, so it keeps the default client
 * behaviour.
 */
package com.brinorix.helper;

import android.webkit.WebViewClient;

public class CustomWebView extends WebViewClient {
}
