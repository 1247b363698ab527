/*
 * Handler that, on each message, passes the view's screenshotPath to resultListener.onText when
 * that listener is set.
 */
package Dorvanix;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	final GraphSurfaceView view;

	ResultHandler(GraphSurfaceView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (view.resultListener != null)
			view.resultListener.onText(view.screenshotPath);
	}
}
