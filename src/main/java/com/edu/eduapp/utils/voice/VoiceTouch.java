/*
 * Turns a press-and-hold on a view into speech input. The first press creates and configures an
 * iFlytek recognizer, which later presses reuse; each press clears the text buffer and starts
 * listening, and lifting the finger stops listening. Partial JSON results are appended to the
 * shared buffer, and only the last one posts the whole text on the EventBus.
 */
package com.edu.eduapp.utils.voice;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.edu.eduapp.event.VoiceEvent;
import com.edu.eduapp.utils.ToastUtil;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hold to talk: pressing the view starts the speech recognizer, releasing it stops listening, and
 * the recognised text is posted as a VoiceEvent. A recognizer error is shown as a toast.
 */
public class VoiceTouch implements View.OnTouchListener, RecognizerListener {
    private final Context context;
    private SpeechRecognizer recognizer;
    /**
     * Collects the words of the current utterance across onResult calls and is emptied at each
     * ACTION_DOWN.
     */
    private final StringBuilder text = new StringBuilder();

    public VoiceTouch(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (recognizer == null) {
                    recognizer = SpeechRecognizer.createRecognizer(context, null);
                    if (recognizer == null) {
                        // Returning false for ACTION_DOWN means this listener gets no further
                        // events of the gesture, so the next press tries to create the recognizer
                        // again.
                        return false;
                    }
                    recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
                    recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
                    recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
                    recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
                }
                text.setLength(0);
                recognizer.startListening(this);
                return true;
            case MotionEvent.ACTION_UP:
                if (recognizer != null) {
                    // stopListening ends recording but still lets results arrive; cancel, below,
                    // is used when the gesture is aborted instead.
                    recognizer.stopListening();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (recognizer != null) {
                    recognizer.cancel();
                }
                return true;
        }
        return false;
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        try {
            JSONArray words = new JSONObject(result.getResultString()).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // Takes the first candidate word (cw[0].w) of each segment in ws. A reply of any
                // other shape throws and is dropped, and if it was the last one, no event is
                // posted.
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            return;
        }
        if (isLast && text.length() > 0) {
            EventBus.getDefault().post(new VoiceEvent(text.toString()));
        }
    }

    @Override
    public void onError(SpeechError error) {
        ToastUtil.show(error.getPlainDescription(false));
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
