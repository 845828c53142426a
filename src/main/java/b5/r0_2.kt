package b5

/**
 * Obfuscated exception class R8 merged out of kotlin's no-argument exceptions (NoWhenBranchMatchedException,
 * thrown by exhaustive whens, and KotlinNothingValueException).
 */
typealias r0_2 = kotlin.NoWhenBranchMatchedException
