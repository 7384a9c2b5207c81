package com.lorvetor.tappsdk.core.extensions

import android.graphics.PathMeasure
import com.lorvetor.tappsdk.core.path.scratch.ScratchPath
import com.lorvetor.tappsdk.core.path.scratch.modifier.ScratchPathModifier
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoreHelpersTest {

    @Test
    fun weightedIndexFollowsTheWeights() {
        val prizes = listOf(Prize("a", 0, 0f), Prize("b", 0, null), Prize("c", 0, 3f))
        val picks = (1..400).map { prizes.weightedIndex() }
        assertTrue(0 !in picks)
        assertTrue(picks.count { it == 2 } > picks.count { it == 1 })
        assertEquals(0, emptyList<Prize<Int>>().weightedIndex())
        assertEquals(0, listOf(Prize("a", 0, 0f)).weightedIndex())
    }

    @Test
    fun longHelpers() {
        assertEquals(60_000L, 60L.secondsToMillis())
        assertEquals(Date(1234L), 1234L.toDate())
        assertEquals(2L, 1001L.ceil)
        assertEquals(0L, 0L.ceil)
        assertEquals(0L, (Date().time - 5_000).mono)
        val left = (Date().time + 10_000).mono
        assertTrue(left in 9_000..10_000)
        assertEquals("0:10", 10_000L.toDate().remainingString())
    }

    @Test
    fun scratchPathGrowsWithThePercentage() {
        val path = ScratchPath(ScratchPathModifier(80f).uniformSegments(3f).center(60f, 60f))
        val none = PathMeasure(path.build(0f), false).length
        val half = PathMeasure(path.build(0.5f), false).length
        val full = PathMeasure(path.build(1f), false).length
        assertEquals(0f, none, 0.01f)
        assertEquals(full / 2f, half, 6f)
        // Six rows of 80 joined by five turns of 16.
        assertEquals(6 * 80f + 5 * 16f, full, 10f)
    }
}
