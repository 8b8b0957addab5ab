/*
 * Me2libGDX subclass adding nothing; all behaviour is inherited.
 */
package com.fendeto.plantsarmy;

import com.fendeto.me2libgdx.Me2libGDX;

public class GdxMain extends Me2libGDX {
}
