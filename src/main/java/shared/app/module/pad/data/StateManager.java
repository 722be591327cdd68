/*
 * Eagerly created singleton with one flag that starts true; setEnabled writes it, and since the
 * field is public it can also be read or set directly.
 */
package shared.app.module.pad.data;

/**
 * Process-wide on/off state that the live class turns off when it opens.
 */
public class StateManager {

    private static final StateManager INSTANCE = new StateManager();

    public boolean enabled = true;

    public static StateManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
