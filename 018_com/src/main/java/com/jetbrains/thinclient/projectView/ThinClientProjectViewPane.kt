/*
 * Shows a project-view pane whose tree content comes from a binding's model, not from local
 * project structure. ThinClientTreeModel supplies the nodes, and the tree reads them through an
 * AsyncTreeModel wrapper inside a scroll pane that is built on first request. createComponent must
 * run before the tree-dependent methods do anything: updateFromRoot and
 * updatePresentationsFromRoot return early while myTree is null, and treeProperty publishes the
 * tree once it is built and clears it on dispose. Selection is handled by TreeVisitor-based
 * promises that make a path visible and then select it, with the select-in target as a fallback
 * for a file. Copy, cut, paste and delete go to the shared ThinClientCopyPasteProvider, and
 * navigation requests go back through binding.navigate.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.dnd.aware.DnDAwareTree
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.Disposable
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
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.OpenSourceUtil
import com.intellij.util.getApplication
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
 * Implements ProjectViewPaneWithAsyncSelect, so selection requests are answered through callbacks
 * and promises (selectCB, select) that complete only after the async model has reached the target
 * path.
 */
@Suppress("UnstableApiUsage")
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding)
    : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
    /**
     * The synchronous source of nodes: invalidate and refresh calls go here, while the tree itself
     * reads only through myAsyncTreeModel.
     */
    private val myTreeModel = ThinClientTreeModel(binding)
    /**
     * Takes this pane as its Disposable parent, so it is released together with the pane.
     */
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this as Disposable)
    /**
     * Stays null until the first createComponent call builds the scroll pane, and is reused on
     * later calls.
     */
    private var myPanel: JComponent? = null
    /**
     * Exposes the same instance as myTreeModel to callers outside the pane.
     */
    val model: ThinClientTreeModel = myTreeModel
    /**
     * Id, weight and title are read from binding.model on every call, so the pane always reflects
     * the model's current values.
     */
    override fun getId(): String = binding.model.id
    override fun getWeight(): Int = binding.model.weight
    override fun getTitle(): String = binding.model.name
    /**
     * Uses the generic project tool-window icon when the model provides no icon.
     */
    override fun getIcon(): Icon = binding.model.icon?.let { fromModel(it) } ?: AllIcons.Toolwindows.ToolWindowProject
    /**
     * Every view-option hook in this group returns false, so none of these options is offered for
     * this pane.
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
     * Created once with the pane. createSelectInTarget hands out this same instance, and selectCB
     * uses it as its file-based fallback.
     */
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)
    /**
     * Holds null before createComponent builds the tree and again after dispose, so observers can
     * follow the tree's lifetime.
     */
    val treeProperty = Property<JTree?>(null)

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
        return selectInTarget
    }


    /**
     * Builds and configures the tree only while myTree is null. Later calls skip that block and
     * only return the stored panel.
     */
    override fun createComponent(): JComponent {
        if (myTree == null) {

            // The cast lets the tree be stored in the base class field, which is typed as
            // DnDAwareTree.
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel) as DnDAwareTree

            myTree.setName(id + decryptString(1105773229, 1105769651, 1105761947))
            // The root stays hidden and its children get expand handles, so the top level shows
            // the root's children directly.
            myTree.setRootVisible(false)
            myTree.setShowsRootHandles(true)

            TreeUtil.installActions(myTree)

            ToolTipManager.sharedInstance().registerComponent(myTree)
            // Captured in a local so the double-click listener below always refers to this tree
            // instance.
            val tree = myTree
            object : DoubleClickListener() {
                override fun onDoubleClick(event: MouseEvent): Boolean {
                    val path = tree.getPathForLocation(event.x, event.y) ?: return false
                    // A double-click on a non-leaf returns false and leaves the event unconsumed,
                    // so expanding and collapsing work as usual. Only leaves open sources.
                    if (!tree.model.isLeaf(path.lastPathComponent)) return false
                    // Opens whatever the tree's data context reports as navigatable, with focus
                    // requested on the opened editor.
                    OpenSourceUtil.openSourcesFrom(DataManager.getInstance().getDataContext(tree), true)
                    return true
                }
            }.installOn(myTree)

            // Keyboard handlers and drag-and-drop are installed only here, because both attach to
            // myTree, which exists from this point on.
            initTreeHandlers()
            enableDnD()

            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
            // Published only after the tree is fully configured, so observers never see a
            // half-built tree.
            treeProperty.set(myTree)

            // A press on empty space clears the selection. A press on a row selects that row
            // unless several rows are already selected. For example, pressing over one of three
            // selected rows keeps all three, so a context menu acts on the whole selection.
            myTree.addMouseListener(object : MouseAdapter() {
                override fun mousePressed(e: MouseEvent) {
                    val clickedTree = e.component as JTree
                    val clickPath = clickedTree.getPathForLocation(e.x, e.y)
                    if (clickPath == null) {
                        clickedTree.selectionPath = clickPath
                    }

                    val selectionRows = clickedTree.selectionRows
                    if (selectionRows == null || selectionRows.size <= 1) {
                        clickedTree.selectionPath = clickPath
                    }
                }
            })
            myTree.addTreeSelectionListener(RestoreSelectionListener())

            // Context-menu actions come from the model's popup group. The last argument is the
            // place string for that popup.
            PopupHandler.installPopupMenu(
                tree,
                binding.model.popupActionGroup,
                decryptString(1105773226, 1105762711, 1105761947)
            )
        }
        // On later calls the stored panel gets its UI refreshed and is returned. The first call
        // wraps the tree in a new scroll pane and stores it in myPanel.
        return myPanel?.also { SwingUtilities.updateComponentTreeUI(it) }
            ?: ScrollPaneFactory.createScrollPane(myTree).also { myPanel = it }
    }

    /**
     * Clears treeProperty before the base disposal runs, so observers drop the tree before it is
     * torn down.
     */
    override fun dispose() {
        treeProperty.set(null)
        super.dispose()
    }

    /**
     * Registers two tree-local shortcuts: Escape clears pending cut marks, and Enter navigates to
     * the selected entries.
     */
    private fun initTreeHandlers() {
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
            override fun actionPerformed(e: AnActionEvent) {
                // Clearing the marks and then invalidating the model lets nodes that showed the
                // cut state be rebuilt without it.
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                // Enabled only while something is marked as cut, so Escape does nothing here
                // otherwise.
                e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
            override fun actionPerformed(e: AnActionEvent) {
                // Sends the ids taken from the event to the binding. update below keeps this
                // action disabled when there are no ids.
                val navigatableIDs = e.navigatableIDs
                binding.navigate(navigatableIDs, true)
            }

            override fun update(e: AnActionEvent) {
                val navigatableIDs = e.navigatableIDs
                e.presentation.isEnabled = navigatableIDs.isNotEmpty()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    /**
     * Adds to the base data. One shared provider object serves delete, copy, cut and paste, and
     * the selection keys are derived from the current tree selection.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

        // Both arrays are read once, so the single-item and array keys below describe the same
        // selection.
        val selectedNodes = selectedNodes
        val selectedFiles = selectedVirtualFiles
        // The single-item keys are set only when exactly one entry is selected. For example, two
        // selected nodes give a null SELECTED_ITEM but a SELECTED_ITEMS of size 2.
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
        sink[CommonDataKeys.VIRTUAL_FILE] = selectedFiles.singleOrNull()
        // An empty file selection is published as null, not as an empty array.
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedFiles.ifEmpty { null }

        // Opening in a right split is always offered. It navigates with a third true argument that
        // the Enter action does not pass.
        sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
            override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true
            override fun openInRightSplit(e: AnActionEvent): Boolean {
                val navigatableIDs = e.navigatableIDs
                binding.navigate(navigatableIDs, true, true)
                return true
            }
        }
    }

    /**
     * Skipped in headless runs. Otherwise drag-and-drop is registered only when both the model's
     * dndEnabled flag and the registry key are on.
     */
    override fun enableDnD() {
        if (getApplication().isHeadlessEnvironment) return

        if (binding.model.dndEnabled) {
            if (Registry.`is`(decryptString(-1875795307, -1875798461, -1875773778))) {
                val tree = myTree
                // Source and target are registered on the same tree, so nodes can be dragged
                // within this pane.
                tree.setDragEnabled(true)

                val target = ThinClientDnDTarget(this)
                val source = ThinClientDnDSource(this)
                val manager = DnDManager.getInstance()
                manager.registerSource(source, tree)
                manager.registerTarget(target, tree)
            }
        }
    }

    /**
     * restoreExpandedPaths is ignored: both overloads do the same thing and only invalidate the
     * model.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean) = updateFromRoot()

    /**
     * Returns REJECTED before createComponent has built the tree. Otherwise it invalidates the
     * model and returns DONE at once, without waiting for the tree to reload.
     */
    fun updateFromRoot(): ActionCallback {
        val tree = myTree
        if (tree == null) return ActionCallback.REJECTED

        myTreeModel.invalidate()
        return ActionCallback.DONE
    }

    /**
     * Does nothing until the tree exists. It then collects every path the visitor reaches and asks
     * the model to refresh them, passing false as refresh's second argument.
     */
    fun updatePresentationsFromRoot() {
        val tree = myTree
        if (tree == null) return

        myTreeModel.runOrInvokeLater {
            val presentations = mutableListOf<TreePath>()
            // With allowLoading set to false, the visitor sees only nodes the async model has
            // already loaded, so unexpanded branches are not fetched just to be refreshed.
            myAsyncTreeModel.accept(TreeVisitor { path ->
                presentations.add(path)
                TreeVisitor.Action.CONTINUE
            }, false).onSuccess { myTreeModel.refresh(presentations, false) }
        }
    }

    /**
     * Finds one path with the visitor and passes structure through to the model's refresh. If the
     * visitor ends without a path, nothing is refreshed.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { path ->
                if (path != null) {
                    myTreeModel.refresh(listOf(path), structure)
                }
            }
        }
    }

    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        selectCB(element, file, requestFocus)
    }

    /**
     * Tries the node id first. A non-ThinClientProjectViewNode element, or a node without an id,
     * gives a cancelled promise and goes straight to the error branch. There, a given file is
     * tried through selectInTarget, and with no file the callback is rejected.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val result = ActionCallback()
        val node = element as? ThinClientProjectViewNode
        val promise = if (node?.id != null) {
            // The !! relies on id being unchanged since the null check one line above.
            select(node.id!!, requestFocus)
        } else {
            Promises.cancelledPromise()
        }

        promise.onSuccess {
            result.setDone()
        }.onError {
            if (file == null) {
                result.setRejected()
            } else {
                selectInTarget.selectIn(myProject, file, requestFocus)
                    .onSuccess { result.setDone() }
                    .onError { result.setRejected() }
            }
        }

        return result
    }

    /**
     * Builds a visitor that searches the tree for the node with this id, using binding.model.
     */
    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
        val visitor = ThinClientTreeVisitor(binding.model, id)
        // The lambda form builds the message only when debug logging is enabled.
        LOG.debug {
            "${decryptString(-60401443, 60395385, -60420870)}$id${decryptString(-60401444, 60410500, -60420870)}$requestFocus"
        }
        return select(visitor, requestFocus)
    }

    /**
     * Once promiseMakeVisible resolves, a non-null path is selected and focus is requested if
     * asked for. A null path leaves the selection unchanged, and the same promise is still
     * returned to the caller.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
        return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess {
            if (it != null) {
                val tree = tree
                TreeUtil.selectPath(tree, it)
                if (requestFocus) {
                    tree.requestFocus()
                }
            }
        }
    }


    /**
     * Rebuilt on every read from the current tree selection, keeping nodes of any AbstractTreeNode
     * type.
     */
    private val selectedNodes: Array<AbstractTreeNode<*>>
        get() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

    /**
     * Only ThinClientProjectViewNode entries with a non-null virtualFile contribute, so this array
     * can be shorter than selectedNodes.
     */
    private val selectedVirtualFiles: Array<VirtualFile>
        get() {
            return selectedNodes.mapNotNull {
                (it as? ThinClientProjectViewNode)?.virtualFile
            }.toTypedArray()
        }

    companion object {
        private val encryptedStrings: Array<String?>
        /**
         * Starts all null. decryptString fills each slot the first time that slot is requested.
         */
        private val decryptedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(25)
            var count = 0
            var data = ""
            var dataLength = "".length
            var chunkLength = 7
            var offset = -1
            var xorSeed = 24
            var secondBlock = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var position = 0
                do {
                    val positionKey = when (position % 7) {
                        0 -> 88
                        1 -> 25
                        2 -> 108
                        3 -> 40
                        4 -> 41
                        5 -> 17
                        else -> 94
                    }
                    chars[position] = (chars[position].code xor (xorSeed xor positionKey)).toChar()
                    position++
                } while (position < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    // each chunk is prefixed with its length
                    chunkLength = data[offset].code
                    continue
                }
                if (secondBlock) {
                    break
                }
                data = ""
                dataLength = "".length
                chunkLength = 4
                offset = -1
                xorSeed = 89
                secondBlock = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(25)
        }

        // Decodes an obfuscated string constant on first use and caches the result.
        private fun decryptString(indexPart: Int, seedPart: Int, key: Int): String {
            // The slot is the low 16 bits of indexPart xor key xor a constant, and it must index
            // one of the 25 table entries.
            val slot = (indexPart xor key xor 0x5435) and 0xffff
            // Each slot is computed once, and later calls return the cached string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first stored character selects the shift from this table.
                // Values past 254 fall to the else branch.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 75
                    1 -> 132
                    2 -> 80
                    3 -> 51
                    4 -> 93
                    5 -> 201
                    6 -> 119
                    7 -> 77
                    8 -> 41
                    9 -> 147
                    10 -> 152
                    11 -> 131
                    12 -> 86
                    13 -> 219
                    14 -> 186
                    15 -> 98
                    16 -> 155
                    17 -> 107
                    18 -> 230
                    19 -> 139
                    20 -> 19
                    21 -> 171
                    22 -> 165
                    23 -> 115
                    24 -> 17
                    25 -> 39
                    26 -> 188
                    27 -> 196
                    28 -> 250
                    29 -> 4
                    30 -> 13
                    31 -> 245
                    32 -> 105
                    33 -> 185
                    34 -> 254
                    35 -> 244
                    36 -> 64
                    37 -> 211
                    38 -> 140
                    39 -> 10
                    40 -> 168
                    41 -> 195
                    42 -> 247
                    43 -> 9
                    44 -> 96
                    45 -> 216
                    46 -> 136
                    47 -> 187
                    48 -> 1
                    49 -> 22
                    50 -> 103
                    51 -> 52
                    52 -> 192
                    53 -> 24
                    54 -> 198
                    55 -> 49
                    56 -> 207
                    57 -> 161
                    58 -> 106
                    59 -> 164
                    60 -> 209
                    61 -> 154
                    62 -> 48
                    63 -> 89
                    64 -> 59
                    65 -> 126
                    66 -> 102
                    67 -> 237
                    68 -> 26
                    69 -> 241
                    70 -> 3
                    71 -> 218
                    72 -> 225
                    73 -> 238
                    74 -> 182
                    75 -> 29
                    76 -> 221
                    77 -> 191
                    78 -> 189
                    79 -> 35
                    80 -> 0
                    81 -> 6
                    82 -> 38
                    83 -> 229
                    84 -> 21
                    85 -> 205
                    86 -> 181
                    87 -> 58
                    88 -> 44
                    89 -> 180
                    90 -> 87
                    91 -> 163
                    92 -> 84
                    93 -> 173
                    94 -> 109
                    95 -> 124
                    96 -> 18
                    97 -> 174
                    98 -> 249
                    99 -> 235
                    100 -> 172
                    101 -> 67
                    102 -> 133
                    103 -> 166
                    104 -> 252
                    105 -> 46
                    106 -> 243
                    107 -> 65
                    108 -> 74
                    109 -> 85
                    110 -> 222
                    111 -> 34
                    112 -> 8
                    113 -> 33
                    114 -> 184
                    115 -> 90
                    116 -> 71
                    117 -> 226
                    118 -> 153
                    119 -> 167
                    120 -> 175
                    121 -> 169
                    122 -> 122
                    123 -> 73
                    124 -> 178
                    125 -> 2
                    126 -> 69
                    127 -> 36
                    128 -> 149
                    129 -> 120
                    130 -> 118
                    131 -> 137
                    132 -> 179
                    133 -> 148
                    134 -> 40
                    135 -> 248
                    136 -> 11
                    137 -> 162
                    138 -> 200
                    139 -> 220
                    140 -> 117
                    141 -> 50
                    142 -> 28
                    143 -> 206
                    144 -> 92
                    145 -> 45
                    146 -> 251
                    147 -> 72
                    148 -> 199
                    149 -> 78
                    150 -> 213
                    151 -> 144
                    152 -> 194
                    153 -> 255
                    154 -> 240
                    155 -> 12
                    156 -> 47
                    157 -> 91
                    158 -> 215
                    159 -> 27
                    160 -> 204
                    161 -> 42
                    162 -> 193
                    163 -> 25
                    164 -> 150
                    165 -> 32
                    166 -> 43
                    167 -> 143
                    168 -> 99
                    169 -> 125
                    170 -> 63
                    171 -> 141
                    172 -> 68
                    173 -> 76
                    174 -> 224
                    175 -> 57
                    176 -> 108
                    177 -> 156
                    178 -> 158
                    179 -> 114
                    180 -> 20
                    181 -> 223
                    182 -> 97
                    183 -> 231
                    184 -> 94
                    185 -> 239
                    186 -> 113
                    187 -> 104
                    188 -> 203
                    189 -> 210
                    190 -> 101
                    191 -> 197
                    192 -> 123
                    193 -> 60
                    194 -> 130
                    195 -> 66
                    196 -> 227
                    197 -> 61
                    198 -> 135
                    199 -> 232
                    200 -> 62
                    201 -> 82
                    202 -> 112
                    203 -> 157
                    204 -> 190
                    205 -> 88
                    206 -> 146
                    207 -> 138
                    208 -> 160
                    209 -> 170
                    210 -> 217
                    211 -> 110
                    212 -> 183
                    213 -> 54
                    214 -> 116
                    215 -> 242
                    216 -> 234
                    217 -> 202
                    218 -> 134
                    219 -> 79
                    220 -> 5
                    221 -> 177
                    222 -> 55
                    223 -> 100
                    224 -> 95
                    225 -> 30
                    226 -> 16
                    227 -> 121
                    228 -> 53
                    229 -> 176
                    230 -> 23
                    231 -> 228
                    232 -> 15
                    233 -> 233
                    234 -> 214
                    235 -> 246
                    236 -> 7
                    237 -> 31
                    238 -> 81
                    239 -> 127
                    240 -> 145
                    241 -> 111
                    242 -> 253
                    243 -> 129
                    244 -> 151
                    245 -> 83
                    246 -> 37
                    247 -> 14
                    248 -> 236
                    249 -> 159
                    250 -> 208
                    251 -> 128
                    252 -> 212
                    253 -> 56
                    254 -> 70
                    else -> 142
                }
                val mixed = seedPart xor key
                // Even and odd positions use separate key bytes, taken from the low and high bytes
                // of seedPart xor key, each lowered by shift and wrapped into 0..255. For example,
                // a low byte of 10 with shift 75 gives 10 - 75 + 256 = 191.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // After each use, the key byte is rotated right by 3 within 8 bits and xored with
                // the character just produced. Every output therefore depends on the earlier
                // outputs at the same parity, so positions must be processed in order.
                for (position in chars.indices) {
                    val c = chars[position]
                    if (position % 2 == 0) {
                        chars[position] = (c.code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (c.code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Interned so that repeated lookups share one string instance with other equal
                // literals.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
