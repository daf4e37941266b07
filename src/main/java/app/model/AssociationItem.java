/*
 * List entry parsed from JSON, carrying id, icon, name and url strings and inheriting the ListItem
 * view type.
 */
package app.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AssociationItem extends ListItem {

    @JSONField(name = "id")
    public String id;
    @JSONField(name = "icon")
    public String icon;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "url")
    public String url;
}
