package net.britevel.app.entiy;

/**
 * A named choice of the device type picker.
 */
public class TestUse {

    /**
     * The name shown for the choice; it has a setter only.
     */
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
