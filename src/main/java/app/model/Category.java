/*
 * List entry parsed from JSON with a numeric id, a name and an order value, plus two type
 * constants, 1 and 2.
 */
package app.model;

import com.alibaba.fastjson.annotation.JSONField;

public class Category extends ListItem {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    @JSONField(name = "id")
    public int id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "order")
    public int order;
}
