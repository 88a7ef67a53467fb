/*
 * Modal dialog that gathers a BYOK provider's settings through AirByokEditorView and either tests
 * them with the validator or validates and saves them through the service before closing. One
 * mutable state field (Editing, Working, Error or Success) drives the view, and every transition
 * goes through updateState, which re-renders and repacks. Background calls run in a child scope on
 * Dispatchers.Default that is cancelled when the dialog's disposable is disposed. Their results
 * are applied back on the EDT under the modality captured at launch. Editing the input after a
 * result returns the dialog to Editing.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.impl.byok.AirByokAccountInfo
import com.intellij.air.frontend.llm.impl.byok.AirByokReadiness
import com.intellij.air.frontend.llm.impl.byok.AirByokSaveResult
import com.intellij.air.frontend.llm.impl.byok.AirByokService
import com.intellij.air.frontend.llm.impl.byok.AirByokValidationError
import com.intellij.air.frontend.llm.impl.byok.AirByokValidator
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import java.util.concurrent.CancellationException
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val LOG = logger<AirByokEditorDialog>()

/**
 * Dialog for entering, testing and saving the configuration of a BYOK provider.
 */
class AirByokEditorDialog(
  parentScope: CoroutineScope,
  provider: AirByokProvider,
  private val existing: AirByokConfiguration?,
  private val service: AirByokService,
  private val validator: AirByokValidator,
  private val saved: (AirByokConfiguration) -> Unit,
) : DialogWrapper(null, true) {

  // Cancelled together with the dialog's disposable.
  private val dialogScope = parentScope.childScope("Air BYOK editor", Dispatchers.Default).also { scope ->
    Disposer.register(disposable) { scope.cancel("Air BYOK editor closed") }
  }
  // The view reports edits, size changes and Test Connection clicks back through these callbacks,
  // so the dialog owns all state changes.
  private val view = AirByokEditorView(
    provider = provider,
    existing = existing,
    dialogScope,
    onInputChanged = ::onInputChanged,
    onLayoutChanged = { pack() },
    onTestConnection = { testConnection() },
  )
  // Starts as Editing and is read and written only on the EDT: by the action handlers, by the
  // withContext(Dispatchers.EDT) blocks and by onInputChanged.
  private var state: AirByokEditorState = AirByokEditorState.Editing

  init {
    title = AirLlmBundle.message("settings.ai.providers.api.key.dialog.title", provider.displayName)
    isResizable = true
    // DialogWrapper.init() builds the center panel from createCenterPanel, so the first render
    // must come after it.
    init()
    render()
  }

  override fun createCenterPanel(): JComponent = view.component

  override fun getPreferredFocusedComponent(): JComponent = view.preferredFocusedComponent()

  override fun getDimensionServiceKey() = "Air.Byok.Editor"

  override fun doOKAction() {
    // Ignores a second submit while a test or save is still running.
    if (state is AirByokEditorState.Working) return
    val configuration = configurationOrShowError() ?: return
    updateState(AirByokEditorState.Working(AirLlmBundle.message("settings.ai.sources.validating")))
    // Captured on the EDT before launching so that the later switch back to the EDT can run while
    // this modal dialog is showing.
    val modality = ModalityState.defaultModalityState()
    dialogScope.launch(modality.asContextElement() + CoroutineName("Validate and save Air BYOK configuration")) {
      val result = try {
        service.validateAndSave(configuration)
      }
      catch (ex: CancellationException) {
        // Rethrown so that closing the dialog stops the job quietly instead of turning it into an
        // error message.
        throw ex
      }
      catch (ex: Exception) {
        LOG.warn("Failed to save Air BYOK configuration", ex)
        // Any other failure becomes an Invalid result, so the dialog leaves Working and shows a
        // generic save-failed error.
        AirByokSaveResult.Invalid(AirByokValidationError(
          title = AirLlmBundle.message("settings.ai.sources.save.failed"),
        ))
      }
      withContext(Dispatchers.EDT) {
        when (result) {
          AirByokSaveResult.Saved -> {
            // The callback gets the configuration before the dialog closes with OK_EXIT_CODE.
            saved(configuration)
            close(OK_EXIT_CODE)
          }
          is AirByokSaveResult.Invalid -> updateState(AirByokEditorState.Error(result.error))
        }
      }
    }
  }

  private fun testConnection() {
    if (state is AirByokEditorState.Working) return
    val configuration = configurationOrShowError() ?: return
    updateState(AirByokEditorState.Working(AirLlmBundle.message("settings.ai.sources.testing")))
    val modality = ModalityState.defaultModalityState()
    dialogScope.launch(modality.asContextElement() + CoroutineName("Test Air BYOK configuration")) {
      val account = try {
        validator.check(configuration)
      }
      catch (ex: CancellationException) {
        throw ex
      }
      catch (ex: Exception) {
        LOG.warn("Failed to test Air BYOK configuration", ex)
        null
      }
      withContext(Dispatchers.EDT) {
        // A null readiness means check threw. NO_CREDITS still counts as a successful test but
        // with its own message. REJECTED and UNAVAILABLE expect the account to carry a diagnostic
        // to display.
        val newState = when (account?.readiness) {
          null -> AirByokEditorState.Error(AirByokValidationError(
            AirLlmBundle.message("settings.ai.sources.validation.request.failed")
          ))
          AirByokReadiness.READY -> AirByokEditorState.Success(
            AirLlmBundle.message("settings.ai.sources.test.success")
          )
          AirByokReadiness.NO_CREDITS -> AirByokEditorState.Success(
            AirLlmBundle.message("settings.ai.sources.test.no.credits")
          )
          AirByokReadiness.REJECTED, AirByokReadiness.UNAVAILABLE -> AirByokEditorState.Error(
            requireNotNull(account.diagnostic)
          )
        }
        updateState(newState)
      }
    }
  }

  // Converts the raw input together with the existing configuration. If the input is invalid, it
  // shows the message as an Error state and returns null, so callers just return.
  private fun configurationOrShowError(): AirByokConfiguration? =
    when (val result = view.input().toConfiguration(existing)) {
      is AirByokEditorInputResult.Configuration -> result.value
      is AirByokEditorInputResult.Invalid -> {
        updateState(AirByokEditorState.Error(AirByokValidationError(result.message)))
        null
      }
    }

  private fun onInputChanged() {
    // A stale test or save result is cleared on edit. While Working, the state stays as it is and
    // only the OK button's enablement is refreshed.
    if (state is AirByokEditorState.Error || state is AirByokEditorState.Success) {
      updateState(AirByokEditorState.Editing)
    } else {
      render()
    }
  }

  private fun updateState(newState: AirByokEditorState) {
    state = newState
    render()
    // Repacks because the status area can change the dialog's height.
    pack()
  }

  private fun render() {
    view.render(state)
    // OK stays disabled during background work and until the view reports a credential.
    isOKActionEnabled = state !is AirByokEditorState.Working && view.hasCredential()
  }
}
