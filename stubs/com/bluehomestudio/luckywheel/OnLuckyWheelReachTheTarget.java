// Stand-in for the LuckyWheel library's OnLuckyWheelReachTheTarget: called when a spin stops.
package com.bluehomestudio.luckywheel;

public interface OnLuckyWheelReachTheTarget {
    void onReachTarget();
}
