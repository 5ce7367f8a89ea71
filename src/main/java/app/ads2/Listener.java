package app.ads2;

/**
 * Receives a line of text the user entered.
 */
public interface Listener {
    void onText(String text);
}
