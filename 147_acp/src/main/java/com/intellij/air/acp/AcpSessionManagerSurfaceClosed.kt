/*
 * Suspends the caller until the given deferred signal is completed.
 */
package com.intellij.air.acp

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitSurfaceClosed(done: CompletableDeferred<Unit>) {
    done.await()
}
