/*
 * Holds an empty main method that does nothing when run.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

public class Snippet {

    public static void main(String[] args) {
    }
}
