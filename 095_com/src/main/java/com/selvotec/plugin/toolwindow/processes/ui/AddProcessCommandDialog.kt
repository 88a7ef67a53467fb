package com.selvotec.plugin.toolwindow.processes.ui

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.TextFieldWithAutoCompletion
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.toolwindow.processes.model.ProcessCommand
import icons.LaravelIcons
import javax.swing.JComponent

/**
 * Dialog for adding or editing a process command.
 *
 * Title and command field adapt to the command type. For artisan commands the
 * queue-output checkbox follows the command text: it is set whenever the command
 * looks like a queue command, including results picked from the command
 * autocomplete list. The moment the checkbox is toggled by hand, auto-fill stands
 * down and the choice sticks. Edits to existing commands start with that decision
 * already made, so opening a dialog never overrides a saved choice.
 */
class AddProcessCommandDialog(
    project: Project,
    private val initial: ProcessCommand,
    artisanCommandNames: List<String>
) : DialogWrapper(project) {

    private val isArtisan: Boolean = initial.type.artisanPrefix

    private val labelField = JBTextField(initial.label)

    private val commandField: TextFieldWithAutoCompletion<String> = TextFieldWithAutoCompletion(
        project,
        TextFieldWithAutoCompletion.StringsCompletionProvider(
            // Artisan suggestions also offer the common queue commands; console commands get none.
            if (isArtisan) (artisanCommandNames + QUEUE_COMMANDS).distinct() else emptyList(),
            LaravelIcons.config
        ),
        false, // no completion hint
        initial.command
    )

    private val queueCheckBox = JBCheckBox(LaravelBundle.get("dialog.addProcessCommand.parseQueueOutput")).apply {
        isSelected = initial.parseQueueOutput
    }

    private val preview = CommandPreview(labelField, initial.command.isNotBlank() || initial.label.isNotBlank())

    /** Set once the user touches the checkbox; from then on typing stops flipping it. */
    private var queueManuallyToggled = initial.command.isNotBlank() || initial.parseQueueOutput

    init {
        val typeName = LaravelBundle.get(
            if (isArtisan) "dialog.addProcessCommand.artisanCommand"
            else "dialog.addProcessCommand.consoleCommand"
        )
        title = LaravelBundle.get(
            if (initial.command.isBlank()) "dialog.addProcessCommand.newTitle" else "dialog.addProcessCommand.editTitle",
            typeName
        )
        if (isArtisan) {
            // The listener only reacts to later edits, so the explicit call below applies the
            // starting command once. Console commands get no sync, and their checkbox is never
            // shown.
            installCommandFieldSync()
            onCommandChanged() // reflect a pre-existing queue command on the checkbox
        }
        // DialogWrapper.init() builds the panel through createCenterPanel, so the title and all
        // fields must be set before this call.
        init()
    }

    override fun createCenterPanel(): JComponent {
        val formContainer = createFormContainer()
        formContainer.addField(JBLabel(LaravelBundle.get("common.label")), labelField, LaravelBundle.get("common.optional"))
        formContainer.addField(
            JBLabel(LaravelBundle.get(if (isArtisan) "dialog.addProcessCommand.artisanCommandField" else "dialog.addProcessCommand.commandField")),
            commandField
        )
        if (isArtisan) {
            formContainer.addField(JBLabel(LaravelBundle.get("common.preview")), preview.component)
            formContainer.addField(null, queueCheckBox)
        }

        return formContainer.panel.apply {
            // Fixes the scaled width at 420 while keeping the layout's natural height.
            preferredSize = JBUI.size(420, preferredSize.height)
        }
    }

    override fun getPreferredFocusedComponent(): JComponent = commandField

    override fun doValidate(): ValidationInfo? {
        // Whitespace-only input counts as blank, matching the trim in getResult.
        if (commandField.text.isBlank()) {
            return ValidationInfo(LaravelBundle.get("dialog.addProcessCommand.commandRequired"), commandField)
        }
        return null
    }

    /** Builds the configured [ProcessCommand] from the dialog fields. */
    fun getResult(): ProcessCommand {
        val command = commandField.text.trim()
        // A blank label falls back to the suggested one, or to an empty string when none is
        // suggested. Queue parsing is forced off for console commands even if a saved value had it
        // on, since their checkbox is hidden.
        return initial.copy(
            label = labelField.text.trim().ifBlank { ProcessCommand.suggestLabel(command, initial.type) ?: "" },
            command = command,
            parseQueueOutput = isArtisan && queueCheckBox.isSelected
        )
    }

    private fun installCommandFieldSync() {
        // Swing action events come only from user clicks, not from the isSelected assignment in
        // onCommandChanged, so auto-fill never marks the box as hand-set.
        queueCheckBox.addActionListener { queueManuallyToggled = true }
        commandField.addDocumentListener(object : DocumentListener {
            override fun documentChanged(event: DocumentEvent) = onCommandChanged()
        })
    }

    /** Recomputes both the auto-filled queue checkbox and the command/label preview. */
    private fun onCommandChanged() {
        val command = commandField.text.trim()
        if (!queueManuallyToggled) {
            // Mirrors the command both ways: typing queue:work sets the box, and editing it into
            // something else clears it again.
            queueCheckBox.isSelected = ProcessCommand.looksLikeQueueCommand(command)
        }
        preview.update(command, ProcessCommand.suggestLabel(command, initial.type))
    }

    companion object {
        /** Queue-related artisan commands offered as completion suggestions. */
        private val QUEUE_COMMANDS = listOf(
            "queue:work", "queue:listen", "queue:restart", "queue:retry",
            "queue:failed", "queue:clear", "horizon"
        )
    }
}
