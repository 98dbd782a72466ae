package net.britevel.app.entiy;

/**
 * A shop of the login reply. status 0 means enabled; select marks the current shop.
 */
public class ShopInfo {

    private String shopId;
    private String name;
    private String roleName;
    private String roleId;
    private int status;
    /**
     * select marks the current shop; setting it on one shop does not clear it on the others.
     */
    private boolean select;

    /**
     * Empties the shop, used when the user logs out or no enabled shop is left.
     */
    public void clearDate() {
        shopId = null;
        name = null;
        roleName = null;
        roleId = null;
        // status goes back to 0, the same value as enabled, so a cleared shop is told apart by its
        // null shopId, not by status.
        status = 0;
        select = false;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoldId(String roleId) {
        this.roleId = roleId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
