/*
 * Builds widget view trees, pushes them as RemoteViews through Robolectric's AppWidgetManager
 * shadow and inspects the real views they apply to. Before calling show, each test sets
 * Seen.content to a builder that receives a context among its three arguments. show places a
 * widget, runs TestWidget().update and returns the view applied for that widget's id. Host is
 * reset before each test and finished after it. Other tests check that R ids match runtime
 * resource lookups, that a font resource draws bitmap text, that the stored tree finds nodes by
 * id, and that a failing push shows the fallback.
 */
package com.lorvetor.tappsdk.core.octopus

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.extensions.fontResourceTypeface
import com.lorvetor.tappsdk.core.octopus.components.texts.bitmap.OctopusBitmapText
import com.lorvetor.tappsdk.core.octopus.runtime.fonts.OctopusBitmapFont
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.size.Size
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.content.views
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusTopRightBox
import com.lorvetor.tappsdk.core.octopus.components.columns.OctopusCenterColumn
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.components.indicators.progress.OctopusProgressIndicator
import com.lorvetor.tappsdk.core.octopus.components.texts.bold.OctopusBoldText
import com.lorvetor.tappsdk.core.octopus.components.texts.regular.OctopusText
import com.lorvetor.tappsdk.core.octopus.enums.VisibilityOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.dp.dp
import com.lorvetor.tappsdk.core.octopus.interfaces.sceneGraph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A built view tree reaches AppWidgetManager as RemoteViews that apply to real views. */
@RunWith(RobolectricTestRunner::class)
class OctopusRenderTest {

    @Before
    fun setUp() = Host.reset()

    @After
    fun tearDown() = Host.finish()

    private fun show(): View {
        // The id that Host.place returns is the one whose applied view is read back.
        val id = Host.place()
        TestWidget().update(Host.app)
        return shadowOf(Host.manager).getViewFor(id)
    }

    @Test
    fun theLayoutsIdsAreTheOnesRJavaGives() {
        val res = Host.app.resources
        assertEquals(R.layout.octopus_text, res.getIdentifier("octopus_text", "layout", Host.app.packageName))
        assertEquals(R.id.octopusBox, res.getIdentifier("octopusBox", "id", Host.app.packageName))
        assertEquals(R.font.nunito_black, res.getIdentifier("nunito_black", "font", Host.app.packageName))
        assertEquals(com.pelmelix.sbadventures.R.mipmap.app_icon_round, res.getIdentifier("app_icon_round", "mipmap", Host.app.packageName))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bitmapTextDrawsWithAFontOfRFont() {
        // The font resource has to resolve before bitmap text can be drawn with it.
        assertNotNull(Host.app.fontResourceTypeface("nunito_black"))
        Seen.content = { c, _, _ -> OctopusBitmapText("12:30", OctopusBitmapFont("nunito_black", 20.sp), Size(0, 0), Color.White, c) }
        val image = show().findViewById<ImageView>(R.id.imageView)!!
        // A width above 5 px means glyphs were actually drawn into the bitmap.
        assertTrue((image.drawable as android.graphics.drawable.BitmapDrawable).bitmap.width > 5)
    }

    @Test
    fun aTreeAppliesWithItsIdsChildrenAndModifiers() {
        Seen.content = { c, _, _ ->
            OctopusCenterBox(c).fillMaxSize()
                .child(OctopusCenterColumn(c).child(OctopusText(c).text("one").alpha(0.5f))
                    .child(EmptyOctopus())
                    .child(OctopusBoldText(c).text("two").visibility(VisibilityOctopus.Gone)))
                .child(OctopusCropImage(c).bitmap(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)).offset(y = 3.dp, x = 0.dp))
                .child(OctopusProgressIndicator(c).size(10.dp))
        }
        val root = show() as ViewGroup
        val box = root.findViewById<ViewGroup>(R.id.octopusBox)!!
        // Three views: the column, the cropped image and the progress bar.
        assertEquals(3, box.childCount)

        val column = box.getChildAt(0) as LinearLayout
        assertEquals(R.id.octopusColumn, column.id)
        // Three children were added but only two views exist, so EmptyOctopus adds none.
        assertEquals(2, column.childCount)
        val one = column.getChildAt(0) as TextView
        assertEquals("one" to 0.5f, one.text.toString() to one.alpha)
        // The second view is the bold text, still present in the layout but GONE.
        assertEquals(View.GONE, column.getChildAt(1).visibility)

        val image = box.getChildAt(1) as ImageView
        assertEquals(4, (image.drawable as android.graphics.drawable.BitmapDrawable).bitmap.width)
        // offset(y = 3.dp) becomes a translationY in pixels: 3 × density, for example 6 at density
        // 2.
        assertEquals(3 * Host.app.resources.displayMetrics.density, image.translationY)
        assertTrue(box.getChildAt(2) is ProgressBar)
    }

    @Test
    fun boldTextRendersInsideABox() {
        Seen.content = { c, _, _ -> OctopusTopRightBox(c).child(OctopusBoldText(c).text("bold").background(Color.Red)) }
        val text = show().findViewById<TextView>(R.id.textView)!!
        assertEquals("bold", text.text.toString())
    }

    @Test
    fun theStoredTreeFindsItsViewsById() {
        show()
        // The tree stored by the earlier update is read back without rendering; view returns the
        // node with id "label", typed as OctopusText.
        val label = TestWidget().views()!!.sceneGraph().view<OctopusText>("label")
        assertEquals(R.layout.octopus_text, label!!.octLayoutId)
        // view and octopus both return the same node instance for the same id.
        assertSame(label, TestWidget().views()!!.sceneGraph().octopus("label"))
    }

    @Test
    fun aFailingPushShowsTheFallback() {
        // Setting text on the box's id is something the box view cannot take, so applying the push
        // fails and the fallback layout is shown instead.
        Seen.content = { c, _, _ -> OctopusCenterBox(c).also { it.setTextViewText(R.id.octopusBox, "a box is no text") } }
        val view = show()
        assertEquals("fallback", view.findViewById<TextView>(R.id.textView)!!.text.toString())
    }
}
