/*
 * Checked exception with only a no-arg constructor, so it carries no message or cause.
 */
package com.fentetix.lsp.local.engine.mapservice;

public class UpdateRemoteException extends Exception
{
/*
 * 远程调用异常，创建的目的在于表征此类异常
 * 与其他异常区分
 */
	public UpdateRemoteException() {}
}
