/*
 * Helpers for composing a share text and for flagging empty input fields.
 */
package de.zenvevex.helloworld.watchmyshape.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.EditText;

import de.zenvevex.helloworld.watchmyshape.R;

import java.util.ArrayList;

public class ShareHelper {

    public static String shareMessage(
            Context context, double weight, double bmi, double bodyFat, String units) {
        // Arguments go into the share_message format in the order weight, units, body fat, BMI, so
        // its placeholders must follow that order.
        return context.getString(R.string.share_message, weight, units,
                bodyFat, bmi);
    }

    public static boolean markEmptyFields(ArrayList<EditText> fields, Resources res) {
        boolean error = false;
        // Every empty field is flagged, not only the first; whitespace counts as content. An empty
        // list returns false.
        for (EditText e : fields) {
            if (e.getText().toString().length() == 0) {
                error = true;
                e.setError(res.getString(R.string.must_not_be_empty));
            }
        }
        return error;
    }

}
