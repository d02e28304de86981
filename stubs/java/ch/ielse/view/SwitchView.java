package ch.ielse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Stand-in for the SwitchView widget library (not served here): an on/off switch whose tap asks
 * its listener to turn it on or off; the listener decides by calling setOpened.
 */
public class SwitchView extends CompoundButton {
    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setOpened(boolean opened) {
        setChecked(opened);
    }

    /** Turns the switch on or off (the library animates the move). */
    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    public boolean isOpened() {
        return isChecked();
    }

    @Override
    public boolean performClick() {
        if (listener == null) {
            return super.performClick();
        }
        if (isChecked()) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }
}
