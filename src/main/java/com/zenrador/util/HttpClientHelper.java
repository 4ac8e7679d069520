/*
 * Sends HTTP requests through one shared, pooled Apache client and turns error responses into
 * typed runtime exceptions. The static initializer builds the client before any method runs.
 * request and postPlain pass the shared httpContext, so their cookies live in cookieStore until
 * clearCookies, while postEncoded runs without that context. Each sender first rewrites the URL
 * through toServiceUrl and closes expired pooled connections when it ends. request checks the
 * status, and for a failing code reads the body and hands it to throwForStatus, which chooses
 * among XML, JSON, HTML and empty bodies through parseErrorXml, parseErrorJson and toServerError.
 */
package com.zenrador.util;

import android.text.TextUtils;

import com.zenrador.config.AppConfig;
import com.zenrador.data.Consts;
import com.zenrador.data.ContentType;
import com.zenrador.data.communication.ServerResponse;
import com.zenrador.exception.ApiException;
import com.zenrador.exception.BadRequestException;
import com.zenrador.exception.CodedServerException;
import com.zenrador.exception.ReauthenticationRequiredException;
import com.zenrador.exception.ResponseData;
import com.zenrador.exception.ServerErrorException;
import com.zenrador.exception.ServerException;
import com.zenrador.exception.TokenExpiredException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.TlsSocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.logging.Level;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;
import org.xml.sax.InputSource;

@SuppressWarnings("deprecation")
public class HttpClientHelper {

    private static final String LOG_TAG = HttpClientHelper.class.getSimpleName();

    /**
     * Built once in the static initializer and shared by all threads through a
     * ThreadSafeClientConnManager.
     */
    static final HttpClient httpClient;

    /**
     * Passed to execute by request and postPlain; the static initializer attaches cookieStore to
     * it.
     */
    private static final HttpContext httpContext = new BasicHttpContext();

    /**
     * Holds cookies only for calls made with httpContext.
     */
    private static CookieStore cookieStore = new BasicCookieStore();

    /**
     * Unwraps a JSON body sent as a quoted, escaped string: "{\"Code\":1}" with its outer quotes
     * loses those quotes and then every backslash, giving {"Code":1}. Backslashes inside values
     * are removed too.
     */
    static String stripQuotes(String s) {
        String jsonValue = s;
        if (jsonValue.startsWith("\"")) {
            jsonValue = jsonValue.substring(1);
        }
        if (jsonValue.endsWith("\"")) {
            jsonValue = jsonValue.substring(0, jsonValue.length() - 1);
        }
        return jsonValue.replace("\\", "");
    }

    /**
     * Posts params as a UTF-8 body and returns the raw response text. Any status other than 200
     * logs the body and throws HttpResponseException. That exception, like any other failure, goes
     * through logPostError, which logs it and rethrows it unchecked, so a failed call never
     * returns the empty initial result.
     */
    public static String postEncoded(String url, String params) {
        url = toServiceUrl(url);
        HttpClient httpClient = getHttpClient();
        HttpPost req = new HttpPost(url);
        if (params != null) {
            AppLog.debug(LOG_TAG, "Post Params " + params);
        }

        String result = "";
        try {
            StringEntity postEntity = new StringEntity(params, HTTP.UTF_8);
            req.setEntity(postEntity);
            AppLog.debug(LOG_TAG, "Hitting url:" + url);
            // Runs without httpContext, so cookies set here do not go into cookieStore and
            // clearCookies does not reach them.
            HttpResponse res = httpClient.execute(req);

            StatusLine status = res.getStatusLine();
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                String msg = status.getReasonPhrase();
                AppLog.error(LOG_TAG, "Error: " + msg);
                // read the error description from the response body
                BufferedReader rd = new BufferedReader(new InputStreamReader(res
                        .getEntity().getContent()));
                StringBuilder errorData = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    errorData.append(line);
                }
                AppLog.error(LOG_TAG, "Description: " + errorData);
                // Thrown inside the try, so the catch below passes it to logPostError.
                throw new HttpResponseException(msg);
            }
            ResponseHandler<String> resHandler = new BasicResponseHandler();
            result = resHandler.handleResponse(res);
            AppLog.debug(LOG_TAG, "Response:" + result);

