package t1;

/**
 * A field with a drop-down menu button: t() opens or closes the menu.
 */
public interface k_2 {
    void t();
}
