package com.jalmevia.sutah.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws the header row of the section at the top of the visible rows pinned at its
 * top; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Implemented by the adapter to tell which rows are section headers.
     */
    public interface PinnedSectionAdapter {
        boolean isHeader(int position);
    }

    private View mPinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The list draws first, so the pinned header is painted over the rows.
        super.dispatchDraw(canvas);

        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionAdapter) || getChildCount() == 0)
            return;
        PinnedSectionAdapter sections = (PinnedSectionAdapter) adapter;

        // The header of the section that holds the first visible row
        int first = getFirstVisiblePosition();
        int header = first;
        // This stops at position 0, so the loop never reads below the first row.
        while (header > 0 && !sections.isHeader(header))
            header--;
        // If the rows before the first header are items, there is no section to pin.
        if (!sections.isHeader(header))
            return;

        // The pinned view is reused as convertView. It is never added to the list, so it has to be
        // measured and laid out by hand.
        mPinnedHeader = adapter.getView(header, mPinnedHeader, this);
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mPinnedHeader.getMeasuredHeight();
        mPinnedHeader.layout(0, 0, getWidth(), height);

        // The next visible header pushes the pinned one up
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            // Child i shows adapter position first + i.
            if (sections.isHeader(first + i)) {
                // With a header height of 40 and the next header's top at 25, the offset is -15. A
                // top at or below 40 leaves the offset at 0.
                offset = Math.min(0, getChildAt(i).getTop() - height);
                break;
            }
        }

        canvas.save();
        canvas.translate(0, offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }
}
