/*
 * Sets a preference's summary to show its new value and always accepts the change.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.RingtonePreference;
import android.text.TextUtils;

final class PreferenceSummaryListener implements
		Preference.OnPreferenceChangeListener {
	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		String stringValue = value.toString();
		// A list shows the display entry for the stored value; a value found at index 1 shows
		// entries[1]. An unknown value gives index -1 and clears the summary.
		if (preference instanceof ListPreference) {
			ListPreference listPreference = (ListPreference) preference;
			int prefIndex = listPreference.findIndexOfValue(stringValue);
			preference
					.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex]
							: null);

		} else if (preference instanceof RingtonePreference) {
			if (!TextUtils.isEmpty(stringValue)) {
				Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(),
						Uri.parse(stringValue));

				// A URI that resolves to no ringtone clears the summary.
				if (ringtone == null) {
					preference.setSummary(null);
				} else {
					preference.setSummary(ringtone.getTitle(preference.getContext()));
				}
			}
		} else if (!(preference instanceof CheckBoxPreference)) {
			preference.setSummary(stringValue);
		}
		return true;
	}
}
