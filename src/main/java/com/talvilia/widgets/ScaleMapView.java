/*
 * Overlays a route and facility pins on a zoomable image. Callers pass lists in image-pixel
 * coordinates through setPath and setPins, which only store the list and request a redraw. onDraw
 * converts every point to screen coordinates on each frame, so the overlay follows zoom and pan
 * with no work from callers. reset drops both lists.
 */
package com.talvilia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.talvilia.Model.MapPin;

import java.util.ArrayList;

/**
 * Zoomable venue map that draws a route and facility pins over the image. All points are in
 * source (image pixel) coordinates, so they stay in place while the map is zoomed and panned.
 */
public class ScaleMapView extends SubsamplingScaleImageView {
    /**
     * The list is kept as passed in, not copied, so changes to the caller's list show on the next
     * redraw.
     */
    private ArrayList<PointF> sPath;
    private ArrayList<MapPin> pins;
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Pin colours by MapPin id (facility type 0, 1, 2).
     */
    private static final int[] PIN_COLOURS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047};

    public ScaleMapView(Context context) {
        this(context, null);
    }

    public ScaleMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setColor(0xCC1565C0);
        pinPaint.setStyle(Paint.Style.FILL);
        pinBorderPaint.setStyle(Paint.Style.STROKE);
        pinBorderPaint.setStrokeWidth(2 * density);
        pinBorderPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Removes the route and the pins.
     */
    public void reset() {
        sPath = null;
        pins = null;
        invalidate();
    }

    public void setPath(ArrayList<PointF> sPath) {
        this.sPath = sPath;
        invalidate();
    }

    public void setPins(ArrayList<MapPin> pins) {
        this.pins = pins;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Overlays wait until the image reports ready, because the source-to-view conversion
        // depends on the image's current scale and offset.
        if (!isReady()) {
            return;
        }
        // A route needs at least two points; a single point draws nothing.
        if (sPath != null && sPath.size() > 1) {
            Path path = new Path();
            PointF vPoint = sourceToViewCoord(sPath.get(0));
            path.moveTo(vPoint.x, vPoint.y);
            for (int i = 1; i < sPath.size(); i++) {
                vPoint = sourceToViewCoord(sPath.get(i));
                path.lineTo(vPoint.x, vPoint.y);
            }
            // The line width grows with zoom but never drops below 3dp. At density 2, scale 0.25
            // gives max(6, 3)=6px and scale 2 gives 24px.
            pathPaint.setStrokeWidth(Math.max(3 * density, 12 * getScale()));
            canvas.drawPath(path, pathPaint);
        }
        if (pins != null) {
            // Pins keep a fixed 7dp radius at every zoom level, unlike the route.
            float radius = 7 * density;
            for (MapPin pin : pins) {
                PointF vPin = sourceToViewCoord(pin.getPoint());
                int id = pin.getId();
                // An id outside the colour table falls back to the first colour; for example, id 5
                // or -1 uses index 0.
                pinPaint.setColor(PIN_COLOURS[id >= 0 && id < PIN_COLOURS.length ? id : 0]);
                canvas.drawCircle(vPin.x, vPin.y, radius, pinPaint);
                // The border ring is drawn after the fill so it sits on top of it.
                canvas.drawCircle(vPin.x, vPin.y, radius, pinBorderPaint);
            }
        }
    }
}
