/*
 * Short aliases for the result code and the returned intent; k is null when no intent came back.
 */
package g

import android.content.Intent
import androidx.activity.result.ActivityResult

/** androidx.activity.result.ActivityResult; `j` is resultCode, `k` is data. */
typealias a_2 = ActivityResult

val ActivityResult.j: Int get() = resultCode
val ActivityResult.k: Intent? get() = data
