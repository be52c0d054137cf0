package com.ht.bletooth_scan.data;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

/**
 * ScannedDevice Defines the object of the BLE scanning
 */
public class ScannedDevice {
    public static final String UNKNOWN = "Unknown";

    public static final int BATTERY_UNKNOWN = -1;
    public static final int BATTERY_EMPTY = 1;
    public static final int BATTERY_ENOUGH = 0;

    private BluetoothDevice mDevice;

    private int mRssi;

    private String mAddress;

    private String mDisplayName;

    /**
     * Length limit of the RSSI array
     */
    private int RECORDLEN = 2;
    /**
     * Battery state
     */
    private int battery = BATTERY_UNKNOWN;
    /**
     * Last scan time
     */
    private long mScanTime = 0;
    /**
     * Version number
     */
    private int version = -1;
    /**
     * UUID
     */
    private String uuid = "";
    /**
     * main
     */
    private String major = "";
    /**
     * sub
     */
    private String minor = "";

    /**
     * Number of times scanned
     */
    private int time = 1;

     /**
     * Creation time, used for the update frequency
     */
    private long createTime;

     /**
     * RSSI's average
     */
    private int value = 0;

    /**
     * ScannedDevice information
     */
    private byte[] scanRecord = null;

    /**
     * The RSSI array
     */
    private ArrayList<Integer> rssiRecord = null;

    private String sn;

    private String info;

    private String posInfo;

    /**
     * Creation function
     */
    public ScannedDevice() {
        rssiRecord = new ArrayList<Integer>();
        // No RSSI is recorded here, so the average stays 0 until a value is added.
        mScanTime = System.currentTimeMillis();
        createTime = System.currentTimeMillis();
    }

    /**
     * Create a ScannedDevice object
     *
     * @param rssi
     * @param address
     */
    public ScannedDevice(int rssi, String address) {
        rssiRecord = new ArrayList<Integer>();
        mRssi = rssi;
        mAddress = address;
        addRssiRecord(rssi);
        mScanTime = System.currentTimeMillis();
        createTime = System.currentTimeMillis();
    }

    /**
     * Create a ScannedDevice
     *
     * @param device
     * @param rssi
     */
    public ScannedDevice(BluetoothDevice device, int rssi) {
        // A null device is rejected. The bean constructor passes through here, so a bean with no
        // device throws too.
        if (null == device) {
            throw new IllegalArgumentException("BluetoothDevice is null");
        }

        mDevice = device;
        mDisplayName = mDevice.getName();

        // A missing or empty name becomes UNKNOWN, so getDisplayName is never null after this
        // constructor.
        if (mDisplayName == null || mDisplayName.length() == 0) {
            mDisplayName = UNKNOWN;
        }

        mRssi = rssi;
        mAddress = device.getAddress();
        rssiRecord = new ArrayList<Integer>();
        addRssiRecord(rssi);
        mScanTime = System.currentTimeMillis();
        createTime = System.currentTimeMillis();
    }

