/*
 * Creates the game's MIDlet, a new GameMidlet on each call, for Me2libGDX to start.
 */
package com.fendeto.me2libgdx;

import com.fendeto.GameMidlet;

import javax.microedition.midlet.MIDlet;

public class MIDletProxy{
    
    public MIDlet createMIDlet(){
    	return new GameMidlet();
    }
}
