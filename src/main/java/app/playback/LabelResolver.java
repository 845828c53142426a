package app.playback;

import app.iptv.MediaEntry;
import util.TextConcat;

public final class LabelResolver {
    public static final LabelResolver instance = new LabelResolver();
    /**
     * Access-ordered variant-0 map that drops the least recently used entry after 4096 entries.
     */
    public static final BoundedMap cache = new BoundedMap(4096, 0.75f, true, 0);

    public static LiveChannelMetadata classify(MediaEntry entry) {
        String haystack = TextConcat.concat(entry.name, " ", entry.category != null ? entry.category : "");
        boolean timeShift = ContentFilter.TIME_SHIFT_REGEX.containsMatch(haystack) || ContentFilter.DELAY_REGEX.containsMatch(haystack);
        String tag;
        // Regex checks run in order, so a name that matches several regexes gets REU before AF
        // before CA.
        if (ContentFilter.REU_REGEX.containsMatch(haystack)) {
            tag = "REU";
        } else if (ContentFilter.AF_REGEX.containsMatch(haystack)) {
            tag = "AF";
        } else {
            tag = ContentFilter.CA_REGEX.containsMatch(haystack) ? "CA" : null;
        }
        return new LiveChannelMetadata(tag, timeShift);
    }

    /**
     * Synchronized because the shared cache is access-ordered, and even get changes its internal
     * order.
     */
    public final synchronized LiveChannelMetadata classifyCached(MediaEntry channel) {
        String id = channel.id;
        String name = channel.name;
        String category = channel.category;
        // The key includes name and category as well as id, so renaming a channel produces a new
        // classification instead of reusing the old one.
        String cacheKey = id + "|" + name + "|" + (category != null ? category : "");
        LiveChannelMetadata cached = (LiveChannelMetadata) cache.get(cacheKey);
        if (cached == null) {
            cached = classify(channel);
            cache.put(cacheKey, cached);
        }
        return cached;
    }

}
