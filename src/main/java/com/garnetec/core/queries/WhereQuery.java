package com.garnetec.core.queries;

import com.garnetec.core.sal.utils.ServiceQueryConverter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Conditions on the fields of a collection's items, built by chaining: each call adds a condition
 * and returns this query. Conditions are joined by "and"; or() starts a new group, and the groups
 * are joined by "or", so a.b.or().c means (a and b) or c. A global condition must hold as well.
 * Each condition is a JSON object {field: {"$op": value}} (or {"$and"/"$or": [...]}) that the
 * backend evaluates; dates are sent as ISO 8601 UTC text.
 */
public class WhereQuery extends BaseQuery {
    private final List<List<JsonObject>> conditionGroups = new ArrayList<>();
    private WhereQuery globalCondition;
    private Integer skip;
    private Integer take;
    private String[] includedFields;

    public WhereQuery() {
        conditionGroups.add(new ArrayList<JsonObject>());
    }

    public WhereQuery equals(String field, Object value) {
        return add(field, "$eq", value);
    }

    /**
     * Also matches items without the field.
     */
    public WhereQuery notEquals(String field, Object value) {
        return add(field, "$ne", value);
    }

    public WhereQuery exists(String field) {
        return add(field, "$exists", true);
    }

    public WhereQuery notExists(String field) {
        return add(field, "$exists", false);
    }

    public WhereQuery greaterThanOrEqual(String field, Object value) {
        return add(field, "$gte", value);
    }

    /**
     * The field's value, or one element of an array field, is one of values.
     */
    public WhereQuery in(String field, String[] values) {
        return add(field, "$in", values);
    }

    public WhereQuery containsAny(String field, Object[] values) {
        return add(field, "$in", values);
    }

    /**
     * The array field holds every one of values.
     */
    public WhereQuery contains(String field, String[] values) {
        return add(field, "$all", values);
    }

    /**
     * The pattern is found somewhere in the field's text (Java regular expression syntax).
     */
    public WhereQuery regex(String field, String pattern) {
        return add(field, "$regex", pattern);
    }

    /**
     * Case-insensitive: the field's text contains text.
     */
    public WhereQuery like(String field, String text) {
        return regex(field, "(?i)" + ServiceQueryConverter.escapeMetaCharacters(text));
    }

    /**
     * Every word must be found, case-insensitively, in at least one of the fields.
     */
    public WhereQuery search(String[] fields, String[] words) {
        JsonArray allWords = new JsonArray();
        for (String word : words) {
            JsonArray anyField = new JsonArray();
            for (String field : fields) {
                anyField.add(condition(field, "$regex", "(?i)" + ServiceQueryConverter.escapeMetaCharacters(word)));
            }
            allWords.add(group("$or", anyField));
        }
        conditionGroups.get(conditionGroups.size() - 1).add(group("$and", allWords));
        return this;
    }

    /**
     * Adds the whole of query (with its own global condition) as one condition. A null query adds
     * nothing.
     */
    public WhereQuery and(WhereQuery query) {
        if (query != null) {
            conditionGroups.get(conditionGroups.size() - 1).add(query.getWhereJson());
        }
        return this;
    }

    public WhereQuery or() {
        conditionGroups.add(new ArrayList<JsonObject>());
        return this;
    }

    public WhereQuery setGlobalCondition(WhereQuery globalCondition) {
        this.globalCondition = globalCondition;
        return this;
    }

    public WhereQuery getGlobalCondition() {
        return globalCondition;
    }

    /**
     * Every condition of this query in order, the global condition left out.
     */
    public List<JsonObject> getConditions() {
        List<JsonObject> conditions = new ArrayList<>();
        for (List<JsonObject> conditionGroup : conditionGroups) {
            conditions.addAll(conditionGroup);
        }
        return conditions;
    }

    public WhereQuery skip(int skip) {
        this.skip = skip;
        return this;
    }

    /**
     * A negative count takes every item.
     */
    public WhereQuery take(int take) {
        this.take = take;
        return this;
    }

    /**
     * The items come back with these fields only.
     */
    public WhereQuery include(String... fields) {
        this.includedFields = fields;
        return this;
    }

    public Integer getSkip() {
        return skip;
    }

    public Integer getTake() {
        return take;
    }

    public String[] getIncludedFields() {
        return includedFields;
    }

    public OrderedQuery orderBy(String field) {
        return new OrderedQuery(this).thenBy(field);
    }

    /**
     * {} without conditions, else {"$or": [{"$and": [...]}, ...]}, joined by "$and" with the
     * global condition when there is one. Empty groups are left out.
     */
    public JsonObject getWhereJson() {
        JsonArray anyGroup = new JsonArray();
        for (List<JsonObject> conditionGroup : conditionGroups) {
            if (!conditionGroup.isEmpty()) {
                JsonArray allConditions = new JsonArray();
                for (JsonObject condition : conditionGroup) {
                    allConditions.add(condition);
                }
                anyGroup.add(group("$and", allConditions));
            }
        }
        JsonObject where = anyGroup.size() == 0 ? new JsonObject() : group("$or", anyGroup);
        if (globalCondition != null) {
            JsonArray both = new JsonArray();
            both.add(globalCondition.getWhereJson());
            both.add(where);
            where = group("$and", both);
        }
        return where;
    }

    private WhereQuery add(String field, String operator, Object value) {
        conditionGroups.get(conditionGroups.size() - 1).add(condition(field, operator, value));
        return this;
    }

    private static JsonObject condition(String field, String operator, Object value) {
        JsonObject operation = new JsonObject();
        operation.add(operator, toJson(value));
        JsonObject condition = new JsonObject();
        condition.add(field, operation);
        return condition;
    }

    private static JsonObject group(String operator, JsonArray members) {
        JsonObject group = new JsonObject();
        group.add(operator, members);
        return group;
    }

    private static JsonElement toJson(Object value) {
        if (value instanceof ConditionValue) {
            return ((ConditionValue) value).getValue();
        }
        if (value instanceof Date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new JsonPrimitive(format.format((Date) value));
        }
        return new Gson().toJsonTree(value);
    }
}
