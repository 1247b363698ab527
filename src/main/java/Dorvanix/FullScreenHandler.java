/*
 * Turns each message posted to this handler into one onTick call on the view's fullScreenListener,
 * run on the handler's looper thread.
 */
package Dorvanix;

import android.os.Handler;
import android.os.Message;

class FullScreenHandler extends Handler {
	final GraphSurfaceView view;

	FullScreenHandler(GraphSurfaceView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message content is ignored, and nothing happens while no listener is set.
		if (view.fullScreenListener != null) view.fullScreenListener.onTick();
	}
}
