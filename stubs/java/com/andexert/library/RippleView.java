/*
 * Stand-in for com.github.traex.rippleeffect's RippleView (not served), the container of lollipin's
 * keyboard buttons. No ripple is drawn: a tap tells the listener at once that the "animation" ended.
 */
package com.andexert.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {
    private RippleAnimationListener listener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleAnimationListener(RippleAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onRippleAnimationEnd();
        }
        return super.onTouchEvent(event);
    }
}
