package io.pridevia.pridevia.home

import io.pridevia.pridevia.StubServerTest
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.presentation.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class MainActivityTest : StubServerTest() {

    @Test
    fun homeShowsTheCurrentFolderFromTheServer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { FolderProvider.currentFolder() != null && activity.supportFragmentManager.fragments.size >= 2 }
        val seeded = server.state().getAsJsonArray("folders")[0].asJsonObject
        assertEquals(seeded["id"].asString, FolderProvider.currentFolder()!!.id())
        assertEquals(seeded["name"].asString, activity.title)
        assertTrue(FolderProvider.getCurrentUserContact() != null)
    }
}
