/*
 * Describes one HTTP call as mutable, fluent state (endpoint, method, headers, query parameters
 * and a body of raw bytes, multipart data or JSON built from queries) and sends it asynchronously
 * with OkHttp. Callers configure the object with the add and set methods, then call send. send
 * turns that state into an OkHttp Request through buildRequest, creates a client that uses the
 * shared static connection pool, and enqueues the call. Each outcome, including a request that
 * cannot be built, becomes a RestServiceRequestResult handed to every registered listener. The
 * built request is kept so the URL and body description methods report what was sent, and
 * cancelRequest acts on the client from the last send.
 */
package com.garnetec.core.sal;

import android.os.Looper;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.sal.utils.ServiceQueryConverter;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RestServiceRequest implements Cloneable {
   private static final String TAG = RestServiceRequest.class.getSimpleName();
   private static final int DEFAULT_TIMEOUT = 30;
   private static final int MAX_IDLE_CONNECTIONS = 30;
   private static final int DEFAULT_CONNECTION_TIMEOUT = 10;
   /**
    * Shared by every client that send creates, so connections are reused across requests: up to 30
    * idle connections, each kept alive for 10 seconds.
    */
   private static ConnectionPool connectionPool = new ConnectionPool(MAX_IDLE_CONNECTIONS, 10, TimeUnit.SECONDS);

   /**
    * Negative codes go into the result's response code when no HTTP response arrived, so they
    * cannot be mistaken for real HTTP status codes, which are positive.
    */
   public static final int TIMEOUT_ERROR_CODE = -1;
   public static final int IO_ERROR_CODE = -2;
   public static final int UNAVAILABLE_NETWORK_ERROR_CODE = -3;
   /**
    * Client from the most recent send; cancelRequest reads its dispatcher and does nothing while
    * it is null.
    */
   private OkHttpClient okHttpClient;

   private URL requestEndpoint;
   private HttpMethod requestMethod = HttpMethod.Get;
   private Map<String, String> requestHeaders = new HashMap<>();
   private Map<String, String> requestParameters = new HashMap<>();
   private Map<String, String[]> requestArrayParameters = new HashMap<>();
   private byte[] requestContent;
   private RequestBody requestMultipartContent;
   private MediaType requestContentType;
   private BaseQuery query = null;
   private List<BaseQuery> queries;
   /**
    * Both timeouts are in seconds; zero or a negative value means the default, which the getters
    * fill in lazily.
    */
   private int timeout;
   private int connectionTimeout;
   /**
    * Set by setBodyQuery(BaseQuery) and setBatchBodyQuery; the String overload of setBodyQuery
    * leaves it false.
    */
   private boolean isBodyQuery = false;
   /**
    * Request built by the last send; the description getters use it in preference to rebuilding
    * from the fields.
    */
   private Request request;
   /**
    * The iterator of LinkedBlockingQueue is weakly consistent, so adding or clearing listeners
    * while notifyListeners runs on OkHttp's thread does not throw ConcurrentModificationException.
    */
   private LinkedBlockingQueue<RequestListener> listeners = new LinkedBlockingQueue<>();
   /**
    * When true, send installs a network interceptor that strips four standard headers before the
    * request goes out.
    */
   private boolean withoutHeaders = false;

   public RestServiceRequest(@Nonnull URL requestEndpoint, @Nonnull HttpMethod requestMethod) {
      this.requestEndpoint = requestEndpoint;
      this.requestMethod = requestMethod;
   }

   @Nonnull
   public RestServiceRequest addHeaders(@Nonnull Map<String, String> headers) {
      requestHeaders.putAll(headers);
      return this;
   }

   @Override
   public RestServiceRequest clone() {
      try {
         // Object.clone copies fields shallowly, so a clone shares the header, parameter and
         // listener collections with this instance and gets the same stored request and client.
         return (RestServiceRequest) super.clone();
      } catch (CloneNotSupportedException e) {
         // should not happen
         throw new InternalError();
      }
   }

   @Nonnull
   public RestServiceRequest addHeader(@Nonnull String name, @Nonnull String value) {
      requestHeaders.put(name, value);
      return this;
   }

   @Nonnull
   public RestServiceRequest addParameters(@Nonnull Map<String, String> parameters) {
      requestParameters.putAll(parameters);
      return this;
   }

   @Nonnull
   public RestServiceRequest addParameter(@Nonnull String name, @Nonnull String value) {
      requestParameters.put(name, value);
      return this;
   }

   public void removeParameter(@Nonnull String name) {
      if (requestParameters.containsKey(name)) {
         requestParameters.remove(name);
      }
   }

   /**
    * Replaces any array stored under the same name; buildRequest adds each element as a repeated
    * query parameter, so name id with values 1 and 2 gives id=1&id=2.
    */
   public RestServiceRequest addArrayParameter(String name, String[] values) {
      requestArrayParameters.put(name, values);
      return this;
   }

   /**
    * buildRequest uses these bytes only when a content type is also set; otherwise the multipart
    * body or an empty body is sent instead.
    */
   public RestServiceRequest setContent(byte[] requestContent) {
      this.requestContent = requestContent;
      return this;
   }

   /**
    * Takes effect only when raw content or its content type is missing, because buildRequest
    * checks raw content first.
    */
   public void setMultipartContent(RequestBody resquestBody) {
      this.requestMultipartContent = resquestBody;
   }

   public RestServiceRequest setContentType(MediaType requestContentType) {
      this.requestContentType = requestContentType;
      return this;
   }

   /**
    * Seconds; applied to both read and write in send. Values of zero or less fall back to 30
    * through getTimeout.
    */
   public RestServiceRequest setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
   }

   public RestServiceRequest setConnectionTimeout(int connectionTimeout) {
      this.connectionTimeout = connectionTimeout;
      return this;
   }

   public RestServiceRequest setAcceptEncoding() {
      return this;

   }

   public void send() {
      // Only logs; the call is enqueued below, so it does not block the calling thread either way.
      if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
         GarnetecLogger.logInfo(TAG, "Send network request from UI thread!");
      }

      // Stored in the field so getRequestFullUrl and the other getters describe the request that
      // was actually sent.
      request = buildRequest();
      // Null when there is no endpoint or the method is none of the four cases in buildRequest;
      // listeners then get a failure without any network traffic.
      if (request == null) {
         RestServiceRequestResult unknownRequest = new RestServiceRequestResult();
         unknownRequest.setSuccess(false);
         unknownRequest.setWebException("Exception without message");
         notifyListeners(unknownRequest);
         return;
      }
      // A new client is built on every send, but because it shares the static pool, open
      // connections still carry over between requests.
      OkHttpClient.Builder builder = new OkHttpClient.Builder()
         .connectionPool(connectionPool)
         .connectTimeout(getConnectionTimeout(), TimeUnit.SECONDS)
         .writeTimeout(getTimeout(), TimeUnit.SECONDS)
         .readTimeout(getTimeout(), TimeUnit.SECONDS);

      if (withoutHeaders) {
         // Network interceptors run after OkHttp has added its default headers, so removing them
         // here keeps them off the wire, including the Content-Type that OkHttp derives from the
         // body.
         builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
               Request request = chain.request().newBuilder()
                  .removeHeader("Accept-Encoding")
                  .removeHeader("User-Agent")
                  .removeHeader("Content-Type")
                  .removeHeader("Connection")
                  .build();
               return chain.proceed(request);
            }
         });
      }

      okHttpClient = builder.build();

      GarnetecLogger.logInfo("Connection pool debug",
         "\nIdle connection count:" + connectionPool.idleConnectionCount() + "/" + MAX_IDLE_CONNECTIONS +
            "\nConnection count:" + connectionPool.connectionCount());

      // Enqueued asynchronously through the Firebase Performance wrapper, which records network
      // metrics; both callbacks and therefore the listeners run on an OkHttp worker thread, not
      // the caller's.
      FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(request), new Callback() {
         // One result per call, filled in by whichever callback OkHttp invokes.
         RestServiceRequestResult result = new RestServiceRequestResult();

         @Override
         public void onFailure(Call call, IOException e) {
            // Connection error
            if (e instanceof SocketTimeoutException) {
               result.setResponceCode(TIMEOUT_ERROR_CODE);
               result.setWebException(e.getMessage() != null ? e.getMessage() : "Socket timeout exception");
            } else if (e instanceof UnknownHostException || !NetworkUtils.getInstance().isNetworkAvailable()) {
               result.setResponceCode(UNAVAILABLE_NETWORK_ERROR_CODE);
            } else {
               result.setResponceCode(IO_ERROR_CODE);
               result.setWebException(e.getMessage() != null ? e.getMessage() : "Exception without message");
            }

            result.setSuccess(false);
            notifyListeners(result);
         }

         @Override
         public void onResponse(Call call, Response response) {
            // isSuccessful is true only for status 200 to 299; the status, headers, body and
            // message are still recorded for other codes.
            result.setSuccess(response.isSuccessful());

            try {
               result.setHeaders(response.headers());
               // Reads the whole body into memory as a string, which also closes the response
               // body.
               result.setResponse(response.body().string());
               result.setResponceCode(response.code());
               result.setWebException(response.message());
            } catch (IOException e) {
               result.setResponceCode(IO_ERROR_CODE);
               result.setSuccess(false);
               result.setWebException(e.getMessage());
            }
            notifyListeners(result);
         }
      });
   }

   /**
    * Also called by send; returns null without an endpoint, so callers must check for it.
    */
   public Request buildRequest() {
      if (requestEndpoint == null) {
         return null;
      }
      Request.Builder builder = new Request.Builder();
      HttpUrl.Builder httpBuilder = HttpUrl.get(requestEndpoint).newBuilder();

      // Parameters come from HashMaps, so their order in the query string is not guaranteed.
      for (Map.Entry<String, String> entry : requestParameters.entrySet()) {
         httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
      }

      for (Map.Entry<String, String[]> entry : requestArrayParameters.entrySet()) {
         for (String value : entry.getValue()) {
            httpBuilder.addQueryParameter(entry.getKey(), value);
         }
      }

      builder.url(httpBuilder.build());

      for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
         builder.addHeader(header.getKey(), header.getValue());
      }

      RequestBody requestBody;

      // Body priority is raw bytes with a type, then multipart, then an empty body with no type;
      // OkHttp requires a body for POST and PUT, and the empty one satisfies that.
      if (requestContent != null && requestContentType != null) {
         requestBody = RequestBody.create(requestContentType, requestContent);
      } else if (requestMultipartContent != null) {
         requestBody = requestMultipartContent;
      } else {
         requestBody = RequestBody.create(null,new byte[0]);
      }

      Request okRequest = null;
      // Get ignores the body; Update maps to PUT. Any other HttpMethod value leaves okRequest
      // null.
      switch (requestMethod) {
         case Get:
            okRequest = builder.build();
            break;
         case Post:
            okRequest = builder.post(requestBody).build();
            break;
         case Delete:
            okRequest = builder.delete(requestBody).build();
            break;
         case Update:
            okRequest = builder.put(requestBody).build();
            break;
      }
      return okRequest;
   }

   public void setWithoutHeaders(boolean withoutHeaders) {
      this.withoutHeaders = withoutHeaders;
   }

   public void setDefaultJsonPostHeaders() {
      // Adds nothing when the configuration manager is not initialized, so the request then goes
      // out without these JSON headers.
      if (AppConfigurationManager.isInitialized()) {
         addHeaders(new HashMap<String, String>() {
            {
               put("Content-Type", "application/json");
               put("Accept", "application/json");
               put("X-Garnetec-Language", AppConfigurationManager.getInstance().getSelectedLanguage());
            }
         });
      }
   }

   public String getRequestFullUrlWithBody() {
      StringBuilder requestBuilder = new StringBuilder();
      // Before send, rebuilds the URL the same way buildRequest does; in both branches a single
      // query's JSON is appended straight after the URL with no separator.
      if (request == null) {
         Request.Builder builder = new Request.Builder();
         HttpUrl.Builder httpBuilder = HttpUrl.get(requestEndpoint).newBuilder();

         for (Map.Entry<String, String> entry : requestParameters.entrySet()) {
            httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
         }

         for (Map.Entry<String, String[]> entry : requestArrayParameters.entrySet()) {
            for (String value : entry.getValue()) {
               httpBuilder.addQueryParameter(entry.getKey(), value);
            }
         }

         builder.url(httpBuilder.build());

         requestBuilder.append(builder.build().url());

         if (isBodyQuery()) {
            if (query != null) {
               requestBuilder.append(ServiceQueryConverter.convertToRequestBody(query));
            }
         }
      } else {
         requestBuilder.append(request.url());
         if (isBodyQuery()) {
            requestBuilder.append(ServiceQueryConverter.convertToRequestBody(query));

         }
      }
      return requestBuilder.toString();
   }

   @Nonnull
   public String getRequestFullUrl() {
      String url = "";

      // Without a sent request the builder has no method set, and OkHttp's Request.Builder
      // defaults to GET, so this branch always reports GET even for a POST.
      if (request == null) {
         Request.Builder builder = new Request.Builder();
         HttpUrl.Builder httpBuilder = HttpUrl.get(requestEndpoint).newBuilder();

         for (Map.Entry<String, String> entry : requestParameters.entrySet()) {
            httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
         }

         for (Map.Entry<String, String[]> entry : requestArrayParameters.entrySet()) {
            for (String value : entry.getValue()) {
               httpBuilder.addQueryParameter(entry.getKey(), value);
            }
         }

         builder.url(httpBuilder.build());
         url = builder.build().method() + " " + builder.build().url().toString();
      } else {
         url = request.method() + " " + request.url().toString();
      }

      return url;
   }

   @Nonnull
   public String getRequestBody() {
      // Returns the JSON of the single query set through setBodyQuery(BaseQuery); the String
      // overload and the batch body are not reflected here, and the result is empty when
      // isBodyQuery is false.
      if (request == null) {

         if (isBodyQuery()) {
            if (query != null) {
               return ServiceQueryConverter.convertToRequestBody(query);
            }
         }
      } else {
         if (isBodyQuery()) {
            return ServiceQueryConverter.convertToRequestBody(query);
         }
      }
      return "";
   }

   @Nonnull
   public Map<String, String> getRequestParameters() {
      return requestParameters;
   }

   @Nonnull
   public RestServiceRequest addListener(@Nonnull RequestListener listener) {
      listeners.add(listener);
      return this;
   }

   @Nonnull
   public RestServiceRequest clearListener() {
      listeners.clear();
      return this;
   }

   private void notifyListeners(@Nonnull RestServiceRequestResult result) {
      for (RequestListener listener : listeners) {
         // Listeners receive the endpoint string as the request key; without an endpoint they get
         // an empty key and a fresh failure result instead of the given one.
         if (requestEndpoint != null) {
            listener.requestResult(requestEndpoint.toString(), result);
         } else {
            listener.requestResult("", new RestServiceRequestResult() {
               {
                  setSuccess(false);
               }
            });
         }
      }
   }

   public BaseQuery getQuery() {
      return query;
   }

   public boolean isBodyQuery() {
      return isBodyQuery;
   }

   public void setBodyQuery(BaseQuery query) {
      this.query = query;
      isBodyQuery = true;

      // An empty conversion leaves content and type unset, so the body falls back to multipart or
      // empty. The bytes use the platform default charset, which on Android is UTF-8.
      if (this.query != null) {
         String body = ServiceQueryConverter.convertToRequestBody(query);
         if (!body.isEmpty()) {
            setContentType(MediaType.parse("application/json; charset=utf-8"));
            setContent(body.getBytes());
         }

         // getIsCount may be null, so it is checked before unboxing; when true, count=true becomes
         // a URL query parameter rather than part of the body.
         if (query.getIsCount() != null && query.getIsCount()) {
            requestParameters.put("count", String.valueOf(true));
         }
      }
   }

   public void setBatchBodyQuery(List<BaseQuery> queries) {
      this.queries = queries;
      isBodyQuery = true;
      // A null or empty list sets the flag but leaves the content unchanged. For two queries
      // converting to {"a":1} and {"b":2}, the loop builds [{"a":1},{"b":2}, and the trailing
      // comma is removed before the closing bracket.
      if (this.queries != null && queries.size() > 0) {
         StringBuilder bodyBuilder = new StringBuilder();
         bodyBuilder.append("[");
         for (BaseQuery query : queries) {
            bodyBuilder.append(ServiceQueryConverter.convertToRequestBody(query));
            bodyBuilder.append(",");
         }
         if (bodyBuilder.lastIndexOf(",") == bodyBuilder.length() - 1) {
            bodyBuilder.deleteCharAt(bodyBuilder.length() - 1);
         }
         bodyBuilder.append("]");

         setContentType(MediaType.parse("application/json; charset=utf-8"));
         setContent(bodyBuilder.toString().getBytes());
      }
   }

   public void setBodyQuery(String queryString) {
      // Sets only the content and type; query and isBodyQuery stay unchanged, so getRequestBody
      // does not report this string.
      setContentType(MediaType.parse("application/json; charset=utf-8"));
      setContent(queryString.getBytes());
   }

   public int getTimeout() {
      // Writes the default back into the field on first read, so later reads return 30 even if
      // nothing was set.
      if (timeout <= 0) {
         timeout = DEFAULT_TIMEOUT;
      }
      return timeout;
   }

   public int getConnectionTimeout() {
      if (connectionTimeout <= 0) {
         connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
      }
      return connectionTimeout;
   }

   /**
    * Each OkHttpClient built from a fresh builder has its own dispatcher, so this cancels only the
    * calls queued or running on the client from this object's last send; cancelled calls report
    * through onFailure.
    */
   public void cancelRequest() {
      if (okHttpClient != null) {
         for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
         }
         for (Call call : okHttpClient.dispatcher().runningCalls()) {
            call.cancel();
         }
      }
   }

}
