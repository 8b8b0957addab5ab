/*
 * Singly linked list of arbitrary objects with tail append, positional lookup, removal and
 * in-place reordering (swap with a neighbour, move to head or tail). Every object search compares
 * by reference (==), never equals, and stops at the first matching node, so later duplicates are
 * not reachable by the object-based methods. size is kept in step by append, deletehead, delete
 * and clear; the move methods only relink nodes. elements() walks the live nodes rather than a
 * copy.
 */
package com.fendeto.engine.tools;

import java.util.Enumeration;

public class Link {
	/**
	 * Public; writing it or head directly bypasses the bookkeeping done by append, delete and
	 * clear.
	 */
	public int size;
	public LinkNode head;
	
	public Link(){
		super();
		size = 0;
		head = null;
	}
	
	public void append(Object obj){
		LinkNode newNode = new LinkNode();
		newNode.obj = obj;
		newNode.next = null;
		if(head != null){
			LinkNode temp = head;
			// No tail pointer is kept, so every append walks the whole chain.
			while( temp.next != null){
				temp = temp.next;
			}
			temp.next = newNode;
			size++;
		}else{
			head = newNode;
			size++;
		}
	}
	
	public Object head(){
		return (head != null ? head.obj : null);
	}
	
	/**
	 * Zero-based. Returns null for a negative index, an empty list, or an index at or past the
	 * end: for a 2-node list, get(2) leaves tempNode null after the loop. A stored null element
	 * cannot be told apart from a miss.
	 */
	public Object get(int index){
		Object value = null;
		
		if(index < 0 || head == null)
			return value;
		
		LinkNode tempNode = head;
		for(int i=0; i<index; i++)
		{
			if(tempNode == null)
				return value;
			tempNode = tempNode.next;
		}
		if(tempNode != null)
			value = tempNode.obj;
			
		return value;
	}
	
	public void deletehead(){
		if(head != null){
			size--;
			LinkNode tempNode = head;
			head = head.next;
			// The detached node has obj and next nulled so it no longer references the payload or
			// the chain.
			tempNode.obj = null;
			tempNode.next = null;
		}	
	}
	
	public boolean delete(Object obj){
		boolean b = false;
		if(head != null){
			if(head.obj == obj)
			{
				deletehead();
				return true;
			}
			LinkNode tempNode = head.next;
			LinkNode lastNode = head;
			while( tempNode != null ){
				if(tempNode.obj == obj)
				{
					lastNode.next = tempNode.next;
					tempNode.obj = null;
					tempNode.next = null;
					size--;
					return true;
				}
				lastNode = tempNode;
				tempNode = tempNode.next;
			}
		}	
		return b;
	}
	
	public boolean contain(Object obj)
	{
		boolean b = false;
		if(head != null){
			LinkNode tempNode = head;
			while(tempNode != null ){
				if(tempNode.obj == obj)
				{
					return true;
				}
				tempNode = tempNode.next;
			}
		}	
		return b;
	}
	
	public int indexof(Object obj)
	{
		int index = -1;
		
		LinkNode tempNode = head;
		while(tempNode != null)
		{
			index++;
			if(tempNode.obj == obj)
			{
				return index;
			}
			tempNode = tempNode.next;
		}
		return -1;
	}
	
	public void clear(){
		while(head != null){
			LinkNode tempNode = head;
			head = head.next;
			tempNode.obj = null;
			tempNode.next = null;
		}
		size = 0;
	}
	
	/**
	 * Returns the element just before obj. Returns null when obj is the head, is absent, or when
	 * the predecessor itself holds null.
	 */
	public Object getpre(Object obj)
	{
		Object retObj = null;
		if(head != null)
		{
			if(head.obj == obj)
			{
				return retObj;
			}
			LinkNode tempNode1 = head;
			LinkNode tempNode2 = tempNode1.next; 
			while(tempNode2 != null )
			{
				if(tempNode2.obj == obj)
				{
					return tempNode1.obj;
				}
				tempNode1 = tempNode2;
				tempNode2 = tempNode2.next;
			}
		}
		
		return retObj;
	}
	
	/**
	 * Returns the element just after the first node holding obj; null when that node is last or
	 * obj is absent.
	 */
	public Object getnext(Object obj)
	{
		Object retObj = null;
		if(head != null)
		{
			LinkNode tempNode1 = head;
			while(tempNode1 != null )
			{
				if(tempNode1.obj == obj)
				{
					tempNode1 = tempNode1.next;
					if(tempNode1 != null)
						retObj = tempNode1.obj;
						
					return retObj;
				}
				tempNode1 = tempNode1.next;
			}
		}
		return retObj;
	}
	
