/*
 * Keeps each save as a single RecordStore record of ints written with DataOutputStream. write
 * creates the store when it is needed and replaces its record. Reading takes two steps, open and
 * then readInts; they share the store field, and the store is left closed afterwards.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** The record store: a store holds one record of ints. */
public final class Storage {
    private static RecordStore store;

    /** Opens the existing store name; null when there is none. */
    static RecordStore open(String name) {
        try {
            // Passing false means a missing store throws instead of being created, so open returns
            // null.
            store = RecordStore.openRecordStore(name, false);
        } catch (RecordStoreException ex) {
            store = null;
        }
        return store;
    }

    /** Reads back the ints of the store that open(name) opened, and closes it. */
    static int[] readInts() {
        try {
            // Record 1 is the first record that write adds.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            // Each int takes 4 bytes, so a 20-byte record gives 5 ints.
            int[] data = new int[in.available() / 4];
            for (int i = 0; i < data.length; i++) {
                data[i] = in.readInt();
            }
            store.closeRecordStore();
            return data;
        } catch (Exception ex) {
            throw new RuntimeException("unreadable store: " + ex);
        }
    }

    /** Writes data as the one record of the store name, in place of what it held. */
    static void write(String name, int[] data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < data.length; i++) {
                out.writeInt(data[i]);
            }
            RecordStore rs = RecordStore.openRecordStore(name, true);
            // A new store gets its record added; after that, record 1 is overwritten.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(bytes.toByteArray(), 0, bytes.size());
            } else {
                rs.setRecord(1, bytes.toByteArray(), 0, bytes.size());
            }
            rs.closeRecordStore();
        } catch (IOException | RecordStoreException ex) {
            throw new RuntimeException("cannot write store: " + ex);
        }
    }
}
