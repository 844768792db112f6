/*
 * Shows the preferences from R.xml.preferences, fills the state choice from the question bank at
 * run time, and passes each license change on to GlobalHelper.
 */
package com.bridemex.drivingtest;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.bridemex.driversedfreemium.R;

import java.util.ArrayList;

import data.QuestionRepository;
import data.StateInfo;

/**
 * The settings that PreferencesManager reads. The state is stored as its position in getStates().
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        // On re-creation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);

            // States are read from the bank each time the fragment is created, so the entries
            // match its current "states" list.
            ArrayList<StateInfo> states = QuestionRepository.getStates();
            String[] names = new String[states.size()];
            String[] positions = new String[states.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = states.get(i).name;
                // Each value is the index as a string: with states A and B, choosing B saves "1".
                positions[i] = String.valueOf(i);
            }
            // The cast needs the XML to declare this key as a ListPreference, or the cast fails.
            ListPreference state = (ListPreference) findPreference("pref_key_change_state");
            state.setEntries(names);
            state.setEntryValues(positions);

            // Returning true lets the preference store the new value after GlobalHelper has
            // already been told of it.
            findPreference("pref_key_select_permission").setOnPreferenceChangeListener((preference, value) -> {
                GlobalHelper.setPermission((String) value);
                return true;
            });
        }
    }
}
