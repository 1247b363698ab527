package Graph_v1;

import android.os.Handler;
import android.os.Message;

class RedrawHandler extends Handler {
	final GraphSurfaceView surface;

	RedrawHandler(GraphSurfaceView surface) {
		this.surface = surface;
	}

	@Override
	public void handleMessage(Message msg) {
		// Sends surface.screenshotPath as read at handling time. Does nothing when no listener is set.
		if (surface.messageListener != null) {
			surface.messageListener.onMessage(surface.screenshotPath);
		}
	}
}
