// Stand-in for the iFlytek MSC SpeechConstant: the keys are the names the app also writes out, written from the app's calls.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String AUDIO_SOURCE = "audio_source";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String SAMPLE_RATE = "sample_rate";
    public static final String VAD_ENABLE = "vad_enable";
    public static final String CLOUD_GRAMMAR = "cloud_grammar";
    public static final String SUBJECT = "subject";
    public static final String RESULT_TYPE = "result_type";
    public static final String LANGUAGE = "language";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    public static final String DWA = "dwa";
    public static final String ACCENT = "accent";
}
