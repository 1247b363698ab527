package b3c.weighttracker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer list with four row kinds, chosen by DrawerItem.type.
 */
public class NavigationAdapter extends BaseAdapter {
	List<DrawerItem> items = new ArrayList<DrawerItem>();
	private LayoutInflater inflater;
	Context context = null;

	public DrawerItem itemAt(int index) {
		return items.get(index);
	}

	public NavigationAdapter(Context context, List<DrawerItem> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Separator rows (type 1) and stats rows (type 3) cannot be selected.
	 */
	public boolean isEnabled(int arg0) {
		if (items.get(arg0).type == 1) {
			return false;
		}
		if (items.get(arg0).type == 3) {
			return false;
		}
		return super.isEnabled(arg0);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int index) {
		return itemAt(index);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Any type outside 0 to 3 is drawn as a plain menu item.
	 */
	public int getItemViewType(int arg0) {
		return ((items.get(arg0).type == 0) ? 0
				: (items.get(arg0).type == 1) ? 1 : (items.get(arg0).type == 2) ? 2 : (items.get(arg0).type == 3) ? 3 : 0);
	}

	/**
	 * This must match the number of view types getItemViewType can return.
	 */
	public int getViewTypeCount() {
		return 4;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		int type = getItemViewType(arg0);
		System.out.println("getView " + arg0 + " " + arg1 + " type = " + type);
		ViewHolder holder;
		// Only a new row gets its layout here. The holder is stored as the tag so a recycled row
		// can be filled again.
		if (arg1 == null) {
			holder = new ViewHolder();
			switch (type) {
				case 0: // menu item
					arg1 = inflater.inflate(R.layout.navigationdraxeritem, null);
					holder.label = (TextView) arg1.findViewById(R.id.ndtv);
					holder.label.setText(items.get(arg0).title);
					holder.icon = (ImageView) arg1.findViewById(R.id.ndiv);
					holder.icon.setImageResource(items.get(arg0).icon);

					break;

				case 1: // menu separator
					arg1 = inflater.inflate(R.layout.navigationdraxerseparateur, null);
					holder.label = (TextView) arg1.findViewById(R.id.ndtv);
					holder.label.setText(items.get(arg0).title);
					holder.label.setClickable(false);
					holder.label.setFocusable(false);
					holder.label.setFocusableInTouchMode(false);
					break;

				case 2: // menu advert

					arg1 = inflater.inflate(R.layout.navigationdraxerannonce, null);
					holder.label = (TextView) arg1.findViewById(R.id.ndtv);
					holder.icon = (ImageView) arg1.findViewById(R.id.ndiv);
					holder.label.setText(items.get(arg0).title);
					holder.icon.setImageResource(items.get(arg0).icon);
					break;

				// The stats row fills four text views straight from the item's fields.
				case 3: // menu stats

					arg1 = inflater.inflate(R.layout.navigationdraxerstat, null);
					holder.minWeightView = (TextView) arg1.findViewById(R.id.ndtvpminp);
					holder.maxWeightView = (TextView) arg1.findViewById(R.id.ndtvpmaxp);
					holder.minMaxDiffView = (TextView) arg1.findViewById(R.id.ndtvpminmaxp);
					holder.weightCountView = (TextView) arg1.findViewById(R.id.ndtvpnbpoids);
					holder.minWeightView.setText(items.get(arg0).minWeight);
					holder.maxWeightView.setText(items.get(arg0).maxWeight);
					holder.minMaxDiffView.setText(items.get(arg0).minMaxDiff);
					holder.weightCountView.setText(items.get(arg0).weightCount);
					break;
			}
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
			// A recycled row keeps the views of its type but shows this item.
			if (holder.label != null) holder.label.setText(items.get(arg0).title);
			if (holder.icon != null) holder.icon.setImageResource(items.get(arg0).icon);
			if (holder.weightCountView != null) {
				holder.minWeightView.setText(items.get(arg0).minWeight);
				holder.maxWeightView.setText(items.get(arg0).maxWeight);
				holder.minMaxDiffView.setText(items.get(arg0).minMaxDiff);
				holder.weightCountView.setText(items.get(arg0).weightCount);
			}
		}
		return (arg1);
	}
}
