package b3c.weighttracker.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.DateUtils;
import b3c.weighttracker.data.GoalEntry;
import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.text.DecimalFormat;
import java.util.List;

public class WidgetProviderInfo extends AppWidgetProvider {

	public String getStringSetting(String code, String defaut){

		List<NoteRecord> mNotes = null;
		mNotes =WeightDao.findNotesByType(code, 0);

		String valeur = defaut;

		if(mNotes.size() > 0 ) {

			for(int i=0; i<mNotes.size(); i++){
				valeur = mNotes.get(mNotes.size() - 1).getComment();
			}
		}

		return valeur;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		AppWidgetManager awm = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = awm.getAppWidgetIds(new ComponentName(context,WidgetProviderInfo.class));
        onUpdate(context, awm, appWidgetIds);
	}
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		final int N = appWidgetIds.length;
        for (int i=0; i<N; i++) {
        
	        int appWidgetId = appWidgetIds[i];

	        // Attach an on-click listener that opens MainActivity
	        Intent intent = new Intent(context, MainActivity.class);
		      
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		    views.setOnClickPendingIntent(R.id.w_layout_principal, pendingIntent);
		    appWidgetManager.updateAppWidget(appWidgetId, views);
	    } 
        
		WeightDao dao = new WeightDao(context);
		dao.open();
		
		List<DataRecord>   mData =  WeightDao.listDataAsc(1);
		List<GoalEntry> mGoals  = WeightDao.listObjectivesByUser(1);
		
		List<WeightEntry> mUsers = WeightDao.findUsers(1);
		WeightDao.listParametersByUser(1);

		String objDiff = "";
		int c_img = context.getResources().getColor(R.color.blueDk);
		int c_imc = context.getResources().getColor(R.color.blueDk);
		objDiff = context.getText(R.string.aperdre).toString();


		String prediction= "-";
    	String tendance= "-";
    	int unite=0;
    	String unitePoids="";
    	String uniteTendance="";

		String objectif ="-";
		String result="-";
		String imc = "-";
		String img = "-";

