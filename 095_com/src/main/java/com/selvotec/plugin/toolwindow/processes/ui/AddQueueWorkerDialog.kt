/*
 * A dialog that collects `queue:work`-style worker options and turns them into an artisan
 * `ProcessCommand`. Every edit to a text field, the connection combo or the stop-when-empty
 * checkbox rebuilds a `QueueWorkerOptions` snapshot via `currentOptions`. That snapshot feeds both
 * the live command preview and the suggested label. On confirm, `doValidate` checks the numeric
 * fields, and `getResult` builds the command from the same snapshot.
 */
package com.selvotec.plugin.toolwindow.processes.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.toolwindow.processes.model.CommandType
import com.selvotec.plugin.toolwindow.processes.model.ProcessCommand
import com.selvotec.plugin.toolwindow.processes.model.QueueWorkerOptions
import com.lorlalin.plugin_pack.container.FormContainer
import javax.swing.JComponent
import javax.swing.event.DocumentEvent
import org.jetbrains.annotations.PropertyKey

class AddQueueWorkerDialog(
  project: Project,
  connections: List<String>
) : DialogWrapper(project) {
  private val labelField = JBTextField()
  /**
   * The leading empty entry stands for the default connection: the renderer shows it with a
   * localized name, while `currentOptions` passes the raw `""` through.
   */
  private val connectionCombo = ComboBox((listOf("") + connections).toTypedArray()).apply {
    renderer = SimpleListCellRenderer.create { label, value, _ ->
      label.text = if (value.isNullOrBlank()) LaravelBundle.get("dialog.addQueueWorker.defaultConnection") else value
    }
  }
  private val queueField = JBTextField()
  /**
   * Tries starts at "3", so the first preview and an untouched result already carry that value.
   */
  private val triesField = JBTextField("3")
  private val timeoutField = JBTextField()
  private val sleepField = JBTextField()
  private val backoffField = JBTextField()
  private val maxJobsField = JBTextField()
  private val stopWhenEmptyCheckBox = JBCheckBox(LaravelBundle.get("dialog.addQueueWorker.stopWhenEmpty"))
  private val preview = CommandPreview(labelField, false)

  init {
    title = LaravelBundle.get("dialog.addQueueWorker.title")

    // Listeners are attached and the preview is filled once before `init()`, so the dialog opens
    // with a preview matching the initial field values.
    installOptionsSync()
    syncPreviewAndLabel()
    init()
  }

  override fun createCenterPanel(): JComponent {
    val formContainer = createFormContainer()

    formContainer.addField(
      JBLabel(LaravelBundle.get("common.label")),
      labelField,
      LaravelBundle.get("common.optional")
    )
    addField(
      formContainer,
      connectionCombo,
      "dialog.addQueueWorker.connection",
      "dialog.addQueueWorker.connection.tooltip"
    )
    addField(formContainer, queueField, "dialog.addQueueWorker.queue", "dialog.addQueueWorker.queue.tooltip")
    addField(formContainer, triesField, "dialog.addQueueWorker.tries", "dialog.addQueueWorker.tries.tooltip")
    addField(formContainer, timeoutField, "dialog.addQueueWorker.timeout", "dialog.addQueueWorker.timeout.tooltip")
    addField(formContainer, sleepField, "dialog.addQueueWorker.sleep", "dialog.addQueueWorker.sleep.tooltip")
    addField(formContainer, backoffField, "dialog.addQueueWorker.backoff", "dialog.addQueueWorker.backoff.tooltip")
    addField(formContainer, maxJobsField, "dialog.addQueueWorker.maxJobs", "dialog.addQueueWorker.maxJobs.tooltip")
    formContainer.addField(null, stopWhenEmptyCheckBox)
    formContainer.addField(JBLabel(LaravelBundle.get("common.preview")), preview.component)

    return formContainer.panel.apply {
      preferredSize = JBUI.size(420, preferredSize.height)
    }
  }

  private fun addField(
    formContainer: FormContainer,
    component: JComponent,
    @PropertyKey(resourceBundle = "messages.LaravelBundle") label: String,
    @PropertyKey(resourceBundle = "messages.LaravelBundle") tooltip: String
  ) {
    formContainer.addField(
      JBLabel(LaravelBundle.get(label)),
      component,
      LaravelBundle.get(tooltip)
    )
  }

  override fun getPreferredFocusedComponent(): JComponent = connectionCombo

  override fun doValidate(): ValidationInfo? {
    // The elvis chain reports only the first failure, in the order tries, timeout, sleep, max
    // jobs, then backoff. Null means everything passed, and empty fields always pass.
    return validateNonNegativeNumber(triesField, LaravelBundle.get("dialog.addQueueWorker.tries"))
      ?: validateNonNegativeNumber(timeoutField, LaravelBundle.get("dialog.addQueueWorker.timeout"))
      ?: validateNonNegativeNumber(sleepField, LaravelBundle.get("dialog.addQueueWorker.sleep"))
      ?: validateNonNegativeNumber(maxJobsField, LaravelBundle.get("dialog.addQueueWorker.maxJobs"))
      ?: validateBackoff()
  }

  /**
   * The label is the trimmed field text and may be empty, because the suggested label only reaches
   * the preview. The type is always ARTISAN and queue-output parsing is always on.
   */
  fun getResult(): ProcessCommand {
    return ProcessCommand(
      label = labelField.text.trim(),
      command = currentOptions().toArtisanCommand(),
      type = CommandType.ARTISAN,
      parseQueueOutput = true
    )
  }

  private fun installOptionsSync() {
    // The label field is not in this list, so typing a label does not trigger
    // `syncPreviewAndLabel`.
    val fields = listOf(queueField, triesField, timeoutField, sleepField, backoffField, maxJobsField)
    for (field in fields) {
      field.document.addDocumentListener(object : DocumentAdapter() {
        override fun textChanged(event: DocumentEvent) {
          syncPreviewAndLabel()
        }
      })
    }
    connectionCombo.addActionListener { syncPreviewAndLabel() }
    stopWhenEmptyCheckBox.addActionListener { syncPreviewAndLabel() }
  }

  private fun validateBackoff(): ValidationInfo? {
    val value = backoffField.text.trim()
    // Each comma-separated part must parse as a non-negative Int. For example, "1, 5,10" passes,
    // while "1,,3" fails because the empty part yields null, which maps to -1. "-2" also fails.
    if (value.isNotEmpty() && value.split(',').any { (it.trim().toIntOrNull() ?: -1) < 0 }) {
      return ValidationInfo(LaravelBundle.get("dialog.addQueueWorker.invalidBackoff"), backoffField)
    }
    return null
  }

  private fun validateNonNegativeNumber(field: JBTextField, name: String): ValidationInfo? {
    val value = field.text.trim()
    // Unparsable text maps to -1 and is rejected. So "abc" fails, and so does "99999999999",
    // because it overflows Int and `toIntOrNull` returns null. "-1" fails, "007" is accepted as 7,
    // and an empty value is skipped.
    if (value.isNotEmpty() && (value.toIntOrNull() ?: -1) < 0) {
      return ValidationInfo(LaravelBundle.get("dialog.addQueueWorker.notANonNegativeNumber", name), field)
    }
    return null
  }

  private fun syncPreviewAndLabel() {
    val options = currentOptions()
    preview.update(options.toArtisanCommand(), suggestLabel(options))
  }

  private fun suggestLabel(options: QueueWorkerOptions): String {
    // A non-blank queue takes precedence over the connection. For example, queue " emails "
    // produces the label for "emails" whatever the connection is, and a blank queue with a blank
    // connection falls back to the default-connection label.
    val queue = options.queue.trim()
    if (queue.isNotBlank()) {
      return LaravelBundle.get("dialog.addQueueWorker.suggestedLabel", queue)
    }

    val connection = options.connection.trim()
    return if (connection.isBlank()) {
      LaravelBundle.get("dialog.addQueueWorker.suggestedDefaultLabel")
    } else {
      LaravelBundle.get("dialog.addQueueWorker.suggestedLabel", connection)
    }
  }

  private fun currentOptions(): QueueWorkerOptions {
    // A null or non-String selection becomes "", which is treated the same as the default
    // connection entry.
    val connection = connectionCombo.selectedItem as? String ?: ""

    // The field texts are passed untrimmed, exactly as typed.
    return QueueWorkerOptions(
      connection = connection,
      queue = queueField.text,
      tries = triesField.text,
      timeout = timeoutField.text,
      sleep = sleepField.text,
      backoff = backoffField.text,
      maxJobs = maxJobsField.text,
      stopWhenEmpty = stopWhenEmptyCheckBox.isSelected
    )
  }
}
