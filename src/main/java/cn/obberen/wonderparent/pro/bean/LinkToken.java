/*
 * Holder of the values returned by a link sign-in: the token, the authorization string and three
 * account flags. All five are plain strings with no parsing, so the flags must be compared as
 * text.
 */
package cn.obberen.wonderparent.pro.bean;

public class LinkToken {

    private String token;
    private String authorization;
    /**
     * A string, not a boolean; this class does not define its allowed values.
     */
    private String isFirstLogin;
    private String mainAccount;
    private String bindPhone;

    public String getToken() {
        return token;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public String getMainAccount() {
        return mainAccount;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public void setMainAccount(String mainAccount) {
        this.mainAccount = mainAccount;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    /**
     * Lists all five fields, including token and authorization.
     */
    @Override
    public String toString() {
        return "LinkToken{" +
                "token='" + token + '\'' +
                ", authorization='" + authorization + '\'' +
                ", isFirstLogin='" + isFirstLogin + '\'' +
                ", mainAccount='" + mainAccount + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                '}';
    }
}
