/*
 * Holds a fixed table of 1024 × 65536 = 67,108,864 ints, allocated and zeroed in the constructor.
 * A single int index addresses it, split into a block number (the bits above 16) and an offset
 * within the block (the low 16 bits).
 */
package search.util;

/**
 * 分块存储的大整数数组
 *
 */
public class LargeIntArray {

    private final long size;
    private final int sizeI;
    private final int sizeJ;
    private final int[][] objects;

    public LargeIntArray() {
        sizeI = 1024;
        sizeJ = 65536;
        objects = new int[sizeI][sizeJ];
        // The product is computed in int; 67,108,864 fits.
        this.size = sizeI * sizeJ;
    }

    public long size() {
        return size;
    }

    /**
     * Valid indexes are 0 to size()-1; e.g. 583345 >> 16 = 8 and 583345 & 0xFFFF = 59057, giving
     * objects[8][59057]. Outside this range the array access throws.
     */
    public int get(int index) {
        int i = index >> 16;
        int j = index & 0xFFFF;
        return objects[i][j];
    }

    /**
     * Uses the same index split as get.
     */
    public void set(int index, int object) {
        int i = index >> 16;
        int j = index & 0xFFFF;
        objects[i][j] = object;
    }

    /**
     * Allocates the table, sets one entry and sleeps 15 seconds before exiting.
     */
    public static void main(String[] args) {
        LargeIntArray lia = new LargeIntArray();
        lia.set(583345, 8);
        try {
            Thread.sleep(15000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
