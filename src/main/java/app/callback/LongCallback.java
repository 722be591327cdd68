/*
 * Callback that hands over a single long time value through onTime.
 */
package app.callback;

public interface LongCallback<T> {
    void onTime( long time);
}
