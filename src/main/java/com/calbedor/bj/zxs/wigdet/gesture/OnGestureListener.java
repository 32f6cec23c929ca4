/*
 * Receives drag deltas, fling start points with velocities, and scale factors with their focal
 * point.
 */
package com.calbedor.bj.zxs.wigdet.gesture;

public interface OnGestureListener {
    void onDrag(float dx, float dy);
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onScale(float scaleFactor, float fpcenterx, float fpcentery);
}
