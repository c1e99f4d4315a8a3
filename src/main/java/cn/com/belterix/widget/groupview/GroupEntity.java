package cn.com.belterix.widget.groupview;

import java.util.List;

/**
 * A group of a grouped list: its id, header and footer texts, and its children.
 */
public class GroupEntity<T> {

    private String id;
    private String header;
    private String footer;
    private List<T> children;

    public GroupEntity(String id, String header, String footer, List<T> children) {
        this.id = id;
        this.header = header;
        this.footer = footer;
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public List<T> getChildren() {
        return children;
    }
}
