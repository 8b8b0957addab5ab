package com.fendeto.engine.json.me;

/**
 * The <code>JSONString</code> interface allows a <code>toJSONString()</code>
 * method so that a class can supply its own JSON text.
 * 
 */
public interface JSONString
{

    /**
     * Returns the JSON text of this object.
     * 
     * @return The JSON text.
     */
    public String toJSONString();
}
