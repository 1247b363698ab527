package b3c.weighttracker.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import b3c.weighttracker.data.HistoryEntry;
import b3c.weighttracker.data.WeightDao;

import java.util.List;

public class SettingsHistorique extends Activity
{
	/**
	 * Reads a boolean stored under uniqueID and key, and gives true when no row exists. Only the
	 * first row is read; "true" in any letter case reads as true, and any other text reads as
	 * false.
	 */
	public static Boolean getFlag(int uniqueID, String key)
	{	
		Boolean f = true ; 
		List<HistoryEntry> entry = WeightDao.findParameters(uniqueID, key);
     	
     	if (entry.size() != 0){
     		f = Boolean.valueOf(entry.get(0).getValue());
     	}		
		return f ; 
	}
	
	/**
	 * Updates the first row for uniqueID and key, or inserts one if none exists, so repeated saves
	 * keep a single row.
	 */
	public static void saveSetting(int uniqueID, String key, String value)
	{
		List<HistoryEntry> entry = WeightDao.findParameters(uniqueID, key);
     	if (entry.size() == 0){
     		HistoryEntry param = new HistoryEntry(uniqueID, key, value);
     		WeightDao.insertParameter(param);
     	}else {
     		HistoryEntry param = entry.get(0);
     		param.setValue(value);
     		WeightDao.updateParameter(param);
     	}
	}
	
	/**
	 * Returns "0" when no row exists, unlike the "1" default in SettingsAjouter.
	 */
	public static String getSetting(int uniqueID, String key)
	{
		String value = "0";
		List<HistoryEntry> entry = WeightDao.findParameters(uniqueID, key);
     	if (entry.size() != 0)
     	{
     		value = entry.get(0).getValue();
     	}
     	return value ; 
	}
	
	
	/** Retour en callant l'activité du main */
    public void returnResult(Intent returnIntent)
	{
    	// "loggin" echoes the incoming "fromMain" extra, and is false without extras.
    	Bundle extras = getIntent().getExtras();
    	Boolean loggin = false ; 
		if (null != extras) loggin = extras.getBoolean("fromMain");		
		
    	returnIntent.putExtra("loggin", loggin);			    
    	
        setResult(RESULT_OK, returnIntent);
        finish();        
	}
    
    @Override
	public void onBackPressed() {
		this.returnResult(new Intent());
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Recherche la status bar + les boutons de retour etc
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        // Charge les préférences
        getFragmentManager().beginTransaction().replace(android.R.id.content, new HistoriqueSettingsFragment()).commit();        
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {		
			case android.R.id.home:
				this.returnResult(new Intent());
				result = true; 
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;	
		}
		return result;
	}
    
    /**
     * When unlocked, the intent is replaced by one carrying "fromMain" true, so later starts skip
     * the check and returnResult reports "loggin" true. When locked, the screen finishes with
     * "ecoule" in the result instead. onStop removes "fromMain", so returning after leaving checks
     * the lock again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Boolean fromMain = false ; 
		Bundle extras = getIntent().getExtras();
		if (extras != null) fromMain = extras.getBoolean("fromMain");
		if (!fromMain)
		{
			boolean ecoule = PasswordLock.isLockExpired(this, 1);
            boolean lockForThisActivity = PasswordLock.hasPassword(this, 1) ; 
            boolean locked = lockForThisActivity && ecoule ;
	        if (!locked)
	        {
	        	Intent i = new Intent();
	    		i.putExtra("fromMain", true);
	    		this.setIntent(i);
	        }
	        else
	        {
	        	Intent returnIntent = new Intent();
		    	returnIntent.putExtra("ecoule", ecoule); 
		        this.setResult(RESULT_OK, returnIntent);
		        finish();
	        }
		}        
    }
    
    @Override
	protected void onStop() {
		// The leave time feeds the delay check in onStart.
		PasswordLock.updateLastUnlock(this, 1);
		getIntent().removeExtra("fromMain");
		super.onStop();
	}
    
}
