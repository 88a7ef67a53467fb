/*
 * Models rows of a thread outline as a sealed type with two variants. A Status row has no target,
 * timestamp or label and shows its status as both location and tooltip. An Item row always carries
 * a non-null target, and its optional label and off-active-path flag change how it is rendered.
 */
package com.intellij.air.thread.view.outline

import javax.swing.Icon

internal sealed interface AgentThreadViewThreadOutlineNode {
  val title: String
  val timestamp: String?
  val location: String?
  val tooltip: String?
  val icon: Icon?
  val target: AgentThreadViewThreadOutlineTarget?
  val label: String?
  val offActivePath: Boolean

  /**
   * Because target is null here, a descriptor for a Status node expands on double-click.
   */
  data class Status(
    override val title: String,
    @JvmField val status: String?,
    override val icon: Icon?,
  ) : AgentThreadViewThreadOutlineNode {
    override val timestamp: String?
      get() = null
    override val location: String?
      get() = status
    override val tooltip: String?
      get() = status
    override val target: AgentThreadViewThreadOutlineTarget?
      get() = null
    override val label: String?
      get() = null
    override val offActivePath: Boolean
      get() = false
  }

  /**
   * The target is non-null, so double-click does not expand an Item row; offActivePath defaults to
   * false and, when true, greys the title.
   */
  data class Item(
    override val title: String,
    override val timestamp: String?,
    override val location: String?,
    override val tooltip: String?,
    override val icon: Icon?,
    override val target: AgentThreadViewThreadOutlineTarget,
    override val label: String? = null,
    override val offActivePath: Boolean = false,
  ) : AgentThreadViewThreadOutlineNode
}
