package search.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a POI's parent info: comma-separated items, each "key:value" fields joined by "##",
 * e.g. "id:P1##name:首都机场##type:PVGR,id:P2##type:DVGR##sn:T3". Key "id" is the parent's id
 * (stored, like the other loaders' ids, as dataid "1_"+id), "name" its name, "type" the relation
 * type; any other key (such as "sn", the short name) goes to extraMap.
 */
public class ParentInfo
{
	public static class ParentInfoItem
	{
		/** "" when the item does not give it. */
		public String dataid = "";
		public String name = "";
		public String pitype = "";
		public Map<String, String> extraMap = new HashMap<String, String>();

		/** Items naming the same parent with the same relation type are equal. */
		@Override
		public boolean equals(Object o)
		{
			if (!(o instanceof ParentInfoItem))
				return false;
			ParentInfoItem p = (ParentInfoItem) o;
			return dataid.equals(p.dataid) && pitype.equals(p.pitype);
		}

		@Override
		public int hashCode()
		{
			return dataid.hashCode();
		}
	}

	/** The items of parentInfo in order; null or blank gives an empty list. */
	public List<ParentInfoItem> process(String parentInfo)
	{
		List<ParentInfoItem> ret = new ArrayList<ParentInfoItem>();
		if (parentInfo == null)
			return ret;
		for (String item : parentInfo.split(",")) {
			if (item.trim().length() == 0)
				continue;
			ParentInfoItem pii = new ParentInfoItem();
			for (String field : item.split("##")) {
				int colon = field.indexOf(':');
				if (colon < 0)
					continue;
				String k = field.substring(0, colon).trim(), v = field.substring(colon + 1).trim();
				if (k.equals("id"))
					pii.dataid = "1_" + v;
				else if (k.equals("name"))
					pii.name = v;
				else if (k.equals("type"))
					pii.pitype = v;
				else
					pii.extraMap.put(k, v);
			}
			ret.add(pii);
		}
		return ret;
	}
}
