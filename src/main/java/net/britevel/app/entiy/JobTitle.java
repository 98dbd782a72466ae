/*
 * Holds the same position data as Job, but with EmployeeInfo instead of Staff as the member type,
 * and values pass in through setters and out through getters unchanged. The three lists start
 * empty and are shared by reference, while the two permission strings start as null.
 */
package net.britevel.app.entiy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With no serialVersionUID declared, the stream ID is computed from the class's shape, so adding,
 * removing or retyping a member makes instances written before that change unreadable.
 */
public class JobTitle  implements Serializable{
    /**
     * 职位编号
     */
    private  int id;
    /**
     * 岗位名称
     */
    private String name;
    /**
     * 岗位内人数
     */
    private ArrayList<EmployeeInfo> childemployee = new ArrayList<>();
    /**
     * 权限数量
     */
    private  String permissionnum;
    /**
     * 员工信息描述
     */
    private  String openpermission;
    /**
     * 权限
     */
    private ArrayList<String> permissionstring=new ArrayList<>();
    /**
     * 权限列表
     */
    private ArrayList<PermissionsInfo> permissionsInfos=new ArrayList<>();
    public ArrayList<PermissionsInfo> getPermissionsInfos() {
        return permissionsInfos;
    }

    public void setPermissionsInfos(ArrayList<PermissionsInfo> permissionsInfos) {
        this.permissionsInfos = permissionsInfos;
    }

    public ArrayList<String> getPermissionstring() {
        return permissionstring;
    }

    public void setPermissionstring(ArrayList<String> permissionstring) {
        this.permissionstring = permissionstring;
    }

    /**
     * Returns the live member list, empty on a new object, and callers add EmployeeInfo entries
     * through it rather than through a dedicated method.
     */
    public ArrayList<EmployeeInfo> getChildemployee() {
        return childemployee;
    }

    /**
     * Keeps the given reference, so setting null makes the getter return null instead of an empty
     * list.
     */
    public void setChildemployee(ArrayList<EmployeeInfo> childemployee) {
        this.childemployee = childemployee;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPermissionnum() {
        return permissionnum;
    }

    public void setPermissionnum(String permissionnum) {
        this.permissionnum = permissionnum;
    }

    public String getOpenpermission() {
        return openpermission;
    }

    public void setOpenpermission(String openpermission) {
        this.openpermission = openpermission;
    }

    @Override
    public String toString() {
        return "Job{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", childstaffs=" + childemployee +
                ", permissionnum='" + permissionnum + '\'' +
                ", openpermission='" + openpermission + '\'' +
                ", permissionstring=" + permissionstring +
                ", permissionsInfos=" + permissionsInfos +
                '}';
    }
}
