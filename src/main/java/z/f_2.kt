package z

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

/** Obfuscated name of [LazyListScope]; composable content comes as the runtime's composable lambdas. */
typealias f_2 = LazyListScope

/** items(count, key, contentType, itemContent). */
@Suppress("UNCHECKED_CAST")
fun LazyListScope.q(
    count: Int,
    key: Function1<*, *>?,
    contentType: Function1<*, *>,
    itemContent: Function4<*, *, *, *, *>
) = items(
    count, key as ((Int) -> Any)?, contentType as (Int) -> Any?,
    composable<@Composable LazyItemScope.(Int) -> Unit>(itemContent)
)

/**
 * item(key, contentType, content) in its $default form (bit 0 key, bit 1 contentType left at null);
 * contentType, always default, was dropped.
 */
@Suppress("UNCHECKED_CAST")
fun LazyListScope.p(key: Any?, content: Function3<*, *, *, *>, mask: Int) =
    item(if (mask and 1 != 0) null else key, null, composable<@Composable LazyItemScope.() -> Unit>(content))

/**
 * The content as the composable type, without the arity check an `as` to a function type makes: the runtime's
 * ComposableLambdaImpl is every FunctionN at once, and that check reads it as Function2.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> composable(content: Any): T = content as T
