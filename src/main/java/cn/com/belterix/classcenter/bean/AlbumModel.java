package cn.com.belterix.classcenter.bean;

/**
 * A class photo album; the server fills it, with the open id of the user who created it.
 */
public class AlbumModel {

    private Long id;
    private String name;
    private String classId;
    private String creator;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCreator() {
        return creator;
    }
}
