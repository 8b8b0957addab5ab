/*
 * Singly linked queue of Rect references: append adds at the tail in constant time through end,
 * while extractHead and deleteHead take from the front. head, end and size are public and must
 * stay consistent, and every removal adjusts size and clears end once the list is empty.
 */
package com.fendeto.engine.display;

class RectLink {
	class Node {
		Rect obj;
		Node next;
	}

	public byte size = 0;
	public Node head = null;
	public Node end = null;

	protected RectLink() {
	}

	protected void append(Rect obj) {
		Node newNode = new Node();
		newNode.obj = obj;
		newNode.next = null;
		if (head == null) {
			head = newNode;
			end = newNode;
		} else {
			end.next = newNode;
			end = newNode;
		}
		size++;
	}

	protected Rect getHead() {
		return (head != null) ? head.obj : null;
	}

	/**
	 * Walks index links from head; an index past the end gives null, and a negative index returns
	 * the head's Rect because the loop never runs.
	 */
	protected Rect getObj(int index) {
		Rect rect = null;
		if (head != null) {
			Node tempNode = head;
			for (int i = 0; i < index; i++) {
				if (tempNode == null) {
					return rect;
				}
				tempNode = tempNode.next;
			}
			if (tempNode == null) {
				return rect;
			}
			rect = tempNode.obj;
		}
		return rect;
	}

	protected void deleteHead() {
		if (head != null) {
			size--;
			Node tempNode = head;
			if (head == end) {
				end = null;
			}
			head = head.next;
			// The detached node's fields are nulled here, whereas extractHead keeps obj so it can
			// return it.
			tempNode.obj = null;
			tempNode.next = null;
		}
	}

	protected Rect extractHead() {
		Node tempNode = null;
		if (head != null) {
			size--;
			tempNode = head;
			if (head == end) {
				end = null;
			}
			head = head.next;
			tempNode.next = null;
			return tempNode.obj;
		}
		return null;
	}

	protected boolean delete(Rect obj) {
		boolean result = true;
		if (head == null) {
			return false;
		}
		// Matching is by reference (==), not equals, and only the first match is removed; the
		// method returns false when nothing matches.
		if (head.obj == obj) {
			deleteHead();
			return result;
		} else {
			Node tempNode = head.next;
			Node lastNode = head;
			while (tempNode != null) {
				if (tempNode.obj == obj) {
					lastNode.next = tempNode.next;
					if (tempNode.next == null) {
						end = lastNode;
					}
					tempNode.obj=null;
					tempNode.next=null;
					size--;
					return result;
				}
				lastNode = tempNode;
				tempNode = tempNode.next;
			}
		}
		return false;
	}

	protected void clear() {
		while (head != null) {
			Node tempNode = head;
			head = head.next;
			tempNode.obj = null;
			tempNode.next = null;
		}
		head = null;
		end = null;
		size = 0;
	}
}
