package com.fendeto.engine.json.me;

/**
 * Shared Boolean instances for true and false.
 */

public class BooleanEx
{

    /**
     * The Boolean value true.
     */
    public static final Boolean TRUE = new Boolean(true);

    /**
     * The Boolean value false.
     */
    public static final Boolean FALSE = new Boolean(false);
}
