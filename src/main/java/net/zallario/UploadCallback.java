/*
 * Receives a POST's outcome: the response text, or a code and body bytes.
 */
package net.zallario;

public interface UploadCallback {
    void onSuccess(String json);

    void onFailure(int code, byte[] body);
}
