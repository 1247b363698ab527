/*
 * Passes the description of each page load error to the help fragment's listener, which onAttach
 * sets from the host activity.
 */
package b3c.weighttracker.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
	final HelpFragment fragment;

	HelpWebViewClient(HelpFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		fragment.listener.onError(description);
	}
}
