/*
 * Contract for anything that takes one log object and returns a result of type R.
 */
package app.upload

interface Reporter<R> {
  fun report(log: Any): R
}
