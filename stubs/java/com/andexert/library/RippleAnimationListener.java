/* Stand-in for com.github.traex.rippleeffect (not served): the listener lollipin's KeyboardButtonView implements. */
package com.andexert.library;

public interface RippleAnimationListener {
    void onRippleAnimationEnd();
}
