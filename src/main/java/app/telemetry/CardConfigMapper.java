/*
 * Copies each threshold and ignore or enable switch of a card detection config into a flat map for
 * telemetry. It adds the session token, so init and update_config events carry it.
 */
package app.telemetry;

import com.megvii.megcardquality.bean.CardDetectConfig;

import java.util.HashMap;
import java.util.Map;

public class CardConfigMapper {
    public static Map<String,Object> configToMap(CardDetectConfig config) {
        Map<String, Object> params = new HashMap<>();
        params.put("biz_token", BizToken.getToken());
        // A null config is not guarded. The first getter here throws NullPointerException, and the
        // event builders catch only JSONException, so the exception propagates to their callers.
        params.put("is_target_card", config.getIsTargetCard());
        params.put("in_bound", config.getInBound());
        params.put("is_ignore_bound", config.isIgnoreInbound());
        params.put("clear", config.getClear());
        params.put("min_bright_threhold", config.getMinbrightThreshold());
        params.put("max_bright_threhold", config.getMaxbrightThreshold());
        params.put("is_ignore_highlight", config.isIgnoreHighlight());
        params.put("highlight_threshold", config.getHighlightThreshold());
        params.put("is_ignore_shadow", config.isIgnoreShadow());
        params.put("shadow_threshold", config.getShadowThreshold());
        params.put("is_ignore_occlude", config.isIgnoreOcclude());
        params.put("occlude_threshold", config.getOccludeThreshold());
        params.put("is_allow_convert", config.isAllowConvert());
        params.put("is_detect_idcard", config.isDetectIdcard());
        params.put("is_idcard_portrait", config.isDetectIdcardPortrait());
        return params;
    }
}
