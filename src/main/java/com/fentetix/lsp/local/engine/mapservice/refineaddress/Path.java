/*
 * Holds an ordered list of Edge objects, each carrying start and end offsets into a string.
 * Callers build the list by appending or inserting edges, read or remove edges by index, copy the
 * path, and print the string pieces it covers. Constructing with no arguments leaves the list
 * null; it is created only by addEdge, so call addEdge before length, deleteEdge or getEdge.
 */
package com.fentetix.lsp.local.engine.mapservice.refineaddress;

import java.util.ArrayList;

public class Path
{

    
    public Path()
    {
    }
    public Path(ArrayList path)
    {
        this.path = path;
    }
    /**
     * Creates a new Edge from each edge's start and end, so the copy shares neither the list nor
     * the Edge objects with this path.
     */
    public Path copy()
    {
        Object[] o=path.toArray();
        ArrayList edges = new ArrayList();
        for(int i=0;i<o.length;i++){
            Edge e=(Edge)o[i];
            edges.add(new Edge(e.start,e.end));
       }
       return new Path(edges);
    }
    public void addEdge(Edge o)
    {
       if(path==null)
           path=new ArrayList() ;
       this.path.add(o);
    }
     public void addEdge(int i,Edge o)
    {
       if(path==null)
           path=new ArrayList() ;
       this.path.add(i,o);
    }
    public int length()
    {
        return this.path.size();
    }
    public void deleteEdge(int i)
    {
       // An empty list is left unchanged; otherwise an index outside 0..size-1 makes
       // ArrayList.remove throw.
       if(path.size()==0){
           return ;
       }
       path.remove(i);
    }
    public Edge getEdge(int i)
    {
      if(i>=path.size() ||i<0) return null;
       
       return (Edge)path.get(i);
    }

    public String toStringSegment(String address){
        StringBuffer buff = new StringBuffer();
        buff.append("\n");
        int length = path.size();
        for (int i = 0; i < length;i++){
            Edge edge = (Edge) path.get(i);
            // Each edge takes the characters from start up to but not including end. For address
            // "abcdef" with edges (0,2) and (2,5), this appends "ab " and then "cde ".
            buff.append(address.substring(edge.start, edge.end) + " ");
        }
        buff.append("\n");
        for (int i = 0; i < length;i++){
            Edge edge = (Edge) path.get(i);
        }
        buff.append("\n");
        return buff.toString();
    }

    public ArrayList path ;
}
