/*
 * Shows a project tree supplied by a remote binding inside a standard project view pane, taking
 * its id, weight, title, icon, popup actions and drag-and-drop switch from binding.model. The tree
 * is built lazily in createComponent: a ThinClientTreeModel wrapped in an AsyncTreeModel feeds a
 * ThinClientProjectViewTree that gets double-click, Enter, Escape, right-click, speed search and
 * drag-and-drop handlers, and is published through treeProperty until dispose clears it. Selection
 * goes by node id: a ThinClientTreeVisitor finds the path, TreeUtil makes it visible and selects
 * it, and a select-in target is the fallback when a file is given. Navigation sends node ids to
 * the binding, or uses cached presentation nodes when there are no ids. Strings such as the tree
 * name and popup place come from a companion table that decodes each entry once and caches it.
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
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.cancelledPromise

/**
 * Implements ProjectViewPaneWithAsyncSelect, so callers can wait on the callback from selectCB
 * instead of the fire-and-forget select.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
    override fun getId(): String {
        return binding.model.id
    }

    override fun getWeight(): Int {
        return binding.model.weight
    }

    override fun getTitle(): String {
        return binding.model.name
    }

    /**
     * A model icon is converted with fromModel; when the model has none, the standard project tool
     * window icon is used instead.
     */
    override fun getIcon(): Icon {
        val icon = binding.model.icon?.let {
            it.fromModel()
        }
        return icon ?: AllIcons.Toolwindows.ToolWindowProject
    }

    /**
     * Data source for the tree; the async wrapper below is given this pane as its parent
     * disposable, so it is disposed together with the pane.
     */
    private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(binding)
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    /**
     * Scroll pane created on the first createComponent call and returned again on later calls.
     */
    private var myPanel: JComponent? = null

    /**
     * Every view option check from here down returns false, so each of these settings is reported
     * as unsupported for this pane.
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
     * The tree and all its handlers are built only while myTree is null; later calls reuse both
     * the tree and the scroll pane and only refresh the pane's look and feel.
     */
    override fun createComponent(): JComponent {
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel).apply {
                // The tree's component name is the pane id followed by a suffix read from the
                // string table.
                name = id + decryptString(479322990 - 59715, -479322990 + 63102, 107433832697554L.toInt())
                // With the root hidden and root handles shown, the root's children form the
                // visible first level and still get expand toggles.
                isRootVisible = false
                showsRootHandles = true
                TreeUtil.installActions(this)
                ToolTipManager.sharedInstance().registerComponent(this)
            }
            // Captured so the double-click listener reads the selection from this tree.
            val projectTree = myTree
            // Double click navigates to the selected cached node
            object : DoubleClickListener() {
                override fun onDoubleClick(event: MouseEvent): Boolean {
                    // Only cached presentation nodes are handled; for any other selection, or when
                    // the node cannot navigate, the click is reported as not handled.
                    val node = projectTree.selectionPath?.lastPathComponent as? CachedTreePresentationNode ?: return false
                    val navigatable = ThinClientCachedNodeNavigatable(node, binding)
                    if (!navigatable.canNavigate()) return false
                    navigatable.navigate(true)
                    return true
                }
            }.installOn(myTree)
            // These calls come after myTree is assigned because enableDnD and speed search both
            // work on myTree directly.
            initTreeHandlers()
            enableDnD()
            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
            // Publishing the tree lets observers of treeProperty react to it; dispose sets the
            // property back to null.
            treeProperty.set(myTree)
            myTree.addMouseListener(object : MouseAdapter() {
                override fun mousePressed(e: MouseEvent) {
                    // Select the row under the cursor before the context menu opens
                    val tree = e.component as? JTree ?: return
                    if (!SwingUtilities.isRightMouseButton(e)) return
                    // getClosestRowForLocation returns the nearest row even for a click below the
                    // last one, so a right click in empty space selects the last row; it gives -1
                    // only when the tree has no rows.
                    val row = tree.getClosestRowForLocation(e.x, e.y)
                    // An already selected row is left alone, so a multi-selection survives a right
                    // click on one of its rows.
                    if (row >= 0 && !tree.isRowSelected(row)) {
                        tree.setSelectionRow(row)
                    }
                }
            })
            myTree.addTreeSelectionListener(RestoreSelectionListener())

            // The context menu uses the model's popup action group, with the place string read
            // from the string table.
            PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decryptString(479322990 - 59714, -479322990 + 62119, 107433832697554L.toInt()))
        }
        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        }
        else {
            // Reuse the existing panel and refresh its look and feel
            SwingUtilities.updateComponentTreeUI(myPanel)
        }
        // myPanel is non-null here because the branch above creates it when it is missing.
        return myPanel!!
    }

    /**
     * treeProperty is cleared before the base class disposes the pane, so observers drop the tree
     * first.
     */
    override fun dispose() {
        treeProperty.set(null)
        super.dispose()
    }

    /**
     * Registers two shortcut actions on the tree: Escape clears pending cut marks and Enter
     * navigates to the selection.
     */
    private fun initTreeHandlers() {
        object: DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                // Clearing the marks alone would leave the tree as it was; invalidating the model
                // from the root makes the nodes reload afterwards.
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                // Escape is only enabled while at least one node is marked as cut.
                e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

        object: DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                // Node ids from the event take priority and go to the binding in one call; cached
                // presentation nodes are only tried when there are no ids.
                val navigatableIds = getNavigatableIDs(e)
                if (navigatableIds.isNotEmpty()) {
                    binding.navigate(navigatableIds, true)
                    return
                }

                // Each selected cached node is navigated on its own, and nodes that cannot
                // navigate are skipped.
                val paths = selectionPaths ?: return
                for (path in paths) {
                    val node = path.lastPathComponent
                    if (node is CachedTreePresentationNode) {
                        val navigatable = ThinClientCachedNodeNavigatable(node, binding)
                        if (navigatable.canNavigate()) {
                            navigatable.navigate(true)
                        }
                    }
                }
            }

            // Mirrors actionPerformed: enabled when the event has node ids or at least one
            // selected cached node can navigate, otherwise disabled.
            override fun update(e: AnActionEvent) {
                val navigatableIDs = getNavigatableIDs(e)
                if (navigatableIDs.isNotEmpty()) {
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
     * Wraps each path whose user object is a cached presentation node in a navigatable and drops
     * all other paths, so three selected paths with one cached node yield an array of one.
     */
    override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<out Navigatable> {
        return paths
            .map { TreeUtil.getUserObject(it.lastPathComponent) as? CachedTreePresentationNode }
            .map { if (it == null) null else ThinClientCachedNodeNavigatable(it, binding) }
            .filterNotNull()
            .toTypedArray()
    }

    /**
     * Adds the shared copy/paste provider for delete, copy, cut and paste, then the selected nodes
     * and their virtual files.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)
        val selectedNodes = getSelectedNodes()
        val selectedVirtualFiles = getSelectedVirtualFiles()
        // The single-item keys get a value only when exactly one node or file is selected;
        // singleOrNull yields null for none or for several.
        sink.set(PlatformCoreDataKeys.SELECTED_ITEM, selectedNodes.singleOrNull())
        sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, selectedNodes)
        sink.set(CommonDataKeys.VIRTUAL_FILE, selectedVirtualFiles.singleOrNull())
        // An empty file array is published as null rather than as an empty array.
        sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, selectedVirtualFiles.ifEmpty { null })
        // Open in right split always reports itself available and sends the event's node ids to
        // the binding with both flags set to true.
        sink.set(OpenInRightSplitActionProvider.DATA_KEY, object: OpenInRightSplitActionProvider {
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
     * Drag and drop is set up only outside a headless environment, when the model enables it and a
     * registry flag named in the string table is on; this pane is handed to both the source and
     * the target.
     */
    override fun enableDnD() {
        if (application.isHeadlessEnvironment) return // Not needed in a headless environment
        if (!binding.model.dndEnabled) return
        if (Registry.`is`(decryptString(448652610 + 54133, 448783680 - 60889, 41604899474498L.toInt()))) {
            myTree.isDragEnabled = true
            val dndTarget = ThinClientDnDTarget(this)
            val dndSource = ThinClientDnDSource(this)
            val dndManager = DnDManager.getInstance()
            dndManager.registerSource(dndSource, myTree)
            dndManager.registerTarget(dndTarget, myTree)
        }
    }

    /**
     * Created once with the pane; createSelectInTarget and the fallback in selectCB share this
     * instance.
     */
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
        return selectInTarget
    }

    /**
     * The restore flag is ignored; both overloads only invalidate the model.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
        return updateFromRoot()
    }

    fun updateFromRoot(): ActionCallback {
        // Before createComponent there is no tree, so the update is rejected and nothing is
        // invalidated.
        if (myTree == null) return ActionCallback.REJECTED
        myTreeModel.invalidate()
        return ActionCallback.DONE
    }

    /**
     * Refreshes loaded nodes without loading more: collects every path the async model visits with
     * loading off, then refreshes all of them in one call with structure set to false once the
     * walk finishes.
     */
    fun updatePresentationsFromRoot() {
        if (myTree == null) return
        myTreeModel.runOrInvokeLater {
            val paths = mutableListOf<TreePath>()
            val runOrInvokeLater = myAsyncTreeModel.accept({path ->
                paths.add(path)
                TreeVisitor.Action.CONTINUE
            }, false)
            runOrInvokeLater.onSuccess {
                myTreeModel.refresh(paths, false)
            }
        }
    }

    /**
     * Walks with the given visitor and refreshes only the path it ends on, if any, passing
     * structure through to the model's refresh.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            val runOrInvokeLater = myAsyncTreeModel.accept(visitor, allowLoading)
            runOrInvokeLater.onSuccess { treePath ->
                if (treePath != null)
                    myTreeModel.refresh(listOf(treePath), structure)
            }
        }

    }

    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        selectCB(element, file, requestFocus)
    }
    /**
     * Tries the node id first. Any failure, including an element that is not a
     * ThinClientProjectViewNode, falls back to the select-in target for file. The callback is
     * rejected only when no file is given or that fallback also fails; a null path from the id
     * lookup still counts as done.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val cb = ActionCallback()
        val node = element as? ThinClientProjectViewNode

        ((node?.id?.let { select(it, requestFocus) }) ?: cancelledPromise<TreePath>())
            .onSuccess {
                cb.setDone()
            }
            .onError {
                if (file == null) {
                    cb.setRejected()
                }
                else {
                    selectInTarget.selectIn(myProject, file, requestFocus)
                        .onSuccess { cb.setDone() }
                        .onError { cb.setRejected() }
                }
            }

        return cb
    }

    /**
     * Builds a visitor that looks for the node with this id in the model, logs the request at
     * debug level with strings from the table, and then selects the path.
     */
    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
        val visitor = ThinClientTreeVisitor(binding.model, id)
        LOG.debug {
            "${decryptString(-179172690 - 18540, -179172690 - 20085, 54503314192043L.toInt())}$id${decryptString(-179172690 - 18537, 179172690 + 15929, 54503314192043L.toInt())}$requestFocus"
        }

        return select(visitor, requestFocus)
    }

    /**
     * Expands ancestors as needed to make the visited path visible; on a null result nothing is
     * selected, but the returned promise still succeeds with null.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
        return TreeUtil.promiseMakeVisible(tree, visitor)
            .onSuccess { path ->
                if (path != null) {
                    TreeUtil.selectPath(tree, path)
                    if (requestFocus)
                        tree.requestFocus()
                }
            }
    }

    /**
     * Returns selected nodes of any AbstractTreeNode type, as collected by the base class.
     */
    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
        return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
    }

    /**
     * Only ThinClientProjectViewNode entries with a virtual file contribute, so the array can be
     * shorter than the selection.
     */
    private fun getSelectedVirtualFiles(): Array<VirtualFile> {
        return getSelectedNodes()
            .mapNotNull {
                (it as? ThinClientProjectViewNode)?.virtualFile
            }
            .toTypedArray()
    }

    val model: ThinClientTreeModel get() {
        return myTreeModel
    }

    /**
     * Null until createComponent builds the tree, and null again after dispose.
     */
    val treeProperty: Property<JTree?> = Property(null)

    companion object {
        // Encoded string table; entries are decoded on first use
        private val SEGMENT_KEYS = intArrayOf(113, 127, 21, 62, 21, 108, 12)

        // Lookup table indexed by the low byte of an entry's first char; the value found is
        // subtracted from both starting keys in decryptString.
        private val CHAR_KEYS = intArrayOf(
            48, 63, 135, 66, 112, 153, 197, 16, 44, 28,
            223, 156, 198, 37, 58, 49, 6, 167, 75, 254,
            140, 247, 13, 238, 103, 193, 19, 158, 155, 106,
            80, 165, 7, 101, 83, 250, 248, 104, 148, 168,
            206, 202, 62, 201, 3, 154, 0, 214, 224, 175,
            119, 231, 133, 137, 178, 227, 113, 111, 225, 246,
            8, 255, 65, 68, 54, 38, 86, 29, 199, 241,
            18, 31, 150, 73, 138, 163, 9, 243, 117, 195,
            144, 102, 203, 166, 235, 190, 96, 213, 226, 114,
            33, 46, 122, 107, 41, 15, 136, 108, 127, 230,
            59, 90, 57, 160, 89, 14, 79, 21, 34, 141,
            32, 229, 95, 128, 10, 129, 186, 147, 17, 47,
            56, 172, 110, 233, 105, 234, 221, 2, 45, 217,
            92, 220, 126, 185, 211, 236, 187, 205, 12, 252,
            170, 161, 194, 179, 169, 239, 182, 174, 207, 30,
            124, 87, 209, 76, 216, 152, 173, 69, 67, 191,
            215, 116, 145, 157, 20, 228, 164, 74, 159, 82,
            196, 91, 177, 24, 181, 180, 40, 64, 78, 131,
            88, 151, 81, 39, 143, 245, 121, 232, 192, 142,
            240, 52, 242, 251, 204, 26, 219, 189, 237, 53,
            60, 109, 100, 188, 118, 85, 244, 1, 4, 72,
            176, 249, 71, 43, 146, 139, 99, 212, 130, 42,
            132, 208, 25, 23, 50, 210, 123, 134, 11, 253,
            149, 98, 97, 55, 22, 35, 5, 115, 77, 93,
            70, 94, 183, 222, 218, 162, 61, 184, 51, 200,
            84, 171, 27, 120, 125, 36
        )

        // Raw entries are filled once in init; decryptedStrings holds the decoded form for each
        // slot and is filled lazily.
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Both arrays have 26 slots; the second decodeBlob call starts writing at the index the
        // first call returns.
        init {
            val strings = arrayOfNulls<String>(26)
            val count = decodeBlob("", 7, 78, strings, 0)
            decodeBlob("", 4, 50, strings, count)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(26)
        }

        // Each segment is preceded by a char holding its length; the first length is given
        private fun decodeBlob(blob: String, firstLength: Int, xorKey: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            // Starting at -1 makes the first increment land on 0; after each segment, position
            // points at the next length char, and the next increment skips past it.
            var position = -1
            while (true) {
                position++
                val chars = blob.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    chars[index] = (chars[index].code xor (xorKey xor SEGMENT_KEYS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                // Interned, so equal decoded strings share one instance.
                target[count++] = String(chars).intern()
                position += length
                if (position >= blob.length) return count
                length = blob[position].code
            }
        }

        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // The slot is the low 16 bits of index XOR seed XOR a fixed mask, so each call site
            // selects its entry through the constants it passes.
            val slot = (index xor seed xor 0xffffb4fa.toInt()) and 0xffff
            // Results are cached per slot, so each entry is decoded at most once.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            val shift = CHAR_KEYS[chars[0].code and 0xff]
            val mixed = key xor seed
            // Both starting keys come from key XOR seed: the even key from the low byte and the
            // odd key from the second byte, each minus shift and wrapped into 0..255. For example,
            // a byte of 10 with a shift of 30 gives 10 - 30 + 256 = 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys. After each char, the key is
            // rotated right by 3 within a byte and XORed with the decoded char, so each output
            // depends on the earlier chars of the same parity.
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            val decrypted = String(chars).intern()
            decryptedStrings[slot] = decrypted
            return decrypted
        }
    }
}
