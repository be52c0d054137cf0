/*
 * Mutable holder for one road entry: a group id, a map position, Chinese and English road text,
 * extra text and an integer command. Only the text and the command are set at construction; the
 * other fields stay null or zero until their setters run.
 */
package com.ht.map_display.data;

/**
 * 地图道路信息bean
 */

public class MapRoadItem {

  // 组id
  private int groupId;
  // 位置
  private HtMapLocationBean.HtMapPosition position;
  private String roadMsg;
  private String roadMsgEn;
  private String moreMsg;
  private int cmd;

  public int getGroupId() {
    return groupId;
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public HtMapLocationBean.HtMapPosition getPosition() {
    return position;
  }

  public void setPosition(HtMapLocationBean.HtMapPosition position) {
    this.position = position;
  }

  /**
   * Leaves groupId at 0 and position, roadMsgEn and moreMsg null.
   */
  public MapRoadItem(String roadMsg, int cmd) {
    this.roadMsg = roadMsg;
    this.cmd = cmd;
  }

  public String getRoadMsg() {
    return roadMsg;
  }

  public String getMoreMsg() {
    return moreMsg;
  }

  public void setMoreMsg(String moreMsg) {
    this.moreMsg = moreMsg;
  }

  public void setRoadMsg(String roadMsg) {
    this.roadMsg = roadMsg;
  }

  public String getRoadMsgEn() {
    return roadMsgEn;
  }

  public void setRoadMsgEn(String roadMsgEn) {
    this.roadMsgEn = roadMsgEn;
  }

  public int getCmd() {
    return cmd;
  }

  public void setCmd(int cmd) {
    this.cmd = cmd;
  }

  /**
   * Prints only roadMsg, moreMsg and cmd; the group, the position and the English text are left
   * out.
   */
  @Override
  public String toString() {
    return "MapRoadItem{" +
        "roadMsg='" + roadMsg + '\'' +
        ", moreMsg='" + moreMsg + '\'' +
        ", cmd=" + cmd +
        '}';
  }
}
