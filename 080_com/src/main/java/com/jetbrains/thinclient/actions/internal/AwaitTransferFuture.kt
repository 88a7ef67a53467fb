/*
 * Suspends a coroutine until the held future completes, without blocking a thread; await rethrows
 * the future's failure.
 */
package com.jetbrains.thinclient.actions.internal

import java.util.concurrent.CompletableFuture

import kotlinx.coroutines.future.await

internal class AwaitTransferFuture(private val future: CompletableFuture<Unit>) {
  suspend fun awaitFuture() = future.await()
}
