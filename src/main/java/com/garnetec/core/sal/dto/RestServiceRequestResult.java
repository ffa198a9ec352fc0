package com.garnetec.core.sal.dto;

import okhttp3.Headers;

/**
 * The outcome of a request: success (2xx), the HTTP status or a negative RestServiceRequest error
 * code, the response headers and body, and the error text (the HTTP reason phrase on a response).
 */
public class RestServiceRequestResult {
   private boolean success;
   private int responseCode;
   private Headers headers;
   private String response;
   private String webException;

   public boolean getSuccess() {
      return success;
   }

   public void setSuccess(boolean success) {
      this.success = success;
   }

   public int getResponseCode() {
      return responseCode;
   }

   public void setResponceCode(int responseCode) {
      this.responseCode = responseCode;
   }

   public Headers getHeaders() {
      return headers;
   }

   public void setHeaders(Headers headers) {
      this.headers = headers;
   }

   public String getResponse() {
      return response;
   }

   public void setResponse(String response) {
      this.response = response;
   }

   public String getWebException() {
      return webException;
   }

   public void setWebException(String webException) {
      this.webException = webException;
   }
}
