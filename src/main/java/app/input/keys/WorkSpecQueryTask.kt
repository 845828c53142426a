/*
 * Implements a one-argument function whose body is picked by mode, and which casts its untyped
 * argument to the type that branch expects. Mode 0 builds a drawing element from a radius. Mode 1
 * writes a semantics entry. Mode 2 queries a workspec table and maps each row to v8.n_2. Every
 * other mode resumes a waiting continuation. The stored Long LuminanceRequest feeds each branch:
 * as a constructor argument, as the SQL bound parameter, or as the value passed to the frame
 * callback.
 */
package app.input.keys

import w2.*
import y0.*

class WorkSpecQueryTask(private val  LuminanceRequest: Long, private val  mode: Int) :
    (Any?) -> Any? {
  // A p0 of the wrong type for the branch fails its `as` cast with ClassCastException. Modes 1 and
  // above 2 return Unit, mode 2 returns the list, and mode 0 returns whatever scope.a yields.
  public override fun invoke(p0: Any?) : Any? {
       return when (mode) {
           0 -> {
               // The size value is shifted right by 32 and narrowed to Int, so its high 32 bits
               // are read as Float bits. For example, if they encode 200.0f, the radius becomes
               // 100.0f.
               val  scope: s1.d_2 = p0 as s1.d_2
               // upper half of the packed size value, halved
               val  radius: Float = java.lang.Float.intBitsToFloat((scope.j.d() shr 32).toInt()) / 2.0f
               val  image: v1.e_2 = q7.x_2.B(scope, radius)
               val  colorFilter: v1.k_2 = v1.k_2(LuminanceRequest, 5)
               // The radius, image and filter are combined into one e_2 and handed to scope.a,
               // whose result is this branch's value.
               scope.a(e_2(radius, image, colorFilter))
           }
           1 -> {
               val  semantics: w2.y_2 = p0 as w2.y_2
               val  key: w2.x_2 = r0.g0_2.c
               // The stored Long is the second argument of r0.f0_2, next to the Cursor and Middle
               // constants and true, and is written under key r0.g0_2.c.
               semantics.a(key, r0.f0_2(g0_2.Cursor, LuminanceRequest, r0.e0_2.Middle, true))
               Unit
           }
           2 -> {
               val  connection: b8.a_2 = p0 as b8.a_2
               // Selects rows whose last_enqueue_time is at least LuminanceRequest and whose state
               // is 2, 3 or 5, newest enqueue first.
               val  prepare: b8.c_2 = connection.n0("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC")

               // The finally block closes the statement even when a column lookup, a decoder or a
               // constructor throws partway through the rows.
               try {
                   // Binds the query's single placeholder, which has index 1.
                   prepare.f(1, LuminanceRequest)
                   // Every column index is resolved by name once, before the loop, so each row is
                   // then read by position.
                   var  columnIndexOrThrow: Int = x7.j_2. g (prepare, "id")
                   var  columnIndexOrThrow2: Int = x7.j_2. g (prepare, "state")
                   var  columnIndexOrThrow3: Int = x7.j_2. g (prepare, "worker_class_name")
                   var  columnIndexOrThrow4: Int = x7.j_2. g (prepare, "input_merger_class_name")
                   var  columnIndexOrThrow5: Int = x7.j_2. g (prepare, "input")
                   var  columnIndexOrThrow6: Int = x7.j_2. g (prepare, "output")
                   var  columnIndexOrThrow7: Int = x7.j_2. g (prepare, "initial_delay")
                   var  columnIndexOrThrow8: Int = x7.j_2. g (prepare, "interval_duration")
                   var  columnIndexOrThrow9: Int = x7.j_2. g (prepare, "flex_duration")
                   var  columnIndexOrThrow10: Int = x7.j_2. g (prepare, "run_attempt_count")
                   var  columnIndexOrThrow11: Int = x7.j_2. g (prepare, "backoff_policy")
                   var  columnIndexOrThrow12: Int = x7.j_2. g (prepare, "backoff_delay_duration")
                   var  columnIndexOrThrow13: Int = x7.j_2. g (prepare, "last_enqueue_time")
                   var  columnIndexOrThrow14: Int = x7.j_2. g (prepare, "minimum_retention_duration")
                   var  columnIndexOrThrow15: Int = x7.j_2. g (prepare, "schedule_requested_at")
                   var  columnIndexOrThrow16: Int = x7.j_2. g (prepare, "run_in_foreground")
                   var  columnIndexOrThrow17: Int = x7.j_2. g (prepare, "out_of_quota_policy")
                   var  columnIndexOrThrow18: Int = x7.j_2. g (prepare, "period_count")
                   var  columnIndexOrThrow19: Int = x7.j_2. g (prepare, "generation")
                   var  columnIndexOrThrow20: Int = x7.j_2. g (prepare, "next_schedule_time_override")
                   var  columnIndexOrThrow21: Int = x7.j_2. g (prepare, "next_schedule_time_override_generation")
                   var  columnIndexOrThrow22: Int = x7.j_2. g (prepare, "stop_reason")
                   var  columnIndexOrThrow23: Int = x7.j_2. g (prepare, "trace_tag")
                   var  columnIndexOrThrow24: Int = x7.j_2. g (prepare, "backoff_on_system_interruptions")
                   var  columnIndexOrThrow25: Int = x7.j_2. g (prepare, "required_network_type")
                   var  columnIndexOrThrow26: Int = x7.j_2. g (prepare, "required_network_request")
                   var  columnIndexOrThrow27: Int = x7.j_2. g (prepare, "requires_charging")
                   var  columnIndexOrThrow28: Int = x7.j_2. g (prepare, "requires_device_idle")
                   var  columnIndexOrThrow29: Int = x7.j_2. g (prepare, "requires_battery_not_low")
                   var  columnIndexOrThrow30: Int = x7.j_2. g (prepare, "requires_storage_not_low")
                   var  columnIndexOrThrow31: Int = x7.j_2. g (prepare, "trigger_content_update_delay")
                   var  columnIndexOrThrow32: Int = x7.j_2. g (prepare, "trigger_max_content_delay")
                   var  columnIndexOrThrow33: Int = x7.j_2. g (prepare, "content_uri_triggers")
                   val  arrayList = ArrayList<v8.n_2>()

                   // Each pass reads the current row while prepare.g0() returns true. If it
                   // returns false on the first call, the result is an empty list.
                   while (prepare.g0()) {
                       val  id: String = prepare.r(columnIndexOrThrow)
                       // Integer columns are read with getLong and narrowed with toInt. The
                       // enum-like columns (state, backoff policy, out-of-quota policy, network
                       // type) are converted by u1.b_2 functions.
                       val  state: n8.f0_2 = u1.b_2.i (prepare.getLong(columnIndexOrThrow2).toInt())
                       val  workerClassName: String = prepare.r(columnIndexOrThrow3)
                       val  inputMergerClassName: String = prepare.r(columnIndexOrThrow4)
                       val  data: ByteArray = prepare.getBlob(columnIndexOrThrow5)
                       @Suppress("UNUSED_VARIABLE")
                       val  emptyData: n8.h_2 = n8.h_2.b
                       // The input and output blobs are each converted by q7.x_2.E into n8.h_2
                       // values.
                       val  deserializeData: n8.h_2 = q7.x_2.E(data)
                       val  deserializeData2: n8.h_2 = q7.x_2.E(prepare.getBlob(columnIndexOrThrow6))
                       val  initialDelay: Long = prepare.getLong(columnIndexOrThrow7)
                       val  intervalDuration: Long = prepare.getLong(columnIndexOrThrow8)
                       val  flexDuration: Long = prepare.getLong(columnIndexOrThrow9)
                       val  runAttemptCount: Int = prepare.getLong(columnIndexOrThrow10).toInt()
                       val  backoffPolicy: n8.a_2 = u1.b_2.f (prepare.getLong(columnIndexOrThrow11).toInt())
                       val  backoffDelayDuration: Long = prepare.getLong(columnIndexOrThrow12)
                       val  lastEnqueueTime: Long = prepare.getLong(columnIndexOrThrow13)
                       val  minimumRetentionDuration: Long = prepare.getLong(columnIndexOrThrow14)
                       val  scheduleRequestedAt: Long = prepare.getLong(columnIndexOrThrow15)
                       // Any nonzero stored value counts as true. For example, 1 or 2 gives true
                       // and 0 gives false.
                       var  runInForeground = false
                       if (prepare.getLong(columnIndexOrThrow16).toInt() != 0) {
                           runInForeground = true
                       }
                       val  outOfQuotaPolicy: n8.c0_2 = u1.b_2.h (prepare.getLong(columnIndexOrThrow17).toInt())
                       val  periodCount: Int = prepare.getLong(columnIndexOrThrow18).toInt()
                       val  generation: Int = prepare.getLong(columnIndexOrThrow19).toInt()
                       val  nextScheduleTimeOverride: Long = prepare.getLong(columnIndexOrThrow20)
                       val  nextScheduleTimeOverrideGeneration: Int = prepare.getLong(columnIndexOrThrow21).toInt()
                       val  stopReason: Int = prepare.getLong(columnIndexOrThrow22).toInt()
                       // trace_tag stays null when the column holds SQL NULL, and is read as a
                       // string otherwise.
                       var  text: String? = null
                       if (prepare.isNull(columnIndexOrThrow23)) {
                       } else {
                           text = prepare.r(columnIndexOrThrow23)
                       }
                       // This column has three outcomes: NULL gives null, 0 gives false, and any
                       // other value gives true.
                       val  backoffOnSystemInterruptions: Boolean? = if (prepare.isNull(columnIndexOrThrow24)) null else prepare.getLong(columnIndexOrThrow24).toInt() != 0
                       val  networkType: n8.w_2 = u1.b_2.g (prepare.getLong(columnIndexOrThrow25).toInt())
                       // The network request blob is decoded by u1.b_2.q. The content URI trigger
                       // blob is decoded by u1.b_2.a inside the call below.
                       val  requiredNetworkRequest: w8.f_2 = u1.b_2.q (prepare.getBlob(columnIndexOrThrow26))

                       // The constraint columns are read inline into an n8.e_2 built in argument
                       // position. Every argument is positional, so the order must match both
                       // constructors' parameter lists exactly.
                       arrayList.add(v8.n_2(id, state, workerClassName, inputMergerClassName, deserializeData, deserializeData2, initialDelay, intervalDuration, flexDuration, n8.e_2(requiredNetworkRequest, networkType, (prepare.getLong(columnIndexOrThrow27).toInt() != 0), (prepare.getLong(columnIndexOrThrow28).toInt() != 0), (prepare.getLong(columnIndexOrThrow29).toInt() != 0), (prepare.getLong(columnIndexOrThrow30).toInt() != 0), prepare.getLong(columnIndexOrThrow31), prepare.getLong(columnIndexOrThrow32), u1.b_2.a (prepare.getBlob(columnIndexOrThrow33))), runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, text, backoffOnSystemInterruptions))
                   }

                   // The try block evaluates to this list, which becomes the branch result after
                   // the finally block closes the statement.
                   arrayList
               } finally {
                   prepare.close()
               }
           }
           else -> {
               // Reached for every mode other than 0, 1 or 2.
               val  awaiter: y0.b_2 = p0 as y0.b_2
               // Nothing is resumed unless both the callback b and the continuation a are
               // non-null. In either null case the branch just returns Unit.
               val  onFrame = awaiter.b
               if (onFrame != null) {
                   val  continuation = awaiter.a
                   // Because runCatching captures an exception thrown by onFrame, that exception
                   // reaches the continuation as a failure instead of escaping from invoke.
                   if (continuation != null) {
                       // resume the waiting continuation with the callback's result or failure
                       continuation.resumeWith(runCatching { onFrame(LuminanceRequest) })
                   }
               }
               Unit
           }
       }
  }
}
