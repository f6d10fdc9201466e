package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils;

import android.os.CountDownTimer;

/**
 * Counts the length of a video recording. The listener gets the elapsed time every half second
 * and onFinish when the longest allowed recording time is reached.
 */
public class TimerUtils {

    public interface TimerStateListener {
        void textUpdate(long mills);

        void dotUpdate(long mills);

        void onFinish();
    }

    /**
     * Longest recording, in milliseconds.
     */
    public static final long MAX_RECORD_TIME = 60 * 1000;
    private static final long TICK_INTERVAL = 500;

    private CountDownTimer timer;

    public void createTimer(TimerStateListener listener) {
        timer = new CountDownTimer(MAX_RECORD_TIME, TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                long elapsed = MAX_RECORD_TIME - millisUntilFinished;
                if (listener != null) {
                    listener.textUpdate(elapsed);
                    listener.dotUpdate(elapsed);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.textUpdate(MAX_RECORD_TIME);
                    listener.onFinish();
                }
            }
        };
    }

    public void start() {
        if (timer != null) {
            timer.start();
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
