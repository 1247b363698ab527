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
		// Dispatch uses surface.processingState as it is when the message is handled, not the
		// message itself. States other than 1, 2 and 3 do nothing.
		if (surface.processingState == 1) {
			if(surface.typesListener!=null) {
				surface.typesListener.onTypesProcessed(surface.types);
				}
		} else if (surface.processingState == 2) {
			if(surface.rangeListener!=null) {
				surface.rangeListener.onRangeProcessed(surface.range);
				}
		} else if (surface.processingState == 3) {
			if(surface.samplingListener!=null) {
				surface.samplingListener.onSamplingProcessed();
				}
		}
	}
}
