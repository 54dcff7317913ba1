/* Stand-in for the SwipeMenuListView library (no registry here serves it): written from the app's calls only. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows carry a menu from the SwipeMenuCreator: a left swipe on a row shows it,
 * and a tap on one of its items tells the listener the row, the menu and the item's index.
 * Plain taps on a row still reach the item click listener.
 */
public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private int direction = DIRECTION_LEFT;
    private int openPosition = INVALID_POSITION;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private MenuAdapter menuAdapter;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    /**
     * Opening only records the row and rebinds the views, so the menu appears at once beside the
     * row, whereas SwipeMenuListView slides the row aside in an animation.
     */
    public void smoothOpenMenu(int position) {
        openPosition = position;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    public void smoothCloseMenu() {
        smoothOpenMenu(INVALID_POSITION);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            // The menu opens or closes only when the finger lifts after a mostly horizontal move
            // past the touch slop; the library moves the row with the finger during the swipe.
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (downPosition != INVALID_POSITION && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    smoothOpenMenu(dx * direction < 0 ? downPosition : INVALID_POSITION);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter rows;

        MenuAdapter(ListAdapter rows) {
            this.rows = rows;
            rows.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return rows.getCount();
        }

        @Override
        public Object getItem(int position) {
            return rows.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return rows.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout layout = (LinearLayout) convertView;
            View row = rows.getView(position, layout == null ? null : layout.getChildAt(0), parent);
            if (layout == null) {
                layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }
            layout.removeAllViews();
            layout.addView(row, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The creator is asked for a fresh menu only for the open row, each time that row is
            // bound, whereas the library builds one for every new row view.
            if (position == openPosition && creator != null) {
                final SwipeMenu menu = new SwipeMenu(getContext());
                creator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    final int index = i;
                    SwipeMenuItem item = menu.getMenuItems().get(i);
                    TextView view = new TextView(getContext());
                    view.setText(item.title);
                    view.setTextColor(item.titleColor);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                    view.setGravity(Gravity.CENTER);
                    view.setBackground(item.background);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean keepOpen = menuListener != null && menuListener.onMenuItemClick(position, menu, index);
                            if (!keepOpen) {
                                smoothCloseMenu();
                            }
                        }
                    });
                    layout.addView(view, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            return layout;
        }
    }
}
