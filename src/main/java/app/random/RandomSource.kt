/*
 * Supplies a RandomWrapper whose random source is the calling thread's ThreadLocalRandom.
 */
package app.random

import app.randombase.RandomWrapper
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomSource : RandomWrapper() {

    override val random: Random
        get() = ThreadLocalRandom.current()
}
