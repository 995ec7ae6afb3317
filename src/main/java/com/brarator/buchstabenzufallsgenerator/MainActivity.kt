package com.brarator.buchstabenzufallsgenerator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

class MainActivity : AppCompatActivity() {

    /**
     * Held in the companion, so this state is shared by every MainActivity instance and outlives
     * recreation of the activity within the process.
     */
    companion object {
        var buchstabenListe: MutableList<String> = mutableListOf()
        var runde = 1
        var eingabeCountdown = 3
        var countdown = 3
        private var countdownJob: Job? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Load data from Start
        ladeDaten()


        val textViewRest = findViewById<TextView>(R.id.restBuchstaben)
        // Convert the MutableList<String> to a single String and set it to the TextView
        textViewRest.text = buchstabenListe.joinToString(",")
    }

    override fun onDestroy() {
        countdownJob?.cancel()
        super.onDestroy()
    }


    fun ladeDaten() {
        val sharedPreferences = getSharedPreferences("meineEinstellungen", Context.MODE_PRIVATE)
        val strBuchstaben = sharedPreferences.getString("buchstaben", "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toString()
        val zeit = sharedPreferences.getInt("zeit", 30) // Default value if not found

        // Using the global buchstabenListe and eingabeCountdown
        buchstabenListe.clear() // Clear the list first
        // Each character becomes one entry, so "ABC" gives [A, B, C]. Commas or spaces typed in
        // the input become entries too, and repeated letters stay as separate entries.
        buchstabenListe = strBuchstaben.map { it.toString() }.toMutableList()
        eingabeCountdown = zeit
        countdown = zeit
        runde = 1

        println("#########1111###" + strBuchstaben)
        println("#########222222###" + buchstabenListe) // Print the loaded data (for debugging)
    }

    fun clickWeiter(view: View) {
        if (countdownJob?.isActive == true) return // ignores a tap during the countdown
        val textViewBuchstabe = findViewById<TextView>(R.id.buchstabe)
        val textViewRunde = findViewById<TextView>(R.id.runde)
        val textViewRest = findViewById<TextView>(R.id.restBuchstaben)



        // Each tick shows the remaining count and calls itself again after 1 s. With countdown 3
        // the display reads 3, 2, 1, and the fourth call, about 3 s later, draws the letter.
        if (countdown > 0) {
            textViewBuchstabe.text = countdown.toString()

            countdownJob = CoroutineScope(Dispatchers.Main).launch {
                delay(1000) // Wait for 1 second
                countdownJob = null
                clickWeiter(view) // Call this function again for the next tick
            }
            countdown--
        } else if (buchstabenListe.isNotEmpty()) {


            // 1. Auswahl eines zufälligen Buchstabens
            val zufallsIndex = Random.nextInt(buchstabenListe.size)
            // removeAt means each entry is drawn at most once per loaded list. The isNotEmpty
            // check keeps nextInt's bound above zero.
            val zufallsBuchstabe = buchstabenListe.removeAt(zufallsIndex)

            println("Zufällig ausgewählter Buchstabe: $zufallsBuchstabe")
            println("Aktualisierte Liste: " + buchstabenListe.joinToString(", "))

            textViewBuchstabe.text = zufallsBuchstabe
            textViewRest.text = buchstabenListe.joinToString(",")
            textViewRunde.text = "Round $runde"

            // Resetting the countdown makes the next click start a fresh countdown of
            // eingabeCountdown seconds.
            runde++
            countdown = eingabeCountdown
        } else {
            // Create an Intent to go to the Start Activity
            val intent = Intent(this, Start::class.java)
            // Reached on the click after the last letter is drawn.
            startActivity(intent)
        }
    }
}
