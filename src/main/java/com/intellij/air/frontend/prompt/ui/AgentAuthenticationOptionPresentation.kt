package com.intellij.air.frontend.prompt.ui

import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

/**
 * Icon and custom body presented by [RichAuthenticationGroup].
 *
 * @property icon Authentication method icon.
 * @property body Inline controls shown in the option body. Text descriptions are supplied by the row label.
 * @property accessibility Assistive text for the row and its background hit area.
 * @property selected Whether the shared selection surface is active.
 * @property enabled Whether the entire body and shared selection surface are enabled.
 * @property bodyActivation Decides whether normal body clicks select the option; false leaves the body available for links and buttons.
 */
@ApiStatus.Internal
data class AgentAuthenticationOptionPresentation(
  val icon: Icon,
  val body: JComponent,
  val accessibility: AgentAuthenticationOptionAccessibility,
  val selected: Boolean = false,
  val enabled: Boolean = true,
  val bodyActivation: (MouseEvent) -> Boolean = { true },
)
