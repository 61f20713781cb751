/*
 * Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner), which no registry here
 * serves: the members that the home banner calls. One page a datum, shown through a holder made
 * from the creator's layout; the indicator marks the current page with the second picture and the
 * others with the first; between startTurning and stopTurning it turns to the next page on a timer.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    private static final long TURNING_MILLIS = 5000;
    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout indicator;
    private int[] indicatorIds;
    private int pageCount;
    private int current;
    private OnPageChangeListener onPageChangeListener;
    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 0) {
                pager.scrollToPosition((current + 1) % pageCount);
                select((current + 1) % pageCount);
            }
            postDelayed(this, TURNING_MILLIS);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0) {
                    select(position);
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(indicator, params);
    }

    public ConvenientBanner<T> setPages(final CBViewHolderCreator creator, final List<T> data) {
        pageCount = data.size();
        pager.setAdapter(new RecyclerView.Adapter<Holder<T>>() {
            @Override
            @SuppressWarnings("unchecked")
            public Holder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
                return creator.createHolder(LayoutInflater.from(parent.getContext())
                        .inflate(creator.getLayoutId(), parent, false));
            }

            @Override
            public void onBindViewHolder(Holder<T> holder, int position) {
                holder.updateUI(data.get(position));
            }

            @Override
            public int getItemCount() {
                // The pager holds exactly one item per datum, so a swipe stops at the first and
                // last pages and only the timer wraps around; the library by default lets swiping
                // loop past the ends.
                return data.size();
            }
        });
        return this;
    }

    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds) {
        indicatorIds = pageIndicatorIds;
        indicator.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            indicator.addView(new ImageView(getContext()));
        }
        select(current);
        return this;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void startTurning() {
        stopTurning();
        postDelayed(turning, TURNING_MILLIS);
    }

    public void stopTurning() {
        removeCallbacks(turning);
    }

    private void select(int position) {
        boolean changed = position != current;
        current = position;
        for (int i = 0; indicatorIds != null && i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
        if (changed && onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }
}
