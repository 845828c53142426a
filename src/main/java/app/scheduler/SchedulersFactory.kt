/*
 * Supplies WorkManager's scheduler list as a function object over context, configuration,
 * executor, database, trackers and processor. Each call builds a SystemJobScheduler on the
 * database, switches on the SystemJobService component and logs it, then builds a GreedyScheduler
 * whose launcher wraps the same processor and executor. The list always has these two, job
 * scheduler first.
 */
package app.scheduler

import android.content.Context
import androidx.work.Configuration
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.background.greedy.GreedyScheduler
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.impl.background.systemjob.SystemJobService
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.PackageManagerHelper
import androidx.work.impl.utils.taskexecutor.TaskExecutor

object SchedulersFactory : (
    Context,
    Configuration,
    TaskExecutor,
    WorkDatabase,
    Trackers,
    Processor
) -> List<Scheduler> {

    override fun invoke(
        context: Context,
        configuration: Configuration,
        taskExecutor: TaskExecutor,
        workDatabase: WorkDatabase,
        trackers: Trackers,
        processor: Processor
    ): List<Scheduler> {
        val jobScheduler = SystemJobScheduler(context, workDatabase, configuration)
        // Enabling the component on every call keeps SystemJobService, which the job scheduler's
        // jobs run through, switched on.
        PackageManagerHelper.setComponentEnabled(context, SystemJobService::class.java, true)
        Logger.get().debug(Schedulers.TAG, "Created SystemJobScheduler and enabled SystemJobService")
        val backgroundScheduler = GreedyScheduler(context, configuration, trackers, processor, WorkLauncherImpl(processor, taskExecutor), taskExecutor)
        return listOf(jobScheduler, backgroundScheduler)
    }
}
