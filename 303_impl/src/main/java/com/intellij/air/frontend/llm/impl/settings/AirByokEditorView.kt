/*
 * Builds the Swing form for adding or editing a bring-your-own-key LLM source and turns what the
 * user entered into an AirByokEditorInput. The form is laid out once, at construction, from the
 * provider's setting descriptors, grouped by placement around the API key, the description and a
 * collapsible advanced section with custom headers. Each generated setting registers an editor and
 * a row in two maps keyed by setting key. Selecting a radio option recomputes which rows are
 * visible, then notifies the owner through onInputChanged and onLayoutChanged. The owner calls
 * render with editor states to show progress, status and diagnostics, and calls input to read the
 * result.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirByokSettingDescriptor
import com.intellij.air.frontend.llm.api.AirByokSettingKind
import com.intellij.air.frontend.llm.api.AirByokSettingPlacement
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBPasswordField
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.CollapsibleRow
import com.intellij.ui.dsl.builder.LabelPosition
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.rows
import com.intellij.util.ui.AsyncProcessIcon
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil
import javax.accessibility.Accessible
import javax.swing.JButton
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope

internal class AirByokEditorView(
  private val provider: AirByokProvider,
  private val existing: AirByokConfiguration?,
  scope: CoroutineScope,
  private val onInputChanged: () -> Unit,
  private val onLayoutChanged: () -> Unit,
  onTestRequested: () -> Unit,
) {
  private lateinit var description: JBTextField
  private lateinit var apiKey: JBPasswordField
  private var apiKeyRow: Row? = null
  /**
   * Filled while the panel builder runs, in descriptor order, so currentSettings and focus lookup
   * follow the same order as the form. Both maps are declared above form so they already exist
   * when the builder writes to them.
   */
  private val settingEditors = linkedMapOf<String, AirByokSettingEditor>()
  private val settingRows = linkedMapOf<String, Row>()
  /**
   * Stored values are reused only when the existing configuration belongs to this provider;
   * otherwise the map is empty and every setting starts from its descriptor default.
   */
  private val existingSettings = existing?.takeIf { it.providerId == provider.id }?.let(provider::encodeSettings).orEmpty()
  private lateinit var headers: JBTextArea
  private lateinit var advanced: CollapsibleRow
  /**
   * Hidden until render receives a Working state.
   */
  private val progress = AsyncProcessIcon(scope).apply { isVisible = false }
  private val status = JBLabel()
  private val diagnosticOutput = CopyableDiagnosticArea()
  private lateinit var diagnosticRow: Row
  private lateinit var testConnectionButton: JButton

  private val form: DialogPanel = panel {
    provider.settings
      .filter { it.placement == AirByokSettingPlacement.BEFORE_CREDENTIAL }
      .forEach { settingRow(it) }
    apiKeyRow = row(provider.apiKeyLabel) {
      apiKey = passwordField()
        .columns(36)
        .align(AlignX.FILL)
        .resizableColumn()
        .onChanged { onInputChanged() }
        .component
    }.rowComment(
      AirLlmBundle.message(
        if (existing == null) "settings.ai.sources.api.key.comment"
        else "settings.ai.sources.api.key.edit.comment"
      )
    )
    provider.settings
      .filter { it.placement == AirByokSettingPlacement.AFTER_CREDENTIAL }
      .forEach { settingRow(it) }
    row(AirLlmBundle.message("settings.ai.providers.description")) {
      description = textField()
        .applyToComponent {
          text = existing?.name.orEmpty()
          emptyText.text = AirLlmBundle.message("settings.ai.providers.description.placeholder")
        }
        .columns(36)
        .align(AlignX.FILL)
        .resizableColumn()
        .onChanged { onInputChanged() }
        .component
    }
    provider.settings
      .filter { it.placement == AirByokSettingPlacement.PRIMARY }
      .forEach { settingRow(it) }
    advanced = collapsibleGroup(AirLlmBundle.message("settings.ai.sources.advanced")) {
      provider.settings
        .filter { it.placement == AirByokSettingPlacement.ADVANCED }
        .forEach { settingRow(it) }
      row(AirLlmBundle.message("settings.ai.sources.headers")) {
        headers = textArea()
          .applyToComponent {
            // Secret headers are listed with a leading "*" and a masked value, so a secret header
            // named X shows as "*X: ********" and its real value never reaches the text area.
            text = existing?.customHeaders?.joinToString("\n") {
              "${if (it.secret) "*" else ""}${it.name}: ${if (it.secret) "********" else it.value}"
            }.orEmpty()
          }
          .rows(5)
          .columns(36)
          .align(Align.FILL)
          .resizableColumn()
          .onChanged { onInputChanged() }
          .component
      }.resizableRow().rowComment(AirLlmBundle.message("settings.ai.sources.headers.comment"))
    }.apply {
      expanded = hasAdvancedOptions(existing, provider)
      setPackWindowHeight(true)
    }
    row {
      testConnectionButton = button(AirLlmBundle.message("settings.ai.providers.test.connection")) { onTestRequested() }
        .component
      cell(progress)
      cell(status).align(AlignX.FILL).resizableColumn()
    }
    // Hidden until render receives an error that carries non-blank details.
    diagnosticRow = row {
      cell(diagnosticOutput)
        .label(AirLlmBundle.message("settings.ai.sources.validation.details"), LabelPosition.TOP)
        .align(Align.FILL)
        .resizableColumn()
    }.resizableRow().visible(false)
  }

  val component: JComponent = form

  init {
    // Runs after form is assigned, because the rows and editors it toggles are only created by the
    // panel builder.
    updateProviderSettingVisibility()
  }

  private fun Panel.settingRow(descriptor: AirByokSettingDescriptor) {
    // A stored value takes precedence over the descriptor default.
    val initial = existingSettings[descriptor.key] ?: descriptor.defaultValue
    val row = when (descriptor.kind) {
      AirByokSettingKind.TEXT, AirByokSettingKind.URL ->
        row(descriptor.label) {
          val field = textField()
            .applyToComponent { text = initial }
            .columns(36)
            .align(AlignX.FILL)
            .resizableColumn()
            .onChanged { onInputChanged() }
            .component
          settingEditors[descriptor.key] = TextAirByokSettingEditor(field)
        }
      // The options share one buttons group, so they are mutually exclusive. Switching options
      // fires onChanged on both the old and the new button, and only the newly selected one
      // triggers the refresh.
      AirByokSettingKind.RADIO -> {
        val buttons = linkedMapOf<String, JBRadioButton>()
        lateinit var radioRow: Row
        buttonsGroup {
          radioRow = row(descriptor.label) {
            descriptor.options.forEach { option ->
              val button = radioButton(option.label)
                .applyToComponent { isSelected = option.value == initial }
                .onChanged { if (it.isSelected) onProviderSettingChanged() }
                .component
              buttons[option.value] = button
              option.comment?.let { comment(it) }
            }
          }
        }
        settingEditors[descriptor.key] = RadioAirByokSettingEditor(buttons, initial)
        radioRow
      }
    }
    // The descriptor comment is attached to the whole row, whether that row holds a text field or
    // radio buttons.
    descriptor.comment?.let(row::rowComment)
    settingRows[descriptor.key] = row
  }

  private fun onProviderSettingChanged() {
    updateProviderSettingVisibility()
    onInputChanged()
    onLayoutChanged()
  }

  /**
   * Visibility is derived from the current editor values, not from the stored ones. The key row
   * follows provider.usesApiKey, and each setting row follows isSettingVisible. Revalidate and
   * repaint are needed because hiding rows changes the layout.
   */
  private fun updateProviderSettingVisibility() {
    val settings = currentSettings()
    apiKeyRow?.visible(provider.usesApiKey(settings))
    provider.settings.forEach { descriptor ->
      settingRows[descriptor.key]?.visible(isSettingVisible(descriptor, settings))
    }
    form.revalidate()
    form.repaint()
  }

  /**
   * A blank description falls back to the provider's display name.
   */
  fun input(): AirByokEditorInput {
    val password = apiKey.password
    // Wipe the typed characters once the key has been copied out
    val secret = try {
      String(password)
    }
    finally {
      password.fill('\u0000')
    }
    return AirByokEditorInput(
      name = description.text.ifBlank { provider.displayName },
      provider = provider,
      apiKey = secret,
      settings = currentSettings(),
      headersText = headers.text,
    )
  }

  /**
   * The result is true when the provider needs no key under the current settings, or when the
   * configuration being edited already holds a non-blank key. Otherwise it is true only if
   * something has been typed. The temporary char array is zeroed in every case.
   */
  fun hasCredential(): Boolean {
    if (!provider.usesApiKey(currentSettings())) return true
    if (!existing?.apiKey.isNullOrBlank()) return true
    val password = apiKey.password
    return try {
      password.isNotEmpty()
    }
    finally {
      password.fill('\u0000')
    }
  }

  /**
   * A Working state disables the whole form recursively and shows the spinner. The test button
   * additionally requires a credential, so it stays disabled until a key is present or not needed.
   * Editing clears the icon and the text.
   */
  fun render(state: AirByokEditorState) {
    val busy = state is AirByokEditorState.Working
    UIUtil.setEnabled(form, !busy, true)
    progress.isVisible = busy
    testConnectionButton.isEnabled = !busy && hasCredential()
    val error = (state as? AirByokEditorState.Error)?.error
    status.icon = when (state) {
      AirByokEditorState.Editing -> null
      is AirByokEditorState.Working -> null
      is AirByokEditorState.Success -> AllIcons.General.InspectionsOK
      is AirByokEditorState.Error -> AllIcons.General.Error
    }
    status.text = when (state) {
      AirByokEditorState.Editing -> null
      is AirByokEditorState.Working -> state.message
      is AirByokEditorState.Success -> state.message
      is AirByokEditorState.Error -> state.error.summary
    }
    diagnosticOutput.show(error?.details.orEmpty())
    // The details row is shown only when the error has non-blank details; success and working
    // states hide it.
    diagnosticRow.visible(!error?.details.isNullOrBlank())
    // Each non-null status text is read out for screen readers.
    status.text?.let(::announce)
  }

  /**
   * Focus goes to the key field when a key is used. Otherwise it goes to the first visible setting
   * editor in descriptor order, and falls back to the description field.
   */
  fun preferredFocusedComponent(): JComponent {
    val settings = currentSettings()
    return when {
      provider.usesApiKey(settings) -> apiKey
      else -> provider.settings.firstNotNullOfOrNull { descriptor ->
        settingEditors[descriptor.key]?.takeIf { isSettingVisible(descriptor, settings) }?.component
      } ?: description
    }
  }

  private fun currentSettings(): Map<String, String> =
    settingEditors.mapValues { (_, editor) -> editor.value() }

  private fun isSettingVisible(
    descriptor: AirByokSettingDescriptor,
    settings: Map<String, String>,
  ): Boolean =
    descriptor.visibleWhen?.let { settings[it.key] == it.value } ?: true

  private fun announce(message: String) {
    // Announcements are skipped when the platform offers no accessibility announcer.
    if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
      AccessibleAnnouncerUtil.announce(form as Accessible, message, false)
    }
  }
}
