/*
 * Describes one game archive parsed from JSON and shown as a list item. Identity rests on
 * archiveId alone: equals, hashCode and the holder key all use it. Two objects with the same id
 * but different other fields are therefore equal and share one holder slot. The selected flag is
 * UI state that is left out of serialization.
 */
package app.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Objects;

public class GameArchive extends ListItem {

    @JSONField(name = "id")
    public String archiveId;
    @JSONField(name = "archiveName")
    public String archiveName;
    @JSONField(name = "packageName")
    public String packageName;
    @JSONField(name = "imageUrl")
    public String imageUrl;
    @JSONField(name = "description")
    public String description;
    @JSONField(name = "optState")
    public int optState;
    @JSONField(name = "fileSize")
    public long fileSize;

    @JSONField(name = "optTime")
    public long optTime;

    @JSONField(name = "versionName")
    public String versionName;
    @JSONField(name = "versionCode")
    public int versionCode;
    @JSONField(name = "coverImage")
    public String coverImage;
    @JSONField(name = "gameArchiveCategoryName")
    public String categoryName;
    @JSONField(name = "pics")
    public List<ImageItem> pics;
    @JSONField(name = "video")
    public String video;

    @JSONField(serialize = false)
    public boolean selected;

    /**
     * optState 3 means installed; any other value, including the default 0, gives false.
     */
    public boolean isInstalled() {
        return 3 == optState;
    }


    @Override
    public String getHolderMapKey() {
        return archiveId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof GameArchive)) {
            return false;
        }
        GameArchive o = (GameArchive) obj;
        return Objects.equals(archiveId, o.archiveId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(archiveId);
    }
}
