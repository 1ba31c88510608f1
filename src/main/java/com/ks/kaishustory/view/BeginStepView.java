/*
 * Draws a row of filled circles spread evenly across the view and hides them one per second as a
 * countdown. onMeasure rebuilds the circle list from the measured size, and onDraw paints only the
 * circles whose bDraw flag is still set. startMusic runs a CountDownTimer that clears those flags
 * from the last circle toward the first. bexe records that a countdown has started and is never
 * set back to false, so a view instance runs its countdown at most once.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.ks.kaishustory.R;

import java.util.ArrayList;

public class BeginStepView extends View {


    private ArrayList<Point> points;




    private Paint mPaint;

    private CountDownTimer countDownTimer;
    private int index = 0;
    private boolean bexe = false;

    public BeginStepView(Context context) {
        this(context, null);
    }

    public BeginStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeginStepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        points=new ArrayList<>();
        mPaint = new Paint();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.colorYellow));
        mPaint.setStrokeCap(Paint.Cap.SQUARE);

    }

    public boolean isBexe() {
        return bexe;
    }

    public void startMusic() {
        // This needs at least one measured circle, so a call before the first layout pass does
        // nothing and leaves bexe false.
        if (points.size() > 0&&!bexe) {
            bexe=true;
            index = points.size();
            // The total time is one second per circle plus one spare second, which is 6000 ms for
            // the 5 circles set by pointcount. index starts at the list size and each tick
            // decrements it before use, so ticks hide circles 4, 3, 2, 1 and 0, and later ticks
            // only decrement.
            countDownTimer = new CountDownTimer(points.size() * 1000 + 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    index--;
                    if (index >= 0) {
                        points.get(index).bDraw = false;
                        invalidate();
                    }

                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();

        }

    }

    int pointcount = 5; //控制显示多少个点
    int pointR = 15; // 每个点的半径
    int pointLeftRightMagin = 20;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h =getMeasuredHeight();

        // The gap between centres is the width minus both margins and one diameter, divided over
        // pointcount-1 gaps. At a width of 1000 px: (1000-40-30)/4 = 232, giving centres at 35,
        // 267, 499, 731 and 963. pointcount must stay above 1 or this divides by zero.
        int perPointDis=(w-pointLeftRightMagin*2-pointR*2)/(pointcount-1);
        // The list is rebuilt on every measure pass with bDraw true, so the coordinates follow the
        // latest size and circles hidden by a countdown are drawn again.
        points.clear();
        for ( int i=0;i<pointcount;i++){
            points.add(new Point(pointLeftRightMagin+pointR+i*perPointDis,h/2,pointR,true));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h =getMeasuredHeight();
        for ( int i=0;i<points.size();i++){

            Point p=points.get(i);

            if (p.bDraw){
                canvas.drawCircle(p.x,p.y,p.r,mPaint);
            }
        }


    }
    /**
     * One circle: centre x and y, radius r, and the bDraw flag that onDraw checks before painting
     * it.
     */
    static class Point{
        public int x,y,r;
        public boolean bDraw=true;

        public Point(int x, int y, int r,boolean bdraw) {
            this.x = x;
            this.y = y;
            this.r = r;
            this.bDraw=bdraw;
        }
    }
}
