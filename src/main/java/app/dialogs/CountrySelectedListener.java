/*
 * Handles a country pick in the profile spinner. When the chosen name differs from the player's
 * stored country, it updates the Opponent, persists the online info and refreshes the country
 * label in the profile dialog.
 */
package app.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.TreeMap;

import app.ads2.AppSettings;
import app.ads2.CountryList;
import app.opponent.Opponent;
import elmelio.icheckers.R;

public final class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
    public final Opponent info;
    public final ProfileDialog dialog;

    public CountrySelectedListener(final Opponent info, final ProfileDialog dialog) {
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String newCountry = (String) CountryList.getCountryNames().get(pos);
        // Reselecting the country already stored does nothing, so no save or relabel happens.
        if (!info.country.equals(newCountry)) {
            info.country = newCountry;
            AppSettings.dialogCache.saveOnlineInfo();

            TextView country = (TextView) dialog.findViewById(R.id.country);
            String countryName = info.country;
            // If the stored name is a key in the sorted index, the label shows the mapped value;
            // otherwise it shows the raw name.
            if (((TreeMap) CountryList.countries.sortedIndex).containsKey(countryName)) {
                countryName = (String) ((TreeMap) CountryList.countries.sortedIndex).get(countryName);
            }
            country.setText(countryName);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
