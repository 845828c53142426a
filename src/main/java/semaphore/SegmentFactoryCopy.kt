/*
 * Builds the same segments as SegmentFactory, but CREATE_SEGMENT holds its own separate
 * SegmentFactoryCopy instance.
 */
package semaphore

class SegmentFactoryCopy : Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
  override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment =
    SemaphoreSegment(id, prev, 0)

  companion object {
    val CREATE_SEGMENT = SegmentFactoryCopy()
  }
}
