/*
 * Keeps objects in a singly linked chain sorted by ascending int key, inserting each new node at
 * its ordered position. Lookup works by position, by key (first match) or by object reference.
 * setKey re-sorts one node by unlinking and re-inserting it. m_size tracks the node count through
 * append, delete and clear.
 */
package com.fendeto.engine.tools;

import java.util.Enumeration;

public class LinkOrder {
	private int m_size;
	private LinkNode head;
	
	public LinkOrder()
	{
		m_size = 0;
		head = null;
	}
	
	/**
	 * Insertion walks past every node with a strictly smaller key, so a new node lands after any
	 * existing nodes with an equal key. Inserting key 3 into keys 1,3,5 gives 1,3,3(new),5, and
	 * key 0 would become the new head.
	 */
	private void  append(LinkNode newNode){
		if(head != null){
			LinkNode temp = head;
			LinkNode prev = null;
			while( temp != null && temp.key < newNode.key){
				prev = temp;
				temp = temp.next;
			}
			if(prev == null)
			{
				newNode.next = head;
				head = newNode;
			}else{
				prev.next = newNode;
				newNode.next = temp;
			}
			m_size++;
		}else{
			head = newNode;
			m_size++;
		}
	}
	
	public void append(int key,Object obj){
		LinkNode newNode = new LinkNode();
		newNode.obj = obj;
		newNode.next = null;
		newNode.key = key;
		append(newNode);
	}
	
	public Object getHead(){
		return (head != null ? head.obj : null);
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
	
	public Object getByIndex(int index)
	{
		Object value = null;
		
		if(head == null || index < 0)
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
	
	/**
	 * Returns the first element with this key, which among ties is the earliest inserted; null if
	 * no node has it.
	 */
	public Object getByKey(int key){
		LinkNode tempNode = head;
		while( tempNode != null ){
			if(tempNode.key == key)
			{
				return tempNode.obj;
			}
			tempNode = tempNode.next;
		}
		return null;
	}
	
	private void deleteHead(){
		if(head != null){
			m_size--;
			
			LinkNode tempNode = head;
			head = head.next;
			tempNode.obj = null;
			tempNode.next = null;
		}	
	}
	
	public boolean delete(Object obj){
		boolean b = false;
		if(head != null){
			if(head.obj == obj)
			{
				deleteHead();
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
					m_size--;
					return true;
				}
				lastNode = tempNode;
				tempNode = tempNode.next;
			}
		}	
		return b;
	}
	
	public void clear(){
		while(head != null){
			LinkNode tempNode = head;
			head = head.next;
			tempNode.obj = null;
			tempNode.next = null;
		}
		m_size = 0;
	}
	
	public void print()
	{
		LinkNode temp = head;
		while(temp != null){
			System.out.println(temp.key+" " + temp.obj);
			temp = temp.next;
		}
	} 

	/**
	 * Only the first node holding obj by reference is moved. The loop must stop after
	 * re-inserting, because temp now sits at its new position and continuing would follow its new
	 * links. m_size ends unchanged, since delete decrements it and append increments it.
	 */
	public void setKey(Object obj, int key)
	{
		LinkNode temp = head;
		while(temp != null)
		{
			if(temp.obj == obj)
			{
				delete(obj);
				// delete() clears the node's object, so restore it before re-inserting
				temp.obj = obj;
				temp.key = key;
				append(temp);
				break;
			}
			temp = temp.next;
		}
	}
	
	public int size()
	{
		return m_size;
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

		public Object nextElement() {
			LinkNode temp = m_enumeraionNode;
			m_enumeraionNode = m_enumeraionNode.next;
			return temp.obj;
		}
		
	}
}
