// Stand-in for the Tasks API's Task: the other stand-ins complete it with setResult or setException,
// and its listeners run on the main thread once it completes, never inside the call.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public TResult getResult() {
        if (!isSuccessful()) throw new IllegalStateException("The task did not succeed", exception);
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listeners.add(listener);
        if (complete) dispatch();
        return this;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    public void setResult(TResult result) {
        this.result = result;
        complete = true;
        dispatch();
    }

    public void setException(Exception exception) {
        this.exception = exception;
        complete = true;
        dispatch();
    }

    private void dispatch() {
        List<OnCompleteListener<TResult>> pending = new ArrayList<>(listeners);
        listeners.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnCompleteListener<TResult> listener : pending) listener.onComplete(this);
        });
    }
}
