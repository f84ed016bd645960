/*
 * Small stand-in for the RecyclerSwipeAdapter of the com.daimajia.swipe library, written for this
 * project with only the members its code calls: a RecyclerView adapter whose item manager keeps
 * at most one row's SwipeLayout open and restores that state when rows are bound again.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected ItemManager mItemManger = new ItemManager();

    /**
     * The id of the SwipeLayout inside the row at the given position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * Tracks which position is open; opening one row closes the others.
     */
    public class ItemManager {

        private int mOpenPosition = RecyclerView.NO_POSITION;
        private final Map<SwipeLayout, Integer> mPositions = new WeakHashMap<>();
        private boolean mBinding;

        private final SwipeLayout.SwipeListener mListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                if (mBinding) {
                    return;
                }
                for (SwipeLayout other : new ArrayList<>(mPositions.keySet())) {
                    if (other != layout) {
                        other.close();
                    }
                }
                mOpenPosition = mPositions.get(layout);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                if (!mBinding && mPositions.get(layout) == mOpenPosition) {
                    mOpenPosition = RecyclerView.NO_POSITION;
                }
            }
        };

        public void bindView(View view, int position) {
            SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
            if (!mPositions.containsKey(layout)) {
                layout.addSwipeListener(mListener);
            }
            mPositions.put(layout, position);
            mBinding = true;
            if (position == mOpenPosition) {
                layout.open();
            } else {
                layout.close();
            }
            mBinding = false;
        }
    }
}
