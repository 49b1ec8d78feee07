/*
 * Checks under Robolectric that converter() works without initialize and turns a byte array into a
 * quoted Base64 string and back to equal bytes.
 */
package app.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void converterWritesAndReadsBytesAsBase64() {
        String json = JsonUtils.Companion.converter().toJson(new byte[] {1, 2, 3});
        // The expected string ends in an escaped newline, which the codec's encoding adds.
        assertEquals("\"AQID\\n\"", json);
        assertArrayEquals(new byte[] {1, 2, 3}, JsonUtils.Companion.converter().fromJson(json, byte[].class));
    }
}
