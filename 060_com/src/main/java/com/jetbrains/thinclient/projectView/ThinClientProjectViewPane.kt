/*
 * Presents a server-backed project tree as a project view pane. ThinClientTreeModel supplies the
 * nodes, and an AsyncTreeModel wraps it for the Swing tree that createComponent builds lazily and
 * wires with double-click, Enter and Escape actions, speed search, a popup menu and optional drag
 * and drop. Navigation either sends node ids to the binding or falls back to
 * ThinClientCachedNodeNavigatable objects built from cached presentation nodes. Selection is
 * promise based: selectCB tries the node id first and on failure hands the file to the select-in
 * target. treeProperty publishes the tree once it is built and is cleared in dispose, and literal
 * strings are decoded from the companion object and cached by slot on first use.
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
import org.jetbrains.concurrency.cancelledPromise
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Implements ProjectViewPaneWithAsyncSelect, so selection requests return ActionCallback or
 * Promise results instead of finishing synchronously. Id, weight, title, icon, popup group and the
 * drag-and-drop flag are all read from binding.model on each call rather than copied into the
 * pane.
 */
@Suppress("UnstableApiUsage")
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) :
    AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

    /**
     * Nodes come from this model: updateFromRoot invalidates it, refresh methods call refresh on
     * it, and runOrInvokeLater on it schedules traversals of the async wrapper.
     */
    private val myTreeModel = ThinClientTreeModel(binding)
    /**
     * Traversals such as accept and promiseMakeVisible go through this wrapper; passing this pane
     * as the parent disposable ties the wrapper's lifetime to the pane's disposal.
     */
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    /**
     * Created on the first createComponent call and reused afterwards; later calls only reapply
     * the look and feel to it.
     */
    private var myPanel: JComponent? = null
    val model = myTreeModel
    /**
     * This single instance is also returned by createSelectInTarget, and selectCB uses it for its
     * fallback selection by file.
     */
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)
    /**
     * Null before createComponent and again after dispose, so anything observing it sees both the
     * tree appearing and going away.
     */
    val treeProperty = Property<JTree?>(null)

    override fun getId(): String = binding.model.id

    override fun getWeight(): Int = binding.model.weight

    override fun getTitle(): String = binding.model.name

    /**
     * Falls back to the generic project tool window icon when the model carries no icon.
     */
    override fun getIcon(): Icon =
        binding.model
            .icon
            ?.fromModel()
            ?: AllIcons.Toolwindows.ToolWindowProject

    /**
     * Every view option the platform could toggle is reported unsupported here and in the methods
     * below, so none of them applies to this pane.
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

    /**
     * The tree is configured only on the first call because of the myTree null check; later calls
     * reuse myTree and myPanel and only refresh the panel's look and feel.
     */
    override fun createComponent(): JComponent {
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
            // The component name is the pane id followed by a fixed decoded suffix.
            myTree.name = getId() + decrypt(-1040171520 - 43334, 1040171520 + 31472, 52313741881508L.toInt())
            // With the root hidden and root handles shown, the root's children appear as top-level
            // rows that still carry expand handles.
            myTree.isRootVisible = false
            myTree.setShowsRootHandles(true)
            TreeUtil.installActions(myTree)
            ToolTipManager.sharedInstance().registerComponent(myTree)
            // Captured in a local so the double-click listener reads the tree through this value
            // instead of the myTree field.
            val tree = myTree
            object : DoubleClickListener() {
                override fun onDoubleClick(event: MouseEvent): Boolean {
                    // Only cached presentation nodes can be navigated; returning false for any
                    // other row, or for a click outside any row, leaves the event unhandled.
                    val node =
                        tree.getPathForLocation(event.x, event.y)?.lastPathComponent as? CachedTreePresentationNode
                            ?: return false
                    val nodeNavigatable = ThinClientCachedNodeNavigatable(node, binding)
                    if (!nodeNavigatable.canNavigate()) return false
                    nodeNavigatable.navigate(true)
                    return true
                }
            }.installOn(myTree)
            // These helpers use myTree, so they must run after it is assigned above; enableDnD may
            // return early without touching the tree.
            initTreeHandlers()
            enableDnD()
            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
            // Published only after the tree is fully configured, so observers never see it half
            // set up.
            treeProperty.set(myTree)
            myTree.addMouseListener(
                object : MouseAdapter() {
                    override fun mousePressed(e: MouseEvent) {
                        val clickedTree = e.component as? JTree ?: return
                        // A click on empty space drops the current selection.
                        if (clickedTree.getPathForLocation(e.x, e.y) == null) {
                            clickedTree.clearSelection()
                        }
                    }
                },
            )
            myTree.addTreeSelectionListener(RestoreSelectionListener())
            // The action group comes from the binding's model, and the place string passed to the
            // popup is decoded on first use.
            PopupHandler.installPopupMenu(
                getTree(),
                binding.model.popupActionGroup,
                decrypt(-1040171520 - 43331, -1040171520 - 30381, 52313741881508L.toInt()),
            )
        }
        // The first call wraps the tree in a scroll pane; later calls keep that panel and update
        // its whole component tree for the current look and feel.
        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            SwingUtilities.updateComponentTreeUI(myPanel)
        }
        // Safe to unwrap here because both branches above leave myPanel set.
        return myPanel!!
    }

    override fun dispose() {
        // The property is cleared before the superclass disposes the pane, so observers drop their
        // tree reference first.
        treeProperty.set(null)
        super.dispose()
    }

    /**
     * Registers two tree-scoped shortcuts: Escape clears a pending cut, and Enter navigates to the
     * selection.
     */
    private fun initTreeHandlers() {
        // Escape is enabled only while the cut marker holds entries; the action clears the marker
        // and invalidates the whole model so the affected nodes are redrawn.
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

            override fun actionPerformed(e: AnActionEvent) {
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                val provider = ThinClientCopyPasteProvider
                e.presentation.isEnabled = provider.cutMarker.any()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, getTree())

        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

            override fun actionPerformed(e: AnActionEvent) {
                // Ids from the event take priority and go to the binding in a single call; only
                // when the event carries none is each selected cached node navigated on its own.
                val idList = e.getNavigatableIDs()
                if (idList.isEmpty()) {
                    getSelectionPaths()?.forEach {
                        val nodeNavigatable =
                            it.lastPathComponent.let { obj ->
                                when (obj) {
                                    is CachedTreePresentationNode -> ThinClientCachedNodeNavigatable(obj, binding)
                                    else -> null
                                }
                            }
                        // Selected rows that are not cached presentation nodes, or that cannot
                        // navigate, are skipped without affecting the others.
                        if (nodeNavigatable?.canNavigate() == true) {
                            nodeNavigatable.navigate(true)
                        }
                    }
                } else {
                    binding.navigate(idList, true)
                }
            }

            // Mirrors actionPerformed: the action is enabled when the event carries ids or when at
            // least one selected cached node can navigate.
            override fun update(e: AnActionEvent) {
                val idList = e.getNavigatableIDs()
                if (idList.isNotEmpty()) {
                    e.presentation.isEnabled = true
                    return
                }
                val paths = getSelectionPaths()
                if (paths == null) {
                    e.presentation.isEnabled = false
                    return
                }
                // Stops at the first navigable node: for three selected rows where only the second
                // can navigate, two checks run and the action is enabled.
                paths.forEach {
                    val nodeNavigatable =
                        it.lastPathComponent.let { obj ->
                            when {
                                obj is CachedTreePresentationNode -> ThinClientCachedNodeNavigatable(obj, binding)
                                else -> null
                            }
                        }
                    if (nodeNavigatable?.canNavigate() == true) {
                        e.presentation.isEnabled = true
                        return
                    }
                }
                e.presentation.isEnabled = false
            }
        }.registerCustomShortcutSet(CommonShortcuts.ENTER, getTree())
    }

    /**
     * TreeUtil.getUserObject unwraps the path's last component before the type check, and paths
     * that are not cached presentation nodes are dropped, so three paths with one such node give
     * an array of two.
     */
    override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<out Navigatable> =
        paths
            .mapNotNull {
                (TreeUtil.getUserObject(it.lastPathComponent) as? CachedTreePresentationNode)?.let { treePresentationNode ->
                    ThinClientCachedNodeNavigatable(treePresentationNode, binding)
                }
            }.toTypedArray()

    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        // The same ThinClientCopyPasteProvider object answers delete, copy, cut and paste requests
        // for this pane.
        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider
        val nodes: Array<AbstractTreeNode<*>> = getSelectedNodes()
        val virtualFiles = getSelectedVirtualFiles()
        // The single-value keys get null unless exactly one item is selected: with two selected
        // nodes SELECTED_ITEM is null while SELECTED_ITEMS holds both.
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
        sink[CommonDataKeys.VIRTUAL_FILE] = virtualFiles.singleOrNull()
        // An empty selection yields null for the file array rather than an empty array.
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = virtualFiles.takeIf { it.isNotEmpty() }
        sink[OpenInRightSplitActionProvider.DATA_KEY] =
            object : OpenInRightSplitActionProvider {
                // Splitting is always reported as possible, and the split is opened by sending the
                // event's navigatable ids to the binding with a separate splitter and the editor
                // focused.
                override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true

                override fun openInRightSplit(e: AnActionEvent): Boolean {
                    binding.navigate(e.getNavigatableIDs(), focusEditor = true, separateSplitter = true)
                    return true
                }
            }
    }

    /**
     * Drag and drop is skipped in a headless environment, when the model disables it, or when a
     * registry flag named by a decoded key is off.
     */
    override fun enableDnD() {
        if (application.isHeadlessEnvironment) return
        if (!binding.model.dndEnabled ||
            !Registry.`is`(decrypt(-443147670 - 52583, -443147670 - 50947, 43753275042065L.toInt()))
        ) {
            return
        }
        // Dragging is switched on only after all three checks pass, and the new source and target
        // are both registered on this same tree.
        myTree.dragEnabled = true
        val target = ThinClientDnDTarget(this)
        val source = ThinClientDnDSource(this)
        val dndManager = DnDManager.getInstance()
        dndManager.registerSource(source, myTree)
        dndManager.registerTarget(target, myTree)
    }

    /**
     * Returns the same instance as selectInTarget instead of creating a new one.
     */
    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

    /**
     * The restoreExpandedPaths argument is ignored; both overloads behave the same.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

    /**
     * Returns REJECTED before the component exists; afterwards it invalidates the model and
     * returns DONE at once, without waiting for the tree to reload.
     */
    fun updateFromRoot(): ActionCallback {
        if (myTree == null) return ActionCallback.REJECTED
        myTreeModel.invalidate()
        return ActionCallback.DONE
    }

    /**
     * Collects every path the async model has already loaded (loading is not allowed), then
     * refreshes those nodes with structure set to false.
     */
    fun updatePresentationsFromRoot() {
        if (myTree == null) return
        myTreeModel.runOrInvokeLater {
            val paths = mutableListOf<TreePath>()
            myAsyncTreeModel.accept(
                {
                    paths.add(it)
                    TreeVisitor.Action.CONTINUE
                },
                false,
            ).onSuccess {
                myTreeModel.refresh(paths, false)
            }
        }
    }

    /**
     * Refreshes only the first node the visitor reaches; when the visitor finds nothing the result
     * is null and no refresh happens.
     */
    fun refresh(
        visitor: TreeVisitor,
        allowLoading: Boolean,
        structure: Boolean,
    ) {
        myTreeModel.runOrInvokeLater {
            myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { node ->
                if (node == null) return@onSuccess
                myTreeModel.refresh(listOf(node), structure)
            }
        }
    }

    override fun select(
        element: Any?,
        file: VirtualFile?,
        requestFocus: Boolean,
    ) {
        selectCB(element, file, requestFocus)
    }

    /**
     * Completes the returned callback from the promise: selecting by node id first and, on error,
     * by file through the select-in target.
     */
    override fun selectCB(
        element: Any?,
        file: VirtualFile?,
        requestFocus: Boolean,
    ): ActionCallback {
        val result = ActionCallback()
        val promise: Promise<TreePath> =
            if (element is ThinClientProjectViewNode && element.id != null) {
                select(element.id!!, requestFocus)
            } else {
                cancelledPromise()
            }
        promise
            .onSuccess { result.setDone() }
            .onError {
                // Fall back to selecting by file when the node itself could not be selected.
                if (file != null) {
                    selectInTarget
                        .selectIn(myProject, file, requestFocus)
                        .onSuccess { result.setDone() }
                        .onError { result.setRejected() }
                } else {
                    result.setRejected()
                }
            }
        return result
    }

    /**
     * Builds a visitor from the binding's model and the id, logs the request at debug level with
     * decoded message fragments, and delegates to the visitor overload.
     */
    fun select(
        id: Int,
        requestFocus: Boolean,
    ): Promise<TreePath> {
        val visitor = ThinClientTreeVisitor(binding.model, id)
        LOG.debug {
            decrypt(-446555490 - 862, 446555490 + 6805, 81858228253518L.toInt()) + id +
                decrypt(-446555490 - 855, -446555490 + 20037, 81858228253518L.toInt()) + requestFocus
        }
        return select(visitor, requestFocus)
    }

    /**
     * promiseMakeVisible expands the tree until the visitor's node is visible; a null path leaves
     * the selection unchanged but still completes successfully, so selectCB treats it as done.
     */
    fun select(
        visitor: TreeVisitor,
        requestFocus: Boolean,
    ): Promise<TreePath> =
        TreeUtil.promiseMakeVisible(getTree(), visitor).onSuccess {
            if (it == null) return@onSuccess
            TreeUtil.selectPath(getTree(), it)
            if (requestFocus) {
                getTree().requestFocus()
            }
        }

    /**
     * Narrows the superclass result to AbstractTreeNode and returns it as an array for the data
     * keys.
     */
    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> =
        super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

    /**
     * Only ThinClientProjectViewNode entries with a non-null virtualFile contribute, so the result
     * can be shorter than the node selection.
     */
    private fun getSelectedVirtualFiles(): Array<VirtualFile> =
        getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()

    companion object {
        // Literal strings are kept encoded and decoded on first use.
        private val encodedStrings: Array<String?> = loadEncodedStrings()
        // Per-slot cache of decoded results with the same 26 slots as encodedStrings; a filled
        // slot is returned by decrypt without decoding it again.
        private val decodedStrings = arrayOfNulls<String>(26)

        // Fills one array in two passes with different first lengths and masks; the second pass
        // starts at the index where the first stopped.
        private fun loadEncodedStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(26)
            val count = unpackChunks("", 7, 1, strings, 0)
            unpackChunks("", 4, 28, strings, count)
            return strings
        }

        // Splits length-prefixed chunks out of the data and unmasks each of them.
        private fun unpackChunks(
            data: String,
            firstLength: Int,
            mask: Int,
            target: Array<String?>,
            start: Int,
        ): Int {
            // Position starts at -1 so the increment at the top of the loop lands on 0 for the
            // first chunk and, on later rounds, steps past the length char read at the end of the
            // previous round.
            var count = start
            var position = -1
            var chunkLength = firstLength
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // Each char is xored with the mask combined with a seven-entry key cycled by
                    // position, so chars 0 and 7 of a chunk use the same key.
                    chars[j] = (chars[j].code xor (mask xor chunkKey(j % 7))).toChar()
                }
                target[count++] = String(chars).intern()
                position += chunkLength
                if (position >= data.length) return count
                // After the first chunk, each chunk's length is the code of the single char just
                // before it.
                chunkLength = data[position].code
            }
        }

        // Key for position modulo 7; any index above 5 maps to the last value.
        private fun chunkKey(index: Int): Int =
            when (index) {
                0 -> 59
                1 -> 9
                2 -> 66
                3 -> 21
                4 -> 56
                5 -> 16
                else -> 51
            }

        private fun decrypt(
            index: Int,
            seed: Int,
            key: Int,
        ): String {
            // The slot combines index, key and a constant, and keeps the low 16 bits.
            val slot = (index xor key xor 0xffffe41d.toInt()) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // The starting shift is looked up from the low byte of the first encoded char.
            val shift = shiftFor(chars[0].code and 0xff)
            val mixed = seed xor key
            // Subtracting the shift can go negative, so 256 is added to keep each running key
            // within 0 to 255.
            var even = (mixed and 0xff) - shift
            if (even < 0) {
                even += 256
            }
            // The even-position key starts from the low byte of seed xor key and the odd-position
            // key from the next byte.
            var odd = ((mixed and 0xffff) ushr 8) - shift
            if (odd < 0) {
                odd += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor even).toChar()
                    // Rotates the running key right by 3 within eight bits and mixes in the
                    // decoded char, so chars must be decoded in order; for example a key of 1
                    // rotates to 32 before the xor.
                    even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decodedStrings[slot] = result
            return result
        }

        // Maps a byte to another byte value; decrypt masks its input with 0xff, so the else branch
        // is reached only for 255.
        private fun shiftFor(value: Int): Int =
            when (value) {
                0 -> 199; 1 -> 229; 2 -> 14; 3 -> 179; 4 -> 155; 5 -> 212; 6 -> 46; 7 -> 57
                8 -> 77; 9 -> 232; 10 -> 157; 11 -> 40; 12 -> 104; 13 -> 161; 14 -> 175; 15 -> 58
                16 -> 54; 17 -> 207; 18 -> 220; 19 -> 60; 20 -> 153; 21 -> 218; 22 -> 5; 23 -> 158
                24 -> 110; 25 -> 182; 26 -> 100; 27 -> 132; 28 -> 140; 29 -> 97; 30 -> 6; 31 -> 171
                32 -> 8; 33 -> 68; 34 -> 120; 35 -> 96; 36 -> 93; 37 -> 79; 38 -> 144; 39 -> 49
                40 -> 25; 41 -> 73; 42 -> 217; 43 -> 18; 44 -> 194; 45 -> 17; 46 -> 83; 47 -> 254
                48 -> 245; 49 -> 111; 50 -> 22; 51 -> 244; 52 -> 90; 53 -> 3; 54 -> 200; 55 -> 35
                56 -> 156; 57 -> 30; 58 -> 205; 59 -> 112; 60 -> 9; 61 -> 29; 62 -> 197; 63 -> 16
                64 -> 28; 65 -> 162; 66 -> 0; 67 -> 107; 68 -> 59; 69 -> 115; 70 -> 113; 71 -> 65
                72 -> 1; 73 -> 126; 74 -> 176; 75 -> 72; 76 -> 193; 77 -> 180; 78 -> 94; 79 -> 91
                80 -> 101; 81 -> 125; 82 -> 187; 83 -> 147; 84 -> 108; 85 -> 189; 86 -> 51; 87 -> 81
                88 -> 210; 89 -> 117; 90 -> 80; 91 -> 76; 92 -> 63; 93 -> 129; 94 -> 74; 95 -> 241
                96 -> 240; 97 -> 169; 98 -> 52; 99 -> 234; 100 -> 48; 101 -> 55; 102 -> 227; 103 -> 204
                104 -> 190; 105 -> 177; 106 -> 34; 107 -> 238; 108 -> 252; 109 -> 44; 110 -> 154; 111 -> 127
                112 -> 249; 113 -> 37; 114 -> 45; 115 -> 135; 116 -> 219; 117 -> 168; 118 -> 2; 119 -> 202
                120 -> 167; 121 -> 255; 122 -> 102; 123 -> 170; 124 -> 164; 125 -> 139; 126 -> 99; 127 -> 216
                128 -> 42; 129 -> 235; 130 -> 121; 131 -> 19; 132 -> 213; 133 -> 198; 134 -> 225; 135 -> 38
                136 -> 105; 137 -> 137; 138 -> 163; 139 -> 151; 140 -> 236; 141 -> 253; 142 -> 87; 143 -> 26
                144 -> 82; 145 -> 98; 146 -> 246; 147 -> 145; 148 -> 67; 149 -> 224; 150 -> 23; 151 -> 47
                152 -> 4; 153 -> 184; 154 -> 242; 155 -> 85; 156 -> 89; 157 -> 228; 158 -> 86; 159 -> 124
                160 -> 196; 161 -> 21; 162 -> 174; 163 -> 39; 164 -> 118; 165 -> 250; 166 -> 195; 167 -> 148
                168 -> 222; 169 -> 15; 170 -> 223; 171 -> 201; 172 -> 84; 173 -> 78; 174 -> 192; 175 -> 183
                176 -> 13; 177 -> 215; 178 -> 138; 179 -> 134; 180 -> 181; 181 -> 64; 182 -> 211; 183 -> 165
                184 -> 31; 185 -> 146; 186 -> 172; 187 -> 32; 188 -> 53; 189 -> 131; 190 -> 247; 191 -> 69
                192 -> 191; 193 -> 143; 194 -> 130; 195 -> 123; 196 -> 239; 197 -> 226; 198 -> 61; 199 -> 206
                200 -> 11; 201 -> 92; 202 -> 71; 203 -> 12; 204 -> 41; 205 -> 188; 206 -> 103; 207 -> 214
                208 -> 150; 209 -> 152; 210 -> 33; 211 -> 20; 212 -> 36; 213 -> 166; 214 -> 209; 215 -> 119
                216 -> 43; 217 -> 70; 218 -> 128; 219 -> 233; 220 -> 133; 221 -> 230; 222 -> 114; 223 -> 221
                224 -> 56; 225 -> 62; 226 -> 95; 227 -> 186; 228 -> 122; 229 -> 243; 230 -> 173; 231 -> 203
                232 -> 237; 233 -> 75; 234 -> 10; 235 -> 142; 236 -> 50; 237 -> 27; 238 -> 24; 239 -> 159
                240 -> 106; 241 -> 185; 242 -> 7; 243 -> 248; 244 -> 251; 245 -> 88; 246 -> 160; 247 -> 136
                248 -> 231; 249 -> 178; 250 -> 141; 251 -> 66; 252 -> 149; 253 -> 208; 254 -> 116
                else -> 109
            }
    }
}
