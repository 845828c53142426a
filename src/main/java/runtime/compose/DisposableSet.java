/*
 * A w1_2 whose a() walks the first l entries of the pending buffer. It unwraps each x1_2 to its
 * w1_2, removes that from children and then calls its a(). c() and d() do nothing.
 */
package runtime.compose;

import java.util.Set;

import y0.w1_2;
import y0.x1_2;

public final class DisposableSet implements w1_2 {
    public final Set<Object> children;
    public final z0.b_2 pending = new z0.b_2(new x1_2[16]);

    public DisposableSet(Set<Object> set) {
        this.children = set;
    }

    @Override
    public final void a() {
        z0.b_2 pending = this.pending;
        Object[] items = pending.j;
        int size = pending.l;
        for (int i = 0; i < size; i++) {
            w1_2 observer = ((x1_2) items[i]).a();
            this.children.remove(observer);
            observer.a();
        }
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d() {
    }
}
