/*
 * Captures an outline node's displayed fields without its target, so two presentations compare
 * equal by value.
 */
package com.intellij.air.thread.view.outline

import javax.swing.Icon

internal data class AgentThreadViewThreadOutlineNodePresentationFingerprint(
  @JvmField val title: String,
  @JvmField val timestamp: String?,
  @JvmField val location: String?,
  @JvmField val tooltip: String?,
  @JvmField val icon: Icon?,
  @JvmField val label: String?,
  @JvmField val offActivePath: Boolean,
)
