// Stand-in for islamkhsh's CardSlider (not served here): the card pager, a FrameLayout around an
// androidx ViewPager2 (which is final, so it can't be subclassed) that shows one card per page.
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class CardSliderViewPager extends FrameLayout {
    private final ViewPager2 pager;

    public CardSliderViewPager(Context context) {
        this(context, null);
    }

    public CardSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library's card slider, the attrs go only to the FrameLayout, so its own XML
        // attributes, such as page scaling or auto sliding, are ignored.
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return pager.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        pager.setAdapter(adapter);
    }
}
