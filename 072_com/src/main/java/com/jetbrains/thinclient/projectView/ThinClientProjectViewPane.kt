/*
 * Shows a tree of remote project nodes as an IDE project view pane. ThinClientTreeModel supplies
 * the nodes, an AsyncTreeModel wraps it, and createComponent builds a ThinClientProjectViewTree on
 * the wrapper. The tree is created lazily and published through treeProperty, which dispose
 * clears, so selection and refresh calls do nothing useful before createComponent has run.
 * Navigation either sends ids taken from the action event to binding.navigate or wraps selected
 * CachedTreePresentationNode rows in ThinClientCachedNodeNavigatable. Selecting by id expands the
 * tree to the node through a ThinClientTreeVisitor, and selectCB falls back to the select-in
 * target when a VirtualFile is given.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.Z.s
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
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Implements ProjectViewPaneWithAsyncSelect so callers can wait on selectCB's ActionCallback
 * instead of the fire-and-forget select.
 */
class ThinClientProjectViewPane(
    val binding: ThinClientProjectViewPaneBinding,
) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

    private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(binding)
    /**
     * The pane is passed as the parent disposable, so the async wrapper is disposed together with
     * the pane.
     */
    private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    /**
     * Built by the first createComponent call and reused by every later call.
     */
    private var myPanel: JComponent? = null

    val model: ThinClientTreeModel = myTreeModel
    val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)
    /**
     * Holds the tree once createComponent has built it and goes back to null in dispose, so
     * observers can follow the tree's lifetime.
     */
    val treeProperty: Property<JTree?> = Property(null)

    override fun getId(): String = binding.model.id

    override fun getWeight(): Int = binding.model.weight

    override fun getTitle(): String = binding.model.name

    /**
     * Falls back to the generic project tool-window icon when the model sends no icon.
     */
    override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

    /**
     * These supports* overrides all return false, so the view options they cover are reported as
     * unsupported for this pane.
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
        // The tree and all its listeners are built only once, so repeated calls do not install
        // handlers twice.
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)

            myTree.setName(id + decodeString(-1861840187, -1861812653, -1861818853))
            // The hidden root's children appear as top-level rows, and root handles keep them
            // expandable.
            myTree.setRootVisible(false)
            myTree.setShowsRootHandles(true)
            TreeUtil.installActions(myTree)

            ToolTipManager.sharedInstance().registerComponent(myTree)
            val tree = myTree
            object : DoubleClickListener() {
                override fun onDoubleClick(event: MouseEvent): Boolean {
                    // Returning false leaves the click to other handling: clicks outside any row,
                    // rows that are not cached nodes, and nodes that cannot navigate are ignored.
                    val path = tree.getPathForLocation(event.x, event.y) ?: return false
                    val node = path.lastPathComponent as? CachedTreePresentationNode ?: return false
                    val navigatable = ThinClientCachedNodeNavigatable(node, binding)
                    if (!navigatable.canNavigate()) return false
                    navigatable.navigate(true)
                    return true
                }
            }.installOn(myTree)

            // Registers the Escape and Enter shortcuts, then drag and drop, which enableDnD may
            // still decline.
            initTreeHandlers()
            enableDnD()

            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

            // Observers get the tree only after its handlers are installed.
            treeProperty.set(myTree)
            myTree.addMouseListener(object : MouseAdapter() {
                override fun mousePressed(e: MouseEvent) {
                    // a right click selects the row under the cursor before the popup opens
                    if (!SwingUtilities.isRightMouseButton(e)) return
                    val clickedTree = e.component as? JTree ?: return
                    val path = clickedTree.getClosestPathForLocation(e.x, e.y) ?: return
                    // An already selected row keeps the current selection, so a right click inside
                    // a multi-selection keeps every selected row for the popup.
                    if (!clickedTree.isPathSelected(path)) clickedTree.selectionPath = path
                }
            })
            myTree.addTreeSelectionListener(RestoreSelectionListener())
            // The popup menu comes from the action group that the remote model supplies.
            PopupHandler.installPopupMenu(getTree(), binding.model.popupActionGroup, decodeString(-1861840190, 1861820822, -1861818853))
        }
        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            // On later calls the existing scroll pane only has its look-and-feel refreshed instead
            // of being rebuilt.
            SwingUtilities.updateComponentTreeUI(myPanel)
        }
        // Non-null here because the branch above sets it when it was missing.
        return myPanel!!
    }

    override fun dispose() {
        // Cleared before super.dispose so observers drop the tree before the pane is torn down.
        treeProperty.set(null)
        super.dispose()
    }

    private fun initTreeHandlers() {
        // Escape is enabled only while cutMarker holds entries; it clears them and invalidates the
        // model so the nodes are reloaded.
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

            override fun actionPerformed(e: AnActionEvent) {
                ThinClientCopyPasteProvider.cutMarker.clear() // no potential cut anymore.
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, getTree())

        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

            override fun actionPerformed(e: AnActionEvent) {
                // Ids carried by the event take precedence; the selected tree rows are used only
                // when the event yields none.
                val ids = e.getNavigatableIDs()
                if (ids.isNotEmpty()) {
                    binding.navigate(ids, true)
                    return
                }
                // With no selection there is nothing to open; otherwise every selected cached node
                // that can navigate is opened.
                for (path in selectionPaths ?: return) {
                    if (path.lastPathComponent is CachedTreePresentationNode) {
                        val node = ThinClientCachedNodeNavigatable(path.lastPathComponent as CachedTreePresentationNode, binding)
                        if (node.canNavigate()) {
                            node.navigate(true)
                        }
                    }
                }
            }

            override fun update(e: AnActionEvent) {
                // Mirrors the two routes of actionPerformed, so Enter is enabled exactly when at
                // least one of them would act.
                e.presentation.isEnabled =
                    e.getNavigatableIDs().isNotEmpty() ||
                    selectionPaths?.any {
                        it.lastPathComponent is CachedTreePresentationNode &&
                            ThinClientCachedNodeNavigatable(it.lastPathComponent as CachedTreePresentationNode, binding).canNavigate()
                    } ?: false
            }
        }.registerCustomShortcutSet(CommonShortcuts.ENTER, getTree())
    }

    /**
     * Paths whose user object is not a CachedTreePresentationNode are dropped; three selected rows
     * with one other kind of node give two navigatables.
     */
    override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<out Navigatable> =
        paths.mapNotNull {
            (TreeUtil.getUserObject(it.lastPathComponent) as? CachedTreePresentationNode)?.let { node ->
                ThinClientCachedNodeNavigatable(node, binding)
            }
        }.toTypedArray()

    override fun uiDataSnapshot(sink: DataSink) {
        // Adds to the base pane's data; one ThinClientCopyPasteProvider object serves the delete,
        // copy, cut and paste keys.
        super.uiDataSnapshot(sink)
        val useCachedDataProviderField = ThinClientProjectViewPaneBinding.isFlagSet()
        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

        val selectedNodes = getSelectedNodes()
        val vFiles = getSelectedVirtualFiles()
        // singleOrNull gives null for zero or several nodes; with two selected files VIRTUAL_FILE
        // is null while VIRTUAL_FILE_ARRAY holds both.
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
        sink[CommonDataKeys.VIRTUAL_FILE] = vFiles.singleOrNull()
        // An empty selection publishes null rather than an empty array.
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = vFiles.ifEmpty { null }
        // Open-in-right-split always reports itself available and passes the event's ids to
        // binding.navigate with an extra true argument.
        sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
            override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true
            override fun openInRightSplit(e: AnActionEvent): Boolean {
                binding.navigate(e.getNavigatableIDs(), true, true)
                return true
            }
        }
        if (!s.L()) return
        ThinClientProjectViewPaneBinding.setFlag(!useCachedDataProviderField)
    }

    override fun enableDnD() {
        // Each guard leaves dragging off: a headless environment, a model with drag and drop
        // disabled, or a registry key that is not set.
        if (application.isHeadlessEnvironment) return
        if (!binding.model.dndEnabled) return
        if (!Registry.`is`(decodeString(1285372858, 1285382111, 1285377896))) return

        myTree.dragEnabled = true

        val dndTarget = ThinClientDnDTarget(this)
        val dndSource = ThinClientDnDSource(this)

        // The same tree is registered as both source and target, so nodes are dragged and dropped
        // within it.
        DnDManager.getInstance().apply {
            registerSource(dndSource, myTree)
            registerTarget(dndTarget, myTree)
        }
    }

    /**
     * Returns the single instance built at construction rather than a new target on each call.
     */
    public override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

    /**
     * restoreExpandedPaths is ignored; both overloads do the same invalidation.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

    fun updateFromRoot(): ActionCallback {
        // Returns REJECTED while createComponent has not built the tree yet.
        if (myTree == null) {
            return ActionCallback.REJECTED
        }

        // Invalidation is the only work done, and DONE is returned as soon as invalidate returns.
        myTreeModel.invalidate()

        return ActionCallback.DONE
    }

    fun updatePresentationsFromRoot() {
        if (myTree == null) return
        // With allowLoading false the visitor sees only nodes already loaded; every path it
        // reaches is collected and their presentations are refreshed with structure false.
        myTreeModel.runOrInvokeLater {
            val nodes = ArrayList<TreePath>()
            myAsyncTreeModel.accept(TreeVisitor { nodes.add(it); TreeVisitor.Action.CONTINUE }, false).onSuccess {
                myTreeModel.refresh(nodes, false)
            }
        }
    }

    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            // accept resolves to the path the visitor stopped at or to null; null refreshes
            // nothing, and structure is passed straight to the model's refresh.
            myAsyncTreeModel.accept(visitor, allowLoading).onSuccess {
                it?.let {
                    myTreeModel.refresh(listOf(it), structure)
                }
            }

        }
    }

    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        // The ActionCallback from selectCB is discarded, so callers of this overload cannot wait
        // for the selection.
        selectCB(element, file, requestFocus)
    }

    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val result = ActionCallback()
        // Only a ThinClientProjectViewNode carries an id; any other element gives a cancelled
        // promise and goes straight to the error branch.
        val id = (element as? ThinClientProjectViewNode)?.id
        val p = if (id != null) {
            select(id, requestFocus)
        } else {
            Promises.cancelledPromise()
        }

        // If the id-based selection fails, the file is tried through selectInTarget; for example,
        // a non-node element with a non-null file gets selected by file, while the same element
        // with a null file rejects.
        p.onSuccess { result.setDone() }.onError {
            if (file == null) {
                result.setRejected()
            } else {
                selectInTarget.selectIn(myProject, file, requestFocus).onSuccess { result.setDone() }.onError { result.setRejected() }
            }
        }

        return result
    }

    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
        // The visitor walks the model looking for the node with this id.
        val visitor = ThinClientTreeVisitor(binding.model, id)
        // The message is built inside the lambda, so it costs nothing unless debug logging is on.
        LOG.debug {
            "${decodeString(-1476980868, 1476956990, -1476953166)}$id${decodeString(-1476980869, 1476959269, -1476953166)}$requestFocus"
        }
        return select(visitor, requestFocus)
    }

    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> =
        TreeUtil.promiseMakeVisible(getTree(), visitor).onSuccess {
            if (it != null) {
                TreeUtil.selectPath(getTree(), it)
                if (requestFocus) {
                    getTree().requestFocus()
                }
            }
        }

    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

    /**
     * Selected nodes that are not ThinClientProjectViewNode, or that have no virtual file, are
     * left out.
     */
    private fun getSelectedVirtualFiles(): Array<VirtualFile> = getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()

    /**
     * Holds the tables and caches used by decodeString; both string arrays share the same indexes.
     */
    private companion object {
        // Picked by character position modulo 7, so the mask pattern repeats every seven
        // characters.
        private val CHUNK_MASKS = intArrayOf(15, 18, 95, 76, 94, 3, 64)

        // Indexed by the low byte of a packed string's first character; the value is the offset
        // subtracted from both key bytes in decodeString.
        private val SUBSTITUTION = intArrayOf(
            206, 182, 239, 41, 125, 82, 242, 104, 146, 28,
            180, 129, 115, 78, 101, 30, 113, 109, 60, 241,
            18, 191, 51, 192, 160, 94, 27, 79, 190, 21,
            92, 223, 85, 49, 57, 68, 205, 96, 134, 144,
            244, 67, 162, 255, 231, 226, 230, 220, 193, 174,
            9, 90, 55, 137, 105, 76, 59, 50, 107, 74,
            84, 31, 245, 1, 91, 254, 172, 218, 207, 186,
            165, 56, 128, 35, 233, 47, 80, 225, 46, 210,
            17, 166, 14, 32, 240, 69, 5, 64, 106, 164,
            185, 201, 75, 152, 88, 126, 247, 196, 154, 54,
            156, 110, 103, 203, 194, 43, 124, 72, 93, 2,
            22, 173, 123, 198, 52, 221, 29, 10, 122, 145,
            138, 149, 243, 132, 89, 159, 252, 25, 136, 23,
            141, 197, 131, 8, 227, 45, 176, 16, 99, 216,
            147, 200, 195, 6, 12, 151, 62, 117, 42, 73,
            120, 150, 37, 157, 246, 139, 181, 71, 0, 187,
            36, 65, 98, 13, 58, 142, 179, 158, 39, 121,
            168, 199, 143, 19, 87, 70, 33, 229, 224, 215,
            100, 228, 26, 236, 108, 167, 119, 153, 116, 63,
            178, 189, 155, 235, 234, 133, 175, 184, 61, 208,
            20, 48, 222, 97, 183, 7, 34, 219, 24, 102,
            213, 171, 251, 161, 15, 114, 177, 212, 77, 214,
            3, 211, 81, 169, 248, 249, 204, 202, 112, 253,
            66, 217, 86, 83, 130, 170, 148, 118, 209, 250,
            11, 232, 163, 188, 53, 238, 95, 4, 38, 237,
            44, 127, 111, 140, 135, 40,
        )

        private val packedStrings = arrayOfNulls<String>(26)
        // Caches decoded results so each index is decoded at most once.
        private val decodedStrings = arrayOfNulls<String>(26)

        init {
            val next = unpackStrings("", 7, 70, 0)
            unpackStrings("", 4, 22, next)
        }

        // Each chunk is followed by a char holding the length of the next chunk.
        private fun unpackStrings(data: String, firstLength: Int, key: Int, start: Int): Int {
            // count is the next free slot in packedStrings; it is returned so a second call fills
            // the slots after the first call's.
            var count = start
            var position = 0
            var length = firstLength
            while (true) {
                val chars = data.substring(position, position + length).toCharArray()
                for (i in chars.indices) {
                    // Each character is XORed with the key combined with the mask for its
                    // position.
                    chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
                }
                packedStrings[count++] = String(chars).intern()
                position += length
                // Stops once the data is consumed; otherwise the next character gives the next
                // chunk's length and is skipped.
                if (position >= data.length) return count
                length = data[position].code
                position++
            }
        }

        private fun decodeString(encodedIndex: Int, encodedKey: Int, mask: Int): String {
            // Only the low 16 bits are kept, giving the slot shared by packedStrings and
            // decodedStrings.
            val index = (encodedIndex xor mask xor 0x74dd) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = packedStrings[index]!!.toCharArray()
            // The offset depends on the packed string itself, through the low byte of its first
            // character.
            val offset = SUBSTITUTION[chars[0].code and 0xff]
            val key = encodedKey xor mask
            var evenKey = (key and 0xff) - offset
            // Keeps the key in 0..255: a key byte of 10 with an offset of 30 gives -20, which
            // wraps to 236.
            if (evenKey < 0) evenKey += 256
            var oddKey = ((key and 0xffff) ushr 8) - offset
            if (oddKey < 0) oddKey += 256
            // Even and odd positions use separate keys; after each character its key is rotated
            // right by three bits within a byte (0x01 becomes 0x20) and XORed with the decoded
            // character, so each result depends on the one two places before it.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Stored so later calls with the same index return at once.
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
