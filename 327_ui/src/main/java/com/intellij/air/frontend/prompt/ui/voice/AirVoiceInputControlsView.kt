/*
 * Lays out a voice input lane from the leading component, the owner view's recording view and the
 * trailing toolbar. The toolbar is wrapped so that actions inside it see the owner's view model. A
 * simulation's session, when one is given, replaces the project service. A watcher created during
 * construction feeds session states straight into the owner view's render.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptActionToolbar
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.project.Project
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AirVoiceInputControlsView(
  project: Project,
  private val scope: CoroutineScope,
  targetProvider: () -> AirVoiceInputTarget?,
  leadingComponent: JComponent,
  trailingToolbar: AirPromptActionToolbar,
  onOwnerActiveChanged: (Boolean) -> Unit = {},
  simulation: AirVoiceInputSimulation? = null,
) {
  private val voiceInput = simulation?.session ?: AirVoiceInputService.getInstance(project)

  private val ownerView = AirVoiceInputOwnerView(voiceInput, targetProvider, onOwnerActiveChanged)

  init {
    AirVoiceInputToolbarWatcher(scope, voiceInput, ownerView.owner, trailingToolbar, ownerView::render)
  }

  val component: JPanel = airVoiceInputLane(
    current = leadingComponent,
    recording = ownerView.recordingView,
    trailing = UiDataProvider.wrapComponent(trailingToolbar.getComponent(), AirVoiceInputDataProvider(ownerView.viewModel)),
  )

  fun startRecording() = ownerView.viewModel.startRecording()

  internal fun installShortcutScope(component: JComponent) {
    ownerView.viewModel.installShortcutScope(component, scope)
  }

  // These test accessors expose the owner identity, the recording view and whether the owner
  // currently holds the session.
  @TestOnly internal val ownerForTest: Any get() = ownerView.owner
  @TestOnly internal val recordingComponentForTest: JComponent get() = ownerView.recordingView
  @TestOnly internal val ownerActiveForTest: Boolean get() = ownerView.isOwnerActive
}
