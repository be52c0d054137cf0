// Stand-in for the norbetor map SDK's FMErrorMsg: text for the error codes the SDK reports.
package com.norbetor.android;

public class FMErrorMsg {
    public static String getErrorMsg(int code) {
        switch (code) {
            case 10: return "map file not found";
            case 11: return "map file cannot be read";
            case 20: return "theme download failed";
            case 21: return "theme file not found or not loaded";
            case 30: return "no storage permission";
            case 100: return "map download failed";
            case 2062: return "map data could not be opened";
            default: return "error " + code;
        }
    }
}
