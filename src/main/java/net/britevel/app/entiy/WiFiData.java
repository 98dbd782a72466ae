/*
 * One class serves both a Wi-Fi band and the LAN settings, so which fields carry values depends on
 * the caller. It only stores them, and it is Serializable with String and primitive fields.
 */
package net.britevel.app.entiy;

import java.io.Serializable;

/**
 * Wi-Fi band settings (status "1" is on) or LAN settings: begin and end are the last octet of the
 * address pool, gateway its prefix "a.b.c.".
 */
public class WiFiData implements Serializable {

    private String ssid;
    private String password;
    private String encryption;
    private String channel;
    private String status;
    private long leaseTime;
    private int begin;
    private int end;
    private String gateway;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getLeaseTime() {
        return leaseTime;
    }

    public void setLeaseTime(long leaseTime) {
        this.leaseTime = leaseTime;
    }

    public int getBegin() {
        return begin;
    }

    /**
     * The setters store any int and any text, so keeping begin no greater than end, both within 0
     * to 255, and gateway ending in a dot is left to the caller.
     */
    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}
