package javay.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/** The MIDlet base that TMidlet extends; it adds nothing to MIDlet. */
public abstract class MIDhack extends MIDlet {
}
