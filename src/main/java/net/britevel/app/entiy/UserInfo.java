package net.britevel.app.entiy;

/**
 * The logged-in user, filled from the "user" object of the login reply.
 */
public class UserInfo {

    private String userId;
    private String userName;
    private String phoneNumStr;
    /**
     * The password is kept alongside the user only until clearDate empties it.
     */
    private String passwordStr;

    /**
     * Empties the user on logout.
     */
    public void clearDate() {
        userId = null;
        userName = null;
        phoneNumStr = null;
        // Every field is set to null, so nothing of the login stays in this object after logout.
        passwordStr = null;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhoneNumStr(String phoneNumStr) {
        this.phoneNumStr = phoneNumStr;
    }

    public void setPasswordStr(String passwordStr) {
        this.passwordStr = passwordStr;
    }
}
