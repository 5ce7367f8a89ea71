/*
 * Gets the edited game name and the category, which is null after choosing no category.
 */
package app.dialog;

public interface CategoryCallback {
    void onChosen(String gameName, String category);
}
