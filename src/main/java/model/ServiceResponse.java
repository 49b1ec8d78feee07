package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The transport server's reply to a posted document.
 */
public class ServiceResponse {
    private final int retryCount;

    public ServiceResponse(JSONObject json) throws JSONException {
        this.retryCount = json.getInt("retryCount");
    }

    public int getRetryCount() {
        return retryCount;
    }
}
