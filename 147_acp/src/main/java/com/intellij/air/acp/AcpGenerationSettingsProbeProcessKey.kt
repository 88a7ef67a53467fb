/*
 * Key whose generated equality and hashing compare all three fields.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

data class AcpGenerationSettingsProbeProcessKey(
  @JvmField val agentFullId: String,
  @JvmField val startConfig: StartConfigIdentity,
  @JvmField val eelIdentity: String,
)
