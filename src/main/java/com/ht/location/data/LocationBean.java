/*
 * Immutable location result holding either a Mercator position or a GPS one. It is built through
 * custom() and the nested Builder, whose setters also record which kind of position it is.
 */
package com.ht.location.data;

public class LocationBean {
    private int location_type;//0 mercator 1 gps
    private MercatorPositionBean mercatorPosition;
    private GpsLocationBean gpsLocationBean;

    private LocationBean(Builder builder) {
    this.location_type = builder.location_type;
    this.gpsLocationBean = builder.gpsLocationBean;
    this.mercatorPosition = builder.mercatorPosition;
    }

    public static Builder custom() {
        return new Builder();
    }

    public GpsLocationBean getGpsLocationBean() {
    return gpsLocationBean;
    }

    public int getLocation_type() {
    return location_type;
    }

    public MercatorPositionBean getMercatorPosition() {
    return mercatorPosition;
    }

    @Override
    public String toString() {
    return "LocationBean{" +
    "location_type=" + location_type +
    ", mercatorPosition=" + mercatorPosition +
    ", gpsLocationBean=" + gpsLocationBean +
    '}';
    }

    /**
     * Whichever setter is called last decides location_type, yet both positions stay stored if
     * both were set. With no setter call, the type is 0 and both positions are null.
     */
    public static class Builder {
        private int location_type;
        private MercatorPositionBean mercatorPosition;
        private GpsLocationBean gpsLocationBean;

        public LocationBean build() {
        return new LocationBean(this);
        }

        public Builder gpsLocationBean(GpsLocationBean gpsLocationBean) {
            this.gpsLocationBean = gpsLocationBean;
            // Marks the result as GPS, matching the 1 in location_type's comment.
            this.location_type=1;
            return this;
        }

        public Builder mercatorPositionBean(MercatorPositionBean mercatorPosition) {
            this.mercatorPosition = mercatorPosition;
            this.location_type=0;
            return this;

        }
    }
}
