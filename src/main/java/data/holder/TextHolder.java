/*
 * Mutable wrapper around one public String, set by the constructor.
 */
package data.holder;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
