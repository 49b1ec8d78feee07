/*
 * Lets Gson store byte arrays as Base64 text. serialize hands the bytes to encode, which encodes
 * them with Android's DEFAULT flags into a JSON string primitive. deserialize reads the element
 * back as a string and decodes it with the same flags, so the two directions round-trip.
 */
package app.scanner;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import android.util.Base64;

import java.lang.reflect.Type;

public class Base64Codec implements JsonSerializer<byte[]>, JsonDeserializer<byte[]>{
    @Override
    public JsonElement serialize(byte[] o, Type type, JsonSerializationContext jsonSerializationContext) {
        return encode(o, type, jsonSerializationContext);
    }

    @Override
    public byte[] deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Any element Gson can read as a string is decoded here, and text that is not valid Base64
        // makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(jsonElement.getAsString(), Base64.DEFAULT);
    }

    public JsonElement encode(byte[] src, Type typeOfSrc, JsonSerializationContext context){
        // DEFAULT wraps long output with line breaks, so large arrays give multi-line strings,
        // which decode in deserialize accepts.
        return new JsonPrimitive(Base64.encodeToString(src, Base64.DEFAULT));
    }

}
