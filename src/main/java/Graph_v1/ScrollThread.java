package Graph_v1;

import android.util.Log;

/**
 * Applies the fling velocity in vitesse to the viewport in whole steps, slows it each pass,
 * and when it stops outside the data bounds starts the auto-return runner for that side.
 */
public class ScrollThread implements Runnable {
	
	final GraphSurfaceView view;
	private volatile Thread thread;
	
	
	Viewport point;	
	
	private int stepScale=10;
	
	double remainder;//остаток
	double step;//целая часть
	
	
	public ScrollThread(GraphSurfaceView view){
		this.view=view;
		this.thread=null;
		point=null;
		remainder=0.0;
		step=0.0;
	}

    public void stop(){
    
    	this.thread.interrupt();

    }

	

	@Override
	public void run() {
		this.thread=Thread.currentThread();

 		Log.d("ThreadScroll", "ThreadScroll");
		
 		  // A runner whose thread has not started yet throws NullPointerException from stop(), so
 		  // that case is swallowed here.
 		  try {
				this.view.threadAnyEdgeReturnScroll.stop();
			} catch (NullPointerException e) {
	 		}
		  
		  try {
				this.view.threadAutoReturnScroll.stop();
			} catch (NullPointerException e) {
	 		}
		  
		  try {
				this.view.threadPressDouble.stop();
			} catch (NullPointerException e) {
	 		}
 		
		
	  try {
	
		int x_graph=this.view.chartConfig.margins.getLeft();
		int y_graph=this.view.chartConfig.margins.getRight() ;
	      int m=this.view.chartConfig.size.getWidth()-x_graph-y_graph;


	    // The loop ends once |vitesse| <= 0.001. Each pass divides by 1.02 twice inside the
	    // bounds (about 1.04) and by 1.1 then 1.02 outside them.
	    while (Math.abs(this.view.vitesse)>0.001) {


		   // Only whole steps are shifted. For example, velocity 0.25 gives 2.5, which shifts 3
		   // and leaves -0.5.
		   remainder=this.view.vitesse*stepScale;

		   if (remainder>1){
	
		    step=Math.round(remainder);

		    this.view.viewportState.shiftX(step);

		    remainder=remainder-step;
		   }

		     if (remainder<-1){

		    	step=Math.round(Math.abs(remainder));

		    	this.view.viewportState.shiftX(-step);

		    	remainder=remainder+step;
		   }

		   point=(Viewport) this.view.viewportState.snapshot().get(0);

		 
		   // past the data bounds the scroll slows down faster
		   if(this.view.pixelToX(x_graph+m)>(this.view.viewBounds.relativeMaxX+0*1/point.getZoomX())) {

			   this.view.vitesse=this.view.vitesse/1.1;

		    
		   } else
		   {
		    if(this.view.pixelToX(x_graph)<(this.view.viewBounds.relativeMinX-0*1/point.getZoomX())){
		      
		      this.view.vitesse=this.view.vitesse/1.1;

		    } else{
		    	this.view.vitesse=this.view.vitesse/1.02;
		    }

		   }

		 

		   this.view.vitesse=this.view.vitesse/1.02;

		  

		    // One pass every stepScale (10) ms. A stop() from outside ends the sleep with
		    // InterruptedException.
		    Thread.sleep(stepScale);


	    }

	    

    // The bounds are checked again after the fling so that only one auto-return runner starts.
    point=(Viewport) this.view.viewportState.snapshot().get(0);
  

   if(this.view.pixelToX(x_graph+m)>(this.view.viewBounds.relativeMaxX+0*1/point.getZoomX())) {
	   Log.d("ThreadScroll", "threadThreadAnyEdgeReturnScroll");
    new Thread(this.view.threadAnyEdgeReturnScroll).start();   
   } else
   {
    if(this.view.pixelToX(x_graph)<(this.view.viewBounds.relativeMinX-0*1/point.getZoomX())){
   
    	 Log.d("ThreadScroll", "threadThreadAutoReturnScroll");
    new Thread(this.view.threadAutoReturnScroll).start();   

   	}

  }
   
   stop();

	
	 
		  
	  } catch (InterruptedException  e_j) {
		
	 }
	
	}

}
