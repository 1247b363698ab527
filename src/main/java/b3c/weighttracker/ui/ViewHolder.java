/*
 * Holds one drawer row's views for reuse. Fields that a row type never sets stay null.
 */
package b3c.weighttracker.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Used in the NavigationAdapter list
 */
public class ViewHolder {
	public TextView label;
	public ImageView icon;
	public TextView minWeightView;
	public TextView maxWeightView;
	public TextView minMaxDiffView;
	public TextView weightCountView;
}
