package search.util;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

/**
 * The entity record that Redis holds under each POI's dataid: the protobuf (proto2) message
 * pbentity { optional string caption_store = 1; optional string address = 2;
 * optional string keywords = 3; optional string phone = 4; }, read with protobuf-java.
 */
public final class Entity
{
	public static final class pbentity
	{
		/** Field values by field number; null when absent. */
		private final String[] fields = new String[5];

		/** Decodes the message; fields of other numbers are skipped. */
		public static pbentity parseFrom(byte[] data) throws IOException
		{
			pbentity e = new pbentity();
			CodedInputStream in = CodedInputStream.newInstance(data);
			for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
				int n = WireFormat.getTagFieldNumber(tag);
				if (n < e.fields.length && WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED)
					e.fields[n] = in.readString();
				else
					in.skipField(tag);
			}
			return e;
		}

		public boolean hasCaptionStore() { return fields[1] != null; }
		public String getCaptionStore() { return value(1); }
		public boolean hasAddress() { return fields[2] != null; }
		public String getAddress() { return value(2); }
		public boolean hasKeywords() { return fields[3] != null; }
		public String getKeywords() { return value(3); }
		public boolean hasPhone() { return fields[4] != null; }
		public String getPhone() { return value(4); }

		/** Like generated code: an absent string field reads as "". */
		private String value(int n)
		{
			return fields[n] == null ? "" : fields[n];
		}
	}
}
