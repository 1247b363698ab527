package Dorvanix;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Works out how many day labels fit across a curve and configures a GraphModel for a zoom scale.
 * lastScale keeps the last scale used.
 */
public class AxisCalculator {

    double lastScale = 1;

    /**
     * Compute the maximum number of day labels that fit in the curve width.
     *
     * @param ranges     the ranges (from, to, centerFrom, centerTo)
     * @param curve      the curve where the axis will be
     * @param definition the rendering definition to use
     * @return the maximum number of labels
     */
    public double computeMaxLabels(List ranges, Curve curve,
                                   GraphDefinition definition) {
        //on cherche le nombre de pixels dans la courbe (largeur)
        //on va prendre la date la plus longue que l'on puisse avoir
        Calendar calendar = null;
        SimpleDateFormat sdf = null;

        int top = curve.getIndex();
        int left = definition.margins.getLeft();
        int bottom = definition.margins.getBottom();
        int right = definition.margins.getRight();

        int width = definition.size.getWidth() - left - right;

        double from = (Double) ranges.get(0);
        double to = (Double) ranges.get(1);
        double centerFrom = (Double) ranges.get(2);
        double centerTo = (Double) ranges.get(3);

        // A zero data span is widened to 1 ms, and a zero centre span to 2 (one on each side), so
        // later divisions never divide by zero.
        if (to - from == 0) {
            to = from + 1;
        }

        if (centerTo - centerFrom == 0) {
            centerFrom = centerFrom - 1;
            centerTo = centerTo + 1;
        }

        // The width of today's day, formatted as "dd", stands for the width of every day label.
        calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd");
        String sampleDate = sdf.format(calendar.getTime());
        // 2*sdf.format(calendar.getTime()) pour espacer de façon à ce qu'il y ai au moins un intervalle entre chaque date

        double nbrLabelsMax = Math.floor(width / (definition.axisStyle.getTextPaint().measureText(sampleDate)*2));
        return nbrLabelsMax;

    }



    public GraphModel buildScaledModel(double scale, List ranges, Curve curve,
                                       GraphDefinition definition, double scaleY) {
        GraphModel graphModel;
        // A scale of 0 falls back to buildFittedModel, which derives the scale from the width.
        if (scale == 0) {
            return buildFittedModel(ranges, curve, definition, scaleY);
        } else {
            // on connait la largeur du graphique
            // en pixels la hauteur !
            int top = curve.getIndex();
            int left = definition.margins.getLeft();
            int bottom = definition.margins.getBottom();
            int right = definition.margins.getRight();

            //on crée un modèle
            graphModel = new GraphModel(top, definition);

            // on calcule la largeur et la hauteur des courbes
            int height = definition.size.getHeight() - top - bottom;
            int width = definition.size.getWidth() - left - right;

            // calcul des précentages des Left et Bottom
            // en fonction de la date
            double from = (Double) ranges.get(0);
            double to = (Double) ranges.get(1);
            double centerFrom = (Double) ranges.get(2);
            double centerTo = (Double) ranges.get(3);
            if (to - from == 0) {
                to = from + 1;
            }

            if (centerTo - centerFrom == 0) {
                centerFrom = centerFrom - 1;
                centerTo = centerTo + 1;
            }

            //  on calcule l'échelle
            double range = scale * DateUtils.DAY_IN_MILLIS; // scale jours en millisecondes
            lastScale = scale;

            // Fraction of the scale window that the data span covers. For example, 3.5 days in a
            // 7-day scale gives 0.5.
            double scaleX = (to - from) / range;
            // Integer division, so a height of 301 gives 150.
            double middleY = height / 2;
            // Always negative, and further from zero as scaleX shrinks. For example, 0.5
            // gives -0.06.
            double startValue = 0.0 - 0.03 * (1.0 / scaleX);
            // A scale of exactly 1 uses fixed values whatever the span.
            if (scale == 1) {
                graphModel.configure(-0.03, 0,
                        0.5f, height / 2,
                        0.94, scaleY);
            } else if (scaleX < 0.94) {
                graphModel.configure(
                        startValue, 0,
                        0.5f, middleY,
                        scaleX, scaleY);
            } else {
                // At 0.94 or more, the model is anchored at x = width instead of 0.
                graphModel.configure(1 - startValue, width,
                        0.5f, middleY, scaleX, scaleY);
            }
        }
        return graphModel;
    }

