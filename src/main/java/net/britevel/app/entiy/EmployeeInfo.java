/*
 * Serializable mutable bean of twelve String fields and one int, roleId, each reached through a
 * plain getter and setter with no checks.
 */
package net.britevel.app.entiy;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and data serialized before that change will no longer deserialize.
 */
public class EmployeeInfo implements Serializable {
    /**
     * equals and hashCode are inherited from Object, so two instances with the same staffId are
     * distinct keys in a HashMap.
     */
    private String staffId;
    private String staffName;
    private String roleName;
    private String mobile;
    /**
     * The five type fields are kept as raw Strings and printed by toString; nothing here checks
     * their values.
     */
    private String typeOpen,typeGive,typeWaste,typeCount,typeReturn;
    /**
     * A primitive, so a role never set reads as 0 rather than null.
     */
    private int roleId;
    /**
     * These three values are stored as Strings rather than numbers, and toString leaves them out.
     */
    private String openOrderMoney,returnGoodsCount,giveGoodsCount;

    public String getOpenOrderMoney() {
        return openOrderMoney;
    }

    public void setOpenOrderMoney(String openOrderMoney) {
        this.openOrderMoney = openOrderMoney;
    }

    public String getReturnGoodsCount() {
        return returnGoodsCount;
    }

    public void setReturnGoodsCount(String returnGoodsCount) {
        this.returnGoodsCount = returnGoodsCount;
    }

    public String getGiveGoodsCount() {
        return giveGoodsCount;
    }

    public void setGiveGoodsCount(String giveGoodsCount) {
        this.giveGoodsCount = giveGoodsCount;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getTypeOpen() {
        return typeOpen;
    }

    public void setTypeOpen(String typeOpen) {
        this.typeOpen = typeOpen;
    }

    public String getTypeGive() {
        return typeGive;
    }

    public void setTypeGive(String typeGive) {
        this.typeGive = typeGive;
    }

    public String getTypeWaste() {
        return typeWaste;
    }

    public void setTypeWaste(String typeWaste) {
        this.typeWaste = typeWaste;
    }

    public String getTypeCount() {
        return typeCount;
    }

    public void setTypeCount(String typeCount) {
        this.typeCount = typeCount;
    }

    public String getTypeReturn() {
        return typeReturn;
    }

    public void setTypeReturn(String typeReturn) {
        this.typeReturn = typeReturn;
    }

    @Override
    public String toString() {
        // Print order differs from declaration order: roleId follows staffName, and mobile comes
        // before roleName.
        return "EmployeeInfo{" +
                "staffId='" + staffId + '\'' +
                ", staffName='" + staffName + '\'' +
                ", roleId=" + roleId +
                ", mobile='" + mobile + '\'' +
                ", roleName='" + roleName + '\'' +
                ", typeOpen='" + typeOpen + '\'' +
                ", typeGive='" + typeGive + '\'' +
                ", typeWaste='" + typeWaste + '\'' +
                ", typeCount='" + typeCount + '\'' +
                ", typeReturn='" + typeReturn + '\'' +
                '}';
    }
}
