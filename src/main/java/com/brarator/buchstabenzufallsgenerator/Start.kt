/*
 * Shows a settings screen for the letter list and the countdown time, both kept in the private
 * preferences file "meineEinstellungen" under the keys that MainActivity reads. On open, the
 * fields are filled from the stored values. Confirming writes them back and then starts
 * MainActivity.
 */
package com.brarator.buchstabenzufallsgenerator

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

class Start : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        ladeDaten()
    }

    fun onRateAppClick(view: View) {
        val appPackageName = packageName // getPackageName() from Context or Activity object
        try {
            // Tries the store app's market scheme first and falls back to the web page only when
            // no activity can handle that link.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    // Weiter clicked, so navigates to MainActivity
    fun clickWeiter(view: View) {
        // Saved exactly as typed, and MainActivity turns each character into one entry, so "A,B"
        // gives the three entries A, the comma and B.
        val strBuchstabenListe = findViewById<EditText>(R.id.eingabeBuchstaben).text.toString()
        // Stays on this screen while the field holds no whole number.
        val zeit = findViewById<EditText>(R.id.eingabeZeit).text.toString().toIntOrNull() ?: return

        // This must run before startActivity so that MainActivity's onCreate loads the new values.
        speichern(strBuchstabenListe, zeit)

        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }


    fun ladeDaten() {
        val sharedPreferences = getSharedPreferences("meineEinstellungen", Context.MODE_PRIVATE)
        val strBuchstabenListe = sharedPreferences.getString("buchstaben", "ABCDEFGHIJKLMNOPQRSTUVWXYZ")
        // These defaults apply only until speichern has stored values.
        val zeit = sharedPreferences.getInt("zeit", 3)

        val editTextBuchstabenListe = findViewById<EditText>(R.id.eingabeBuchstaben)
        val editTextZeit = findViewById<EditText>(R.id.eingabeZeit)
        editTextBuchstabenListe.setText(strBuchstabenListe)
        editTextZeit.setText(zeit.toString())

    }

    fun speichern(buchstaben: String, zeit: Int) {
        val sharedPreferences = getSharedPreferences("meineEinstellungen", Context.MODE_PRIVATE)

        val editor = sharedPreferences.edit()
        editor.putString("buchstaben", buchstaben)
        editor.putInt("zeit", zeit)
        // commit writes synchronously, so the values are stored before clickWeiter starts
        // MainActivity.
        editor.commit()
    }

}
