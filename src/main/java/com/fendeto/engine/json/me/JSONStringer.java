package com.fendeto.engine.json.me;

/**
 * JSONStringer provides a quick and convenient way of producing JSON text. The
 * texts produced strictly conform to JSON syntax rules. No whitespace or line
 * breaks are added, so the resulting texts are in the most compact form.
 * <p>
 * It is both very able and very easy to compose JSON text by yourself.
 * JSONStringer just helps you get it right. Syntax errors will be avoided.
 * 
 */
public class JSONStringer extends JSONWriter
{

    /**
     * Create a new JSONStringer.
     */
    public JSONStringer()
    {
        // All output goes into this StringWriter, which toString reads back.
        super(new StringWriter());
    }

    /**
     * Return the JSON text, or null if the text is not yet complete.
     * 
     * @return The JSON text.
     */
    public String toString()
    {
        // Gives the text only when mode is 'd'; in any other mode the result is null.
        return this.mode == 'd' ? this.writer.toString() : null;
    }
}
