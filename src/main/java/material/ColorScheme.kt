package material

/** The app's own screen colours, as Long: the field background, its accent (focused) and border, and content. */
data class ColorScheme(val background: Long, val accent: Long, val border: Long, val content: Long)
