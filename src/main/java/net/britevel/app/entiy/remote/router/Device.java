/*
 * Mutable holder for one router blacklist entry. name, belong, mac and type describe the device.
 * select and show are plain booleans that start false until a setter changes them.
 */
package net.britevel.app.entiy.remote.router;

/**
 * A blacklisted device of a router; type "1" guest, "2" shop device.
 */
public class Device {

    private String name;
    private String belong;
    private String mac;
    /**
     * Compared as text, such as "1" or "2"; any other value is stored unchanged.
     */
    private String type;
    private boolean select;
    private boolean show;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
