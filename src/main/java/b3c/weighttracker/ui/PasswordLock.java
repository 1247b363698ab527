package b3c.weighttracker.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import b3c.weighttracker.data.HistoryEntry;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.util.List;

public class PasswordLock extends Activity {
	
	public static boolean hasPassword( Context cn, int uid){
		boolean ret=false;
		
		WeightDao dao =new WeightDao(cn);
		dao.open();
		
		List<WeightEntry> allUsers=WeightDao.findUsers(uid);
		
		if (allUsers.size() == 0) {
			Log.d("Login","Liste user vide");
		} else {
			List<HistoryEntry> password = WeightDao.findParameters(uid, "mdp");
			
			if (password.size() != 0) {
				ret=true;
			}
		}
		
		return ret;
	}
	
	public static boolean checkPassword( Context cn, int uid, String pw ){
		boolean ret=true;

		
		if( hasPassword( cn, uid) ){
			List<HistoryEntry> password = WeightDao.findParameters(uid, "mdp");
			
			if (password.size() != 0) {
				ret=password.get(0).getValue().equals(pw);
			}
		}
	
		
		return ret;
	}
	
	public static boolean isLockExpired( Context cn, int uid ){
		boolean ret=false;
		
		if( hasPassword( cn, uid) ){
		
			long now = System.currentTimeMillis();
			
			List<HistoryEntry> timerList = WeightDao.findParameters(uid, "mdp_timer");
			int timer=30000; 
			if (timerList.size() != 0) {
				Log.d("MDP_Timer", " VALEUR " + timerList.get(0).getValue());
				timer = Integer.parseInt(timerList.get(0).getValue()) * 1000;
			}
			
			List<HistoryEntry> lastUnlock = WeightDao.findParameters(uid, "mdp_last_delockage");
			long dateLastDelockage=0;
			if (lastUnlock.size() != 0) {
				dateLastDelockage = Long.parseLong(lastUnlock.get(0).getValue());
			} 
			
			Log.d("timer_ecoule", "now "+now+" date_last_delogguage "+dateLastDelockage+" timer "+timer);
			
			if( (now - dateLastDelockage) > timer ){
				ret =true;
			}
			
		}  
		
		
		return ret;
	}
	
	public static void updateLastUnlock( Context cn, int uid ){
		
		if( hasPassword( cn, uid) ){
		

			List<HistoryEntry> lastUnlock = WeightDao.findParameters(1, "mdp_last_delockage");

			if( lastUnlock.size() != 0 ){
				HistoryEntry ue = lastUnlock.get(0);
				ue.setValue(String.valueOf(System.currentTimeMillis()));
				WeightDao.updateParameter(ue);
			}
			else{
				WeightDao.insertParameter(new HistoryEntry(1, "mdp_last_delockage", String.valueOf(System.currentTimeMillis())));
			}
			
		}
	}
}
