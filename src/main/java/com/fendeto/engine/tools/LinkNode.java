/*
 * Forward link, payload, and a sort key read only by LinkOrder.
 */
package com.fendeto.engine.tools;

public class LinkNode {
	int key;
	LinkNode next; 
	Object obj;
}
