/*
 * Base class for list entries that carry a view type and a key for a holder map; both are excluded
 * from JSON serialization.
 */
package app.model;

import com.alibaba.fastjson.annotation.JSONField;

//列表item
public class ListItem {

    public static final int VIEW_TYPE_BOTTOM = 1;

    @JSONField(serialize = false)
    public int viewType;

    public int getViewType() {
        return viewType;
    }

    @JSONField(serialize = false)
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public ListItem() {
    }

    public ListItem(int viewType) {
        this.viewType = viewType;
    }

    /**
     * 返回ViewHolder在Adapter的Map中标识
     */
    @JSONField(serialize = false)
    public String getHolderMapKey() {
        // Subclasses that do not override this all return the same empty key; GameArchive returns
        // its archiveId instead.
        return "";
    }
}
