/*
 * Puts the menu layout under the activity's content in a frame and opens the menu by sliding the
 * content 70% of the screen width aside when the toolbar's navigation icon is clicked. Listeners
 * are told at each move, and the open state is kept in the saved state. Unlike the SlidingRootNav
 * library, this stub has no touch handling, so the menu cannot be dragged open with a swipe.
 */
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SlidingRootNav library (not served by the registries), with the members the
 * app calls: it puts a menu layout under the activity's content; opening the menu slides the
 * content aside to show it. The toolbar's navigation icon toggles it, and the open state is kept
 * in the activity's saved state.
 */
public class SlidingRootNavBuilder {
    private static final String KEY_OPENED = "slidingrootnav_opened";
    private final Activity activity;
    private final List<DragStateListener> listeners = new ArrayList<>();
    private Toolbar toolbar;
    private int menuLayout;
    private boolean opened;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.opened = opened;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layout) {
        this.menuLayout = layout;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle state) {
        if (state != null) opened = state.getBoolean(KEY_OPENED, opened);
        return this;
    }

    public SlidingRootNavBuilder addDragStateListener(DragStateListener listener) {
        listeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentFrame = activity.findViewById(android.R.id.content);
        View content = contentFrame.getChildAt(0);
        contentFrame.removeView(content);
        if (content.getBackground() == null) {
            TypedValue background = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
            content.setBackgroundColor(background.data);
        }
        Layout layout = new Layout(activity, content);
        layout.addView(LayoutInflater.from(activity).inflate(menuLayout, layout, false));
        layout.addView(content);
        contentFrame.addView(layout);
        if (toolbar != null) {
            toolbar.setNavigationIcon(layout.icon);
            toolbar.setNavigationOnClickListener(v -> {
                if (layout.isMenuOpened()) layout.closeMenu();
                else layout.openMenu();
            });
        }
        layout.move(opened, false);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle outState) {
                if (a == activity) outState.putBoolean(KEY_OPENED, layout.isMenuOpened());
            }

            @Override public void onActivityDestroyed(@NonNull Activity a) {
                if (a == activity) a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override public void onActivityCreated(@NonNull Activity a, Bundle b) {
            }

            @Override public void onActivityStarted(@NonNull Activity a) {
            }

            @Override public void onActivityResumed(@NonNull Activity a) {
            }

            @Override public void onActivityPaused(@NonNull Activity a) {
            }

            @Override public void onActivityStopped(@NonNull Activity a) {
            }
        });
        return layout;
    }

    private class Layout extends FrameLayout implements SlidingRootNav {
        final DrawerArrowDrawable icon;
        private final View content;
        private boolean menuOpened;

        Layout(Context context, View content) {
            super(context);
            this.content = content;
            this.icon = new DrawerArrowDrawable(context);
        }

        @Override public boolean isMenuOpened() {
            return menuOpened;
        }

        @Override public void closeMenu() {
            move(false, true);
        }

        void openMenu() {
            move(true, true);
        }

        /** Slides the content to 70% of the width (open) or back (closed), telling the listeners. */
        void move(boolean open, boolean animate) {
            menuOpened = open;
            for (DragStateListener listener : listeners) listener.onDragStart();
            float x = open ? getResources().getDisplayMetrics().widthPixels * 0.7f : 0f;
            icon.setProgress(open ? 1f : 0f);
            Runnable end = () -> {
                for (DragStateListener listener : listeners) listener.onDragEnd(menuOpened);
            };
            if (animate) {
                content.animate().translationX(x).setDuration(250).withEndAction(end).start();
            } else {
                content.setTranslationX(x);
                end.run();
            }
        }
    }
}
