/*
 * On any message, ignoring its contents, calls onStop() on the surface's stopListener when one is
 * set.
 */
package Graph_v1;

import android.os.Handler;
import android.os.Message;

class LongPressHandler extends Handler {

	final GraphSurfaceView surface;

	LongPressHandler(GraphSurfaceView surface) {
		this.surface = surface;
	}

	@Override
	public void handleMessage(Message msg) {
		if (surface.stopListener !=null) surface.stopListener.onStop();
	}
}
