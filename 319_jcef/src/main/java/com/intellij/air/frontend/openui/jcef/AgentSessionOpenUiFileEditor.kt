package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.application.UI
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.FileEditorStateLevel
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.components.JBPanelWithEmptyText
import java.awt.BorderLayout
import java.beans.PropertyChangeListener
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Editor-tab UI for a live OpenUI file: header controls above either the document component or an
 * empty-state placeholder. It watches [AgentSessionOpenUiViewModel.placement] and
 * [AgentSessionOpenUiViewModel.hasDocument], closing the tab once the document leaves the editor placement.
 */
class AgentSessionOpenUiFileEditor(
    project: Project,
    private val file: AgentSessionOpenUiVirtualFile,
    private val closeSelf: () -> Unit = { FileEditorManager.getInstance(project).closeFile(file) },
) : UserDataHolderBase(), FileEditor {
    private val presenter = file.presenter
    private val viewModel = presenter.viewModel
    // A child scope: cancelling it in dispose stops this editor's collectors without cancelling
    // the presenter's scope.
    private val scope = presenter.scope.childScope(
        "AgentSessionOpenUiFileEditor(${presenter.owner.agentId}, ${presenter.owner.threadId})",
    )
    private val emptyPanel = JBPanelWithEmptyText().apply {
        emptyText.text = AirOpenUiBundle.message("openui.editor.empty")
    }
    private val body = JPanel(BorderLayout())
    private val panel = JPanel(BorderLayout()).apply {
        add(AgentSessionOpenUiHeaderView(viewModel, presenter, OPEN_UI_EDITOR_TOOLBAR_GROUP_ID, scope), BorderLayout.NORTH)
        add(body, BorderLayout.CENTER)
    }

    init {
        scope.launch(Dispatchers.UI) {
            // Pairs are compared as a whole, so re-emitting the same placement and document state
            // neither closes nor re-attaches anything.
            viewModel.placement.combine(viewModel.hasDocument) { placement, hasDocument -> placement to hasDocument }
                .distinctUntilChanged()
                .collect { (placement, hasDocument) ->
                    // Leaving the editor placement closes the tab; otherwise show the document or the placeholder.
                    if (placement != OpenUiPlacement.EDITOR) {
                        // Closing disposes this editor, and since placement is no longer EDITOR
                        // then, dispose does not send the document back.
                        closeSelf()
                    } else {
                        showBody(if (hasDocument) presenter.documentComponent else emptyPanel)
                    }
                }
        }
    }

    override fun getComponent(): JComponent = panel

    override fun getPreferredFocusedComponent(): JComponent = presenter.documentComponent

    override fun getName(): String = AirOpenUiBundle.message("openui.editor.name")

    override fun getFile(): AgentSessionOpenUiVirtualFile = file

    override fun getState(level: FileEditorStateLevel): FileEditorState = FileEditorState.INSTANCE

    override fun setState(state: FileEditorState) {}

    override fun isModified(): Boolean = false

    // Follows the file, so once the presenter is disposed this editor reports itself invalid.
    override fun isValid(): Boolean = file.isValid

    override fun addPropertyChangeListener(listener: PropertyChangeListener) {}

    override fun removePropertyChangeListener(listener: PropertyChangeListener) {}

    override fun dispose() {
        // Cancel before showInSessionView so the resulting placement change cannot reach the
        // collector and call closeSelf on an editor already being disposed.
        scope.cancel()
        // A tab closed while the document is still in the editor placement returns it to the session view.
        if (viewModel.placement.value == OpenUiPlacement.EDITOR) {
            viewModel.showInSessionView()
        }
        // Detach the shared document component from this editor's hierarchy.
        body.removeAll()
    }

    internal fun showBody(content: JComponent) {
        // The document component is shared, so when it is already here, skip detaching and
        // re-adding it.
        if (content.parent === body) return
        body.removeAll()
        body.add(content, BorderLayout.CENTER)
        body.revalidate()
        body.repaint()
    }
}
