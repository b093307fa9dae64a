/*
 * Custom view that draws a battery outline with a terminal nub and a fill bar. The bar's length
 * follows a 0-to-1 charge level set through setPower.
 */
package com.branobex.main.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池电量：外框加按电量填充的色块
 */
public class HwBattery extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float power = 1.0f;

    public HwBattery(Context context) {
        super(context);
    }

    public HwBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param power 电量 0~1
     */
    public void setPower(float power) {
        // Clamps the level to 0..1, so 1.5 draws full and -0.2 draws empty. invalidate then
        // schedules onDraw with the new level.
        this.power = Math.max(0f, Math.min(1f, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.DKGRAY);
        // The body takes the left 92% of the width, and the nub spans 30%-70% of the height at the
        // right edge.
        canvas.drawRect(1, 1, width * 0.92f, height - 1, paint);
        canvas.drawRect(width * 0.92f, height * 0.3f, width - 1, height * 0.7f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(power < 0.2f ? Color.RED : Color.rgb(0x2E, 0x9E, 0x44));
        // The fill sits 3px inside the body. With width 100 and power 0.5 it spans x 3 to
        // 3+(92-6)*0.5=46, and it turns red below 0.2.
        canvas.drawRect(3, 3, 3 + (width * 0.92f - 6) * power, height - 3, paint);
    }
}
