package net.lorralin;

import gc.m_2;

import kd.j_2;
import kd.z_2;

import net.http.f0_2;
import net.http.r_2;

public final class RealResponseBody extends f0_2 {
    public final long contentLength;
    public final String urlString;
    public final z_2 source;

    public RealResponseBody(String urlString, long contentLength, z_2 source) {
        this.urlString = urlString;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public final long b() {
        return this.contentLength;
    }

    @Override
    public final r_2 h() {
        // A null urlString, or one that u1.j_2.d rejects with IllegalArgumentException, yields
        // null rather than an exception, so callers must handle null.
        String str = this.urlString;
        if(str != null) {
            m_2 companion = r_2.d;
            try {
                return u1.j_2.d(str);
            } catch(IllegalArgumentException ignored) {
            }
        }
        return null;
    }

    @Override
    public final j_2 e0() {
        return this.source;
    }
}
