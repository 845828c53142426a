/*
 * Reaches a field or a no-argument method by name through reflection, walking from the object's
 * class up through its superclasses and opening access on what it finds. get, set and call each
 * redo the lookup on every call.
 */
package app.di

import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * The private state of a library object, reached by its declared names: for the library blocks that R8 merged into
 * BackgroundTaskContinuation, whose real classes keep that state private.
 */
object LibraryState {
    @JvmStatic
    fun get(owner: Any, name: String): Any? = field(owner.javaClass, name).get(owner)

    @JvmStatic
    fun set(owner: Any, name: String, value: Any?) = field(owner.javaClass, name).set(owner, value)

    /** Calls a no-argument method; what it throws is thrown as is. */
    @JvmStatic
    @Throws(IOException::class)
    fun call(owner: Any, name: String): Any? = try {
        // The InvocationTargetException is unwrapped so callers see what the method itself threw,
        // such as the IOException declared for Java callers.
        method(owner.javaClass, name).invoke(owner)
    } catch (error: InvocationTargetException) {
        throw error.targetException
    }

    /**
     * The nearest class wins, so a subclass field hides one of the same name above it. If no class
     * has the field, firstNotNullOf throws NoSuchElementException.
     */
    private fun field(type: Class<*>, name: String): Field =
        generateSequence(type) { it.superclass }.firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == name } }
            .apply { isAccessible = true }

    /**
     * Overloads that take parameters are never matched.
     */
    private fun method(type: Class<*>, name: String): Method =
        generateSequence(type) { it.superclass }
            .firstNotNullOf { c -> c.declaredMethods.firstOrNull { it.name == name && it.parameterCount == 0 } }
            .apply { isAccessible = true }
}
