/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.fentetix.lsp.local.engine.mapservice;

public class SimpleFlag
{
}
