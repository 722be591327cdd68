package app.common.support;

/**
 * you can use this 'timer' as a timing trigger, output value is true or false
 */
public class ThrottleTimer {

    /**
     * Starting at 0 makes the first call fire.
     */
    public long lastTriggerTime = 0;

    public long intervalMillis = 0;

    public ThrottleTimer(long intervalMillis) {

        this.intervalMillis = intervalMillis;

    }

    public boolean shouldTrigger() {
        boolean shouldTrigger;
        long currentTime = System.currentTimeMillis();

        // Fires when at least the interval has passed since the last firing; refused calls do not
        // reset the clock.
        if (currentTime - lastTriggerTime >= intervalMillis) {
            shouldTrigger = true;
        } else {
            shouldTrigger = false;
        }

        if (shouldTrigger) {

            lastTriggerTime = currentTime;
        }

        return shouldTrigger;

    }


}
