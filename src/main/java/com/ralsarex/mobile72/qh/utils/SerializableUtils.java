/*
 * Converts Serializable objects to bytes and back with Java object streams held in memory. Both
 * methods report failures by printing the stack trace and returning null, so callers must check
 * for null.
 */
package com.ralsarex.mobile72.qh.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class SerializableUtils {

	/**
	 * Returns null if writing fails; the streams are closed in finally on both the success and
	 * failure paths.
	 */
	public static <T extends Serializable> byte[] toByteArray(T list) {
		ByteArrayOutputStream bos = null;
		ObjectOutput out = null;
		try {
			byte[] buf;
			bos = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bos);
			out.writeObject(list);
			// The array is copied from the buffer before the finally block closes the streams.
			buf = bos.toByteArray();
			return buf;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * The cast to T is unchecked, so bytes holding another type only fail with a
	 * ClassCastException where the caller assigns the result.
	 */
	public static <T extends Serializable> T formBytes(byte[] buf) {
		T msg = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(buf);
			ObjectInput in = new ObjectInputStream(bis);
			msg = (T) in.readObject();
		} catch (StreamCorruptedException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Null means the stream was corrupt, unreadable or named a class that is not on the
		// classpath.
		return msg;
	}
}
