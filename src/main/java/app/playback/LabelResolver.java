/*
 * Classifies a channel by matching its name and category against regexes, and memoises each result
 * per id, name and category in a 4096-entry access-ordered BoundedMap.
 */
package app.playback;

import app.iptv.MediaEntry;

public final class LabelResolver {
    public static final LabelResolver instance = new LabelResolver();
    public static final BoundedMap cache = new BoundedMap(4096, 0.75f, true, 0);

    public static LiveChannelMetadata classify(MediaEntry entry) {
        String haystack = entry.getName() + " " + (entry.getCategory() != null ? entry.getCategory() : "");
        boolean timeShift = ContentFilter.getTIME_SHIFT_REGEX().containsMatchIn(haystack) || ContentFilter.getDELAY_REGEX().containsMatchIn(haystack);
        String tag;
        // Tags are tried in the order REU, AF, CA and the first match wins, so a name matching
        // both REU and CA gets REU.
        if (ContentFilter.getREU_REGEX().containsMatchIn(haystack)) {
            tag = "REU";
        } else if (ContentFilter.getAF_REGEX().containsMatchIn(haystack)) {
            tag = "AF";
        } else {
            tag = ContentFilter.getCA_REGEX().containsMatchIn(haystack) ? "CA" : null;
        }
        return new LiveChannelMetadata(timeShift, tag);
    }

    public final synchronized LiveChannelMetadata classifyCached(MediaEntry channel) {
        String id = channel.getId();
        String name = channel.getName();
        String category = channel.getCategory();
        // Example: id 7, name X and no category give the key "7|X|"; a changed name or category
        // makes a new key and a fresh classification.
        String cacheKey = id + "|" + name + "|" + (category != null ? category : "");
        LiveChannelMetadata cached = (LiveChannelMetadata) cache.get(cacheKey);
        if (cached == null) {
            cached = classify(channel);
            cache.put(cacheKey, cached);
        }
        return cached;
    }

}
