/*
 * Shows a help page in a WebView and reports its loading to the host activity. onAttach stores the
 * activity as the HelpCallback listener. onCreateView inflates the layout, enables JavaScript,
 * installs clients that forward progress and errors through that listener, and loads the URL held
 * in a string resource.
 */
package b3c.weighttracker.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;


public class HelpFragment extends Fragment {
	View view = null;
	WebView webView = null;
	Context context = null;
	
	HelpCallback listener;
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// An activity that doesn't implement HelpCallback fails here, so the fragment never
			// attaches without a listener.
			listener = (HelpCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.webview, container, false);
			webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new HelpChromeClient(this));
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.loadUrl(getString(R.string.httpAide));
		return view;
	}
}
