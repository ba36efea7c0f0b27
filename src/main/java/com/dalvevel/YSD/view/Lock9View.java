package com.dalvevel.YSD.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvevel.YSD.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：节点按行编号 1..9，第 n 个节点的中心在边长 side = min(宽, 高) 的居中正方形里的
 * ((2 * 列 + 1) * side / 6, (2 * 行 + 1) * side / 6)，列、行 = (n - 1) % 3、(n - 1) / 3。
 * 手指碰到新节点时回调 onNodeConnected，抬起时回调 onGestureFinished（按连接顺序的节点编号）。
 */

public class Lock9View extends View {

    public interface GestureCallback {

        void onNodeConnected(@NonNull int[] numbers);

        void onGestureFinished(@NonNull int[] numbers);
    }

    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureCallback callback;
    private boolean unlock = true;
    private boolean drawing;
    private float fingerX, fingerY;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGestureCallback(GestureCallback callback) {
        this.callback = callback;
    }

    /**
     * false 时忽略触摸
     */
    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    /**
     * 清除已画的路径
     */
    public void clearStatus() {
        selected.clear();
        drawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    private float side() {
        return Math.min(getWidth(), getHeight());
    }

    private float centerX(int number) {
        return (getWidth() - side()) / 2 + (2 * ((number - 1) % 3) + 1) * side() / 6;
    }

    private float centerY(int number) {
        return (getHeight() - side()) / 2 + (2 * ((number - 1) / 3) + 1) * side() / 6;
    }

    /**
     * 触点所在的节点编号，不在任何节点上返回 0
     */
    private int nodeAt(float x, float y) {
        float radius = side() / 9;
        for (int n = 1; n <= 9; n++) {
            float dx = x - centerX(n), dy = y - centerY(n);
            if (dx * dx + dy * dy <= radius * radius) return n;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!unlock || !isEnabled()) return false;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                drawing = true;
                // fall through: the touch-down point may already be on a node
            case MotionEvent.ACTION_MOVE:
                int n = nodeAt(fingerX, fingerY);
                if (drawing && n != 0 && !selected.contains(n)) {
                    selected.add(n);
                    if (callback != null) callback.onNodeConnected(numbers());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!drawing) break;
                drawing = false;
                if (callback != null && !selected.isEmpty()) callback.onGestureFinished(numbers());
                break;
        }
        invalidate();
        return true;
    }

    private int[] numbers() {
        int[] numbers = new int[selected.size()];
        for (int i = 0; i < numbers.length; i++) numbers[i] = selected.get(i);
        return numbers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = side();
        int blue = ContextCompat.getColor(getContext(), R.color._5A78FF);
        // 连线：已连节点之间，以及最后一个节点到手指
        paint.setColor(blue);
        paint.setStrokeWidth(side / 60);
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)), centerX(selected.get(i)), centerY(selected.get(i)), paint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
        // 节点：已连为蓝色实心，未连为灰色圆环
        for (int n = 1; n <= 9; n++) {
            boolean on = selected.contains(n);
            paint.setColor(on ? blue : Color.LTGRAY);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(n), centerY(n), side / 12, paint);
        }
    }
}
