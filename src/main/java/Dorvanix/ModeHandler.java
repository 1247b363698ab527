/*
 * Handler that ignores the message content and dispatches on the view's drawState: 1 sends
 * pointsList to onData, 2 sends courbeList to onList, and 3 calls onComplete. Any other state, or
 * an unset listener, does nothing.
 */
package Dorvanix;

import android.os.Handler;
import android.os.Message;

class ModeHandler extends Handler {
	final GraphSurfaceView view;

	ModeHandler(GraphSurfaceView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {

		if (view.drawState == 1) {
			if (view.onDessinerValeurXYListener != null)
				view.onDessinerValeurXYListener.onData(view.pointsList);

		} else if (view.drawState == 2) {
			if (view.onDessinerValeursXYListener != null)
				view.onDessinerValeursXYListener.onList(view.courbeList);

		} else if (view.drawState == 3) {
			if (view.onDessinerValeursXYListenerStop != null)
				view.onDessinerValeursXYListenerStop.onComplete();
		}
	}
}
