package com.garnetec.core.sal;

import com.garnetec.core.sal.dto.RestServiceRequestResult;

/**
 * Gets the result of a sent RestServiceRequest, on OkHttp's dispatcher thread. requestId is the
 * request's endpoint URL.
 */
public interface RequestListener {
   void requestResult(String requestId, RestServiceRequestResult result);
}
