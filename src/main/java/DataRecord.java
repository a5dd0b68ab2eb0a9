/*
 * Stores eleven int values in an RMS record store, one value per record, with record id i+1
 * holding values[i] as a 4-byte big-endian int. load opens or creates the store. It reads every
 * record when records exist, or otherwise seeds the store with the default values, and it returns
 * the field array itself rather than a copy. save and reset rewrite those same record ids in
 * place.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class DataRecord {
    private static String storeName = "TheFruiterer";
    private RecordStore recordStore;
    /**
     * The length of this array, eleven, sets how many records load reads or creates.
     */
    private int[] values = new int[]{50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public void reset() throws Exception {
        this.save(new int[]{50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    public int[] load() throws Exception {
        try {
            this.recordStore = RecordStore.openRecordStore(storeName, true);
            // On a fresh store addRecord hands out ids 1, 2, 3 and so on in order, which is what
            // lets getRecord(i + 1) find values[i] on later loads.
            if (this.recordStore.getNumRecords() > 0) {
                for (int i = 0; i < this.values.length; ++i) {
                    byte[] record = this.recordStore.getRecord(i + 1);
                    DataInputStream is = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
                    this.values[i] = is.readInt();
                }
            } else {
                for (int i = 0; i < this.values.length; ++i) {
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    DataOutputStream os = new DataOutputStream(bo);
                    os.writeInt(this.values[i]);
                    os.flush();
                    os.close();
                    byte[] buffer = bo.toByteArray();
                    this.recordStore.addRecord(buffer, 0, buffer.length);
                }
            }
            this.recordStore.closeRecordStore();
            return this.values;
        } catch (Exception ex) {
            System.out.println("Exception");
            // Any RMS or stream failure is rethrown as a plain Exception carrying the store name.
            throw new Exception(storeName + "::open::" + ex);
        }
    }

    /**
     * The caller's array becomes the field itself, with no copy. Failures are printed and
     * swallowed, so callers never see an exception from here.
     */
    public void save(int[] x) throws Exception {
        this.values = x;
        try {
            this.recordStore = RecordStore.openRecordStore(storeName, true);
            for (int i = 0; i < x.length; ++i) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream(12);
                DataOutputStream os = new DataOutputStream(bo);
                os.writeInt(x[i]);
                os.flush();
                os.close();
                byte[] buffer = bo.toByteArray();
                this.recordStore.setRecord(i + 1, buffer, 0, buffer.length);
            }
            this.recordStore.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Update data fail" + ex);
        }
    }
}
