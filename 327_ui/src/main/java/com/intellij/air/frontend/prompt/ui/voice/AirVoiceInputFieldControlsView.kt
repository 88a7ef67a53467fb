/*
 * Builds the voice-input lane for one text component. An actions view is created with the trailing
 * component wrapped, and its shortcuts are scoped to the target's component. The lane then stacks
 * the leading part, the recording part and the wrapped trailing part.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.openapi.project.Project

import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.annotations.TestOnly

internal class AirVoiceInputFieldControlsView(
  project: Project,
  scope: CoroutineScope,
  target: AirVoiceInputTarget.TextComponent,
  leadingComponent: JComponent,
  trailingComponent: JComponent,
) {
  /**
   * The same wrapper is passed to the actions view as a laid-out part and placed in the lane, so
   * both refer to one component.
   */
  private val trailingWrapper = trailingComponent.transparentWrapper()
  private val actions = AirVoiceInputActionsView(
    project = project,
    scope = scope,
    targetProvider = { target },
    listOf(trailingWrapper),
  ).apply {
    installShortcutScope(target.component)
  }

  val laneComponent: JComponent = airVoiceInputLane(
    leading = leadingComponent,
    recording = actions.recordingComponent,
    actions = trailingWrapper,
  )
  val actionsComponent: JComponent
    get() = actions.actionsComponent

  @get:TestOnly
  internal val ownerForTest: Any
    get() = actions.owner

  @get:TestOnly
  internal val recordingComponentForTest: JComponent
    get() = actions.recordingComponent

  @get:TestOnly
  internal val trailingComponentForTest: JComponent
    get() = trailingWrapper
}
