/*
 * TypeEvaluator that moves a Point along a quadratic Bézier curve from the animator's start value
 * to its end value, bent toward a fixed control point.
 */
package com.ks.kaishustory.homepage.widgets;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * 二阶贝塞尔曲线的估值器：起点、终点由动画给出，控制点由构造传入
 */
public class BezierEvaluator implements TypeEvaluator<Point> {

    private final Point controlPoint;

    public BezierEvaluator(Point controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public Point evaluate(float t, Point startValue, Point endValue) {
        float u = 1 - t;
        // Example: start (0,0), control (100,0), end (100,100) at t = 0.5 gives x = 75, y = 25;
        // the int cast truncates fractions.
        int x = (int) (u * u * startValue.x + 2 * t * u * controlPoint.x + t * t * endValue.x);
        int y = (int) (u * u * startValue.y + 2 * t * u * controlPoint.y + t * t * endValue.y);
        return new Point(x, y);
    }
}
