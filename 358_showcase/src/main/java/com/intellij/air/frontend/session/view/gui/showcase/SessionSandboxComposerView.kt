/*
 * Builds the session sandbox's prompt composer: an editor seeded from the view model's prompt,
 * wrapped in a composer form with simulated voice input, and optionally framed by onboarding
 * views. Text syncs both ways. A document listener sends editor edits to the view model. A
 * coroutine writes prompt values from the view model into the editor on the EDT, and the rendering
 * flag keeps those writes from being sent back. Disposing the view disposes the editor and its
 * listener together.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.ui.AgentPromptComposerFormView
import com.intellij.air.frontend.prompt.ui.createAgentPromptTextField
import com.intellij.air.frontend.prompt.ui.installSimulatedAgentPromptVoiceInput
import com.intellij.air.frontend.prompt.ui.onboarding.AgentPromptComposerOnboardingView
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputControlsView
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputSimulation
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.intellij.openapi.application.ModalityState

internal class SessionSandboxComposerView(
  private val viewModel: SessionSandboxViewModel,
) : Disposable {
  /**
   * Owns the editor and its document listener, so disposing this one object in dispose releases
   * both.
   */
  private val editorDisposable = Disposer.newDisposable("Air session sandbox editor")

  // Set while the editor text is updated from the view model, so the change is not sent back.
  private var rendering = false

  /**
   * The document starts with the current prompt value, so the first value the collector below
   * receives already matches the editor and is not written again.
   */
  private val editor: AirPromptEditorTextField = createAgentPromptTextField(
    viewModel.project,
    EditorFactory.getInstance().createDocument(viewModel.choices.prompt.value),
    viewModel.palette.chrome.openingRows,
    AirUiShowcaseBundle.message("showcase.session.prompt.label"),
  ).also { editor ->
    editor.disposedWith = editorDisposable
    editor.document.addDocumentListener(PromptListener(), editorDisposable)
  }

  /**
   * Child views are ensured here, before the form is given to the voice input installer and before
   * its rootPanel is placed in component.
   */
  private val palette: AgentPromptComposerFormView = AgentPromptComposerFormView(viewModel.palette, editor).also {
    it.ensureChildViews()
  }
  private val voiceInput: AirVoiceInputControlsView = installSimulatedAgentPromptVoiceInput(
    palette,
    editor,
    viewModel.project,
    viewModel.scope,
    AirVoiceInputSimulation(
      viewModel.project,
      viewModel.scope,
      AirUiShowcaseBundle.message("showcase.voice.transcript.prompt"),
    ),
    viewModel.choices::setVoice,
  )

  val promptArea: AirPromptEditorTextField
    get() = editor

  /**
   * Without onboarding, the form's root panel is the whole component. With onboarding, the intro
   * sits above the form and the agent chooser below it, and the links go in a bottom strip padded
   * 16 on top and 24 below.
   */
  val component: JComponent = viewModel.onboarding?.let { onboarding ->
    val onboardingView = AgentPromptComposerOnboardingView(onboarding)
    JPanel(BorderLayout()).apply {
      isOpaque = false

      add(JPanel(BorderLayout()).apply {
        isOpaque = false
        add(onboardingView.introComponent, BorderLayout.NORTH)
        add(palette.rootPanel, BorderLayout.CENTER)
        add(onboardingView.chooseAgentComponent, BorderLayout.SOUTH)
      }, BorderLayout.CENTER)
      add(JPanel(BorderLayout()).apply {
        isOpaque = false
        border = JBUI.Borders.empty(16, 0, 24, 0)
        add(onboardingView.linksComponent, BorderLayout.CENTER)
      }, BorderLayout.SOUTH)
    }
  } ?: palette.rootPanel

  init {
    // Recording is set up only if voice was chosen when the view was built; a later change to that
    // choice has no effect here.
    if (viewModel.choices.choices.value.voice) {
      // Start the simulated recording only once, on the first editor setup.
      var started = false
      editor.addEditorSetupHook {
        if (!started) {
          started = true
          voiceInput.startRecording()
        }
      }
    }

    // UNDISPATCHED makes collection start at once inside the constructor. The any-modality context
    // lets prompt updates reach the editor even while a modal dialog is open.
    viewModel.scope.launch(Dispatchers.UI + ModalityState.any().asContextElement(), start = CoroutineStart.UNDISPATCHED) {
      viewModel.choices.prompt.collect { prompt ->
        withContext(Dispatchers.EDT) {
          // Text that already matches is skipped, so the editor is not rewritten with the value it
          // already shows.
          if (editor.text != prompt) {
            rendering = true
            try {
              editor.text = prompt
            }
            finally {
              rendering = false
            }
          }
        }
      }
    }
  }

  override fun dispose() {
    Disposer.dispose(editorDisposable)
  }

  /**
   * Sends the full document text on every change, unless the change came from the view model write
   * above.
   */
  private inner class PromptListener : DocumentListener {
    override fun documentChanged(event: DocumentEvent) {
      if (!rendering) {
        viewModel.choices.editPrompt(event.document.text)
      }
    }
  }
}
