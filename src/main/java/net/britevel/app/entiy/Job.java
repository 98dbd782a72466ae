/*
 * Describes one position by an int id, a name, the Staff assigned to it, and permission data kept
 * in four separate forms: a count string, a feature string, a list of strings and a list of
 * PermissionsInfo. Callers fill it through setters and read it through getters, and nothing keeps
 * the four permission forms in step with each other.
 */
package net.britevel.app.entiy;

import java.io.Serializable;
import java.util.ArrayList;

public class Job  implements Serializable{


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
    private ArrayList<Staff> childstaffs=new ArrayList<>();
    /**
     * 权限数量
     */
    private  String permissionnum;
    /**
     * 权限特征
     */
    private  String openpermission;
    /**
     * 权限列表
     */
    private ArrayList<String> permissionstring=new ArrayList<>();
    /**
     * 权限信息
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
     * Returns the live list, which is empty on a new Job, so adding Staff to it changes this Job.
     * Serializing a Job also serializes every element, so each Staff must be serializable at that
     * point.
     */
    public ArrayList<Staff> getChildstaffs() {
        return childstaffs;
    }

    public void setChildstaffs(ArrayList<Staff> childstaffs) {
        this.childstaffs = childstaffs;
    }

    /**
     * A fixed serialVersionUID keeps previously serialized Jobs readable after compatible edits;
     * changing this value makes such streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 104396L;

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

    /**
     * Prints every field, with each list shown through its elements' toString.
     */
    @Override
    public String toString() {
        return "Job{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", childstaffs=" + childstaffs +
                ", permissionnum='" + permissionnum + '\'' +
                ", openpermission='" + openpermission + '\'' +
                ", permissionstring=" + permissionstring +
                ", permissionsInfos=" + permissionsInfos +
                '}';
    }
}
