/*
 * Handler that ignores the message content and, on each message, fires the view's
 * afficherLaCourbeListener if one is set.
 */
package Dorvanix;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
	final GraphSurfaceView view;

	CallbackHandler(GraphSurfaceView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (view.afficherLaCourbeListener != null) view.afficherLaCourbeListener.onAction();
	}
}
