/*
 * Holds helpers shared with MainActivityTest and tests the Start activity under Robolectric. click
 * and text read the view tree as a user sees it. prefs opens the preferences file the activities
 * use, so tests can seed and check the saved letters and seconds. The tests cover the launcher
 * defaults, saving on Start, and the rate button's choice between a market link and a web page.
 */
package com.brarator.buchstabenzufallsgenerator

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Clicks the button that carries [word], as a user would. */
fun Activity.click(word: String) {
    val found = ArrayList<View>()
    // Matches views whose text contains word; single throws unless exactly one of them is a
    // Button, so an ambiguous or missing label fails the test.
    window.decorView.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT)
    found.single { it is Button }.performClick()
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * The file name and mode must be the ones the activities use, or seeded values would not reach
 * them.
 */
fun prefs(): android.content.SharedPreferences =
    RuntimeEnvironment.getApplication().getSharedPreferences("meineEinstellungen", Context.MODE_PRIVATE)

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launcherOpensStartWithSavedOrDefaultLettersAndSeconds() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(Start::class.java.name, launcher.component!!.className)
        var start = Robolectric.buildActivity(Start::class.java, launcher).setup().get()
        // A fresh test app has no saved values, so the fields show the defaults.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", start.text(R.id.eingabeBuchstaben))
        assertEquals("3", start.text(R.id.eingabeZeit))

        prefs().edit().putString("buchstaben", "XYZ").putInt("zeit", 2).commit()
        start = Robolectric.buildActivity(Start::class.java, launcher).setup().get()
        assertEquals("XYZ", start.text(R.id.eingabeBuchstaben))
        assertEquals("2", start.text(R.id.eingabeZeit))
    }

    @Test
    fun startSavesBothFieldsAndOpensMainActivity() {
        val start = Robolectric.buildActivity(Start::class.java).setup().get()
        start.findViewById<EditText>(R.id.eingabeZeit).setText("")
        start.click("Start")
        // With the time field empty, Start opens nothing.
        assertEquals(null, shadowOf(start).nextStartedActivity)
        start.findViewById<EditText>(R.id.eingabeBuchstaben).setText("QW")
        start.findViewById<EditText>(R.id.eingabeZeit).setText("2")
        start.click("Start")
        assertEquals("QW", prefs().getString("buchstaben", null))
        assertEquals(2, prefs().getInt("zeit", 0))
        assertEquals(MainActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
    }

    @Test
    fun rateOpensTheStoreAppOrElseItsWebPage() {
        // Makes startActivity throw for intents that no activity resolves, so the store fallback
        // path can be tested.
        shadowOf(app).checkActivities(true)
        val start = Robolectric.buildActivity(Start::class.java).setup().get()
        val store = ComponentName("store", "store.Details")
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        // Filters accumulate on one component: the first pass resolves only https, so the web page
        // opens; the second pass adds market, and the market link is chosen.
        for (scheme in listOf("https", "market")) {
            shadowOf(app.packageManager).addIntentFilterForActivity(
                store, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme) })
            start.click("Rate app")
            val opened = shadowOf(start).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            val page = if (scheme == "market") "market://" else "https://play.google.com/store/apps/"
            assertEquals(page + "details?id=com.brarator.buchstabenzufallsgenerator", opened.dataString)
        }
    }
}
