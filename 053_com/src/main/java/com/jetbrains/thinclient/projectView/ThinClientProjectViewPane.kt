/*
 * Shows a thin-client project tree whose identity, icon, popup actions and drag-and-drop switch
 * all come from a binding's model. A ThinClientTreeModel holds the nodes and is wrapped in an
 * AsyncTreeModel; the tree sees only the wrapper, while refreshes and invalidation go to the inner
 * model. createComponent builds and configures the tree once, then publishes it through
 * treeProperty; dispose clears that property again. Selection asks for a node id through a visitor
 * and TreeUtil.promiseMakeVisible, and falls back to the select-in target by file. The data
 * snapshot gives the clipboard providers, the selected nodes and files, and an open-in-right-split
 * provider.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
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
import com.intellij.util.application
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
 * Implements the async-select variant of the project view pane, so callers can wait on selectCB's
 * ActionCallback or on the promise from select.
 */
class ThinClientProjectViewPane(
    val binding: ThinClientProjectViewPaneBinding
) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
    /**
     * The model that refresh, invalidate and runOrInvokeLater are called on. The tree never reads
     * it directly, only through myAsyncTreeModel.
     */
    private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(binding)
    /**
     * Assigned in init because it wraps myTreeModel. The pane is its parent disposable, so
     * disposing the pane releases it.
     */
    private val myAsyncTreeModel: AsyncTreeModel
    /**
     * The scroll pane around the tree. It is created on the first createComponent call and
     * returned again on every later call.
     */
    private var myPanel: JComponent? = null

    val model: ThinClientTreeModel
        get() = myTreeModel
    /**
     * One instance is shared by createSelectInTarget and by the file-based fallback in selectCB.
     */
    val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)
    /**
     * Holds the tree from the end of its setup in createComponent until dispose, and null
     * otherwise, so observers can react when the tree appears or goes away.
     */
    val treeProperty: Property<JTree?> = Property(null)

    init {
        myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    }

    /**
     * id, weight and title are read from the binding's model on every call rather than stored at
     * construction.
     */
    override fun getId(): String = binding.model.id
    override fun getWeight(): Int = binding.model.weight

    override fun getTitle(): String = binding.model.name

    /**
     * Uses the stock project tool-window icon when the model has no icon.
     */
    override fun getIcon(): Icon {
        val icon = binding.model.icon
        return icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
    }

    /**
     * This and the following supports* overrides all return false, so the pane reports none of the
     * platform's ordering, grouping or filtering options as available. The tree shape is exactly
     * what the model delivers.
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
     * The tree is built and set up only while myTree is null, so handlers and listeners are
     * installed once even if the platform asks for the component again.
     */
    override fun createComponent(): JComponent {

        if (myTree == null) {
            // The tree is given the async wrapper, not myTreeModel, so node loading goes through
            // AsyncTreeModel.
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
            // The component name is the pane id followed by a fixed suffix taken from the class
            // string table.
            myTree.name = id + decodeString(1173993990 + (-26678).toChar().code, -1173993990 - 26360, 59840605303936L.toInt())
            // With the root hidden but root handles shown, the model's top-level children form the
            // first visible level and can still be expanded.
            myTree.isRootVisible = false
            myTree.setShowsRootHandles(true)

            TreeUtil.installActions(myTree)
            // Registering with ToolTipManager is required for the tree's per-node tooltips to
            // appear at all.
            ToolTipManager.sharedInstance().registerComponent(myTree)
            ThinClientProjectViewTreeInstaller(this, myTree).installOn(myTree)
            // initTreeHandlers and enableDnD use myTree and tree, so they must run after the
            // assignment above.
            initTreeHandlers()
            enableDnD()

            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
            // The tree is published only after every handler is installed, so observers of
            // treeProperty receive a fully configured tree.
            treeProperty.set(myTree)

            myTree.addMouseListener(ThinClientTreeMouseListener())

            // Restores a selection when a change to the tree empties it, for example when a reload
            // removes the selected node.
            myTree.addTreeSelectionListener(RestoreSelectionListener())

            // The popup menu's action group comes from the model. The place string comes from the
            // string table.
            PopupHandler.installPopupMenu(
                tree as JComponent,
                binding.model.popupActionGroup,
                decodeString(1173993990 + (-26671).toChar().code, -1173993990 - 24600, 59840605303936L.toInt())
            )
        }
        // Later calls keep the same scroll pane and re-apply the current look and feel to it and
        // its children, instead of wrapping the tree again.
        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            SwingUtilities.updateComponentTreeUI(myPanel)
        }
        // Safe to force non-null: either the branch above just created the panel, or an earlier
        // call did.
        return myPanel!!
    }

    override fun dispose() {
        // treeProperty is cleared before the base disposal, so observers let go of the tree before
        // it is torn down.
        treeProperty.set(null)
        super.dispose()
    }

    /**
     * Both actions are registered on the tree component, so their shortcuts act only in the tree's
     * context.
     */
    private fun initTreeHandlers() {

        // Escape cancels a pending cut. It empties the shared cut marker, then invalidates the
        // whole model so that nodes shown as cut are reloaded. update enables it only while the
        // marker holds entries.
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
            override fun actionPerformed(e: AnActionEvent) {
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

        // Enter navigates. It first tries the navigatable ids carried by the event; only when
        // there are none does it fall back to the selected cached presentation nodes.
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
            override fun actionPerformed(e: AnActionEvent) {
                val ids = e.getNavigatableIDs()

                if (!(ids).isEmpty()) {
                    // When ids are present, the binding handles them all in one call with focus
                    // requested, and the selection is not consulted.
                    binding.navigate(ids, true)
                    return
                }

                // With no selection there is nothing to navigate to, so the action ends quietly.
                val selectionPaths = getSelectionPaths() ?: return

                for (path in selectionPaths) {
                    val node = path.lastPathComponent
                    // Only cached presentation nodes are handled here. Each one that reports it
                    // can navigate is opened with a focus request, so one Enter can open several
                    // nodes.
                    if (node is CachedTreePresentationNode) {
                        val navigatable = ThinClientCachedNodeNavigatable(node, binding)
                        if (navigatable.canNavigate()) navigatable.navigate(true)
                    }
                }
            }

            // Mirrors actionPerformed. The action is enabled when ids exist, or when at least one
            // selected cached node can navigate. Because run is inline, the inner return leaves
            // update as soon as one such node is found; otherwise the code falls through to
            // disable the action.
            override fun update(e: AnActionEvent) {
                if (e.getNavigatableIDs().isEmpty()) {
                    run {
                        val selectionPaths = selectionPaths
                        if (selectionPaths != null) {
                            for (path in selectionPaths) {
                                val node = path.lastPathComponent
                                if (node is CachedTreePresentationNode) {
                                    val navigatable = ThinClientCachedNodeNavigatable(node, binding)
                                    if (navigatable.canNavigate()) {
                                        e.presentation.setEnabled(true)
                                        return
                                    }
                                }
                            }
                        }
                    }
                    e.presentation.setEnabled(false)
                } else {
                    e.presentation.setEnabled(true)
                }
            }
        }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    /**
     * Builds one navigatable per selected path whose user object is a cached presentation node and
     * skips all other paths. For example, three paths with one ordinary node give an array of two.
     * A null entry in paths throws at the !!.
     */
    override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath?>): Array<out Navigatable> {

        val navigatables = ArrayList<ThinClientCachedNodeNavigatable>()
        for (path in paths) {
            // TreeUtil.getUserObject unwraps a tree node's user object, so cached nodes are found
            // whether they are stored directly or wrapped.
            val node = TreeUtil.getUserObject(path!!.lastPathComponent) as? CachedTreePresentationNode ?: continue
            val nav = ThinClientCachedNodeNavigatable(node, binding)
            navigatables.add(nav)
        }
        return navigatables.toTypedArray()
    }

    override fun uiDataSnapshot(sink: DataSink) {
        // The base snapshot is written first, so the keys set below are added after it.
        super.uiDataSnapshot(sink)
        // A single provider object serves delete, copy, cut and paste.
        sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)

        // Both selections are computed once per snapshot and reused for the keys below.
        val selectedNodes = getSelectedNodes()
        val selectedVirtualFiles = getSelectedVirtualFiles()


        // The single-item keys are non-null only when exactly one item is selected. For example,
        // with two files selected, VIRTUAL_FILE is null and VIRTUAL_FILE_ARRAY holds both.
        sink.set(PlatformCoreDataKeys.SELECTED_ITEM, selectedNodes.singleOrNull())
        sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, selectedNodes)

        sink.set(CommonDataKeys.VIRTUAL_FILE, selectedVirtualFiles.singleOrNull())

        // An empty file selection is given as null, not as an empty array.
        sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, selectedVirtualFiles.ifEmpty { null })

		// The provider always reports that it can open in a right split. It hands the event's
		// navigatable ids to the binding with an extra true flag and reports success without
		// checking the outcome.
		sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
            override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true
            override fun openInRightSplit(e: AnActionEvent): Boolean {
                binding.navigate(e.getNavigatableIDs(), true, true)
                return true
            }
        }
    }

    override fun enableDnD() {
        // Drag and drop is never set up in a headless environment. Otherwise it needs both the
        // model's dndEnabled flag and a registry switch whose key comes from the string table.
        if (application.isHeadlessEnvironment) return
        if (binding.model.dndEnabled) {
            if (Registry.`is`(decodeString(63700020 + 9488, 63700020 + 7532, 51488004228120L.toInt()))) {
                (myTree).setDragEnabled(true)

                val target: DnDTarget = ThinClientDnDTarget(this)
                val source: DnDSource = ThinClientDnDSource(this)

                val manager: DnDManager = DnDManager.getInstance()
                manager.registerSource(source, myTree)
                manager.registerTarget(target, myTree)
            }
        }
    }

    /**
     * Returns the same shared instance on every call.
     */
    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = this.selectInTarget
    /**
     * The restoreExpandedPaths flag is ignored, and the call delegates to the full invalidation.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = this.updateFromRoot()

    fun updateFromRoot(): ActionCallback {

        // Before createComponent has built the tree, nothing is refreshed and the callback is
        // rejected.
        if (myTree == null) return ActionCallback.REJECTED

        myTreeModel.invalidate()
        // DONE is returned as soon as the invalidation is issued; it does not wait for the reload
        // to finish.
        return ActionCallback.DONE
    }

    /**
     * Refreshes presentation for the tree as it stands. It collects every path the async model
     * reaches without loading anything new (allowLoading is false), then passes them all to the
     * model's refresh with structure false once the visit succeeds.
     */
    fun updatePresentationsFromRoot() {
        if (myTree == null) return
        myTreeModel.runOrInvokeLater {
            val paths: MutableList<TreePath?> = ArrayList<TreePath?>()
            // Returning CONTINUE for every path makes the visit cover the whole reachable tree, so
            // paths gathers each node.
            myAsyncTreeModel.accept(TreeVisitor { path ->
                paths.add(path)
                TreeVisitor.Action.CONTINUE
            }, false).onSuccess {
                this.myTreeModel.refresh(paths, false)
            }
        }
    }

    /**
     * Refreshes only the path the visitor returns, and structure is passed through to the model. A
     * null result means no match, so nothing is refreshed.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater { myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { path: TreePath? ->
                if (path == null) return@onSuccess
                myTreeModel.refresh(listOf(path), structure)
            } }
    }

    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        // The ActionCallback is dropped, so callers of this form cannot learn whether selection
        // succeeded.
        selectCB(element, file, requestFocus)
    }

    /**
     * Tries id-based selection first. An element that is not a ThinClientProjectViewNode, or one
     * without an id, gives a cancelled promise, which sends control to the file fallback.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val result = ActionCallback()
        val select = (element as? ThinClientProjectViewNode)?.id
            ?.let { select(it, requestFocus) }
            ?: Promises.cancelledPromise()
        select.onSuccess {
            // A successful promise marks the callback done even when its path is null, that is,
            // even when nothing was selected.
            result.setDone()
        }.onError {
            // The fallback selects by file through selectInTarget and copies its outcome onto the
            // callback. Without a file, the callback is rejected.
            if (file != null) {
                selectInTarget
                    .selectIn(myProject, file, requestFocus)
                    .onSuccess {
                        result.setDone()
                    }
                    .onError {
                        result.setRejected()
                    }
            } else {
                result.setRejected()
            }
        }

        return result
    }

    fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
        // The visitor searches for the node with this id using the binding's model. The debug line
        // joins fixed text from the string table with the id and the focus flag.
        val visitor = ThinClientTreeVisitor(binding.model, id)
        if (LOG.isDebugEnabled) {
            LOG.debug(
                decodeString(-3276750 - -(-17977).toChar().code, -3276750 - -(-31409).toChar().code, 46299750685881L.toInt()) + id +
                    decodeString(-3276750 - -(-17972).toChar().code, 3276750 - (-14485).toChar().code, 46299750685881L.toInt()) + requestFocus
            )
        }
        return select(visitor, requestFocus)
    }

    /**
     * Makes the matching path visible, expanding and loading as needed, then selects it and
     * optionally focuses the tree. A null path leaves the selection and focus as they were, but
     * the promise still succeeds with null.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> = TreeUtil.promiseMakeVisible(tree, visitor)
        .onSuccess { path: TreePath? ->
            if (path != null) {
                TreeUtil.selectPath(tree, path)
                if (requestFocus) tree.requestFocus()
            }
        }

    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
        // Collects selected nodes of any AbstractTreeNode type through the base class's filtered
        // lookup.
        return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
    }

    /**
     * Keeps, in selection order, only thin-client nodes that carry a virtual file. Other nodes are
     * skipped, so the result can be shorter than the selection.
     */
    private fun getSelectedVirtualFiles(): Array<VirtualFile> {
        val res = ArrayList<VirtualFile>()
        for (node in getSelectedNodes()) {
            val id = node as? ThinClientProjectViewNode ?: continue
            val file = id.virtualFile ?: continue
            res.add(file)
        }

        return res.toTypedArray()
    }

    companion object {
        /**
         * Holds 26 entries built in init. The entry is chosen by the slot computed in
         * decodeString.
         */
        private val encryptedStrings: Array<String?>
        /**
         * A lazy cache of the same size. Each slot is filled on its first decodeString call and
         * reused afterwards.
         */
        private val decodedStrings: Array<String?>

        // Unpacks the encoded string table from its length-prefixed chunks.
        init {
            val table = arrayOfNulls<String>(26)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var chunkLength = 7
            var index = -1
            var xorKey = 88
            var secondPart = false
            // Each pass transforms one chunk character by character, using xorKey combined with a
            // constant that repeats every 7 positions, and stores the interned result. The
            // character after a chunk gives the next chunk's length. When the first source runs
            // out, the loop switches once to a second source with its own key and chunk length,
            // and stops when that one runs out.
            while (true) {
                index++
                val chars = packed.substring(index, index + chunkLength).toCharArray()
                for (j in chars.indices) {
                    val shift = when (j % 7) {
                        0 -> 120
                        1 -> 90
                        2 -> 101
                        3 -> 113
                        4 -> 43
                        5 -> 27
                        else -> 98
                    }
                    chars[j] = (chars[j].code xor (xorKey xor shift)).toChar()
                }
                table[count++] = String(chars).intern()
                index += chunkLength
                if (index < packedLength) {
                    chunkLength = packed[index].code
                    continue
                }
                if (secondPart) break
                packed = ""
                packedLength = packed.length
                chunkLength = 4
                index = -1
                xorKey = 29
                secondPart = true
            }
            encryptedStrings = table
            decodedStrings = arrayOfNulls(26)
        }

        // Decodes and caches the string table entry selected by the given arguments.
        private fun decodeString(index: Int, key: Int, seed: Int): String {
            // The slot is the low 16 bits of index, seed and a fixed constant combined by xor. It
            // must land in 0..25, or the array access throws.
            val slot = (index xor seed xor 0xffffe553.toInt()) and 0xffff
            // Each slot is decoded at most once; later calls return the cached, interned string.
            if (decodedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The first character's low byte selects an offset from the table below. Any value
                // not listed gets the default.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 187
                    1 -> 71
                    2 -> 84
                    3 -> 6
                    4 -> 161
                    5 -> 27
                    6 -> 232
                    7 -> 201
                    8 -> 230
                    9 -> 109
                    10 -> 115
                    11 -> 195
                    12 -> 48
                    13 -> 213
                    14 -> 80
                    15 -> 192
                    16 -> 163
                    17 -> 99
                    18 -> 2
                    19 -> 93
                    20 -> 30
                    21 -> 91
                    22 -> 106
                    23 -> 0
                    24 -> 159
                    25 -> 44
                    26 -> 100
                    27 -> 148
                    28 -> 226
                    29 -> 89
                    30 -> 41
                    31 -> 61
                    32 -> 23
                    33 -> 13
                    34 -> 224
                    35 -> 165
                    36 -> 247
                    37 -> 122
                    38 -> 181
                    39 -> 151
                    40 -> 19
                    41 -> 237
                    42 -> 220
                    43 -> 7
                    44 -> 150
                    45 -> 28
                    46 -> 72
                    47 -> 11
                    48 -> 53
                    49 -> 191
                    50 -> 32
                    51 -> 216
                    52 -> 49
                    53 -> 186
                    54 -> 58
                    55 -> 108
                    56 -> 56
                    57 -> 135
                    58 -> 240
                    59 -> 207
                    60 -> 228
                    61 -> 131
                    62 -> 251
                    63 -> 33
                    64 -> 198
                    65 -> 97
                    66 -> 10
                    67 -> 94
                    68 -> 54
                    69 -> 42
                    70 -> 125
                    71 -> 215
                    72 -> 60
                    73 -> 218
                    74 -> 69
                    75 -> 199
                    76 -> 8
                    77 -> 141
                    78 -> 123
                    79 -> 158
                    80 -> 168
                    81 -> 137
                    82 -> 15
                    83 -> 189
                    84 -> 107
                    85 -> 202
                    86 -> 146
                    87 -> 1
                    88 -> 35
                    89 -> 76
                    90 -> 39
                    91 -> 98
                    92 -> 205
                    93 -> 167
                    94 -> 227
                    95 -> 52
                    96 -> 37
                    97 -> 78
                    98 -> 252
                    99 -> 172
                    100 -> 238
                    101 -> 235
                    102 -> 243
                    103 -> 79
                    104 -> 55
                    105 -> 103
                    106 -> 110
                    107 -> 65
                    108 -> 211
                    109 -> 121
                    110 -> 95
                    111 -> 77
                    112 -> 236
                    113 -> 183
                    114 -> 221
                    115 -> 16
                    116 -> 57
                    117 -> 114
                    118 -> 128
                    119 -> 86
                    120 -> 239
                    121 -> 133
                    122 -> 208
                    123 -> 155
                    124 -> 157
                    125 -> 200
                    126 -> 85
                    127 -> 90
                    128 -> 164
                    129 -> 166
                    130 -> 105
                    131 -> 17
                    132 -> 209
                    133 -> 229
                    134 -> 47
                    135 -> 116
                    136 -> 18
                    137 -> 160
                    138 -> 204
                    139 -> 22
                    140 -> 4
                    141 -> 113
                    142 -> 152
                    143 -> 24
                    144 -> 34
                    145 -> 104
                    146 -> 83
                    147 -> 5
                    148 -> 40
                    149 -> 153
                    150 -> 64
                    151 -> 126
                    152 -> 31
                    153 -> 233
                    154 -> 197
                    155 -> 62
                    156 -> 241
                    157 -> 67
                    158 -> 177
                    159 -> 242
                    160 -> 173
                    161 -> 138
                    162 -> 9
                    163 -> 156
                    164 -> 20
                    165 -> 145
                    166 -> 127
                    167 -> 26
                    168 -> 124
                    169 -> 219
                    170 -> 223
                    171 -> 101
                    172 -> 129
                    173 -> 43
                    174 -> 203
                    175 -> 180
                    176 -> 96
                    177 -> 144
                    178 -> 139
                    179 -> 175
                    180 -> 63
                    181 -> 190
                    182 -> 176
                    183 -> 117
                    184 -> 66
                    185 -> 142
                    186 -> 154
                    187 -> 214
                    188 -> 254
                    189 -> 118
                    190 -> 193
                    191 -> 51
                    192 -> 25
                    193 -> 182
                    194 -> 75
                    195 -> 212
                    196 -> 194
                    197 -> 45
                    198 -> 120
                    199 -> 225
                    200 -> 179
                    201 -> 188
                    202 -> 234
                    203 -> 255
                    204 -> 87
                    205 -> 246
                    206 -> 171
                    207 -> 174
                    208 -> 210
                    209 -> 50
                    210 -> 21
                    211 -> 244
                    212 -> 169
                    213 -> 140
                    214 -> 147
                    215 -> 206
                    216 -> 245
                    217 -> 248
                    218 -> 196
                    219 -> 12
                    220 -> 162
                    221 -> 88
                    222 -> 136
                    223 -> 222
                    224 -> 38
                    225 -> 92
                    226 -> 130
                    227 -> 253
                    228 -> 112
                    229 -> 111
                    230 -> 249
                    231 -> 184
                    232 -> 170
                    233 -> 132
                    234 -> 143
                    235 -> 82
                    236 -> 68
                    237 -> 73
                    238 -> 185
                    239 -> 81
                    240 -> 14
                    241 -> 36
                    242 -> 250
                    243 -> 149
                    244 -> 217
                    245 -> 46
                    246 -> 59
                    247 -> 119
                    248 -> 3
                    249 -> 74
                    250 -> 134
                    251 -> 178
                    252 -> 231
                    253 -> 70
                    254 -> 29
                    else -> 102
                }
                // Two running keys come from the low byte and the second byte of key xor seed,
                // each minus the offset, wrapped into 0..255. For example, a byte of 10 with an
                // offset of 30 gives -20, and adding 256 makes it 236.
                val mixed = key xor seed
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character, its key is
                // rotated right by 3 bits within a byte and combined with the character just
                // produced, so each output depends on the previous one at the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The string is interned and stored so that later lookups of this slot skip the
                // work above.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
