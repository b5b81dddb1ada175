// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd:jsbridge, not served): a named handler the page calls.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
