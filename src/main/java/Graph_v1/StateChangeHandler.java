package Graph_v1;

import android.os.Handler;
import android.os.Message;

/**
 * Created with Handler's no-argument constructor, so it is bound to the looper of the thread that
 * builds it.
 */
class StateChangeHandler extends Handler {

	final GraphSurfaceView surface;

	StateChangeHandler(GraphSurfaceView surface) {
		this.surface = surface;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dispatch uses surface.stateChange as it is when the message is handled, not the
		// message itself. States other than 1, 2 and 3 do nothing.
		if (surface.stateChange == 1) {
			if(surface.seriesListener!=null) {
				surface.seriesListener.onSeries(surface.copiedPoints);
				}
		} else if (surface.stateChange == 2) {
			if(surface.curveListener!=null) {
				surface.curveListener.onCurves(surface.pointLists);
				}
		} else if (surface.stateChange == 3) {
			if(surface.redrawListener!=null) {
				surface.redrawListener.onRedraw();
				}
		}
	}
}
