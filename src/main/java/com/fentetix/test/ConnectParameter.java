/*
 * Holds a JDBC URL, user name and password as one value; the four shared constants are preset
 * connection targets that DatabaseConnector and the query utilities choose from.
 */
package com.fentetix.test;

public final class ConnectParameter {
	public static final ConnectParameter MAPPUB = new ConnectParameter("jdbc:oracle:thin:@10.11.26.38:1521:mappub", "lsp", "<password>");
	public static final ConnectParameter MAPRUN = new ConnectParameter("jdbc:oracle:thin:@10.11.26.60:1521:maprun", "lsp", "<password>");
	public static final ConnectParameter MAPDEMO = new ConnectParameter("jdbc:oracle:thin:@10.11.26.66:1521:mapdemo", "lsplog", "<password>");
	public static final ConnectParameter MAPAPP = new ConnectParameter("jdbc:oracle:thin:@10.11.26.77:1521:mapapp", "poiattr_readonly", "<password>");
	
	/**
	 * The fields are public and not final, and DatabaseConnector reads them when it connects, so
	 * changing one on a shared constant affects every later connection built from it.
	 */
	public String url;
	public String user;
	public String pwd;
	
	public ConnectParameter(String url, String user, String pwd) {
		this.url = url;
		this.user = user;
		this.pwd = pwd;
	}
}
