/*
 * A plain holder for one router's status. It covers identity (alias, mac, hardware and software
 * versions), WAN setup (connection type, WAN address, mask, gateway, DNS, ISP), configured
 * bandwidth and live transfer speeds, and CPU, memory and disk usage. Every field is a String
 * except hdUsage, and no accessor parses, converts or validates its value. Values therefore keep
 * whatever text they arrived with, including unit suffixes. As the sample values show, usage and
 * speed strings carry a percent sign or a rate unit, so Double.parseDouble fails on them until the
 * suffix is stripped. There are no computed properties and no toString, so printing an instance
 * shows only the default Object form.
 */
package net.britevel.app.entiy.remote.router;

public class RouterInfoEntity {

    /**
     * bandwidthDownload : 300
     * bandwidthUpload : 300
     * connectType : PPTP
     * cpuInfo : MIPS 24KEC V5.0  BogoMIPS:264.60 400MHz
     * cpuUsage : 40.9%
     * dns : 192.168.0.1
     * gateway : 192.168.0.1
     * hdUsage : 70
     * hver : GW300RE
     * ISP : 0.0.4.0
     * mask : 255.255.255.0
     * memInfo : 97860 550952
     * memUsage : 51.3%
     * speedDownload : 256kB/s
     * speedUpload : 2kB/s
     * status : 0
     * sver : 1.0.4
     * wanIp : 192.168.0.100
     */

    private String alias;
    /**
     * Bandwidth figures are kept as text, so numeric comparison needs Integer.parseInt first.
     */
    private String bandwidthDownload;
    private String bandwidthUpload;
    private String connectType;
    private String cpuInfo;
    private String cpuUsage;
    private String dns;
    private String gateway;
    /**
     * The only int field, so it reads 0 when never set, which cannot be told apart from a real
     * zero usage.
     */
    private int hdUsage;
    private String hver;
    /**
     * The all-caps name is matched by getISP and setISP.
     */
    private String ISP;
    /**
     * mac and alias do not appear in the sample values above, so they may stay null when the
     * source omits them.
     */
    private String mac;
    private String mask;
    /**
     * One string holds two numbers separated by a space, as in the sample, and callers must split
     * it before using either part.
     */
    private String memInfo;
    private String memUsage;
    private String speedDownload;
    private String speedUpload;
    /**
     * Kept as a String, so comparing it with a code needs equals("0") rather than an int
     * comparison.
     */
    private String status;
    private String sver;
    private String wanIp;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getBandwidthDownload() {
        return bandwidthDownload;
    }

    public void setBandwidthDownload(String bandwidthDownload) {
        this.bandwidthDownload = bandwidthDownload;
    }

    public String getBandwidthUpload() {
        return bandwidthUpload;
    }

    public void setBandwidthUpload(String bandwidthUpload) {
        this.bandwidthUpload = bandwidthUpload;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public int getHdUsage() {
        return hdUsage;
    }

    public void setHdUsage(int hdUsage) {
        this.hdUsage = hdUsage;
    }

    public String getHver() {
        return hver;
    }

    public void setHver(String hver) {
        this.hver = hver;
    }

    public String getISP() {
        return ISP;
    }

    /**
     * "this." separates the field from the parameter, which has the same name.
     */
    public void setISP(String ISP) {
        this.ISP = ISP;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getMemInfo() {
        return memInfo;
    }

    public void setMemInfo(String memInfo) {
        this.memInfo = memInfo;
    }

    public String getMemUsage() {
        return memUsage;
    }

    public void setMemUsage(String memUsage) {
        this.memUsage = memUsage;
    }

    /**
     * Returns the live rate text with its unit suffix, such as kB/s in the sample, unchanged.
     */
    public String getSpeedDownload() {
        return speedDownload;
    }

    public void setSpeedDownload(String speedDownload) {
        this.speedDownload = speedDownload;
    }

    public String getSpeedUpload() {
        return speedUpload;
    }

    public void setSpeedUpload(String speedUpload) {
        this.speedUpload = speedUpload;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stores any text, including null; no status values are checked.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getSver() {
        return sver;
    }

    public void setSver(String sver) {
        this.sver = sver;
    }

    public String getWanIp() {
        return wanIp;
    }

    /**
     * The address is stored as given, with no format check.
     */
    public void setWanIp(String wanIp) {
        this.wanIp = wanIp;
    }
}
