package com.velvinia.tabletorder.components;

/**
 * A field with a drop-down menu button: toggleDropdown() opens or closes the menu.
 */
public interface DropdownEndIcon {
    void toggleDropdown();
}
