/*
 * Filters each emitted value through source and pushes the outcome into sink as a Maybe.
 */
package app.state;

import option.Absent;
import option.Maybe;
import option.Present;

public final class Emitter {
    public final ItemFilter source;
    public final lc.v_2 sink;

    public Emitter(ItemFilter source, lc.v_2 sink) {
        this.source = source;
        this.sink = sink;
    }

    public final void emit(Object value) {
        ItemFilter source = this.source;
        // An accepted value yields Present holding source.value(), not the emitted value itself; a
        // rejected value yields Absent.
        Maybe result = source.accepts(value)
                ? new Present(source.value())
                : Absent.INSTANCE;
        // The cast to lc.u_2 throws ClassCastException for any other lc.v_2 implementation.
        lc.u_2 sink = (lc.u_2) this.sink;
        sink.j(result);
    }
}
