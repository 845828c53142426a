/*
 * Runs submitted commands one at a time on the delegate executor. In mode 0, each command is
 * wrapped in a TaskRunnable of kind 0. That wrapper runs the command and then calls drainQueue, so
 * finishing one task hands the next one to the delegate. active holds the task currently handed
 * over and is null once the queue is empty. Other modes queue a DispatchTask instead.
 */
package app.sql

import tasks.DispatchTask
import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(val delegate: Executor, val mode: Int) : Executor {
    val tasks = ArrayDeque<Runnable>()
    var active: Runnable? = null
    val lock = Any()

    fun drainQueue() {
        when (mode) {
            0 -> {
                synchronized(this.lock) {
                    // poll returns null on an empty queue, which clears active so the next execute
                    // call restarts draining.
                    this.tasks.poll().also {
                        this.active = it

                        if (it != null) {
                            this.delegate.execute(it)
                        }
                    }
                }
            }
            else -> {
                this.tasks.poll().also {
                    this.active = it
                    if (it != null) {
                        this.delegate.execute(it)
                    }
                }
            }
        }
    }

    override fun execute(command: Runnable) = when (mode) {
        0 -> {
            synchronized(this.lock) {
                this.tasks.offer(TaskRunnable(
                    first = command,
                    kind = 0,
                    second = this
                ))

                // Draining starts only when nothing is in flight; otherwise the running task's own
                // drainQueue call picks this one up, which keeps the tasks in submission order.
                if (this.active == null) {
                    this.drainQueue()
                }
            }
        }
        else -> {
            synchronized(this.lock) {
                this.tasks.add(DispatchTask(
                    this,
                    6,
                    command
                ))

                if (this.active == null) {
                    this.drainQueue()
                }
            }
        }
    }
}
