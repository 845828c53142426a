package app.size

/**
 * A [SizeResolver] that always returns the given [size].
 */
data class RealSizeResolver(private val size: Size) : SizeResolver {
    override suspend fun size() = size
}
