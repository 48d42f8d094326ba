// Stand-in for the ImageBadgeView library (not served by Maven Central): an ImageView that draws
// the badge count in a red circle at its top right corner; a count of 0 draws nothing.
package ru.nikartm.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageBadgeView extends ImageView {
    private int badgeValue;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBadgeValue(int badgeValue) {
        this.badgeValue = badgeValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeValue == 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        paint.setColor(Color.RED);
        canvas.drawCircle(getWidth() - radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 1.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(badgeValue), getWidth() - radius, radius * 1.4f, paint);
    }
}
