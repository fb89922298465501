/*
 * Blocking HttpURLConnection helpers. request and executeRequest catch every Exception and let
 * fillError fold it into the returned HttpResponse, so callers inspect code, statusCode and
 * content instead of catching. The two doPost overloads build a form-encoded or JSON body and
 * share executeRequest. downloadUrlToStream streams a body with listener callbacks and lets
 * IOException propagate. Each method opens its own connection, runs it through
 * ConnectionUtils.wrapHttpURLConnection and NetworkHelper.prepare, and disconnects in finally.
 */
package com.kwad.sdk.core.network.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.framework.base.BaseDebugConfig;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.network.HttpResponse;
import com.kwad.sdk.core.network.NetworkError;
import com.kwad.sdk.core.network.NetworkHelper;
import com.kwad.sdk.core.network.ConnectionUtils;
import com.kwad.sdk.crash.utils.IoUtils;
import com.kwad.sdk.crash.utils.StreamUtils;
import com.kwad.sdk.export.proxy.AdHttpResponseHelper;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;
import com.kwad.sdk.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HttpUtils {
    /**
     * The status is read before the body. For a 4xx/5xx reply, getInputStream throws, so fillError
     * keeps that HTTP code in statusCode and replaces code. With readResponse false, content is
     * the empty string.
     */
    public static HttpResponse request(String url, Map<String, String> requestHeaders, boolean readResponse) {
        HttpResponse httpResult = new HttpResponse();
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            URL urlEntity = new URL(url);
            conn = (HttpURLConnection) urlEntity.openConnection();
            ConnectionUtils.wrapHttpURLConnection(conn);
            // Caller headers go in before the fixed property below, so a caller header with the
            // same name is replaced by it.
            setHeaders(conn, requestHeaders);
            conn.setRequestMethod(StringDecoder.decode("", ""));
            conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            NetworkHelper.prepare(conn);
            httpResult.statusCode = httpResult.code = conn.getResponseCode();
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            if (readResponse) {
                inputStream = conn.getInputStream();
                byte[] b = new byte[1024];
                int n;
                while ((n = inputStream.read(b)) != -1) {
                    sb.write(b, 0, n);
                }
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            httpResult.content = sb.toString();
        } catch (Exception e) {
            fillError(httpResult, e);
        } finally {
            IoUtils.disconnect(conn);
            IoUtils.closeQuietly(inputStream);
        }

        return httpResult;
    }

    /**
     * Header names are compared lower-cased because getHeaderFields keeps the server's casing and
     * includes a null key for the status line. The first value of the first parsable match wins. A
     * parse failure moves on to later entries, and -1 means not found.
     */
    private static long readContentLength(HttpURLConnection conn) {
        String headerName = StringDecoder.decode("", "");
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            String key = entry.getKey();
            if (key != null && headerName.equals(key.toLowerCase())) {
                try {
                    List<String> v = entry.getValue();
                    String ct = v.get(0);
                    return Long.parseLong(ct);
                } catch (Throwable throwable) {
                    // ignore
                }
            }
        }
        return -1L;
    }

    /**
     * Null or empty input, and an encoding failure, all yield the empty string.
     */
    private static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            Logger.printStackTrace(e);
        }
        return "";
    }

    public static HttpResponse doGet(String url, Map<String, String> mapHeader) {
        return request(url, mapHeader, true);
    }

    /**
     * Only values are URL-encoded; keys are appended as-is, and a null key appears as the text
     * null. Null or empty params send no body at all.
     */
    public static HttpResponse doPost(String url, Map<String, String> headers, Map<String, String> params) {
        String param = null;
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> mapEntry : params.entrySet()) {
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();

                value = encode(value);

                sb.append(key).append(StringDecoder.decode("", "")).append(value).
                        append(StringDecoder.decode("", ""));
            }
            // Removes one trailing character from the joined pairs.
            param = sb.substring(0, sb.length() - 1);
        }
        return executeRequest(url, headers, param, false);
    }

    /**
     * A null json sends no body.
     */
    public static HttpResponse doPost(String url, Map<String, String> headers, JSONObject json) {
        String content = null;
        if (json != null) {
            content = json.toString();
        }
        return executeRequest(url, headers, content, true);
    }

    private static void setHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers == null || conn == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Both timeouts are 5000 ms. Content type is set before caller headers, so a caller header of
     * that name overrides it.
     */
    private static HttpResponse executeRequest(String url, Map<String, String> headers, String data, boolean isJsonData) {
        HttpURLConnection httpConn = null;
        OutputStream outputStream = null;
        HttpResponse httpResult = new HttpResponse();
        try {
            URL urlEntity = new URL(url);
            httpConn = (HttpURLConnection) urlEntity.openConnection();
            ConnectionUtils.wrapHttpURLConnection(httpConn);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod(StringDecoder.decode("", ""));
            if (isJsonData) {
                httpConn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else {
                httpConn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            // Here prepare runs before setHeaders, the reverse of the order used in request.
            NetworkHelper.prepare(httpConn);
            setHeaders(httpConn, headers);
            httpConn.setConnectTimeout(5000);
            httpConn.setReadTimeout(5 * 1000);
            httpConn.setUseCaches(false);
            httpConn.connect();

            // With null or empty data the output stream is never opened, even though doOutput is
            // set. getBytes uses the platform default charset.
            if (!TextUtils.isEmpty(data)) {
                outputStream = httpConn.getOutputStream();
                outputStream.write(data.getBytes());
                outputStream.flush();
            }
            httpResult.code = httpConn.getResponseCode();
            httpResult.statusCode = httpResult.code;
            // Only 200 reads a body. Other success codes such as 201 or 204 leave content at its
            // HttpResponse default.
            if (httpResult.code == HttpURLConnection.HTTP_OK) {
                httpResult.content = readStream(httpConn.getInputStream());
            }
        } catch (Exception e) {
            fillError(httpResult, e);
        } finally {
            IoUtils.disconnect(httpConn);
            IoUtils.closeQuietly(outputStream);
        }

        return httpResult;
    }

    /**
     * statusCode keeps the real HTTP code when one was read, otherwise -1, while code becomes a
     * NetworkError code. Example: a timeout before any response leaves code at 0, giving
     * statusCode -1 and code TIMEOUT.errorCode.
     */
    private static void fillError(@NonNull HttpResponse httpResponse, Exception e) {
        httpResponse.statusCode = httpResponse.code == 0 ? -1 : httpResponse.code;
        httpResponse.exception = e;
        if (e instanceof SocketTimeoutException) {
            httpResponse.code = NetworkError.TIMEOUT.errorCode;
            httpResponse.content = NetworkError.TIMEOUT.msg;
        } else {
            httpResponse.code = NetworkError.UNKNOWN.errorCode;
            httpResponse.content = NetworkError.UNKNOWN.msg + StringDecoder.decode("", "") + StringUtils.getStackTrace(e);
        }
        if (BaseDebugConfig.isDebug) {
            Logger.printStackTraceOnly(e);
        }
    }

    /**
     * Returns null if reading fails. The stream is closed either way.
     */
    private static String readStream(InputStream is) {
        String content = null;
        try {
            content = StreamUtils.readFully(is);
        } catch (IOException e) {
            Logger.printStackTraceOnly(e);
        } finally {
            IoUtils.closeQuietly(is);
        }
        return content;
    }

    /**
     * The sign of expectedFileSize picks the mode. When positive, bytes are only counted, never
     * written, until the count exceeds it. When negative, the body is copied to outputStream until
     * end of stream or until the listener asks to stop. When zero, the connection is opened but
     * nothing is read. Returns true or throws.
     */
    public static boolean downloadUrlToStream(String url, OutputStream outputStream, long expectedFileSize, AdHttpResponseListener listener) throws IOException {

        HttpURLConnection conn = null;
        BufferedInputStream is = null;
        BufferedOutputStream bos = null;
        try {
            URL urlEntity = new URL(url);
            conn = (HttpURLConnection) urlEntity.openConnection();
            ConnectionUtils.wrapHttpURLConnection(conn);
            // Start is notified before the request is sent. End is notified only on normal
            // completion, so a thrown IOException leaves listeners without an end call.
            AdHttpResponseHelper.notifyResponseStart(listener);
            conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(120000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            NetworkHelper.prepare(conn);

            // getHeaderFields makes the connection send the request. The -1 "unknown" length is
            // passed unchanged to progress callbacks.
            long contentLength = readContentLength(conn);

            is = new BufferedInputStream(conn.getInputStream());

            byte[] buffer = new byte[1024];

            int readLen = -1;
            long downloadedBytes = 0L;
            // Example: with expectedFileSize 3000 and full 1024-byte reads, counts go 1024, 2048,
            // 3072, and the loop stops after the third read.
            if (expectedFileSize > 0L) {
                while ((readLen = is.read(buffer)) != -1) {
                    downloadedBytes += readLen;
                    AdHttpResponseHelper.notifyResponseProgress(listener, downloadedBytes, contentLength);
                    if (downloadedBytes > expectedFileSize) {
                        break;
                    }
                }
            } else if (expectedFileSize < 0L) {
                // A null outputStream still drains the body, counting bytes and reporting
                // progress.
                if (outputStream != null) {
                    bos = new BufferedOutputStream(outputStream);
                }
                while ((readLen = is.read(buffer)) != -1) {
                    if (bos != null) {
                        bos.write(buffer, 0, readLen);
                    }
                    downloadedBytes += readLen;
                    // A true return from the listener ends the copy early.
                    if (AdHttpResponseHelper.notifyResponseProgress(listener, downloadedBytes, contentLength)) {
                        break;
                    }
                }
                // Flushing here lets a write failure surface as IOException, since closeQuietly in
                // finally would swallow it. Closing bos also closes the caller's outputStream.
                if (bos != null) {
                    bos.flush();
                }
            }
            AdHttpResponseHelper.notifyResponseEnd(listener);
        } finally {
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return true;
    }

}
