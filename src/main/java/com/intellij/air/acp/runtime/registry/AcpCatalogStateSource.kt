/*
 * Marks whether catalog state is unread, decoded from a channel, or kept after the channel is
 * lost.
 */
package com.intellij.air.acp.runtime.registry

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal enum class AcpCatalogStateSource {
  NOT_READ,
  CHANNEL,
  WITHOUT_CHANNEL,
}
