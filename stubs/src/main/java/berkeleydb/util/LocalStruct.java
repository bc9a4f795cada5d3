/*
 * Stand-in for the outside record berkeleydb.util.LocalStruct: one POI as carried in search
 * results, a serializable bag of public fields.
 */
package berkeleydb.util;

import java.io.Serializable;

import com.fentetix.dp.Geom;

public class LocalStruct implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uid, caption, alias, layerID;
	public Geom geometry;
	public String phone, address, POIDESC, POIURL, styleid, labelstyleid, layercatalogid, dataid;
	public String category, subcategory, province, city, county, datasource, createdate, lastupdate;
	public String groupID, clusterType;
	public double length;
	public String sinfo, keywords;
	public double distance;

	public LocalStruct() {
	}

	public LocalStruct(String uid) {
		this.uid = uid;
	}

	public LocalStruct(String uid, String caption, String alias, String layerID, Geom geometry,
			String phone, String address, String POIDESC, String POIURL, String styleid,
			String labelstyleid, String layercatalogid, String dataid, String category,
			String subcategory, String province, String city, String county, String datasource,
			String createdate, String lastupdate, String groupID, String clusterType, double length,
			String sinfo, String keywords) {
		this.uid = uid;
		this.caption = caption;
		this.alias = alias;
		this.layerID = layerID;
		this.geometry = geometry;
		this.phone = phone;
		this.address = address;
		this.POIDESC = POIDESC;
		this.POIURL = POIURL;
		this.styleid = styleid;
		this.labelstyleid = labelstyleid;
		this.layercatalogid = layercatalogid;
		this.dataid = dataid;
		this.category = category;
		this.subcategory = subcategory;
		this.province = province;
		this.city = city;
		this.county = county;
		this.datasource = datasource;
		this.createdate = createdate;
		this.lastupdate = lastupdate;
		this.groupID = groupID;
		this.clusterType = clusterType;
		this.length = length;
		this.sinfo = sinfo;
		this.keywords = keywords;
	}
}
