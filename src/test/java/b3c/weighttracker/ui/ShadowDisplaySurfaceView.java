/*
 * Gives each SurfaceView under Robolectric a working holder, so a view that renders on its own
 * thread runs as it would on a device. getHolder always returns the same DisplayHolder. Its
 * surface counts as valid once the view has a size, lockCanvas hands out a new bitmap-backed
 * canvas for every frame, and unlockCanvasAndPost keeps that bitmap as the last frame, passes it
 * to onPost and sleeps 16 ms. StartApp reads frames back through lastFrame after extracting this
 * shadow.
 */
package b3c.weighttracker.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's display for the chart views: Robolectric's SurfaceView has none, so this gives the holder a
 * valid surface and a canvas over a bitmap of the view's size, keeping the last posted frame.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {
	/**
	 * Robolectric injects the shadowed SurfaceView here; the surface and canvas sizes read its
	 * width and height.
	 */
	@RealObject
	private SurfaceView view;
	/**
	 * There is one holder per view, so repeated getHolder calls share a single lastFrame.
	 */
	private final DisplayHolder holder = new DisplayHolder();
	/** When set, sees each frame as the view posts it, on the view's drawing thread. */
	public volatile Consumer<Bitmap> onPost;

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The last frame the view posted, or null before the first one. */
	public Bitmap lastFrame() {
		return holder.lastFrame;
	}

	class DisplayHolder extends FakeSurfaceHolder {
		/**
		 * It is volatile because the drawing thread writes it while the test thread reads it.
		 */
		volatile Bitmap lastFrame;
		// As on a device, the surface exists once the view has been laid out; locked like the real
		// isValid, so the render thread's polling loop sees the layout.
		private final Surface surface = new Surface() {
			@Override
			public synchronized boolean isValid() {
				return view.getWidth() > 0 && view.getHeight() > 0;
			}
		};

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			// createBitmap rejects a zero width or height, which a view has before layout, so a 0
			// by 0 view gets a 1 by 1 frame.
			Bitmap frame = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
					Bitmap.Config.ARGB_8888);
			return new FrameCanvas(frame);
		}

		// As on a device, posting waits for the display's next refresh (60 a second), so the render
		// loop leaves the cores to the view's other threads.
		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// The cast holds only for canvases that lockCanvas above returned; any other Canvas
			// throws ClassCastException.
			lastFrame = ((FrameCanvas) canvas).frame;
			// Reading onPost once into a local means a switch to null between the check and the
			// call cannot cause a NullPointerException.
			Consumer<Bitmap> watcher = onPost;
			if (watcher != null) {
				watcher.accept(lastFrame);
			}
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				// Restoring the interrupt flag lets the render thread's loop still see the
				// interrupt.
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Ties the canvas to its bitmap so that unlockCanvasAndPost can keep the frame.
	 */
	static class FrameCanvas extends Canvas {
		final Bitmap frame;

		FrameCanvas(Bitmap frame) {
			super(frame);
			this.frame = frame;
		}
	}
}
