/*
 * Wraps a list of notice messages in a response bean derived from HbBaseBean, where each message
 * holds four strings: title, entitle, noticeMessage and enNoticeMessage. MsgInfo is Parcelable:
 * writeToParcel writes those four strings in a fixed order, and the protected constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.evtevio.necc.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description: 温馨提示数据
 */
public class HbMessageInfoBean extends HbBaseBean {

    /**
     * Null until setData is called; toString then prints "data=null".
     */
    private List<MsgInfo> data;

    public List<MsgInfo> getData() {
        return data;
    }

    public void setData(List<MsgInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HbMessageInfoBean{" +
                "data=" + data +
                '}';
    }

    public static class MsgInfo implements Parcelable {
        String title;
        String entitle;
        String noticeMessage;
        String enNoticeMessage;

        /**
         * Reads in exactly the order writeToParcel writes; reordering either side would swap
         * fields, for example title with entitle.
         */
        protected MsgInfo(Parcel in) {
            title = in.readString();
            entitle = in.readString();
            noticeMessage = in.readString();
            enNoticeMessage = in.readString();
        }

        /**
         * Android requires this static CREATOR to rebuild MsgInfo objects and arrays from a
         * Parcel.
         */
        public static final Creator<MsgInfo> CREATOR = new Creator<MsgInfo>() {
            @Override
            public MsgInfo createFromParcel(Parcel in) {
                return new MsgInfo(in);
            }

            @Override
            public MsgInfo[] newArray(int size) {
                // Returns an array of the given length whose entries are all null; the caller
                // fills them.
                return new MsgInfo[size];
            }
        };

        public String getEnNoticeMessage() {
            return enNoticeMessage;
        }

        public String getEntitle() {
            return entitle;
        }

        public String getNoticeMessage() {
            return noticeMessage;
        }

        public String getTitle() {
            return title;
        }

        public void setEnNoticeMessage(String enNoticeMessage) {
            this.enNoticeMessage = enNoticeMessage;
        }

        public void setEntitle(String entitle) {
            this.entitle = entitle;
        }

        public void setNoticeMessage(String noticeMessage) {
            this.noticeMessage = noticeMessage;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "MsgInfo{" +
                    "title='" + title + '\'' +
                    ", entitle='" + entitle + '\'' +
                    ", noticeMessage='" + noticeMessage + '\'' +
                    ", enNoticeMessage='" + enNoticeMessage + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no special contents such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order must match the read order in the Parcel constructor.
            parcel.writeString(title);
            parcel.writeString(entitle);
            parcel.writeString(noticeMessage);
            parcel.writeString(enNoticeMessage);
        }


    }
}
