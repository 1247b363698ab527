/*
 * Every method locks this instance, so a multi-field write such as setRect or setRectFull cannot
 * interleave with snapshot or another write. snapshot hands out clones rather than the live
 * objects. setCursor, by contrast, stores the caller's PlotOptions object itself.
 */
package Graph_v1;

import java.util.ArrayList;
import java.util.List;

// Thread-safe holder of the viewport and the plot options of the graph.
public class ViewportState implements Cloneable {
	/**
	 * The live viewport; being private, it is touched only by this class's synchronized methods.
	 */
	private Viewport state = null;
	private PlotOptions cursor = null;

	public ViewportState(int level, ChartConfig config) {
		this.state = new Viewport(0, 0.0d, 0.0d, 0.0d, 0.0d, 1.0d, 1.0d, config);
		this.cursor = new PlotOptions(0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, false, false, false, 1, false);
		// The level is applied to the new Viewport after it is built.
		this.state.setLevel(level);
	}

		//Copy ("snapshot") for safe access.
	public synchronized List snapshot() {
		Viewport viewport = null;
		try {
			viewport = (Viewport) this.state.clone();
		} catch (CloneNotSupportedException e) {
		}
		PlotOptions cursor = null;
		try {
			cursor = (PlotOptions) this.cursor.clone();
		} catch (CloneNotSupportedException e2) {
		}
		List arrayList = new ArrayList();
		arrayList.add(viewport);
		arrayList.add(cursor);
		return arrayList;
	}

	/**
	 * Adds to pixel X only: pixel X 120 and x −20 give 100.
	 */
	public synchronized void shiftX(double x) {
		this.state.setPixelX(this.state.getPixelX() + x);
	}

	public synchronized void setOffset(double x, double y) {
		this.state.setPixelX(x);
		this.state.setPixelY(y);
	}

	public synchronized void setRect(double valueX, double valueY, double pixelX, double pixelY) {
		this.state.setValueX(valueX);
		this.state.setValueY(valueY);
		this.state.setPixelX(pixelX);
		this.state.setPixelY(pixelY);
	}

	/**
	 * The argument order differs from setRect: X value and pixel come first, then Y value and
	 * pixel, then both zooms.
	 */
	public synchronized void setRectFull(double valueX, double pixelX, double valueY, double pixelY, double zoomX, double zoomY) {
		this.state.setValueX(valueX);
		this.state.setPixelX(pixelX);
		this.state.setZoomX(zoomX);
		this.state.setZoomY(zoomY);
		this.state.setValueY(valueY);
		this.state.setPixelY(pixelY);
	}

	public synchronized void setLevel(int level) {
		this.state.setLevel(level);
	}

	public synchronized void setCursor(PlotOptions cursor) {
		// Keeps the caller's object, so changes the caller makes to it later are seen here;
		// snapshot still returns a clone.
		this.cursor = cursor;
	}

	public synchronized int getLevel() {
		return this.state.getLevel();
	}

	public synchronized void shiftY(double y) {
		this.state.setPixelY(this.state.getPixelY() + y);
	}

	/**
	 * Takes pixel Y first, then value Y.
	 */
	public synchronized void setPosition(double pixelY, double valueY) {
		this.state.setPixelY(pixelY);
		this.state.setValueY(valueY);
	}

	public synchronized double getZoomX() {
		return this.state.getZoomX();
	}

	public synchronized void setZoomX(double zoomX) {
		this.state.setZoomX(zoomX);
	}

	/**
	 * Adds rather than multiplies: zoom 1.0 with dx 0.25 becomes 1.25.
	 */
	public synchronized void zoomBy(double dx, double dy) {
		this.state.setZoomX(this.state.getZoomX() + dx);
		this.state.setZoomY(this.state.getZoomY() + dy);
	}

	public synchronized double getZoomY() {
		return this.state.getZoomY();
	}

	public synchronized void setZoomY(double zoomY) {
		this.state.setZoomY(zoomY);
	}

	public synchronized void setZoom(double zoomX, double zoomY) {
		this.state.setZoomX(zoomX);
		this.state.setZoomY(zoomY);
	}

	public synchronized double getValueX() {
		return this.state.getValueX();
	}

	public synchronized double getValueY() {
		return this.state.getValueY();
	}

	public synchronized double getPixelX() {
		return this.state.getPixelX();
	}

	public synchronized double getPixelY() {
		return this.state.getPixelY();
	}
}
