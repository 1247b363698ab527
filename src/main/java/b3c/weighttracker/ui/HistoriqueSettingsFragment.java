/*
 * Preference screen for the history options that mirrors values between Android's default
 * SharedPreferences and SettingsHistorique. onCreate seeds a sort-order list key and two checkbox
 * keys from SettingsHistorique, substitutes defaults for blanks, sets the list summary and
 * commits. While resumed, the fragment listens for changes and writes each edited key back with
 * SettingsHistorique.saveSetting. It also refreshes the sort summary from
 * R.array.triehistoriquearray.
 */
package b3c.weighttracker.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class HistoriqueSettingsFragment extends PreferenceFragment implements OnSharedPreferenceChangeListener {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_historique);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Editor edit = prefs.edit();

        // An empty stored sort order becomes "0", so the summary shows the first entry of the
        // array.
        String valeur_TRI_DE_LHISTORIQUE = SettingsHistorique.getSetting(1, "TRI_DE_LHISTORIQUE").equals("") ? "0" : SettingsHistorique.getSetting(1, "TRI_DE_LHISTORIQUE");
        edit.putString("pref_ordre_historique", valeur_TRI_DE_LHISTORIQUE);
        // The index must lie within R.array.triehistoriquearray, or get throws; for "1" the
        // summary is the second entry.
        int trie_id = Integer.parseInt(valeur_TRI_DE_LHISTORIQUE);
        List<String> trie = Arrays.asList(getResources().getStringArray(R.array.triehistoriquearray));
        findPreference("pref_ordre_historique").setSummary(trie.get(trie_id));
        Log.d("SettingsAjouterFragment", "valeur_TRI_DE_LHISTORIQUE _" + valeur_TRI_DE_LHISTORIQUE + "_ trie_id " + trie_id + " trie.get(trie_id) " + trie.get(trie_id));


        // Empty flags seed the checkboxes as true.
        edit.putBoolean("pref_dfr", SettingsHistorique.getFlag(1, "EVALUATION").equals("") ? true : SettingsHistorique.getFlag(1, "EVALUATION"));
        edit.putBoolean("pref_dfn", SettingsHistorique.getFlag(1, "COMMENTAIRE").equals("") ? true : SettingsHistorique.getFlag(1, "COMMENTAIRE"));

        // The listener is registered only in onResume, so these seeded writes are not sent back to
        // SettingsHistorique.
        edit.commit();
    }

    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d("onSharedPreferenceChanged", "onSharedPreferenceChanged " + key);
        if (key.equals("pref_ordre_historique")) {
            // Here a missing key falls back to "1", unlike the "0" used when seeding in onCreate.
            SettingsHistorique.saveSetting(1, "TRI_DE_LHISTORIQUE", String.valueOf(sharedPreferences.getString(key, "1")));
            int listPreferenceValue = Integer.parseInt(sharedPreferences.getString(key, "1"));
            List<String> trie = Arrays.asList(getResources().getStringArray(R.array.triehistoriquearray));
            findPreference(key).setSummary(trie.get(listPreferenceValue));
        }

        if (key.equals("pref_dfr")) {
            SettingsHistorique.saveSetting(1, "EVALUATION", String.valueOf(sharedPreferences.getBoolean(key, true)));
        }

        if (key.equals("pref_dfn")) {
            SettingsHistorique.saveSetting(1, "COMMENTAIRE", String.valueOf(sharedPreferences.getBoolean(key, true)));
        }
    }
}
