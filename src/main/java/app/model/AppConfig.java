/*
 * Holds the app-wide configuration parsed from JSON, with each field filled from the key named in
 * its JSONField annotation, so JSON keys and field names can differ. The two status integers are
 * read through isAutoCopyOn and isPmPropagandaOn, which both treat 2 as on.
 */
package app.model;

import com.alibaba.fastjson.annotation.JSONField;

import app.config.base.ConfigBean;

import java.util.List;

/**
 * 全局配置
 */
public class AppConfig extends ConfigBean {

    @JSONField(name = "list")
    public List<Category> list;

    @JSONField(name = "total")
    public int total;

    /**
     * The packageNames key is kept here as one String and is not split into a list.
     */
    @JSONField(name = "packageNames")
    public String packageList;

    @JSONField(name = "usingHelp")
    public String helpUrl;
    @JSONField(name = "privacy")
    public String privacyUrl;
    @JSONField(name = "rateUs")
    public String rateUsUrl;
    @JSONField(name = "versionCode")
    public int versionCode;
    @JSONField(name = "downloadUrl")
    public String downloadUrl;
    @JSONField(name = "associationList")
    public List<AssociationItem> associations;
    @JSONField(name = "shareContent")
    public String shareContent;
    @JSONField(name = "storePackage")
    public String storePackage;
    @JSONField(name = "autoCopyStatus")
    public int autoCopyStatus;
    @JSONField(name = "autoCopyText")
    public String autoCopyText;
    @JSONField(name = "pmPropagandaStatus")
    public int pmPropagandaStatus;//宣传信息状态 (2：开启)
    @JSONField(name = "pmPropagandaText")
    public String pmPropagandaText;

    /**
     * True only when autoCopyStatus is exactly 2; 0, 1 or any other value counts as off.
     */
    public boolean isAutoCopyOn() {
        return autoCopyStatus == 2;
    }

    public boolean isPmPropagandaOn() {
        return pmPropagandaStatus == 2;
    }
}
