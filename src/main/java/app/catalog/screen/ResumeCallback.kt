package app.catalog.screen

/**
 * Kinds 0 and 1 toggle the resume entry. Any other kind passes resumeId on unchanged.
 */
class ResumeCallback(
    val onResume: (String?) -> Unit,
    val resumeId: String?,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0, 1 -> {
                // Toggles the resume entry: deselects it when it is already selected
                val cb = onResume
                // If the resume marker is already selected, null is sent to clear it. Otherwise
                // the marker is sent to select it.
                val id = if (resumeId == "__phnx_resume__") null else "__phnx_resume__"
                cb.invoke(id)
            }

            else -> onResume.invoke(resumeId)
        }
        return Unit
    }
}
