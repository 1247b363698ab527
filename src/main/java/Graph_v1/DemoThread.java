/*
 * Moves the shared viewportState of one GraphSurfaceView through a scripted sequence from its own
 * thread, sleeping 5 ms between steps so each change shows on screen. After one pass it resets
 * zoom and rectangle and interrupts itself, which ends the outer loop. A stop call during any
 * sleep ends run at once through the caught InterruptedException.
 */
package Graph_v1;

/**
 * Plays a fixed viewport animation of offset sweeps, a rectangle grow and zoomBy drifts, 5 ms per
 * step.
 */
public class DemoThread implements Runnable {
	
	final GraphSurfaceView view;
	private volatile Thread thread;
	
	
	
	public DemoThread(GraphSurfaceView view){
		this.view=view;
		this.thread=null;
	}

    /**
     * thread is set only when run starts, so stop must not be called before that.
     */
    public void stop(){
    
    	this.thread.interrupt();

    }

  @Override
	public void run() {
	   
            this.thread=Thread.currentThread();
          
            try {
            
            while(!this.thread.isInterrupted()) { 
            	
            	
            for (int i=0;i<200;i++){  
            		this.view.viewportState.setOffset(i, i);
            		Thread.sleep(5);
            	}
            
            // With the loops before and after it, the offset goes from 0 up to 199, down to -199,
            // then back to 0.
            for (int i=199;i>-200;i--){  
        		this.view.viewportState.setOffset(i, i);
        		Thread.sleep(5);
            	}
        
            for (int i=-199;i<1;i++){  
        		this.view.viewportState.setOffset(i, i);
        		Thread.sleep(5);
            	}	
            	
            for (int i=0;i<200;i++){  
           		this.view.viewportState.setRect(i*0.0025, i*0.0025, 0, 0);
           		Thread.sleep(5);
           	}
         
          // About 200 steps of 0.0025 grow the rectangle to just under half of the plot area. The
          // width leaves out the side margins, and the height leaves out level and the bottom
          // margin.
          for (double i=0;i<0.5;i=i+0.0025){  
        		this.view.viewportState.setRect(0.5, 0.5,(this.view.chartConfig.size.getWidth()-this.view.chartConfig.margins.getLeft()-this.view.chartConfig.margins.getRight())*i ,(this.view.chartConfig.size.getHeight()-this.view.viewportState.getLevel()-this.view.chartConfig.margins.getBottom())*i);
        		Thread.sleep(5);
           	}
            
            // The three zoomBy loops apply 0.8 in total, then -1.6, then 0.8 again.
            for (int i=0;i<800;i++){  
        		this.view.viewportState.zoomBy(0.001, 0.001);
        		Thread.sleep(5);
            	}
            
            for (int i=0;i<1600;i++){  
        		this.view.viewportState.zoomBy(-0.001, -0.001);
        		Thread.sleep(5);
            	}
            
            for (int i=0;i<800;i++){  
        		this.view.viewportState.zoomBy(0.001, 0.001);
        		Thread.sleep(5);
            	}
            this.view.viewportState.setZoom(2,1);
            this.view.viewportState.setRect(0, 0, 0,0);
            stop();
            }
            
            
            
           
            
     } catch (InterruptedException e) {
		
     }
	
	}

}
