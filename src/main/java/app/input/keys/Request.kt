/*
 * Implements a suspending function that ignores its scope argument and, according to mode, passes
 * the stored database and receiver to a single call. Mode 0 goes to jc.z_2.i, and every other mode
 * goes to p2_2.d with differently built arguments.
 */
package app.input.keys

import animation.p2_2

class Request(
  private val database: i2.a0_2,
  private val receiver: z0_2,
  private val mode: Int,
) : suspend (jc.w_2) -> Unit {
  // mode selects which of the three bodies runs
  public override suspend fun invoke(scope: jc.w_2): Unit {
    when (mode) {
      // The literals null and 6 are passed through to ab.x_2 unchanged, alongside the database and
      // receiver.
      0 -> jc.z_2.i(
          ab.x_2(
              database,
              receiver,
              null,
              6,
            ),
        )
      1 -> p2_2.d(
          database,
          w0_2(0, receiver, null),
        )
      else -> {
          // Any mode other than 0 or 1 lands here. The receiver is wrapped four times, twice in
          // v0_2 with differing second arguments, and the wrappers are bundled into one t.z_2.
          val receiverAction: u0_2 = u0_2(receiver, 0)
          val receiverCallback: v0_2 = v0_2(receiver, 0)
          val alternateCallback: v0_2 = v0_2(receiver, 1)
          val receiverHandler: r_2 = r_2(1, receiver)
          @Suppress("UNUSED_VARIABLE")
          val defaultFloat: Float = t.c0_2.a
          val wrappedAction: jc.h_2 = jc.h_2(5, receiverAction)
          val wrappedCallback: n0.d_2 = n0.d_2(8, receiverCallback)
          val defaultOption: q7.g_2 = q7.g_2(12)
          p2_2.d(
            database,
            t.z_2(
                defaultOption,
                wrappedAction,
                receiverHandler,
                alternateCallback,
                wrappedCallback,
                null,
            ),
          )
        }
    }
  }
}
