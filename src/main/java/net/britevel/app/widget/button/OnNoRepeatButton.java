/*
 * Wraps every non-null click listener given to this button in OnNoRepeatClickListener, so the
 * wrapper's filtering applies however the listener is set.
 */
package net.britevel.app.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose click listener ignores repeated clicks (see OnNoRepeatClickListener).
 */
public class OnNoRepeatButton extends Button {

    public OnNoRepeatButton(Context context) {
        super(context);
    }

    public OnNoRepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnNoRepeatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // A null listener passes through unwrapped, so clearing the listener still works.
        super.setOnClickListener(l == null ? null : new OnNoRepeatClickListener(l));
    }
}
