/*
 * Publishes Unit as a static field for Java code that must return or pass it.
 */
package jb

/** kotlin.Unit under its obfuscated name: `e0_2.a` is Unit.INSTANCE (Java callers read the static field). */
object e0_2 {
    @JvmField val a: Unit = Unit
}
