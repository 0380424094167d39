/*
 * Shows the "title" argument above a WebView with JavaScript enabled that loads the "url"
 * argument; with no url the WebView stays blank.
 */
package com.zenredor.util.communities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;

/**
 * A web tile: the page at the "url" argument under its "title".
 */
public class TileButtonWebviewFragment extends BaseFragmentNew {

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_tile_button_webview;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.tile_button_webview_title)).setText(getArguments().getString("title"));
		WebView webView = (WebView) view.findViewById(R.id.early_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		if (getArguments().getString("url") != null)
			webView.loadUrl(getArguments().getString("url"));
	}
}
