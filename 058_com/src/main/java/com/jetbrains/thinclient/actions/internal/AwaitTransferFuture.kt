/*
 * Suspends until the transfer future completes, rethrowing any exception it completed with.
 */
package com.jetbrains.thinclient.actions.internal

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await

suspend fun awaitTransferFuture(future: CompletableFuture<Unit>) = future.await()
