/*
 * Flattens a card quality attribute into a string-keyed map for telemetry event properties. The
 * map holds plain scores and flags, the card type's ordinal and two nested rectangles, tagged with
 * the current session token. A null attribute gives an empty map, and any failure while reading
 * gives null.
 */
package app.telemetry;

import com.megvii.megcardquality.bean.CardAttribute;

import java.util.HashMap;
import java.util.Map;

public class CardAttributeMapper {

    // 这里需要将cardAttribute内的类型全部转化成对应的基本类型
    public static Map<String,Object> cardAttributeToMap(CardAttribute attribute) {
        Map<String, Object> params = new HashMap<>();
        // An empty map, not null, is returned here, so a missing attribute still yields a
        // properties object with no keys.
        if (attribute == null) {
            return params;
        }
        // Any throwable in the block is printed and the method returns null instead of a partial
        // map. A null card type or a null rectangle, for example, throws a NullPointerException
        // here.
        try {
            params.put("biz_token", BizToken.getToken());
            // 卡片证伪相关属性
            params.put("card_credibility", attribute.getCardCredibility());
            params.put("in_bound_credibility", attribute.getInCardBound());
            params.put("in_card_bound", attribute.isInCardBound());
            // 卡片清晰度
            params.put("card_calrity", attribute.getCardClarity());
            // 卡片亮斑相关信息
            params.put("highlight_score", attribute.getHighlightScore());
            params.put("has_highlight", attribute.isHasHighlight());
            // 阴影相关属性
            params.put("shadow_score", attribute.getShadowScore());
            params.put("has_shadow", attribute.isHasShadow());
            // 遮挡相关
            params.put("occlude_score", attribute.getOccludeScore());
            params.put("has_occlude", attribute.isHasOcclude());
            // 亮度相关
            params.put("brightness", attribute.getCardBrightness());
            // The enum is stored by ordinal, so reordering its constants changes the reported
            // numbers.
            params.put("card_type", attribute.getCardType().ordinal());

            // Each rectangle is nested twice, so the result looks like card_rect mapped to {rect:
            // {top, left, right, bottom}}.
            Map rect_value = new HashMap();
            Map rect_param = new HashMap();
            rect_value.put("top", attribute.getCardRect().top);
            rect_value.put("left",attribute.getCardRect().left);
            rect_value.put("right", attribute.getCardRect().right);
            rect_value.put("bottom", attribute.getCardRect().bottom);
            rect_param.put("rect", rect_value);
            params.put("card_rect", rect_param);

            // 已放入 card_rect 的 map 不能复用，否则会被人像框的值覆盖
            rect_value = new HashMap();
            rect_param = new HashMap();
            rect_value.put("top", attribute.getPortraitRect().top);
            rect_value.put("left", attribute.getPortraitRect().left);
            rect_value.put("right", attribute.getPortraitRect().right);
            rect_value.put("bottom", attribute.getPortraitRect().bottom);
            rect_param.put("rect", rect_value);
            params.put("portrait_rect", rect_param);
            return params;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
