/*
 * Defines no methods; the final view reference is its only state.
 */
package Dorvanix;

/**
 * Keeps the view it was made for.
 */
class GestureHandler {
    final GraphSurfaceView view;

    GestureHandler(GraphSurfaceView view) {
        this.view = view;
    }
}
