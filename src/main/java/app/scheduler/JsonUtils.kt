package app.scheduler

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Lenient reads of the provider's JSON, whose fields change shape between servers. */
object JsonUtils {
    fun jsonObjectOrNull(element: JsonElement?): JsonObject? = element as? JsonObject

    /** A primitive's content, or the first element of an array (backdrop_path comes as a list); blank gives null. */
    fun stringOrNull(element: JsonElement?): String? = when (element) {
        null, JsonNull -> null
        is JsonPrimitive -> element.content.takeIf { it.isNotBlank() }
        is JsonArray -> element.firstNotNullOfOrNull { stringOrNull(it) }
        is JsonObject -> null
    }

    /** A field of [obj] as text ([stringOrNull]); a missing object or field gives null. */
    fun stringField(obj: JsonObject?, key: String): String? = stringOrNull(obj?.get(key))

    /** A number given as number or text ("7.5"); anything else gives null. */
    fun doubleOrNull(element: JsonElement?): Double? = stringOrNull(element)?.trim()?.toDoubleOrNull()
}
