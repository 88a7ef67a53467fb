/*
 * Wraps a CompletableFuture so a coroutine can wait for it by calling the instance.
 */
package com.jetbrains.thinclient.actions.internal

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await

private class LaunchTransferFuture(
    private val future: CompletableFuture<Unit>
) {
    /**
     * await suspends without blocking a thread and rethrows the future's exception if it fails.
     */
    suspend operator fun invoke() = future.await()
}
