package net.britevel.app.entiy;

import java.io.Serializable;

/**
 * One permission; its id picks the function it opens. isselect is 1 when the job holds it, else 0.
 */
public class PermissionsChild implements Serializable {

    private int id;
    private String name;
    /**
     * Serializable with no serialVersionUID, so changing the fields breaks reading objects written
     * before.
     */
    private boolean menu; //是否作为菜单
    /**
     * An int rather than a boolean, matching the 1 or 0 of the reply.
     */
    private int isselect;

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

    public int getIsselect() {
        return isselect;
    }

    public void setIsselect(int isselect) {
        this.isselect = isselect;
    }
}
