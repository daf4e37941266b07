/*
 * Receives a String through onText.
 */
package app.util;

public interface TextListener {
    void onText(String text);
}
