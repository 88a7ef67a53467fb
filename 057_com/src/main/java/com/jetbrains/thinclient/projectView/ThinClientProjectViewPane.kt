/*
 * Shows a project view pane for a thin client as a Swing tree. Nodes come from a
 * ThinClientTreeModel wrapped in an AsyncTreeModel, and the tree reads only the async wrapper.
 * createComponent sets up the tree once with double-click opening, right-click selection, Escape
 * and Enter shortcuts, speed search, a popup menu and optional drag and drop, then publishes it
 * through treeProperty until dispose clears it. Selection requests go from select and selectCB
 * through a visitor keyed by node id, with the select-in target as a file-based fallback.
 * uiDataSnapshot hands the current selection and the copy and paste providers to actions.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.actions.OpenInRightSplitActionProvider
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
import org.jetbrains.concurrency.Promises

/**
 * The pane implements ProjectViewPaneWithAsyncSelect, so selection results are reported through
 * promises and callbacks instead of synchronously.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

    /**
     * Runs its initializer once when the class loads, so every decodeString call afterwards can
     * read the filled stringParts array.
     */
    companion object {
        // decoded parts, looked up by slot
        private val stringParts: Array<String?>
        // lazily decoded strings, by slot
        private val stringCache: Array<String?>

        /**
         * Splits the packed data into parts. Each part is partLength chars starting just after
         * position and is decoded with the current block's key. position then rests on the char
         * that gives the next part's length. When the first block runs out, the loop switches to
         * the second block with partLength 4 and key 56, and it stops when that block ends too.
         */
        init {
            // Room for 25 parts; stringCache has the same size, so every slot decodeString
            // computes has to land in 0..24.
            val parts = arrayOfNulls<String>(25)
            var count = 0
            var data = ""
            var dataLength = data.length
            var partLength = 7
            // Starts at -1 because each pass increments position before reading, to step over a
            // length char. Trace: -1 becomes 0, chars 0..6 are read with partLength 7, and
            // position moves to 7, where the next length char sits.
            var position = -1
            var key = 7
            var inSecondBlock = false
            while (true) {
                position++
                parts[count++] = decodePart(data.substring(position, position + partLength), key)
                position += partLength
                if (position < dataLength) {
                    // the char after each part holds the length of the next one
                    partLength = data[position].code
                    continue
                }
                // The second block has no follow-up, so reaching its end finishes the loop.
                if (inSecondBlock) break
                // the remaining parts come from a second block with another key
                data = ""
                dataLength = data.length
                partLength = 4
                position = -1
                key = 56
                inSecondBlock = true
            }
            // Both arrays are assigned only after the loop, so each val is set exactly once.
            stringParts = parts
            stringCache = arrayOfNulls(25)
        }

        /**
         * XORs every char with key xor a mask that cycles through seven values by index mod 7. XOR
         * is its own inverse, so applying the same key twice returns the input. The do-while
         * processes the first char before it checks the length.
         */
        private fun decodePart(part: String, key: Int): String {
            val chars = part.toCharArray()
            var index = 0
            do {
                val mask = when (index % 7) {
                    0 -> 93
                    1 -> 96
                    2 -> 44
                    3 -> 126
                    4 -> 97
                    5 -> 26
                    else -> 115
                }
                // Trace: with key 7, index 8 picks mask 96 because 8 % 7 is 1, so that char is
                // XORed with 7 xor 96, which is 103.
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
                index++
            } while (index < chars.size)
            // Interning lets equal decoded parts share one String instance.
            return String(chars).intern()
        }

        /**
         * Maps index, salt and a fixed constant to a slot and decodes that slot's part on first
         * use. It then caches the result. Later calls for the same slot return the cached string
         * whatever seed they pass, so seed and salt matter only on the first decode.
         */
        private fun decodeString(index: Int, seed: Int, salt: Int): String {
            // Masking to 16 bits keeps the XOR result non-negative even when index and salt are
            // negative Ints.
            val slot = (index xor salt xor 0x4a6a) and 0xffff
            if (stringCache[slot] == null) {
                // chars[0] picks the start value below before it is itself decoded at position 0.
                val chars = stringParts[slot]!!.toCharArray()
                // the first char selects the start value of both key streams
                val start = when (chars[0].code and 0xff) {
                    0 -> 223
                    1 -> 131
                    2 -> 158
                    3 -> 148
                    4 -> 226
                    5 -> 216
                    6 -> 98
                    7 -> 27
                    8 -> 209
                    9 -> 45
                    10 -> 170
                    11 -> 246
                    12 -> 2
                    13 -> 19
                    14 -> 117
                    15 -> 26
                    16 -> 20
                    17 -> 111
                    18 -> 156
                    19 -> 110
                    20 -> 33
                    21 -> 106
                    22 -> 36
                    23 -> 195
                    24 -> 183
                    25 -> 129
                    26 -> 136
                    27 -> 201
                    28 -> 8
                    29 -> 134
                    30 -> 174
                    31 -> 29
                    32 -> 13
                    33 -> 162
                    34 -> 225
                    35 -> 243
                    36 -> 58
                    37 -> 133
                    38 -> 65
                    39 -> 144
                    40 -> 189
                    41 -> 47
                    42 -> 206
                    43 -> 112
                    44 -> 113
                    45 -> 198
                    46 -> 31
                    47 -> 224
                    48 -> 237
                    49 -> 137
                    50 -> 240
                    51 -> 182
                    52 -> 46
                    53 -> 109
                    54 -> 105
                    55 -> 5
                    56 -> 118
                    57 -> 90
                    58 -> 95
                    59 -> 69
                    60 -> 116
                    61 -> 159
                    62 -> 191
                    63 -> 23
                    64 -> 12
                    65 -> 22
                    66 -> 177
                    67 -> 171
                    68 -> 181
                    69 -> 88
                    70 -> 123
                    71 -> 214
                    72 -> 41
                    73 -> 132
                    74 -> 108
                    75 -> 102
                    76 -> 59
                    77 -> 235
                    78 -> 163
                    79 -> 67
                    80 -> 24
                    81 -> 84
                    82 -> 188
                    83 -> 30
                    84 -> 200
                    85 -> 50
                    86 -> 205
                    87 -> 204
                    88 -> 244
                    89 -> 169
                    90 -> 197
                    91 -> 160
                    92 -> 173
                    93 -> 89
                    94 -> 96
                    95 -> 212
                    96 -> 64
                    97 -> 153
                    98 -> 213
                    99 -> 199
                    100 -> 39
                    101 -> 127
                    102 -> 190
                    103 -> 68
                    104 -> 154
                    105 -> 207
                    106 -> 186
                    107 -> 52
                    108 -> 3
                    109 -> 6
                    110 -> 16
                    111 -> 37
                    112 -> 139
                    113 -> 76
                    114 -> 51
                    115 -> 130
                    116 -> 75
                    117 -> 40
                    118 -> 141
                    119 -> 100
                    120 -> 128
                    121 -> 234
                    122 -> 155
                    123 -> 66
                    124 -> 78
                    125 -> 81
                    126 -> 210
                    127 -> 232
                    128 -> 104
                    129 -> 143
                    130 -> 239
                    131 -> 73
                    132 -> 229
                    133 -> 241
                    134 -> 70
                    135 -> 103
                    136 -> 217
                    137 -> 48
                    138 -> 187
                    139 -> 161
                    140 -> 211
                    141 -> 94
                    142 -> 245
                    143 -> 43
                    144 -> 93
                    145 -> 219
                    146 -> 247
                    147 -> 218
                    148 -> 85
                    149 -> 35
                    150 -> 97
                    151 -> 83
                    152 -> 164
                    153 -> 61
                    154 -> 34
                    155 -> 25
                    156 -> 167
                    157 -> 21
                    158 -> 231
                    159 -> 196
                    160 -> 44
                    161 -> 1
                    162 -> 74
                    163 -> 254
                    164 -> 121
                    165 -> 140
                    166 -> 79
                    167 -> 62
                    168 -> 53
                    169 -> 250
                    170 -> 179
                    171 -> 28
                    172 -> 184
                    173 -> 77
                    174 -> 193
                    175 -> 145
                    176 -> 152
                    177 -> 165
                    178 -> 56
                    179 -> 54
                    180 -> 42
                    181 -> 151
                    182 -> 185
                    183 -> 126
                    184 -> 166
                    185 -> 15
                    186 -> 32
                    187 -> 228
                    188 -> 4
                    189 -> 194
                    190 -> 222
                    191 -> 119
                    192 -> 252
                    193 -> 80
                    194 -> 63
                    195 -> 92
                    196 -> 249
                    197 -> 236
                    198 -> 248
                    199 -> 55
                    200 -> 18
                    201 -> 49
                    202 -> 150
                    203 -> 10
                    204 -> 114
                    205 -> 238
                    206 -> 227
                    207 -> 82
                    208 -> 0
                    209 -> 71
                    210 -> 142
                    211 -> 115
                    212 -> 180
                    213 -> 192
                    214 -> 125
                    215 -> 215
                    216 -> 86
                    217 -> 230
                    218 -> 122
                    219 -> 7
                    220 -> 57
                    221 -> 233
                    222 -> 147
                    223 -> 175
                    224 -> 9
                    225 -> 221
                    226 -> 208
                    227 -> 60
                    228 -> 168
                    229 -> 107
                    230 -> 203
                    231 -> 157
                    232 -> 146
                    233 -> 149
                    234 -> 91
                    235 -> 255
                    236 -> 87
                    237 -> 178
                    238 -> 135
                    239 -> 172
                    240 -> 176
                    241 -> 253
                    242 -> 202
                    243 -> 242
                    244 -> 38
                    245 -> 14
                    246 -> 124
                    247 -> 220
                    248 -> 101
                    249 -> 17
                    250 -> 251
                    251 -> 99
                    252 -> 120
                    253 -> 72
                    254 -> 11
                    else -> 138
                }
                // The low byte of mixed seeds the even-position key and the next byte seeds the
                // odd-position key.
                val mixed = seed xor salt
                // Subtracting start can go below zero, so 256 is added to wrap back into 0..255.
                // Example: low byte 10 and start 200 give -190, which becomes 66.
                var evenKey = (mixed and 0xff) - start
                if (evenKey < 0) {
                    evenKey += 256
                }
                // After masking to 16 bits, ushr 8 leaves only bits 8..15.
                var oddKey = ((mixed and 0xffff) ushr 8) - start
                if (oddKey < 0) {
                    oddKey += 256
                }
                // even and odd positions use separate key streams fed by the decoded chars
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 and then XORs in the char just decoded,
                        // so each char's key depends on every earlier char of the same parity.
                        // Example: key 1 gives 0 or 32, which is 32, before the XOR. The and 0xff
                        // drops the bits that shl 5 pushes above bit 7.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Filling the cache here means this slot is decoded only once.
                stringCache[slot] = String(chars).intern()
            }
            // Non-null because the branch above fills the slot whenever it was empty.
            return stringCache[slot]!!
        }
    }

    /**
     * Source of all nodes; invalidate and refresh calls go to this model, not to the async
     * wrapper.
     */
    private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(binding)
    /**
     * Wraps the model for the tree and the visitors, with the pane as its disposable parent so the
     * wrapper is disposed together with the pane.
     */
    private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    /**
     * Gives other classes the inner model, not the async wrapper the tree reads.
     */
    val model: ThinClientTreeModel
        get() = myTreeModel

    /**
     * id, weight and title are read from binding.model on each call and are not cached.
     */
    override fun getId(): String = binding.model.id

    override fun getWeight(): Int = binding.model.weight

    override fun getTitle(): String = binding.model.name

    /**
     * This and the supports* overrides below all return false, so the pane declares none of these
     * ordering or display options.
     */
    override fun supportsManualOrder(): Boolean = false
    /**
     * Created once per pane. createSelectInTarget returns this instance, and selectCB uses it as
     * the file-based fallback.
     */
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)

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
     * Created on the first createComponent call and reused afterwards.
     */
    private var myPanel: JComponent? = null

    /**
     * Falls back to the default project tool window icon both when the model has no icon and when
     * fromModel returns null.
     */
    override fun getIcon(): Icon {
        return fromModel(binding.model.icon ?: return AllIcons.Toolwindows.ToolWindowProject) ?: AllIcons.Toolwindows.ToolWindowProject
    }

    /**
     * The tree is built only while myTree is null, so repeated calls reuse one tree and only
     * refresh the panel's UI.
     */
    override fun createComponent(): JComponent {
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
            // The tree's name is the pane id followed by a string from decodeString.
            myTree.name = id + decodeString(-1273749687, 1273729970, -1273735904)
            // With the root hidden, showsRootHandles gives the top-level children expand handles.
            myTree.isRootVisible = false
            myTree.showsRootHandles = true

            TreeUtil.installActions(myTree)

            // Registering with the shared ToolTipManager makes Swing show tooltips for this tree.
            ToolTipManager.sharedInstance().registerComponent(myTree)

            // The double-click listener reads the tree through this local, not through the mutable
            // field.
            val doubleClickTree = myTree
            object : DoubleClickListener() {
                override fun onDoubleClick(event: MouseEvent): Boolean {
                    // a double click on a leaf opens it, like in the regular project view
                    val path = doubleClickTree.getPathForLocation(event.x, event.y) ?: return false
                    // Returning false for an inner node leaves the double click unconsumed, so the
                    // tree's own handling still runs.
                    if (!doubleClickTree.model.isLeaf(path.lastPathComponent)) return false
                    // Opens sources from the tree's data context, which uiDataSnapshot fills, and
                    // passes true to request focus.
                    OpenSourceUtil.openSourcesFrom(DataManager.getInstance().getDataContext(doubleClickTree), true)
                    return true
                }
            }.installOn(myTree)

            // Both steps below use myTree, so they have to run after it is assigned.
            initTreeHandlers()

            enableDnD()

            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

            // Publishes the tree to subscribers of treeProperty; dispose sets it back to null.
            treeProperty.set(myTree)
            myTree.addMouseListener(object : MouseAdapter() {
                override fun mousePressed(e: MouseEvent) {
                    // a right click selects the row under the cursor before the popup shows
                    if (!SwingUtilities.isRightMouseButton(e)) return
                    val clickedTree = e.component as? JTree ?: return
                    // Using the closest path means a right click beside the rows still picks the
                    // nearest row.
                    val path = clickedTree.getClosestPathForLocation(e.x, e.y) ?: return
                    // A right click on a row that is already selected keeps the current
                    // multi-selection for the popup.
                    if (!clickedTree.isPathSelected(path)) {
                        clickedTree.selectionPath = path
                    }
                }
            })

            myTree.addTreeSelectionListener(RestoreSelectionListener())

            // Attaches the binding's popup action group, with a place string from decodeString.
            PopupHandler.installPopupMenu(tree,
                                          binding.model.popupActionGroup,
                                          decodeString(-1273749682, 1273748270, -1273735904))
        }

        // The first call wraps the tree in a scroll pane. Later calls reapply the look and feel to
        // the existing panel.
        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            SwingUtilities.updateComponentTreeUI(myPanel)
        }

        return myPanel!!
    }

    /**
     * Holds the tree from createComponent until dispose and is null outside that span.
     */
    val treeProperty = Property<JTree?>(null)

    /**
     * Clears the property before super.dispose so subscribers drop the tree first.
     */
    override fun dispose() {
        treeProperty.set(null)
        super.dispose()
    }

    /**
     * Registers two tree-local shortcuts. Escape clears the cut marker and invalidates the model,
     * and it is enabled only while the marker has entries. Enter navigates to the IDs from
     * getNavigatableIDs and is enabled only when that result is not empty.
     */
    private fun initTreeHandlers() {
        object : DumbAwareAction() {

            override fun getActionUpdateThread(): ActionUpdateThread {
                // Makes update run on the event dispatch thread.
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

        object : DumbAwareAction() {

            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                // The second argument true is the same flag the right-split action passes.
                binding.navigate(getNavigatableIDs(e), true)
            }

            override fun update(e: AnActionEvent) {
                e.presentation.setEnabled(getNavigatableIDs(e).isNotEmpty())
            }
        }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    /**
     * SELECTED_ITEM and VIRTUAL_FILE get a value only when exactly one item is selected, because
     * singleOrNull yields null for zero or several. VIRTUAL_FILE_ARRAY is null rather than empty
     * when no files are selected.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)

        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

        val selectedNodes: Array<AbstractTreeNode<*>> = getSelectedNodes()
        // Only ThinClientProjectViewNode entries with a non-null virtualFile count, so this array
        // can be shorter than selectedNodes.
        val myVirtualFiles = getSelectedVirtualFiles()
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
        sink[CommonDataKeys.VIRTUAL_FILE] = myVirtualFiles.singleOrNull()
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = myVirtualFiles.takeIf { myVirtualFiles.isNotEmpty() }
        // Opening in the right split is always offered. It navigates like Enter but passes a third
        // argument true.
        sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider {
            override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
                return true
            }

            override fun openInRightSplit(e: AnActionEvent): Boolean {
                binding.navigate(getNavigatableIDs(e), true, true)
                return true
            }
        }
    }

    /**
     * Drag and drop is set up only outside headless mode, when the binding model allows it, and
     * when the registry key from decodeString is on. The checks short-circuit in that order.
     */
    override fun enableDnD() {
        if (!application.isHeadlessEnvironment && binding.model.dndEnabled && Registry.`is`(
                decodeString(1692936918, -1692945215, 1692950706)
            )
        ) {
            myTree.setDragEnabled(true)

            val dnDTarget = ThinClientDnDTarget(this)
            val dnDSource = ThinClientDnDSource(this)
            val dnDManager = DnDManager.getInstance()
            // The same tree is registered as both source and target.
            dnDManager.registerSource(dnDSource, myTree)
            dnDManager.registerTarget(dnDTarget, myTree)
        }
    }

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

    /**
     * restoreExpandedPaths is ignored, and the call delegates to the parameterless version.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback
        = updateFromRoot()

    /**
     * Rejects before createComponent has made the tree. Otherwise it invalidates the whole model
     * and reports DONE at once, without waiting for a reload.
     */
    fun updateFromRoot(): ActionCallback {
        if (myTree == null) {
            return ActionCallback.REJECTED
        }
        myTreeModel.invalidate()
        return ActionCallback.DONE
    }

    /**
     * Collects every path already loaded, since allowLoading is false and no new children are
     * fetched. It then refreshes all of those paths with structure false, so only their
     * presentations are updated.
     */
    fun updatePresentationsFromRoot() {
        if (myTree == null) {
            return
        }
        myTreeModel.runOrInvokeLater {
            val marked1 = ArrayList<TreePath>()
            myAsyncTreeModel.accept(TreeVisitor { path ->
                marked1.add(path)
                TreeVisitor.Action.CONTINUE
            }, false).onSuccess { myTreeModel.refresh(marked1, false) }
        }
    }

    /**
     * Refreshes only the single path the visitor finds and does nothing when the promise resolves
     * to null.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { treePath ->
                if (treePath != null) {
                    myTreeModel.refresh(listOf(treePath), structure)
                }
            }
        }
    }

    /**
     * Discards the callback that selectCB returns.
     */
    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        selectCB(element, file, requestFocus)
    }

    /**
     * Tries to select by node id first. An element of another type, or a node with a null id,
     * starts from a cancelled promise, which goes straight to onError. From there the pane selects
     * the file through the select-in target if one was given, and otherwise rejects.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val callback = ActionCallback()
        val node = element as? ThinClientProjectViewNode
        val promise: Promise<TreePath> =
            if (node?.id != null) select(node.id.toInt(), requestFocus) else Promises.cancelledPromise()

        promise.onSuccess {
            callback.setDone()
        }.onError {
            if (file == null) {
                callback.setRejected()
            } else {
                selectInTarget.selectIn(myProject, file, requestFocus).onSuccess { callback.setDone() }
                    .onError { callback.setRejected() }
            }

        }

        return callback
    }

    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
        // The visitor looks through binding.model for the node with this id.
        val visitor: TreeVisitor = ThinClientTreeVisitor(binding.model, id)
        // The lambda builds the message only when debug logging is enabled.
        LOG.debug {
            decodeString(429444006, -429427890, 429425118) + id + decodeString(429444007,
                                                                               -429445930,
                                                                               429425118) + requestFocus
        }
        return select(visitor, requestFocus)
    }

    /**
     * Expands ancestors until the visitor's path becomes visible. Selecting and focusing happen
     * only when that path is non-null.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
        return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { treePath ->
            if (treePath == null) {
                return@onSuccess
            }
            TreeUtil.selectPath(tree, treePath)
            if (requestFocus) {
                tree.requestFocus()
            }
        }
    }

    /**
     * Keeps only selected nodes that are AbstractTreeNode instances.
     */
    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
        return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
    }

    /**
     * mapNotNull drops nodes of other types as well as nodes whose virtualFile is null.
     */
    private fun getSelectedVirtualFiles(): Array<VirtualFile> {
        return getSelectedNodes().mapNotNull { node -> (node as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
    }
}
