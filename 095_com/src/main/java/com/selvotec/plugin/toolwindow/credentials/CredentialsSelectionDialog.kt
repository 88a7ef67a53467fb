/*
 * Shows a modal list of stored credentials, built from CredentialsStorageAccess entries through
 * getValue, and preselects the one matching currentUuid. A toolbar lets the user add entries
 * through AddOption factories, edit them with editValue, or delete them. Accepting goes through
 * loadSelectedToken, whether by OK, a double-click, or the automatic accept after the first
 * credential is added to an empty list. It loads the secret token in a modal blocking job, and
 * showAndGetItemAndToken pairs that token with the selected item. A token that fails to load
 * counts as corrupted and is deleted from storage and from the list.
 */
package com.selvotec.plugin.toolwindow.credentials

import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBList
import com.selvotec.plugin.common.credentials.CredentialsStorageAccess
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInModalBlocking
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.lorlalin.plugin_pack.ui.PopupHelper

import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.ListSelectionModel

class CredentialsSelectionDialog<T : CredentialsSelectionDialog.Item>(
    private val project: Project,
    private val currentUuid: String?,
    private val access: CredentialsStorageAccess,
    private val getValue: (String, String) -> T,
    private val addOptions: List<AddOption<T>>,
    private val editValue: (T) -> T?,
) : PositionAndWidthBasedDialog(project, "laravel-idea-credentials") {
    /**
     * The list shows this model directly, so credentialsList indexes are model indexes.
     */
    private val listModel = DefaultListModel<T>()
    private val credentialsList = JBList(listModel)

    private var selectedUuid: String? = null
    /**
     * Holds the last successfully loaded token; a failed load sets it to null, and
     * selectedItemAndToken then returns null.
     */
    private var selectedToken: String? = null

    init {
        title = LaravelBundle.get("dialog.credentialsSelection.title")

        listModel.addAll(access.listStoredTokens().map { (uuid, description) ->
            getValue(uuid, description)
        })

        // Gives -1 when currentUuid is null or matches no item, which leaves nothing selected.
        val index = (0..<listModel.size).firstOrNull {
            listModel.getElementAt(it).uuid == currentUuid
        } ?: -1

        if (index >= 0) {
            credentialsList.selectedIndex = index
        }

        // Called after the title and list contents are set up, so the center panel is built around
        // an already populated list.
        init()
    }

    fun showAndGetItemAndToken(): Pair<T, String>? {
        if (listModel.isEmpty) {
            // with no stored credentials and a single add option, open that option directly
            addOptions.singleOrNull()?.let { option ->
                val value = option.create() ?: run {
                    // Cancelling creation ends the dialog before it was ever shown, with a null
                    // result.
                    close(DialogWrapper.CANCEL_EXIT_CODE)
                    return null
                }

                listModel.addElement(value)
                credentialsList.selectedIndex = 0
                acceptSelected()

                // The exit code is OK only if the token loaded; otherwise the corrupted item has
                // been removed and the dialog is shown normally.
                if (exitCode == DialogWrapper.OK_EXIT_CODE) {
                    return selectedItemAndToken()
                }
            }
        }

        // Blocks until the dialog closes and returns false on cancel.
        if (!showAndGet()) {
            return null
        }

        return selectedItemAndToken()
    }

    override fun createCenterPanel(): JComponent {
        credentialsList.selectionMode = ListSelectionModel.SINGLE_SELECTION
        credentialsList.emptyText.text = LaravelBundle.get("dialog.credentialsSelection.noCredentials")
        credentialsList.emptyText.appendSecondaryText(
            LaravelBundle.get("dialog.credentialsSelection.addCredentials"),
            SimpleTextAttributes.LINK_ATTRIBUTES
        ) { event ->
            showAddOptions(PopupHelper.findRelativePointFromEvent(event, credentialsList))
        }

        credentialsList.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                // A double-click on a selected item goes through the same token-loading OK path as
                // the button.
                if (e.clickCount == 2 && credentialsList.selectedValue != null) {
                    doOKAction()
                }
            }
        })

        val decorator = ToolbarDecorator.createDecorator(credentialsList).also { action ->
            action.setAddAction { button ->
                showAddOptions(button.preferredPopupPoint)
            }
            action.setEditAction { editSelectedCredential() }
            action.setRemoveAction { deleteSelectedCredential() }
            // Edit and remove are enabled only while an item is selected.
            action.setEditActionUpdater { credentialsList.selectedValue != null }
            action.setRemoveActionUpdater { credentialsList.selectedValue != null }
        }

        return JPanel(BorderLayout()).also {
            it.preferredSize = Dimension(500, 300)
            it.add(decorator.createPanel(), BorderLayout.CENTER)
        }
    }

    private fun showAddOptions(point: RelativePoint) {
        // With exactly one option the chooser popup is skipped and that option runs directly.
        addOptions.singleOrNull()?.let {
            addCredential(it)
            return
        }

        PopupHelper.showChooser(
            LaravelBundle.get("dialog.credentialsSelection.addCredentials"),
            addOptions,
            point,
            ::addCredential,
        )
    }

    private fun addCredential(option: AddOption<T>) {
        // Creation runs after the current UI event has finished.
        invokeLater {
            // Captured before the add, so the very first credential in an empty list is accepted
            // at once and closes the dialog.
            val wasEmpty = listModel.isEmpty
            val value = option.create() ?: return@invokeLater
            listModel.addElement(value)
            credentialsList.selectedIndex = listModel.size - 1

            if (wasEmpty) {
                acceptSelected()
            }
        }
    }

    private fun editSelectedCredential() {
        val selectedItem = credentialsList.selectedValue ?: return
        invokeLater {
            // A null result means no change; the index is read when the deferred block runs, so it
            // replaces whatever is selected at that moment.
            val value = editValue(selectedItem) ?: return@invokeLater
            listModel.set(credentialsList.selectedIndex, value)
        }
    }

    private fun deleteSelectedCredential() {
        val selectedItem = credentialsList.selectedValue ?: return
        val index = credentialsList.selectedIndex
        // Storage deletion finishes in a modal job before the list entry is removed.
        project.runInModalBlocking(LaravelBundle.get("job.deletingCredentials")) {
            access.deleteToken(selectedItem.uuid)
        }
        listModel.remove(index)
        if (listModel.size > 0) {
            // Selection moves to the previous item: deleting index 2 selects 1, and deleting index
            // 0 selects the new first item.
            credentialsList.selectedIndex = (index - 1).coerceAtLeast(0)
        }
    }

    override fun doValidate(): ValidationInfo? {
        // Blocks OK while the list is empty or nothing is selected.
        if (listModel.size == 0) {
            return ValidationInfo(LaravelBundle.get("dialog.credentialsSelection.addAtLeastOne"))
        }

        if (credentialsList.selectedValue == null) {
            return ValidationInfo(LaravelBundle.get("dialog.credentialsSelection.selectOne"))
        }

        return null
    }

    override fun doOKAction() {
        // The dialog closes with OK only when the token loads.
        if (loadSelectedToken()) {
            super.doOKAction()
        }
    }

    private fun acceptSelected() {
        if (loadSelectedToken()) {
            close(DialogWrapper.OK_EXIT_CODE)
        }
    }

    private fun loadSelectedToken(): Boolean {
        val uuid = credentialsList.selectedValue?.uuid ?: run {
            setErrorText(LaravelBundle.get("dialog.credentialsSelection.nothingSelected"), null)
            return false
        }

        selectedToken = project.runInModalBlocking(LaravelBundle.get("job.loadingCredentials")) {
            access.loadToken(uuid)
        }

        // A missing token is treated as corrupted: the user is told, the entry is deleted from
        // storage, and it is dropped from the list.
        if (selectedToken == null) {
            Messages.showErrorDialog(
                project,
                LaravelBundle.get("dialog.credentialsSelection.corrupted"),
                LaravelBundle.get("common.error"),
            )

            project.runInModalBlocking(LaravelBundle.get("job.deletingCredentials")) {
                access.deleteToken(uuid)
            }

            listModel.removeElement(credentialsList.selectedValue)

            return false
        }

        selectedUuid = uuid

        return true
    }

    private fun selectedItemAndToken(): Pair<T, String>? {
        // Null if either the selection or the loaded token is missing.
        return (credentialsList.selectedValue ?: return null) to (selectedToken ?: return null)
    }

    /**
     * uuid keys every storage call (load and delete); getValue builds items from stored uuid and
     * description pairs.
     */
    interface Item {
        val uuid: String
        val description: String
    }

    /**
     * toString returns the label, so the option's text form is that label.
     */
    class AddOption<T>(private val label: String, val create: () -> T?) {
        override fun toString() = label
    }
}
