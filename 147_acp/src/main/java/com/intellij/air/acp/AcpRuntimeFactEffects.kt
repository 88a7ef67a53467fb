/*
 * Groups a runtime fact's durable derived effects, transient runtime effects and side-effect
 * hints; each field defaults to a freshly constructed instance.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

data class AcpRuntimeFactEffects(
  @JvmField val durableDerived: AcpDurableFactEffects = AcpDurableFactEffects(),
  @JvmField val transientRuntime: AcpTransientRuntimeEffects = AcpTransientRuntimeEffects(),
  @JvmField val sideEffectHints: AcpRuntimeSideEffectHints = AcpRuntimeSideEffectHints(),
)
