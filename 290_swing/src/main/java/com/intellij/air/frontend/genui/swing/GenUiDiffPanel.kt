/*
 * Shows a read-only before/after diff for one or more changed files. setFiles resolves each change
 * to an editor file on a pooled thread, then on the UI thread stores the results in targets and
 * rebuilds the panel through applyFiles. A generation counter drops results from calls that a
 * newer call has superseded. One file gets a header label above the viewer; several files get a
 * list beside the viewer in a splitter, and selecting in the list drives showFile, which builds
 * the diff request.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiEditorFile
import com.intellij.diff.DiffContentFactory
import com.intellij.diff.DiffManager
import com.intellij.diff.DiffRequestPanel
import com.intellij.diff.contents.DocumentContent
import com.intellij.diff.requests.SimpleDiffRequest
import com.intellij.diff.util.DiffUserDataKeys
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.WriteIntentReadAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.CollectionListModel
import com.intellij.ui.JBColor
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBList
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JPanel
import javax.swing.ListSelectionModel

class GenUiDiffPanel(
    private val parent: Disposable,
    private val resolve: (String) -> GenUiEditorFile?,
    private val project: () -> Project?,
) : StackPanel(4, true) {

    /**
     * Built on first access, from applyFiles or showFile; parent is passed as the panel's
     * disposable.
     */
    private val viewer: DiffRequestPanel by lazy {
        collapseUnchangedOnce()
        DiffManager.getInstance().createRequestPanel(project(), parent, null).apply {
            putContextHints(DiffUserDataKeys.PLACE, "AgentUiSwing")
        }
    }

    private val header = JBLabel().apply {
        // Keeps a path that begins with an html tag from being rendered as markup.
        putClientProperty("html.disable", true)
        font = JBFont.label().asBold()
        foreground = UIUtil.getLabelForeground()
    }
    private val model = CollectionListModel<GenUiFileDiff>()
    private val list = JBList(model).apply {
        selectionMode = ListSelectionModel.SINGLE_SELECTION
        cellRenderer = FileDiffRenderer()
        // Events sent while the selection is still adjusting are skipped, so each final selection
        // calls showFile once.
        addListSelectionListener { event ->
            if (!event.valueIsAdjusting) selectedValue?.let { WriteIntentReadAction.run { showFile(it) } }
        }
    }
    private val box = JPanel(BorderLayout()).apply {
        isOpaque = false
        border = JBUI.Borders.customLine(JBColor.border())
    }
    /**
     * Bumped on each setFiles call; pooled results are applied only if their captured value still
     * equals it.
     */
    private var generation = 0
    /**
     * Equality is by data class value, so an equal diff re-selected after a rebuild is not
     * reloaded.
     */
    private var shown: GenUiFileDiff? = null
    /**
     * A null value means the path was "diff" or resolve found no editor file.
     */
    private var targets: Map<GenUiFileDiff, GenUiEditorFile?> = emptyMap()

    fun setFiles(files: List<GenUiFileDiff>) {
        generation++
        val requested = generation
        ApplicationManager.getApplication().executeOnPooledThread {
            // Path "diff" is never resolved, and absolutePath is preferred over path when present.
            val found = files.associateWith { file ->
                if (file.path == "diff") null else resolve(file.absolutePath ?: file.path)
            }
            // ModalityState.any lets the update run even while a modal dialog is open.
            ApplicationManager.getApplication().invokeLater({
                // a newer setFiles call supersedes this result
                if (requested != generation || Disposer.isDisposed(parent)) return@invokeLater
                targets = found
                applyFiles(files)
            }, ModalityState.any())
        }
    }

    private fun applyFiles(files: List<GenUiFileDiff>) {
        // An empty list leaves the panel empty after both containers are cleared.
        removeAll()
        box.removeAll()
        if (files.isEmpty()) return
        // Read before replaceAll so that the same path stays selected after a rebuild.
        val selectedPath = list.selectedValue?.path
        if (files.size == 1) {
            val file = files.single()
            header.text = file.path
            header.isVisible = file.path != "diff"
            add(header)
            box.add(viewer.component, BorderLayout.CENTER)
            showFile(file)
        } else {
            model.replaceAll(files)
            box.add(
                OnePixelSplitter(false, "air.genui.diff.files", 0.30f).apply {
                    firstComponent = ScrollPaneFactory.createScrollPane(list, true)
                    secondComponent = viewer.component
                },
                BorderLayout.CENTER,
            )
            // indexOfFirst gives -1 when the old path is gone, and coerceAtLeast turns that into
            // the first row.
            list.selectedIndex = files.indexOfFirst { it.path == selectedPath }.coerceAtLeast(0)
            // If setting selectedIndex already fired the listener, the shown check in showFile
            // skips this second call.
            list.selectedValue?.let { showFile(it) }
        }
        val lines = files.maxOf { maxOf(it.before.lines().size, it.after.lines().size) }
        // For example, 10 lines gives 10*18+36 = 216 scaled pixels, while 3 lines is raised to 6
        // and gives 144.
        val viewerHeight = lines.coerceIn(6, 30) * JBUI.scale(18) + JBUI.scale(36)
        // At most 16 rows are counted, so a long list scrolls instead of growing the box.
        val listHeight = if (files.size > 1) files.size.coerceAtMost(16) * fixedRowHeight(list) else 0
        box.preferredSize = Dimension(JBUI.scale(300), maxOf(viewerHeight, listHeight + JBUI.scale(8)))
        add(box)
        revalidate()
        repaint()
    }

    private fun showFile(file: GenUiFileDiff) {
        if (file == shown) return
        shown = file
        val factory = DiffContentFactory.getInstance()
        val target = targets[file]
        val contentProject = target?.project ?: project()
        val targetDoc = target?.let { FileDocumentManager.getInstance().getDocument(it.file) }

        // With a target, the content is bound to its file; otherwise the file type comes from the
        // name after the last '/'.
        fun text(content: String): DocumentContent =
            if (target != null) factory.create(contentProject, content, target.file)
            else factory.create(
                contentProject,
                content,
                FileTypeManager.getInstance().getFileTypeByFileName(file.path.substringAfterLast('/')),
            )

        // show the live document only when it still matches the "after" text
        val after = when {
            // Deleted files, and documents whose text has drifted from "after", fall back to the
            // static text.
            target == null || targetDoc == null || file.status == "D" || targetDoc.text != file.after ->
                text(file.after)

            else -> factory.createDocument(contentProject, target.file)
                ?: text(file.after)
        }
        viewer.setRequest(
            SimpleDiffRequest(
                file.path,
                text(file.before),
                after,
                GenUiSwingBundle.message("genui.swing.diff.before"),
                GenUiSwingBundle.message("genui.swing.diff.after"),
            ).apply {
                // Both sides stay read-only, even when the live document is shown.
                putUserData(DiffUserDataKeys.FORCE_READ_ONLY, true)
            }
        )
    }

    /**
     * Measures the first row through the renderer; it is only called with more than one file, so
     * row 0 exists.
     */
    private fun fixedRowHeight(list: JBList<GenUiFileDiff>) = list.cellRenderer
        .getListCellRendererComponent(list, list.model.getElementAt(0), 0, false, false)
        .preferredSize.height
}
