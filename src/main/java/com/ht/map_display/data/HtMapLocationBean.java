/*
 * Mutable holder for a map place: every field has a setter, and the nested HtMapPosition is kept
 * by reference, so a position changed through getPosition() changes this bean too. Fields a
 * constructor does not take stay at their defaults.
 */
package com.ht.map_display.data;

/**
 * A place on the map: a position in map coordinates, its floor (group), a heading and a name.
 */
public class HtMapLocationBean {
    /**
     * May be null; no constructor or setter checks it.
     */
    private HtMapPosition position;
    private int groupId;
    private float orgin;
    private String name;

    /**
     * groupId and orgin stay 0 and name stays null until set.
     */
    public HtMapLocationBean(HtMapPosition position) {
        this.position = position;
    }

    /**
     * name is not taken here and stays null.
     */
    public HtMapLocationBean(HtMapPosition position, int groupId, float orgin) {
        this.position = position;
        this.groupId = groupId;
        this.orgin = orgin;
    }

    public HtMapPosition getPosition() {
        return position;
    }

    public void setPosition(HtMapPosition position) {
        this.position = position;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public float getOrgin() {
        return orgin;
    }

    public void setOrgin(float orgin) {
        this.orgin = orgin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** x, y (and height z) in map coordinates. */
    public static class HtMapPosition {
        private double x;
        private double y;
        private double z;

        /**
         * All three coordinates start at 0.
         */
        public HtMapPosition() {
        }

        /**
         * Height z is set to 0.
         */
        public HtMapPosition(double x, double y) {
            this(x, y, 0);
        }

        public HtMapPosition(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

        public double getZ() {
            return z;
        }

        public void setZ(double z) {
            this.z = z;
        }
    }
}
