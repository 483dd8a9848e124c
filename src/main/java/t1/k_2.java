package t1;

/**
 * A field with a drop-down menu button: toggleDropdown() opens or closes the menu.
 */
public interface k_2 {
    void toggleDropdown();
}
