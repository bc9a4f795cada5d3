/*
 * Empty class with no fields or methods.
 */
package com.fentetix.lsp.local.engine.mapservice;

public class SearchResultBean {

}
