package com.garnetec.core.configuration.dto;

/**
 * How a collection is cached: preload loads the whole collection ahead and serves it from the
 * local store; onDemand asks the server which items a query matches and loads only the new or
 * changed ones, each list kept for the collection's cache valid period.
 */
public enum DataCachingStrategy {
    preload,
    onDemand
}
