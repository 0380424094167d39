/*
 * Shows a web page in an embedded WebView under a title bar, with a back button that finishes the
 * activity. The title and address both come from the launching intent, and an address without a
 * scheme is given http.
 */
package com.zenredor.util;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenredor.App;
import com.zenredor.R;

/**
 * A web page inside the app: the "url" extra under the "title" extra.
 */
public class WebviewActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		TextView title = (TextView) findViewById(R.id.webview_title);
		title.setText(getIntent().getStringExtra("title"));
		FontContainer.setFont(App.latoBold, title);
		findViewById(R.id.webview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (url != null)
			webView.loadUrl(NetworkUtils.addProtocolToUrlIfNeeded(url));
	}
}
