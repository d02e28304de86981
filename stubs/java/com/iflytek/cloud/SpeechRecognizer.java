package com.iflytek.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek speech SDK's SpeechRecognizer. The real one records the microphone and
 * has a cloud service turn the speech into text; neither can run here, so what the user says is
 * given to setSpokenText (a test speaks for the user). As the SDK does, it answers on the main
 * thread: error 20006 without the record permission, the result when listening stops (one result
 * with isLast), or error 10118 if nothing was said. createRecognizer gives null until
 * SpeechUtility.createUtility has run.
 */
public class SpeechRecognizer {
    private static String spoken;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    /** What the user says into the microphone next (null: nothing). */
    public static void setSpokenText(String text) {
        spoken = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (initListener != null) {
            recognizer.main.post(() -> initListener.onInit(0));
        }
        return recognizer;
    }

    /**
     * Nothing is kept, so language, accent and result type have no effect here, unlike the SDK.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            main.post(() -> listener.onError(new SpeechError(20006, "录音失败")));
            return 0;
        }
        this.listener = listener;
        main.post(listener::onBeginOfSpeech);
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    public void stopListening() {
        RecognizerListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        String text = spoken;
        spoken = null;
        main.post(() -> {
            l.onEndOfSpeech();
            if (text == null || text.isEmpty()) {
                l.onError(new SpeechError(10118, "您好像没有说话哦"));
            } else {
                l.onResult(new RecognizerResult(result(text)), true);
            }
        });
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }

    /** The cloud's result JSON: one word per character, as it splits Chinese. */
    private static String result(String text) {
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); i++) {
                JSONObject w = new JSONObject().put("w", String.valueOf(text.charAt(i)));
                ws.put(new JSONObject().put("cw", new JSONArray().put(w)));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
