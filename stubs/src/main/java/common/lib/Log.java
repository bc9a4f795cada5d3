/*
 * Stand-in for the outside logging holder common.lib.Log: a log4j 1.2 logger shared by the whole
 * program, and the stack trace of a Throwable as text.
 */
package common.lib;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;

public class Log {
	public static Logger logger = Logger.getLogger("poi");

	public static String getErrorInfoFromException(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
