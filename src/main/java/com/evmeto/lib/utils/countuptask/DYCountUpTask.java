/*
 * Mutable, serializable record for one count-up timer task: a business key that callers keep
 * unique, the times at which a callback is wanted, a duration, the callback object and a state
 * string. It holds no logic beyond accessors and a toString for logging.
 */
package com.evmeto.lib.utils.countuptask;

import com.evmeto.lib.utils.countuptask.callback.CountUpTaskCallback;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 正计时任务dto
 *
 */

public class DYCountUpTask implements Serializable {

    /**
     * key 业务key，如果需要多个业务执行正计时任务需要自己去维护，保证唯一不碰撞
     */
    private String mBizKey;

    /**
     * 需要callback的时间
     */
    private long[] mCallbackTime;

    /**
     * 任务执行时长
     */
    private long mDuration;

    /**
     * 任务执行的回调
     */
    private CountUpTaskCallback mCountUpTaskCallback;

    /**
     * 任务状态
     */
    private String mTaskState;


    public String getBizKey() {
        return mBizKey;
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes the task's callback
     * times.
     */
    public long[] getCallbackTime() {
        return mCallbackTime;
    }

    public CountUpTaskCallback getCountUpTaskCallback() {
        return mCountUpTaskCallback;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getTaskState() {
        return mTaskState;
    }

    public void setBizKey(String bizKey) {
        mBizKey = bizKey;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setCallbackTime(long[] callbackTime) {
        mCallbackTime = callbackTime;
    }

    public void setCountUpTaskCallback(CountUpTaskCallback countUpTaskCallback) {
        mCountUpTaskCallback = countUpTaskCallback;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setTaskState(String mTaskState) {
        this.mTaskState = mTaskState;
    }

    @Override
    public String toString() {
        // Prints the callback times element by element via Arrays.toString, where a null array
        // prints as "null", and leaves out the callback object.
        return "mBizKey = " + mBizKey + "， mCallbackTime = " + Arrays.toString(mCallbackTime) + "， mDuration = " + mDuration + "，mTaskState = " + mTaskState;
    }
}
