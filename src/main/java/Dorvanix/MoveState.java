/*
 * An immutable value: every field is final and set once, so each new touch situation needs a new
 * instance, as GraphModel's constructor and PressRunnable create. The fields are package-visible
 * and read directly, and isActive is the only accessor.
 */
package Dorvanix;

/**
 * Snapshot of a touch: up to two points as value and pixel pairs, whether a finger is down, the
 * touch mode and whether values are being read.
 */
public class MoveState {
    final double x1;
    final double pixelX1;
    final double y1;
    final double pixelY1;
    final double x2;
    final double pixelX2;
    final double y2;
    final double pixelY2;
    /**
     * PressRunnable passes false here with every second-point value at 0.
     */
    final boolean twoPoints;
    final boolean active;
    final boolean selected;
    /**
     * PressRunnable copies the view's ACTION_MOVE_MODE into this field, while GraphModel starts it
     * at 1.
     */
    final int touchMode;
    final boolean readMode;

    public MoveState(double x1, double pixelX1, double y1, double pixelY1, double x2, double pixelX2, double y2, double pixelY2,
                     boolean twoPoints, boolean active, boolean selected, int touchMode, boolean readMode) {
        this.x1 = x1;
        this.pixelX1 = pixelX1;
        this.y1 = y1;
        this.pixelY1 = pixelY1;
        this.x2 = x2;
        this.pixelX2 = pixelX2;
        this.y2 = y2;
        this.pixelY2 = pixelY2;
        this.twoPoints = twoPoints;
        this.active = active;
        this.selected = selected;
        this.touchMode = touchMode;
        this.readMode = readMode;
    }

    /**
     * True while a finger is down or moving, false once it is lifted.
     */
    public boolean isActive() {
        return active;
    }
}
