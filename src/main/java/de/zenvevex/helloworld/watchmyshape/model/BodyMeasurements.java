package de.zenvevex.helloworld.watchmyshape.model;

import android.database.Cursor;

import de.zenvevex.helloworld.watchmyshape.fragment.NewShapeItemFragment;

import java.util.Calendar;

/**
 * Keeps measurements in metric units.
 * Converts (back) to imperial units if necessary.
 * Calculates B.M.I. and body fat.
 */
public class BodyMeasurements {

    private double weight, bust, waist, hip, neck;
    private Calendar date;

    /**
     * You should consider using
     * the {@link BodyMeasurements#BodyMeasurements(Cursor cursor)}
     * constructor to instantiate measurements from the database.
     *
     * @param weight in kg, or lb for imperial units
     * @param bust   in cm, or inches for imperial units
     * @param waist  in cm, or inches for imperial units
     * @param hip    in cm, or inches for imperial units
     * @param neck   in cm, or inches for imperial units
     * @throws NumberFormatException if a value is NaN
     */
    public BodyMeasurements(double weight, double bust, double waist, double hip, double neck, String units, Long timestamp) throws NumberFormatException {
        if (Double.isNaN(weight) || Double.isNaN(bust) || Double.isNaN(waist) || Double.isNaN(hip) || Double.isNaN(neck)) {
            throw new NumberFormatException();
        }
        switch (units) {
            case "imperial":
                this.weight = lbToKg(weight);
                this.bust = inchesToCm(bust);
                this.waist = inchesToCm(waist);
                this.hip = inchesToCm(hip);
                this.neck = inchesToCm(neck);
                break;
            case "metric":
            default:
                this.weight = weight;
                this.bust = bust;
                this.waist = waist;
                this.hip = hip;
                this.neck = neck;
        }
        this.date = Calendar.getInstance();
        this.date.setTimeInMillis(timestamp);
    }

    public BodyMeasurements(Cursor cursor) {
        this(
            cursor.getDouble(cursor.getColumnIndex("weight")),
            cursor.getDouble(cursor.getColumnIndex("bust")),
            cursor.getDouble(cursor.getColumnIndex("waist")),
            cursor.getDouble(cursor.getColumnIndex("hip")),
            cursor.getDouble(cursor.getColumnIndex("neck")),
            "metric",
            cursor.getLong(cursor.getColumnIndex("date")));
    }

    /**
     * pounds to kilogram conversion
     *
     * @param lb value in pounds
     * @return the given value in kg
     */
    public static double lbToKg(double lb) {
        final double kgLbRatio = 2.20462262;
        return lb / kgLbRatio;
    }

    /**
     * kilogram to pounds conversion
     *
     * @param kg value in kilograms
     * @return the given value in pounds
     */
    public static double kgToLb(double kg) {
        final double kgLbRatio = 2.20462262;
        return kgLbRatio * kg;
    }


    /**
     * inches to centimetres conversion
     *
     * @param inches value in inches
     * @return the given value in centimetres
     */
    public static double inchesToCm(double inches) {
        final double in2cm = 2.54;  // official value
        return inches * in2cm;
    }

    public static double cmToInches(double cm) {
        final double in2cm = 2.54;  // official value
        return cm / in2cm;
    }

    /**
     * rounds a double to the first position behind the comma.
     *
     * @param d a double to be rounded
     * @return rounded double
     */
    public static double round1(double d) {
        d *= 10;
        d = Math.round(d);
        d /= 10;
        return d;
    }

    /**
     * This is the body mass index formula.
     * <p>
     * To calculate the index correctly,
     * metric units are necessary, which the function provides.
     * </p>
     *
     * @param height Height in cm or inches
     * @param weight Weight in kg
     * @param units  Whether the height is in cm or inches
     * @return double - a body mass index
     */
    public static double calculateBmi(double height, double weight, String units) {
        if (units.equalsIgnoreCase("imperial")) {
            height = inchesToCm(height);
        }
        height = height / 100;  // BMI formula usually demands metres
        double bmi = weight / height / height;
        return round1(bmi);
    }

    /**
     * estimateBodyFat()
     * <p>
     * Estimates body fat with a logarithmic formula
     * from height and circumference measurements.
     * </p>
     * <p>
     * This version uses centimetres only.
     * </p>
     *
     * @param height The height of the subject, measured in whatever units are used in units.
     * @param waist  The narrowest part of the subject's torso, below the rib cage.
     * @param neck   A point below the larynx on the subject, perpendicular to the long axis of the neck.
     * @param hip    Usually the widest part of the buttocks (in women)
     * @param gender The subject's gender, either male or female (case insensitive comparison is used)
     * @param units  Whether the measurements are metric or imperial.
     * @return Estimated body fat in percent of weight, or -1 if the estimate is not positive.
     */
    public static double estimateBodyFat(
            double height, double waist, double neck, double hip,
            String gender, String units) {
        if (units.equalsIgnoreCase("imperial"))
            height = inchesToCm(height);

        double bodyFat;
        if (gender.equalsIgnoreCase("male"))
            bodyFat = 86.010f * Math.log10(waist - neck)
                    - 70.041f * Math.log10(height) + 30.29521f;
        else
            bodyFat = 163.205f * Math.log10(waist + hip - neck)
                    - 97.684f * Math.log10(height) - 104.91211f;

        // NaN, from the logarithm of a non-positive length, is not positive either.
        if (!(bodyFat > 0)) return -1.0;
        else return round1(bodyFat);
    }

    /**
     * The unit-aware form of {@link #estimateBodyFat}: with imperial units the circumferences are
     * converted from inches to centimetres first (estimateBodyFat converts the height itself).
     */
    public static double calculateBodyFat(
            double height, double waist, double neck, double hip,
            String gender, String units) {
        if (units.equalsIgnoreCase("imperial")) {
            waist = inchesToCm(waist);
            neck = inchesToCm(neck);
            hip = inchesToCm(hip);
        }
        return estimateBodyFat(height, waist, neck, hip, gender, units);
    }

    private double bmiFromHeight(double height, String units) {
        return calculateBmi(height, weight, units);
    }

    private double bodyFatFromMeasures(double height, String gender, String units) {
        return estimateBodyFat(height, waist, neck, hip, gender, units);
    }

    public Calendar getDate() {
        NewShapeItemFragment.clearTime(date);
        return date;
    }

    public double getWeight() {
        return round1(weight);
    }

    public double getBust() {
        return bust;
    }

    public double getWaist() {
        return waist;
    }

    public double getHip() {
        return hip;
    }

    public double getNeck() {
        return neck;
    }

    // neat little wrapper functions
    public double bmi(double height, String units) {
        return bmiFromHeight(height, units);
    }

    public double bodyFat(double height, String gender, String units) {
        return bodyFatFromMeasures(height, gender, units);
    }
}
