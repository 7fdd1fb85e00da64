/*
 * Adds RxJava helpers: += for composites, subscribe variants that send any error on to the main
 * thread, and pairing of the latest values of two streams.
 */
package com.vanniktech.rx

import android.os.Handler
import android.os.Looper
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
  add(disposable)
}

// Rethrown on the main thread, past RxJava's error handler, so that an error is never swallowed.
private fun rethrow(throwable: Throwable) {
  // The throw happens later, in its own main-looper message, outside the stream that failed.
  Handler(Looper.getMainLooper()).post { throw throwable }
}

fun <T : Any> Observable<T>.subscribeThrowing(onNext: (T) -> Unit): Disposable = subscribe({ onNext(it) }, { rethrow(it) })

fun <T : Any> Single<T>.subscribeThrowing(onSuccess: (T) -> Unit): Disposable = subscribe({ onSuccess(it) }, { rethrow(it) })

fun <T : Any> Maybe<T>.subscribeThrowing(onSuccess: (T) -> Unit): Disposable = subscribe({ onSuccess(it) }, { rethrow(it) })

fun Completable.subscribeThrowing(onComplete: () -> Unit): Disposable = subscribe({ onComplete() }, { rethrow(it) })

/**
 * Emits nothing until both streams have emitted. After that, each new value from either stream is
 * paired with the other's latest.
 */
fun <A : Any, B : Any> combineWith(first: Observable<A>, second: Observable<B>): Observable<Pair<A, B>> =
  Observable.combineLatest(first, second, BiFunction { a, b -> a to b })
