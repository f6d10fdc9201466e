package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SignatureChoice.Utils;

/**
 * A cubic Bézier segment through four timed points. set stores the given references and returns
 * this for chaining.
 */
public class Bezier {
    public TimedPoint startPoint;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint endPoint;

    /**
     * Set the start point, the two control points and the end point
     *
     * @param startPoint Start point
     * @param control1   Control point 1
     * @param control2   Control point 2
     * @param endPoint   End point
     */
    public Bezier set(TimedPoint startPoint, TimedPoint control1, TimedPoint control2, TimedPoint endPoint) {
        this.startPoint = startPoint;
        this.control1 = control1;
        this.control2 = control2;
        this.endPoint = endPoint;
        return this;
    }

    /**
     * Approximate the length of the Bézier curve by summing the straight
     * segments between 11 evenly spaced points on it
     *
     * @return Length
     */
    public float length() {
        float length = 0;
        double lastPointX = 0;
        double lastPointY = 0;
        // Eleven samples at t = 0, 0.1, ..., 1 give ten chords. For example, (0,0), (10,0),
        // (20,0), (30,0) measures 30.
        for (int i = 0; i <= 10; i++) {
            // Coordinates of the curve point at parameter i / 10
            double pointX = point(i / (float) 10, startPoint.x, control1.x, control2.x, endPoint.x);
            double pointY = point(i / (float) 10, startPoint.y, control1.y, control2.y, endPoint.y);
            // The first sample has no previous point to measure from.
            if (i > 0) {
                double dx = pointX - lastPointX;
                double dy = pointY - lastPointY;
                length += Math.sqrt(dx * dx + dy * dy);
            }
            lastPointX = pointX;
            lastPointY = pointY;
        }
        return length;
    }

    /**
     * Calculate one coordinate of the cubic Bézier curve point at the given parameter
     *
     * @param t     Position parameter
     * @param start Starting point
     * @param c1    Control point 1
     * @param c2    Control point 2
     * @param end   Ending point
     * @return Bézier curve point coordinate
     */
    public double point(float t, float start, float c1, float c2, float end) {
        // Bernstein form: t = 0 yields start and t = 1 yields end. At t = 0.5 the weights are 1/8,
        // 3/8, 3/8 and 1/8.
        return start * (1.0 - t) * (1.0 - t) * (1.0 - t)
                + 3.0 * c1 * (1.0 - t) * (1.0 - t) * t
                + 3.0 * c2 * (1.0 - t) * t * t
                + end * t * t * t;
    }
}
