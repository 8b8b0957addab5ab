/*
 * Builds strings by substituting positional parameters into a template, where each %s or %d marker
 * takes the next parameter in insertion order. Callers add int or String parameters with addParam,
 * then toString scans the template once. The static format overloads do construction, one to four
 * addParam calls and toString in a single step. %s and %d are treated identically, so either
 * marker accepts either type.
 */
package com.fendeto.engine.tools;

import java.util.Vector;

public class Formater {
	    String m_source;
	    /**
	     * Parameters in the order they were added: ints boxed as Integer, Strings as given.
	     * toString consumes them left to right. The list is never cleared, so a new template set
	     * with setSource reuses the same parameters.
	     */
	    Vector m_params;
	    public Formater(String source)
	    {
	    	m_params = new Vector();
	    	setSource(source);
	    }
	    
	    public void setSource(String source)
	    {
	    	m_source = source;
	    }
	    
	    public void addParam(int param)
	    {
	    	m_params.addElement(new Integer(param));
	    }
	    
	    public void addParam(String param)
	    {
	    	m_params.addElement(param);
	    }
	    
	    /**
	     * Returns null when the source is null. The parameter cursor is local, so repeated calls
	     * give the same output, and parameters left over after the last marker are ignored.
	     * Example: source "%s=%d%" with params "hp", 5 gives "hp=5%".
	     */
	    public String toString()
	    {
	    	if(m_source != null)
	    	{
	    		StringBuffer buff = new StringBuffer();
	    		char chars[] = m_source.toCharArray();
	    		int paramindex = 0;
	    		
	    		int paramNumber = m_params.size();
	    		for(int i=0; i<chars.length; i++)
	    		{
	    			char ch = chars[i];
	    			if(ch != '%')
	    			{
	    				buff.append(ch);
	    			}else{
	    				// Step past the '%' to read the flag character; a '%' that ends the
	    				// template is copied as-is.
	    				i++;
	    				if(i>=chars.length)
	    				{
	    					buff.append(ch);
	    					break;
	    				}
	    				char flag = chars[i];
	    				// This check runs before the flag is examined. Once the list is exhausted,
	    				// any %-pair (even one that is not %s or %d) logs to stderr and is copied
	    				// literally as two characters.
	    				if(paramindex >= paramNumber)
	    				{
	    					System.err.println("Formater.toString() 参数越界:"+paramindex);
	    					buff.append(ch);
	    					buff.append(flag);
	    					continue;
	    				}
	    				
	    				if(flag == 's' 
	    					|| flag == 'd')
	    				{
	    					// Only %s and %d advance the cursor. StringBuffer.append(Object)
	    					// renders the Integer or String via toString, and a null String
	    					// parameter appears as "null".
	    					Object obj = m_params.elementAt(paramindex++);
	    					
	    					buff.append(obj);
	    				}
	    				else
	    				{
	    					// Any other flag, including a second '%', is copied with its '%' and
	    					// consumes no parameter, so "%%" is not an escape and stays "%%".
	    					buff.append(ch);
	    					buff.append(flag);
	    				}
	    			}
	    		}
	    		return buff.toString();
	    	}
	    	return null;
	    }
	    
	    /**
	     * Each overload creates a Formater, adds its arguments in declaration order and renders
	     * immediately, so the argument order must match the marker order in the template.
	     */
	    public static String format(String format, int param)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, String param)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, int param1, int param2)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, String param1, String param2)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, int param1, String param2)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, String param1, int param2)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, int param1, int param2,int param3)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	formater.addParam(param3);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, int param1, int param2,int param3,int param4)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	formater.addParam(param3);
	    	formater.addParam(param4);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, int param1, int param2, String param3)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	formater.addParam(param3);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, int param1, String param2, int param3)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	formater.addParam(param3);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, int param1, String param2, String param3)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	formater.addParam(param3);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, String param1, int param2, int param3)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	formater.addParam(param3);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, String param1, int param2, String param3)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	formater.addParam(param3);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, String param1, String param2, int param3)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	formater.addParam(param3);
	    	return formater.toString();
	    }
	    
	    public static String format(String format, String param1, String param2, String param3)
	    {
	    	Formater formater  = new Formater(format);
	    	formater.addParam(param1);
	    	formater.addParam(param2);
	    	formater.addParam(param3);
	    	return formater.toString();
	    }
	}
