/*
 * Holds the parsed device-list or alarm reply as lists of DeviceEntity plus a count string.
 * DeviceEntity stores every device attribute as a String and implements Parcelable, so single
 * entries can travel in Intents and Bundles. Its Parcel constructor and writeToParcel handle the
 * same twelve strings in the same order, and CREATOR rebuilds entries from a Parcel.
 */
package net.britevel.app.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list reply (deviceList, routerList) or the alarm reply (list, count), parsed by Gson.
 * The lists start empty, so a reply without one keeps an empty list.
 */
public class DeviceInfoEntity {

    private List<DeviceEntity> deviceList = new ArrayList<>();
    private List<DeviceEntity> routerList = new ArrayList<>();
    private List<DeviceEntity> list = new ArrayList<>();
    /**
     * count is a String, not a number, so callers parse it before doing any arithmetic.
     */
    private String count;

    public List<DeviceEntity> getDeviceList() {
        return deviceList;
    }

    public List<DeviceEntity> getRouterList() {
        return routerList;
    }

    public List<DeviceEntity> getList() {
        return list;
    }

    public String getCount() {
        return count;
    }

    /**
     * A router or device. status 1 connected, 2 disconnected, else unstable; deviceType 1 guest,
     * 2 shop device, 3 printer, 4 router; isBlocked "1" when blacklisted; createTime in seconds.
     */
    public static class DeviceEntity implements Parcelable {
        private String name;
        private String belong;
        private String status;
        private String deviceType;
        private String routerId;
        private String createTime;
        private String isBlocked;
        private String mac;
        private String ip;
        private String upload;
        private String download;
        private String count;

        /**
         * A no-argument constructor for creating an entry without a Parcel, for example by the
         * JSON parser.
         */
        public DeviceEntity() {
        }

        /**
         * The read order must match writeToParcel exactly. A new field has to go at the same place
         * in both methods, or every later string is read into the wrong field.
         */
        protected DeviceEntity(Parcel in) {
            name = in.readString();
            belong = in.readString();
            status = in.readString();
            deviceType = in.readString();
            routerId = in.readString();
            createTime = in.readString();
            isBlocked = in.readString();
            mac = in.readString();
            ip = in.readString();
            upload = in.readString();
            download = in.readString();
            count = in.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the Parcel.
            return 0;
        }

        /**
         * Same order as the Parcel constructor reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString gives it back as null, so missing fields
            // survive the round trip.
            dest.writeString(name);
            dest.writeString(belong);
            dest.writeString(status);
            dest.writeString(deviceType);
            dest.writeString(routerId);
            dest.writeString(createTime);
            dest.writeString(isBlocked);
            dest.writeString(mac);
            dest.writeString(ip);
            dest.writeString(upload);
            dest.writeString(download);
            dest.writeString(count);
        }

        /**
         * Android looks up this static field by name to unmarshal the class, and newArray builds
         * typed arrays of entries.
         */
        public static final Creator<DeviceEntity> CREATOR = new Creator<DeviceEntity>() {
            @Override
            public DeviceEntity createFromParcel(Parcel in) {
                return new DeviceEntity(in);
            }

            @Override
            public DeviceEntity[] newArray(int size) {
                return new DeviceEntity[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getBelong() {
            return belong;
        }

        public String getStatus() {
            return status;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getRouterId() {
            return routerId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsBlocked() {
            return isBlocked;
        }

        /**
         * The only setter, so a caller can change an entry's blacklist state in place.
         */
        public void setIsBlocked(String isBlocked) {
            this.isBlocked = isBlocked;
        }

        public String getMac() {
            return mac;
        }

        public String getIp() {
            return ip;
        }

        public String getUpload() {
            return upload;
        }

        public String getDownload() {
            return download;
        }

        /**
         * An entry-level count, separate from the outer reply's count.
         */
        public String getCount() {
            return count;
        }
    }
}
