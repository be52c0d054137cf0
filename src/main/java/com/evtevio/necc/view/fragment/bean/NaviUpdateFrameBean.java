/*
 * Packs one navigation update into a single object: a text, a type, start and end coordinates, and
 * two positions, position and realPosition. Coord and Position differ only in that Position also
 * carries a groupID. The six-argument constructor builds the whole frame in one step. Setters may
 * then adjust single parts before toJsonString hands the bean to GsonUtils.
 */
package com.evtevio.necc.view.fragment.bean;

import app.navi.util.GsonUtils;

public class NaviUpdateFrameBean {
    /**
     * A plain pair of doubles with no group, used for startCoord and endCoord.
     */
    public static class Coord {
        double x, y;

        public Coord(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public void setX(double x) {
            this.x = x;
        }

        public void setY(double y) {
            this.y = y;
        }
    }

    /**
     * Like Coord, but with a groupID next to x and y; used for both position and realPosition.
     */
    public static class Position {
        double x;
        double y;
        int groupID;

        public Position(double x, double y, int groupID) {
            this.x = x;
            this.y = y;
            this.groupID = groupID;
        }

        public int getGroupID() {
            return groupID;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public void setGroupID(int groupID) {
            this.groupID = groupID;
        }

        public void setX(double x) {
            this.x = x;
        }

        public void setY(double y) {
            this.y = y;
        }
    }

    Coord startCoord, endCoord;
    Position position, realPosition;
    String naviText;
    int type;

    /**
     * Stores each reference as given, so a null argument stays null. Start and end share the Coord
     * type and the two positions share Position, so swapping either pair still compiles but fills
     * the wrong fields.
     */
    public NaviUpdateFrameBean(String naviText, int type, Coord startCoord, Coord endCoord, Position position, Position realPosition) {
        this.naviText = naviText;
        this.type = type;
        this.startCoord = startCoord;
        this.endCoord = endCoord;
        this.position = position;
        this.realPosition = realPosition;
    }

    public Coord getEndCoord() {
        return endCoord;
    }

    public String getNaviText() {
        return naviText;
    }

    public Position getPosition() {
        return position;
    }

    public Position getRealPosition() {
        return realPosition;
    }

    public Coord getStartCoord() {
        return startCoord;
    }

    public int getType() {
        return type;
    }

    public void setEndCoord(Coord endCoord) {
        this.endCoord = endCoord;
    }

    public void setNaviText(String naviText) {
        this.naviText = naviText;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setRealPosition(Position realPosition) {
        this.realPosition = realPosition;
    }

    public void setStartCoord(Coord startCoord) {
        this.startCoord = startCoord;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * Passes the whole frame, nested Coord and Position objects included, to GsonUtils.toJson.
     */
    public String toJsonString(){
        return GsonUtils.toJson(this);
    }
}
