/*
 * List entry for one image from JSON: its URL plus integer width and height, which stay 0 if the
 * JSON omits them.
 */
package app.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 图片
 */
public class ImageItem extends ListItem {

    @JSONField(name = "imageUrl")
    public String imageUrl;

    @JSONField(name = "height")
    public int height;
    @JSONField(name = "width")
    public int width;

}
