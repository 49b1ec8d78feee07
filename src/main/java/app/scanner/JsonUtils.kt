package app.scanner

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The one Gson setup of the app: byte arrays are written and read as Base64 through Base64Codec.
 */
class JsonUtils {
    companion object {
        private var gson: Gson? = null

        fun initialize(context: Context) {
            gson = create()
        }

        /**
         * Works whether initialize ran or not: tracking also runs where no activity called it.
         */
        fun converter(): Gson = gson ?: create().also { gson = it }

        private fun create(): Gson = GsonBuilder()
            .registerTypeAdapter(ByteArray::class.java, Base64Codec())
            .create()
    }
}
