/* Stand-in for the SwipeMenuListView library (no registry here serves it): written from the app's calls only. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
