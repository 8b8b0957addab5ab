/*
 * Holds one package-private draw method whose body is empty.
 */
package com.fendeto.me2libgdx;

public class VirtualInputPad {
	
	void draw(){
	}
}
