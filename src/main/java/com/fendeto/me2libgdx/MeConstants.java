/*
 * Fixed 640x526 scene size and a frame-rate value; Me2libGDX reads the size.
 */
package com.fendeto.me2libgdx;

public class MeConstants {
    
    public static final float fps = 16.0f;
    public static final int SCREEN_WIDTH = 640;
    public static final int SCREEN_HEIGHT = 526;
    
}
