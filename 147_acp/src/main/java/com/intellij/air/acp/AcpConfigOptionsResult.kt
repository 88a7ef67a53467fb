/*
 * Pairs the canonical append result with its prompt-settings check.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

internal data class AcpConfigOptionsResult(
  override val append: AcpCanonicalAppendResult,
  @JvmField val promptSettings: AcpPromptSettingsCheck,
) : AcpRuntimeFactResult
