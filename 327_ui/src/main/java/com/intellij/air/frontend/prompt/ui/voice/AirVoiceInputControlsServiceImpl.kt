/*
 * Supplies voice controls for a plain text component. It wraps the component as a target, builds
 * the field controls view around it and reports whether the project's voice session is active for
 * that target. Discarding goes to the view model registered in the focus owner's hierarchy.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.prompt.api.AirVoiceInputControls
import com.intellij.air.frontend.prompt.api.AirVoiceInputControlsService
import com.intellij.openapi.project.Project
import java.awt.Component
import javax.swing.JComponent
import javax.swing.text.JTextComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class AirVoiceInputControlsServiceImpl : AirVoiceInputControlsService {
  override fun controls(
    project: Project,
    scope: CoroutineScope,
    input: JTextComponent,
    leadingComponent: JComponent,
    trailingComponent: JComponent,
  ): AirVoiceInputControls {
    val target = AirVoiceInputTarget.TextComponent(input)
    val ui = AirVoiceInputFieldControlsView(
      project = project,
      scope = scope,
      target = target,
      leadingComponent = leadingComponent,
      trailingComponent = trailingComponent,
    )
    val voiceInput = AirVoiceInputService.getInstance(project)
    return AirVoiceInputControlsImpl(
      actionsComponent = ui.actionsComponent,
      laneComponent = ui.laneComponent,
      ownsState = voiceInput.state.map { state -> state.isActive(target) }.stateIn(scope, SharingStarted.Eagerly, voiceInput.isActive(target)),
    )
  }

  override fun discardRecording(focusOwner: Component?): Boolean =
    voiceInputInScope(focusOwner)?.discardRecording() ?: false
}
