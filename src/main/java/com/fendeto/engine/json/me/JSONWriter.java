package com.fendeto.engine.json.me;

import java.io.Writer;

/**
 * Base of JSONStringer: the writer that receives the JSON text and the current mode ('i' before
 * anything is written, 'd' once the text is complete).
 */
public class JSONWriter
{
    /**
     * The current mode.
     */
    protected char mode;

    /**
     * The writer that receives the output.
     */
    protected Writer writer;

    public JSONWriter(Writer w)
    {
        this.mode = 'i';
        this.writer = w;
    }
}
