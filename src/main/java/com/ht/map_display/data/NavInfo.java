/*
 * Mutable snapshot of navigation state: the current location, the current and destination group
 * ids, a turn message with its command, the heading, the remaining distance, the estimated time,
 * and bilingual names for the current place and the destination. The two constructors fill only
 * the message, command and heading, and one of them also sets the location. All other fields keep
 * Java defaults until their setters run, and toString prints every field.
 */
package com.ht.map_display.data;

public class NavInfo {

  /**
   * A full location bean rather than just a point, so a group id and an angle travel with it,
   * separately from the angle field below.
   */
  private HtMapLocationBean position;

  /**
   * Group id of the current location; endgroupId below is the destination's group. Both are 0
   * unless set.
   */
  private int nowgroupId;
  private int endgroupId;
  // 需要转向的信息
  private String navMsg;
  // 下一段路线的指令
  private int cmd;
  // 当前的行进方向
  private float angle;
  // 剩余距离
  private double distance;
  // 约需要时间
  private int time;
  // 导航目的地
  private String endName;
  // 当前位置所在地名称
  private String nowName;
  //国际化目的地
  private String endNameEn;
  //国际化当前位置所在地名称
  private String nowNameEn;

  public int getNowgroupId() {
    return nowgroupId;
  }

  public void setNowgroupId(int nowgroupId) {
    this.nowgroupId = nowgroupId;
  }

  public int getEndgroupId() {
    return endgroupId;
  }

  public void setEndgroupId(int endgroupId) {
    this.endgroupId = endgroupId;
  }

  public String getEndName() {
    return endName;
  }

  public void setEndName(String endName) {
    this.endName = endName;
  }

  public String getNowName() {
    return nowName;
  }

  public void setNowName(String nowName) {
    this.nowName = nowName;
  }

  public String getEndNameEn() {
    return endNameEn;
  }

  public void setEndNameEn(String endNameEn) {
    this.endNameEn = endNameEn;
  }

  public String getNowNameEn() {
    return nowNameEn;
  }

  public void setNowNameEn(String nowNameEn) {
    this.nowNameEn = nowNameEn;
  }

  public double getDistance() {
    return distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }

  public int getTime() {
    return time;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public float getAngle() {
    return angle;
  }

  public void setAngle(float angle) {
    this.angle = angle;
  }

  public NavInfo(HtMapLocationBean position, String navMsg, int cmd, float angle) {
    this.position = position;
    this.navMsg = navMsg;
    this.cmd = cmd;
    this.angle = angle;
  }

  /**
   * With this constructor position stays null, and toString prints it as null.
   */
  public NavInfo(String navMsg, int cmd, float angle) {
    this.navMsg = navMsg;
    this.cmd = cmd;
    this.angle = angle;
  }

  public HtMapLocationBean getPosition() {
    return position;
  }

  public void setPosition(HtMapLocationBean position) {
    this.position = position;
  }

  public String getNavMsg() {
    return navMsg;
  }

  public void setNavMsg(String navMsg) {
    this.navMsg = navMsg;
  }

  public int getCmd() {
    return cmd;
  }

  public void setCmd(int cmd) {
    this.cmd = cmd;
  }

  @Override
  public String toString() {
    return "NavInfo{" +
        "position=" + position +
        ", nowgroupId=" + nowgroupId +
        ", endgroupId=" + endgroupId +
        ", navMsg='" + navMsg + '\'' +
        ", cmd=" + cmd +
        ", angle=" + angle +
        ", distance=" + distance +
        ", time=" + time +
        ", endName='" + endName + '\'' +
        ", endNameEn='" + endNameEn + '\'' +
        ", nowName='" + nowName + '\'' +
        ", nowNameEn='" + nowNameEn + '\'' +
        '}';
  }
}
