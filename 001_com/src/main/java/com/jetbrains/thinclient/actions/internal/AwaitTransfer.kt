/*
 * Suspends the caller until the transfer future completes, rethrowing any failure it holds.
 */
package com.jetbrains.thinclient.actions.internal

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await

internal suspend fun awaitTransfer(future: CompletableFuture<Unit>) {
    future.await()
}
