/*
 * Forwards WebView load progress to the help fragment's listener. That field is set in onAttach,
 * so progress only reaches the activity once the fragment is attached.
 */
package b3c.weighttracker.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpChromeClient extends WebChromeClient {

	final HelpFragment fragment;

	HelpChromeClient(HelpFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		fragment.listener.onProgress(progress);
	}
}
