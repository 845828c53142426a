/*
 * Copies four material3 scheme colours once, at construction, into Long fields that hold each
 * Color's raw packed bits; a changed scheme needs a new instance.
 */
package theme

/** MaterialTheme's colours as the decompiled callers read them: Color values as Long. */
class ColorScheme(scheme: androidx.compose.material3.ColorScheme) {
    val primary: Long = scheme.primary.value.toLong()
    val onPrimary: Long = scheme.onPrimary.value.toLong()
    val surfaceVariant: Long = scheme.surfaceVariant.value.toLong()
    val onSurfaceVariant: Long = scheme.onSurfaceVariant.value.toLong()
}
