/*
 * List item for the message screen, built on SectionEntity. The constructor's isHeader and header
 * go to the superclass, so a header row carries only its text. A message row is filled afterwards
 * through the setters. selected holds per-row selection and is separate from status, which holds
 * the read state.
 */
package net.britevel.app.push;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A report message of the message list, or a month header (isHeader, header) above them.
 */
public class MessageInfo extends SectionEntity<String> {

    private String type; //"1" 日报
    private String reportId;
    private String shopId;
    private String date;
    private String status; //"0" 未读
    private String url;
    private String shopName;
    private String pushTime; //秒
    private String title;
    /**
     * Defaults to false and changes only through setSelected; status is not touched.
     */
    private boolean selected;

    /**
     * Both arguments go straight to SectionEntity; message rows pass isHeader false and are then
     * filled through the setters.
     */
    public MessageInfo(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
