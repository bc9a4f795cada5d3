/*
 * Stand-in for the outside RPC call options com.<vendor>.map.rpc.QueryParams (no option is used).
 */
package com.sogou.map.rpc;

public class QueryParams {
}
