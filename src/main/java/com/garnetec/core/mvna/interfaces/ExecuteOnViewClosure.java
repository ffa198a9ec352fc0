package com.garnetec.core.mvna.interfaces;

/**
 * Work handed to another part (usually a view) to run later.
 */
public interface ExecuteOnViewClosure {
    void execute();
}
