/*
 * Builds a SemaphoreSegment from an id and a previous segment with a third argument of 0, and
 * CREATE_SEGMENT shares one instance.
 */
package semaphore

class SegmentFactory : Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
  override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment =
    SemaphoreSegment(id, prev, 0)

  companion object {
    val CREATE_SEGMENT = SegmentFactory()
  }
}
