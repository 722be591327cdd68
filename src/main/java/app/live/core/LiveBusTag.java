/*
 * Declares an empty class with no fields or methods.
 */
package app.live.core;

public class LiveBusTag {
}