		if(mData.size()>0 && mUsers.size()>0){


			double poids=0,poidsObj=0,taille=0;
			float feet=0,inches=0;
			
			if(mData.size()>0 ){

				
				result = "";
				poids=mData.get(mData.size() - 1).getValue();
				if(poids==0){
					result = "-";
				} else {
					result =WeightCalculator.formatNumber(poids, true, context.getResources().getText(R.string.separateur_nbr).toString());
				}
				

			}

			if(mUsers.size()>0){

				unite=mUsers.get(mUsers.size() - 1).getUnitPreference();

				if(unite==1){
					unitePoids=context.getResources().getText(R.string.kg).toString();
					uniteTendance="kg"+ context.getText(R.string.par_semaine).toString();
				}else{
					unitePoids=context.getResources().getText(R.string.livre).toString();
					uniteTendance=context.getResources().getText(R.string.livre).toString() + context.getText(R.string.par_semaine).toString();
				}

			}
			if(mGoals.size()>0){

				poidsObj=Double.parseDouble(mGoals.get(mGoals.size() - 1).getValue());

				double diffObjectif=(poids-poidsObj);
				objectif = "";
				objDiff = "";
				
				if(diffObjectif > 0)
					objDiff = context.getText(R.string.aperdre).toString(); 
				else
					objDiff = context.getText(R.string.agagner).toString();

				objectif = WeightCalculator.formatNumber(Math.abs(diffObjectif), true, context.getResources().getText(R.string.separateur_nbr).toString());
				
				
				
			}
			taille=mUsers.get(0).getHeight();
			feet = mUsers.get(0).getHeightFt();
			inches=mUsers.get(0).getHeightIn();

			
			
			ImcResult rimc = WeightCalculator.computeBmi(context, poids, taille, feet, inches, unite) ;
 			imc =  "";
 			imc = WeightCalculator.formatNumber(rimc.getValue(), true, context.getResources().getText(R.string.separateur_nbr).toString());
 			c_imc = rimc.getColor();
 			
 			
 			
 			BodyFatResult rimg = WeightCalculator.computeBodyFatResult(context, mData.get(mData.size() - 1).getValue(), taille, feet, inches, unite, 1);
 			img =  "";
 			img = WeightCalculator.formatNumber(rimg.getValue(), true, context.getText(R.string.separateur_nbr).toString());
 			c_img = rimg.getColor();
			
 			
			Graph_v1.DataPoint prevision;
			if(mData.size()>1){
			
				Graph_v1.SeriesRenderer renderer = new Graph_v1.SeriesRenderer();
				double lastDate=mData.get(mData.size() - 1).getDate();
	
					
				Graph_v1.Series series = new Graph_v1.Series(1, 1);
				Graph_v1.DataPoint[] points = new Graph_v1.DataPoint[mData.size()];
			
				for(int i=0;i<mData.size();i++){
						
					points[i]=new Graph_v1.DataPoint(mData.get(i).getDate(),mData.get(i).getValue(),"",0,0);
					series.addPoint(points[i]);
						
						
				}
										
				String str_nb_jour_avg = getStringSetting("nb_jour_moyenne",String.valueOf(15));
				
				int nb_jour_avg = Integer.parseInt(str_nb_jour_avg);
				
				
				series.prepare();
				
				Graph_v1.DataPoint xy_point1=renderer.averageOver(lastDate, series.getSegments(),-nb_jour_avg);
				Graph_v1.DataPoint xy_point2=renderer.averageOver(lastDate-1000*60*60, series.getSegments(),-nb_jour_avg);

				double fct_a=(xy_point2.getY()-xy_point1.getY())/(xy_point2.getX()-xy_point1.getX());
				double fct_b=xy_point2.getY()-fct_a*xy_point2.getX();

				DecimalFormat df = new DecimalFormat("0.0");
				
				int roundedTrend = (int) Math.round(fct_a*7*24*60*60*1000);
				if(df.format(fct_a*7*24*60*60*1000).length() >= 5) {
					
					prediction = WeightCalculator.formatNumber(roundedTrend, true, context.getResources().getText(R.string.separateur_nbr).toString());

				}else {
					
					prediction = WeightCalculator.formatNumber(fct_a*7*24*60*60*1000, true, context.getResources().getText(R.string.separateur_nbr).toString());
				}
					
					if(fct_a==0){
						tendance =" - ";
					}else{
						double time_obj=(poidsObj-fct_b)/fct_a;
						//Poids désiré atteint dans plus de 1 an
						if((time_obj-lastDate)>(double)365*24*60*60*1000){
								
							prevision=new Graph_v1.DataPoint(lastDate+7*24*60*60*1000*(double)10000000/(double)10000000,fct_a*(lastDate+7*24*60*60*1000*(double)1000000/(double)1000000)+fct_b);
								
							if(poidsObj==0){
								tendance =" - ";
							}else{
								tendance = DateUtils.formatDateWithPattern((long)time_obj, "dd/MM/yyyy")+"\n+365 "+context.getResources().getString(R.string.NbJ);
							}
								
						}
						//Poids désiré exité
						else if((time_obj<lastDate)){
								
								
							tendance =" - ";
							prevision=new Graph_v1.DataPoint(lastDate+7*24*60*60*1000,fct_a*(lastDate+7*24*60*60*1000)+fct_b);
						}
						//Normal
						else{
								
							prevision=new Graph_v1.DataPoint(time_obj,poidsObj);
								
							if(poidsObj==0){
								tendance =" - ";
							}else{
								tendance = DateUtils.formatDate((long)time_obj)+"\n"+WeightCalculator.formatAge(time_obj-lastDate,context);
							}

						}
					}
				}else{
					
					prediction = " - ";
					tendance = " - ";
					
				}
		

		}
		
			
			
		// Push update for this widget to the home screen
	    ComponentName thisWidget = new ComponentName(context, WidgetProviderInfo.class);
	    int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    for (int widgetId : allWidgetIds) {
	    	 RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
	    	            R.layout.widget);
	    	 // These views replace the ones above, so they carry the click too.
	    	 remoteViews.setOnClickPendingIntent(R.id.w_layout_principal, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));
	    	
	    	 remoteViews.setTextViewText(R.id.w_poids,result);
	    	 remoteViews.setTextViewText(R.id.w_label_diff_poids,objDiff);
	    	 remoteViews.setTextViewText(R.id.w_diff_poids,objectif);
	    	remoteViews.setTextViewText(R.id.w_poids_unite,unitePoids);
	    	 
	    	remoteViews.setTextViewText(R.id.w_poids_unite,unitePoids);
	   	 	 remoteViews.setTextViewText(R.id.w_IMC,imc);
	   	 	 remoteViews.setTextViewText(R.id.w_IMG,img);
	   	 	remoteViews.setTextViewText(R.id.w_tendance,prediction);
	   	    remoteViews.setTextViewText(R.id.w_poids_a_perdre_unite,unitePoids);
	   	 	remoteViews.setTextViewText(R.id.w_tendance_unite,uniteTendance);
	   	 	remoteViews.setTextViewText(R.id.wd_echeance,tendance);
	   	 	
	    	
	   	 	remoteViews.setTextColor(R.id.w_IMC, c_imc);
	   	 	remoteViews.setTextColor(R.id.w_IMG, c_img);
	   	 	remoteViews.setTextColor(R.id.widget_pourcent, c_img);

	    	 appWidgetManager.updateAppWidget(widgetId, remoteViews);
	    }
		
		
	}
}
