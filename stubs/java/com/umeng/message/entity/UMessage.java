// Stand-in for Umeng push's UMessage: a push message read from its JSON
// ({"msg_id", "display_type", "body": {"title", "text", "after_open", "url", "activity", "custom"}, "extra"}).
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads message fields from the JSON; a missing field, or a missing body, leaves the field null.
 * Each extra value is stored as its string form.
 */
public class UMessage {

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject json) {
        msg_id = json.optString("msg_id", null);
        display_type = json.optString("display_type", null);
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.optString("title", null);
            text = body.optString("text", null);
            after_open = body.optString("after_open", null);
            url = body.optString("url", null);
            activity = body.optString("activity", null);
            custom = body.optString("custom", null);
        }
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            for (Iterator<String> keys = extraJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }
}
