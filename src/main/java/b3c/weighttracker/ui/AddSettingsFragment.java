/*
 * Preference screen for the add-entry options that mirrors values between Android's default
 * SharedPreferences and SettingsAjouter. onCreate seeds four checkbox keys and one list key from
 * SettingsAjouter, fills blanks with defaults and commits them. Between onResume and onPause the
 * fragment listens for preference changes. It writes each edited key back through
 * SettingsAjouter.saveSetting, so the two stores stay in step. The list preference's summary is
 * the entry of R.array.dftodlpdvl at the stored index.
 */
package b3c.weighttracker.ui;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

public class AddSettingsFragment extends PreferenceFragment
        implements OnSharedPreferenceChangeListener {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_ajouter);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Editor edit = prefs.edit();
        // A flag that equals the empty string counts as unset, and the checkbox is then seeded as
        // true.
        edit.putBoolean("pre_remplir_le_poids", SettingsAjouter.getFlag(1, "PRE_REMPLIR_LE_POIDS").equals("") ? true : SettingsAjouter.getFlag(1, "PRE_REMPLIR_LE_POIDS"));
        edit.putBoolean("pref_dftod", SettingsAjouter.getFlag(1, "MOMENT_DE_LA_JOURNEE").equals("") ? true : SettingsAjouter.getFlag(1, "MOMENT_DE_LA_JOURNEE"));
        // The list value is a numeric index kept as a string; when unset it falls back to "1".
        String valeur_dftodlp = SettingsAjouter.getSetting(1, "MOMENT_PAR_DEFAUT").equals("") ? "1" : SettingsAjouter.getSetting(1, "MOMENT_PAR_DEFAUT");
        edit.putString("pref_dftodlp", valeur_dftodlp);
        // Example: a stored "2" parses to 2 and the summary shows the third entry of the array.
        // The value must be a valid index, or get throws.
        int dftodlp_id = Integer.parseInt(valeur_dftodlp);
        List<String> dftodlp = Arrays.asList(getResources().getStringArray(R.array.dftodlpdvl));
        findPreference("pref_dftodlp").setSummary(dftodlp.get(dftodlp_id));

        edit.putBoolean("pref_dfr", SettingsAjouter.getFlag(1, "EVALUATION").equals("") ? true : SettingsAjouter.getFlag(1, "EVALUATION"));
        edit.putBoolean("pref_dfn", SettingsAjouter.getFlag(1, "COMMENTAIRE").equals("") ? true : SettingsAjouter.getFlag(1, "COMMENTAIRE"));

        // The change listener is only registered in onResume, which runs after onCreate, so this
        // seeding is not echoed back into SettingsAjouter.
        edit.commit();
    }

    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means only edits made while the screen is
        // visible are written back.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The summary is refreshed from the new index as well as saved, using "1" when the key is
        // missing.
        if (key.equals("pref_dftodlp")) {
            SettingsAjouter.saveSetting(1, "MOMENT_PAR_DEFAUT", String.valueOf(sharedPreferences.getString(key, "1")));
            int dftodlp_id = Integer.parseInt(sharedPreferences.getString(key, "1"));
            List<String> dftodlp = Arrays.asList(getResources().getStringArray(R.array.dftodlpdvl));
            findPreference(key).setSummary(dftodlp.get(dftodlp_id));
        }

        if (key.equals("pre_remplir_le_poids")) {
            SettingsAjouter.saveSetting(1, "PRE_REMPLIR_LE_POIDS", String.valueOf(sharedPreferences.getBoolean(key, true)));

        }

        if (key.equals("pref_dftod")) {
            SettingsAjouter.saveSetting(1, "MOMENT_DE_LA_JOURNEE", String.valueOf(sharedPreferences.getBoolean(key, true)));
        }

        if (key.equals("pref_dfr")) {
            SettingsAjouter.saveSetting(1, "EVALUATION", String.valueOf(sharedPreferences.getBoolean(key, true)));
        }

        if (key.equals("pref_dfn")) {
            SettingsAjouter.saveSetting(1, "COMMENTAIRE", String.valueOf(sharedPreferences.getBoolean(key, true)));
        }
    }
}
