/*
 * Provides a LinkedHashMap whose key and value checks, lookups and size limit depend on an integer
 * variant fixed at construction, plus a helper that reuses one regex Matcher per Pattern stored in
 * such a map. After each insertion that takes the entry count above the variant's limit, the
 * eldest entry is dropped; eldest means least recently used when access order is on. Variants 0
 * and 3 answer lookups and removals for keys of the wrong type without touching the map, while
 * every other variant delegates unchanged.
 */
package app.playback;

import app.titles.MovieIdentity;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BoundedMap extends LinkedHashMap {
    // selects the key and value types checked below and the size limit
    public final int variant;

    public BoundedMap(int initialCapacity, float loadFactor, boolean accessOrder, int variant) {
        super(initialCapacity, loadFactor, accessOrder);
        this.variant = variant;
    }

    /**
     * Returns the Matcher stored under this pattern, reset to the new input, or creates and stores
     * one on first use; a later call for the same pattern resets and returns that same Matcher
     * object, so a caller must finish with one result before asking again.
     */
    public static Matcher matcherFor(BoundedMap cache, String input, Pattern pattern) {
        Matcher cached = (Matcher) cache.get(pattern);
        if (cached == null) {
            Matcher fresh = pattern.matcher(input);
            cache.put(pattern, fresh);
            return fresh;
        }
        cached.reset(input);
        return cached;
    }

    @Override
    public boolean containsKey(Object key) {
        switch (variant) {
            case 0:
                // A key of another type answers false at once, so variant 0 only ever matches
                // String keys.
                return key instanceof String && super.containsKey((String) key);
            case 3:
                return key instanceof MovieIdentity && super.containsKey((MovieIdentity) key);
            default:
                return super.containsKey(key);
        }
    }

    @Override
    public boolean containsValue(Object value) {
        switch (variant) {
            case 0:
                return value instanceof LiveChannelMetadata && super.containsValue((LiveChannelMetadata) value);
            case 3:
                // Null passes the type check here, so a null value is still looked up in the map.
                return (value == null || value instanceof String) && super.containsValue((String) value);
            default:
                return super.containsValue(value);
        }
    }

    @Override
    public Object get(Object key) {
        switch (variant) {
            case 0:
                // Non-String keys yield null, the same result as an absent key; in an
                // access-ordered map a hit also moves the entry to the most recently used end.
                return key instanceof String ? (LiveChannelMetadata) super.get((String) key) : null;
            case 3:
                return key instanceof MovieIdentity ? (String) super.get((MovieIdentity) key) : null;
            default:
                return super.get(key);
        }
    }

    @Override
    public Object getOrDefault(Object key, Object defaultValue) {
        switch (variant) {
            case 0:
                return key instanceof String
                        ? (LiveChannelMetadata) super.getOrDefault((String) key, (LiveChannelMetadata) defaultValue)
                        : defaultValue;
            case 3:
                return key instanceof MovieIdentity
                        ? (String) super.getOrDefault((MovieIdentity) key, (String) defaultValue)
                        : defaultValue;
            default:
                return super.getOrDefault(key, defaultValue);
        }
    }

    @Override
    public Object remove(Object key) {
        switch (variant) {
            case 0:
                return key instanceof String ? (LiveChannelMetadata) super.remove((String) key) : null;
            case 3:
                return key instanceof MovieIdentity ? (String) super.remove((MovieIdentity) key) : null;
            default:
                return super.remove(key);
        }
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry eldest) {
        // LinkedHashMap calls this after each insertion, and true drops the eldest entry, so
        // variant 0 keeps at most 4096 entries, 1 keeps 4, 2 keeps 32 and all others 64000.
        // Example: a 4097th key in variant 0 gives 4097 > 4096 and evicts the eldest.
        switch (variant) {
            case 0:
                return super.size() > 4096;

            case 1:
                return size() > 4;
            case 2:
                return size() > 32;
            default:
                return super.size() > 64000;
        }
    }

    @Override
    public boolean remove(Object key, Object value) {
        switch (variant) {
            case 0:
                return key instanceof String && value instanceof LiveChannelMetadata
                        && super.remove((String) key, (LiveChannelMetadata) value);
            case 3:
                return key instanceof MovieIdentity &&
                        (value == null || value instanceof String)
                        && super.remove((MovieIdentity) key, (String) value);
            default:
                return super.remove(key, value);
        }
    }
}
