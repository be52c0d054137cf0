// Stand-in for AMap's geofence SDK (not served): a fence and where the device is relative to it.
package com.amap.api.fence;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoFence implements Parcelable {
    /** Status values: not known yet, inside, outside. */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;

    private String customId;
    private int status = STATUS_UNKNOWN;

    public GeoFence(String customId, int status) {
        this.customId = customId;
        this.status = status;
    }

    public String getCustomId() {
        return customId;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customId);
        dest.writeInt(status);
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel source) {
            return new GeoFence(source.readString(), source.readInt());
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
