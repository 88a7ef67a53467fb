/*
 * Declares a registry that stores connection creators, filters them by transport type and suspends
 * while connecting.
 */
package com.intellij.platform.split.connection.creator.impl

import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.util.lifetime.Lifetime

interface ConnectorRegistry {
  fun addCreator(creator: ConnectionCreator)
  fun setCreators(creators: List<ConnectionCreator>)
  fun getCreatorsFor(transportType: TransportType): List<ConnectionCreator>
  /**
   * The result is nullable, so callers must handle a null ConnectionInfo.
   */
  suspend fun connect(lifetime: Lifetime): ConnectionInfo?
  fun getCreators(): List<ConnectionCreator>
}
