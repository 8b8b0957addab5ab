package com.fendeto.engine.json.me;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An unordered collection of name/value pairs. toString gives compact JSON text, which the
 * constructor taking a String parses back. Values are Strings, Integers, Longs, Doubles,
 * Booleans, nested JSONObjects and arrays (held as Vectors).
 */
public class JSONObject
{
    /**
     * Stands for a JSON null value.
     */
    private static final Object NULL = new Object()
    {
        public String toString()
        {
            return "null";
        }
    };

    private final Hashtable map = new Hashtable();

    public JSONObject()
    {
    }

    /**
     * Parses a JSON object text, e.g. {"a":1,"b":"x"}.
     */
    public JSONObject(String source) throws JSONException
    {
        Parser p = new Parser(source);
        p.readObject(this);
        p.skipWhite();
        if (p.pos < source.length())
        {
            throw p.error("Unexpected text after the object");
        }
    }

    public int length()
    {
        return map.size();
    }

    public boolean has(String key)
    {
        return map.containsKey(key);
    }

    private Object get(String key) throws JSONException
    {
        Object o = key == null ? null : map.get(key);
        if (o == null)
        {
            throw new JSONException("JSONObject[" + quote(key) + "] not found.");
        }
        return o;
    }

    public String getString(String key) throws JSONException
    {
        return get(key).toString();
    }

    public int getInt(String key) throws JSONException
    {
        Object o = get(key);
        if (o instanceof Number)
        {
            return ((Number) o).intValue();
        }
        if (o instanceof String)
        {
            try
            {
                return (int) Double.parseDouble((String) o);
            }
            catch (NumberFormatException e)
            {
            }
        }
        throw new JSONException("JSONObject[" + quote(key) + "] is not a number.");
    }

    /**
     * A null value removes the key.
     */
    public JSONObject put(String key, String value) throws JSONException
    {
        return putValue(key, value);
    }

    public JSONObject put(String key, int value) throws JSONException
    {
        return putValue(key, Integer.valueOf(value));
    }

    private JSONObject putValue(String key, Object value) throws JSONException
    {
        if (key == null)
        {
            throw new JSONException("Null key.");
        }
        if (value == null)
        {
            map.remove(key);
        }
        else
        {
            map.put(key, value);
        }
        return this;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        write(sb, this);
        return sb.toString();
    }

    private static void write(StringBuffer sb, Object value)
    {
        if (value instanceof JSONObject)
        {
            sb.append('{');
            Enumeration keys = ((JSONObject) value).map.keys();
            boolean first = true;
            while (keys.hasMoreElements())
            {
                String k = (String) keys.nextElement();
                if (!first)
                {
                    sb.append(',');
                }
                first = false;
                sb.append(quote(k)).append(':');
                write(sb, ((JSONObject) value).map.get(k));
            }
            sb.append('}');
        }
        else if (value instanceof Vector)
        {
            Vector v = (Vector) value;
            sb.append('[');
            for (int i = 0; i < v.size(); i++)
            {
                if (i > 0)
                {
                    sb.append(',');
                }
                write(sb, v.elementAt(i));
            }
            sb.append(']');
        }
        else if (value instanceof String)
        {
            sb.append(quote((String) value));
        }
        else
        {
            // numbers, booleans and null
            sb.append(value.toString());
        }
    }

