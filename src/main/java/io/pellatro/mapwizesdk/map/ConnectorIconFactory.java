package io.pellatro.mapwizesdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.Nullable;

/**
 * Draws the badge shown where a route changes floor: a round badge with an up or down arrow and
 * the other floor's number, solid when it leads to the next floor and outlined when it is where the
 * route came from.
 */
class ConnectorIconFactory {

    static Bitmap create(Context context, boolean towardsNextFloor, @Nullable Double floor, boolean isUp, @Nullable String connectorType) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (32 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int color = Color.rgb(0xC5, 0x15, 0x86);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(towardsNextFloor ? color : Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - density, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - density, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(towardsNextFloor ? Color.WHITE : color);
        float arrow = size * 0.2f;
        float left = size / 2f - arrow / 2, base = isUp ? size * 0.35f : size * 0.15f, tip = isUp ? size * 0.15f : size * 0.35f;
        Path path = new Path();
        path.moveTo(left, base);
        path.lineTo(left + arrow, base);
        path.lineTo(left + arrow / 2, tip);
        path.close();
        canvas.drawPath(path, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        String label = floor == null ? "" : (floor == Math.floor(floor) ? String.valueOf(floor.intValue()) : String.valueOf(floor));
        canvas.drawText(label, size / 2f, size * 0.75f, paint);
        return bitmap;
    }
}
