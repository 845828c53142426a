/*
 * Resolves font requests to typefaces: resolve adjusts the weight and builds a request, and
 * getOrLoad returns a loaded result from the shared cache or loads one through the resolver in the
 * value holder. The cache is read and written under its lock in two separate critical sections,
 * with loading done outside the lock, so two threads may load the same request at once.
 * Unsupported families and load errors surface as IllegalStateException.
 */
package font;

import math.Ranges;

import android.graphics.Typeface;

import app.dispatch.DispatchFunction2;
import dispatch.ValueHolder;

import coroutines.EmptyTaskContext;

import cache.FontCache;

import contexts.ContextUtils;

import core.DispatcherHolder;
import core.FontLock;

import async.ScopeJob;
import async.ServiceComponent;

import maps.LruMap;

import platform.PlatformResolver;

public final class TypefaceLoader implements FontResolver {
    public final PlatformResolver platformResolver;
    public final FontWeightInterceptor interceptor;
    public final FontCache cache;
    public final DefaultHandlerHolder dispatcher;
    public final ValueHolder holder;

    public TypefaceLoader(PlatformResolver platformResolver, FontWeightInterceptor interceptor) {
        // Each loader uses the static cache from FontDefaults, so cached typefaces are shared
        // across instances.
        FontCache cache = FontDefaults.defaultDispatcher;
        DefaultHandlerHolder dispatcher = new DefaultHandlerHolder();
        ValueHolder holder = new ValueHolder(8);
        this.platformResolver = platformResolver;
        this.interceptor = interceptor;
        this.cache = cache;
        this.dispatcher = dispatcher;
        this.holder = holder;
        ServiceComponent.attach(ContextUtils.combineContexts(DefaultHandlerHolder.DEFAULT_HANDLER, DispatcherHolder.dispatcher).plus(EmptyTaskContext.INSTANCE).plus(new ScopeJob(null)));
        new DispatchFunction2(6, this);
    }

    public final TypefaceResult getOrLoad(FontRequest fontRequest) {
        FontCache fontResolverApi14 = this.cache;
        synchronized ((FontLock) fontResolverApi14.synchronizationObject) {
            TypefaceResult typefaceResult2 = (TypefaceResult)((LruMap)fontResolverApi14.cache).get((Object)fontRequest);
            if (typefaceResult2 != null) {
                if (typefaceResult2.isLoaded) {
                    return typefaceResult2;
                }
                // A cached entry that is not loaded is dropped and loaded again.
                ((LruMap)fontResolverApi14.cache).remove((Object)fontRequest);
            }
        }
        TypefaceResult typefaceResult;
        try {
            this.dispatcher.getClass();
            FontFamily fontFamily = fontRequest.family;
            // Loading goes through the resolver stored in holder rather than the platformResolver
            // field.
            PlatformResolver platformResolver = (PlatformResolver)this.holder.value;
            int n = fontRequest.style;
            FontWeight fontWeight = fontRequest.weight;
            load: {
                Typeface typeface;
                // A null family or an ItemFilter family takes the default typeface path, a
                // NamedFamily is loaded by name, and any other family type leaves the result null,
                // which is reported below as a load failure.
                if (fontFamily != null && !(fontFamily instanceof ItemFilter)) {
                    if (!(fontFamily instanceof NamedFamily)) {
                        typefaceResult = null;
                        break load;
                    }
                    typeface = platformResolver.loadFamily((NamedFamily)fontFamily, fontWeight, n);
                } else {
                    // API level 16 has its own creation routine; every other level uses the
                    // default one, both with no base typeface.
                    switch (platformResolver.apiLevel) {
                        case 16: {
                            typeface = PlatformResolver.createTypefaceApi16(null, fontWeight, n);
                            break;
                        }
                        default: {
                            typeface = PlatformResolver.createTypefaceDefault(null, fontWeight, n);
                            break;
                        }
                    }
                }
                typefaceResult = new TypefaceResult(typeface);
            }
            if (typefaceResult == null) {
                throw new IllegalStateException("Could not load font".toString());
            }
        }
        catch (Exception exception) {
            // The IllegalStateException thrown just above is also caught here and rewrapped, so
            // callers get the same message with the original exception as cause.
            throw new IllegalStateException("Could not load font".toString(), (Throwable)exception);
        }
        FontCache fontResolverApi142 = this.cache;
        synchronized ((FontLock) fontResolverApi142.synchronizationObject) {
            // Stores only when no other thread cached this request since the first check, so an
            // earlier stored result is kept while this call still returns its own freshly loaded
            // result.
            if (((LruMap)fontResolverApi142.cache).get((Object)fontRequest) == null) {
                if (typefaceResult.isLoaded) {
                    ((LruMap)fontResolverApi142.cache).put((Object)fontRequest, (Object)typefaceResult);
                }
            }
            return typefaceResult;
        }
    }

    public final TypefaceResult resolve(FontFamily object, FontWeight fontWeight, int n, int n2) {
        this.interceptor.getClass();
        Object casted = (Object)fontWeight;
        // With no adjustment the caller's weight object is passed on unchanged.
        if (this.interceptor.fontWeightAdjustment == 0 || this.interceptor.fontWeightAdjustment == Integer.MAX_VALUE) {
        } else {
            // The adjusted weight is clamped to 1..1000; for example weight 700 with adjustment
            // 400 gives 1000, and weight 100 with adjustment -300 gives 1.
            int n3 = Ranges.clamp(fontWeight.value + this.interceptor.fontWeightAdjustment, 1, 1000);
            casted = (Object)new FontWeight(n3);
        }
        this.platformResolver.getClass();
        FontRequest fontRequest = new FontRequest((FontFamily)object, (FontWeight)casted, n, n2, null);
        return this.getOrLoad(fontRequest);
    }
}
