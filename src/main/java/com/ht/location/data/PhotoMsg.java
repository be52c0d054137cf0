/*
 * Holds one photo's name, description, type code and the position it is tied to, with plain
 * getters and setters.
 */
package com.ht.location.data;

public class PhotoMsg {
    private String photoName;
    private String desc;//拍照描述
    private int photoType;
    private MercatorPositionBean positionBean;

    /**
     * The position is stored as the same reference that was passed in, so later changes made
     * through its setters also show up in this message; null is accepted.
     */
    public PhotoMsg(String photoName, String desc, int photoType, MercatorPositionBean positionBean) {
        this.photoName = photoName;
        this.desc = desc;
        this.photoType = photoType;
        this.positionBean = positionBean;
    }

    public String getDesc() {
        return desc;
    }

    public String getPhotoName() {
        return photoName;
    }

    public int getPhotoType() {
        return photoType;
    }

    public MercatorPositionBean getPositionBean() {
        return positionBean;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public void setPositionBean(MercatorPositionBean positionBean) {
        this.positionBean = positionBean;
    }
}
