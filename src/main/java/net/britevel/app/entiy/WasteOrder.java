/*
 * Holds one cancelled order as eight text fields with getters and setters and no logic. It is
 * Serializable, and since every field is a String, a whole instance can go through Java
 * serialization.
 */
package net.britevel.app.entiy;

import java.io.Serializable;

/**
 * A cancelled (waste) order.
 */
public class WasteOrder implements Serializable {

    /**
     * To use consume or personNum as numbers they must be parsed first, and parsing null or ""
     * throws.
     */
    private String consume;
    /**
     * createTime and updateTime are stored as received; nothing here orders them or checks that
     * updateTime comes later.
     */
    private String createTime;
    private String oid;
    private String personNum;
    private String reason;
    private String tableName;
    private String uname;
    private String updateTime;

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
