/*
 * Contract for something that opens, dismisses and exposes a Snackbar item.
 */
package material;

public interface Dropdown {
    void dismiss();

    Snackbar getItem();

    void open();
}
