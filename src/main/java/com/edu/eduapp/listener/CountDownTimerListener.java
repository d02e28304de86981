/*
 * Timer callbacks: onTick reports the remaining milliseconds and onFinish the end, each tagged
 * with a TimerType.
 */
package com.edu.eduapp.listener;

import com.edu.eduapp.common.TimerType;

public interface CountDownTimerListener {

    /**
     * 计时中
     */
    void onTick(long millisUntilFinished,TimerType type);

    /**
     * 计时结束
     */
    void onFinish(TimerType type);


}
