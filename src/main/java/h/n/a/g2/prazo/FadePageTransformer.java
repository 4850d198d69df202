/*
 * Fades ViewPager pages by distance from centre with alpha = sqrt(max(0, 1 − |position|)); for
 * example, position 0.75 gives 0.5, and a page one or more away is invisible.
 */
package h.n.a.g2.prazo;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class FadePageTransformer implements ViewPager.PageTransformer {
    public static final FadePageTransformer INSTANCE = new FadePageTransformer();

    @Override
    public final void transformPage(View view, float position) {
        view.setAlpha((float) Math.sqrt((double) Math.max(0.0f, 1.0f - Math.abs(position))));
    }
}
