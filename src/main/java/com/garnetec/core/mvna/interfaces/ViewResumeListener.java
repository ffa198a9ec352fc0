package com.garnetec.core.mvna.interfaces;

/**
 * Called when a view resumes; returns true to stay registered.
 */
public interface ViewResumeListener {
    boolean onResume();
}
