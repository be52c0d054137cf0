package com.ht.bletooth_scan.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 *  HashMap for data storage
 */
public class UuidRegistry {

    public final static List<String> uuids = new ArrayList<String>();

    private static HashMap<String, String> uuidNames = new HashMap<String, String>();

    static {

        // Beacon UUIDs and whether their data is encrypted
        uuidNames.put("7B1C1C64077E4D239F497E644A13B5A9", "encrypt");
        // Keys are 32 uppercase hex digits without dashes, the form ScannedDevice.readUUID
        // produces, so lookups must use that form.
        uuidNames.put("FDA50693A4E24FB1AFCFC6EB07647825", "unencrypt");

        uuids.add("FDA50693A4E24FB1AFCFC6EB07647825");
        uuids.add("AB8190D5D11E4941ACC442F30510B408");
    }
}
