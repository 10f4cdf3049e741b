/*
 * Runs the main menu as one Screen. tick reads the shared MainCanvas.keys array to move a wrapping
 * five-entry selection or act on it, and it advances two animations. paint draws the items, logo,
 * highlight and soft keys from the same fields. Moving the selection collapses the highlight
 * panel, which then regrows with rising speed. Only once the panel is fully open is the selected
 * label drawn, bobbing sideways.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MenuScreen extends Screen {
    /**
     * Labels drawn from top to bottom; tick wraps selected between 0 and 4, so the count must stay
     * at five.
     */
    private String [] menuItems;
    private int selected;
    
    public MenuScreen() {
        this.menuItems = new String[] {
            "Chơi Mới",
            "Chơi Tiếp",
            "Trang Bị",
            "Hướng Dẫn",
            "Game Khác"
        };
        
        this.panelWidth = 167;
        this.panelVelocity = 0;
        this.bobOffset = 0;
        this.bobStep = -2;
    }
    
    /**
     * Source width of the highlight region; 167 means fully open and gates both the bob and the
     * selected label.
     */
    private int panelWidth;
    private int panelVelocity;
    
    /**
     * Sideways offset of the selected label; bobStep flips sign past 25 or -20, so the offset
     * swings between -22 and 26 in steps of 2.
     */
    private int bobOffset;
    private int bobStep;
    
    
    /** Draws the main menu. */
    public final void paint(Graphics g) {
        g.setColor(0x000000);
        
        g.fillRect(0,0,width,height);
        MainCanvas.backdrop.draw(g,backdropOffset<<1);
        MainCanvas.backdrop.move();
        
        int mainHeight = 180;
        // The menu block takes the bottom 180 pixels, the logo sits 10 pixels above it, and each
        // item is 30 pixels below the one before.
        int y = height-mainHeight;
        
        g.drawImage(Images.logo, centerX - 85, (y-10)-Images.logo.getHeight(), 0);
        
        for(int i=0; i<this.menuItems.length; i++) {
            // The selected entry is skipped here and drawn later in the highlight style, once the
            // panel is open.
            if(i == this.selected) {
                
            } else {
                TextStyle.PLAIN.draw(g, this.menuItems[i], (centerX)-TextStyle.PLAIN.width(this.menuItems[i])/2, y+8,0);
            }
            y += 30;
        }
        
        // panelWidth is the source width, so the highlight widens from 24 to 167 px as it opens.
        g.drawRegion(Images.highlight, 0,0, this.panelWidth, 34,0, centerX-83, (height-mainHeight)+selected*30,0);
        // (frameCount/3)%2 picks frame row 0 or 26, switching every 3 frames.
        g.drawRegion(Images.cursor, 0,26*((frameCount/3)%2), 25, 26, 0, centerX-79, height-176+selected*30,0);
        
        // The label is centred with the plain width, then shifted 5 pixels right plus the bob
        // offset.
        if(this.panelWidth == 167)
            TextStyle.HIGHLIGHT.draw(g, this.menuItems[this.selected], (centerX+5)-TextStyle.PLAIN.width(this.menuItems[this.selected])/2 + this.bobOffset, height-172+this.selected*30,0);

        Screen.drawSoftKey(g, 0, "Chọn");
        Screen.drawSoftKey(g, 1, "Thoát");
    }
    
    private int [] savedData = null;
    
    /** Handles key input and the menu animation for one frame. */
    public final void tick() {
        this.frameCount ++;

        if(MainCanvas.keys[2]) {
            this.selected -- ;
            
            if(this.selected < 0)
                this.selected = 4;
            
            // Collapsing the panel restarts the opening animation for the newly selected entry.
            this.panelWidth = 24;
            
            // Clearing the keys makes one press move the selection by a single entry, not once per
            // frame while the key is held.
            MainCanvas.clearKeys();
        }
        else if(MainCanvas.keys[8]) {
            this.selected ++;
            if(this.selected > 4)
                this.selected = 0;
            
            this.panelWidth = 24;

            MainCanvas.clearKeys();
        }
        else if(MainCanvas.keys[5] || MainCanvas.keys[12]) {
            switch(this.selected) {
                case 0:
                    // A new game starts at level id 1 with four slots zeroed, then loads level 0
                    // and shows the game screen.
                    Level.levelId = 1;
                    Level.slots[0] = 0;
                    Level.slots[1] = 0;
                    Level.slots[2] = 0;
                    Level.slots[3] = 0;
                    
                    MainCanvas.game.loadLevel(0);
                    MainCanvas.game.show(1);
                    Level.complete = false;
                    Game.effects.removeAllElements();
                    break;
                case 1:
                    // Nothing happens when no save store opens; otherwise the first slots.length
                    // saved ints restore the slots.
                    if(Storage.open("save") != null) {
                        savedData = Storage.readInts();
                        for(int i=0; i < Level.slots.length; i++) {
                            Level.slots[i] = this.savedData[i];
                        }
                        
                        // Index 4 of the saved array holds Level.levelId, so it needs at least five
                        // entries.
                        Level.levelId = savedData[4];
                        
                        MainCanvas.game.show(1);
                        MainCanvas.game.loadLevel(1);
                        
                        Game.effects.removeAllElements();
                        Level.complete = false;
                    }
                    break;
                case 2:
                    MainCanvas.gear.gearWorn = false;
                    MainCanvas.gear.show(0);
                    break;
                case 3:
                    MainCanvas.guide.show(0);
                    break;
                case 4:
                    try {
                        // If the request fails, the exception is printed and the menu stays open.
                        TMidlet.instance.platformRequest("http://wap.games.example");
                        TMidlet.instance.notifyDestroyed();
                    } catch (ConnectionNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
            
            // Any confirmed choice returns the cursor to the first entry.
            this.selected = 0;
            
            MainCanvas.clearKeys();
            
        } else if(MainCanvas.keys[13]) {
            try
            {
                TMidlet.instance.destroyApp(true);
            }
            catch (MIDletStateChangeException ex)
            {
                ex.printStackTrace();
            }
        }
        
        // The panel speed gains 5 each frame: from 24 the width goes 29, 39, 54, 74, 99, 129, 164,
        // then clamps to 167 on the eighth frame.
        if(this.panelWidth < 167) {
            this.panelVelocity += 5;
            this.panelWidth += this.panelVelocity;
            
            if(this.panelWidth > 167) {
                this.panelWidth = 167;
                this.panelVelocity = 0;
            }
        }
        
        if(this.panelWidth == 167) {
            if(this.bobOffset > 25)
                this.bobStep = -2;
            else if(this.bobOffset < -20)
                this.bobStep = 2;
            
            this.bobOffset += this.bobStep;
        }
        
        
        // After the repaint request, the frame waits through waitForPaint before the backdrop is
        // moved by (0,4).
        this.requestRepaint(true);
        
        Screen.waitForPaint();
        Screen.moveBackdrop(0,4);
    }
}
