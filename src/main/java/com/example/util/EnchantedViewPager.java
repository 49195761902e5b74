// The slider pager: while swiping it scales (and optionally fades) the neighbouring pages,
// found by their "ENCHANTED_VIEWPAGER_POSITION" tag.
package com.example.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    private static final String ENCHANTED_VIEWPAGER_POSITION = "ENCHANTED_VIEWPAGER_POSITION";

    private static final float SMALL_SCALE = 0.9f;
    private static final float SMALL_ALPHA = 0.5f;

    /**
     * Alpha fading is on and scaling is off until useScale or removeAlpha changes them.
     */
    private boolean useScale = false;
    private boolean useAlpha = true;

    public EnchantedViewPager(Context context) {
        super(context);
        init();
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left of the swipe, and positionOffset runs from 0 to
                // 1 toward the next one. A page whose tag is not the prefix followed by its index
                // is not found and keeps its look.
                View current = findViewWithTag(ENCHANTED_VIEWPAGER_POSITION + position);
                View next = findViewWithTag(ENCHANTED_VIEWPAGER_POSITION + (position + 1));
                if (current != null) {
                    // The two pages get complementary fractions: at offset 0.3 the current one
                    // gets 0.7 and the next one gets 0.3.
                    applyEffect(current, 1 - positionOffset);
                }
                if (next != null) {
                    applyEffect(next, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // fraction 1 = the page is fully in place, 0 = it is a neighbour
    private void applyEffect(View page, float fraction) {
        if (useScale) {
            float scale = SMALL_SCALE + (1 - SMALL_SCALE) * fraction;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
        if (useAlpha) {
            // Linear from SMALL_ALPHA to 1: fraction 0.3 gives 0.5 + 0.5 * 0.3 = 0.65. The scale
            // formula likewise gives 0.9 + 0.1 * 0.3 = 0.93.
            page.setAlpha(SMALL_ALPHA + (1 - SMALL_ALPHA) * fraction);
        }
    }

    public void useScale() {
        useScale = true;
    }

    public void removeAlpha() {
        useAlpha = false;
    }
}
