/*
 * Turns Android broadcast registration into an Observable that emits each received Intent.
 * Subscribing registers one receiver under every given filter, and disposing unregisters it, with
 * the filters' actions logged at both steps. A null context or filter array gives an Observable
 * that neither emits nor terminates.
 */
package com.xiaomi.aiasst.service.aicall.rx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Single;

public final class RxBroadcastReceiver {

    private static final String TAG = "RxBroadcastReceiver";

    private RxBroadcastReceiver() {
        throw new AssertionError("no instances");
    }

    public static Observable<Intent> create(final Context context,
                                            final IntentFilter... intentFilter) {
        // Registration runs per subscription, so each subscriber gets its own receiver.
        return Observable.create(emitter -> {
            if (context == null || intentFilter == null) {
                Log.w(TAG, "Context or intentFilter is null!");
                // Returns without onComplete or onError, so the subscriber simply waits with
                // nothing registered.
                return;
            }

            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts that arrive after disposal are dropped.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(intent);
                    }
                }
            };

            intentFiltersToString(intentFilter).subscribe(s -> Log.d(TAG, "register(): " + s));

            // The same receiver instance is registered for every filter, so the single
            // unregisterReceiver call on disposal removes all of them.
            for (IntentFilter filter : intentFilter) {
                context.registerReceiver(receiver, filter);
            }

            emitter.setCancellable(() -> {
                intentFiltersToString(intentFilter).subscribe(s -> Log.d(TAG, "unregister(): " + s));
                try {
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, e.toString());
                }
            });
        });
    }

    /**
     * Joins each filter's actions with ", " behind an "IntentFilter: " prefix, then joins the
     * filters the same way; filters with actions {a, b} and {c} give "IntentFilter: a, b,
     * IntentFilter: c". The inner blockingGet returns at once because range emits synchronously.
     */
    private static Single<String> intentFiltersToString(final IntentFilter... intentFilters) {
        return Observable.fromArray(intentFilters).map(intentFilter -> "IntentFilter: " +
                Observable.range(0, intentFilter.countActions()).map(intentFilter::getAction).reduce("",
                        (s, s2) -> s + (s.isEmpty() ? "" : ", ") + s2).blockingGet())
                .reduce("", (s, s2) -> s + (s.isEmpty() ? "" : ", ") + s2);
    }
}
