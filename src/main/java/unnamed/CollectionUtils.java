/*
 * Removes duplicates from a list by copying it through a LinkedHashSet, which keeps each element
 * at its first position. The type of the returned list depends on how many distinct elements
 * remain.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class CollectionUtils extends BaseHelpers {
    // distinct elements in their first-seen order
    public static List distinct(final ArrayList arrayList) {
        final Collection
            set = new LinkedHashSet(arrayList);
            // For example, [a, b, a, c] gives a set of size 3 and returns a new list [a, b, c]; a
            // single distinct element returns an immutable singleton list.
            int size = set.size();
            if (size == 0) {
                return Collections.emptyList();
            } else if (size == 1) {
                if (set instanceof List) {
                    List list = (List)set;
                    final Object single = list.get(0);
                    return Collections.singletonList(single);
                }
                else {
                    return Collections.singletonList(set.iterator().next());
                }
            } else {
                return new ArrayList(set);
            }
    }
}
