/*
 * Paints the chart's backdrop layers on an Android Canvas. drawBackground fills the whole graph
 * size with backgroundColor, drawPlotArea fills the plot rectangle with the curve paint's color,
 * and drawBorder lays backgroundColor bands around the plot. Each method works out the plot
 * geometry from the definition's margins and size, using the curve index as the top edge, then
 * draws and returns the same canvas it was given.
 */
package Dorvanix;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class BackgroundPainter {

    /**
     * Opaque ARGB value used as both gradient stops in drawBackground and drawBorder, so changing
     * it recolors both.
     */
    public int backgroundColor = 0xFFF6F6F6; //  interface background color


    public Canvas drawBackground(Canvas qCanvas, Curve curve, GraphDefinition graphDefinition) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        RectF r = new RectF(0, 0, graphDefinition.size.getWidth(), graphDefinition.size.getHeight());

        // Both stops are the same color, so the gradient paints a uniform fill over the full graph
        // size.
        LinearGradient backgr = new LinearGradient(0, 0, 0, graphDefinition.size.getHeight(),
                backgroundColor,
                backgroundColor,
                Shader.TileMode.CLAMP);

        paint.setShader(backgr);

        qCanvas.drawRect(r, paint);
        return qCanvas;
    }

    public Canvas drawPlotArea(Canvas qCanvas, Curve curve, GraphDefinition graphDefinition) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The fill color comes from the curve's own Paint, which Curve's constructor sets to
        // white.
        LinearGradient backgr = new LinearGradient(0, 0, 0, graphDefinition.size.getHeight(),
                curve.getPaint().getColor(),
                curve.getPaint().getColor(),
                Shader.TileMode.CLAMP);

        paint.setShader(backgr);

        // For example, a 500x400 size, left 40, right 20, index 30 and bottom 50 give a plot
        // rectangle from (40,30) to (480,350).
        int top = curve.getIndex();
        int left = graphDefinition.margins.getLeft();
        int bottom = graphDefinition.margins.getBottom();
        int right = graphDefinition.margins.getRight();
        int height = graphDefinition.size.getHeight() - top - bottom;
        int width = graphDefinition.size.getWidth() - left - right;

        qCanvas.drawRect(left, top, left + width, top + height, paint);
        return qCanvas;
    }

    public Canvas drawBorder(Canvas qCanvas, Curve curve, GraphDefinition graphDefinition) {
        int top = curve.getIndex();
        int left = graphDefinition.margins.getLeft();
        int bottom = graphDefinition.margins.getBottom();
        int right = graphDefinition.margins.getRight();
        int height = graphDefinition.size.getHeight() - top - bottom;
        int width = graphDefinition.size.getWidth() - left - right;

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        RectF r = new RectF(0, 0, graphDefinition.size.getWidth(), graphDefinition.size.getHeight());

        LinearGradient backgr = new LinearGradient(0, 0, 0, graphDefinition.size.getHeight(),
                backgroundColor,
                backgroundColor,
                Shader.TileMode.CLAMP);
        paint.setShader(backgr);

        // Side borders
        qCanvas.drawRect(1 + left + width, top + bottom, left + width + right, -height, paint);
        // The left band stops one pixel before the plot's left edge, and the right band above
        // starts one pixel past its right edge.
        qCanvas.drawRect(0, top + bottom, left - 1, -height, paint);

        // Top and bottom borders
        qCanvas.drawRect(0, -height, left + width + right, -height + top, paint);
        // This band spans the full width between y = top and y = top + bottom.
        qCanvas.drawRect(0, top + bottom, left + width + right, top, paint);

        return qCanvas;
    }

}
