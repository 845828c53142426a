/*
 * Wraps a primary comparison with a tie-breaker, choosing the pair by kind: kinds 0 and 1 extend a
 * SortComparator with rating or cleaned title, kinds 2 and 3 rank media entries by counts held in
 * a map, kind 4 extends any Comparator with the layout-node order, and other kinds extend another
 * ChainedComparator with the node id. The delegate field holds whichever of these the kind
 * expects, and compare casts it without checking.
 */
package app.playback;

import app.iptv.MediaEntry;
import app.playlist.EntryKeys;
import app.titles.TitleTags;
import layoutnode.LayoutNodeChain;
import semantics.NodeEntry;
import widgets.FlowHelper;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ChainedComparator implements Comparator {

    public final int kind; // 0, 1, 2, 3, 4, 5
    public final Object delegate;

    public ChainedComparator(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            case 0: {
                Double nan = 0.0;
                int result = ((SortComparator) this.delegate).compare(o1, o2);
                if (result == 0) {
                    // Ties fall back to the rating, with a missing rating counted as 0.0; o2's
                    // value is passed first, so this step runs opposite to the title tie-break in
                    // kind 1.
                    Double rating1 = TitleTags.validRating((MediaEntry) o2);
                    double value2 = rating1 != null ? rating1 : nan;
                    Double rating2 = TitleTags.validRating((MediaEntry) o1);
                    double value1 = rating2 != null ? rating2 : nan;
                    result = FlowHelper.compareValues(value2, value1);
                }
                return result;
            }
            case 1: {
                int result = ((SortComparator) this.delegate).compare(o1, o2);
                if (result == 0) {
                    String title1 = TitleTags.cleanTitle((MediaEntry) o1);
                    return FlowHelper.compareValues(title1, TitleTags.cleanTitle((MediaEntry) o2));
                } else {
                    return result;
                }
            }
            case 2: {
                MediaEntry entry2 = (MediaEntry) o2;
                Map map = (Map) this.delegate;
                // Counts are looked up by entry id, and an entry absent from the map counts as 0;
                // o2's count goes first, reversing the order. Example: if o1 has 5 and o2 has 2,
                // compareValues(2, 5) decides.
                Long count2 = (Long) map.get(entry2.id);
                long value2 = count2 != null ? count2 : 0L;
                Long count1 = (Long) map.get(((MediaEntry) o1).id);
                long value1 = count1 != null ? count1 : 0L;
                return FlowHelper.compareValues(value2, value1);
            }
            case 3: {
                MediaEntry entry2 = (MediaEntry) o2;
                LinkedHashMap countMap = (LinkedHashMap) this.delegate;
                // Same count ordering as kind 2, but the map is keyed by EntryKeys.keyFor of each
                // entry instead of its id.
                Long count2 = (Long) countMap.get(EntryKeys.keyFor(entry2));
                long value2 = count2 != null ? count2 : 0L;
                Long count1 = (Long) countMap.get(EntryKeys.keyFor((MediaEntry) o1));
                long value1 = count1 != null ? count1 : 0L;
                return FlowHelper.compareValues(value2, value1);
            }
            case 4: {
                NodeEntry placeable1 = (NodeEntry) o1;
                NodeEntry placeable2 = (NodeEntry) o2;
                Comparator comparator = (Comparator) this.delegate;
                int result = comparator.compare(placeable1, placeable2);
                if (result == 0) {
                    LayoutNodeChain chain1 = placeable1.layoutNode;
                    LayoutNodeChain chain2 = placeable2.layoutNode;
                    result = LayoutNodeChain.COMPARATOR.compare(chain1, chain2);
                }
                return result;
            }
            default:
                // The delegate must itself be a ChainedComparator; only its ties reach the
                // ascending comparison of node ids.
                int result = ((ChainedComparator) this.delegate).compare(o1, o2);
                if (result == 0) {
                    NodeEntry placeable1 = (NodeEntry) o1;
                    NodeEntry placeable2 = (NodeEntry) o2;
                    return FlowHelper.compareValues(Integer.valueOf(placeable1.id), Integer.valueOf(placeable2.id));
                }
                return result;
        }
    }

    /**
     * Builds the kind 4 form: delegate order first, then LayoutNodeChain.COMPARATOR on ties.
     */
    public ChainedComparator(Comparator delegate) {
        this.kind = 4;
        this.delegate = delegate;
    }
}
