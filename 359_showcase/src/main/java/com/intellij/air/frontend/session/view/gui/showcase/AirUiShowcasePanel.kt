/*
 * Builds a two-pane showcase: a tree catalog on the left, built from the roots of
 * AirUiShowcaseCatalog, and a preview area on the right. Selecting a tree node saves its id in
 * PropertiesComponent. If the node carries an entry, the current preview is disposed and replaced
 * with one made by AirUiShowcaseFactory. On construction the first root is expanded and the saved
 * selection is restored, falling back to the first catalog entry. Disposal releases the live
 * preview and empties both containers.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseFactory
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcasePreview
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.testFramework.LightVirtualFile
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath
import javax.swing.tree.TreeSelectionModel

internal class AirUiShowcasePanel(
    private val project: Project,
) : Disposable {
    private val properties = PropertiesComponent.getInstance()
    /**
     * Must be declared before treeRoot: property initializers run in order, and treeRoot's
     * initializer fills this map via createTreeNode. A repeated id overwrites the earlier node
     * here.
     */
    private val catalogNodes = linkedMapOf<String, DefaultMutableTreeNode>()
    private val treeRoot = DefaultMutableTreeNode().apply {
        AirUiShowcaseCatalog.roots.forEach { root -> add(createTreeNode(root)) }
    }
    private val treeModel = DefaultTreeModel(treeRoot)
    private val previewHost = JPanel(BorderLayout()).apply {
        isOpaque = false
        border = JBUI.Borders.empty(16)
    }
    /**
     * One scroll pane is reused for every non-filling preview. Horizontal scrolling is off, so the
     * preview's width follows the viewport.
     */
    private val scrollingPreview = JBScrollPane(previewHost, JBScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JBScrollPane.HORIZONTAL_SCROLLBAR_NEVER).apply {
        border = JBUI.Borders.empty()
        viewport.isOpaque = false
        isOpaque = false
    }
    private val previewArea = JPanel(BorderLayout()).apply {
        isOpaque = false
        accessibleContext.accessibleName = AirUiShowcaseBundle.message("showcase.preview.accessible.name")
    }
    private val catalog = Tree(treeModel).apply {
        background = UIUtil.getPanelBackground()
        isRootVisible = false
        showsRootHandles = true
        selectionModel.selectionMode = TreeSelectionModel.SINGLE_TREE_SELECTION
        cellRenderer = ShowcaseNodeRenderer()
        visibleRowCount = CATALOG_VISIBLE_ROWS
        accessibleContext.accessibleName = AirUiShowcaseBundle.message("showcase.catalog.accessible.name")
        // The listener drives all preview changes. Programmatic selection through selectNode also
        // reaches show this way.
        addTreeSelectionListener(ShowcaseSelectionListener())
    }
    val component: JComponent = JBSplitter(false, CATALOG_PROPORTION).apply {
        firstComponent = JBScrollPane(catalog).apply {
            background = UIUtil.getPanelBackground()
            viewport.background = UIUtil.getPanelBackground()
        }
        secondComponent = previewArea
        dividerWidth = JBUI.scale(1)
    }
    private var preview: AirUiShowcasePreview? = null

    init {
        catalog.expandPath(TreePath(treeRoot.path))
        treeRoot.firstChild?.let { firstRoot -> catalog.expandPath(TreePath((firstRoot as DefaultMutableTreeNode).path)) }
        // A saved id that no longer exists in the tree is ignored. If the saved id names a
        // grouping node without an entry, it is selected but no preview appears. first() throws
        // when the catalog has no entries.
        val restoredId = properties.getValue(SELECTED_NODE_KEY)
            ?.takeIf(catalogNodes::containsKey)
            ?: AirUiShowcaseCatalog.entries.first().id
        // This runs after all fields, including preview, are initialized, so the listener it
        // triggers can safely build the first preview.
        selectNode(requireNotNull(catalogNodes[restoredId]))
    }

    override fun dispose() {
        preview?.dispose()
        preview = null
        previewHost.removeAll()
        previewArea.removeAll()
    }

    internal fun selectEntry(id: String) {
        // Throws IllegalArgumentException for an id not registered by createTreeNode.
        val node = requireNotNull(catalogNodes[id]) { "Unknown showcase entry: $id" }
        selectNode(node)
    }

    private fun selectNode(node: DefaultMutableTreeNode) {
        val path = TreePath(node.path)
        catalog.selectionPath = path
        catalog.scrollPathToVisible(path)
    }

    internal fun selectedEntry(): AirUiShowcaseEntry? = selectedNode()?.entry

    /**
     * The old preview is disposed before the new one is created. Both containers are cleared
     * because the previous preview may have lived in either one.
     */
    private fun show(entry: AirUiShowcaseEntry) {
        preview?.dispose()
        previewHost.removeAll()
        previewArea.removeAll()
        val nextPreview = AirUiShowcaseFactory.create(entry.request, project, ::openInEditor)
        // A filling preview takes the whole area. Any other preview is pinned to the top of
        // previewHost and shown inside scrollingPreview.
        if (nextPreview.fillsPreviewArea) {
            previewArea.add(nextPreview.component, BorderLayout.CENTER)
        } else {
            previewHost.add(nextPreview.component, BorderLayout.NORTH)
            previewArea.add(scrollingPreview, BorderLayout.CENTER)
        }
        preview = nextPreview
        previewArea.revalidate()
        previewArea.repaint()
    }

    /**
     * Passed to each preview as its callback. Disposal is checked again inside invokeLater because
     * the project may close before the queued task runs.
     */
    private fun openInEditor(fileName: String, content: String) {
        val currentProject = project.takeIf { !it.isDisposed } ?: return
        ApplicationManager.getApplication().invokeLater {
            if (currentProject.isDisposed) return@invokeLater
            val file = LightVirtualFile(fileName, content)
            FileEditorManager.getInstance(currentProject).openFile(file, true)
        }
    }

    /**
     * Recurses depth-first, registering every catalog node by id so selection can look it up
     * later.
     */
    private fun createTreeNode(node: AirUiShowcaseCatalogNode): DefaultMutableTreeNode {
        val treeNode = DefaultMutableTreeNode(node)
        catalogNodes[node.id] = treeNode
        node.children.forEach { child -> treeNode.add(createTreeNode(child)) }
        return treeNode
    }

    private fun selectedNode(): AirUiShowcaseCatalogNode? {
        // Returns null when nothing is selected or the node holds something other than a catalog
        // node.
        return (catalog.lastSelectedPathComponent as? DefaultMutableTreeNode)?.userObject as? AirUiShowcaseCatalogNode
    }

    private inner class ShowcaseSelectionListener : TreeSelectionListener {
        override fun valueChanged(event: TreeSelectionEvent) {
            // Deselection also fires this listener; it returns early without saving anything.
            val node = selectedNode() ?: return
            properties.setValue(SELECTED_NODE_KEY, node.id)
            node.entry?.let(::show)
        }
    }

    private class ShowcaseNodeRenderer : ColoredTreeCellRenderer() {
        override fun customizeCellRenderer(
            tree: JTree,
            value: Any?,
            selected: Boolean,
            expanded: Boolean,
            leaf: Boolean,
            row: Int,
            hasFocus: Boolean,
        ) {
            // Nodes without a catalog user object render as an empty label.
            val node = (value as? DefaultMutableTreeNode)?.userObject as? AirUiShowcaseCatalogNode
            append(node?.displayName.orEmpty())
            border = JBUI.Borders.empty(3, 6)
        }
    }

    private companion object {
        const val SELECTED_NODE_KEY = "air.ui.showcase.selected.node"
        /**
         * The catalog gets a quarter of the splitter's width.
         */
        const val CATALOG_PROPORTION = 0.25f
        const val CATALOG_VISIBLE_ROWS = 20
    }
}
