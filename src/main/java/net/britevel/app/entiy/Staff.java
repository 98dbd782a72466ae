package net.britevel.app.entiy;

import java.io.Serializable;

/**
 * A staff member of the shop, as listed on the staff screen and under a job.
 */
public class Staff implements Serializable {

    private String name;
    /**
     * roleid is an int while the name of the role is kept apart in rolename.
     */
    private int roleid;
    private String rolename;
    private String tel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
