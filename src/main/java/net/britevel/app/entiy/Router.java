/*
 * Describes one router by an int id, a name, an IP string and int values for status, alarms,
 * clients and rate limit. It is Serializable with no explicit serialVersionUID, so its stream ID
 * shifts whenever its members change.
 */
package net.britevel.app.entiy;

import java.io.Serializable;

public class Router implements Serializable{

    /**
     * 本地路由id
     */
    private int routerId;
    /**
     * 路由名称
     */
    private String routerName;
    /**
     * 当前状态 0 离线 1 在线
     */
    private  int routerStatus;
    /**
     * 告警
     */
    private int alarmCount;
    /**
     * 客户端数量
     */
    private int clientCount;
    /**
     * 网速
     */
    private int rateLimit;
    /**
     * ip地址
     */
    private String routerIp;

    public String getRouterIp() {
        return routerIp;
    }

    public void setRouterIp(String routerIp) {
        this.routerIp = routerIp;
    }

    /**
     * An int with no unit attached in the code; defaults to 0.
     */
    public int getRateLimit() {
        return rateLimit;
    }

    public void setRateLimit(int rateLimit) {
        this.rateLimit = rateLimit;
    }

    public int getRouterId() {
        return routerId;
    }

    public void setRouterId(int routerId) {
        this.routerId = routerId;
    }

    public String getRouterName() {
        return routerName;
    }

    public void setRouterName(String routerName) {
        this.routerName = routerName;
    }

    public int getRouterStatus() {
        return routerStatus;
    }

    /**
     * Accepts any int, so values beyond the two listed in the field's comment are stored
     * unchanged, and a new Router starts at 0.
     */
    public void setRouterStatus(int routerStatus) {
        this.routerStatus = routerStatus;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getClientCount() {
        return clientCount;
    }

    public void setClientCount(int clientCount) {
        this.clientCount = clientCount;
    }

    /**
     * Leaves out rateLimit and routerIp, so two Routers that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "Router{" +
                "routerId=" + routerId +
                ", routerName='" + routerName + '\'' +
                ", routerStatus=" + routerStatus +
                ", alarmCount=" + alarmCount +
                ", clientCount=" + clientCount +
                '}';
    }
}
