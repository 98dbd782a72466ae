/*
 * Carries one connected client's name, link, connection start and two integer codes as plain
 * fields with no logic; an int field that was never set reads as 0.
 */
package net.britevel.app.entiy;

/**
 * A client device connected to a router.
 */
public class Equipment {

    private String clientName;
    /**
     * Kept as the text given to the setter; nothing here parses it or checks its format.
     */
    private String startTime;
    private int clientType;
    private String linkType;
    private int status;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
