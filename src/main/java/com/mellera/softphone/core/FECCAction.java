/*
 * Lists the camera control actions that LineHandler.sendFECC puts in the action field of its
 * command, with a static helper that gives the text sent for each one.
 */
package com.mellera.softphone.core;

public enum FECCAction {
    
    FECC_ACTION_LEFT,
    FECC_ACTION_RIGHT,
    FECC_ACTION_UP,
    FECC_ACTION_DOWN,
    FECC_ACTION_ZOOMIN,
    FECC_ACTION_ZOOMOUT,
    FECC_ACTION_FOCUSIN,
    FECC_ACTION_FOCUSOUT;

    /**
     * Null maps to FECC_ACTION_UNKNOWN, and each current constant yields its own name. A new
     * constant needs its own branch here, or it is sent as unknown.
     */
    public static String toString(FECCAction feccAction) {
    
        String string;
        
        if (feccAction == FECC_ACTION_LEFT) {
            string = "FECC_ACTION_LEFT";
        } else if (feccAction == FECC_ACTION_RIGHT) {
            string = "FECC_ACTION_RIGHT";
        } else if (feccAction == FECC_ACTION_UP) {
            string = "FECC_ACTION_UP";
        } else if (feccAction == FECC_ACTION_DOWN) {
            string = "FECC_ACTION_DOWN";
        } else if (feccAction == FECC_ACTION_ZOOMIN) {
            string = "FECC_ACTION_ZOOMIN";
        } else if (feccAction == FECC_ACTION_ZOOMOUT) {
            string = "FECC_ACTION_ZOOMOUT";
        } else if (feccAction == FECC_ACTION_FOCUSIN) {
            string = "FECC_ACTION_FOCUSIN";
        } else if (feccAction == FECC_ACTION_FOCUSOUT) {
            string = "FECC_ACTION_FOCUSOUT";
        } else {
            string = "FECC_ACTION_UNKNOWN";
        }
        
        return string;
    }
}
