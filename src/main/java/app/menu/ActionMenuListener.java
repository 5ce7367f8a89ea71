package app.menu;

/**
 * Told which entry of an ActionMenu was tapped: its position in the menu and the string resource
 * id it was added with.
 */
public interface ActionMenuListener {
    void onItemSelected(int position, int resId);
}
