package com.intellij.air.frontend.openui.jcef

import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Presents an OpenUI document component and mirrors it into an editor-tab
 * [com.intellij.openapi.vfs.VirtualFile] whose name follows the document title.
 */
class AgentSessionOpenUiDocumentPresenter(
    val owner: AgentSessionOpenUiOwner,
    val viewModel: AgentSessionOpenUiViewModel,
    val documentComponent: JComponent,
    private val focus: () -> Unit,
    val scope: CoroutineScope,
    /** Platform editor-tab operations. */
    private val editorTabs: OpenUiEditorTabs = FileEditorManagerOpenUiEditorTabs,
) : Disposable {
    /** The virtual file backing the editor tab. */
    val editorFile: AgentSessionOpenUiVirtualFile =
        AgentSessionOpenUiVirtualFile(this, editorFileName(viewModel.title.value))

    /**
     * The project the editor tab was last opened in, so later renames can re-present the tab
     * without threading the project through every signal. Null until the first open.
     */
    internal var editorProject: Project? = null

    init {
        scope.launch(Dispatchers.UI) {
            viewModel.title.collect { title ->
                val name = editorFileName(title)
                // Several titles map to one name (null, empty and blank all give the default), so
                // only a real change renames the file.
                if (editorFile.name != name) {
                    editorFile.rename(this@AgentSessionOpenUiDocumentPresenter, name)
                    // Before the first openInEditor there is no tab to refresh, and the rename
                    // alone is enough.
                    editorProject?.let { editorTabs.updatePresentation(it, editorFile) }
                }
            }
        }
    }

    fun requestFocus() = focus()

    /** Moves the document to the editor placement and opens its tab. */
    fun openInEditor(project: Project) {
        viewModel.openInEditor()
        // Recorded before opening so later renames and closeEditor reach this tab.
        editorProject = project
        editorTabs.open(project, editorFile)
    }

    /** Closes the editor tab, if one was opened. */
    fun closeEditor() {
        val project = editorProject ?: return
        editorTabs.close(project, editorFile)
    }

    override fun dispose() {
        // Invalidate first so the provider stops accepting the file and open editors report
        // invalid while the tab closes.
        editorFile.isValid = false
        closeEditor()
    }

    private companion object {
        fun editorFileName(title: String?): String =
            title?.takeIf(String::isNotBlank) ?: AirOpenUiBundle.message("openui.editor.name")
    }
}
