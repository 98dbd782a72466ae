package net.britevel.app.entiy;

/**
 * A chip of the order filter. pid is the area of a table and "0" for everything else.
 */
public class OrderSearch {

    private String id;
    private String name;
    /**
     * "0" by default, so a chip that is not a table needs no pid set; only table chips overwrite
     * it with their area.
     */
    private String pid = "0";
    private String type;
    /**
     * select is plain state of the chip; toggling it does not touch any other chip.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
