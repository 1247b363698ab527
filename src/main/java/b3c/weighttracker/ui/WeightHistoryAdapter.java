package b3c.weighttracker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import b3c.weighttracker.data.DateUtils;
import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightGroup;
import b3c.weighttracker.data.WeightRecord;

import java.util.List;

public class WeightHistoryAdapter extends BaseExpandableListAdapter {
	private List groups;
	private LayoutInflater inflater;
	private Context context;
	private String sortOrder;
	private Boolean showRatings, showComments;

	public WeightHistoryAdapter(Context context, List groups, String sortOrder, Boolean ratings, Boolean comments) {
		this.groups = groups;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.sortOrder = sortOrder;
		showRatings = ratings;
		showComments = comments;		
	}

	public WeightRecord getChildItem(int groupPosition, int childPosition) {
		WeightGroup group = (WeightGroup) groups.get(groupPosition);
		return (WeightRecord) group.getEntries().get(childPosition);
	}
	
	public WeightGroup getGroupItem(int groupePosition){
		return (WeightGroup) groups.get(groupePosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	@SuppressLint("NewApi")
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = new HistoryViewHolder(this);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listepoids_jour_style, null);
			holder.unitText = (TextView) convertView.findViewById(R.id.main_poids_unite);
			holder.dateText = (TextView) convertView.findViewById(R.id.ljdate);
			holder.lossText = (TextView) convertView.findViewById(R.id.ljPerte);
			holder.weightText = (TextView) convertView.findViewById(R.id.ljpoids);
			holder.bmiText = (TextView) convertView.findViewById(R.id.ljimc);
			holder.fatText = (TextView) convertView.findViewById(R.id.ljimg);
			holder.bmiColor = (LinearLayout) convertView.findViewById(R.id.imcColor);
			holder.fatColor = (LinearLayout) convertView.findViewById(R.id.imgColor);
			
			if( !showRatings ){
				LinearLayout frameHist=(LinearLayout)convertView.findViewById(R.id.histo_evaluation);
				frameHist.setVisibility(View.GONE);
			}
			else{
				LinearLayout frameHist=(LinearLayout)convertView.findViewById(R.id.histo_evaluation);
				frameHist.setVisibility(View.VISIBLE);
			
				holder.foodRating= (RatingBar) convertView.findViewById(R.id.ljRatingNourriture);
				holder.sportRating = (RatingBar) convertView.findViewById(R.id.ljRatingSport);
			}
			
			if( !showComments ){
				LinearLayout frameNote=(LinearLayout)convertView.findViewById(R.id.histo_noteajouter);
				frameNote.setVisibility(View.GONE);
			}
			else{
				
				LinearLayout frameNote=(LinearLayout)convertView.findViewById(R.id.histo_noteajouter);
				frameNote.setVisibility(View.VISIBLE);
				
				holder.commentText = (TextView) convertView.findViewById(R.id.lj_commentaire);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}

		if( childPosition == 0 && groupPosition == 0 && sortOrder.equals("ASC")){
			holder.lossText.setText("");
			holder.lossText.setTextColor(context.getResources().getColor(R.color.greenDk));
			holder.lossText.setText("0.0");
		}
		else if(childPosition == ( getChildrenCount(groupPosition)-1 ) && groupPosition == ( getGroupCount()-1 ) && sortOrder.equals("DESC")){
			holder.lossText.setText("");
			holder.lossText.setTextColor(context.getResources().getColor(R.color.greenDk));
			holder.lossText.setText("0.0");
		}
		else{
			double diff=0.0;
			if( sortOrder.equals("DESC") ){
				// The last day of a month is compared with the first (newest) day of the older month.
				WeightRecord older = childPosition+1 < getChildrenCount(groupPosition) ? getChildItem(groupPosition, childPosition+1) : getChildItem(groupPosition+1, 0);
				diff = (getChildItem(groupPosition, childPosition).getValue() - older.getValue());
			}
			else{
				diff = (getChildItem(groupPosition, childPosition).getDelta()*(-1));
				
			}
			
			if (diff > 0) {
				holder.lossText.setTextColor(context.getResources().getColor(R.color.redDk));
				holder.lossText.setText("+" + WeightCalculator.formatNumber(diff, false, context.getText(R.string.separateur_nbr).toString()));

			} else {
				holder.lossText.setTextColor(context.getResources().getColor(R.color.greenDk));
				holder.lossText.setText(WeightCalculator.formatNumber(diff, false, context.getText(R.string.separateur_nbr).toString()));
				
			}
			
		}
		
		holder.unitText.setText(getChildItem(groupPosition, childPosition).getUnit());

		String day = DateUtils.formatWeekday( getChildItem(groupPosition, childPosition).getDate());
		String mealLabel=DateUtils.getMealLabel(getChildItem(groupPosition, childPosition).getDate(), context);
		String dayMonth=DateUtils.formatDayOfMonth(getChildItem(groupPosition, childPosition).getDate());
		String oMonth=DateUtils.formatMonthName( getChildItem(groupPosition, childPosition).getDate() );
		holder.dateText.setText( day+" "+mealLabel+" "+dayMonth+" "+oMonth);
		
		
		holder.weightText.setText(WeightCalculator.formatNumber(getChildItem(groupPosition, childPosition).getValue(), false, context.getText(R.string.separateur_nbr).toString()));
		holder.bmiText.setText(WeightCalculator.formatNumber(getChildItem(groupPosition, childPosition).getFirstEstimate(), false, context.getText(R.string.separateur_nbr).toString()));
		holder.fatText.setText(WeightCalculator.formatNumber(getChildItem(groupPosition, childPosition).getSecondEstimate(), false, context.getText(R.string.separateur_nbr).toString()));
		
		if( showComments ){
			List<NoteRecord> comment= WeightDao.findNotesByType("commentaire", getChildItem(groupPosition, childPosition).getKey());

			String res;
			int pos=comment.size();
			if( pos > 0  ){ res=comment.get(pos-1).getComment(); }
			else{ res=" - "; }

			holder.commentText.setText(res);
		}
		
		if( showRatings ){
			List<NoteRecord> nut= WeightDao.findNotesByType("nourriture", getChildItem(groupPosition, childPosition).getKey());
			float res=0;
			int pos=nut.size();
			if( pos > 0  ){ res=nut.get(pos-1).getValue(); }
			holder.foodRating.setRating(res);
	
			List<NoteRecord> spo= WeightDao.findNotesByType("sport", getChildItem(groupPosition, childPosition).getKey());
			res=0;
			pos=spo.size();
			if( pos > 0  ){ res=spo.get(pos-1).getValue(); }
			holder.sportRating.setRating(res);
		}

		PorterDuff.Mode mMode = PorterDuff.Mode.SRC_ATOP;
		
		Drawable bmiBackground = context.getResources().getDrawable(R.drawable.shape_corner_bl0_br0_tl0_tr0_strocke_2dp_purpledk_solid_purpledk);
		bmiBackground.setColorFilter(getChildItem(groupPosition, childPosition).getFirstCode(), mMode);

		int sdk = android.os.Build.VERSION.SDK_INT;
		
		if( sdk < android.os.Build.VERSION_CODES.JELLY_BEAN ) {
		    holder.bmiColor.setBackgroundDrawable(bmiBackground);
		} else {
		    holder.bmiColor.setBackground(bmiBackground);
		}
		
		
		Drawable fatBackground = context.getResources().getDrawable(R.drawable.shape_corner_bl0_br0_tl0_tr0_strocke_2dp_purpledk_solid_purpledk);
		fatBackground.setColorFilter(getChildItem(groupPosition, childPosition).getSecondCode(), mMode);
		if( sdk < android.os.Build.VERSION_CODES.JELLY_BEAN ) {
		    holder.fatColor.setBackgroundDrawable(fatBackground);
		} else {
		    holder.fatColor.setBackground(fatBackground);
		}
		

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		WeightGroup group = (WeightGroup) groups.get(groupPosition);
		return group.getEntries().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = new HistoryViewHolder(this);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listepoids_mois_style, null);
			holder.monthEndUnitText = (TextView) convertView.findViewById(R.id.histo_poids_fin_unite);
			holder.monthLossUnitText = (TextView) convertView.findViewById(R.id.histo_poids_perdre_unite);
			holder.monthText = (TextView) convertView.findViewById(R.id.lmmois);
			holder.yearText = (TextView) convertView.findViewById(R.id.lmannee);
			holder.monthEndWeightText = (TextView) convertView.findViewById(R.id.lmpoidsfin);
			holder.monthLossText = (TextView) convertView.findViewById(R.id.lmpoidsperdu);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}

		holder.monthEndUnitText.setText(getGroupItem(groupPosition).getUnit());
		holder.monthLossUnitText.setText(getGroupItem(groupPosition).getUnit());
		holder.monthText.setText(DateUtils.formatMonthName(getGroupItem(groupPosition).getDate()));
		holder.yearText.setText(""+DateUtils.getYear( getGroupItem(groupPosition).getDate() ) );
		
		holder.monthEndWeightText.setText(""+getGroupItem(groupPosition).getStartWeight());
		
		double diff=0;
		
		
		if( sortOrder.equals("DESC") ){

			if( groupPosition == (getGroupCount()-1) ){
				diff = (getGroupItem(groupPosition).getStartWeight() - getChildItem(groupPosition, getChildrenCount(groupPosition)-1).getValue());
			}
			else{
				
				diff = (getGroupItem(groupPosition).getStartWeight() - getGroupItem(groupPosition+1).getStartWeight());
			}
		}
		else{
			if( groupPosition ==0 ){
				diff = (getGroupItem(groupPosition).getStartWeight() - getChildItem(groupPosition,0).getValue());
				
			}
			else{
				diff = (getGroupItem(groupPosition).getStartWeight() - getGroupItem(groupPosition-1).getStartWeight() );
				
			}
		}
		String calc = WeightCalculator.formatNumber(diff, false, context.getText(R.string.separateur_nbr).toString());
		if (diff > 0) {
			calc = "+"+calc;
			holder.monthLossText.setTextColor(context.getResources().getColor(R.color.redDk));
			holder.monthLossUnitText.setTextColor(context.getResources().getColor(R.color.redDk));
		} else {
			holder.monthLossText.setTextColor(context.getResources().getColor(R.color.greenDk));
			holder.monthLossUnitText.setTextColor(context.getResources().getColor(R.color.greenDk));
		}
		holder.monthLossText.setText(calc);

		return convertView;
	}
	
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
