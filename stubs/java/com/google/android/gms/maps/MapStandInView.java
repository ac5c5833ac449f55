// Stand-in for Google Maps (play-services-maps): the view of the stand-in map. It draws the lines
// and markers of its GoogleMap on a plain background (no map tiles) and shows the info window of a
// tapped marker.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;

final class MapStandInView extends FrameLayout {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    MapStandInView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        this.density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setBackgroundColor(0xffe8e4dc);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : new ArrayList<>(map.polylines)) {
            if (!line.isVisible()) {
                continue;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Path path = new Path();
            for (LatLng point : line.getPoints()) {
                Point at = projection.toScreenLocation(point);
                if (path.isEmpty()) {
                    path.moveTo(at.x, at.y);
                } else {
                    path.lineTo(at.x, at.y);
                }
            }
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density);
        for (Marker marker : new ArrayList<>(map.markers)) {
            if (!marker.isVisible()) {
                continue;
            }
            Point at = projection.toScreenLocation(marker.getPosition());
            paint.setColor(0xffd93025);
            canvas.drawCircle(at.x, at.y, 6 * density, paint);
            if (marker.getTitle() != null) {
                paint.setColor(0xff202124);
                canvas.drawText(marker.getTitle(), at.x + 9 * density, at.y + 4 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            Marker marker = map.markerAt(event.getX(), event.getY(), 24 * density);
            if (marker != null) {
                marker.showInfoWindow();
            } else {
                map.hideInfoWindow();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
