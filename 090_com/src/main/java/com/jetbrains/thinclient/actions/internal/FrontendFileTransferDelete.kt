package com.jetbrains.thinclient.actions.internal

import java.io.File

internal class FrontendFileTransferDelete(private val file: File) {
  suspend fun invokeSuspend() {
    // Returns at once while consent scopes are present
    if (FileTransferSimulationActionPerformed.consentScopes() != null) return
    file.delete()
  }
}
