/*
 * Drives the MIDlet life cycle. The first startApp opens the save store and passes it, with a
 * CodeBuilder and fixed settings, to the inherited initialize, then sets the SMS payment settings.
 * onRestart builds the display and GameCanvas once and shows the canvas full screen, and
 * destroyApp clears the screen before signalling destruction.
 */
package unnamed;

import com.cybevan.hotdogbundled.core.BundledMIDlet;
import com.cybevan.hotdogbundled.error.BundleException;

import javax.microedition.lcdui.Display;

/**
 * CardGame
 * 
 * This class is the base MIDlet that initializes
 * the GameCanvas and handles the life cycle of 
 * the MIDlet.
 */
public class CardGame extends BundledMIDlet {
  private Display display;
  private GameCanvas canvas;
  private boolean canvasReady = false;
  private SaveStore store = null;
  /**
   * Static, so the setup in startApp runs once per loaded class, even when startApp is called
   * again after a pause.
   */
  private static boolean started=false; //initialize only once
  public void startApp() {
    if(!started){
        try{
            store = new SaveStore();
        }catch(Exception e){
            System.out.println("Error for ......"+e);
        }
        started=true;
        try
        {                         
            initialize(store.getStore(),new CodeBuilder(),"sina_simple_zemindar240x320.jar",store.getRecordCount(),0x141c,(byte)2,8*64,(short)14);
            setSmsPaymentSettings((byte)0x7,new Object[]{new Integer(1),"902","910"});           
            if(false)throw (BundleException)null;
        }
        catch(BundleException error)
        {
            error.printStackTrace();
            System.out.println("Error for ......"+error);
            return;
        }
        catch(Exception e)
        {            
            System.out.println("Error for ......"+e);
            return;
        }
    }
  }

  public final void onRestart() {
    // Later restarts reuse the same canvas and only bring it back to the screen.
    if (!canvasReady) {
      display = Display.getDisplay(this);
      canvas = new GameCanvas(this);
      canvasReady = true;
    }
    
    canvas.setFullScreenMode(true);
    display.setCurrent(canvas);    
  }

  public void destroyApp(boolean unconditional) {
    if (canvasReady) display.setCurrent(null);
    notifyDestroyed();
  }

  protected void pauseApp(){
  }
}
