package com.garnetec.core.queries;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A query with a sort order. Each entry of the order is either {"field": name, "ascending": bool}
 * or a similarity ranking {"similarity": {"fields", "weights", "text"}, "ascending": bool}; the
 * first entry is the primary key and later ones break ties.
 */
public class OrderedQuery extends BaseQuery {
    private final BaseQuery query;
    private List<JsonObject> fieldsOrder = new ArrayList<>();

    public OrderedQuery(BaseQuery query) {
        this.query = query;
    }

    public BaseQuery getQuery() {
        return query;
    }

    public List<JsonObject> getFieldsOrder() {
        return fieldsOrder;
    }

    public void setFieldsOrder(List<JsonObject> fieldsOrder) {
        this.fieldsOrder = fieldsOrder;
    }

    public OrderedQuery thenBy(String field) {
        return addOrder(field, true);
    }

    public OrderedQuery thenByDescending(String field) {
        return addOrder(field, false);
    }

    /**
     * Ranks items by how well the fields match the words of text: each field that contains a word
     * adds its weight (weights pair with fields by position). direction is "asc" or "desc".
     */
    public OrderedQuery addSimilarityOperation(String direction, String[] fields, Integer[] weights, String text) {
        Gson gson = new Gson();
        JsonObject similarity = new JsonObject();
        similarity.add("fields", gson.toJsonTree(fields));
        similarity.add("weights", gson.toJsonTree(weights));
        similarity.addProperty("text", text);
        JsonObject order = new JsonObject();
        order.add("similarity", similarity);
        order.addProperty("ascending", !"desc".equalsIgnoreCase(direction));
        fieldsOrder.add(order);
        return this;
    }

    private OrderedQuery addOrder(String field, boolean ascending) {
        JsonObject order = new JsonObject();
        order.addProperty("field", field);
        order.addProperty("ascending", ascending);
        fieldsOrder.add(order);
        return this;
    }
}
