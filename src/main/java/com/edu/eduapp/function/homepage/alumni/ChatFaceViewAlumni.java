package com.edu.eduapp.function.homepage.alumni;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * The emoji panel of the comment input bars: a grid of emoji and a delete key. A tap hands the
 * emoji, or "[del]" for the delete key, to the listener.
 */
public class ChatFaceViewAlumni extends GridLayout {
    /**
     * 16 entries at 8 columns make two rows. "[del]" is sent as that literal text, which the
     * listener must tell apart from an emoji.
     */
    private static final String[] EMOJI = {"😀", "😂", "😊", "😍", "😘", "😎", "😭", "😡",
            "👍", "👏", "🙏", "💪", "🎉", "🌹", "❤", "[del]"};
    private EmotionClickListener listener;

    public ChatFaceViewAlumni(Context context) {
        this(context, null);
    }

    public ChatFaceViewAlumni(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(8);
        for (String emoji : EMOJI) {
            TextView item = new TextView(context);
            // The delete key shows a backspace sign but hands "[del]" to the listener.
            item.setText("[del]".equals(emoji) ? "⌫" : emoji);
            item.setTextSize(24);
            item.setGravity(Gravity.CENTER);
            item.setPadding(12, 12, 12, 12);
            item.setOnClickListener(v -> {
                // Taps before a listener is set are ignored.
                if (listener != null) {
                    listener.onEmotionClick(new SpannableString(emoji));
                }
            });
            addView(item);
        }
    }

    public void setEmotionClickListener(EmotionClickListener listener) {
        this.listener = listener;
    }

    public interface EmotionClickListener {
        void onEmotionClick(SpannableString emotion);
    }
}
