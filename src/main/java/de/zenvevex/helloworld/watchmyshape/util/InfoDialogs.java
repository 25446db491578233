/*
 * Shows cancelable info dialogs about body-fat and BMI categories, each built from a layout
 * inflated with the given view's context and themed with the app theme.
 */
package de.zenvevex.helloworld.watchmyshape.util;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import de.zenvevex.helloworld.watchmyshape.R;

public class InfoDialogs {

    public static void showBfpInfobox(View itemView) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(itemView.getContext());
        // A missing preference counts as male; any stored value other than exactly "male" shows
        // the female title and layout.
        String gender = prefs.getString("gender_list", "male");

        // Wrapping the view's context applies AppTheme to the dialog.
        AlertDialog.Builder infobox_bfp_builder =
                new AlertDialog.Builder(new ContextThemeWrapper(itemView.getContext(), R.style.AppTheme));
        infobox_bfp_builder.setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

        View bfp_info;
        if (gender.equals("male")) {
            infobox_bfp_builder.setTitle(R.string.bfp_info_title_male);
            // Inflated with no parent because setView makes the dialog the container of this view.
            bfp_info = inflater.inflate(R.layout.infobox_bodyfat_male, null);
        } else {
            infobox_bfp_builder.setTitle(R.string.bfp_info_title_female);
            bfp_info = inflater.inflate(R.layout.infobox_bodyfat_female, null);
        }
        infobox_bfp_builder.setView(bfp_info);

        // show() creates and displays the dialog in one step; nothing is returned, so callers
        // can't dismiss it themselves.
        infobox_bfp_builder.show();
    }

    public static void showBmiInfobox(View itemView) {
        AlertDialog.Builder infobox_bmi_builder =
                new AlertDialog.Builder(new ContextThemeWrapper(itemView.getContext(), R.style.AppTheme));
        infobox_bmi_builder.setCancelable(true);
        infobox_bmi_builder.setTitle(R.string.bmi_info_title);

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        View bmi_info = inflater.inflate(R.layout.infobox_bmi, null);
        infobox_bmi_builder.setView(bmi_info);

        infobox_bmi_builder.show();
    }

}
