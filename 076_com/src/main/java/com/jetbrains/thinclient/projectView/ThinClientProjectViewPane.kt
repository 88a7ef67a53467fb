/*
 * Supplies a thin-client project view pane whose id, weight, title, icon, popup actions and
 * drag-and-drop flag all come from binding.model, with its tree fed by a ThinClientTreeModel
 * wrapped in an AsyncTreeModel. createComponent builds and configures the tree once, publishes it
 * through treeProperty, and wraps it in a scroll pane that later calls reuse. Selecting an element
 * searches the async model with a TreeVisitor, expands to the match and selects it, falling back
 * to selectInTarget for the element's file when no node is found. Refresh requests run through
 * myTreeModel.runOrInvokeLater, collect paths from the async model, and hand them back to
 * myTreeModel.refresh. uiDataSnapshot exposes ThinClientCopyPasteProvider for copy, cut, paste and
 * delete, together with the selected nodes and their virtual files.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.ide.util.treeView.CachedTreePresentationNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.getApplication
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Implements ProjectViewPaneWithAsyncSelect, so selection is reported through ActionCallback and
 * Promise results instead of completing synchronously.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) :
    AbstractProjectViewPane(
    binding.project
), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
    private val myTreeModel = ThinClientTreeModel(binding)
    /**
     * The pane is passed as the async model's disposable parent, so the async model's lifetime
     * ends with the pane's.
     */
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    private var myPanel: JComponent? = null

    /**
     * Exposes the synchronous model that invalidate and refresh act on; the tree itself reads
     * through myAsyncTreeModel.
     */
    val model: ThinClientTreeModel
        get() = myTreeModel

    /**
     * Created eagerly so createSelectInTarget and the file fallback in selectCB share one
     * instance.
     */
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)

    /**
     * Holds the tree once createComponent has configured it and null again after dispose, so
     * observers can follow the tree's lifetime.
     */
    val treeProperty = Property<JTree?>(null)

    override fun getId(): String = binding.model.id

    override fun getWeight(): Int = binding.model.weight

    override fun getTitle(): String {
        return binding.model.name
    }

    /**
     * Uses the standard project tool window icon when the model supplies no icon.
     */
    override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

    /**
     * This and every other supports* override return false, so the pane declares that none of
     * these view options apply to it.
     */
    override fun supportsManualOrder(): Boolean {
        return false
    }

    override fun supportsAbbreviatePackageNames(): Boolean {
        return false
    }

    override fun supportsCompactDirectories(): Boolean {
        return false
    }

    override fun supportsFlattenModules(): Boolean {
        return false
    }

    override fun supportsHideEmptyMiddlePackages(): Boolean {
        return false
    }

    override fun supportsShowExcludedFiles(): Boolean {
        return false
    }

    override fun supportsShowLibraryContents(): Boolean {
        return false
    }

    override fun supportsShowModules(): Boolean {
        return false
    }

    override fun supportsFoldersAlwaysOnTop(): Boolean {
        return false
    }

    override fun supportsSortByType(): Boolean {
        return false
    }

    override fun supportsSortByTime(): Boolean {
        return false
    }

    /**
     * Tree setup is guarded by myTree == null, so repeated calls keep the same tree and its
     * listeners instead of installing them twice.
     */
    override fun createComponent(): JComponent {
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
            // The component name is the pane id followed by a suffix produced by decryptString.
            myTree.name = id + decryptString(1755289440 + 25065, 1755289440 - 2574, 29203237958214L.toInt())
            // With the root hidden and root handles shown, the root's children appear as top-level
            // rows that still have expand handles.
            myTree.isRootVisible = false
            myTree.showsRootHandles = true

            TreeUtil.installActions(myTree)
            ToolTipManager.sharedInstance().registerComponent(myTree)
            ThinClientTreeInstaller(this, myTree).installOn(myTree)
            initTreeHandlers()
            // Runs after the tree exists because enableDnD registers drag source and target on
            // myTree.
            enableDnD()
            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

            // Published only after handlers, DnD and speed search are installed, so observers
            // receive a fully configured tree.
            treeProperty.set(myTree)
            myTree.addMouseListener(ThinClientTreeMouseListener())
            myTree.addTreeSelectionListener(RestoreSelectionListener())

            // The popup action group comes from the model; the place string is produced by
            // decryptString.
            PopupHandler.installPopupMenu(
                this.tree,
                binding.model.popupActionGroup,
                decryptString(1755289440 + 25070, 1755289440 + 5338, 29203237958214L.toInt())
            )
        }

        // On the first call the tree is wrapped in a new scroll pane; on later calls the existing
        // panel only has its UI updated, and the same panel is returned each time.
        val panel = myPanel
        if (panel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            SwingUtilities.updateComponentTreeUI(panel)
        }
        return myPanel!!
    }

    /**
     * Clears treeProperty before the base dispose so observers drop the tree while the pane is
     * still intact.
     */
    override fun dispose() {
        treeProperty.set(null)
        super.dispose()
    }

    private fun initTreeHandlers() {
        // Escape cancels a pending cut: it clears cutMarker and invalidates the whole model so
        // nodes are reloaded; it is enabled only while cutMarker has entries.
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

        // Enter navigates to the selected nodes
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }

            // IDs from getNavigatableIDs take priority and are sent to the binding in one call;
            // only when there are none is each selected cached presentation node navigated
            // locally, skipping nodes that cannot navigate.
            override fun actionPerformed(e: AnActionEvent) {
                val navigatableIDs = getNavigatableIDs(e)
                if (navigatableIDs.isNotEmpty()) {
                    binding.navigate(navigatableIDs, true)
                    return
                }

                val paths = selectionPaths ?: return
                for (path in paths) {
                    val treeNode = path.lastPathComponent
                    if (treeNode !is CachedTreePresentationNode) continue

                    val navigatable = ThinClientCachedNodeNavigatable(treeNode, binding)
                    if (navigatable.canNavigate()) {
                        navigatable.navigate(true)
                    }
                }
            }

            // Mirrors actionPerformed: enabled if there are navigatable IDs or at least one
            // selected cached node can navigate, otherwise disabled.
            override fun update(e: AnActionEvent) {
                val navigate = getNavigatableIDs(e).isNotEmpty()
                if (navigate) {
                    e.presentation.isEnabled = true
                    return
                }

                val paths = selectionPaths
                if (paths != null) {
                    for (path in paths) {
                        val node = path.lastPathComponent
                        if (node is CachedTreePresentationNode) {
                            val navigatable = ThinClientCachedNodeNavigatable(node, binding)
                            if (navigatable.canNavigate()) {
                                e.presentation.isEnabled = true
                                return
                            }
                        }
                    }
                }

                e.presentation.isEnabled = false
            }

        }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    /**
     * Only paths whose user object is a CachedTreePresentationNode yield a navigatable, so the
     * result can be shorter than paths and empty when none match.
     */
    override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<Navigatable> {
        return paths.mapNotNull { path ->
            (TreeUtil.getUserObject(path.lastPathComponent) as? CachedTreePresentationNode)?.let {
                ThinClientCachedNodeNavigatable(it, binding)
            }
        }.toTypedArray()
    }

    override fun uiDataSnapshot(sink: DataSink) {
        // The base snapshot is written first, so the keys set below replace any values it supplied
        // for them.
        super.uiDataSnapshot(sink)
        sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)

        val selectedNodes = selectedNodes
        val selectedFiles = selectedVirtualFiles
        // singleOrNull yields null for zero or several selected nodes, so SELECTED_ITEM is set
        // only for a single selection.
        sink.set(PlatformCoreDataKeys.SELECTED_ITEM, selectedNodes.singleOrNull())
        sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, selectedNodes)
        sink.set(CommonDataKeys.VIRTUAL_FILE, selectedFiles.singleOrNull())
        // An empty file selection publishes null rather than an empty array.
        sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, if (selectedFiles.isEmpty()) null else selectedFiles)

        // The right-split provider always reports that it can open and always returns true,
        // passing whatever IDs getNavigatableIDs returns, even none, with the third navigate flag
        // set to true.
        sink.set(OpenInRightSplitActionProvider.DATA_KEY, object : OpenInRightSplitActionProvider() {
            override fun canOpenInRightSplit(e: AnActionEvent) = true

            override fun openInRightSplit(e: AnActionEvent): Boolean {
                val navigatableIDs = getNavigatableIDs(e)
                binding.navigate(navigatableIDs, true, true)
                return true
            }
        })
    }

    /**
     * Drag and drop stays off in a headless application, when the model disables it, or when the
     * registry flag named by decryptString is off; otherwise one source and one target are
     * registered on this tree.
     */
    override fun enableDnD() {
        if (getApplication().isHeadlessEnvironment) return

        if (!binding.model.dndEnabled) return

        if (!Registry.`is`(decryptString(-615635790 - 54102, 615635790 + 51484, 50108767754847L.toInt()))) return

        myTree.dragEnabled = true
        val target = ThinClientDnDTarget(this)
        val source = ThinClientDnDSource(this)
        val manager = DnDManager.getInstance()
        manager.registerSource(source, myTree)
        manager.registerTarget(target, myTree)
    }

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

    /**
     * restoreExpandedPaths is ignored; both overloads do the same full invalidation.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
        return updateFromRoot()
    }

    /**
     * Returns REJECTED when createComponent has not built a tree yet; otherwise it invalidates the
     * whole model and returns DONE at once, without waiting for the tree to reload.
     */
    fun updateFromRoot(): ActionCallback {
        // Nothing to update without a tree.
        if (myTree == null) return ActionCallback.REJECTED

        myTreeModel.invalidate()
        return ActionCallback.DONE
    }

    // Refreshes elements' presentations without invalidating whole tree.
    fun updatePresentationsFromRoot() {
        // Nothing to update without a tree.
        if (myTree == null) return

        // allowLoading is false, so the visitor walks only nodes already loaded; returning
        // CONTINUE for every path collects them all, and refresh with structure false then updates
        // their presentations without reloading children.
        myTreeModel.runOrInvokeLater {
            val pathsToRefresh = mutableListOf<TreePath>()
            val promise = myAsyncTreeModel.accept({ path ->
                pathsToRefresh.add(path)
                TreeVisitor.Action.CONTINUE
            }, false)
            promise.onSuccess { myTreeModel.refresh(pathsToRefresh, false) }
        }
    }

    /**
     * The visitor picks a single target path; only that path is refreshed, with structure deciding
     * whether children are reloaded, and a null result refreshes nothing.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            val promise = myAsyncTreeModel.accept(visitor, allowLoading)
            promise.onSuccess { path ->
                if (path != null) myTreeModel.refresh(listOf(path), structure)
            }
        }
    }

    /**
     * Discards the callback, so callers of select learn nothing about success or failure.
     */
    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        selectCB(element, file, requestFocus)
    }

    /**
     * Only ThinClientProjectViewNode elements provide an id to search for; any other element or a
     * null id gets a cancelled promise instead of a tree search.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val actionCallback = ActionCallback()
        val idToSelect = (element as? ThinClientProjectViewNode)?.id
        val promise = if (idToSelect == null) Promises.cancelledPromise() else select(
            idToSelect.toInt(),
            requestFocus
        )
        promise
            .onSuccess { actionCallback.setDone() }
            .onError {
                // Fall back to selecting the file when no node could be selected
                if (file != null) {
                    selectInTarget.selectIn(myProject, file, requestFocus)
                        .onSuccess { actionCallback.setDone() }
                        .onError { actionCallback.setRejected() }
                } else {
                    actionCallback.setRejected()
                }
            }

        return actionCallback
    }

    /**
     * Builds a visitor that matches the node with this id in binding.model; the debug message is
     * built only when debug logging is enabled, because LOG.debug takes a lambda.
     */
    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
        val visitor: TreeVisitor = ThinClientTreeVisitor(binding.model, id)
        LOG.debug {
            decryptString(1479387090 - 38024, 1479387090 - 27984, 2329351624789L.toInt()) + id +
                decryptString(1479387090 - 38021, -1479387090 + 35734, 2329351624789L.toInt()) + requestFocus
        }
        return select(visitor, requestFocus)
    }

    /**
     * promiseMakeVisible expands the tree down to the path the visitor finds; on success that path
     * is selected and optionally focused, while a null path leaves the selection unchanged.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
        val promise = TreeUtil.promiseMakeVisible(
            tree, visitor
        )
        return promise.onSuccess { targetPath ->
            if (targetPath != null) {
                TreeUtil.selectPath(tree, targetPath)
                if (requestFocus) {
                    tree.requestFocus()
                }
            }
        }
    }

    /**
     * Selected nodes of any AbstractTreeNode type, in the order getSelectedNodes returns them.
     */
    private val selectedNodes: Array<AbstractTreeNode<*>> get() = getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

    /**
     * Keeps the selection order and skips nodes that are not ThinClientProjectViewNode or have no
     * virtualFile, so the array can be empty even when nodes are selected.
     */
    private val selectedVirtualFiles: Array<VirtualFile>
        get() {
            val nodes = selectedNodes
            val files = mutableListOf<VirtualFile>()
            for (node in nodes) {
                val file = (node as? ThinClientProjectViewNode)?.virtualFile
                if (file != null) {
                    files.add(file)
                }
            }

            return files.toTypedArray()
        }

    companion object {
        private val CHUNK_MASKS = intArrayOf(52, 61, 111, 97, 92, 48, 47)

        private val STRING_KEY_TABLE = intArrayOf(
            158, 212, 45, 103, 222, 236, 131, 226, 1, 214,
            209, 164, 206, 90, 252, 53, 47, 210, 119, 172,
            77, 237, 159, 248, 244, 192, 84, 116, 180, 94,
            0, 190, 125, 99, 197, 217, 2, 68, 247, 161,
            141, 60, 239, 62, 129, 28, 148, 152, 231, 72,
            144, 93, 227, 173, 179, 143, 105, 200, 57, 37,
            52, 191, 121, 254, 17, 108, 38, 215, 8, 117,
            207, 223, 128, 137, 27, 66, 150, 106, 31, 20,
            19, 70, 225, 167, 138, 122, 48, 221, 243, 196,
            51, 171, 10, 147, 145, 67, 92, 211, 168, 181,
            169, 174, 63, 133, 198, 46, 9, 184, 229, 96,
            102, 43, 242, 193, 165, 157, 216, 255, 41, 29,
            55, 124, 36, 101, 74, 79, 69, 14, 230, 89,
            59, 65, 153, 176, 7, 56, 246, 34, 155, 4,
            175, 104, 241, 11, 58, 98, 24, 76, 120, 205,
            219, 75, 188, 187, 166, 81, 240, 30, 245, 250,
            204, 16, 201, 202, 139, 110, 115, 80, 177, 135,
            156, 107, 49, 83, 218, 15, 186, 71, 32, 220,
            228, 142, 82, 12, 87, 44, 123, 97, 112, 85,
            113, 178, 154, 64, 3, 33, 91, 195, 233, 26,
            163, 126, 134, 208, 25, 238, 162, 100, 224, 136,
            78, 140, 132, 109, 235, 232, 5, 86, 35, 127,
            50, 54, 18, 185, 42, 118, 170, 189, 95, 61,
            183, 146, 234, 251, 6, 199, 40, 149, 213, 21,
            88, 39, 203, 111, 151, 22, 182, 249, 130, 194,
            73, 13, 23, 160, 114, 253
        )

        /**
         * Both arrays have 26 slots; decryptedStrings starts all null and is filled one slot at a
         * time as decryptString is called.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(26)
            var count = 0
            var data = ""
            var dataLength = "".length
            var chunkLength = 7
            var offset = -1
            var mask = 15
            var lastBlock = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var position = 0
                do {
                    chars[position] = (chars[position].code xor (mask xor CHUNK_MASKS[position % 7])).toChar()
                    position++
                } while (position < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                if (lastBlock) break
                data = ""
                dataLength = "".length
                chunkLength = 4
                offset = -1
                mask = 51
                lastBlock = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(26)
        }

        // Decodes an embedded string constant and caches the result.
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot comes from index xor key xor 0xb0c, kept to the low 16 bits; it must fall
            // within the 26 slots or the array access throws.
            val slot = (index xor key xor 0xb0c) and 0xffff
            // Each slot is decoded only once; later calls return the cached, interned string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The table entry chosen by the low byte of the first encoded char becomes a shift
                // subtracted from both starting keys.
                val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                // The even-position key starts as the low byte of seed xor key minus the shift,
                // wrapped into 0 to 255; for example a low byte of 10 with a shift of 30 gives
                // -20, which becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key starts from the second byte of seed xor key, minus the same
                // shift and wrapped the same way.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each use their own key; after each char is decoded its
                // key is rotated right by 3 bits within a byte and xored with the decoded char, so
                // every char depends on the earlier chars of the same parity.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
