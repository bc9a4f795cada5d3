/*
 * Lists the document filter kinds that FilterEnumUtil can build.
 */
package search.util;

public enum FilterEnum {
	NullAddressFilter;
}
