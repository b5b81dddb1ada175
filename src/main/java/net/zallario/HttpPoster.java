/*
 * Sends string form fields as a multipart/form-data POST on a new thread and reports the outcome
 * through an UploadCallback. The thread writes each field as its own part between random
 * boundaries, then reads the whole response body. It calls onSuccess for status 200 to 399 and
 * onFailure otherwise. URL and I/O errors become onFailure with code -1 and the message as bytes.
 * The callback runs on the background thread, not the caller's.
 */
package net.zallario;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class HttpPoster {

    /** 在新线程中以 multipart/form-data 方式 POST 表单字段，结果走回调 */
    public static void postMultipart(String urlString,
                                     Map<String, String> params,
                                     UploadCallback callback) {
        new Thread(() -> {
            // A random UUID per request is used as the boundary, so that field values are unlikely
            // to contain it.
            String boundary = UUID.randomUUID().toString();
            String LINE_END = "\r\n";
            String TWO_HYPHENS = "--";
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                // getOutputStream connects, so every request property must be set before it.
                // Setting one afterwards throws IllegalStateException.
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                // 写入每个表单字段
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
                    // Keys and values go through UTF-8 getBytes because writeBytes keeps only the
                    // low byte of each char and would mangle non-ASCII text. The fixed ASCII lines
                    // can safely use writeBytes.
                    out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END).getBytes(StandardCharsets.UTF_8));
                    out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END);
                    out.writeBytes(LINE_END);
                    out.write((entry.getValue() + LINE_END).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
                // 结尾分隔符
                out.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
                out.flush();
                // Closing the stream ends the body before getResponseCode reads the reply. The
                // last delimiter for boundary b is --b-- with two trailing hyphens.
                out.close();

                // 读取服务器响应
                int code = conn.getResponseCode();
                // 3xx codes count as success here. For error codes, the body comes from
                // getErrorStream instead of getInputStream.
                InputStream is = (code >= 200 && code < 400) ? conn.getInputStream() : conn.getErrorStream();
                if (is == null) is = new ByteArrayInputStream(new byte[0]); // an error status without a body
                // The reader uses the platform default charset, and readLine drops line breaks, so
                // a body of a, newline, b comes back as ab.
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();

                if (code >= 200 && code < 400) {
                    callback.onSuccess(response.toString());
                } else {
                    // The failure body is re-encoded with the default charset before it is passed
                    // on.
                    callback.onFailure(code, response.toString().getBytes());
                }
            } catch (MalformedURLException e) {
                // Code -1 marks failures that have no HTTP status.
                callback.onFailure(-1, ("MalformedURLException: " + e.getMessage()).getBytes());
            } catch (IOException e) {
                // Other exceptions are not caught, for example a NullPointerException from a null
                // params map. They end the thread without calling the callback.
                callback.onFailure(-1, ("IOException: " + e.getMessage()).getBytes());
            } finally {
                if (conn != null) {
                    // The connection is released on every path that opened one.
                    conn.disconnect();
                }
            }
        }).start();
    }
}
