package app.main.lib.core.util;

/**
 * Work the main screen keeps until it can run it.
 */
public class PendingTask {
}
