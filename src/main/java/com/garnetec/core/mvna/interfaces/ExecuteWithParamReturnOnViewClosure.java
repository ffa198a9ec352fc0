package com.garnetec.core.mvna.interfaces;

/**
 * Work handed to another part that takes one value and returns an answer.
 */
public interface ExecuteWithParamReturnOnViewClosure<T, R> {
    R execute(T param);
}
