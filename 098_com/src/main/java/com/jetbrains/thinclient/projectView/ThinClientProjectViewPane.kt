/*
 * Shows the tree held by ThinClientTreeModel as a project view pane, taking its id, title, weight,
 * icon, popup action group and drag-and-drop switch from the binding's model. createComponent
 * builds the tree once over an AsyncTreeModel that wraps ThinClientTreeModel, and places it in a
 * scroll pane. treeProperty exposes that tree until dispose resets it to null. Refresh and select
 * calls walk the async model with TreeVisitors, then pass the paths they find back to
 * ThinClientTreeModel or to TreeUtil for selection. A companion table turns packed entries into
 * cached strings, used for the tree's name and for a registry key.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.FileSelectInContext
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project) {
    private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(binding)
    /**
     * Wraps the source model so the JTree reads it through AsyncTreeModel; the pane is passed as
     * its parent disposable, so the wrapper is released with the pane.
     */
    private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    /**
     * Null until the first createComponent call, which creates it; later calls reuse it.
     */
    private var myPanel: JComponent? = null

    override fun getId(): String = binding.model.id
    override fun getWeight(): Int = binding.model.weight
    override fun getTitle(): String = binding.model.name
    /**
     * Falls back to the generic project tool window icon when the model carries no icon.
     */
    override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

    /**
     * Each of these returns false, so the shared project view options, such as sorting, compact
     * directories or module display, are not offered for this pane.
     */
    override fun supportsManualOrder(): Boolean = false
    override fun supportsAbbreviatePackageNames(): Boolean = false
    override fun supportsCompactDirectories(): Boolean = false
    override fun supportsFlattenModules(): Boolean = false
    override fun supportsHideEmptyMiddlePackages(): Boolean = false
    override fun supportsShowExcludedFiles(): Boolean = false
    override fun supportsShowLibraryContents(): Boolean = false
    override fun supportsShowModules(): Boolean = false
    override fun supportsFoldersAlwaysOnTop(): Boolean = false
    override fun supportsSortByType(): Boolean = false
    override fun supportsSortByTime(): Boolean = false

    override fun createComponent(): JComponent {
        // The tree is built only once; later calls keep the same tree and its listeners.
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
            myTree.apply {
                // The tree's name joins the pane id with an entry from the companion string table.
                name = id + decodeString(812856073, 812856292, 70313722460058L.toInt())
                // The root is hidden and root handles are shown, so its children appear as
                // top-level nodes with expanders.
                isRootVisible = false
                showsRootHandles = true
                TreeUtil.installActions(this)
                ToolTipManager.sharedInstance().registerComponent(this)
                ComponentDragHandler(this).installOn(this)
                initTreeHandlers()
                enableDnD()
                TreeUIHelper.getInstance().installTreeSpeedSearch(this)
                // Publishes the new tree to treeProperty listeners; dispose sets it back to null.
                treeProperty.set(this)
                addMouseListener(ComponentMouseListener())
                // The instance is not stored; its constructor receives the tree and the model's
                // popup action group.
                ThinClientProjectViewPopupMenu(this, binding.model.popupActionGroup)
            }
        }
        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            // On repeated calls the existing panel is not rebuilt, only its Swing UI delegates are
            // refreshed.
            SwingUtilities.updateComponentTreeUI(myPanel)
        }
        return myPanel!!
    }

    override fun dispose() {
        // Cleared before super.dispose, so listeners let go of the tree before the base class
        // disposes it.
        treeProperty.set(null)
        super.dispose()
    }

    private fun initTreeHandlers() {
        // Escape empties the cut marker set and reloads the tree from the root; the action is
        // enabled only while some node is marked as cut.
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

            override fun actionPerformed(e: AnActionEvent) {
                ThinClientCopyPasteProvider.cutMarker.clear()
                this@ThinClientProjectViewPane.updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
        // Enter on the tree is handled by TreeEnterHandler.
        TreeEnterHandler().registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        // One shared provider object serves delete, copy, cut and paste for this pane.
        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

        // Each getter recomputes from the current selection, so both are read once here and reused
        // below.
        val selectedNodes = selectedNodes
        val selectedVirtualFiles = selectedVirtualFiles
        // SELECTED_ITEM gets a node only when exactly one is selected; with none or several it
        // gets null.
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
        sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
        // An empty file array becomes null, so no empty array is offered to actions.
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVirtualFiles.ifEmpty { null }
    }

    override fun enableDnD() {
        // Drag and drop is skipped in a headless environment, where there is no UI to drag in.
        if (application.isHeadlessEnvironment) {
            return
        }
        if (!binding.model.dndEnabled) {
            return
        }
        // Source and target are registered only when the model allows drag and drop and a registry
        // flag, whose key comes from the companion table, is on.
        if (Registry.`is`(decodeString(-1047880663, 1047856511, 74108612810935L.toInt()))) {
            val aware = ThinClientDnDTarget(this)
            val src = ThinClientDnDSource(this)
            val dndManager = DnDManager.getInstance()
            dndManager.registerSource(src, myTree)
            dndManager.registerTarget(aware, myTree)
        }
    }

    /**
     * Source model
     */
    val model: ThinClientTreeModel get() = myTreeModel

    /**
     * Reference tree under the panel
     */
    val treeProperty = Property<JTree?>(null)

    val selectInTarget = ThinClientProjectViewSelectInTarget(this)
    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

    /**
     * The restoreExpandedPaths argument is ignored; expansion is always saved and restored.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
        return updateFromRoot()
    }

    fun updateFromRoot(): ActionCallback {
        // Before createComponent has run there is no tree, so callers get REJECTED.
        if (myTree == null) return ActionCallback.REJECTED

        // Expanded paths are saved before the model is invalidated and restored after it.
        saveExpandedPaths()
        myTreeModel.invalidate()
        restoreExpandedPaths()

        // DONE is returned at once; the async model may still be reloading at that point.
        return ActionCallback.DONE
    }

    fun updatePresentationsFromRoot() {
        if (myTree == null) return

        // Collects every path the async model already holds, without loading more (allowLoading
        // false), then refreshes only their presentation (structure false).
        myTreeModel.runOrInvokeLater { ->
            val paths = ArrayList<TreePath?>()
            myAsyncTreeModel.accept(
                object : TreeVisitor {
                    override fun visit(path: TreePath): TreeVisitor.Action {
                        // CONTINUE makes the visitor walk the whole loaded tree, adding each path
                        // it passes.
                        paths.add(path)
                        return TreeVisitor.Action.CONTINUE
                    }
                }, false)
                .onSuccess {
                    myTreeModel.refresh(paths, false)
                }
        }
    }

    /**
     * The visitor picks one node; only the path where the visit stops is refreshed, and if the
     * promise resolves to null nothing is refreshed.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater { ->
            myAsyncTreeModel.accept(visitor, allowLoading)
                .onSuccess { path ->
                    if (path != null) {
                        myTreeModel.refresh(listOf(path), structure)
                    }
                }
        }
    }

    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        // The node id and the file are handled separately, so when both are given both selections
        // run.
        if (element is ThinClientProjectViewNode) {
            // Nodes whose id is null are skipped.
            element.id?.let { select(it, requestFocus) }
        }

        if (file != null) {
            selectInTarget.selectIn(FileSelectInContext(myProject, file), requestFocus)
        }
    }

    fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
        return select(ThinClientTreeVisitor(binding.model, id), requestFocus)
    }

    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
        // promiseMakeVisible expands parents until the visitor finds its node; a null path means
        // it was not found, and the selection and focus stay unchanged.
        return TreeUtil.promiseMakeVisible(tree, visitor)
            .onSuccess { path ->
                if (path != null) {
                    TreeUtil.selectPath(tree, path)
                    if (requestFocus) {
                        tree.requestFocus()
                    }
                }
            }
    }

    /**
     * Only nodes that are AbstractTreeNode instances are kept.
     */
    private val selectedNodes: Array<AbstractTreeNode<*>>
        get() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

    /**
     * Nodes that are not ThinClientProjectViewNode, or that have no virtualFile, are dropped, so
     * this array can be shorter than the selection.
     */
    private val selectedVirtualFiles: Array<VirtualFile>
        get() = selectedNodes
            .mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }
            .toTypedArray()

    private companion object {
        // Per-position keys used when unpacking the packed string table
        private val UNPACK_KEYS = intArrayOf(85, 55, 24, 2, 73, 51, 2)

        // Start value for the rolling keys, chosen by the first char of an entry
        private val DECODE_KEYS = intArrayOf(
            153, 164, 193, 187, 80, 86, 171, 248, 131, 160, 30, 105, 91, 78, 146, 203,
            83, 218, 228, 172, 48, 79, 231, 82, 92, 237, 200, 244, 186, 62, 77, 161,
            68, 178, 98, 133, 166, 40, 14, 69, 158, 45, 89, 233, 126, 136, 96, 88,
            8, 41, 240, 9, 170, 47, 202, 72, 43, 29, 13, 75, 226, 247, 106, 103,
            199, 184, 201, 149, 63, 15, 194, 229, 129, 97, 113, 204, 182, 245, 183, 110,
            122, 137, 167, 121, 11, 118, 23, 22, 214, 94, 87, 54, 81, 36, 144, 159,
            21, 227, 207, 120, 177, 157, 169, 154, 242, 255, 32, 60, 221, 134, 163, 195,
            192, 125, 252, 145, 56, 2, 205, 128, 141, 112, 26, 85, 117, 196, 127, 251,
            93, 155, 100, 143, 6, 102, 35, 132, 46, 49, 135, 99, 4, 12, 84, 58,
            189, 111, 52, 243, 179, 53, 238, 176, 191, 20, 230, 215, 17, 115, 44, 59,
            211, 101, 66, 162, 139, 65, 206, 234, 73, 76, 241, 254, 223, 61, 219, 239,
            108, 28, 180, 3, 107, 10, 119, 152, 95, 104, 225, 253, 210, 0, 55, 38,
            138, 246, 39, 37, 16, 147, 140, 185, 123, 25, 249, 224, 216, 57, 212, 150,
            208, 209, 124, 114, 42, 165, 190, 19, 31, 222, 156, 34, 7, 109, 18, 168,
            197, 67, 33, 236, 232, 220, 175, 151, 5, 71, 74, 173, 51, 116, 148, 198,
            174, 188, 181, 1, 235, 142, 90, 50, 24, 213, 64, 130, 217, 250, 27, 70
        )

        // Both tables have 22 slots: one holds the unpacked entries, the other the decoded
        // strings, filled on first use.
        private val packedStrings = arrayOfNulls<String>(22)
        private val decodedStrings = arrayOfNulls<String>(22)

        init {
            // The second pass starts writing at the slot count returned by the first, so the two
            // blobs fill consecutive slots.
            val count = unpackStrings("", 7, 106, 0)
            unpackStrings("", 21, 115, count)
        }

        // Splits a packed blob into length-prefixed entries; the first entry's length is given
        private fun unpackStrings(packed: String, firstLength: Int, mask: Int, start: Int): Int {
            // Each entry is XORed char by char with mask xor a key that cycles every 7 positions;
            // after each entry, the next char of the blob gives the next entry's length.
            var count = start
            var offset = 0
            var length = firstLength
            while (true) {
                val chars = packed.substring(offset, offset + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (mask xor UNPACK_KEYS[i % 7])).toChar()
                }
                packedStrings[count++] = String(chars).intern()
                offset += length
                if (offset >= packed.length) {
                    // Returns the next free slot once the offset reaches the end of the blob.
                    return count
                }
                length = packed[offset].code
                offset++
            }
        }

        private fun decodeString(seed: Int, key: Int, salt: Int): String {
            // The slot is seed xor salt xor 0x490, cut to 16 bits; it must land in 0..21, the
            // table size.
            val slot = (seed xor salt xor 0x490) and 0xffff
            // Each slot is decoded once; later calls return the cached string.
            if (decodedStrings[slot] == null) {
                val chars = packedStrings[slot]!!.toCharArray()
                // The low byte of the entry's first char picks the start value from DECODE_KEYS.
                val start = DECODE_KEYS[chars[0].code and 0xff]
                val mixed = key xor salt
                // The low byte and second byte of key xor salt, each minus start and wrapped into
                // 0..255, seed the even and odd keys; for example 10 minus 30 gives -20, which
                // becomes 236.
                var evenKey = (mixed and 0xff) - start
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - start
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys; after each char its key is rotated
                // right by 3 within 8 bits and XORed with the decoded char, so key 1 becomes 32
                // before that XOR.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The result is interned and cached in the slot.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
