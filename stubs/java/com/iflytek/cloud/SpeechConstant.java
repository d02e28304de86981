package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's SpeechConstant: the parameter names used here.
 */
public class SpeechConstant {
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String RESULT_TYPE = "result_type";
    public static final String ASR_PTT = "asr_ptt";
}
