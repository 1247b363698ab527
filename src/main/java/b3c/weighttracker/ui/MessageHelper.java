package b3c.weighttracker.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Toasts and the soft keyboard, for every screen.
 */
public class MessageHelper {

	/** A negative duration means Toast.LENGTH_LONG. The caller shows the toast. */
	public static Toast makeToast(Context context, String message, int duration) {
		return Toast.makeText(context, message, duration < 0 ? Toast.LENGTH_LONG : duration);
	}

	public static void showMessage(Context context, String message, int duration) {
		makeToast(context, message, duration).show();
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() == null) return;
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	/** Every view but the text boxes hides the keyboard when touched. */
	public static void hideKeyboardOnTouch(View view, Activity activity) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new ActivityTouchListener(activity));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				hideKeyboardOnTouch(((ViewGroup) view).getChildAt(i), activity);
			}
		}
	}
}
