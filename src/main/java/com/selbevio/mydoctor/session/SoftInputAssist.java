/*
 * On each global layout pass, compares the visible window height with the last height applied to
 * the root child of the activity's content view; on a change, sets the child to that height and
 * lays it out again. The constructor needs setContentView to have run. onResume and onPause must
 * alternate so the listener is registered once, and nothing may be called after onDestroy clears
 * the views.
 */
package com.selbevio.mydoctor.session;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen layouts don't resize for the keyboard, so this shrinks the content to the visible
 * area, keeping the focused field above the keyboard.
 */
public class SoftInputAssist {
    private View rootView;
    private ViewGroup contentContainer;
    private ViewTreeObserver viewTreeObserver;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };
    private final Rect contentAreaOfWindowBounds = new Rect();
    private FrameLayout.LayoutParams rootViewLayout;
    private int usableHeightPrevious = 0;

    public SoftInputAssist(Activity activity) {
        contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        rootView = contentContainer.getChildAt(0);
        // The cast assumes the content container lays its child out with FrameLayout parameters.
        rootViewLayout = (FrameLayout.LayoutParams) rootView.getLayoutParams();
    }

    public void onPause() {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }

    public void onResume() {
        // An observer can die when the view tree changes, so a fresh one is fetched before adding
        // the listener.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            viewTreeObserver = rootView.getViewTreeObserver();
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener);
    }

    public void onDestroy() {
        rootView = null;
        contentContainer = null;
        viewTreeObserver = null;
    }

    private void possiblyResizeChildOfContent() {
        contentContainer.getWindowVisibleDisplayFrame(contentAreaOfWindowBounds);
        int usableHeightNow = contentAreaOfWindowBounds.height();
        // Zero and unchanged heights are skipped; the requestLayout below triggers another layout
        // pass, and the equality check ends that loop. Example: a frame of 1920 shrinking to 1100
        // when the keyboard opens sets the height to 1100 once.
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            rootViewLayout.height = usableHeightNow;
            rootView.layout(contentAreaOfWindowBounds.left, contentAreaOfWindowBounds.top, contentAreaOfWindowBounds.right, contentAreaOfWindowBounds.bottom);
            rootView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
