package com.garnetec.core.sal.utils;

import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Turns queries into the JSON body the backend evaluates:
 * {"where": {...}, "order": [...], "skip": n, "limit": n, "include": [fields]}, each key only when
 * set (see WhereQuery and OrderedQuery for the condition and order forms).
 */
public final class ServiceQueryConverter {
   private static final String META_CHARACTERS = "\\^$.|?*+()[]{}";

   private ServiceQueryConverter() {
   }

   public static String convertToRequestBody(BaseQuery query) {
      JsonObject body = new JsonObject();
      BaseQuery conditions = query;
      if (query instanceof OrderedQuery) {
         OrderedQuery orderedQuery = (OrderedQuery) query;
         if (orderedQuery.getFieldsOrder() != null) {
            JsonArray order = new JsonArray();
            for (JsonObject fieldOrder : orderedQuery.getFieldsOrder()) {
               order.add(fieldOrder);
            }
            body.add("order", order);
         }
         conditions = orderedQuery.getQuery();
      }
      if (conditions instanceof WhereQuery) {
         WhereQuery whereQuery = (WhereQuery) conditions;
         body.add("where", whereQuery.getWhereJson());
         if (whereQuery.getSkip() != null) {
            body.addProperty("skip", whereQuery.getSkip());
         }
         // A negative take means every item, so no limit is sent.
         if (whereQuery.getTake() != null && whereQuery.getTake() >= 0) {
            body.addProperty("limit", whereQuery.getTake());
         }
         if (whereQuery.getIncludedFields() != null) {
            body.add("include", new Gson().toJsonTree(whereQuery.getIncludedFields()));
         }
      }
      return body.toString();
   }

   /**
    * Puts a backslash before every regular expression metacharacter, so the text matches itself.
    */
   public static String escapeMetaCharacters(String text) {
      StringBuilder escaped = new StringBuilder();
      for (char c : text.toCharArray()) {
         if (META_CHARACTERS.indexOf(c) >= 0) {
            escaped.append('\\');
         }
         escaped.append(c);
      }
      return escaped.toString();
   }
}
