/*
 * Wire form of a bridge message; the JSON key "return" maps to returnValue because return is a
 * Java keyword.
 */
package app.jsbridge;

import com.alibaba.fastjson.annotation.JSONField;

public class JsMessage {

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "data")
    public String data;

    @JSONField(name = "sync")
    public boolean sync;

    @JSONField(name = "return")
    public boolean returnValue;

}
