package corp.logistics.matrix.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.scanner.AndroidApplication
import app.scanner.NetworkFragment
import app.scanner.NetworkMonitor
import app.scanner.R
import app.scanner.Utils
import model.KeepAliveResponse

/**
 * Acts as the NetworkMonitor callback for one NetworkFragment and runs a connectivity check in
 * steps, adding one line per reply to the result label.
 */
class ConnectionTestActivity : AppCompatActivity(), NetworkMonitor {

    private lateinit var networkFragment: NetworkFragment
    private var rawResult = false
    /**
     * True from loadUrl until onDisconnected; onBackPressed reads it to decide between cancelling
     * the request and leaving the screen.
     */
    private var loading = false
    private var testUrl = ""
    /**
     * Serves as the prefix of each result line and as the key for the next step, so its values
     * must match the literals compared in onMessage exactly.
     */
    private var currentStep = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connection_test)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The `!!` throws if the "testUrl" extra is absent, so the activity cannot start without
        // it.
        testUrl = intent.getStringExtra("testUrl")!!
        val url = "https://www.google.com"
        // The fragment is created once here, and every later step reuses it through loadUrl.
        networkFragment = NetworkFragment.create(supportFragmentManager, url)
        findViewById<Button>(R.id.btnTest).setOnClickListener {
            // Clearing the label is needed because onMessage appends to whatever text the label
            // already holds.
            findViewById<TextView>(R.id.lblResult).text = ""
            currentStep = "Google:"
            // Each new run starts in formatted mode until onProgressUpdate reports the default
            // state.
            rawResult = false
            loadUrl(url)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onProgressUpdate(state: Int, percent: Int) {
        // A state equal to the default state's code makes onMessage show the next reply as-is
        // instead of "OK" or the parsed server date.
        rawResult = state == NetworkMonitor.NetworkStates.defaultState.code()
    }

    override fun onMessage(result: String) {
        try {
            // Earlier lines accumulate this way; for example, before the Matrix reply the label
            // holds "Google: OK\nStore: OK\n".
            var response = findViewById<TextView>(R.id.lblResult).text.toString()
            response += currentStep + " " +
                if(rawResult)
                    result
                else
                    if(currentStep == "Matrix:")
                        parseServerResponse(result)
                    else
                        "OK"
            response += "\n"
            findViewById<TextView>(R.id.lblResult).text = response
            // Each finished step starts the next one: Google, then Store, then Matrix
            if(currentStep == "Google:") {
                currentStep = "Store:"
                loadUrl("https://deployment.example")
            } else if(currentStep == "Store:") {
                currentStep = "Matrix:"
                loadUrl(testUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // HTML replies are rendered in the WebView rather than printed as text.
            val message = if (result.contains("html")) {
                findViewById<WebView>(R.id.webError).visibility = View.VISIBLE
                findViewById<WebView>(R.id.webError).loadData(result, "text/html", "utf-8")
                "Connection Failed"
            } else {
                "Connection Failed\n" + result + "\n\nException Message:\n" + e.message
            }
            findViewById<TextView>(R.id.lblResult).text = message
            AndroidApplication.getInstance().getScanner()?.pause()
        }
    }

    override fun onDisconnected() {
        loading = false
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
    }

    override fun getNetworkInfo(): NetworkInfo? {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        return connectivityManager.activeNetworkInfo
    }

    private fun loadUrl(testUrl: String) {
        loading = true
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // This hides an error page left from an earlier failed step before the new request.
        findViewById<WebView>(R.id.webError).visibility = View.INVISIBLE
        networkFragment.setCallback(this)
        networkFragment.loadUrl(testUrl)
    }

    override fun onBackPressed() {
        // loading turns false only in onDisconnected, so back presses cancel the request until
        // that callback arrives.
        if (loading) {
            networkFragment.cancel()
        } else {
            super.onBackPressed()
        }
    }

    private fun parseServerResponse(response: String): String {
        // If the JSON is malformed, Gson throws, and the exception is handled by the catch block
        // in onMessage.
        val serverResponse = Utils.gson.fromJson(response, KeepAliveResponse::class.java)

        return buildString {
            append("Acme Server Date/UTC Time: ")
            append(serverResponse.utcDateFormat)
        }
    }
}
