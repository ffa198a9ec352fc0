package com.garnetec.core.dal.dto.utils;

/**
 * Reads a JSON array, e.g. of ids, into a String field as its JSON text: ["a","b"] gives
 * "[\"a\",\"b\"]", which the items parse back with Gson and queries match as text.
 */
public class ArrayStringDeserializer extends ObjectStringDeserializer {
}
