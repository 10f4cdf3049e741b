/*
 * Starts the application by creating the main canvas, storing itself in the static instance that
 * other code calls, and showing the canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TMidlet extends MIDlet {
    private static MainCanvas mainCanvas;
    
    public static TMidlet instance;
    /** Creates a new instance of TMidlet */
    public TMidlet() {
        mainCanvas = new MainCanvas();
        instance = this;
        Display.getDisplay(this).setCurrent(mainCanvas);
    }
    
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // Exits at once, whatever the flag.
        this.notifyDestroyed();
    }
    
    protected void pauseApp() {
        
    }
    
    protected void startApp() {
    }
    
}
