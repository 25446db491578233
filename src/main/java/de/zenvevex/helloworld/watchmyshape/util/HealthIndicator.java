/*
 * Maps a BMI value or a body-fat percentage to a pair of resource ids, a color and a label, for
 * display. Each category method starts from the default pink/undefined indicator and overwrites it
 * from whichever range matches, so values that match no range keep the default. Body-fat ranges
 * depend on gender and on an age that ageInYears derives from a date, throwing FutureDateException
 * for dates after now.
 */
package de.zenvevex.helloworld.watchmyshape.util;

import de.zenvevex.helloworld.watchmyshape.FutureDateException;
import de.zenvevex.helloworld.watchmyshape.R;

import java.util.Calendar;
import java.util.Date;

public class HealthIndicator {

    public int colorRes;
    public int labelRes;

    /**
     * These defaults are what callers get when no range applies, such as a NaN BMI or an age
     * outside the table.
     */
    public HealthIndicator() {
        this.colorRes = R.color.wms_pink;
        this.labelRes = R.string.undefined;
    }

    public static int bmiColor(float bmi) {
        return bmiCategory(bmi).colorRes;
    }

    /**
     * The ranges don't overlap: 18.5 and 25 both count as normal, 25.1 and 30 as pre-obesity, and
     * 30.1 as first-degree obesity. NaN fails every comparison and keeps the default.
     */
    public static HealthIndicator bmiCategory(float bmi) {
        HealthIndicator category = new HealthIndicator();

        if (bmi < 16) {
            category.colorRes = android.R.color.holo_blue_dark;
            category.labelRes = R.string.bmi_info_heavily_underweight;
        }

        if (bmi >= 16 && bmi < 17) {
            category.colorRes = android.R.color.holo_blue_light;
            category.labelRes = R.string.bmi_info_moderately_underweight;
        }

        if (bmi >= 17 && bmi < 18.5) {
            category.colorRes = android.R.color.holo_blue_bright;
            category.labelRes = R.string.bmi_info_slightly_underweight;
        }

        if (bmi >= 18.5 && bmi <= 25) {
            category.colorRes = android.R.color.holo_green_light;
            category.labelRes = R.string.bmi_info_normal_weight;
        }

        if (bmi > 25 && bmi <= 30) {
            category.colorRes = android.R.color.holo_orange_light;
            category.labelRes = R.string.bmi_info_pre_obesity;
        }

        if (bmi > 30 && bmi <= 35) {
            category.colorRes = android.R.color.holo_orange_dark;
            category.labelRes = R.string.bmi_info_obesity_first_degree;
        }

        if (bmi > 35 && bmi <= 40) {
            category.colorRes = android.R.color.holo_red_light;
            category.labelRes = R.string.bmi_info_obesity_second_degree;
        }

        if (bmi > 40) {
            category.colorRes = android.R.color.holo_red_dark;
            category.labelRes = R.string.bmi_info_obesity_third_degree;
        }

        return category;
    }

    /**
     * The date is turned into an age in whole years before the lookup, so a date later than now
     * throws before any category is chosen.
     */
    public static int bodyFatColor(float bodyFat, String gender, Date date) throws FutureDateException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        HealthIndicator category = bodyFatCategory(bodyFat, gender, ageInYears(cal));
        return category.colorRes;
    }

    @SuppressWarnings("SameParameterValue")
    public static HealthIndicator bodyFatCategory(float bodyFat, String gender, int ageYears) {
        HealthIndicator category = new HealthIndicator();

        float lowerLimit = 0;
        float normalLimit = 0;
        float upperLimit = 0;

        // Male limits (low, normal, high) per age group:
        float[][] male_limits = {
                new float[]{8, 20, 25},  // 20-39
                new float[]{11, 22, 28}, // 40-59
                new float[]{13, 25, 30}  // 60-79
        };

        // Female limits (low, normal, high) per age group:
        float[][] female_limits = {
                new float[]{21, 33, 39},  // 20-39
                new float[]{23, 34, 40},  // 40-59
                new float[]{24, 36, 42}   // 60-79
        };

        if (20 <= ageYears && ageYears <= 39) {
            // The comparison is exact and case-sensitive: any gender string other than "male",
            // such as "Male", selects the female row.
            if (gender.equals("male")) {
                lowerLimit = male_limits[0][0];
                normalLimit = male_limits[0][1];
                upperLimit = male_limits[0][2];
            } else {
                lowerLimit = female_limits[0][0];
                normalLimit = female_limits[0][1];
                upperLimit = female_limits[0][2];
            }
        }

        if (40 <= ageYears && ageYears<= 59) {
            if (gender.equals("male")) {
                lowerLimit = male_limits[1][0];
                normalLimit = male_limits[1][1];
                upperLimit = male_limits[1][2];
            } else {
                lowerLimit = female_limits[1][0];
                normalLimit = female_limits[1][1];
                upperLimit = female_limits[1][2];
            }
        }

        if (60 <= ageYears && ageYears <= 79) {
            if (gender.equals("male")) {
                lowerLimit = male_limits[2][0];
                normalLimit = male_limits[2][1];
                upperLimit = male_limits[2][2];
            } else {
                lowerLimit = female_limits[2][0];
                normalLimit = female_limits[2][1];
                upperLimit = female_limits[2][2];
            }
        }

        // The table covers ages 20 to 79 only; other ages stay undefined.
        if (upperLimit == 0) {
            return category;
        }

        // A body fat of 0 or less, such as the -1 that estimateBodyFat returns when it has no
        // estimate, matches no range and stays undefined, because every lower limit in the table
        // is positive.
        if (0 < bodyFat && bodyFat< lowerLimit) {
            category.colorRes = android.R.color.holo_blue_light;
            category.labelRes = R.string.bfp_low;
        }

        if (bodyFat >= lowerLimit && bodyFat < normalLimit) {
            category.colorRes = android.R.color.holo_green_light;
            category.labelRes = R.string.bfp_normal;
        }

        // Example: a male aged 45 gets limits 11, 22 and 28; a body fat of 25 is at least 22 and
        // below 28, so it is labeled high.
        if (bodyFat >= normalLimit && bodyFat < upperLimit) {
            category.colorRes = android.R.color.holo_orange_light;
            category.labelRes = R.string.bfp_high;
        }

        if (bodyFat >= upperLimit) {
            category.colorRes = android.R.color.holo_red_light;
            category.labelRes = R.string.bfp_very_high;
        }

        return category;
    }

    /**
     * Counts completed years from the date to now, subtracting one when this year's anniversary is
     * still ahead. Example: a year difference of 24, the same month, today the 10th and the date
     * the 15th, gives 23; a later month in the date also gives 23.
     */
    public static int ageInYears(Calendar date) throws FutureDateException {
        Calendar now = Calendar.getInstance();
        // Throws for any instant after now, including later today, because before() compares full
        // times.
        if (now.before(date)) {
            throw new FutureDateException();
        }

        int diff = (now.get(Calendar.YEAR) - date.get(Calendar.YEAR));
        if (now.get(Calendar.MONTH) == date.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) < date.get(Calendar.DAY_OF_MONTH)) {
            diff--;
        }
        else if (now.get(Calendar.MONTH) < date.get(Calendar.MONTH)) {
            diff--;
        }
        return diff;
    }

}
