/*
 * Plain holder of four int playback values (max, buffered, progress, position); each public field
 * starts at 0 and has a getter and a setter that stores values unchecked.
 */
package agora.ui;

public class ProgressState {
    public int max = 0;
    public int buffered = 0;
    public int progress = 0;
    public int position = 0;

    public int getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public int getBuffered() {
        return buffered;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setBuffered(int buffered) {
        this.buffered = buffered;
    }
}
