/*
 * Stores string settings as records of the form "#key#value" in one MIDP record store, opening and
 * closing the store inside every call. getSetting scans the records for the key marker and returns
 * the text after it. setSetting rewrites each record that holds the marker and, if none does,
 * appends a new one through addSetting. On a RecordStoreException each method returns the
 * exception message in place of its usual result.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ConfigStore {

    /**
     * Static handle shared by all three methods; it is valid only between the open and the close
     * inside a single call.
     */
    private static RecordStore recStore;

    // not to be instantiated
    private ConfigStore() {
    }

    public static String getSetting(String key) {
        // Default result when no record contains the key.
        String temp = "0";
        try {
            recStore = RecordStore.openRecordStore("BloglinesConfiguration", true);
            // Record IDs are read as 1..getNumRecords; if several records hold the marker, the
            // last one read wins.
            for (int i = 1; i <= recStore.getNumRecords(); i++) {
                String start = "#" + key + "#";
                String s = new String(recStore.getRecord(i));
                if (s.indexOf(start) >= 0) {
                    // The value is everything after the marker, e.g. record "#sound#on" with key
                    // "sound" gives "on".
                    temp = s.substring(s.indexOf(start) + start.length());
                }
            }
            recStore.closeRecordStore();
            System.out.println("GET " + key + " -> " + temp);
            return temp;
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }
    }

    public static String setSetting(String key, String value) {
        System.out.println("SET " + key + " -> " + value);
        String temp = "";
        try {
            recStore = RecordStore.openRecordStore("BloglinesConfiguration", true);
            for (int i = 1; i <= recStore.getNumRecords(); i++) {
                String start = "#" + key + "#";
                String s = new String(recStore.getRecord(i));
                if (s.indexOf(start) >= 0) {
                    temp = "#" + key + "#" + value;
                    // Replaces the whole record with the new "#key#value" text, so any other text
                    // in it is dropped.
                    recStore.setRecord(i, temp.getBytes(), 0, temp.getBytes().length);
                }
            }
            recStore.closeRecordStore();
            // temp is still "" only when no record matched, so the new setting is appended after
            // this store handle is closed.
            if (temp == "") {
                addSetting(key, value);
            }
            return "";
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }
    }

    private static String addSetting(String key, String value) {
        try {
            recStore = RecordStore.openRecordStore("BloglinesConfiguration", true);
            String temp = "#" + key + "#" + value;
            recStore.addRecord(temp.getBytes(), 0, temp.getBytes().length);
            recStore.closeRecordStore();
            return "";
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }
    }

}
