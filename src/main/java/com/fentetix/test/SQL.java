/*
 * Wraps one SQL query string. The two shared constants hold the SELECT statements used to pull
 * point records from two schemas, and DatabaseConnector.execute(SQL) runs the wrapped text.
 */
package com.fentetix.test;

public final class SQL {	
	/**
	 * Joins the basic and entity tables on seqid. It keeps rows whose op, type and auth_flag are
	 * '1' and whose source is one of the listed codes, renames several columns for the reader
	 * (ADDRESS, POIURL, POIDESC, xpoint, ypoint), and returns the highest seqid first.
	 */
	public static final SQL MAPAPP_SQL = new SQL(	
			"SELECT a.seqid, " +
			"a.source, " +
			"a.caption caption, " +
			"a.alias, " +
			"a.address ADDRESS, " +
			"a.phone, " +
			"a.url POIURL, " +
			"a.descinfo POIDESC, " +
			"b.x xpoint, " +
			"b.y ypoint, " +
			"b.styleid, " +
			"a.dataid, " +
			"a.category_id, " +
			"a.category_subid, " +
			"a.subchan_id " +
			"FROM poiattr.tbl_mark_poi_basic2 a, poiattr.tbl_mark_poi_entity b " +
			"WHERE a.seqid = b.seqid " +
			"AND a.op = '1' " +
			"AND a.source in ('1', '3', '4', '9', 'A') " +
			"AND a.type = '1' " +
			"AND a.auth_flag = '1' " +
			"ORDER BY seqid DESC");
	
	/**
	 * Left-joins rank scores on uniqueID and layer info on layerid. It keeps rows whose layer
	 * caption contains 无缝 and drops rows whose dataid starts with 246_.
	 */
	public static final SQL MAPPUB_SQL = new SQL( 
			"select t.caption, t.alias, t.uniqueid, t.layerid, t.keyword, t.geometry, t.phone, t.address, t.poidesc, t.poiurl," +
			" t.styleid, t.labelstyleid, t.layercatalogid, t.dataid, t.category, t.subcategory," +
			" t.province, t.city, t.county, t.createdate, t.lastupdate, tt.famous_score" +
			" from lsp.t_lyr_entity t left join lsp.t_local_poirank tt on t.uniqueID = tt.uniqueID" +
			" left join lsp.T_LYR_LAYERINFO a" +
			" on t.layerid = a.id where a.caption like '%无缝%' and substr(t.dataid, 0, 4) != '246_'");
	
	public String sql;
	
	public SQL(String sql) {
		this.sql = sql;
	}
}
