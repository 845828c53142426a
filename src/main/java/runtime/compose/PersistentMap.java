/*
 * An immutable map from m1_2 keys to o2_2 values, backed by f1.c_2. put returns this same map when
 * j.u reports no change, or else a new map whose size is adjusted by u.k.
 */
package runtime.compose;

import d7.f2_2;

import y0.j1_2;
import y0.m1_2;
import y0.o2_2;

public final class PersistentMap extends f1.c_2 implements j1_2 {
    public static final PersistentMap EMPTY = new PersistentMap(f1.l_2.e, 0);

    public final PersistentMap put(m1_2 key, o2_2 value) {
        int hashCode = key.hashCode();
        f2_2 u = j.u(key, hashCode, value, 0);
        return u == null ? this : new PersistentMap((f1.l_2) u.l, this.k + u.k);
    }

    @Override
    public final boolean containsKey(Object o) {
        // A key that is not an m1_2 counts as absent without any lookup. get and getOrDefault
        // apply the same guard.
        if (!(o instanceof m1_2)) {
            return false;
        }
        return super.containsKey((m1_2) o);
    }

    @Override
    public final boolean containsValue(Object o) {
        if (!(o instanceof o2_2)) {
            return false;
        }
        return super.containsValue((o2_2) o);
    }

    @Override
    public final Object get(Object o) {
        if (!(o instanceof m1_2)) {
            return null;
        }
        return (o2_2) super.get((m1_2) o);
    }

    @Override
    public final Object getOrDefault(Object o, Object o1) {
        if (!(o instanceof m1_2)) {
            return o1;
        }
        // Same lookup as Map's default getOrDefault
        o2_2 defaultValue = (o2_2) o1;
        Object value = get(o);
        // A key that is present with a null value returns null, not the default.
        return (value != null || containsKey(o)) ? (o2_2) value : defaultValue;
    }

    public PersistentMap(f1.l_2 node, int i) {
        super(node, i);
    }
}