    /**
     * Create a ScannedDevice, which is compatible with the UUID and Version
     *
     * @param device
     * @param rssi
     * @param scanRecord
     */
    public ScannedDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this(device, rssi);
        setScanRecord(scanRecord);
    }

    /**
     * Create a ScannedDevice, which is compatible with the UUID and Version
     *
     * @param bean
     */
    public ScannedDevice(BluetoothRssiRecordBean bean) {
        this(bean.getDevice(), bean.getNewRssi(), bean.getNewScanRecord());
    }

    public byte[] getScanRecord()
    {
        return scanRecord;
    }

    /**
     * ScannedDevice information
     *
     * @param scanRecord
     */
    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
        // The UUID must be parsed before setMM, which branches on it.
        if (isIbeaconData(scanRecord)) {
            this.uuid = readUUID(scanRecord);
            setMM(scanRecord);
        }
    }

    /**
     * Set up ScannedDevice information
     *
     * @param scanRecord
     */
    public void setMM(byte[] scanRecord) {
        // Major and minor sit at bytes 25–28, so at least 29 bytes are needed.
        if (scanRecord == null || scanRecord.length < 29) {
            return;
        }
        byte[] majorBytes =new byte[2];
        byte[] minorBytes = new byte[2];
        int major, minor;
        if (uuid.equals("7B1C1C64077E4D239F497E644A13B5A9")) {
            byte[] ECP = new byte[2];
            byte[] DCP = new byte[2];
            for (int j = 0; j < 2; j++) {
                ECP[j] = scanRecord[25 + j];
                DCP[j] = scanRecord[27 + j];
            }
            EcpDcpData.TagBeaconDataDec(ECP, DCP, majorBytes, minorBytes);
            // Takes bit 3 of the decoded high byte. It is 0 or 1, matching BATTERY_ENOUGH and
            // BATTERY_EMPTY.
            battery = (majorBytes[0] >> 3) & 0x01;

            int values[] = IbeaconData.MMtoCS(majorBytes, minorBytes);
            major = values[0];
            minor = values[1];
        } else {
            for (int j = 0; j < 2; j++) {
                majorBytes[j] = (byte) (scanRecord[25 + j] & 0xff);
                minorBytes[j] = (byte) (scanRecord[27 + j] & 0xff);
            }
            // Read big-endian: bytes 0x01, 0x02 give 258.
            major = (majorBytes[1] & 0xFF) | ((majorBytes[0] & 0xFF) << 8);
            minor = (minorBytes[1] & 0xFF) | ((minorBytes[0] & 0xFF) << 8);
        }
        // Stored as decimal strings; DeviceCacheImpl compares them with "0".
        this.major = Integer.toString(major);
        this.minor = Integer.toString(minor);
    }

    /**
     * Reads the UUID from the scan record
     *
     * @param scanRecord
     */
    public String readUUID(byte[] scanRecord) {
        String sbuf = null;
        if (scanRecord == null || scanRecord.length < 25) {
            return sbuf;
        }
        byte[] uuids = new byte[16];
        for (int i = 0; i < 16; i++) {
            // The UUID occupies bytes 9–24 and is rendered as 32 uppercase hex digits without
            // dashes.
            uuids[i] = scanRecord[9 + i];
        }
        if (uuids.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(uuids.length);
            for (byte byteChar : uuids)
                stringBuilder.append(String.format("%02X", byteChar));
            sbuf = stringBuilder.toString();
        }

        return sbuf;
    }

    public boolean isIbeaconData(byte[] scanRecord) {
        if (scanRecord == null || scanRecord.length < 29) {
            return false;
        }
        // Only bytes 5 and 6 are checked; the rest of the layout is taken as given.
        if (scanRecord[5] == 0x4C && scanRecord[6] == 0x00) {
            return true;
        }
        return false;
    }

    /**
     * Get the Bluetooth device
     *
     * @return mDevice
     */
    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /**
     * Get the name of Bluetooth device
     *
     * @return mDisplayName
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Get the Bluetooth device address
     *
     * @return mAddress
     */
    public String getDisplayAddress() {
        return mAddress;
    }

    /**
     * Set Bluetooth address
     *
     * @param address
     */
    public void setAddress(String address) {
        mAddress = address;
    }

    /**
     * Set the name of the device
     *
     * @param name
     */
    public void setDisplayName(String name) {
        mDisplayName = name;
    }

    /**
     * Get RSSI value
     *
     * @return mRssi
     */
    public int getRssi() {
        return mRssi;
    }

    /**
     * Set the RSSI value
     *
     * @param rssi
     */
    public void setRssi(int rssi) {
        mRssi = rssi;
        // Wraps the count at Integer.MAX_VALUE so it restarts at 1 instead of overflowing.
        if (time == Integer.MAX_VALUE) {
            time = 0;
        }
        time++;

        // Refreshing the scan time here keeps the device from expiring in DeviceCacheImpl.
        mScanTime = System.currentTimeMillis();

        addRssiRecord(rssi);

    }

    /**
     * Returns the live list, so changes made by the caller affect the average.
     */
    public ArrayList<Integer> getRssiRecord() {
        return rssiRecord;
    }

    /**
     * Add RSSI record
     *
     * @param rssi
     */
    public void addRssiRecord(int rssi) {

        // The oldest entry is dropped only when more than RECORDLEN entries exist, so the list
        // holds up to RECORDLEN + 1, that is three.
        if (rssiRecord.size() > RECORDLEN) {
            rssiRecord.remove(0);
        }
        rssiRecord.add(rssi);
    }

    /**
     * Clear the RSSI record
     */
    public void clearRssiRecord() {
        rssiRecord.clear();
    }

    /**
     * Get the average RSSI
     *
     * @return value
     */
    public int getRssiRecordAverage() {
        // An empty record returns the last computed value, which starts at 0.
        int length = rssiRecord.size();
        int sum = 0;


        if (rssiRecord != null && length > 0) {


            if (length == 1) {
                value = rssiRecord.get(0);
            } else if (length == 2) {
                // With two entries the newer one weighs 0.6. For example, -70 then -60 gives -28 +
                // -36 = -64, and the cast truncates toward zero.
                value = (int) (rssiRecord.get(0) * 0.4 + rssiRecord.get(1) * 0.6);
            } else {
                for (int i = 0; i < length; i++) {
                    sum += rssiRecord.get(i);
                }
                // Three entries use a plain mean with integer division. For example, -70, -61 and
                // -60 sum to -191, giving -63.
                value = sum / length;
            }
            return value;
        } else {
            return value;
        }
    }

    /**
     * Get scan time
     *
     * @return
     */
    public long getScanTime() {
        return mScanTime;
    }

    /**
     * Set the scan time
     *
     * @param scanTime
     */
    public void setScanTime(long scanTime) {
        mScanTime = scanTime;
    }

    /**
     * Get BATTERY
     *
     * @return battery
     */
    public int getBattery()
    {
        return battery;
    }

    /**
     * Set BATTERY
     *
     * @param battery
     */
    public void setBattery(int battery)
    {
        this.battery = battery;
    }

    /**
     * Get the major
     *
     * @return major
     */
    public String getMajor() {
        return major;
    }

    /**
     * Set the major
     *
     * @param major
     */
    public void setMajor(String major) {
        this.major = major;
    }

    /**
     * Get the minor
     *
     * @return minor
     */
    public String getMinor()
    {
        return minor;
    }

    /**
     * Set the minor
     *
     * @param minor
     */
    public void setMinor(String minor)
    {
        this.minor = minor;
    }

    /**
     * Get the version
     *
     * @return version
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * Set the version
     *
     * @param version
     */
    public void setVersion(int version)
    {
        this.version = version;
    }

    /**
     * Get UUID
     *
     * @return uuid
     */
    public String getUUID()
    {
        return uuid;
    }

    /**
     * Set the UUID
     *
     * @param uuid
     */
    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public int getTime() {
        return time;
    }

    public float getUpdateFrequency(){
        long elapsed = System.currentTimeMillis() - createTime;
        // Returns 0 for the first 8 seconds, then scans per second. For example, 20 scans over
        // 10,000 ms gives 2.0.
        if(elapsed<8*1000){
            return 0;
        }else{
            return this.time * 1.0F / elapsed * 1000.0F;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o==null || ScannedDevice.class != o.getClass())
            return false;

        ScannedDevice other = (ScannedDevice) o;

        // Identity is the address alone, and mAddress must be non-null here. The no-argument
        // constructor leaves it null until setAddress is called.
        return mAddress.equals(other.mAddress);
    }

    @Override
    public int hashCode() {
        // Hashes the same address that equals compares, so the two stay consistent.
        return mAddress.hashCode();
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return this.info;
    }

    public String getPosInfo() {
        return posInfo;
    }

    public void setPosInfo(String posInfo) {
        this.posInfo = posInfo;
    }

    @Override
    public String toString() {
        return "minor" + "=" + minor + "\uff0cnum:" + time;
    }
}
