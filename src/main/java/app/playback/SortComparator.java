/*
 * Holds many orderings in one Comparator, picked by kind, each casting both arguments to the type
 * that kind expects: search hits by start time, media entries by backdrop, rating, favourite flag
 * or numeric id suffix, profile records by sortValue, prefetch tasks by priority, and seasons,
 * episodes, map entries, ordered entries, groups and watch records by number, key, position or
 * play time. Kinds that pass o2's value to compareValues first sort opposite to those that pass o1
 * first.
 */
package app.playback;

import androidx.recyclerview.widget.RecyclerView;
import app.iptv.Episode;
import app.iptv.MediaEntry;
import app.iptv.ProfileRecord;
import app.iptv.ProgramSearchHit;
import app.iptv.Season;
import app.titles.TitleTags;
import app.watch.WatchRecord;
import lang.FilterKey;
import listing.OrderedEntry;
import listing.OrderedGroup;
import prefetch.PrefetchTask;
import ranking.RankedItem;
import text.NumberParsing;
import text.TextChecks;
import widgets.FlowHelper;
import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {


            case 0:
                long startMs = ((ProgramSearchHit) o1).program.startMs;
                long startMs2 = ((ProgramSearchHit) o2).program.startMs;
                return FlowHelper.compareValues(startMs, startMs2);
            case 1: {
                MediaEntry entry = (MediaEntry) o1;
                MediaEntry entry2 = (MediaEntry) o2;
                String backdrop2 = entry2.backdrop;
                // An entry whose backdrop is non-null and not blank counts as set; o2's flag goes
                // first, reversing the order.
                Boolean setB = !(backdrop2 == null || TextChecks.isBlankText(backdrop2));
                String backdrop1 = entry.backdrop;
                return FlowHelper.compareValues(setB, !(backdrop1 == null || TextChecks.isBlankText(backdrop1)));
            }
            case 2: {
                Double rating1 = TitleTags.validRating((MediaEntry) o1);
                Double rating2 = TitleTags.validRating((MediaEntry) o2);
                // Ratings stay nullable here, unlike kind 3, where a missing rating becomes 0.0
                // before comparing.
                return FlowHelper.compareValues(rating2, rating1);
            }
            case 3:
                double fallback = 0.0;
                Double rating1 = TitleTags.validRating((MediaEntry) o1);
                double r1rating = (rating1 != null) ? rating1 : fallback;
                Double rating2 = TitleTags.validRating((MediaEntry) o2);
                double r2rating = (rating2 != null) ? rating2 : fallback;
                return FlowHelper.compareValues(r2rating, r1rating);
            case 4:
                return FlowHelper.compareValues(((ProfileRecord) o2).sortValue, ((ProfileRecord) o1).sortValue);

            case 5:
                return FlowHelper.compareValues(((ProfileRecord) o1).sortValue, ((ProfileRecord) o2).sortValue);

            case 6:
                // Favourite flags are compared with o2 first, reversing their Boolean order.
                return FlowHelper.compareValues(((MediaEntry) o2).isFavorite, ((MediaEntry) o1).isFavorite);
            case 7:
                // Reverse length order: for "ab" and "abcd", compareValues(4, 2) decides.
                return FlowHelper.compareValues(((String) o2).length(), ((String) o1).length());
            case 8:
                return FlowHelper.compareValues(((RankedItem) o1).rank, ((RankedItem) o2).rank);
            case 9:
                return FlowHelper.compareValues((Long) ((FilterKey) o1).first, (Long) ((FilterKey) o2).first);
            case 10: {
                PrefetchTask decor1 = (PrefetchTask) o1;
                PrefetchTask decor2 = (PrefetchTask) o2;
                RecyclerView parent1 = decor1.view;
                int equal = 0;
                int res;
                // tasks with a view come first, then immediate ones, then by velocity and distance
                if ((parent1 == null ? 1 : 0) != (decor2.view == null ? 1 : 0)) {
                    res = parent1 == null ? 1 : -1;
                } else if (decor1.immediate != decor2.immediate) {
                    res = decor1.immediate ? -1 : 1;
                } else {
                    // Larger velocity comes first: with 5 for o1 and 8 for o2, 8 - 5 = 3 puts o2
                    // ahead; equal velocities fall through to distanceToItem, smaller first, and
                    // full equality returns 0.
                    res = decor2.viewVelocity - decor1.viewVelocity;
                    if (res != 0) {
                        return res;
                    }
                    res = decor1.distanceToItem - decor2.distanceToItem;
                    if (res != 0) {
                        return res;
                    }
                    res = equal;
                }
                return res;
            }
            case 11: {
                // Compares the text after '_' in each id, with the whole id passed as the
                // fallback, parsed as a long; unparsable text counts as 0, and o2 goes first for
                // reverse order. Example: o1 id "a_42" and o2 id "a_7" give compareValues(7, 42).
                Long l1 = NumberParsing.parseLongOrNull(TextChecks.substringAfterChar(((MediaEntry) o2).id, '_', ((MediaEntry) o2).id));
                long value1 = (l1 != null) ? l1 : 0L;
                Long l2 = NumberParsing.parseLongOrNull(TextChecks.substringAfterChar(((MediaEntry) o1).id, '_', ((MediaEntry) o1).id));
                long value2 = (l2 != null) ? l2 : 0L;
                return FlowHelper.compareValues(value1, value2);
            }
            case 12:
                return FlowHelper.compareValues(((Season) o1).number, ((Season) o2).number);
            case 13:
                return FlowHelper.compareValues(((Episode) o1).episodeNumber, ((Episode) o2).episodeNumber);
            case 14:
                // Kinds 4, 14 and 15 share the same reversed sortValue order; kind 5 is the
                // ascending one.
                return FlowHelper.compareValues(((ProfileRecord) o2).sortValue, ((ProfileRecord) o1).sortValue);
            case 15:
                return FlowHelper.compareValues(((ProfileRecord) o2).sortValue, ((ProfileRecord) o1).sortValue);
            case 16:
                // Kinds 16 and 17 both order Map.Entry objects by ascending Integer key.
                return FlowHelper.compareValues((Integer) ((Map.Entry) o1).getKey(), (Integer) ((Map.Entry) o2).getKey());
            case 17:
                return FlowHelper.compareValues((Integer) ((Map.Entry) o1).getKey(), (Integer) ((Map.Entry) o2).getKey());
            case 18:
                return FlowHelper.compareValues(((OrderedEntry) o1).position, ((OrderedEntry) o2).position);
            case 19:
                return FlowHelper.compareValues(((OrderedGroup) o1).position, ((OrderedGroup) o2).position);
            case 20:
                // Kind 20 and the default, which takes every other kind number including negative
                // ones, order watch records in reverse lastPlayedAt order.
                return FlowHelper.compareValues(((WatchRecord) o2).lastPlayedAt, ((WatchRecord) o1).lastPlayedAt);
            default:
                return FlowHelper.compareValues(((WatchRecord) o2).lastPlayedAt, ((WatchRecord) o1).lastPlayedAt);
        }
    }
}
