/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package app.text.base;

public abstract class BaseSpanComponent {
}
