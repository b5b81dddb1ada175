/*
 * Checks HttpPoster.postMultipart against a MockWebServer. Each test queues a canned response,
 * posts a field map and compares the outcome, which the post helper turns into one string. The
 * first test also reads the recorded request back, splitting its multipart body by the boundary
 * named in its Content-Type header, so every field name and value must arrive unchanged. The
 * second test covers error statuses and a server that no longer listens.
 */
package net.zallario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.junit.After;
import org.junit.Test;

public class HttpPosterTest {
  private final MockWebServer server = new MockWebServer();

  @After
  public void tearDown() throws IOException {
    server.shutdown();
  }

  /** Posts to url and waits for the callback: "ok:<json>" or "<code>:<body>". */
  private static String post(String url, Map<String, String> fields) throws Exception {
    CompletableFuture<String> answer = new CompletableFuture<>();
    // Either callback completes the same future. The failure body is decoded as UTF-8 so that both
    // outcomes compare as plain text.
    HttpPoster.postMultipart(url, fields, new UploadCallback() {
      @Override
      public void onSuccess(String json) {
        answer.complete("ok:" + json);
      }

      @Override
      public void onFailure(int code, byte[] body) {
        answer.complete(code + ":" + new String(body, StandardCharsets.UTF_8));
      }
    });
    // The 10-second limit makes a callback that never fires throw a TimeoutException, so the test
    // fails instead of hanging.
    return answer.get(10, TimeUnit.SECONDS);
  }

  @Test
  public void postsFieldsAsMultipartAndHandsBackTheAnswer() throws Exception {
    server.enqueue(new MockResponse().setBody("{\"ocrFlag\":true}"));
    Map<String, String> fields = new LinkedHashMap<>();
    fields.put("token", "t-1");
    // A non-ASCII value checks that the part body survives as UTF-8, since it is read back with
    // readUtf8.
    fields.put("name", "张三");
    assertEquals("ok:{\"ocrFlag\":true}", post(server.url("/upload").toString(), fields));

    RecordedRequest request = server.takeRequest();
    assertEquals("POST", request.getMethod());
    assertEquals("/upload", request.getPath());
    // Each post picks its own boundary, so it is taken from the recorded header rather than fixed
    // in the test.
    String boundary = MediaType.get(request.getHeader("Content-Type")).parameter("boundary");
    MultipartReader reader = new MultipartReader(request.getBody(), boundary);
    Map<String, String> got = new LinkedHashMap<>();
    for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
      String disposition = part.headers().get("Content-Disposition");
      // The greedy pattern keeps the quoted text after the last name=. For example, form-data;
      // name="token" gives token.
      got.put(disposition.replaceAll(".*name=\"(.*)\"", "$1"), part.body().readUtf8());
    }
    assertEquals(fields, got);
  }

  @Test
  public void errorStatusAndUnreachableServerReachOnFailure() throws Exception {
    server.enqueue(new MockResponse().setResponseCode(500).setBody("server down"));
    String url = server.url("/upload").toString();
    assertEquals("500:server down", post(url, Map.of("k", "v")));
    server.enqueue(new MockResponse().setResponseCode(404));
    // A 404 with no body reaches onFailure with an empty body, so the string ends right after the
    // colon.
    assertEquals("404:", post(url, Map.of("k", "v")));

    // Once shut down, the server refuses connections, so this post fails before any response
    // arrives and is reported with code -1 and a body beginning IOException: .
    server.shutdown();
    assertTrue(post(url, Map.of("k", "v")).startsWith("-1:IOException: "));
  }
}
