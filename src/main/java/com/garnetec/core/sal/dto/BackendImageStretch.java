package com.garnetec.core.sal.dto;

/**
 * How the backend fits an image into the requested size: uniform keeps the whole image inside
 * the box, uniformToFill covers the box and crops the overflow.
 */
public enum BackendImageStretch {
   uniform, uniformToFill
}
