/*
 * Stand-in for com.github.traex.rippleeffect's RippleView (not served), the container of lollipin's
 * keyboard buttons. No ripple is drawn: it takes the touch, and when a tap ends it tells the listener,
 * posted to the view's queue (after the key's own click), that the "animation" ended.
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
        setClickable(true);
    }

    public void setRippleAnimationListener(RippleAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            post(listener::onRippleAnimationEnd);
        }
        return super.onTouchEvent(event);
    }
}
