/*
 * Renders each bitmap builder for real under Robolectric and checks output sizes and chosen
 * pixels. It covers the gradient's alpha falloff toward the right edge and which pixels a scratch
 * path reveals. It also checks that wheel segments take the backing bitmap's size, and covers the
 * sizes of the capsule, rounded and text bitmaps, including their 1×1 and null results. One
 * application context and one metadata value are shared by the builders that need them.
 */
package com.lorvetor.tappsdk.core.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import android.graphics.Path
import android.util.SizeF
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorvetor.tappsdk.core.bitmap.capsule.CapsuleBitmap
import com.lorvetor.tappsdk.core.bitmap.gradient.gradient
import com.lorvetor.tappsdk.core.bitmap.rounded.RoundedBitmap
import com.lorvetor.tappsdk.core.bitmap.scratch.color.ScratchColorBitmap
import com.lorvetor.tappsdk.core.bitmap.scratch.prize.ScratchPrizeBitmap
import com.lorvetor.tappsdk.core.bitmap.text.BitmapText
import com.lorvetor.tappsdk.core.bitmap.wheel.segments.WheelSegmentsBitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.size.Size
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes Canvas drawing write real pixels, which every getPixel check below
 * reads back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val metadata = OctopusMetadata(OctopusId(1), 340f, 170f, 2f, "provider")

    /**
     * The pair form lets each size check be a single assertEquals against width to height.
     */
    private fun Bitmap.size() = width to height

    /**
     * An opaque red bitmap of the given size, used as prize art and as the wheel's backing image.
     */
    private fun solid(width: Int, height: Int) =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(AndroidColor.RED) }

    @Test
    fun gradientFadesOutToTheRightEdge() {
        val bitmap = gradient(SizeF(100f, 20f), context, metadata)
        assertEquals(100 to 20, bitmap.size())
        // At the left edge the result is still nearly opaque.
        assertTrue(AndroidColor.alpha(bitmap.getPixel(0, 10)) > 200)
        // The DST_IN mask keeps the gradient (alpha 76 at its end) only as far as the mask is opaque.
        assertTrue(AndroidColor.alpha(bitmap.getPixel(85, 10)) > 76)
        // By the last column the mask has faded the bitmap to almost fully transparent.
        assertTrue(AndroidColor.alpha(bitmap.getPixel(99, 10)) < 10)
        // A size under one pixel still yields a 1×1 bitmap; Bitmap.createBitmap would throw on a
        // zero dimension.
        assertEquals(1 to 1, gradient(SizeF(0.5f, 0f), context, metadata).size())
    }

    @Test
    fun scratchBitmapsHaveTheAskedSizeAndRevealOnlyAlongThePath() {
        // A horizontal stroke along y = 10 from x = 0 to x = 60, so pixels at y = 30 and y = 35
        // lie off the path.
        val path = Path().apply { moveTo(0f, 10f); lineTo(60f, 10f) }
        val color = ScratchColorBitmap(4f).build(path, AndroidColor.BLUE, 60, 40)
        assertEquals(60 to 40, color.size())
        assertTrue(AndroidColor.alpha(color.getPixel(30, 10)) > 0)
        // OR-ing both sides with opaque alpha compares only the RGB part, so partial alpha from
        // antialiasing along the stroke cannot fail the check.
        assertEquals(AndroidColor.BLUE or 0xFF000000.toInt(), color.getPixel(30, 10) or 0xFF000000.toInt())
        // Twenty pixels below the stroke nothing is drawn, so the whole pixel is 0, transparent
        // black.
        assertEquals(0, color.getPixel(30, 30))

        val prize = ScratchPrizeBitmap(8f).build(path, solid(10, 10), 60, 40, metadata, Appearance())
        assertEquals(60 to 40, prize.size())
        // Off the path the prize stays hidden; only alpha is checked, because the colour of a
        // transparent pixel is not fixed.
        assertEquals(0, AndroidColor.alpha(prize.getPixel(30, 35)))
    }

    @Test
    fun wheelSegmentsKeepTheWheelSize() {
        // One prize has an image and one has null, so segment drawing must cope with a missing
        // image.
        val prizes = listOf(Prize<Bitmap?>("a", solid(4, 4)), Prize<Bitmap?>("b", null))
        val bitmap = WheelSegmentsBitmap(SizeF(100f, 100f), solid(200, 200), metadata, prizes, Appearance())
        // The result takes the 200×200 backing bitmap's size, not the 100×100 SizeF passed first.
        assertEquals(200 to 200, bitmap.size())
    }

    @Test
    fun capsuleRoundedAndTextBitmapsHaveTheAskedSize() {
        // CapsuleBitmap measures in dp, so the expected pixels are dp × density, truncated: 30 dp
        // at density 2 gives 60 px.
        val density = context.resources.displayMetrics.density
        val capsule = CapsuleBitmap(OctopusDP(30f), OctopusDP(10f), OctopusDP(5f), OctopusDP(1f), Color.White, Color.Black, context)
        assertEquals((30 * density).toInt() to (10 * density).toInt(), capsule.size())
        // With all sizes null the capsule still yields a 1×1 bitmap.
        assertEquals(1 to 1, CapsuleBitmap(null, null, null, null, Color.White, Color.Black, context).size())

        assertEquals(20 to 10, RoundedBitmap(20, 10, 4, AndroidColor.GREEN).build().size())

        // An unknown font name still produces a non-null bitmap.
        val plain = BitmapText(context).build("Tapp", "no_such_font", 12.sp, Color.White, 0.sp)!!
        // Size(7, 3) adds 7 to the width and 3 to the height of the plain text bitmap, as the next
        // check confirms.
        val extra = BitmapText(context, Size(7, 3)).build("Tapp", "no_such_font", 12.sp, Color.White, 0.sp)!!
        assertEquals(plain.width + 7 to plain.height + 3, extra.size())
        // A null colour makes build return null instead of drawing.
        assertNull(BitmapText(context).build("Tapp", "no_such_font", 12.sp, null, 0.sp))
    }
}
