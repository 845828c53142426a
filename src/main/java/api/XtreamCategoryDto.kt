/*
 * Holds one category entry. A missing id decodes as empty, and a missing name becomes "Sans
 * catégorie".
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.elrino.iptv.data.api.XtreamCategoryDto")
data class XtreamCategoryDto(
    @SerialName("category_id") val categoryId: String = "",
    @SerialName("category_name") val categoryName: String = "Sans catégorie",
)
