/*
 * Builds a map from key-value pairs that keeps the order in which keys were inserted.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapUtils extends Helpers {
    public static Map mapOf(final Pair... pairArr) {
        if (pairArr.length > 0) {
            int mapCapacity = pairArr.length;
            // The capacity is sized so the pairs fit under the 0.75 load factor: 2 pairs give 3,
            // and 4 pairs give (int)(4 / 0.75 + 1) = 6. A repeated key keeps its first position
            // but takes the later value.
            final Map linkedMap = new LinkedHashMap(
                    mapCapacity >= 0 ?
                            (mapCapacity < 3 ?
                                    mapCapacity + 1 : (mapCapacity < 1_073_741_824 ?
                                    (int)((float)mapCapacity / 0.75f + 1.0f) : Integer.MAX_VALUE))
                            : mapCapacity);
            for (Pair pair : pairArr) {
                linkedMap.put(pair.first, pair.second);
            }
            return linkedMap;
        }
        return Collections.emptyMap();
    }
}
