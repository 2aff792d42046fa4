package com.yarolegovich.slidingrootnav.callback;

/** Stand-in for the SlidingRootNav library's listener: told when the menu starts and ends moving. */
public interface DragStateListener {
    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
