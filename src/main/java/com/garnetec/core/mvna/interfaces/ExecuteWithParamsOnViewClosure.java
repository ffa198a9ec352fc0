package com.garnetec.core.mvna.interfaces;

/**
 * Work handed to another part to run later with two values.
 */
public interface ExecuteWithParamsOnViewClosure<T1, T2> {
    void execute(T1 param1, T2 param2);
}
