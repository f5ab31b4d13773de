/*
 * Turns single taps on RecyclerView rows into onItemClick callbacks carrying the tapped child view
 * and its adapter position. Each intercepted event is fed to a GestureDetector, and the listener
 * is called when the detector reports a tap over a child.
 */
package beldaria.nforgr.eatlife.data;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private OnItemClickListener listener;

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemTouchListener(Context context, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        // Only onSingleTapUp returns true, so the detector reports true for the up event of a tap
        // and false for moves, scrolls and long presses.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // The position is RecyclerView.NO_POSITION (-1) if the child is being removed or the
        // adapter changed since the last layout, so listeners should check it.
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView != null && this.listener != null && this.gestureDetector.onTouchEvent(motionEvent)) {
            this.listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
        // Returning false means the listener never intercepts, so child views and scrolling still
        // receive every event and the tap is observed rather than consumed.
        return false;
    }
}
