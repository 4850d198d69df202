/*
 * Stateless page transformer, shared through INSTANCE, that fades each page by its distance from
 * the center. Alpha is sqrt(1 - |position|), so position 0 gives 1, 0.5 gives about 0.71 and 1
 * gives 0.
 */
package app.agenda.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class FadePageTransformer implements ViewPager.PageTransformer {
    public static final FadePageTransformer INSTANCE = new FadePageTransformer();

    public FadePageTransformer() {
    }

    @Override
    public final void transformPage(View view, float f) {
        int state = AudienciaAgendaFragment.DEFAULT_STATE;
        view.setAlpha((float) Math.sqrt((double) (1.0f - Math.abs(f))));
    }
}
