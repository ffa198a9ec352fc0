package com.garnetec.core.mvna.interfaces;

/**
 * Work handed to another part that takes one value and returns an answer.
 */
public interface ExecuteWithParamReturnOnViewClosure<R, T> {
    R execute(T param);
}
