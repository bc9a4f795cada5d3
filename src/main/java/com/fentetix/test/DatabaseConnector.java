/*
 * Wraps one JDBC connection and a single statement, both opened by the constructor. execute runs a
 * query on that statement and keeps the latest result set. close releases the result set, then the
 * statement, then the connection, and sets each field to null. If connecting fails, the exception
 * is only printed and the statement stays null.
 */
package com.fentetix.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class DatabaseConnector {
	private ConnectParameter connParam;
	private Connection conn = null;
	private Statement statement = null;
	private ResultSet resultSet = null;
	
	public DatabaseConnector() {
		this(ConnectParameter.MAPRUN);
	}
	
	public DatabaseConnector(ConnectParameter connParam) {
		this.connParam = connParam;
		connect();
	}
	
	private void connect() {
		try {
			close();
			
			// Loading the driver class by name lets DriverManager find a driver for the URL in the
			// next call.
			Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
			conn = DriverManager.getConnection(connParam.url, connParam.user, connParam.pwd);
			
			// 使用只向前的只读结果集
			statement = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final ResultSet execute(SQL sql) throws SQLException {
		return execute(sql.sql);
	}
	
	public final ResultSet execute(String sql) throws SQLException {
		if (sql == null) {
			throw new NullPointerException("Error : sql is null!");
		}
		
		// Only one result set is kept: a new query closes the previous one, so callers must finish
		// reading a returned ResultSet before calling execute again on the same connector.
		if (resultSet != null){
			resultSet.close();
			resultSet = null;
		}
			
		resultSet = statement.executeQuery(sql);
			
		return resultSet;
	}
	
	public void close() {
		try {
			if (null != resultSet) {
				resultSet.close();
				resultSet = null;
			}
			
			if (null != statement) {
				statement.close();
				statement = null;
			}
			
			if (null != conn) {
				conn.close();
				conn = null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
