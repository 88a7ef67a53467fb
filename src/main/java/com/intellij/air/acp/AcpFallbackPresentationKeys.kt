package com.intellij.air.acp

import kotlin.jvm.JvmField

/**
 * Property keys and fallback text used to present an ACP agent.
 */
data class AcpFallbackPresentationKeys(
  @JvmField val displayNameKey: String,
  @JvmField val displayNameFallback: String,
  @JvmField val newThreadLabelKey: String,
  @JvmField val cliMissingMessageKey: String,
)
