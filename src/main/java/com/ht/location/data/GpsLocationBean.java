/*
 * Immutable value holding one outdoor fix: the constructor sets latitude, longitude and accuracy,
 * and only getters follow, so the fields of a bean never change once built. toString prints all
 * three for logs.
 */
package com.ht.location.data;

/**
 * One outdoor fix in WGS-84 degrees, with its accuracy in metres.
 */
public class GpsLocationBean {
    private double latitude;
    private double longitude;
    private float accuracy;

    public GpsLocationBean(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public String toString() {
        return "GpsLocationBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                '}';
    }
}
