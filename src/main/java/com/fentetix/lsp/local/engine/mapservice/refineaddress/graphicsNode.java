/*
 * Plain data node holding an integer ID, a flag that starts at 0, a link to another node, and a
 * list of node IDs.
 */
package com.fentetix.lsp.local.engine.mapservice.refineaddress;

import java.util.ArrayList;

class graphicsNode {

    public int ID;
    public int flag = 0;//用于广度穿越时的标志
    public graphicsNode next;//用于穿越时构建链表
    public ArrayList nodeIDs = new ArrayList();
    public graphicsNode(int ID) {
        this.ID = ID;
    }
}
;
