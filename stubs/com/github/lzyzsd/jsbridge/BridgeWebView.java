// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd:jsbridge, not served): a WebView with named
// handlers. The page sends yy://handler/<name>?data=<urlencoded>&callbackId=<id> (through the shim's
// yyBridge.call); the handler's answer goes back as yyBridge._answer(id, data). callHandler sends
// yyBridge._receive(name, data, id) to the page, whose handler answers with yy://answer/<id>?data=<urlencoded>.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";
    /**
     * The page-side object is window.yyBridge, announced by a yyBridgeReady event. JsBridge pages
     * instead use window.WebViewJavascriptBridge and its WebViewJavascriptBridgeReady event.
     */
    static final String SHIM = "if(!window.yyBridge){(function(){var n=0,cbs={},hs={};"
            + "function send(u){var f=document.createElement('iframe');f.style.display='none';f.src=u;"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.remove();},0);}"
            + "function enc(d){return encodeURIComponent(d==null?'':d);}"
            + "window.yyBridge={call:function(h,d,cb){var id='js'+(++n);if(cb)cbs[id]=cb;"
            + "send('yy://handler/'+h+'?data='+enc(d)+'&callbackId='+id);},"
            + "register:function(h,f){hs[h]=f;},"
            + "_answer:function(id,d){var f=cbs[id];delete cbs[id];if(f)f(d);},"
            + "_receive:function(h,d,id){var f=hs[h];if(f)f(d,function(r){send('yy://answer/'+id+'?data='+enc(r));});}};"
            + "document.dispatchEvent(new Event('yyBridgeReady'));})();}";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> pending = new HashMap<>();
    private BridgeHandler defaultHandler;
    private int nextId;

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String name, String data, CallBackFunction callback) {
        String id = "native" + (++nextId);
        if (callback != null) pending.put(id, callback);
        run("yyBridge._receive(" + JSONObject.quote(name) + "," + JSONObject.quote(data) + "," + JSONObject.quote(id) + ")");
    }

    /** A yy:// URL from the page: a call of a named handler or the answer to a callHandler. */
    void receive(String url) {
        Uri uri = Uri.parse(url);
        String data = uri.getQueryParameter("data");
        String id = uri.getLastPathSegment();
        if ("answer".equals(uri.getHost())) {
            CallBackFunction callback = pending.remove(id);
            if (callback != null) callback.onCallBack(data);
            return;
        }
        BridgeHandler handler = handlers.get(id);
        if (handler == null) handler = defaultHandler;
        if (handler == null) return;
        String callbackId = uri.getQueryParameter("callbackId");
        handler.handler(data, answer -> {
            if (callbackId != null) {
                run("yyBridge._answer(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")");
            }
        });
    }

    private void run(String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) evaluateJavascript(script, null);
        else post(() -> evaluateJavascript(script, null));
    }
}
