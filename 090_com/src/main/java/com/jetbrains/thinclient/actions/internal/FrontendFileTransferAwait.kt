package com.jetbrains.thinclient.actions.internal

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await

internal class FrontendFileTransferAwait(private val future: CompletableFuture<Unit>) {
    suspend fun invokeSuspend() {
        // Returns at once while consent scopes are present
        if (FileTransferSimulationActionPerformed.consentScopes() != null) return
        future.await()
    }
}
