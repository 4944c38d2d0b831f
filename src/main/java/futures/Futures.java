package futures;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Static utility methods pertaining to the {@link Future} interface.
 *
 */
public abstract class Futures extends FutureBase {

    /**
     * Returns the result of the input {@code Future}, which must have already completed.
     */
    public static Object getDone(Future future) throws ExecutionException {
        // Callers must pass a future that is already done; the message carries the future itself
        // so a premature call can be traced.
        Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
        return FutureValues.getResult(future);
    }


    /**
     * Registers a listener on {@code future} so that {@code onSuccess} of {@code callback} is called
     * with the result of the given {@code Future} when it succeeds, and {@code onFailure} when it fails.
     *
     * <p>More specifically, we guarantee that {@code callback} will be run after {@code future} is
     * done.
     *
     */
    public static void addCallback(
            final ListenableFuture future,
            final FutureCallback callback,
            Executor executor) {
        Preconditions.checkNotNull(callback);
        future.addListener(new CallbackListener(future, callback), executor);
    }

    /**
     * Runs once the future completes and routes its outcome to exactly one of the callback's two
     * methods.
     */
    private static final class CallbackListener implements Runnable {
        final Future future;
        final FutureCallback callback;

        CallbackListener(Future future, FutureCallback callback) {
            this.future = future;
            this.callback = callback;
        }

        @Override
        public void run() {
            final Object value;
            try {
                // The listener fires only after completion, so the done requirement of getDone
                // holds here.
                value = getDone(future);
            } catch (ExecutionException e) {
                // Unwraps the execution failure so the callback sees the original cause, not the
                // wrapper.
                callback.onFailure(e.getCause());
                return;
            } catch (RuntimeException | Error e) {
                // Unchecked failures raised while reading the result are passed to onFailure
                // unchanged.
                callback.onFailure(e);
                return;
            }
            // Kept outside the try so an exception thrown by onSuccess is not reported again
            // through onFailure.
            callback.onSuccess(value);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).addValue(callback).toString();
        }
    }
}
