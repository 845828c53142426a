/*
 * Static helpers in three groups: hash steps that compute (value.hashCode() + base) * multiplier
 * with wrapping Int arithmetic, text builders over StringBuilder, and thin forwards that run a
 * check or pass an object on. For example, hashInt(5, 31, 31) gives (5 + 31) * 31 = 1116.
 * Parameter order differs from helper to helper, so each call must match its own signature.
 */
package app.playback2

import y0.*
import android.net.Uri
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawContext
import t5.b
import java.util.HashMap
import kotlinx.serialization.json.JsonElement

/** Shared hash-code and string-building helpers. */
object HashHelper {
  @JvmStatic
  fun hashFloat(value: Float, base: Int, multiplier: Int): Int {
    return (value.hashCode() + base) * multiplier
  }

  @JvmStatic
  fun hashInt(value: Int, base: Int, multiplier: Int): Int {
    return (value.hashCode() + base) * multiplier
  }

  @JvmStatic
  fun hashLong(base: Int, multiplier: Int, value: Long): Int {
    return (value.hashCode() + base) * multiplier
  }

  @JvmStatic
  fun hashString(base: Int, multiplier: Int, value: String): Int {
    return (value.hashCode() + base) * multiplier
  }

  /**
   * Boolean.hashCode is 1231 for true and 1237 for false, so hashBoolean(0, 1, true) returns 1231.
   */
  @JvmStatic
  fun hashBoolean(base: Int, multiplier: Int, value: Boolean): Int {
    return (value.hashCode() + base) * multiplier
  }

  @JvmStatic
  fun hashValue(value: z2.n0_2, base: Int, multiplier: Int): Int {
    return (value.hashCode() + base) * multiplier
  }

  /**
   * Runs l2.a_2.c(value) first and only then creates the exception, which is returned rather than
   * thrown, so the caller must throw it. If c throws, that exception propagates instead.
   */
  @JvmStatic
  fun createAfterCheck(value: String): NoWhenBranchMatchedException {
    l2.a_2.c(value)
    return NoWhenBranchMatchedException()
  }

  /**
   * The check passed to v4.f_2.J looks at checkedKey, while the value comes from lookupKey.
   * HashMap.get gives null when lookupKey is absent or maps to null.
   */
  @JvmStatic
  fun getAfterKeyCheck(map: HashMap<Uri, *>, checkedKey: Uri, lookupKey: Uri): Any? {
    v4.f_2.J(map.containsKey(checkedKey))
    return map[lookupKey]
  }

  /**
   * Appends in the order prefix, first, middle, second, so concatInts(3, 4, "a", "-") gives
   * "a3-4".
   */
  @JvmStatic
  fun concatInts(first: Int, second: Int, prefix: String, middle: String): String {
    return StringBuilder(prefix).append(first).append(middle).append(second).toString()
  }

  @JvmStatic
  fun concatLong(prefix: String, value: Long): String {
    return StringBuilder(prefix).append(value).toString()
  }

  @JvmStatic
  fun concatTwo(first: String, second: String): String {
    return StringBuilder(first).append(second).toString()
  }

  @JvmStatic
  fun concatThree(first: String, second: String, third: String): String {
    return first + second + third
  }

  /**
   * This helper and the next two mutate the caller's builder and return its whole text, including
   * anything appended earlier.
   */
  @JvmStatic
  fun appendFloatAndChar(builder: StringBuilder, value: Float, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
  }

  @JvmStatic
  fun appendIntAndString(builder: StringBuilder, value: Int, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
  }

  @JvmStatic
  fun appendStrings(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
  }

  @JvmStatic
  fun builderWithInt(prefix: String, value: Int, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
  }

  @JvmStatic
  fun builderWithInts(
      prefix: String,
      first: Int,
      middle: String,
      second: Int,
      suffix: String,
  ): StringBuilder {
    return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)
  }

  @JvmStatic
  fun builderWithStrings(first: String, second: String, third: String): StringBuilder {
    return StringBuilder(first).append(second).append(third)
  }

  /**
   * The new t1.u_2 is handed to owner.l0 before it is returned.
   */
  @JvmStatic
  fun createAndRegister(owner: y0.g0_2): t1.u_2 {
    val created = t1.u_2()
    owner.l0(created)
    return created
  }

  /**
   * Checks run in argument order. If one call throws, the later values are not checked.
   */
  @JvmStatic
  fun checkEach(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
    g2.d_2.a(first)
    g2.d_2.a(second)
    g2.d_2.a(third)
    g2.d_2.a(fourth)
    g2.d_2.a(fifth)
  }

  /**
   * Writes the Kotlin simple name of type, then middle, then the runtime class name of element,
   * then suffix. A null simpleName is appended as "null".
   */
  @JvmStatic
  fun appendClassNames(
      type: Class<*>,
      builder: StringBuilder,
      middle: String,
      element: JsonElement,
      suffix: String,
  ) {
    builder.append(type.kotlin.simpleName)
    builder.append(middle)
    builder.append(element::class.simpleName)
    builder.append(suffix)
  }

  /**
   * Any non-null value throws ClassCastException, and only null returns normally.
   */
  @JvmStatic
  fun throwIfNotNull(value: Any?) {
    if (value != null) {
      throw ClassCastException()
    }
  }

  @JvmStatic
  fun appendAll(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
  }

  @JvmStatic
  fun passWrapped(source: androidx.media3.common.Format.Builder, target: t5.j0_2) {
    target.b(source.build())
  }

  @JvmStatic
  fun prepareAndSeek(target: DrawContext, value: Long) {
    // canvas.restore() must run before the size is set.
    target.canvas.restore()
    target.size = Size(value)
  }
}
