/*
 * Animation that shrinks a view's height from the given start value to nothing, then hides the
 * view.
 */
package app.ui.action;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Recolhe a view da altura inicial até zero e a esconde ao final.
 */
public class CollapseAnimation extends Animation {
    public final View view;
    public final int initialHeight;

    public CollapseAnimation(View view, int initialHeight) {
        this.view = view;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // On the last frame the view is hidden instead of being left at zero height.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // The height shrinks in step with elapsed time: from 200 at a quarter of the way, it
            // becomes 200 - 50 = 150.
            view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that layout bounds change during the animation.
        return true;
    }
}
