/*
 * A Runnable holding several unrelated jobs, with type choosing which one run performs on receiver
 * and param. Type 0 delivers a future's value or failure to a callback. Types 1 and 2 hand param
 * to receiver or to a resumed continuation. Type 3 drains a worker queue, 4 logs and schedules
 * work, and 5 looks up an id and stores results in two maps. Any other type runs receiver and then
 * calls a() on param under its lock. The two constructors take the same three values in different
 * orders and drop flag. param is reassigned only by type 3.
 */
package tasks

import u1.*
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

import jc.q1_2
import jc.w0_2

/**
 * Runnable regroupant plusieurs tâches ; [type] choisit celle qui s'exécute.
 */
class DispatchTask : Runnable {
    @JvmField
    val type: Int
    @JvmField
    val receiver: Any?
    @JvmField
    var param: Any?

    constructor(type: Int, receiver: Any?, param: Any?, flag: Boolean) {
        this.type = type
        this.receiver = receiver
        this.param = param
    }

    constructor(param: Any?, type: Int, receiver: Any?) {
        this.type = type
        this.param = param
        this.receiver = receiver
    }

    override fun run() {
        when (type) {
            0 -> {
                // Hands the finished future's value or failure to the callback
                val callback = receiver as z9.t_2
                val future = param as Future<*>
                // For aa.a_2 futures whose z9.g_2 state is a z9.b_2, the stored failure goes to d
                // without reading the future. All other futures are read through u1.j_2.f.
                if (future is aa.a_2) {
                    val task = future as z9.o_2
                    val failure: Throwable?
                    if (task is z9.g_2) {
                        val state = task.j
                        failure = if (state is z9.b_2) state.a else null
                    } else {
                        failure = null
                    }
                    if (failure != null) {
                        callback.d(failure)
                        return
                    }
                }
                val value: Any?
                try {
                    value = u1.j_2.f(future)
                } catch (e: ExecutionException) {
                    callback.d(e.cause)
                    return
                } catch (t: Throwable) {
                    callback.d(t)
                    return
                }
                callback.f(value)
            }
            1 -> {
                (receiver as jc.i_2).B(param as w0_2)
            }
            2 -> {
                q7.x_2.O(param as md.w_2).resumeWith(android.support.v4.media.session.b_2.q(receiver as Throwable))
            }
            3 -> {
                // Runs queued tasks; after 16 of them hands the worker back to the dispatcher if it asks for it
                try {
                    var runs = 0
                    while (true) {
                        try {
                            (param as Runnable).run()
                        } catch (t: Throwable) {
                            // A failing task is reported to jc.z_2.r and does not stop the loop.
                            jc.z_2.r(t, nb.i_2.j)
                        }
                        // The loop ends normally once t0 returns null.
                        val next = (receiver as oc.h_2).t0() ?: return
                        param = next
                        if (++runs >= 16) {
                            val dispatcher = receiver as oc.h_2
                            if (oc.b_2.j(dispatcher.m, dispatcher)) {
                                val current = receiver as oc.h_2
                                oc.b_2.i(current.m, current, this)
                                return
                            }
                        }
                    }
                } catch (t: Throwable) {
                    // If anything escapes the loop, the dispatcher's field is decremented under
                    // its p lock before the throwable is rethrown.
                    val dispatcher = receiver as oc.h_2
                    synchronized(dispatcher.p) {
                        oc.h_2.q.decrementAndGet(dispatcher)
                    }
                    throw t
                }
            }
            4 -> {
                val logger = n8.v_2.e()
                val tag = p8.a_2.e
                val newTask = param as v8.n_2
                // The work's a field is appended to the log message before the work is passed to
                // c.
                logger.a(tag, "Scheduling work " + newTask.a)
                (receiver as p8.a_2).a.c(newTask)
            }
            5 -> {
                refresh()
            }
            else -> {
                // The finally block makes param's a() run under its n lock even when receiver
                // throws.
                try {
                    (receiver as Runnable).run()
                } finally {
                    synchronized((param as q7.e0_2).n) {
                        (param as q7.e0_2).a()
                    }
                }
            }
        }
    }

    private fun refresh() {
        // The lookup runs under processor.k, and the two puts run under the receiver's l lock.
        // Both puts are keyed by u1.a_2.d of the same request, so o and p receive matching
        // entries.
        val processor = (receiver as u8.b_2).j.k
        val id = param as String
        val lock = processor.k
        val dataRequest: v8.n_2? = synchronized(lock) {
            val track = processor.c(id)
            track?.a
        }
        // Nothing is stored when the id yields no request or when the request's j equals n8.e_2.j.
        if (dataRequest != null && n8.e_2.j != dataRequest.j) {
            synchronized((receiver as u8.b_2).l) {
                (receiver as u8.b_2).o.put(u1.a_2.d(dataRequest), dataRequest)
                val tracker = receiver as u8.b_2
                val procVar: q1_2 = r8.k_2.a(tracker.q, dataRequest, tracker.k.b, tracker)
                (receiver as u8.b_2).p.put(u1.a_2.d(dataRequest), procVar)
            }
        }
    }

    override fun toString(): String {
        return when (type) {
            0 -> {
                // Type 0 builds its text from the class simple name and the callback, held through
                // a t5.l_2 holder. Other types use the default Object text.
                val helper = a7.y_2(DispatchTask::class.java.simpleName, 29)
                val callback = receiver as z9.t_2
                val holder = t5.l_2()
                (helper.m_3 as t5.l_2).k = holder
                helper.m_3 = holder
                holder.j = callback
                helper.toString()
            }
            else -> super.toString()
        }
    }
}
