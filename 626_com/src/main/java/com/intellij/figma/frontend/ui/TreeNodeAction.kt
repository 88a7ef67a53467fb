package com.intellij.figma.frontend.ui

import com.intellij.figma.model.shared.FigmaNodeDescriptor
import com.intellij.openapi.util.NlsContexts
import javax.swing.Icon

/**
 * Custom node action with an [icon], an optional [tooltip] and a [perform] callback.
 * The [isEnabled] predicate is a function, so the enabled state can change over time.
 */
internal class TreeNodeAction(
  val icon: Icon,
  @NlsContexts.Tooltip val tooltip: String?,
  val perform: (FigmaNodeDescriptor) -> Unit,
  val isEnabled: () -> Boolean = { true },
  /** Optional tooltip title for when the action is disabled. */
  @NlsContexts.Tooltip val disabledTitle: String? = null,
  /** Optional tooltip description for when the action is disabled. */
  @NlsContexts.Tooltip val disabledDescription: String? = null,
)
