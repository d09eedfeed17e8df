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
            temp1 = new LinkedHashSet(arrayList);
            // For example, [a, b, a, c] gives a set of size 3 and returns a new list [a, b, c]; a
            // single distinct element returns an immutable singleton list.
            int index = temp1.size();
            if (index == 0) {
                return Collections.emptyList();
            } else if (index == 1) {
                if (temp1 instanceof List) {
                    List list = (List)temp1;
                    final Object single = list.get(0);
                    return Collections.singletonList(single);
                }
                else {
                    return Collections.singletonList(temp1.iterator().next());
                }
            } else {
                return new ArrayList(temp1);
            }
    }
}
