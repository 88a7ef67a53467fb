/*
 * Base type for popup rows: only text is required, and the other properties default to null or
 * false unless a subclass overrides them.
 */
package com.intellij.air.frontend.prompt.ui

import javax.swing.Icon

internal sealed class AgentPromptAddContextRow {
  abstract val text: String
  open val secondaryText: String? get() = null
  open val icon: Icon? get() = null
  open val hasSubItems: Boolean get() = false
  open val separatorAbove: String? get() = null
}
