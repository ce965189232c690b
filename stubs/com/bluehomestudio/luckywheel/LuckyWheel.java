// Stand-in for the LuckyWheel library's LuckyWheel: a wheel of coloured sectors that spins to a chosen one.
package com.bluehomestudio.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheel extends View {
    private final List<WheelItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path pointer = new Path();
    private OnLuckyWheelReachTheTarget listener;
    private float angle;

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWheelItems(List<WheelItem> wheelItems) {
        items.addAll(wheelItems);
        invalidate();
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget listener) {
        this.listener = listener;
    }

    public void rotateWheelTo(int number) {
        if (items.isEmpty()) {
            return;
        }
        angle %= 360;
        ValueAnimator animator = ValueAnimator.ofFloat(angle, 360 * 5 - (number - 1) * 360f / items.size());
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (listener != null) {
                    listener.onReachTarget();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        int n = items.size();
        if (n == 0) {
            return;
        }
        float sweep = 360f / n, s = r / 5;
        canvas.save();
        canvas.rotate(angle, cx, cy);
        rect.set(cx - r, cy - r, cx + r, cy + r);
        for (int i = 0; i < n; i++) {
            WheelItem item = items.get(i);
            paint.setColor(item.color);
            canvas.drawArc(rect, -90 - sweep / 2 + i * sweep, sweep, true, paint);
        }
        for (int i = 0; i < n; i++) {
            Bitmap bitmap = items.get(i).bitmap;
            if (bitmap != null) {
                canvas.save();
                canvas.rotate(i * sweep, cx, cy);
                rect.set(cx - s, cy - r * 0.6f - s, cx + s, cy - r * 0.6f + s);
                canvas.drawBitmap(bitmap, null, rect, null);
                canvas.restore();
            }
        }
        canvas.restore();
        paint.setColor(Color.RED);
        pointer.reset();
        pointer.moveTo(cx - s / 2, cy - r);
        pointer.lineTo(cx + s / 2, cy - r);
        pointer.lineTo(cx, cy - r + s);
        pointer.close();
        canvas.drawPath(pointer, paint);
    }
}
