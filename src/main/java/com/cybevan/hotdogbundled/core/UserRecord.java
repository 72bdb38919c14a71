package com.cybevan.hotdogbundled.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The SDK's own record in the game's store: its values one after another, each written with
 * writeUTF. A record with fewer values (the game writes "0" there before any login) reads as empty.
 */
final class UserRecord
{
    /**
     * Positions in values, in the same order as the record stores them.
     */
    static int nameIndex = 0;
    static int emailIndex = 1;
    static int passwordIndex = 2;
    private static final int statusIndex = 3;
    private static final int trialIndex = 4;

    String values[] = { "", "", "", "0", "1" };
    private RecordStore store;
    private int id;

    UserRecord(RecordStore store, int id)
    {
        this.store = store;
        this.id = id;
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
            // The values are read into a fresh array, which is assigned only when all five are
            // read. A short or missing record therefore leaves every default in place.
            String read[] = new String[values.length];
            for (int i = 0; i < read.length; i++)
                read[i] = in.readUTF();
            values = read;
        }
        catch (Exception e)
        {
        }
    }

    // 1 once the full version is bought
    int getStatus()
    {
        // Throws NumberFormatException if the stored status is not a number.
        return Integer.parseInt(values[statusIndex]);
    }

    void setStatus(int status)
    {
        values[statusIndex] = String.valueOf(status);
    }

    void setActive(boolean trial)
    {
        values[trialIndex] = trial ? "1" : "0";
    }

    void save()
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for (int i = 0; i < values.length; i++)
                dos.writeUTF(values[i]);
            byte data[] = baos.toByteArray();
            // Writes over the record with this id. A failed write, including one to a missing
            // record, is ignored.
            store.setRecord(id, data, 0, data.length);
        }
        catch (Exception e)
        {
        }
    }
}
