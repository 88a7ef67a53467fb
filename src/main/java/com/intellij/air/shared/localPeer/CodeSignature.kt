package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

/**
 * Code-signing identity of a local peer.
 */
@ApiStatus.Internal
data class CodeSignature(val signingId: String, val teamId: String?)
