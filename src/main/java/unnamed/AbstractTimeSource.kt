/*
 * Turns a subclass's read(), a Double counted in unit, into a TimeSource whose marks measure
 * elapsed time from the reading taken at markNow.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.time.toDuration

@SinceKotlin("1.3")
@ExperimentalTime
public abstract class AbstractTimeSource(
    val unit: DurationUnit
) : TimeSource {

    abstract fun read(): Double

    class MonotonicMark(
        private val offset: Double,
        private val timeSource: AbstractTimeSource,
        private val offsetDuration: Duration
    ) : TimeMark {

        override fun elapsedNow(): Duration {
            val passedDouble = (timeSource.read() - offset).toDuration(timeSource.unit)
            return (passedDouble - offsetDuration)
        }

        /**
         * The new mark keeps the old start reading and adds the shift to offsetDuration; e.g.
         * marked at 100 ms, plus 30 ms, read at 150 ms gives 50 − 30 = 20 ms.
         */
        override fun plus(duration: Duration): TimeMark =
            MonotonicMark(offset, timeSource, offsetDuration + duration)
    }

    public override fun markNow(): TimeMark = MonotonicMark(read(), this, Duration.ZERO)
}
