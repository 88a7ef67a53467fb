/*
 * Serializable signing ID and optional team ID, convertible into a CodeSignature.
 */
package com.intellij.air.shared.localPeer

import kotlinx.serialization.Serializable

@Serializable
internal class ChannelCodeSignature(
  val signingId: String,
  val teamId: String? = null
) {

  /**
   * A null teamId, the default, carries over unchanged.
   */
  fun toCodeSignature(): CodeSignature {
    return CodeSignature(signingId, teamId)
  }
}
