/*
 * Draws a dial, a colour plate and a pointer stacked at the view's centre, and turns the pointer
 * toward the point being touched. Touch down and move compute an angle from the touch position
 * relative to the centre recorded by the last onDraw, then redraw. Lifting the finger posts
 * REFRESH_ANGLE to the Handler given through setHandler, and the receiver reads the angle with
 * getPointerAngle. setColorPlate swaps the plate and pointer drawables between an RGB set and a
 * dimmer set. The view measures itself from the pointer's intrinsic size.
 */
package com.branobex.main.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branobex.main.R;

/**
 * 可交互的自定义调色盘
 */

@SuppressLint({"ClickableViewAccessibility", "Recycle"})
public class HwCustomLedDialView extends View implements View.OnTouchListener {

    // Used in onDraw to turn the radian angle into the degrees that Canvas.rotate expects.
    private static final double TWO_PI = Math.PI * 2;

    //wherever compute done ,need to refresh view
    private boolean mChanged = true;

    // Read once in the constructor from the pointer drawable and used by onMeasure; setColorPlate
    // does not update them.
    private int mPointerHeight;
    private int mPointerWidth;

    private Drawable mDial;
    private int mCenterX;
    private int mCenterY;
    private Drawable mPointerHand;

    // Pointer angle in radians, from 0 to 2π, set by computeAngle.
    private double mAngle;
    private Handler mHandler;
    private Drawable mColorPlate;
    public static final int REFRESH_ANGLE = 1;


    public HwCustomLedDialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.HwCustomLedDialView, defStyle, 0);
        // Attributes are read by index 0, 1 and 2 of the HwCustomLedDialView styleable, so the
        // order of its declaration matters here.
        mDial = a.getDrawable(0);
        mPointerHand = a.getDrawable(1);
        mColorPlate = a.getDrawable(2);
        a.recycle();
        if (attrs == null) {
            // made in code, without attributes: an empty dial, and the dimmer's plate and pointer
            // as setColorPlate(false) gives them
            mDial = new ColorDrawable(Color.TRANSPARENT);
            setColorPlate(false);
        }
        // The pointer drawable must exist at this point, whether it came from the XML attribute or
        // from setColorPlate, because its size is read here.
        mPointerHeight = mPointerHand.getIntrinsicHeight();
        mPointerWidth = mPointerHand.getIntrinsicWidth();
        setOnTouchListener(this);
    }

    public HwCustomLedDialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwCustomLedDialView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the scale below saves the canvas: it is restored to this count at the end
        final int saveCount = canvas.getSaveCount();

        // The flag is copied and then cleared, so drawable bounds are recomputed only on the first
        // frame after a change and reused on later frames.
        final boolean changed = mChanged;
        if (changed) {
            mChanged = false;
        }
        int availableWidth = getRight() - getLeft();
        int availableHeight = getBottom() - getTop();

        int x = availableWidth / 2;
        int y = availableHeight / 2;

        // Stored so that computeAngle measures touches from the same centre the drawables are
        // placed around.
        mCenterX = x;
        mCenterY = y;

        final Drawable dial = mDial;
        int w = dial.getIntrinsicWidth();
        int h = dial.getIntrinsicHeight();

        //scale everything down when the view is smaller than the dial
        if (availableWidth < w || availableHeight < h) {
            // For example, in a 200×300 view with a 400×400 dial, scale = min(0.5, 0.75) = 0.5,
            // applied about the centre so the whole dial fits.
            float scale = Math.min((float) availableWidth / (float) w,
                    (float) availableHeight / (float) h);
            canvas.save();
            canvas.scale(scale, scale, x, y);

        }

        if (changed) {
            dial.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y + (h / 2));
        }
        dial.draw(canvas);

        final Drawable colorPlate = mColorPlate;
        if (changed) {
            int pw = colorPlate.getIntrinsicWidth();
            int ph = colorPlate.getIntrinsicHeight();
            colorPlate.setBounds(x - (pw / 2), y - (ph / 2), x + (pw / 2), y + (ph / 2));
        }
        colorPlate.draw(canvas);


        // A separate save limits the rotation to the pointer, which is drawn after the dial and
        // plate.
        canvas.save();
        // For example, an mAngle of π gives 180 degrees.
        float angle = (float) (mAngle / TWO_PI) * 360F;
        canvas.rotate(angle, x, y);
        final Drawable pointerHand = mPointerHand;
        if (changed) {
            int pointerWidth = pointerHand.getIntrinsicWidth();
            int pointerHeight = pointerHand.getIntrinsicHeight();
            // The pointer's right edge sits on the centre and it extends to the left, so at 0
            // degrees it points left. That is why computeAngle adds π.
            pointerHand.setBounds(x - pointerWidth, y - (pointerHeight / 2), x, y + (pointerHeight / 2));
        }
        pointerHand.draw(canvas);
        // Restoring to the count taken at the start undoes both the rotation and the optional
        // scale save.
        canvas.restoreToCount(saveCount);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float scale = 1;
        // For example, with an AT_MOST width of 100 and a pointer 200 wide, scale becomes 0.5. The
        // smaller of the width and height ratios is kept, so the aspect ratio is preserved.
        if (widthMode != MeasureSpec.UNSPECIFIED && width < mPointerWidth) {
            scale = (float) width / (float) mPointerWidth;
        }

        if (heightMode != MeasureSpec.UNSPECIFIED && height < mPointerHeight) {
            float heightScale = (float) height / (float) mPointerHeight;
            scale = Math.min(scale, heightScale);
        }

        width = resolveSize((int) (mPointerWidth * scale), widthMeasureSpec);
        height = resolveSize((int) (mPointerHeight * scale), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                sendMessages();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                computeAngle(event);
                break;
            case MotionEvent.ACTION_DOWN:
                computeAngle(event);
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        // ACTION_CANCEL ends a gesture without posting a message.
        return true;
    }


    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * 角度计算要取反
     */
    private void computeAngle(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touch coordinates are made relative to the centre from the last onDraw, which is 0,0
        // before the first draw.
        x = x - mCenterX;
        y = y - mCenterY;
        double roate = Math.PI;
        // For example, a touch straight right of the centre gives atan2 = 0, so the angle is π and
        // the left-pointing pointer turns 180° to face right. A touch straight below gives π/2 + π
        // = 3π/2, or 270° clockwise, so the pointer faces down.
        mAngle = (float) Math.atan2(y, x) + roate;
        mChanged = true;
        invalidate();

    }

    private void sendMessages() {
        if (null != mHandler) {
            // The message carries only its what code, so the receiver must call getPointerAngle
            // for the value. Nothing is sent while no Handler is set.
            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ANGLE));
        }
    }

    public double getPointerAngle() {
        return mAngle;
    }

    /**
     * true:rgb
     * false:dimmer
     */
    public void setColorPlate(boolean isRgb) {
        Resources resources = getContext().getResources();
        if (isRgb) {
            // Drawables are loaded fresh on each call, and mChanged makes the next draw set their
            // bounds.
            mColorPlate = resources.getDrawable(R.drawable.hw_rgbledbg);
            mPointerHand = resources.getDrawable(R.drawable.hw_led_plate_pointer);
        } else {
            mColorPlate = resources.getDrawable(R.drawable.led_lightness_plate);
            mPointerHand = resources.getDrawable(R.drawable.led_brightness_pointer);
        }
        invalidate();
        mChanged = true;
    }

    public Handler getHandler(Handler handler) {
        return handler;
    }
}