	//与后一个节点交换位置
	public void movenext(Object obj)
	{
		if(head != null)
		{
			if(head.obj == obj)
			{
				LinkNode temp = head.next;
				if(temp != null)
				{
					// Swapping at the head must also replace head: for A,B,C with obj A the list
					// becomes B,A,C. A match on the last node changes nothing.
					head.next = temp.next;
					temp.next = head;
					head = temp;
				}
				return;
			}
			LinkNode tempNode1 = head;
			LinkNode tempNode2 = head.next;
			while(tempNode2 != null)
			{
				if(tempNode2.obj == obj)
				{
					LinkNode temp = tempNode2.next;
					if(temp != null)
					{	
						tempNode2.next = temp.next;
						temp.next = tempNode2;
						tempNode1.next = temp;
					}
					return;
				}
				tempNode1 = tempNode2;
				tempNode2 = tempNode2.next;
			}
		}
	}
	
	/**
	 * Swaps obj's node with its predecessor. Nodes have no back link, so the loop tracks
	 * grandparent, parent and current in order to relink the grandparent. For A,B,C,D with obj D
	 * the list becomes A,B,D,C.
	 */
	public void movepre(Object obj)
	{
		if(head == null || head.obj == obj)
			return;
		
		LinkNode temp = head.next;
		
		if(temp != null && temp.obj== obj)
		{
			head.next = temp.next;
			temp.next = head;
			head = temp;
			return;
		}
		
		LinkNode tempNode1 = head;
		LinkNode tempNode2 = head.next;
		LinkNode tempNode3 = null; 
		if(tempNode2 == null)
			return;
				
		tempNode3 = tempNode2.next;
		while(tempNode3 != null)
		{
			if(tempNode3.obj == obj)
			{
				tempNode2.next = tempNode3.next;
				tempNode3.next = tempNode2;
				tempNode1.next = tempNode3;
				return;
			}
			tempNode1 = tempNode2;
			tempNode2 = tempNode3;
			tempNode3 = tempNode3.next;
		}
	}
	
	public void movehead(Object obj)
	{
		if(head != null)
		{
			if(head.obj == obj)
			{
				return;
			}
			
			LinkNode tempNode1 = head;
			LinkNode tempNode2 = tempNode1.next; 
			while(tempNode2 != null )
			{
				if(tempNode2.obj == obj)
				{
					tempNode1.next = tempNode2.next;
					tempNode2.next = head;
					head = tempNode2;
					return;
				}
				tempNode1 = tempNode2;
				tempNode2 = tempNode2.next;
			}
		}
	}
	
	/**
	 * Unlinks the node and attaches it after the current tail. No-op for a single-node list, an
	 * absent obj, or an obj that is already last.
	 */
	public void movetail(Object obj)
	{
		if(head != null)
		{
			if(head.next == null)
				return;
			
			if(head.obj == obj){
				LinkNode tempTail = head.next;
				while(tempTail.next != null)
					tempTail = tempTail.next;
				LinkNode tempHead = head.next;
				tempTail.next = head;
				head.next = null;
				head = tempHead;
				return;
			}
			
			LinkNode tempNode1 = head;
			LinkNode tempNode2 = head.next;
			while( tempNode2 != null){
				if(tempNode2.obj != obj){
					tempNode1 = tempNode2;
					tempNode2 = tempNode2.next;
					continue;
				}
				if(tempNode2.next == null)
					return;
				
				LinkNode tempTail = tempNode2;
				while(tempTail.next != null)
					tempTail = tempTail.next;
				tempNode1.next = tempNode2.next;
				tempTail.next = tempNode2;
				tempNode2.next = null;
				return;
			}
		}
	}
	
	public String toString()
	{
		String s = "";
		
		LinkNode temp = head;
		while(temp != null)
		{
			// Each element is followed by '|', e.g. "a|b|"; an empty list gives "".
			s += temp.obj + "|";
			temp = temp.next;
		}
		
		return s;
	}
	
	public Enumeration elements()
	{
		return new LinkEnumeration(head);
	}
	
	class LinkEnumeration implements Enumeration
	{
		LinkNode m_enumeraionNode;
		
		public LinkEnumeration(LinkNode node)
		{
			m_enumeraionNode = node;
		}
		
		public boolean hasMoreElements() {
			return (m_enumeraionNode != null);
		}

		/**
		 * Throws NullPointerException if called after hasMoreElements returned false.
		 */
		public Object nextElement() {
			LinkNode temp = m_enumeraionNode;
			m_enumeraionNode = m_enumeraionNode.next;
			return temp.obj;
		}
		
	}
}
