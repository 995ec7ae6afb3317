/*
 * Drives MainActivity under Robolectric with the main looper paused, so countdown seconds pass
 * only through idleFor. Each test seeds the saved letters and a time of 2 before building the
 * activity. It then plays rounds through the Next button and reads the shown letter, the remaining
 * letters and the round label.
 */
package com.brarator.buchstabenzufallsgenerator

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * commit writes synchronously, so the values are stored before setup creates the activity that
     * reads them.
     */
    private fun open(letters: String): MainActivity {
        prefs().edit().putString("buchstaben", letters).putInt("zeit", 2).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Clicks Next twice, sees 2 and 1 a second apart, and returns what shows a second later. */
    private fun MainActivity.round(): String {
        repeat(2) { click("Next") }
        for (shown in listOf("2", "1")) {
            assertEquals(shown, text(R.id.buchstabe))
            // Advances the paused looper by one second, which releases the next countdown step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        return text(R.id.buchstabe)
    }

    @Test
    fun opensWithTheSavedLettersAsTheRest() {
        assertEquals("Q,W,E", open("QWE").text(R.id.restBuchstaben))
    }

    @Test
    fun nextDrawsEachLetterOnceAfterItsCountdownThenOpensStart() {
        val main = open("QW")
        val first = main.round()
        // The letter not drawn is the rest; for example, drawing Q from QW leaves W.
        assertEquals(if (first == "Q") "W" else "Q", main.text(R.id.restBuchstaben))
        assertEquals("Round 1", main.text(R.id.runde))
        assertEquals(setOf("Q", "W"), setOf(first, main.round()))
        assertEquals("", main.text(R.id.restBuchstaben))
        assertEquals("Round 2", main.text(R.id.runde))
        main.round()
        assertEquals(Start::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val again = open("Q")
        assertEquals("Q", again.round())
        assertEquals("Round 1", again.text(R.id.runde))
    }
}
