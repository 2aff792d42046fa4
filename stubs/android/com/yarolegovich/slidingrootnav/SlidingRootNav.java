package com.yarolegovich.slidingrootnav;

/** Stand-in for the SlidingRootNav library (not served by the registries): the drawer's state. */
public interface SlidingRootNav {
    boolean isMenuOpened();

    void closeMenu();
}
