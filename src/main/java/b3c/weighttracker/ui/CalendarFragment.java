/*
 * Hosts a graph surface view inflated from a layout and ties its drawing to the fragment
 * lifecycle. onResume calls redraw, which starts drawing, and onPause stops drawing before the
 * superclass pause runs.
 */
package b3c.weighttracker.ui;

import Dorvanix.GraphSurfaceView;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CalendarFragment extends Fragment
{
	
	GraphSurfaceView	graphSurfaceView = null;

	public void redraw() 
	{
		// The view is looked up once and cached. The lookup needs the inflated view, so redraw
		// only works after onCreateView has returned.
		if (graphSurfaceView == null) {
			graphSurfaceView  = (GraphSurfaceView)getView().findViewById(R.id.graphSurfaceView1);
		}
		graphSurfaceView.startDraw();
		return;
	}

    @Override
	public View onCreateView (LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_calendrier, container, false);
	}

    @Override
	public void onPause() 
	{
		if (graphSurfaceView != null) {
			graphSurfaceView.stopDraw();
		}
		super.onPause();
	}

    @Override
	public void onResume() 
	{
		super.onResume(); 
		redraw();
	}
	
    @Override
    public void onStart()
    {
    	super.onStart();
    }
}
