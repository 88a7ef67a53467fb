/*
 * Builds the prompt composer's tray, with leading controls plus a recording indicator and trailing
 * controls plus a voice action toolbar. It hides the regular trailing components while the shared
 * voice service reports that this view owns the active session. The init block renders the current
 * state at once. It then collects state changes on the EDT, re-rendering, refreshing toolbar
 * actions, and streaming audio levels only while this view is recording. Any end of that
 * collection cancels this view's recording, and a second collector refreshes the toolbar when
 * route availability changes.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.prompt.composer.AirPromptComposerTrayView
import com.intellij.air.frontend.prompt.ui.AgentPromptContextToolbar
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputService.State
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.ui.components.panels.HorizontalLayout
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
internal class AirVoiceInputControlsView(
  project: Project,
  scope: CoroutineScope,
  private val editorProvider: () -> Editor,
  leadingComponent: JComponent,
  regularBeforeVoiceComponent: JComponent? = null,
  regularTrailingComponent: JComponent,
  private val onOwnerActiveChanged: (Boolean) -> Unit = {},
) {
  // Identity token compared against the state's owner; each instance has its own, so views sharing
  // the project service never treat another view's recording as theirs.
  private val owner: Any = Any()
  private val voiceInput: AirVoiceInputService = AirVoiceInputService.getInstance(project)
  private val voiceViewModel = AirVoiceInputViewModel(voiceInput, owner, editorProvider)
  private val recordingView = AirVoiceRecordingView()
  private val regularBeforeVoiceWrapper = regularBeforeVoiceComponent?.transparentWrapper()
  private val regularTrailingWrapper = regularTrailingComponent.transparentWrapper()
  private val voiceToolbar = AgentPromptContextToolbar(
    groupId = "Air.Prompt.Voice.Group",
    uiDataProvider = object : UiDataProvider {
      override fun uiDataSnapshot(sink: DataSink) {
        // The view model is snapshotted on every data request, so actions see its state at the
        // time they update.
        sink[AirVoiceInputActions.KEY] = voiceViewModel.snapshot()
      }
    },
  )

  private val trailingControls = JPanel(HorizontalLayout(CONTROL_GAP, 0)).apply {
    isOpaque = false
    regularBeforeVoiceWrapper?.let(::add)
    add(voiceToolbar.component)
    add(regularTrailingWrapper)
  }
  private val leadingControls = JPanel(BorderLayout()).apply {
    isOpaque = false
    add(leadingComponent, BorderLayout.CENTER)
    add(recordingView.component, BorderLayout.EAST)
  }
  val component = AirPromptComposerTrayView(leading = leadingControls, trailing = trailingControls).component
  private var ownerActive = false

  init {
    // Rendering before the first emission makes the initial layout match the current state.
    renderState(voiceInput.state.value)
    scope.launch(Dispatchers.EDT) {
      try {
        // collectLatest cancels the previous block when a new state arrives, which ends the inner
        // audio-level collect once the recording state is replaced.
        voiceInput.state.collectLatest { state ->
          renderState(state)
          voiceToolbar.updateActionsAsync()
          if (state is State.Recording && state.owner == owner) {
            state.recording.audioLevel.collect(recordingView::render)
          }
        }
        // Reached only if the state flow completes; check(false) throws IllegalStateException,
        // which the catch below turns into a cancellation before rethrowing.
        check(false) { "SharedFlow never completes, this call should never return." }
      }
      catch (e: Throwable) {
        // Any termination of the collection releases a recording started by this view
        voiceInput.cancelRecording(owner)
        // Rethrowing keeps cancellation and failures propagating to the scope.
        throw e
      }
    }
    scope.launch(Dispatchers.EDT) {
      AirVoiceRouteState.getInstance().availability.collect {
        voiceToolbar.updateActionsAsync()
      }
    }
  }

  private fun renderState(state: State) {
    val isOwnerActive = state.isOwnedBy(owner)
    regularBeforeVoiceWrapper?.isVisible = !isOwnerActive
    regularTrailingWrapper.isVisible = !isOwnerActive
    if (state is State.Recording && state.owner == owner) {
      recordingView.start(state.recording)
    }
    else {
      recordingView.stop()
    }
    component.revalidate()
    component.repaint()
    // The callback fires only on transitions, for example once on false to true, not on every
    // emission with the same ownership.
    if (ownerActive != isOwnerActive) {
      ownerActive = isOwnerActive
      onOwnerActiveChanged(isOwnerActive)
    }
  }

  @TestOnly
  internal val ownerForTest: Any
    get() = owner

  @TestOnly
  internal val recordingComponentForTest: JComponent
    get() = recordingView.component

  @TestOnly
  internal val regularBeforeVoiceComponentForTest: JComponent?
    get() = regularBeforeVoiceWrapper

  @TestOnly
  internal val regularTrailingComponentForTest: JComponent
    get() = regularTrailingWrapper
}

private const val CONTROL_GAP = 4

/**
 * Toggling visibility on the wrapper leaves the caller's component's own visibility untouched.
 */
private fun JComponent.transparentWrapper(): JPanel {
  return JPanel(BorderLayout()).apply {
    isOpaque = false
    add(this@transparentWrapper, BorderLayout.CENTER)
  }
}
