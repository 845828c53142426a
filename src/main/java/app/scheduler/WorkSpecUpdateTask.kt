/*
 * Replaces a stored WorkSpec with a template while keeping its run-time state. run builds the new
 * spec, passes it through wrapWorkSpecIfNeeded, saves it, swaps the tag set, and unless isForced
 * sets the scheduled marker to -1 and deletes stored progress.
 */
package app.scheduler

import androidx.work.impl.Scheduler
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkProgressDao
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao
import androidx.work.impl.model.WorkTagDao
import androidx.work.impl.utils.wrapWorkSpecIfNeeded

class WorkSpecUpdateTask(
    private val workDatabase: WorkDatabase, private val workSpec: WorkSpec,
    private val template: WorkSpec, private val schedulers: List<Scheduler>,
    private val workSpecId: String, private val tags: Set<String>,
    private val isForced: Boolean
) : Runnable {

    /**
     * The copied generation is the stored one plus one, so stored 3 becomes 4.
     */
    override fun run() {
        val workSpecDao: WorkSpecDao = workDatabase.workSpecDao()
        val workTagDao: WorkTagDao = workDatabase.workTagDao()

        // Update the new WorkSpec with the old state.
        val newSpec: WorkSpec = template.copy(
            state = workSpec.state,
            runAttemptCount = workSpec.runAttemptCount,
            lastEnqueueTime = workSpec.lastEnqueueTime,
            periodCount = workSpec.periodCount,
            generation = workSpec.generation + 1,
            nextScheduleTimeOverride = workSpec.nextScheduleTimeOverride,
            nextScheduleTimeOverrideGeneration = workSpec.nextScheduleTimeOverrideGeneration)

        // Take over a next schedule time override that the new WorkSpec sets.
        if (template.nextScheduleTimeOverrideGeneration == 1) {
            // Only a template override generation of exactly 1 takes the template's override time,
            // and the carried generation rises by one, e.g. 2 to 3.
            newSpec.nextScheduleTimeOverride = template.nextScheduleTimeOverride
            newSpec.nextScheduleTimeOverrideGeneration = newSpec.nextScheduleTimeOverrideGeneration + 1
        }

        val updatedWorkSpec: WorkSpec = wrapWorkSpecIfNeeded(schedulers, newSpec)

        workSpecDao.updateWorkSpec(updatedWorkSpec)

        // Deleting first leaves exactly the given tags.
        workTagDao.deleteByWorkSpecId(workSpecId)
        workTagDao.insertTags(workSpecId, tags)

        if (!isForced) {
            workSpecDao.markWorkSpecScheduled(workSpecId, -1L)
            val workProgressDao: WorkProgressDao = workDatabase.workProgressDao()
            workProgressDao.delete(workSpecId)
        }
    }
}
