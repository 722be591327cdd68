/*
 * The hook that ToastHelper hands each toast text to once it is registered.
 */
package app.toast;

public interface ToastListener {
  void show(CharSequence text);
}
