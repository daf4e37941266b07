/*
 * Config bean holding saved search keywords; fastjson maps the list to and from the JSON key
 * "history".
 */
package app.search;

import com.alibaba.fastjson.annotation.JSONField;

import app.config.base.ConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored search keywords, newest first.
 */
public class SearchHistoryBean extends ConfigBean {

    @JSONField(name = "history")
    public List<String> history = new ArrayList<>();
}
