package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import common.lib.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Java serialization to bytes, for objects sent to the search nodes.
 */
public class ByteUtil
{
	/** The serialized form of obj, or null (logged) when it cannot be serialized. */
	public static byte[] ObjectToByte(Object obj)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(obj);
		} catch (IOException e) {
			Log.logger.error(Log.getErrorInfoFromException(e));
			return null;
		}
		return bytes.toByteArray();
	}
}
