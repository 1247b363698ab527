package Dorvanix;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final GraphSurfaceView view;

	RefreshHandler(GraphSurfaceView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message content is ignored, and nothing happens while no listener is set.
		if (view.fullScreenListener != null) view.fullScreenListener.onTick();
	}
}
