/*
 * Mutable holder for a parsed rollout head, null until one is set.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import kotlin.jvm.JvmField

private class DiscoveryHeadParseState {
  @JvmField
  var head: ParsedRolloutHead? = null
}
