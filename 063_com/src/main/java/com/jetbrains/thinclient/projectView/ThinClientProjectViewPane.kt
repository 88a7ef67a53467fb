/*
 * Shows a project-view pane whose tree content comes from a binding's model: a ThinClientTreeModel
 * is wrapped in an AsyncTreeModel and displayed by a ThinClientProjectViewTree built lazily in
 * createComponent. That method installs mouse, keyboard, popup, speed-search and drag-and-drop
 * handling on the tree, and the tree is published through treeProperty until dispose. Selection
 * requests are resolved by tree visitors and TreeUtil.promiseMakeVisible, falling back to the
 * select-in target for a file when no node id is available. Navigation and data-context queries
 * turn selected cached nodes into ThinClientCachedNodeNavigatable objects, or pass node ids to the
 * binding. A companion object stores encoded strings and decodes each one on first use.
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

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) :
    AbstractProjectViewPane(binding.project),
    AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

    private val myTreeModel = ThinClientTreeModel(binding)
    /**
     * The pane is passed as the parent disposable, so the async wrapper is disposed together with
     * the pane.
     */
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    private var myPanel: JComponent? = null
    /**
     * Exposes the same instance the async wrapper reads from, so invalidating or refreshing
     * through it is what the visible tree reloads.
     */
    val model: ThinClientTreeModel = myTreeModel

    /**
     * Created once and reused both by createSelectInTarget and by the file fallback in selectCB.
     */
    val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this@ThinClientProjectViewPane)
    /**
     * Holds the tree from the end of its first setup in createComponent until dispose, and null at
     * all other times.
     */
    val treeProperty = Property<JTree?>(null)

    override fun getId(): String = binding.model.id
    override fun getWeight(): Int = binding.model.weight
    override fun getTitle(): String = binding.model.name
    /**
     * Falls back to the generic project tool-window icon when the model supplies no icon.
     */
    override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

    /**
     * Every view option below is reported unsupported, so the standard project-view toggles do not
     * apply to this pane.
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
        // The tree and its handlers are built only on the first call; later calls reuse them, so
        // listeners and shortcuts are not installed twice.
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
            @Suppress("HardCodedStringLiteral")
            myTree!!.name = id + decryptString(812240790 - 17851, 812240790 + 2026, 132066761627550L.toInt())

            // Hiding the root while showing handles makes the root's children appear as top-level
            // rows with their own expand handles.
            myTree!!.isRootVisible = false
            myTree!!.showsRootHandles = true
            TreeUtil.installActions(myTree!!)
            ToolTipManager.sharedInstance().registerComponent(myTree)
            // A non-null local is captured so the listener below never has to dereference the
            // nullable field.
            val projectViewTree = myTree!!
            // Double click navigates to the cached node under the cursor
            object : DoubleClickListener() {
                override fun onDoubleClick(event: MouseEvent): Boolean {
                    // Returning false for a click outside any row, or on a row that is not a
                    // cached presentation node, leaves the event unconsumed.
                    val path = projectViewTree.getPathForLocation(event.x, event.y) ?: return false
                    val node = path.lastPathComponent as? CachedTreePresentationNode ?: return false
                    val navigatable = ThinClientCachedNodeNavigatable(node, binding)
                    if (!navigatable.canNavigate()) return false
                    navigatable.navigate(true)
                    return true
                }
            }.installOn(myTree!!)
            // The handler, drag-and-drop and speed-search setup all use the tree, so they must run
            // after myTree is assigned.
            initTreeHandlers()
            enableDnD()
            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
            // Observers get the tree only after all of its handlers are installed.
            treeProperty.set(myTree)

            myTree!!.addMouseListener(object : MouseAdapter() {
                // Right click selects the row under the cursor before the popup shows
                override fun mousePressed(e: MouseEvent) {
                    // Only the right button is handled. The closest row is chosen even when the
                    // click lands below the last row.
                    if (!SwingUtilities.isRightMouseButton(e)) return
                    val sourceTree = e.source as? JTree ?: return
                    val path = sourceTree.getClosestPathForLocation(e.x, e.y) ?: return
                    // An already selected row keeps the current selection, so a multi-row
                    // selection survives right-clicking one of its rows.
                    if (!sourceTree.isPathSelected(path)) {
                        sourceTree.selectionPath = path
                    }
                }
            })
            myTree!!.addTreeSelectionListener(RestoreSelectionListener())
            @Suppress("HardCodedStringLiteral")
            PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                decryptString(812240790 - 17850, -812240790 - -737, 132066761627550L.toInt()))
        }
        // The scroll pane is created once; on later calls its component tree is refreshed so
        // look-and-feel changes reach the existing panel.
        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            SwingUtilities.updateComponentTreeUI(myPanel)
        }
        return myPanel as JComponent
    }

    override fun dispose() {
        // The published tree is cleared before the base disposal runs, so observers drop their
        // reference first.
        treeProperty.set(null)
        super.dispose()
    }

    /**
     * Binds two actions to the tree: Escape cancels a pending cut and Enter navigates from the
     * selection.
     */
    private fun initTreeHandlers() {
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                // Updates run on the EDT because they read Swing tree selection.
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                // After the cut marks are cleared, the whole model is invalidated so rows that
                // were shown as cut are redrawn.
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                // Enabled only while something is marked for cut, so at other times this action
                // does not handle Escape.
                e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                // Ids from the event take priority and go to the binding in one call; selected
                // cached nodes are used only when there are none.
                val ids = getNavigatableIDs(e)
                if (ids.isNotEmpty()) {
                    binding.navigate(ids, true)
                } else {
                    // With no selection there is nothing to navigate and the action ends.
                    val selectionPaths = selectionPaths ?: return
                    selectionPaths.forEach { path ->
                        val node = path.lastPathComponent
                        when (node) {
                            is CachedTreePresentationNode -> {
                                // Each cached node is navigated on its own; nodes that cannot
                                // navigate are skipped and the others still proceed.
                                val navigatable = ThinClientCachedNodeNavigatable(node, binding)
                                if (navigatable.canNavigate()) {
                                    navigatable.navigate(true)
                                }
                            }
                        }
                    }
                }
            }

            override fun update(e: AnActionEvent) {
                // Mirrors actionPerformed: enabled when ids exist, or when at least one selected
                // cached node can navigate.
                val ids = getNavigatableIDs(e)
                if (ids.isNotEmpty()) {
                    e.presentation.isEnabled = true
                } else {
                    when (val selectionPaths = selectionPaths) {
                        null -> {
                            e.presentation.isEnabled = false
                        }
                        else -> {
                            selectionPaths.forEach { path ->
                                val node = path.lastPathComponent
                                when (node) {
                                    is CachedTreePresentationNode -> {
                                        val navigatable = ThinClientCachedNodeNavigatable(node, binding)
                                        if (navigatable.canNavigate()) {
                                            e.presentation.isEnabled = true
                                            // Leaves update at the first navigable node, so the
                                            // remaining paths are not checked.
                                            return
                                        }
                                    }
                                }
                            }
                            // Reached only when no selected path is a navigable cached node.
                            e.presentation.isEnabled = false
                        }
                    }
                }
            }

        }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
        // Returns the shared instance instead of creating a new target on each call.
        return selectInTarget
    }

    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
        // The restoreExpandedPaths flag is ignored.
        return updateFromRoot()
    }

    fun updateFromRoot(): ActionCallback {
        // Before the component exists the request is rejected; otherwise the model is invalidated
        // and DONE is returned without waiting for any reload.
        if (myTree == null) return ActionCallback.REJECTED
        model.invalidate()
        return ActionCallback.DONE
    }

    /**
     * Updates presentations of all nodes in the tree without updating their structure.
     */
    fun updatePresentationsFromRoot() {
        if (myTree == null) return
        // Passing false for loading makes the visitor collect only paths that are already loaded,
        // so unexpanded children are not fetched just to refresh their presentation.
        model.runOrInvokeLater {
            val paths: MutableList<TreePath> = ArrayList()
            myAsyncTreeModel.accept(
                {
                    paths.add(it)
                    TreeVisitor.Action.CONTINUE
                },
                false
            ).onSuccess { model.refresh(paths, false) }
        }
    }

    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        model.runOrInvokeLater {
            // Only the single path the visitor resolves is refreshed; a null result refreshes
            // nothing.
            myAsyncTreeModel.accept(visitor, allowLoading).onSuccess {
                if (it != null) {
                    model.refresh(listOf<TreePath>(it), structure)
                }
            }
        }
    }

    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        selectCB(element, file, requestFocus)
    }

    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        // The returned callback is completed from the promise chain below rather than directly.
        val callback = ActionCallback()
        val node = element as? ThinClientProjectViewNode
        // Without a node id a cancelled promise is used, which this chain handles through its
        // onError branch.
        val promise = if (node?.id != null) select(node.id!!, requestFocus)
            else Promises.cancelledPromise()
        promise.onSuccess { callback.setDone() }
            .onError {
                // When selection by id fails, a file, if given, is selected through the select-in
                // target; with no file the callback is rejected.
                if (file == null) callback.setRejected() else {
                    selectInTarget.selectIn(myProject, file, requestFocus)
                        .onSuccess { callback.setDone() }
                        .onError { callback.setRejected() }
                }
            }
        return callback
    }

    /**
     * Builds a visitor that looks for the node with this id, logs the request at debug level with
     * encoded message parts, and delegates to the visitor overload.
     */
    fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> = ThinClientTreeVisitor(binding.model, id)
        .also {
            LOG.debug {
                "${decryptString(1153547070 - 37466, 1153547070 - 34079, 9389952038577L.toInt())}$id" +
                    "${decryptString(1153547070 - 37467, -1153547070 + 47636, 9389952038577L.toInt())}$requestFocus"
            }
        }
        .let { select(it, requestFocus) }

    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
        // The path is expanded and made visible first. A null result means no match, and the
        // promise still succeeds with null.
        return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path: TreePath? ->
            if (path == null) return@onSuccess
            TreeUtil.selectPath(tree, path)
            if (requestFocus) tree.requestFocus()
        }
    }

    override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<out Navigatable> {
        // Only cached presentation nodes produce a navigatable and other rows are dropped; for
        // example, three selected paths with one cached node give a one-element array.
        return paths.mapNotNull { path ->
            val node = path.lastPathComponent
            val userObject = TreeUtil.getUserObject(node)
            (userObject as? CachedTreePresentationNode)?.let {
                ThinClientCachedNodeNavigatable(it, binding)
            }
        }.toTypedArray()
    }

    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        // A single provider object handles delete, copy, cut and paste for this pane.
        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider
        val nodes = getSelectedNodes()
        val virtualFiles = selectedVirtualFiles
        // SELECTED_ITEM is set only when exactly one node is selected and is null otherwise;
        // VIRTUAL_FILE follows the same rule.
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes

        sink[CommonDataKeys.VIRTUAL_FILE] = virtualFiles.singleOrNull()
        // An empty file list is published as null rather than as an empty array.
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = virtualFiles.ifEmpty { null }

        // The right-split provider always reports that it can open, and forwards the event's
        // navigatable ids to the binding with both flags set to true.
        sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
            override fun canOpenInRightSplit(e: com.intellij.openapi.actionSystem.AnActionEvent): Boolean {
                return true
            }
            override fun openInRightSplit(e: com.intellij.openapi.actionSystem.AnActionEvent): Boolean {
                binding.navigate(getNavigatableIDs(e), true, true)
                return true
            }
        }
    }

    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
        // Selected nodes of any AbstractTreeNode type are collected.
        return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
    }
    private val selectedVirtualFiles: Array<VirtualFile>
        get() = getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()

    override fun enableDnD() {
        // Drag-and-drop is never enabled in a headless environment or when the binding's model
        // turns it off.
        if (application.isHeadlessEnvironment || !binding.model.dndEnabled) {
            return
        }
        // A registry flag with an encoded key gates drag-and-drop further. The source and the
        // target are both registered on this tree, so drags start and end within it.
        if (Registry.`is`(decryptString(-1852281240 - 13855, 1852281240 - 1296, 11860847388160L.toInt()))) {
            myTree!!.dragEnabled = true
            val target = ThinClientDnDTarget(this@ThinClientProjectViewPane)
            val source = ThinClientDnDSource(this@ThinClientProjectViewPane)
            val manager = DnDManager.getInstance()
            manager.registerSource(source, tree)
            manager.registerTarget(target, tree)
        }
    }

    companion object {
        /**
         * Cycled by character position modulo 7 while unpacking strings.
         */
        private val PER_POSITION_KEYS = intArrayOf(25, 29, 86, 81, 40, 14, 23)

        /**
         * Indexed by the low byte of an encoded string's first character to get an offset
         * subtracted from both decoding keys.
         */
        private val KEY_TABLE = intArrayOf(
            81, 8, 211, 83, 85, 56, 58, 224, 105, 82, 99, 94, 49, 222, 166, 167,
            228, 212, 139, 43, 45, 156, 65, 31, 245, 150, 25, 18, 206, 173, 57, 0,
            203, 244, 120, 204, 215, 221, 199, 165, 9, 170, 241, 126, 17, 79, 127, 162,
            143, 227, 59, 223, 243, 7, 11, 32, 182, 86, 102, 135, 251, 169, 252, 112,
            234, 172, 237, 42, 146, 14, 68, 207, 128, 39, 163, 38, 149, 201, 54, 151,
            117, 218, 80, 95, 198, 37, 137, 34, 123, 250, 238, 196, 90, 247, 20, 188,
            6, 12, 177, 255, 96, 74, 60, 62, 61, 136, 233, 30, 181, 157, 158, 133,
            254, 231, 147, 109, 103, 217, 36, 216, 15, 153, 248, 97, 184, 33, 197, 229,
            242, 225, 140, 236, 52, 28, 122, 101, 183, 200, 35, 1, 171, 26, 88, 115,
            48, 195, 107, 71, 131, 100, 194, 202, 129, 175, 84, 89, 111, 13, 192, 161,
            205, 106, 66, 148, 72, 154, 92, 91, 53, 144, 69, 219, 51, 124, 240, 104,
            186, 187, 142, 246, 29, 193, 24, 50, 210, 27, 41, 239, 93, 119, 2, 44,
            209, 220, 138, 98, 77, 40, 164, 4, 110, 55, 23, 125, 121, 116, 253, 87,
            179, 3, 75, 113, 159, 155, 16, 191, 178, 76, 134, 118, 180, 108, 145, 70,
            132, 208, 64, 19, 213, 176, 152, 67, 226, 230, 232, 22, 78, 174, 190, 235,
            160, 214, 21, 47, 10, 5, 141, 168, 130, 189, 185, 63, 73, 114, 249, 46
        )

        // Encrypted strings, decoded lazily into the cache on first use
        private val encodedStrings: Array<String?>
        /**
         * Same size as the encoded array; each slot stays null until decryptString first decodes
         * it.
         */
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(26)
            val count = unpackStrings("", 7, 104, strings, 0)
            // The second block starts at the count returned by the first, so both blocks fill one
            // shared array.
            unpackStrings("", 4, 7, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(26)
        }

        // Splits a length-prefixed block into strings, applying the first xor layer
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var index = -1
            // The first string's length is given; each later string is preceded by one character
            // holding its length. The index steps past that character, reads the string, and moves
            // to the next length.
            while (true) {
                index++
                val chars = packed.substring(index, index + length).toCharArray()
                var pos = 0
                do {
                    // Each character is xored with the block key combined with the position key,
                    // so identical characters at different positions encode differently.
                    chars[pos] = (chars[pos].code xor (key xor PER_POSITION_KEYS[pos % 7])).toChar()
                    pos++
                } while (pos < chars.size)
                out[count++] = String(chars).intern()
                index += length
                // Returns the next free slot once the block is exhausted, which lets a following
                // block continue filling the array.
                if (index >= packed.length) return count
                length = packed[index].code
            }
        }

        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot is derived from the index, the key and a constant, masked to 16 bits; each
            // slot is decoded once and then served from the cache.
            val slot = (index xor key xor 0x5e46) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val offset = KEY_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                // The even-position key is the low byte of seed xor key minus the table offset,
                // and the odd-position key is the next byte minus the same offset. A negative
                // result wraps back into range: low byte 10 and offset 30 give -20, then 236.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each character the key is rotated right by three bits within a
                        // byte and mixed with the decoded character; for example, key 9 rotates to
                        // 33. Each character therefore depends on the earlier ones with the same
                        // parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interning lets repeated lookups of one slot return the same String instance.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }

}
