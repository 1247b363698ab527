/*
 * Supplies rows for a list of DrawerItem entries, building one of four layouts from each item's
 * type: menu entry, separator, advert or statistics block. getItemViewType and getViewTypeCount
 * let the list recycle a row only for an item of the same type. getView stores a ViewHolder in
 * each row's tag so that row can be refilled later. Separator and statistics rows are reported as
 * disabled.
 */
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
	/**
	 * This starting list is replaced by the one passed to the constructor, which the adapter then
	 * reads directly.
	 */
	List<DrawerItem> items = new ArrayList<DrawerItem>();
	private LayoutInflater inflater;
	Context context = null;

	/**
	 * An index outside 0 to getCount()-1 throws IndexOutOfBoundsException, as List.get does.
	 */
	public DrawerItem itemAt(int index) {
		return items.get(index);
	}

	public NavigationAdapter(Context context, List<DrawerItem> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Must be false because isEnabled turns some rows off.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Types 1 and 3 cannot be selected. For example, a separator at position 2 returns false, and
	 * every other type defers to the base class.
	 */
	public boolean isEnabled(int position) {
		if (items.get(position).type == 1) {
			return false;
		}
		if (items.get(position).type == 3) {
			return false;
		}
		return super.isEnabled(position);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int index) {
		return itemAt(index);
	}

	/**
	 * The position doubles as the id, so an item's id changes if items before it are added or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Types 0 to 3 map to themselves and any other value maps to 0, so an unknown type is drawn as
	 * a menu entry. Every result must stay below getViewTypeCount.
	 */
	public int getItemViewType(int position) {
		return ((items.get(position).type == 0) ? 0
				: (items.get(position).type == 1) ? 1 : (items.get(position).type == 2) ? 2 : (items.get(position).type == 3) ? 3 : 0);
	}

	/**
	 * Must match the number of distinct values getItemViewType can return.
	 */
	public int getViewTypeCount() {
		return 4;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		System.out.println("getView " + position + " " + convertView + " type = " + type);
		ViewHolder holder;
		// Only a new row gets its layout here. The holder is stored as the tag so a recycled row
		// can be filled again.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
				case 0: // menu item
					convertView = inflater.inflate(R.layout.navigationdraxeritem, null);
					holder.label = (TextView) convertView.findViewById(R.id.ndtv);
					holder.label.setText(items.get(position).title);
					holder.icon = (ImageView) convertView.findViewById(R.id.ndiv);
					holder.icon.setImageResource(items.get(position).icon);

					break;

				case 1: // menu separator
					convertView = inflater.inflate(R.layout.navigationdraxerseparateur, null);
					holder.label = (TextView) convertView.findViewById(R.id.ndtv);
					holder.label.setText(items.get(position).title);
					// Separators are also made non-clickable and unfocusable, in line with
					// isEnabled.
					holder.label.setClickable(false);
					holder.label.setFocusable(false);
					holder.label.setFocusableInTouchMode(false);
					break;

				case 2: // menu advert

					convertView = inflater.inflate(R.layout.navigationdraxerannonce, null);
					holder.label = (TextView) convertView.findViewById(R.id.ndtv);
					holder.icon = (ImageView) convertView.findViewById(R.id.ndiv);
					holder.label.setText(items.get(position).title);
					holder.icon.setImageResource(items.get(position).icon);
					break;

				case 3: // menu stats

					// A stats row fills four text views from the item's minWeight, maxWeight,
					// minMaxDiff and weightCount. It has no label or icon, so those holder fields
					// stay null.
					convertView = inflater.inflate(R.layout.navigationdraxerstat, null);
					holder.minWeightView = (TextView) convertView.findViewById(R.id.ndtvpminp);
					holder.maxWeightView = (TextView) convertView.findViewById(R.id.ndtvpmaxp);
					holder.minMaxDiffView = (TextView) convertView.findViewById(R.id.ndtvpminmaxp);
					holder.weightCountView = (TextView) convertView.findViewById(R.id.ndtvpnbpoids);
					holder.minWeightView.setText(items.get(position).minWeight);
					holder.maxWeightView.setText(items.get(position).maxWeight);
					holder.minMaxDiffView.setText(items.get(position).minMaxDiff);
					holder.weightCountView.setText(items.get(position).weightCount);
					break;
			}
			// The else branch reads this tag back when the row is reused.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row keeps the views of its type but shows this item.
			if (holder.label != null) holder.label.setText(items.get(position).title);
			if (holder.icon != null) holder.icon.setImageResource(items.get(position).icon);
			// weightCountView is set only for stats rows, and those rows set all four stats views
			// together, so checking one guards the other three.
			if (holder.weightCountView != null) {
				holder.minWeightView.setText(items.get(position).minWeight);
				holder.maxWeightView.setText(items.get(position).maxWeight);
				holder.minMaxDiffView.setText(items.get(position).minMaxDiff);
				holder.weightCountView.setText(items.get(position).weightCount);
			}
		}
		return (convertView);
	}
}
