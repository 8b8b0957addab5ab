package com.fendeto.engine.json.me;

import java.io.Writer;

/**
 * A Writer that collects the characters written to it in memory; toString returns them.
 */
public class StringWriter extends Writer
{
    private final StringBuffer buf = new StringBuffer();

    public StringWriter()
    {
    }

    public void write(char[] cbuf, int off, int len)
    {
        buf.append(cbuf, off, len);
    }

    public void flush()
    {
    }

    public void close()
    {
    }

    public String toString()
    {
        return buf.toString();
    }
}
