package com.garnetec.core.mvna.interfaces;

/**
 * Work handed to another part to run later with one value.
 */
public interface ExecuteWithParamOnViewClosure<T> {
    void execute(T param);
}
