package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Stand-in for the lifecycle binding library, which no registry serves: calls the observer back on
 * the main thread, unless the bound lifecycle owner is destroyed by then.
 */
public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(Observer<? super T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        // Always delivers on the main thread and only drops calls after destroy, never disposing
        // the upstream; the library's to() keeps the upstream's thread and disposes on destroy.
        upstream.observeOn(Schedulers.from(main::post)).subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                observer.onSubscribe(disposable);
            }

            @Override
            public void onNext(T value) {
                if (active()) {
                    observer.onNext(value);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (active()) {
                    observer.onError(throwable);
                }
            }

            @Override
            public void onComplete() {
                if (active()) {
                    observer.onComplete();
                }
            }
        });
    }

    private boolean active() {
        return owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
