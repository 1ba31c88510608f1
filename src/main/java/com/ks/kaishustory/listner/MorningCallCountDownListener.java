/*
 * Receives countdown ticks carrying lastRecordTime, then a completion call.
 */
package com.ks.kaishustory.listner;

public interface MorningCallCountDownListener {
    void onCountDown(int lastRecordTime);

    void onCountDownComplete();
}
