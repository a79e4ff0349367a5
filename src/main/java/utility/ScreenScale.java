/*
 * An eagerly created singleton that holds screen width and height, a four-slot values array, a
 * ready flag and a pending list, all public fields for callers to fill and read. It also keeps a
 * static map from power-of-1000 thresholds to suffixes.
 */
package utility;

import java.util.ArrayList;
import java.util.NavigableMap;
import java.util.TreeMap;

public  class ScreenScale {

    public boolean ready = false;
    private static ScreenScale instance = new ScreenScale( );
    public int[] values = new int[4];
    public int screenWidth;
    public int screenHeight;
    private ScreenScale( ) {
        // ONLY EXISTS TO DEFEAT INSTANTIATION.
    }
    public static ScreenScale getInstance( ) {
        return instance;
    }

    /**
     * Sorted by threshold, so floorEntry(2_500_000L) returns the 1_000_000L entry with "M".
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<> ();
    static {
        suffixes.put(1_000L,"k");
        suffixes.put(1_000_000L,"M");
        suffixes.put(1_000_000_000L,"B");
        suffixes.put(1_000_000_000_000L,"T");
        suffixes.put(1_000_000_000_000_000L,"P");
        suffixes.put(1_000_000_000_000_000_000L,"E");
    }

    public ArrayList<Object> pending = new ArrayList<>();

}