    public GraphModel buildFittedModel(List ranges, Curve curve,
                                       GraphDefinition definition, double scaleY) {
        GraphModel graphModel;

        // on connait la largeur du graphique
        // en pixels la hauteur !
        int top = curve.getIndex();
        int left = definition.margins.getLeft();
        int bottom = definition.margins.getBottom();
        int right = definition.margins.getRight();

        //on crée un modèle
        graphModel = new GraphModel(top, definition);

        // on calcule la largeur et la hauteur des courbes
        int height = definition.size.getHeight() - top - bottom;
        int width = definition.size.getWidth() - left - right;

        // calcul des précentages des Left et Bottom
        // en fonction de la date
        double from = (Double) ranges.get(0);
        double to = (Double) ranges.get(1);
        double centerFrom = (Double) ranges.get(2);
        double centerTo = (Double) ranges.get(3);
        if (to - from == 0) {
            to = from + 1;
        }

        if (centerTo - centerFrom == 0) {
            centerFrom = centerFrom - 1;
            centerTo = centerTo + 1;
        }

        Calendar calendar = null;
        SimpleDateFormat sdf = null;
        calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd");
        String sampleDate = sdf.format(calendar.getTime());
        // 2*sdf.format(calendar.getTime()) pour espacer de façon à ce qu'il y ai au moins un intervalle entre chaque date

        //on veut unmaximum de labels dans le calendrier
        double nbJours = Math.floor(width / (definition.axisStyle.getTextPaint().measureText(sampleDate)*2));
        // The number of label slots becomes the scale in days, so each label slot stands for one
        // day.
        double scale = nbJours;
        lastScale = scale;

        //  on calcule l'échelle
        double range =  scale * DateUtils.DAY_IN_MILLIS;
        double scaleX = (to - from) / range;

        double middleY = height / 2;

        double startValue = 0.0 - 0.03 * (1.0 / scaleX);
        if (scaleX < 0.94) {
            graphModel.configure(
                    startValue, 0,
                    0.5f, middleY,
                    scaleX, scaleY);
        } else {
            graphModel.configure(1 - startValue, width,
                    0.5f, middleY, scaleX, scaleY);
        }
        return graphModel;
    }

    /**
     * Computes the hour and year rates of the x axis.
     *
     * @param ranges     the ranges (from, to, centerFrom, centerTo)
     * @param curve      the curve where the axis will be
     * @param definition the rendering definition to use
     * @return the list of rates
     */
    public List computeRates(List ranges, Curve curve, GraphDefinition definition) {

        List rates = new ArrayList();
        // on connait la largeur du graphique
        // en pixels la hauteur !
        int top = curve.getIndex();
        int left = definition.margins.getLeft();
        int bottom = definition.margins.getBottom();
        int right = definition.margins.getRight();

        //on crée un modèle
        new GraphModel(top, definition);

        // on calcule la largeur et la hauteur des courbes
        int height = definition.size.getHeight() - top - bottom;
        int width = definition.size.getWidth() - left - right;

        // calcul des précentages des Left et Bottom
        // en fonction de la date
        double from = (Double) ranges.get(0);
        double to = (Double) ranges.get(1);
        double centerFrom = (Double) ranges.get(2);
        double centerTo = (Double) ranges.get(3);
        if (to - from == 0) {
            to = from + 1;
        }

        if (centerTo - centerFrom == 0) {
            centerFrom = centerFrom - 1;
            centerTo = centerTo + 1;
        }

        // Data span in milliseconds.
        double range = to - from;

        double unit;

        Calendar calendar = null;
        SimpleDateFormat sdf = null;

        calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("d");
        String sampleDate = sdf.format(calendar.getTime());

        // nombre de libellés de jour qui tiennent dans la largeur
        double hour = (width / (definition.axisStyle.getTextPaint()
                .measureText(sampleDate) * 3.0));
        unit = (range / (hour * DateUtils.HOUR_IN_MILLIS));

        rates.add(unit);

        // The second rate divides the span by the count of four-digit labels that fit, times a
        // fixed factor.
        unit = (range / ((double) width / definition.axisStyle
                .getTextPaint().measureText("2000") * 28944000000L));
        rates.add(unit);

        return rates;

    }

}
