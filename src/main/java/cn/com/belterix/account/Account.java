/*
 * Holds a user's id, name and role. The three role checks compare exact lowercase strings, so a
 * null or differently cased role makes all of them false.
 */
package cn.com.belterix.account;

/**
 * The signed-in user.
 */
public class Account {

    private String id;
    private String name;
    private String role;

    public Account(String id, String name, String role) {
        this.id = id;
        this.name = name;
        this.role = role;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isParent() {
        return "parent".equals(role);
    }

    public boolean isStudent() {
        return "student".equals(role);
    }

    public boolean isTeacher() {
        return "teacher".equals(role);
    }
}
