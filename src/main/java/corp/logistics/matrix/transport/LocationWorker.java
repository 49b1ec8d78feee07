package corp.logistics.matrix.transport;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.scanner.ServiceClient;

import model.ServiceResponse;

import org.json.JSONObject;

/**
 * Sends the "doc" input to the server using the URL and credentials held by TransportApplication.
 */
public final class LocationWorker extends Worker {
    @Override
    public Result doWork() {
        try {
            String doc = getInputData().getString("doc");
            TransportApplication requireInstance = TransportApplication.Companion.requireInstance();
            // Retries when the response reports a retry count above 1, and on any exception, such
            // as a missing application instance or unparsable JSON. In every other case the work
            // succeeds.
            if (new ServiceResponse(new JSONObject(ServiceClient.send(getApplicationContext(), requireInstance.getUrl(), doc, requireInstance.getUserName(), requireInstance.getPassword(), false))).getRetryCount() > 1) {
                Result retry = Result.retry();
                Intrinsics.checkNotNullExpressionValue(retry, "retry()");
                return retry;
            }
            Result success = Result.success();
            Intrinsics.checkNotNullExpressionValue(success, "success()");
            return success;
        } catch (Exception e) {
            Result retry2 = Result.retry();
            Intrinsics.checkNotNullExpressionValue(retry2, "retry()");
            return retry2;
        }
    }

    public LocationWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }
}
