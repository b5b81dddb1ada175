// Stand-in for JsBridge's DefaultHandler (com.github.lzyzsd:jsbridge, not served): takes messages no
// registered handler takes and answers them with nothing, so the page's callback still runs.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        // JsBridge's DefaultHandler answers a fixed text instead.
        if (function != null) function.onCallBack("");
    }
}
