/*
 * Opens the home screen against the StubServerTest server and checks what it loads. The first
 * seeded folder becomes FolderProvider's current folder and supplies the activity title, and a
 * user contact is set. The menu's calculator and quick pricer entries start their activities, and
 * the calculator receives the folder's price.
 */
package io.pridevia.pridevia.home

import io.pridevia.homescout.R
import io.pridevia.pridevia.StubServerTest
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.presentation.activities.MainActivity
import io.pridevia.pridevia.presentation.activities.calculator.CalculatorActivity
import io.pridevia.pridevia.presentation.activities.quick_pricer.QuickPricerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainActivityTest : StubServerTest() {

    @Test
    fun homeShowsTheCurrentFolderFromTheServer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The folder arrives from the server asynchronously, and the title is read only after at
        // least two fragments are attached.
        waitFor { FolderProvider.currentFolder() != null && activity.supportFragmentManager.fragments.size >= 2 }
        val seeded = server.state().getAsJsonArray("folders")[0].asJsonObject
        assertEquals(seeded["id"].asString, FolderProvider.currentFolder()!!.id())
        assertEquals(seeded["name"].asString, activity.title)
        assertTrue(FolderProvider.getCurrentUserContact() != null)
    }

    @Test
    fun theMenuOpensTheCalculatorWithTheFolderPriceAndTheQuickPricer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { FolderProvider.currentFolder() != null }
        shadowOf(activity).clickMenuItem(R.id.action_calculator)
        val calculator = shadowOf(activity).nextStartedActivity
        assertEquals(CalculatorActivity::class.java.name, calculator.component!!.className)
        // The calculator gets the current folder's price as a float extra; with no extra,
        // getFloatExtra returns the 0f default and the check fails.
        assertEquals(400000f, calculator.getFloatExtra("EXTRA_INPUT_VALUE", 0f))
        shadowOf(activity).clickMenuItem(R.id.action_quick_pricer)
        assertEquals(QuickPricerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
