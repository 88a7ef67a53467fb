/*
 * Maps each ACP work request variant to a fixed snake_case label for debug output.
 */
package com.intellij.air.acp

internal val AcpWorkRequest.debugKind: String
  get() = when (this) {
    is AcpWorkRequest.InitialPrompt -> "initial_prompt"
    is AcpWorkRequest.UserPrompt -> "user_prompt"
    is AcpWorkRequest.Authenticate -> "authenticate"
    is AcpWorkRequest.ImportSession -> "import_session"
    is AcpWorkRequest.Rehydrate -> "rehydrate"
    // Matched by equality, not by type like the others.
    AcpWorkRequest.PeerAuthentication -> "peer_auth"
  }
