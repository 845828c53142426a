/*
 * Calls CatalogUi.catalogRow with twenty stored row values and two flag words each time it is
 * invoked with a composer; the second invoke argument is ignored. Because it only passes back what
 * was captured, the row can be drawn again with the same inputs.
 */
package app.catalog.screen

/**
 * The fields are passed to catalogRow in declaration order, followed by the composer and the two
 * flag words.
 */
class SectionLambda(
    @JvmField val title: String?,
    @JvmField val subtitle: String?,
    @JvmField val tags: List<*>?,
    @JvmField val favorite: Boolean,
    @JvmField val coverUrl: String?,
    @JvmField val onTagClick: yb.c_2?,
    @JvmField val status: String?,
    @JvmField val showStatus: Boolean,
    @JvmField val expanded: Boolean,
    @JvmField val chapters: List<*>?,
    @JvmField val author: String?,
    @JvmField val description: String?,
    @JvmField val onChapterClick: yb.c_2?,
    @JvmField val loading: Boolean,
    @JvmField val refreshing: Boolean,
    @JvmField val progress: Float,
    @JvmField val downloaded: Boolean,
    @JvmField val onRead: yb.c_2?,
    @JvmField val onDownload: yb.c_2?,
    @JvmField val onShare: yb.c_2?,
    @JvmField val changedFlags: Int,
    @JvmField val changedFlags1: Int,
) : kotlin.jvm.internal.Lambda<Any?>(2), yb.e_2 {

    override fun invoke(composerValue: Any?, changedValue: Any?): Any? {
        val composer = composerValue as y0.g0_2?
        val changed = y0.q_2.M(changedFlags or 1)
        val changed1 = y0.q_2.M(changedFlags1)
        CatalogUi.catalogRow(
            title,
            subtitle,
            tags,
            favorite,
            coverUrl,
            onTagClick,
            status,
            showStatus,
            expanded,
            chapters,
            author,
            description,
            onChapterClick,
            loading,
            refreshing,
            progress,
            downloaded,
            onRead,
            onDownload,
            onShare,
            composer,
            changed,
            changed1,
        )
        return jb.e0_2.a
    }
}
