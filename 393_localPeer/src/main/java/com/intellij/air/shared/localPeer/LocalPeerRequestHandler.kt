package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

/**
 * Answers requests arriving at a [LocalPeerSocket].
 */
@ApiStatus.Internal
fun interface LocalPeerRequestHandler {
  /** The reply the waiting peer receives. */
  suspend fun handle(request: LocalPeerRequest): String
}
