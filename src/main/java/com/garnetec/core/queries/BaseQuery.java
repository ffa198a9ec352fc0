package com.garnetec.core.queries;

/**
 * A query over the items of a collection. With isCount set, the request asks the backend for the
 * number of matching items (RestServiceRequest adds count=true to the URL).
 */
public class BaseQuery {
    private Boolean isCount;

    public Boolean getIsCount() {
        return isCount;
    }

    public void setIsCount(Boolean isCount) {
        this.isCount = isCount;
    }
}
