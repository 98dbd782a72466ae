package net.britevel.app.entiy.local;

/**
 * An entry of the device filter grid; an empty parentId marks a group header.
 */
public class DeviceFilterEntity {

    /**
     * Entries are named as passed to the constructor; only the selection state can change
     * afterwards.
     */
    private String name;
    private String id;
    private String parentId;
    /**
     * Starts false. The constructor does not set it, so a rebuilt list loses earlier selections.
     */
    private boolean selectd;

    public DeviceFilterEntity(String name, String id, String parentId) {
        this.name = name;
        this.id = id;
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isSelectd() {
        return selectd;
    }

    public void setSelectd(boolean selectd) {
        this.selectd = selectd;
    }
}
