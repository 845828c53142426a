/*
 * Static adapters that forward to library calls: the rounded Key icon, the Compose viewModel
 * lookup, Coil's AsyncImage and the default Element bodies of CoroutineContext. AsyncImage is
 * reached through a method handle resolved once in the static initializer, so a changed signature
 * makes class loading fail before any adapter runs. The other adapters are direct calls, and the
 * only mutable state is the public icon field.
 */
package j8;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.KeyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.ContentScale;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.ViewModelKt;
import coil3.compose.SingletonAsyncImageKt;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/**
 * R8-merged bag (lifecycle-viewmodel-compose viewModel, coil3 AsyncImage, a material-icons getter,
 * CoroutineContext.Element defaults): each member hands on to its real function. The library composables are
 * called through their JVM methods with the caller's composer; dropped parameters go back with their defaults and
 * the masks are passed unchanged. {@code a_3} is the cache field of Rounded.BugReport, whose builder the caller
 * inlined.
 */
public final class a_2 {
    /**
     * Starts null; nothing inside a_2 reads or assigns it.
     */
    public static ImageVector a_3;

    private a_2() {
    }

    /** the activation icon (its getter's name is lost; Rounded.Key) */
    public static ImageVector X() {
        return KeyKt.getKey(Icons.Rounded.INSTANCE);
    }

    /** viewModel(modelClass, viewModelStoreOwner, key = null, factory, extras) */
    public static ViewModel p0(KClass modelClass, ViewModelStoreOwner owner, ViewModelProvider.Factory factory,
            CreationExtras extras, Composer composer) {
        // The 0 is $changed and 4 is the default mask: bit 2 marks the third parameter, key, as
        // defaulted, so the library default replaces the null passed for it.
        return ViewModelKt.viewModel(modelClass, owner, null, factory, extras, composer, 0, 4);
    }

    /** coil3.compose.AsyncImage(model, contentDescription, modifier, transform, onState, alignment, contentScale, alpha, colorFilter, filterQuality, clipToBounds) */
    public static void a(Object model, String contentDescription, Modifier modifier, ContentScale contentScale,
            float alpha, Composer composer, int changed, int defaults) {
        try {
            // invokeExact demands the handle's exact type, hence the cast on each null. Transform,
            // onState, alignment, colorFilter, filterQuality and clipToBounds take library
            // defaults only where the caller's defaults mask has their bit set; otherwise these
            // placeholder values are used.
            ASYNC_IMAGE.invokeExact(model, contentDescription, modifier, (Function1) null, (Function1) null,
                    (androidx.compose.ui.Alignment) null, contentScale, alpha,
                    (androidx.compose.ui.graphics.ColorFilter) null, 0, false, composer, changed, 0, defaults);
        } catch (RuntimeException | Error e) {
            // Unchecked exceptions from the composable propagate as they are.
            throw e;
        } catch (Throwable t) {
            // Other throwables, which invokeExact declares, are wrapped because this method
            // declares none.
            throw new RuntimeException(t);
        }
    }

    /** CoroutineContext.Element plus */
    public static CoroutineContext g0(CoroutineContext.Element element, CoroutineContext context) {
        // The interface default merges the two contexts, with elements of context replacing any
        // that have the same key.
        return CoroutineContext.Element.DefaultImpls.plus(element, context);
    }

    /** CoroutineContext.Element get */
    public static CoroutineContext.Element U(CoroutineContext.Element element, CoroutineContext.Key key) {
        // The default returns element when its key equals key, otherwise null.
        return CoroutineContext.Element.DefaultImpls.get(element, key);
    }

    /** CoroutineContext.Element minusKey */
    public static CoroutineContext c0(CoroutineContext.Element element, CoroutineContext.Key key) {
        // The default returns EmptyCoroutineContext when key matches, otherwise element itself.
        return CoroutineContext.Element.DefaultImpls.minusKey(element, key);
    }

    /** AsyncImage's JVM name carries its inline-class mangling, which Java source cannot spell. */
    private static final MethodHandle ASYNC_IMAGE;

    static {
        try {
            // publicLookup reaches the public static; the signature lists the eleven parameters
            // followed by Composer and three trailing ints.
            ASYNC_IMAGE = MethodHandles.publicLookup().findStatic(SingletonAsyncImageKt.class, "AsyncImage-10Xjiaw",
                    MethodType.methodType(void.class, Object.class, String.class, Modifier.class, Function1.class,
                            Function1.class, androidx.compose.ui.Alignment.class, ContentScale.class, float.class,
                            androidx.compose.ui.graphics.ColorFilter.class, int.class, boolean.class, Composer.class,
                            int.class, int.class, int.class));
        } catch (ReflectiveOperationException e) {
            // Loading a_2 then fails at once, and later uses of the class throw
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }
}
