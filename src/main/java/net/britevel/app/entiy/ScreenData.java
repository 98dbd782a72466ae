package net.britevel.app.entiy;

/**
 * Member filter of the screen popup: consum and money 0 none, 1 high to low, 2 low to high.
 */
public class ScreenData {

    /**
     * A new object has consum and money 0, so both sorts start at none.
     */
    private int consum;
    private int money;
    /**
     * birthday is independent of the two sorts and can be combined with either.
     */
    private boolean birthday;

    public int getConsum() {
        return consum;
    }

    public void setConsum(int consum) {
        this.consum = consum;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public boolean isBirthday() {
        return birthday;
    }

    public void setBirthday(boolean birthday) {
        this.birthday = birthday;
    }
}
