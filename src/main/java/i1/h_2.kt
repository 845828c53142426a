package i1

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** Obfuscated name of the composable lambda ([ComposableLambda]). */
typealias h_2 = ComposableLambda

/** The lambda's constructor, arguments in the other order: composableLambdaInstance(key, tracked, block). */
fun h_2(block: Any, tracked: Boolean, key: Int): ComposableLambda = composableLambdaInstance(key, tracked, block)
