/*
 * On any message, calls onFinish() on the surface's finishListener when one is set; the message
 * contents are ignored.
 */
package Graph_v1;

import android.os.Handler;
import android.os.Message;

class TapHandler extends Handler {

	final GraphSurfaceView surface;

	TapHandler(GraphSurfaceView surface) {
		this.surface = surface;
	}

	@Override
	public void handleMessage(Message msg) {
		if (surface.finishListener !=null) {
			surface.finishListener.onFinish();
			}
	}
}
