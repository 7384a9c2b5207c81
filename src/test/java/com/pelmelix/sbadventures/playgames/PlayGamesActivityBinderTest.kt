/*
 * Checks PlayGamesActivityBinder under Robolectric. Binding a null activity returns false. An
 * activity built through Robolectric's full lifecycle is stored as the bound activity of the
 * object zzf.zza returns for its application. The last test checks that the built string resources
 * resolve through the ids of R.
 */
package com.pelmelix.sbadventures.playgames

import android.app.Activity
import com.google.android.gms.games.internal.zzf
import com.pelmelix.sbadventures.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayGamesActivityBinderTest {
    @Test
    fun nullActivityIsNotBound() {
        assertFalse(PlayGamesActivityBinder.bind(null))
    }

    @Test
    fun activityIsBoundToTheTracker() {
        // setup() drives the activity through create, start and resume before it is bound.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(PlayGamesActivityBinder.bind(activity))
        // assertSame checks identity, so the bound activity is this exact instance.
        assertSame(activity, zzf.zza(activity.application).boundActivity)
    }

    @Test
    fun builtResourcesLoadWithTheIdsOfR() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("Adventures", app.getString(R.string.app_name))
    }
}
