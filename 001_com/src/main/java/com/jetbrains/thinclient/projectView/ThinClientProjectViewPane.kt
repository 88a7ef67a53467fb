/*
 * Shows a project tree for a thin client, taking its id, title, weight, icon, popup actions and
 * drag-and-drop switch from the binding's model. The Swing tree is built lazily in createComponent
 * on top of an AsyncTreeModel that wraps ThinClientTreeModel, and treeProperty publishes that tree
 * until dispose clears it. Refresh and selection requests run TreeVisitors through the async
 * model, then tell the underlying model to refresh the found paths or make the tree select them.
 * Selection tries a node id first and falls back to the select-in target with the file. The data
 * snapshot routes copy, cut, paste and delete to ThinClientCopyPasteProvider and exposes the
 * selected nodes and files.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
import com.intellij.ide.dnd.aware.DnDAwareTree
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.ide.util.treeView.CachedTreePresentationNode
import com.intellij.openapi.Disposable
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
import com.intellij.pom.Navigatable
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.awt.Component
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.event.TreeSelectionListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/**
 * Implements ProjectViewPaneWithAsyncSelect, so callers can wait on the ActionCallback from
 * selectCB instead of the fire-and-forget select.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) :
  AbstractProjectViewPane(binding.project),
  AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

    private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(this.binding)
    /**
     * Passing this pane as the parent Disposable ties the async model's lifetime to the pane.
     */
    private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(this.myTreeModel as TreeModel, true, this as Disposable)
    private var myPanel: JComponent? = null

    /**
     * The same instance as myTreeModel, exposed for outside callers.
     */
    val model: ThinClientTreeModel = this.myTreeModel

    /**
     * Created once. createSelectInTarget hands out this same object, and selectCB uses it as the
     * fallback when selection by id fails.
     */
    val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)

    /**
     * Null until createComponent builds the tree and null again after dispose, so observers can
     * attach to and detach from the live tree.
     */
    val treeProperty: Property<JTree?> = Property(null)

    override fun getId(): String {
        return this.binding.model.id
    }

    override fun getWeight(): Int {
        return this.binding.model.weight
    }

    override fun getTitle(): String {
        return this.binding.model.name
    }

    /**
     * Uses the platform project tool window icon when the model supplies no icon.
     */
    override fun getIcon(): Icon {
        val iconModel: IconModel? = this.binding.model.icon
        return iconModel?.let { fromModel(it) }
            ?: AllIcons.Toolwindows.ToolWindowProject
    }

    /**
     * This and every following supports* override return false, so the platform's ordering,
     * sorting, compacting and filtering options are not offered for this pane.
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
     * The tree and its handlers are built only on the first call. Later calls reuse them and only
     * create the scroll pane or refresh its UI.
     */
    override fun createComponent(): JComponent {
        if (this.myTree == null) {
            this.myTree = ThinClientProjectViewTree(this.myProject, this.myAsyncTreeModel)
            this.myTree.name = this.getId() + decodeString(1429187280 - (-7464).toChar().code, 1429187280 - (-20201).toChar().code, 21536395161644L.toInt())
            // Hiding the root while showing root handles makes the root's children the top visible
            // level, each with its own expand handle.
            this.myTree.isRootVisible = false
            this.myTree.setShowsRootHandles(true)
            TreeUtil.installActions(this.myTree as JTree)
            ToolTipManager.sharedInstance().registerComponent(this.myTree as JComponent)
            // A local copy lets the listener below read the tree without going back through the
            // pane's field.
            val myTree1: DnDAwareTree = this.myTree
            // Double click navigates to the node under the cursor
            object : DoubleClickListener() {
                override fun onDoubleClick(event: MouseEvent): Boolean {
                    // A click outside any row, or on a node that is not a
                    // CachedTreePresentationNode, returns false so the double click is left for
                    // other handlers.
                    val path: TreePath = myTree1.getPathForLocation(event.x, event.y) ?: return false
                    val node = path.lastPathComponent as? CachedTreePresentationNode ?: return false
                    val navigatable = ThinClientCachedNodeNavigatable(node, this@ThinClientProjectViewPane.binding)
                    if (!navigatable.canNavigate()) {
                        return false
                    }
                    // Passing true asks the navigation to request focus.
                    navigatable.navigate(true)
                    return true
                }
            }.installOn(this.myTree as Component)
            // These calls come after myTree is assigned because both register things on the tree.
            this.initTreeHandlers()
            this.enableDnD()
            TreeUIHelper.getInstance().installTreeSpeedSearch(this.myTree as JTree)
            this.treeProperty.set(this.myTree as JTree)
            // A right click first selects the closest row unless it is already selected. The popup
            // then acts on the clicked row, and a multi-selection that already includes it is
            // kept.
            this.myTree.addMouseListener(object : MouseAdapter() {
                override fun mousePressed(e: MouseEvent) {
                    if (!SwingUtilities.isRightMouseButton(e)) {
                        return
                    }
                    val tree = e.component as? JTree ?: return
                    val row = tree.getClosestRowForLocation(e.x, e.y)
                    if (row >= 0 && !tree.isRowSelected(row)) {
                        tree.setSelectionRow(row)
                    }
                }
            } as MouseListener)
            (this.myTree as JTree).addTreeSelectionListener(RestoreSelectionListener() as TreeSelectionListener)
            // The popup's action group comes from the binding's model.
            PopupHandler.installPopupMenu(
                this.getTree() as JComponent,
                this.binding.model.popupActionGroup,
                decodeString(1429187280 - (-7471).toChar().code, 1429187280 - (-2560).toChar().code, 21536395161644L.toInt())
            )
        }
        // The scroll pane is created once. On later calls the existing panel gets
        // updateComponentTreeUI, which reapplies the current look and feel to the whole component
        // tree.
        if (this.myPanel == null) {
            this.myPanel = ScrollPaneFactory.createScrollPane(this.myTree as Component) as JComponent
        } else {
            SwingUtilities.updateComponentTreeUI(this.myPanel)
        }
        return this.myPanel!!
    }

    /**
     * Clearing treeProperty before super.dispose lets observers drop the tree while the pane is
     * still intact.
     */
    override fun dispose() {
        this.treeProperty.set(null)
        super.dispose()
    }

    /**
     * Registers an Escape action and an Enter action directly on the tree component, so they fire
     * only while the tree has focus.
     */
    private fun initTreeHandlers() {
        // Escape is enabled only while cutMarker holds entries. It clears them and invalidates the
        // model so the nodes are redrawn without their cut marking.
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                ThinClientCopyPasteProvider.cutMarker.clear()
                this@ThinClientProjectViewPane.updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                e.getPresentation().setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, this.getTree() as JComponent)
        // Enter prefers navigation ids from the action event and otherwise navigates the selected
        // cached nodes.
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                // When ids exist, they all go to the binding in one navigate call.
                val nvm: List<String> = getNavigatableIDs(e)
                if (nvm.isNotEmpty()) {
                    this@ThinClientProjectViewPane.binding.navigate(nvm, true)
                } else {
                    // With no ids, each selected CachedTreePresentationNode that can navigate is
                    // navigated in turn. Nodes of other types are skipped, and having no selection
                    // does nothing.
                    val paths: Array<TreePath> = getSelectionPaths() ?: return
                    for (path in paths) {
                        val node: Any = path.lastPathComponent
                        if (node is CachedTreePresentationNode) {
                            val navigatable: ThinClientCachedNodeNavigatable =
                                ThinClientCachedNodeNavigatable(node, this@ThinClientProjectViewPane.binding)
                            if (navigatable.canNavigate()) {
                                navigatable.navigate(true)
                            }
                        }
                    }
                }
            }

            // Mirrors actionPerformed. The action is enabled if any ids exist or if at least one
            // selected cached node can navigate, and the loop stops at the first such node.
            override fun update(e: AnActionEvent) {
                val nvm: List<String> = getNavigatableIDs(e)
                if (nvm.isNotEmpty()) {
                    e.getPresentation().setEnabled(true)
                } else {
                    val paths: Array<TreePath>? = this@ThinClientProjectViewPane.getSelectionPaths()
                    if (paths != null) {
                        for (path in paths) {
                            val node: Any = path.lastPathComponent
                            if (node is CachedTreePresentationNode) {
                                val navigatable: ThinClientCachedNodeNavigatable =
                                    ThinClientCachedNodeNavigatable(node, this@ThinClientProjectViewPane.binding)
                                if (navigatable.canNavigate()) {
                                    e.getPresentation().setEnabled(true)
                                    return
                                }
                            }
                        }
                    }
                    e.getPresentation().setEnabled(false)
                }
            }
        }.registerCustomShortcutSet(CommonShortcuts.ENTER, this.getTree() as JComponent)
    }

    /**
     * Wraps each path whose user object is a CachedTreePresentationNode and skips the rest. With
     * three paths and one cached node the result has one element, and empty input gives an empty
     * array.
     */
    override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<Navigatable> {
        val result: MutableList<ThinClientCachedNodeNavigatable> = mutableListOf<ThinClientCachedNodeNavigatable>()
        for (path in paths) {
            val userObject: Any? = TreeUtil.getUserObject(path.lastPathComponent)
            if (userObject as? CachedTreePresentationNode != null) {
                result.add(ThinClientCachedNodeNavigatable(userObject as CachedTreePresentationNode, this.binding))
            }
        }
        val value: Array<ThinClientCachedNodeNavigatable> = result.toTypedArray()
        return value as Array<Navigatable>
    }

    /**
     * Calls super first, so the values set below replace any the base pane supplied under the same
     * keys.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        sink.`set`(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
        sink.`set`(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
        sink.`set`(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
        sink.`set`(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)
        val selectedNodes: Array<AbstractTreeNode<*>> = getSelectedNodes()
        val selectedVirtualFiles: Array<VirtualFile> = getSelectedVirtualFiles()
        // singleOrNull gives null for zero or for several selected nodes, so SELECTED_ITEM is set
        // only for exactly one.
        sink.`set`(PlatformCoreDataKeys.SELECTED_ITEM, selectedNodes.singleOrNull())
        sink.`set`(PlatformCoreDataKeys.SELECTED_ITEMS, selectedNodes)
        sink.`set`(CommonDataKeys.VIRTUAL_FILE, selectedVirtualFiles.singleOrNull())
        // An empty selection is published as null rather than as an empty array.
        sink.`set`(CommonDataKeys.VIRTUAL_FILE_ARRAY, if (selectedVirtualFiles.isEmpty()) null else selectedVirtualFiles)
        // Always reports that opening in a right split is possible. It opens by passing the
        // event's navigation ids to binding.navigate with an extra true flag.
        sink.`set`(OpenInRightSplitActionProvider.DATA_KEY, object : OpenInRightSplitActionProvider {
            override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
                return true
            }

            override fun openInRightSplit(e: AnActionEvent): Boolean {
                binding.navigate(getNavigatableIDs(e), true, true)
                return true
            }
        })
    }

    /**
     * Drag and drop needs all three checks to pass: a non-headless application, dndEnabled in the
     * model, and the registry flag.
     */
    override fun enableDnD() {
        if (application.isHeadlessEnvironment) {
            return
        }
        if (!this.binding.model.dndEnabled) {
            return
        }
        if (Registry.`is`(decodeString(124385430 - (-5675).toChar().code, -124385430 + (-23602).toChar().code, 43679941736729L.toInt()))) {
            // The source and the target are both registered on the same tree, and each is given
            // this pane.
            this.myTree.isDragEnabled = true
            val target: ThinClientDnDTarget = ThinClientDnDTarget(this)
            val source: ThinClientDnDSource = ThinClientDnDSource(this)
            val instance: DnDManager = DnDManager.getInstance()
            instance.registerSource(source as DnDSource, this.myTree as JComponent)
            instance.registerTarget(target as DnDTarget, this.myTree as JComponent)
        }
    }

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
        return this.selectInTarget
    }

    /**
     * The restoreExpandedPaths flag is ignored, and the call always goes to the no-argument
     * variant.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
        return this.updateFromRoot()
    }

    /**
     * Rejects when the tree has not been created yet. Otherwise it invalidates the model and
     * reports DONE at once, without waiting for the asynchronous reload to finish.
     */
    fun updateFromRoot(): ActionCallback {
        if (this.myTree == null) {
            return ActionCallback.REJECTED
        } else {
            this.myTreeModel.invalidate()
            return ActionCallback.DONE
        }
    }

    /**
     * Does nothing before the tree exists. Otherwise it collects every path the async model has
     * already loaded (false means no loading) and refreshes all their presentations in one call,
     * with structure set to false.
     */
    fun updatePresentationsFromRoot() {
        if (this.myTree != null) {
            this.myTreeModel.runOrInvokeLater {
                val paths: MutableList<TreePath> = mutableListOf<TreePath>()
                this.myAsyncTreeModel
                    .accept(TreeVisitor { path ->
                        paths.add(path)
                        TreeVisitor.Action.CONTINUE
                    }, false)
                    .onSuccess { this.myTreeModel.refresh(paths, false) }
            }
        }
    }

    /**
     * Refreshes only the single path the visitor finds, passing structure through. If the visitor
     * finds no path, nothing is refreshed.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        this.myTreeModel.runOrInvokeLater {
            this.myAsyncTreeModel.accept(visitor, allowLoading)
                .onSuccess { path ->
                    if (path != null) {
                        this.myTreeModel.refresh(listOf(path), structure)
                    }
                }
        }
    }

    /**
     * Discards the callback, so callers cannot tell whether the selection succeeded.
     */
    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        this.selectCB(element, file, requestFocus)
    }

    /**
     * Example: for a ThinClientProjectViewNode with id 5, select(5, ...) runs and success marks
     * the callback done. An element with no id gets a cancelled promise, which takes the onError
     * path. That path tries selectInTarget with the file when one is given and rejects the
     * callback otherwise.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val callback: ActionCallback = ActionCallback()
        val node: ThinClientProjectViewNode? = element as? ThinClientProjectViewNode
        // The node's id may be null, and so may the element, so both paths lead to the cancelled
        // promise.
        val id: Int? = if (node != null) node.id else null
        val promise: Promise<TreePath>
        if (id != null) {
            promise = this.select(id, requestFocus)
        } else {
            promise = Promises.cancelledPromise()
        }
        promise.onSuccess {
            callback.setDone()
        }.onError {
            if (file != null) {
                this.selectInTarget.selectIn(this.myProject, file, requestFocus)
                    .onSuccess { callback.setDone() }
                    .onError { callback.setRejected() }
            } else {
                callback.setRejected()
            }
        }
        return callback
    }

    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
        // The visitor matches the node with this id using the binding's model.
        val visitor: ThinClientTreeVisitor = ThinClientTreeVisitor(this.binding.model, id)
        // The debug message is built only when debug logging is on.
        if (LOG.isDebugEnabled()) {
            LOG.debug(decodeString(1772328540 + 25340, 1772328540 - 5196, 72908842192540L.toInt()) + id + decodeString(
                1772328540 + 25347,
                -1772328540 - 25049,
                72908842192540L.toInt()
            ) + requestFocus + "")
        }
        return this.select(visitor as TreeVisitor, requestFocus)
    }

    /**
     * promiseMakeVisible expands the tree until the visitor reaches its path. On success the path
     * is selected and, if asked, the tree takes focus. The promise returned is the same one, so
     * callers see its success or failure.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
        val promise: Promise<TreePath> = TreeUtil
            .promiseMakeVisible(this.getTree(), visitor)
            .onSuccess { path ->
                if (path != null) {
                    TreeUtil.selectPath(this.getTree(), path)
                    if (requestFocus) {
                        this.getTree().requestFocus()
                    }
                }
            }
        return promise
    }

    /**
     * Converts the base class's list of selected AbstractTreeNode values into an array for the
     * data keys.
     */
    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
        val selectedNodes: List<AbstractTreeNode<*>> = super.getSelectedNodes(AbstractTreeNode::class.java)
        return selectedNodes.toTypedArray()
    }

    /**
     * Keeps, in selection order, the virtual file of each selected node that is a
     * ThinClientProjectViewNode with a non-null virtualFile. All other nodes are dropped.
     */
    private fun getSelectedVirtualFiles(): Array<VirtualFile> {
        val nodes: Array<AbstractTreeNode<*>> = this.getSelectedNodes()
        val files: MutableList<VirtualFile> = mutableListOf()
        for (node in nodes) {
            val projectNode: ThinClientProjectViewNode? = node as? ThinClientProjectViewNode
            val file: VirtualFile? = projectNode?.virtualFile
            if (file != null) {
                files.add(file)
            }
        }
        return files.toTypedArray()
    }

    /**
     * Holds the packed string table filled in init, plus a cache of decoded strings with one slot
     * per table entry.
     */
    companion object {
        private val strings: Array<String?>
        private val decodedStrings: Array<String?>
        private val unpackKeys: IntArray = intArrayOf(121, 22, 59, 69, 49, 15, 72)
        private val shifts: IntArray = intArrayOf(
            214, 244, 198, 85, 43, 143, 149, 56, 106, 184,
            172, 243, 177, 37, 22, 211, 178, 11, 26, 131,
            155, 105, 34, 229, 20, 77, 154, 221, 74, 42,
            64, 87, 32, 21, 171, 208, 9, 166, 252, 212,
            6, 78, 134, 207, 38, 101, 117, 194, 240, 206,
            67, 102, 99, 230, 50, 35, 234, 202, 133, 104,
            147, 115, 44, 241, 88, 146, 165, 95, 51, 213,
            220, 242, 30, 90, 70, 247, 125, 86, 84, 203,
            193, 68, 132, 254, 97, 57, 103, 157, 1, 113,
            253, 145, 15, 179, 222, 129, 199, 162, 195, 140,
            161, 174, 160, 65, 192, 72, 123, 138, 114, 137,
            96, 24, 62, 94, 218, 69, 251, 190, 189, 58,
            46, 31, 8, 66, 98, 238, 0, 210, 54, 231,
            151, 181, 81, 185, 47, 28, 223, 13, 182, 224,
            10, 119, 170, 49, 216, 232, 112, 18, 124, 33,
            239, 3, 201, 130, 141, 197, 122, 176, 63, 186,
            255, 60, 108, 205, 127, 45, 92, 121, 136, 118,
            61, 126, 156, 217, 200, 83, 148, 16, 128, 48,
            167, 17, 236, 225, 139, 237, 23, 59, 40, 245,
            248, 73, 168, 39, 4, 120, 150, 159, 163, 5,
            19, 169, 41, 29, 2, 55, 233, 91, 164, 175,
            89, 75, 27, 152, 183, 249, 235, 25, 219, 196,
            71, 180, 100, 110, 93, 116, 188, 144, 250, 111,
            215, 227, 14, 204, 52, 158, 228, 79, 226, 53,
            7, 80, 109, 187, 12, 135, 153, 191, 209, 246,
            82, 36, 76, 173, 142
        )

        /**
         * Two unpackStrings passes fill the table, and the second starts writing at the count the
         * first one returned.
         */
        init {
            val table = arrayOfNulls<String>(26)
            var count = unpackStrings("", 7, 80, table, 0)
            count = unpackStrings("", 4, 11, table, count)
            strings = table
            decodedStrings = arrayOfNulls(26)
        }

        // Splits a packed blob into length-prefixed chunks (the first length is passed in) and unmasks each chunk.
        private fun unpackStrings(blob: String, firstLength: Int, mask: Int, table: Array<String?>, start: Int): Int {
            var count = start
            var pos = 0
            var length = firstLength
            while (true) {
                val cs = blob.substring(pos, pos + length).toCharArray()
                for (j in cs.indices) {
                    // Each char is XORed with the mask combined with a key from unpackKeys, which
                    // repeats every seven chars.
                    cs[j] = (cs[j].code xor (mask xor unpackKeys[j % 7])).toChar()
                }
                table[count++] = String(cs).intern()
                pos += length
                // Unpacking ends once the position reaches the end of the blob, and the count of
                // filled slots is returned.
                if (pos >= blob.length) {
                    return count
                }
                // After each chunk, the next char holds the length of the following chunk and is
                // skipped.
                length = blob[pos].code
                pos++
            }
        }

        private fun decodeString(key: Int, offset: Int, seed: Int): String {
            // The table index comes from key XOR seed XOR a constant, masked to 16 bits. Any index
            // beyond the table size would fail on the array access.
            val index = (key xor seed xor 0x37d7) and 0xffff
            // A cached result is returned without decoding again.
            decodedStrings[index]?.let { return it }
            val cs = strings[index]!!.toCharArray()
            // The low byte of the first char selects a value from shifts, except that 255 uses the
            // fixed value instead.
            val x = if ((cs[0].code and 0xff) < 255) shifts[cs[0].code and 0xff] else 107
            // The even and odd keys come from the low and high bytes of offset XOR seed, minus x,
            // and are wrapped back into 0..255 when negative.
            var evenKey = (((offset xor seed) and 0xff) - x)

            if (evenKey < 0) {
                evenKey += 256

            }

            var oddKey = ((((offset xor seed) and 0xffff) ushr 8) - x)
            if (oddKey < 0) {
                oddKey += 256

            }
            for (i in cs.indices) {
                if (i % 2 == 0) {
                    cs[i] = (cs[i].code xor evenKey).toChar()
                    // After each char, its key is rotated right by three within a byte and XORed
                    // with the decoded char. Each char therefore depends on the earlier chars at
                    // the same parity.
                    evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor cs[i].code) and 0xff
                } else {
                    cs[i] = (cs[i].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor cs[i].code) and 0xff
                }
            }
            val result = String(cs).intern()
            // The decoded string is stored in the cache under its index.
            decodedStrings[index] = result
            return result
        }
    }
}
