/*
 * Draws a row of page dots over a RecyclerView and reserves room for them under the items.
 * getItemOffsets adds indicatorHeight below every child. onDrawOver centres one dot per adapter
 * item in that strip and fills the first visible position with the active colour when the layout
 * manager is linear.
 */
package com.raldaro.finquest.ui.adaptors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Page dots under a horizontal list: indicatorHeight is reserved below the items, one dot is drawn
 * per item, and the first visible item's dot is drawn in colorActive.
 */
public class DotsIndicatorDecoration extends RecyclerView.ItemDecoration {
    private final int radius;
    private final int padding;
    private final int indicatorHeight;
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotsIndicatorDecoration(int radius, int padding, int indicatorHeight, int colorInactive, int colorActive) {
        this.radius = radius;
        this.padding = padding;
        this.indicatorHeight = indicatorHeight;
        inactivePaint.setColor(colorInactive);
        activePaint.setColor(colorActive);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        // With any other layout manager, active stays NO_POSITION, which matches no index, so
        // every dot is drawn inactive.
        int active = RecyclerView.NO_POSITION;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        }
        // Row width is count dots of diameter 2 * radius plus padding between neighbours. Example:
        // 3 items, radius 4 and padding 8 give 24 + 16 = 40, so in a 400-wide view the first
        // centre is at 180 + 4 = 184.
        float width = count * radius * 2 + (count - 1) * padding;
        float x = (parent.getWidth() - width) / 2f + radius;
        // Centres the dots vertically in the strip reserved at the bottom.
        float y = parent.getHeight() - indicatorHeight / 2f;
        for (int i = 0; i < count; i++) {
            c.drawCircle(x, y, radius, i == active ? activePaint : inactivePaint);
            x += radius * 2 + padding;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets this bottom offset, which is where the dots are drawn.
        outRect.bottom = indicatorHeight;
    }
}
