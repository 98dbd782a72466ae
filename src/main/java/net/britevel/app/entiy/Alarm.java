/*
 * Holds one alarm's source, id, name, time, router and status exactly as the caller sets them.
 */
package net.britevel.app.entiy;

/**
 * A router (from 0) or printer (from 1) alarm; status 2 is a warning, 3 an error.
 */
public class Alarm {

    /**
     * The class reads no meaning into from or status; it only stores and returns them.
     */
    private int from;
    private int id;
    private String name;
    private String time;
    private String router;
    private int status;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * id can be set but has no getter in this class.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
