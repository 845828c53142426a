/*
 * Publishes the composer's empty-slot sentinel as static fields, so Java code can compare a
 * remembered value with it.
 */
package runtime

import androidx.compose.runtime.Composer

/** Composer.Empty: the value of a remembered slot never written. */
object Remembered {
    @JvmField val EMPTY: Any = Composer.Empty

    /** [EMPTY] under the name ItemContent reads (ComposerEmpty.value). */
    @JvmField val value: Any = EMPTY
}
