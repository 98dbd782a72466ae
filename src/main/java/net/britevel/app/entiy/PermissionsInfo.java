/*
 * Groups child permissions under one heading and keeps its own separate count of how many of them
 * are selected.
 */
package net.britevel.app.entiy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A permission group (大标题) with its child permissions; getperissionnum counts the selected
 * children.
 */
public class PermissionsInfo implements Serializable {

    private int id;
    private String name;
    private boolean menu; //是否作为菜单
    /**
     * Starts empty, and the getter returns this same list, so toggling a child's isselect through
     * it changes the group.
     */
    private ArrayList<PermissionsChild> permissionsChild = new ArrayList<>();
    /**
     * Stored, not computed from the list: after changing selections or calling
     * setPermissionsChild, set it again, e.g. 2 of 5 children with isselect 1 gives 2.
     */
    private int getperissionnum; //已选权限数量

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

    public boolean isMenu() {
        return menu;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public ArrayList<PermissionsChild> getPermissionsChild() {
        return permissionsChild;
    }

    public void setPermissionsChild(ArrayList<PermissionsChild> permissionsChild) {
        this.permissionsChild = permissionsChild;
    }

    public int getGetperissionnum() {
        return getperissionnum;
    }

    public void setGetperissionnum(int getperissionnum) {
        this.getperissionnum = getperissionnum;
    }
}
