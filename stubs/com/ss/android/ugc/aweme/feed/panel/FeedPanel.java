// Stands in for the host's feed panel (the class re-adaptation stores as autoPlayClass): its
// vertical pager, the current item's view, the double-tap handler (a like) and the player events.
package com.ss.android.ugc.aweme.feed.panel;

import android.view.MotionEvent;
import android.view.View;

public class FeedPanel {
    public final VerticalViewPager viewPager = new VerticalViewPager();
    public View currentView;
    public int likes;
    public PlayerEvent lastEvent;

    public View getCurrentView() {
        return currentView;
    }

    public void onDoubleClick(MotionEvent event) {
        likes++;
    }

    public void onVideoPlayerEvent(PlayerEvent event) {
        lastEvent = event;
    }

    public static class VerticalViewPager {
        public int currentItem;

        public int getCurrentItem() {
            return currentItem;
        }

        public void setCurrentItem(int item) {
            currentItem = item;
        }
    }

    public static class PlayerEvent {
        public final int status;

        public PlayerEvent(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
