package com.garnetec.core.sal;

/**
 * The HTTP method of a RestServiceRequest; Update is sent as PUT.
 */
public enum HttpMethod {
   Get, Post, Delete, Update
}
