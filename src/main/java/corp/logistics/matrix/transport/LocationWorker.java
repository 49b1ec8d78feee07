/*
 * A WorkManager job that posts the "doc" string from its input data to the application's stored
 * service url with the stored credentials. The server's JSON reply decides the outcome: a retry
 * count above 1 asks WorkManager to retry, and anything else succeeds. Any exception on the way
 * also requests a retry.
 */
package corp.logistics.matrix.transport;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.scanner.ServiceClient;

import model.ServiceResponse;

import org.json.JSONObject;

public final class LocationWorker extends Worker {
    @Override
    public Result doWork() {
        try {
            // If the input has no "doc" entry, getString returns null and that null is sent as it
            // is.
            String doc = getInputData().getString("doc");
            TransportApplication app = TransportApplication.Companion.requireInstance();
            // A retry count of 0 or 1 counts as success; only 2 or more triggers a retry.
            if (new ServiceResponse(new JSONObject(ServiceClient.send(getApplicationContext(), app.getUrl(), doc, app.getUserName(), app.getPassword(), false))).getRetryCount() > 1) {
                return Result.retry();
            }
            return Result.success();
        } catch (Exception e) {
            return Result.retry();
        }
    }

    public LocationWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }
}
