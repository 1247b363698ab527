/*
 * Hides the soft keyboard of the given activity whenever a view using this listener is touched.
 */
package b3c.weighttracker.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener{
	
	private final Activity activity;
	
	ActivityTouchListener(Activity activity){
		this.activity = activity;
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MessageHelper.hideKeyboard(activity);
    	
        // Returning false leaves the touch unconsumed, so the touched view still scrolls, clicks
        // or takes focus as usual.
        return false;
    }
}
