package com.widget.path;

/**
 * A row of the plus menu.
 */
public class PathMenuBean {

    private PathMenuWindow.MenuAction action;

    public PathMenuBean(PathMenuWindow.MenuAction action) {
        this.action = action;
    }

    public PathMenuWindow.MenuAction getAction() {
        return action;
    }
}
