/*
 * Saves one object as the first record of an RMS record store and reads it back. write serializes
 * with Serializer into a byte array before opening the store, then adds a record or overwrites the
 * existing one. read returns null when the store does not exist or has no records.
 * RecordStoreExceptions become IOExceptions, and each call closes the store in finally.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Keeps one object (written by Serializer) as the single record of a RecordStore of the given name.
 */
public class PersistentStore {

	/** The object saved under name; null when the store is missing or empty. */
	public Object read(String name) throws IOException {
		RecordStore rs = null;
		try {
			// Passing false means the store is not created, so a missing store raises
			// RecordStoreNotFoundException.
			rs = RecordStore.openRecordStore(name, false);
			int id = firstId(rs);
			if (id == 0)
				return null;
			return Serializer.readObject(new DataInputStream(new ByteArrayInputStream(rs.getRecord(id))));
		} catch (RecordStoreNotFoundException e) {
			// This catch comes before RecordStoreException, which is its superclass, so a missing
			// store reads as null instead of failing.
			return null;
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			close(rs);
		}
	}

	public void write(Vector v, String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Serializer.writeObject(v, new DataOutputStream(bytes));
		byte[] data = bytes.toByteArray();
		RecordStore rs = null;
		try {
			// Passing true creates the store on the first write.
			rs = RecordStore.openRecordStore(name, true);
			int id = firstId(rs);
			if (id == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(id, data, 0, data.length);
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			close(rs);
		}
	}

	private static int firstId(RecordStore rs) throws RecordStoreException {
		// RMS record ids start at 1, so 0 stands for no record.
		RecordEnumeration e = rs.enumerateRecords(null, null, false);
		try {
			return e.hasNextElement() ? e.nextRecordId() : 0;
		} finally {
			// Releases the enumeration on both the return and the exception path.
			e.destroy();
		}
	}

	private static void close(RecordStore rs) {
		try {
			// A failure while closing is ignored, so it cannot replace the result or the exception
			// already under way.
			if (rs != null)
				rs.closeRecordStore();
		} catch (RecordStoreException e) {
		}
	}
}
