/*
 * Holds a login name, a password and an integer login flag as plain get/set properties. Nothing
 * here checks or transforms the values.
 */
package com.fg.mdp.fwgalert.model;

/**
 * The user that FWG Prompt logged in, as stored by Sharepreferrent.
 */
public class UserModel {
    private String user;
    private String pass;
    private int flagLogin;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public int getFlagLogin() {
        return flagLogin;
    }

    public void setFlagLogin(int flagLogin) {
        this.flagLogin = flagLogin;
    }
}
