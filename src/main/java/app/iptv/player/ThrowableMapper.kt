package app.iptv.player

/**
 * The arity argument is never read. Only kind chooses the behaviour.
 */
class ThrowableMapper(arity: Int, val kind: Int) : (Any?) -> Any? {
    // kind 0 et 1 : ignorent la valeur ; kind 2 : cause de l'exception ; sinon : nom simple de sa classe.
    override fun invoke(value: Any?): Any? = when (kind) {
        // Kinds 0 and 1 still cast the value, so a non-numeric value throws ClassCastException
        // instead of being ignored.
        0 -> {
            (value as Number).toLong()
            Unit
        }
        1 -> {
            (value as Number).toLong()
            Unit
        }
        // Used as the next-element function of generateSequence. A null cause ends the sequence.
        2 -> (value as Throwable).cause
        else -> (value as Throwable).javaClass.simpleName
    }
    companion object {
        @JvmField val NO_OP_LONG = ThrowableMapper(1, 0)
        @JvmField val NO_OP_LONG_SECONDARY = ThrowableMapper(1, 1)
        @JvmField val CAUSE = ThrowableMapper(1, 2)
        @JvmField val SIMPLE_NAME = ThrowableMapper(1, 3)
    }
}
