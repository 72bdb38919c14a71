package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * RepaintTimer
 *
 * This class sleep the thread and calls the 
 * repaint function of the base canvas every 
 * X milliseconds. Repaint function calls the
 * paint method of the object.
 */
public final class RepaintTimer implements Runnable
{
    //member variables    ******************************************************
    private Canvas canvas;
    private int counter=0;
    /**
     * Shared by all timers; a change takes effect on the next sleep.
     */
    static int sleepMillis=100;
       
    //constructors
    public RepaintTimer(Canvas canvas){
        this.canvas=canvas;        
    }
    
    //functions
    public final void run()
    {
      // Runs until the thread is interrupted, which makes sleep throw and ends the loop.
      while(true){
        try{
            Thread.sleep(sleepMillis);
        }catch(Exception ex){ return; }
        // Always the fixed 240x320 area, whatever size the canvas is.
        canvas.repaint(0,0,240,320);
      }
    }      
}
