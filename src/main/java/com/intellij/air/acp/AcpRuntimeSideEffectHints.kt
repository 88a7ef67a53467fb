/*
 * Flags that hint at follow-up work after a runtime fact; both default to false.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

data class AcpRuntimeSideEffectHints(
  @JvmField val refreshOpenEditors: Boolean = false,
  @JvmField val workingTreeMayHaveChanged: Boolean = false,
)