    /**
     * The string in double quotes, with quotes, backslashes and control characters escaped.
     */
    static String quote(String s)
    {
        StringBuffer sb = new StringBuffer(s == null ? 6 : s.length() + 2);
        sb.append('"');
        for (int i = 0; s != null && i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
            case '"':
                sb.append("\\\"");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\f':
                sb.append("\\f");
                break;
            default:
                if (c < ' ')
                {
                    String hex = Integer.toHexString(c);
                    sb.append("\\u0000", 0, 6 - hex.length()).append(hex);
                }
                else
                {
                    sb.append(c);
                }
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * Reads JSON text from a string.
     */
    private static class Parser
    {
        final String s;
        int pos;

        Parser(String s) throws JSONException
        {
            if (s == null)
            {
                throw new JSONException("Null source.");
            }
            this.s = s;
        }

        JSONException error(String message)
        {
            return new JSONException(message + " at character " + pos);
        }

        void skipWhite()
        {
            while (pos < s.length() && s.charAt(pos) <= ' ')
            {
                pos++;
            }
        }

        char next() throws JSONException
        {
            skipWhite();
            if (pos >= s.length())
            {
                throw error("Unexpected end of text");
            }
            return s.charAt(pos++);
        }

        void readObject(JSONObject o) throws JSONException
        {
            if (next() != '{')
            {
                throw error("A JSONObject text must begin with '{'");
            }
            skipWhite();
            if (pos < s.length() && s.charAt(pos) == '}')
            {
                pos++;
                return;
            }
            while (true)
            {
                if (next() != '"')
                {
                    throw error("Expected a key string");
                }
                String key = readString();
                if (next() != ':')
                {
                    throw error("Expected a ':' after a key");
                }
                o.map.put(key, readValue());
                char c = next();
                if (c == '}')
                {
                    return;
                }
                if (c != ',')
                {
                    throw error("Expected a ',' or '}'");
                }
            }
        }

        Object readValue() throws JSONException
        {
            char c = next();
            switch (c)
            {
            case '"':
                return readString();
            case '{':
                pos--;
                JSONObject o = new JSONObject();
                readObject(o);
                return o;
            case '[':
                Vector v = new Vector();
                skipWhite();
                if (pos < s.length() && s.charAt(pos) == ']')
                {
                    pos++;
                    return v;
                }
                while (true)
                {
                    v.addElement(readValue());
                    c = next();
                    if (c == ']')
                    {
                        return v;
                    }
                    if (c != ',')
                    {
                        throw error("Expected a ',' or ']'");
                    }
                }
            default:
                int start = pos - 1;
                while (pos < s.length() && ",:]}/\\\"[{;=# \t\r\n".indexOf(s.charAt(pos)) < 0)
                {
                    pos++;
                }
                String word = s.substring(start, pos);
                if (word.equals("true"))
                {
                    return BooleanEx.TRUE;
                }
                if (word.equals("false"))
                {
                    return BooleanEx.FALSE;
                }
                if (word.equals("null"))
                {
                    return NULL;
                }
                try
                {
                    if (word.indexOf('.') < 0 && word.indexOf('e') < 0 && word.indexOf('E') < 0)
                    {
                        long l = Long.parseLong(word);
                        if (l == (int) l)
                        {
                            return Integer.valueOf((int) l);
                        }
                        return Long.valueOf(l);
                    }
                    return Double.valueOf(word);
                }
                catch (NumberFormatException e)
                {
                    throw error("Bad value '" + word + "'");
                }
            }
        }

        /**
         * Reads the rest of a string whose opening quote has been read.
         */
        String readString() throws JSONException
        {
            StringBuffer sb = new StringBuffer();
            while (true)
            {
                if (pos >= s.length())
                {
                    throw error("Unterminated string");
                }
                char c = s.charAt(pos++);
                if (c == '"')
                {
                    return sb.toString();
                }
                if (c != '\\')
                {
                    sb.append(c);
                    continue;
                }
                if (pos >= s.length())
                {
                    throw error("Unterminated string");
                }
                c = s.charAt(pos++);
                switch (c)
                {
                case 'b':
                    sb.append('\b');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case 'f':
                    sb.append('\f');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 'u':
                    try
                    {
                        sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                    }
                    catch (RuntimeException e)
                    {
                        throw error("Bad \\u escape");
                    }
                    pos += 4;
                    break;
                default:
                    // \" \\ \/ and any other escaped character stand for themselves
                    sb.append(c);
                }
            }
        }
    }
}
