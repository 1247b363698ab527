/*
 * Static helpers for the password lock, keyed by user id and read through WeightDao parameters.
 * "mdp" holds the password, "mdp_timer" the lock delay in seconds and "mdp_last_delockage" the
 * last unlock time in milliseconds. hasPassword opens the DAO, and every other check calls it
 * first, so their lookups run after that open. hash builds salted PBKDF2 strings, and matches
 * compares a typed password against them.
 */
package b3c.weighttracker.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import b3c.weighttracker.data.ParameterEntry;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PasswordLock extends Activity {
	
	/**
	 * True only when a user exists for uid and at least one "mdp" parameter is stored for it; an
	 * empty user list is logged and gives false.
	 */
	public static boolean hasPassword( Context cn, int uid){
		boolean ret=false;
		
		// Opens a DAO on the given context before the static queries below run.
		WeightDao dao =new WeightDao(cn);
		dao.open();
		
		List<UserEntry> allUsers=WeightDao.findUsers(uid);
		
		if (allUsers.size() == 0) {
			Log.d("Login","Liste user vide");
		} else {
			List<ParameterEntry> password = WeightDao.findParameters(uid, "mdp");
			
			if (password.size() != 0) {
				ret=true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns true when uid has no password, so an unprotected user passes with any input;
	 * otherwise the first stored "mdp" value decides through matches.
	 */
	public static boolean checkPassword( Context cn, int uid, String pw ){
		boolean ret=true;

		
		if( hasPassword( cn, uid) ){
			List<ParameterEntry> password = WeightDao.findParameters(uid, "mdp");
			
			if (password.size() != 0) {
				ret=matches(password.get(0).getValue(), pw);
			}
		}
	
		
		return ret;
	}
	
	/** Ce qui est enregistré pour pw : un sel aléatoire et le PBKDF2 de pw, jamais pw lui-même. */
	public static String hash(String pw) {
		// The 16 random bytes become a lowercase hex salt; %032x pads leading zeros, so the salt
		// is always 32 characters.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return hash(pw, String.format("%032x", new BigInteger(1, salt)));
	}

	/**
	 * The salt fed to PBKDF2 is the bytes of the salt text itself, so matches can recompute the
	 * same digest from the stored string. The result is "pbkdf2:", the salt, ":", then 40 hex
	 * digits, since 160 bits are 20 bytes. A missing algorithm surfaces as IllegalStateException.
	 */
	static String hash(String pw, String salt) {
		try {
			byte[] h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(pw.toCharArray(), salt.getBytes(), 10000, 160)).getEncoded();
			return "pbkdf2:" + salt + ":" + String.format("%040x", new BigInteger(1, h));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Vrai si pw est le mot de passe enregistré ; un mot de passe enregistré en clair se compare tel quel. */
	public static boolean matches(String stored, String pw) {
		// A stored "pbkdf2:<salt>:<digest>" splits into three parts. pw is hashed again with
		// parts[1], and the whole rebuilt string must equal the stored one exactly.
		String[] parts = stored.split(":");
		return parts.length == 3 && parts[0].equals("pbkdf2") ? stored.equals(hash(pw, parts[1])) : stored.equals(pw);
	}

	/**
	 * True when uid has a password and more time has passed since the last unlock than the timer
	 * allows; without a password it is always false.
	 */
	public static boolean isLockExpired( Context cn, int uid ){
		boolean ret=false;
		
		if( hasPassword( cn, uid) ){
		
			long now = System.currentTimeMillis();
			
			List<ParameterEntry> timerList = WeightDao.findParameters(uid, "mdp_timer");
			// The lock delay defaults to 30000 ms when no "mdp_timer" is stored. A stored value is
			// in seconds, so "45" gives 45000 ms. A non-numeric value throws
			// NumberFormatException.
			int timer=30000; 
			if (timerList.size() != 0) {
				Log.d("MDP_Timer", " VALEUR " + timerList.get(0).getValue());
				timer = Integer.parseInt(timerList.get(0).getValue()) * 1000;
			}
			
			List<ParameterEntry> lastUnlock = WeightDao.findParameters(uid, "mdp_last_delockage");
			// With no recorded unlock this stays 0, so now minus 0 exceeds any timer and the lock
			// counts as expired.
			long dateLastDelockage=0;
			if (lastUnlock.size() != 0) {
				dateLastDelockage = Long.parseLong(lastUnlock.get(0).getValue());
			} 
			
			Log.d("timer_ecoule", "now "+now+" date_last_delogguage "+dateLastDelockage+" timer "+timer);
			
			// For example, with a timer of 30000 and a last unlock 45000 ms ago, 45000 > 30000 and
			// the lock is expired; exactly 30000 ms ago is not yet expired.
			if( (now - dateLastDelockage) > timer ){
				ret =true;
			}
			
		}  
		
		
		return ret;
	}
	
	/**
	 * Records the current time as uid's last unlock, updating the existing "mdp_last_delockage"
	 * row or inserting one; nothing is written when uid has no password.
	 */
	public static void updateLastUnlock( Context cn, int uid ){
		
		if( hasPassword( cn, uid) ){
		

			List<ParameterEntry> lastUnlock = WeightDao.findParameters(uid, "mdp_last_delockage");

			if( lastUnlock.size() != 0 ){
				ParameterEntry ue = lastUnlock.get(0);
				ue.setValue(String.valueOf(System.currentTimeMillis()));
				WeightDao.updateParameter(ue);
			}
			else{
				WeightDao.insertParameter(new ParameterEntry(uid, "mdp_last_delockage", String.valueOf(System.currentTimeMillis())));
			}
			
		}
	}
}
