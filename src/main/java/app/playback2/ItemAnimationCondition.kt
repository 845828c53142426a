/*
 * On a(), calls owner.O0 with the element the ref holds at that moment, cast to m_2?, together
 * with the stored index.
 */
package app.playback2

import app.playback2.m_2
import app.playback2.s_2
import kotlin.jvm.internal.Ref
import m2.e_2

class ItemAnimationCondition(owner: s_2, ref: Ref.ObjectRef<*>, index: Int) :
    e_2 {
  val owner = owner
  val ref = ref
  val index = index

  override fun a() =
      owner.O0(ref.element as m_2?, index)
}