            // decoded values are only logged, the raw response is returned
            try {
                // Decoding twice shows values encoded two levels deep, e.g. "%2541" becomes "%41"
                // and then "A".
                String decoded = URLDecoder.decode(result, HTTP.UTF_8);
                AppLog.debug(LOG_TAG, "Decoded response:" + decoded);
                decoded = URLDecoder.decode(decoded, HTTP.UTF_8);
                AppLog.debug(LOG_TAG, "Double decoded response:" + decoded);
            } catch (IllegalArgumentException notEncoded) {
                // A '%' without two hex digits after it ends the logging, not the call.
            }
        } catch (Throwable ex) {
            logPostError(url, params, ex);
        } finally {
            httpClient.getConnectionManager().closeExpiredConnections();
        }

        return result;
    }

    /**
     * Sends one request with the given method, Authorization header, optional content type and any
     * stored RSA token, and returns the response body as text. Only POST and PUT send params, as a
     * UTF-8 body; GET and DELETE ignore them. Any failure, including the typed exceptions from
     * throwForStatus, is rethrown unchecked.
     */
    public static String request(String url, String basicAuth, HttpMethod method, String params,
            ContentType ct) {
        URL netUrl = null;
        url = toServiceUrl(url);
        try {
            netUrl = new URL(url);
            AppLog.debug(LOG_TAG, "Hitting URL:" + url);
            HttpRequestBase req;
            switch (method) {
                case POST:
                    req = new HttpPost(url);
                    if (params != null) {
                        AppLog.debug(LOG_TAG, "POST body:" + params);
                        StringEntity postEntity = new StringEntity(params, HTTP.UTF_8);
                        ((HttpPost)req).setEntity(postEntity);
                    }
                    break;
                case GET:
                    req = new HttpGet(url);
                    break;
                case DELETE:
                    req = new HttpDelete(url);
                    break;
                case PUT:
                    req = new HttpPut(url);
                    if (params != null) {
                        AppLog.debug(LOG_TAG, "PUT body:" + params);
                        StringEntity postEntity = new StringEntity(params, HTTP.UTF_8);
                        ((HttpPut)req).setEntity(postEntity);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Invalid method");
            }
            // The host comes from the rewritten URL, so when serviceUrl is set the header names
            // the service host.
            req.setHeader("Host", netUrl.getHost());
            req.setHeader("Authorization", basicAuth);
            if (ct != null) {
                req.setHeader("Content-Type", ct.getContentType());
            }
            // The token makes a round trip: it is sent when one is stored, and it is replaced by
            // the first RSA header of any response that gets past the status check.
            String token = FisApplication.getInstance().getRsaToken();
            if (!TextUtils.isEmpty(token)) {
                req.setHeader("RSA", token);
            }

            HttpClient httpClient = getHttpClient();

            String result = "";
            HttpResponse res = null;
            try {
                AppLog.debug(LOG_TAG, "Request type:" + req.getMethod());
                AppLog.debug(LOG_TAG, "Headers");
                for (Header h : req.getAllHeaders()) {
                    // credential headers are not written to the log
                    String value = "Authorization".equalsIgnoreCase(h.getName())
                            || "RSA".equalsIgnoreCase(h.getName()) ? "***" : h.getValue();
                    AppLog.debug(LOG_TAG, h.getName() + ":" + value);
                }

                res = httpClient.execute(req, httpContext);

                int responseCode = res.getStatusLine().getStatusCode();
                AppLog.debug(LOG_TAG, "Response status:" + responseCode);
                // A failing status reads the body and lets throwForStatus raise the matching
                // exception.
                if (!isSuccessStatus(responseCode)) {
                    String body = readBody(res);
                    AppLog.debug(LOG_TAG, "Content:" + body);
                    throwForStatus(responseCode, body);
                }
                Header[] headers = res.getHeaders("RSA");
                if (headers != null && headers.length > 0) {
                    FisApplication.getInstance().setRsaToken(headers[0].getValue());
                }

                ResponseHandler<String> resHandler = new BasicResponseHandler();
                // BasicResponseHandler reads the entity as a string; a response without an entity,
                // such as a 204, gives null here rather than an empty string.
                result = resHandler.handleResponse(res);
                AppLog.debug(LOG_TAG, "Response:" + result);
            } finally {
                httpClient.getConnectionManager().closeExpiredConnections();
            }
            return result;
        } catch (Throwable t) {
            // Rethrown unchanged, whether checked or not.
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the error body line by line and joins the lines without separators. Reading stops at
     * the end of the stream or at the first empty line, so only the text before a blank line is
     * returned. Read errors are logged, and whatever was read up to that point is returned.
     */
    private static String readBody(HttpResponse res) {
        StringBuilder content = new StringBuilder();
        BufferedReader errReader = null;
        try {
            errReader = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));
            String line = "";
            do {
                line = errReader.readLine();
                if (line != null) {
                    content.append(line);
                }
            } while (line != null && line.length() != 0);
        } catch (Throwable ex) {
            AppLog.logException(LOG_TAG, "", ex);
        } finally {
            if (errReader != null) {
                try {
                    errReader.close();
                } catch (Throwable ignore) {
                    AppLog.logException(LOG_TAG, "", ignore);
                }
            }
        }
        return content.toString();
    }

    /**
     * With AppConfig.serviceUrl set, its base takes the place of the scheme, host and port of url;
     * the path and query stay. Empty leaves url as it is.
     */
    static String toServiceUrl(String url) {
        if (TextUtils.isEmpty(AppConfig.serviceUrl)) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return AppConfig.serviceUrl + (path < 0 ? "" : url.substring(path));
    }

    public static HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Maps an error status and body to an unchecked exception and throws it; the order of the
     * branches decides which rule wins. If building the exception throws, for example on a body
     * that does not parse, that failure is only logged and the method returns without throwing.
     */
    static void throwForStatus(int statusCode, String body) {
        RuntimeException ex = null;
        try {
            // A 503 carries the raw body as the ServerException message.
            if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                AppLog.error(LOG_TAG, "Error:statusCode=" + statusCode + ", " + body);
                ex = new ServerException(body);
            } else if (statusCode == HttpStatus.SC_BAD_REQUEST) {
                // A 400 body must be JSON in the ServerResponse shape with a Description field;
                // otherwise the conversion failure ends in the catch below.
                ServerResponse resp = AppLog.getJsonConverter().fromJson(body, ServerResponse.class);
                ex = new BadRequestException(resp.Description);
            } else if (statusCode == HttpStatus.SC_NOT_FOUND || statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                AppLog.error(LOG_TAG, "Error: statusCode = " + statusCode + ", " + body);
                // A 404 yields a plain RuntimeException, while a 500 is classified by
                // toServerError from the body text.
                ex = statusCode == HttpStatus.SC_NOT_FOUND ? new RuntimeException("Server error") : toServerError(body);
            } else {
                ResponseData data;
                // The remaining codes choose a parser from the body's shape: an HttpError XML
                // document, an HTML page on 403, an empty body, or else JSON.
                if (body.startsWith("<HttpError")) {
                    data = parseErrorXml(body);
                } else if (statusCode == HttpStatus.SC_FORBIDDEN && body.startsWith("<!DOCTYPE html")) {
                    data = new ResponseData();
                    data.setCode("403");
                    data.setDescription("You do not have permission to view this directory or " +
                        "page using the credentials that you supplied.");
                } else if (TextUtils.isEmpty(body)) {
                    // An empty body gets the status as its code, e.g. 401 becomes code "401" with
                    // description "Server Error".
                    data = new ResponseData();
                    data.setCode(String.valueOf(statusCode));
                    data.setDescription("Server Error");
                } else {
                    data = parseErrorJson(body);
                }
                // Checked in this order, so a password-change code wins over token expiry. A "403"
                // code becomes an ApiException only when neither of those applies, and every other
                // case becomes a ServerErrorException that carries the data and the status.
                if (Consts.PASSWORD_MUST_BE_CHANGED_CODE.equals(data.getCode())) { // re-authenticate
                    ex = new ReauthenticationRequiredException();
                } else if (data.isTokenExpired()) {
                    ex = new TokenExpiredException();
                } else if ("403".equalsIgnoreCase(data.getCode())) {
                    ex = new ApiException(data.getDescription());
                } else {
                    ex = new ServerErrorException(data, statusCode);
                }
            }
        } catch (Throwable failure) {
            AppLog.logException(LOG_TAG, "", failure);
        }
        if (ex != null) {
            throw ex;
        }
    }

    /**
     * Logs the URL, the params if present, and the error, then rethrows the error unchanged; it
     * never returns normally.
     */
    private static void logPostError(String url, String params, Throwable ex) {
        StringBuilder buf = new StringBuilder("Error when posting data to url:").append(url);
        if (params != null) {
            buf.append(", parameters: ").append(params);
        }
        AppLog.logException(LOG_TAG, buf.toString(), ex);
        throw sneakyThrow(ex);
    }

    /**
     * Only 200, 201, 202 and 204 count as success; redirects and every other code are errors for
     * request.
     */
    private static boolean isSuccessStatus(int status) {
        switch (status) {
            case HttpStatus.SC_OK:
            case HttpStatus.SC_CREATED:
            case HttpStatus.SC_ACCEPTED:
            case HttpStatus.SC_NO_CONTENT:
                return true;
        }
        return false;
    }

    /**
     * Parses an XML error document with ErrorResponseHandler. If parsing fails, the cause is
     * logged and an empty ResponseData is returned.
     */
    private static ResponseData parseErrorXml(String contents) {
        ResponseData data = new ResponseData();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The handler matches local names, which only a namespace-aware parser reports.
        factory.setNamespaceAware(true);
        SAXParser parser = null;
        try {
            parser = factory.newSAXParser();
            try {
                // Turns off loading of external general and parameter entities before parsing; a
                // parser without these features parses with its defaults.
                parser.getXMLReader().setFeature(
                        "http://xml.org/sax/features/external-general-entities", false);
                parser.getXMLReader().setFeature(
                        "http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // parser does not support these features
            }
            ErrorResponseHandler errHandler = new ErrorResponseHandler();
            parser.parse(new InputSource(new StringReader(contents)), errHandler);
            data = errHandler.getData();
            // An Id of "1000" with a description that contains "expired", in any case, marks the
            // token expired, which throwForStatus turns into TokenExpiredException.
            if ("1000".equals(data.getId()) && data.getDescription().toLowerCase().contains("expired")) {
                data.setTokenExpired(true);
            }
        } catch (Throwable ex) {
            AppLog.logException(LOG_TAG, "", ex);
        }
        return data;
    }

    static {
        // Create and initialize scheme registry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Runs once when the class loads, before any request: http uses plain sockets on port 80,
        // and https uses TlsSocketFactory on 443.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), 443));

        // Create an HttpClient with the ThreadSafeClientConnManager.
        // This connection manager must be used if more than one thread will
        // be using the HttpClient.
        HttpParams params = new BasicHttpParams();
        // At most 30 connections in total and 30 to any single route, so one host can take the
        // whole pool.
        params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
        params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
        // Requests with a body send an Expect: 100-continue header.
        params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, true);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        ClientConnectionManager manager = new ThreadSafeClientConnManager(params,
                schemeRegistry);

        // Attached before any request, so request and postPlain share these cookies.
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        httpClient = new DefaultHttpClient(manager, params);

        // In test mode the Apache wire and header loggers are raised to FINEST.
        if (AppConfig.testModeEnabled) {
            java.util.logging.Logger.getLogger("org.apache.http.wire").setLevel(
                    Level.FINEST);
            java.util.logging.Logger.getLogger("org.apache.http.headers").setLevel(
                    Level.FINEST);
        }
    }

    /**
     * Posts params with StringEntity's default charset, not the UTF-8 used by the other senders,
     * and returns the body. Unlike request, it sends no Authorization or RSA header and does no
     * status mapping. The IOException that BasicResponseHandler throws for codes of 300 and up is
     * logged and reaches the caller unchecked.
     */
    public static String postPlain(String url, String params) {
        url = toServiceUrl(url);
        HttpPost post = new HttpPost(url);
        String result;
        try {
            StringEntity postEntity = new StringEntity(params);
            post.setEntity(postEntity);
            AppLog.debug(LOG_TAG, "Hitting URL:" + url);
            HttpClient httpClient = getHttpClient();
            try {
                HttpResponse res = httpClient.execute(post, httpContext);
                ResponseHandler<String> resHandler = new BasicResponseHandler();
                result = resHandler.handleResponse(res);
            } catch (IOException ex) {
                AppLog.logException(LOG_TAG, "Error when hitting the url:" + url, ex);
                throw ex;
            } finally {
                httpClient.getConnectionManager().closeExpiredConnections();
            }

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return result;
    }

    /**
     * Empties only cookieStore, which request and postPlain use.
     */
    public static void clearCookies() {
        if (cookieStore != null) {
            cookieStore.clear();
        }
    }

    /**
     * Reads a JSON error body that may arrive as a quoted, backslash-escaped string; stripQuotes
     * turns it back into plain JSON first. The unstripped text is what gets logged.
     */
    private static ResponseData parseErrorJson(String json) {
        String jsonValue = stripQuotes(json);
        AppLog.debug(LOG_TAG, "JSON value:" + json);

        ResponseData data = null;
        // An embedded error_codes block supplies the code and description through parseErrorXml.
        // The JSON left over still supplies Module and Id, and it supplies Code and Description
        // only when no block was found.
        if (jsonValue.contains("<error_codes>")) {
            String startTag = "<error_codes>";
            String endTag = "</error_codes>";
            String xml = jsonValue.substring(jsonValue.indexOf(startTag),
                jsonValue.indexOf(endTag) + endTag.length());
            // The block is cut out so that only the JSON around it is parsed below.
            jsonValue = jsonValue.replace(xml, "");
            data = parseErrorXml(xml);
        }
        try {
            // Bad JSON or any missing key is rethrown unchecked; throwForStatus catches it and
            // logs it.
            JSONObject jobj = new JSONObject(jsonValue.trim());
            if (data == null) {
                data = new ResponseData();
                data.setCode(jobj.getString("Code"));
                data.setDescription(jobj.getString("Description"));
            }
            data.setModule(jobj.getString("Module"));
            data.setId(jobj.getString("Id"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
        return data;
    }

    /**
     * Classifies a 500 body by plain text search, and the first matching rule wins. Codes match as
     * digit substrings anywhere in the text, so a body that holds both the expired code and the
     * locked code counts as expired. A body that matches no rule takes its description from
     * ResponseData.build, or keeps "Server error" when that fails.
     */
    private static CodedServerException toServerError(String json) {
        String msg = "Server error";
        int code = -1;
        if (TextUtils.isEmpty(json)) {
            msg = "Server error";
        } else if (json.contains(String.valueOf(Consts.ERROR_EXPIRED)) ||
                Consts.ERROR_EXPIRED_REGEXP.matcher(json).matches()) {
            msg = "The transaction has expired";
            code = Consts.ERROR_EXPIRED;
        } else if (json.contains(String.valueOf(Consts.ERROR_INVALID_OTP_TOKEN))
                && json.contains("Invalid") && json.contains("token")) {
            msg = "Invalid confirmation code";
            code = Consts.ERROR_INVALID_OTP_TOKEN;
        } else if (json.contains(String.valueOf(Consts.ERROR_ACCOUNT_LOCKED))) {
            msg = "Account is locked";
            code = Consts.ERROR_ACCOUNT_LOCKED;
        } else {
            try {
                ResponseData resp = ResponseData.build(json);
                msg = resp.getDescription() != null ? resp.getDescription() : "Server error";
            } catch (Exception ex) {
                // ignored
            }
        }
        // The code stays -1 unless one of the known-code rules matched.
        CodedServerException res = new CodedServerException(msg);
        res.setErrorCode(code);
        return res;
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping it: the cast to T is erased, so the
     * compiler does not require a throws clause. The RuntimeException return type lets callers
     * write throw sneakyThrow(t), so the compiler sees that the path ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
