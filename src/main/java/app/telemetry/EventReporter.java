/*
 * Builds JSON telemetry events for the card quality flow: init, update_config, per-stage error
 * results and complete. Each event wraps a properties map with the time, the project, a random
 * event_id and a sequence index. init resets the index to 0, and the other builders pre-increment
 * it. Error events are deduplicated against the previous result code. All state lives in static
 * fields shared through the singleton.
 */
package app.telemetry;

import android.content.Context;
import android.text.TextUtils;

import com.megvii.megcardquality.bean.CardDetectConfig;
import com.megvii.megcardquality.bean.CardResult;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    public static int lastErrorCode = -1; // 记录上一次错误code，如果上一次code等于本次code，就不上报

    private static String projectName = "card_v5_sdk";
    /**
     * Holds the index of the last built event. A run of init, error and complete gives 0, 1, 2.
     * Without an earlier init, the first pre-increment from -1 also gives 0.
     */
    private static int eventIndex = -1;
    
    private EventReporter() {}

    // 通过错误码映射具体名称
    private String errorCodeName(int resultCode) {
        // A repeated code returns null, which buildErrorEvent treats as no event. Any other code,
        // even an unmapped one, becomes the new last code. For example, codes 2, 2, 5 give
        // not_clear, nothing, has_highlight.
        if (lastErrorCode == resultCode) return null;
        lastErrorCode = resultCode;
        String name;
        switch (resultCode) {
            case 0:
                name = "pass";
                break;
            case 1:
                name = "not_idcard";
                break;
            case 2:
                name = "not_clear";
                break;
            case 3:
                name = "not_vertical";
                break;
            case 4:
                name = "out_of_bound";
                break;
            case 5:
                name = "has_highlight";
                break;
            case 6:
                name = "has_shadow";
                break;
            case 7:
                name = "has_occulude";
                break;
            case 8:
                name = "low_brightness";
                break;
            case 9:
                name = "high_brightness";
                break;
            case 10:
                name = "not_back";
                break;
            case 11:
                name = "not_front";
                break;
            case 20:
                name = "invalid_param";
                break;
            case 30:
                name = "init_error";
                break;
            case 1000:
                name = "unknown_error";
                break;
            default:
                // An unmapped code gives the empty string, which also suppresses the event but
                // still updates lastErrorCode.
                name = "";
        }
        return name;
    }

    /**
     * The holder idiom makes the JVM create INSTANCE once, on the first getInstance call, without
     * explicit locking.
     */
    private static final class InstanceHolder {
        private static final EventReporter INSTANCE = new EventReporter();
    }

    public static EventReporter getInstance () {
        return InstanceHolder.INSTANCE;
    }

    public static void setEventIndex(int value) {
        EventReporter.eventIndex = value;
    }

    public JSONObject buildErrorEvent(String stage, CardResult result) {
        try {
            // 获取错误码
            String errorCodeName = errorCodeName(result.getResultType().getErrorCode());
            // The stage is joined with the code name below. For example, stage scan with code 4
            // gives the event scan:out_of_bound.
            if (TextUtils.isEmpty(errorCodeName)) {
                return null;
            }
            // lastErrorCode was already updated above, so a failure from here on still suppresses
            // the next identical code.
            Map<String, Object> params = CardAttributeMapper.cardAttributeToMap(result.attribute);
            JSONObject properties = new JSONObject(params);

            // 构建头部
            JSONObject event = new JSONObject();
            event.put("properties", properties);
            event.put("time", System.currentTimeMillis());
            event.put("project", projectName);
            event.put("event_id", UUID.randomUUID().toString());
            // The counter advances only when this line runs, so a suppressed duplicate uses no
            // index.
            event.put("index", ++eventIndex);
            event.put("event", stage + ":" + errorCodeName);
            return event;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject buildCompleteEvent() {
        try {
            JSONObject properties = new JSONObject();

            properties.put("biz_token", BizToken.getToken());

            JSONObject event = new JSONObject();
            event.put("properties", properties);
            event.put("time", System.currentTimeMillis());
            event.put("project", projectName);
            event.put("event_id", UUID.randomUUID().toString());
            event.put("index", ++eventIndex);
            event.put("event", "complete");
            return event;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject buildInitEvent(Context ctx, CardDetectConfig config) {
        try {
            // Restarting the count at 0 marks the start of a new sequence. The index is used below
            // without increment.
            setEventIndex(0);
            DeviceInfo deviceInfo = new DeviceInfo(ctx);
            Map<String, Object> params = deviceInfo.collectParams();
            Map<String, Object> cardConfigParams = CardConfigMapper.configToMap(config);
            // putAll lets config keys overwrite device keys of the same name. Both maps carry
            // biz_token with the same value.
            params.putAll(cardConfigParams);
            // 头部
            JSONObject properties = new JSONObject(params);
            JSONObject event = new JSONObject();
            event.put("properties", properties);
            event.put("time", System.currentTimeMillis());
            event.put("project", projectName);
            event.put("event_id", UUID.randomUUID().toString());
            event.put("index", eventIndex);
            event.put("event", "init");
            return event;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public JSONObject buildUpdateConfigEvent(CardDetectConfig config) {
        try {
            Map<String, Object> params = CardConfigMapper.configToMap(config);
            // 头部
            JSONObject properties = new JSONObject(params);
            JSONObject event = new JSONObject();
            event.put("properties", properties);
            event.put("time", System.currentTimeMillis());
            event.put("project", projectName);
            event.put("event_id", UUID.randomUUID().toString());
            event.put("index", ++eventIndex);
            event.put("event", "update_config");
            return event;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
