/*
 * Builds a Swing project-view pane whose tree content, id, title, icon, popup menu and
 * drag-and-drop switch all come from a ThinClientProjectViewPaneBinding. createComponent lazily
 * wraps a ThinClientTreeModel in an AsyncTreeModel, installs mouse, keyboard, popup and
 * drag-and-drop handlers on the tree, and publishes the tree through treeProperty until dispose
 * clears it. Refreshes and selections run on the model's thread through runOrInvokeLater, first
 * walk the async model with a TreeVisitor, and then refresh or select the resulting TreePath.
 * Fixed strings such as the tree name suffix, popup place, registry key and debug text are
 * produced at runtime by decryptString from a table that the companion init builds once.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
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
import com.intellij.util.getApplication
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
 * Pane whose tree structure is supplied by binding; it also implements
 * ProjectViewPaneWithAsyncSelect, so its selection results are reported through promises and
 * callbacks rather than synchronously.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

    private val myTreeModel = ThinClientTreeModel(binding)
    /**
     * The pane is passed as the Disposable parent, so the async wrapper lives only as long as this
     * pane.
     */
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    val model = myTreeModel
    /**
     * Built once and returned by createSelectInTarget, so the base pane and selectCB's file
     * fallback share one instance.
     */
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)

    /**
     * Cached scroll pane; later createComponent calls reuse it instead of building a new one.
     */
    private var myPanel: JComponent? = null
    /**
     * Holds the live tree from creation until dispose sets it back to null, so observers can
     * follow the tree's lifetime.
     */
    val treeProperty = Property<JTree?>(null)

    override fun getId(): String = binding.model.id

    override fun getWeight(): Int = binding.model.weight

    override fun getTitle(): String = binding.model.name

    override fun getIcon(): Icon {
        // Falls back to the standard tool window icon both when the model has no icon and when
        // fromModel cannot build one.
        val iconModel = binding.model.icon ?: return AllIcons.Toolwindows.ToolWindowProject
        val icon = iconModel.fromModel() ?: return AllIcons.Toolwindows.ToolWindowProject
        return icon
    }

    /**
     * Each of these eleven queries returns false, so the pane reports none of the base view
     * options as supported.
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
     * Safe to call repeatedly: the tree and its handlers are built only while myTree is null, and
     * later calls only refresh the look of the existing panel.
     */
    override fun createComponent(): JComponent {
        // Passed to decryptString as seed after toInt, which keeps only its low 32 bits.
        val stringKey = 8793836620625L
        if (myTree == null) {
            this.myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
            // The name is the pane id followed by a suffix decoded by decryptString; both
            // arguments are computed from the same kind of char-code arithmetic.
            myTree.name = id + decryptString(-2038531710 + -(-24853).toChar().code, -2038531710 + -(-6425).toChar().code, stringKey.toInt())
            myTree.isRootVisible = false
            // The root is hidden, so root handles are needed to let its children be expanded.
            myTree.showsRootHandles = true
            TreeUtil.installActions(myTree)
            ToolTipManager.sharedInstance().registerComponent(myTree)
            val projectTree = myTree
            object : DoubleClickListener() {
                override fun onDoubleClick(event: MouseEvent): Boolean {
                    // Opens the selected nodes in the editor
                    OpenSourceUtil.openSourcesFrom(DataManager.getInstance().getDataContext(projectTree), true)
                    // Returning true reports the double click as handled.
                    return true
                }
            }.installOn(myTree)
            // Must run after myTree is assigned, because the shortcuts are registered against
            // tree.
            initTreeHandlers()
            enableDnD()
            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
            // Observers get the tree after its handlers, drag-and-drop and speed search are
            // installed, but before the mouse listener and popup menu below are added.
            treeProperty.set(myTree)

            myTree.addMouseListener(object : MouseAdapter() {
                override fun mousePressed(e: MouseEvent) {
                    // A right click selects the row under the cursor before the popup opens
                    if (!SwingUtilities.isRightMouseButton(e)) return
                    val clickedTree = e.component as? JTree ?: return
                    // getClosestPathForLocation picks the nearest row even when the click lands
                    // below the last one; a null result means the tree has no rows.
                    val path = clickedTree.getClosestPathForLocation(e.x, e.y) ?: return
                    // An already selected row is left alone, so right-clicking inside a
                    // multi-selection keeps the whole selection for the popup.
                    if (!clickedTree.isPathSelected(path)) clickedTree.selectionPath = path
                }
            })
            myTree.addTreeSelectionListener(RestoreSelectionListener())
            // The menu actions come from binding.model, and the place string passed with them is
            // decoded by decryptString.
            PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                decryptString(-2038531710 + -(-24846).toChar().code, 2038531710 + (-18864).toChar().code, stringKey.toInt()))
        }

        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            // On later calls the existing panel gets its UI delegates refreshed, for example after
            // a look-and-feel change.
            SwingUtilities.updateComponentTreeUI(myPanel)
        }
        return myPanel!!
    }

    override fun dispose() {
        // Cleared before super.dispose so observers drop the tree while it still exists.
        treeProperty.set(null)
        super.dispose()
    }

    /**
     * Binds two pane-local shortcuts on the tree. Escape clears the cut marker and invalidates the
     * whole model so the tree is rebuilt without it, and it is enabled only while the marker holds
     * something. Enter passes the event's navigatable ids to binding.navigate and is enabled only
     * when there is at least one id. Both update on the EDT.
     */
    private fun initTreeHandlers() {
        object : DumbAwareAction() {
            override fun getActionUpdateThread() = ActionUpdateThread.EDT
            override fun actionPerformed(e: AnActionEvent) {
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

        object : DumbAwareAction() {
            override fun getActionUpdateThread() = ActionUpdateThread.EDT
            override fun actionPerformed(e: AnActionEvent) {
                binding.navigate(e.getNavigatableIDs(), true)
            }

            override fun update(e: AnActionEvent) {
                e.presentation.isEnabled = e.getNavigatableIDs().isNotEmpty()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    /**
     * Publishes the pane's selection and clipboard handlers to the action system.
     * ThinClientCopyPasteProvider answers delete, copy, cut and paste alike. The single-item keys
     * are null unless exactly one element exists, and the file array is null rather than empty:
     * with two selected nodes of which one has a file, SELECTED_ITEM is null, VIRTUAL_FILE is that
     * file and the array holds it alone.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider
        val nodes = selectedNodes
        val files = selectedVirtualFiles
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
        sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = files.ifEmpty { null }
        // Always enabled; opening passes an extra true to binding.navigate and always reports that
        // it was handled.
        sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider {
            override fun canOpenInRightSplit(e: AnActionEvent) = true
            override fun openInRightSplit(e: AnActionEvent): Boolean {
                binding.navigate(e.getNavigatableIDs(), true, true)
                return true
            }
        }
    }

    /**
     * Turns on drag-and-drop only when the app is not headless, the model allows it, and a
     * Registry flag whose key is decoded by decryptString is set; the first failing check returns
     * with nothing registered. It reads myTree, so it depends on createComponent having assigned
     * the tree.
     */
    override fun enableDnD() {
        val stringKey = 77935551699465L
        if (getApplication().isHeadlessEnvironment) return
        if (!binding.model.dndEnabled) return
        if (!Registry.`is`(decryptString(924829920 + 17122, -924829920 + -(-20718).toChar().code, stringKey.toInt()))) return
        myTree.dragEnabled = true
        val target: DnDTarget = ThinClientDnDTarget(this)
        val source: DnDSource = ThinClientDnDSource(this)
        val dragAndDropManager = DnDManager.getInstance()
        // The same tree is registered as both drag source and drop target, so drags can move nodes
        // within this pane.
        dragAndDropManager.registerSource(source, myTree)
        dragAndDropManager.registerTarget(target, myTree)
    }

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

    /**
     * The restoreExpandedPaths flag is ignored; every refresh takes the same full invalidation
     * path.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

    /**
     * Returns REJECTED before createComponent has built the tree. Otherwise it invalidates the
     * model and returns DONE at once, even though the async model reloads later.
     */
    fun updateFromRoot(): ActionCallback {
        if (myTree == null) return ActionCallback.REJECTED
        myTreeModel.invalidate()
        return ActionCallback.DONE
    }

    /**
     * Redraws node presentations without reloading structure. With allowLoading false the visitor
     * walks only nodes already loaded, and it always answers CONTINUE so that every loaded path is
     * collected; all of them are then refreshed with structure set to false.
     */
    fun updatePresentationsFromRoot() {
        if (myTree == null) return
        myTreeModel.runOrInvokeLater {
            val paths: MutableList<TreePath> = mutableListOf()
            myAsyncTreeModel.accept({
                paths.add(it)
                TreeVisitor.Action.CONTINUE
            }, false).onSuccess {
                myTreeModel.refresh(paths, false)
            }
        }
    }

    /**
     * Refreshes only the single path the visitor stops on; when the visitor finds nothing the path
     * is null and nothing is refreshed. structure decides whether children are reloaded or only
     * presentation is redrawn.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            myAsyncTreeModel.accept(visitor, allowLoading)
                .onSuccess { path ->
                    if (path != null) myTreeModel.refresh(listOf(path), structure)
                }
        }
    }

    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        // Same lookup as selectCB; the callback is dropped, so the caller cannot tell whether it
        // succeeded.
        selectCB(element, file, requestFocus)
    }

    /**
     * Selects by node id first. An element that is not a ThinClientProjectViewNode with an id gets
     * a cancelled promise in place of that lookup. If the id lookup fails, a non-null file is
     * handed to selectInTarget, whose result settles the callback; with no file the callback is
     * rejected. A successful lookup marks the callback done even when its path is null and nothing
     * got selected.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val callback = ActionCallback()
        val node = element as? ThinClientProjectViewNode
        val promise: Promise<TreePath> = node?.id?.let { select(it, requestFocus) }
            ?: Promises.cancelledPromise()
        promise
            .onSuccess { callback.setDone() }
            .onError {
                if (file == null) {
                    callback.setRejected()
                } else {
                    selectInTarget.selectIn(myProject, file, requestFocus)
                        .onSuccess { callback.setDone() }
                        .onError { callback.setRejected() }
                }
            }
        return callback
    }

    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
        val stringKey = 134576800149821L
        // ThinClientTreeVisitor is built from binding.model and the id, and select(visitor) uses
        // it to find and expand the path to the matching node.
        val visitor: TreeVisitor = ThinClientTreeVisitor(binding.model, id)
        // The message is built in a lambda, so decryptString and the concatenation run only when
        // debug logging is enabled.
        LOG.debug {
            decryptString(1705089630 + 18060, -1705089630 - 12421, stringKey.toInt()) + id +
                decryptString(1705089630 + 18061, 1705089630 + 12325, stringKey.toInt()) + requestFocus
        }
        return select(visitor, requestFocus)
    }

    /**
     * promiseMakeVisible expands the tree down to the node the visitor finds; only then is the
     * path selected, and focus is requested afterward only when asked for. A null path leaves
     * selection and focus unchanged, yet the returned promise still succeeds.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
        return TreeUtil.promiseMakeVisible(tree, visitor)
            .onSuccess { path: TreePath? ->
                if (path == null) return@onSuccess
                val currentTree: JTree = tree
                TreeUtil.selectPath(currentTree, path)
                if (!requestFocus) return@onSuccess
                currentTree.requestFocus()
            }
    }

    /**
     * Base selection filtered to AbstractTreeNode, recomputed on every read.
     */
    private val selectedNodes: Array<AbstractTreeNode<*>>
        get() {
            return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
        }

    private val selectedVirtualFiles: Array<VirtualFile>
        get() {
            // Nodes that are not ThinClientProjectViewNode or have no virtualFile add nothing, so
            // the array may be shorter than the node selection or empty.
            return selectedNodes.flatMap { (it as? ThinClientProjectViewNode)?.virtualFile?.let { vFile -> listOf(vFile) } ?: listOf() }.toTypedArray()
        }

    /**
     * Holds the decoded string table; its init runs once when the class is loaded, before
     * decryptString is first called.
     */
    companion object {
        /**
         * Filled by init with one unmasked entry per chunk; decryptString decodes these further.
         */
        private lateinit var encryptedStrings: Array<String?>
        /**
         * Per-slot cache of decryptString results; null means that slot has not been decoded yet.
         */
        private lateinit var decryptedStrings: Array<String?>

        init {
            // Splits the encoded blobs into length-prefixed chunks and unmasks each chunk
            val strings = arrayOfNulls<String>(25)
            var count = 0
            var blob = ""
            var blobLength = "".length
            // Only the first chunk has a fixed length; every later length is read from the char
            // just before its chunk.
            var chunkLength = '\u0007'.code
            var position = -1
            outer@ while (true) {
                // Reset to 2 for each chunk of the first blob; the second blob switches to 119 and
                // keeps it.
                var xorKey = 2
                position++
                var chunk = blob.substring(position, position + chunkLength)
                var readingSecondBlob = false
                while (true) {
                    val chars = chunk.toCharArray()
                    var index = 0
                    do {
                        // The mask repeats every 7 chars, and each char is XORed with xorKey xor
                        // mask: at index 9, 9 % 7 = 2 gives mask 66, and with xorKey 2 the char is
                        // XORed with 64.
                        val mask = when (index % 7) {
                            0 -> 3
                            1 -> 120
                            2 -> 66
                            3 -> 96
                            4 -> 2
                            5 -> 112
                            else -> 48
                        }
                        chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
                        index++
                    } while (index < chars.size)
                    strings[count++] = String(chars).intern()
                    // Moves past the chunk so position points at the next length char, if any.
                    position += chunkLength
                    if (readingSecondBlob) {
                        // The second blob is used up, so both tables are published and decoding
                        // stops; until then the lateinit arrays are unset.
                        if (position >= blobLength) {
                            encryptedStrings = strings
                            decryptedStrings = arrayOfNulls(25)
                            break@outer
                        }
                        chunkLength = blob[position].code
                    } else {
                        if (position < blobLength) {
                            chunkLength = blob[position].code
                            continue@outer
                        }
                        // The first blob is used up, so the loop moves to the second blob with a
                        // fixed first length of 4; position starts at -1 so that the increment
                        // below lands on index 0.
                        blob = ""
                        blobLength = "".length
                        chunkLength = '\u0004'.code
                        position = -1
                    }
                    xorKey = 119
                    position++
                    chunk = blob.substring(position, position + chunkLength)
                    readingSecondBlob = true
                }
            }
        }

        // Decodes one entry of the encoded string table and caches the result
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // The caller's index and seed are XORed with a fixed constant and cut to 16 bits,
            // giving 0..65535; only slots 0..24 exist in the two arrays.
            val slot = (index xor seed xor 0xffffd1c5.toInt()) and 0xffff
            // Each slot is decoded once; later calls return the cached interned string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the stored first char picks a starting offset from a 256-entry
                // table, where byte 255 falls to else.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 71
                    1 -> 166
                    2 -> 147
                    3 -> 23
                    4 -> 9
                    5 -> 116
                    6 -> 134
                    7 -> 186
                    8 -> 51
                    9 -> 176
                    10 -> 238
                    11 -> 50
                    12 -> 105
                    13 -> 100
                    14 -> 220
                    15 -> 228
                    16 -> 249
                    17 -> 120
                    18 -> 136
                    19 -> 70
                    20 -> 159
                    21 -> 85
                    22 -> 124
                    23 -> 29
                    24 -> 229
                    25 -> 199
                    26 -> 225
                    27 -> 56
                    28 -> 173
                    29 -> 64
                    30 -> 146
                    31 -> 27
                    32 -> 143
                    33 -> 215
                    34 -> 183
                    35 -> 92
                    36 -> 110
                    37 -> 213
                    38 -> 180
                    39 -> 62
                    40 -> 216
                    41 -> 94
                    42 -> 239
                    43 -> 231
                    44 -> 61
                    45 -> 194
                    46 -> 26
                    47 -> 152
                    48 -> 241
                    49 -> 165
                    50 -> 0
                    51 -> 32
                    52 -> 141
                    53 -> 153
                    54 -> 177
                    55 -> 104
                    56 -> 246
                    57 -> 73
                    58 -> 178
                    59 -> 67
                    60 -> 98
                    61 -> 79
                    62 -> 123
                    63 -> 81
                    64 -> 111
                    65 -> 60
                    66 -> 168
                    67 -> 188
                    68 -> 113
                    69 -> 185
                    70 -> 43
                    71 -> 126
                    72 -> 28
                    73 -> 212
                    74 -> 187
                    75 -> 171
                    76 -> 15
                    77 -> 31
                    78 -> 132
                    79 -> 12
                    80 -> 221
                    81 -> 217
                    82 -> 236
                    83 -> 182
                    84 -> 37
                    85 -> 47
                    86 -> 142
                    87 -> 233
                    88 -> 151
                    89 -> 209
                    90 -> 76
                    91 -> 253
                    92 -> 14
                    93 -> 96
                    94 -> 89
                    95 -> 54
                    96 -> 63
                    97 -> 160
                    98 -> 155
                    99 -> 106
                    100 -> 224
                    101 -> 150
                    102 -> 189
                    103 -> 200
                    104 -> 17
                    105 -> 83
                    106 -> 13
                    107 -> 227
                    108 -> 156
                    109 -> 7
                    110 -> 3
                    111 -> 129
                    112 -> 8
                    113 -> 41
                    114 -> 59
                    115 -> 122
                    116 -> 237
                    117 -> 87
                    118 -> 137
                    119 -> 235
                    120 -> 6
                    121 -> 248
                    122 -> 57
                    123 -> 39
                    124 -> 118
                    125 -> 16
                    126 -> 170
                    127 -> 84
                    128 -> 109
                    129 -> 5
                    130 -> 195
                    131 -> 125
                    132 -> 40
                    133 -> 240
                    134 -> 45
                    135 -> 114
                    136 -> 38
                    137 -> 35
                    138 -> 174
                    139 -> 69
                    140 -> 196
                    141 -> 167
                    142 -> 234
                    143 -> 99
                    144 -> 127
                    145 -> 223
                    146 -> 68
                    147 -> 4
                    148 -> 11
                    149 -> 169
                    150 -> 90
                    151 -> 202
                    152 -> 193
                    153 -> 133
                    154 -> 25
                    155 -> 18
                    156 -> 44
                    157 -> 204
                    158 -> 154
                    159 -> 164
                    160 -> 108
                    161 -> 138
                    162 -> 254
                    163 -> 107
                    164 -> 33
                    165 -> 19
                    166 -> 86
                    167 -> 128
                    168 -> 230
                    169 -> 148
                    170 -> 42
                    171 -> 82
                    172 -> 74
                    173 -> 192
                    174 -> 102
                    175 -> 115
                    176 -> 46
                    177 -> 158
                    178 -> 2
                    179 -> 157
                    180 -> 175
                    181 -> 131
                    182 -> 34
                    183 -> 201
                    184 -> 222
                    185 -> 208
                    186 -> 163
                    187 -> 145
                    188 -> 219
                    189 -> 101
                    190 -> 207
                    191 -> 252
                    192 -> 205
                    193 -> 72
                    194 -> 181
                    195 -> 243
                    196 -> 103
                    197 -> 149
                    198 -> 161
                    199 -> 251
                    200 -> 140
                    201 -> 36
                    202 -> 119
                    203 -> 58
                    204 -> 66
                    205 -> 211
                    206 -> 245
                    207 -> 191
                    208 -> 226
                    209 -> 97
                    210 -> 75
                    211 -> 255
                    212 -> 80
                    213 -> 206
                    214 -> 121
                    215 -> 78
                    216 -> 52
                    217 -> 24
                    218 -> 179
                    219 -> 48
                    220 -> 93
                    221 -> 232
                    222 -> 20
                    223 -> 10
                    224 -> 53
                    225 -> 95
                    226 -> 162
                    227 -> 77
                    228 -> 117
                    229 -> 91
                    230 -> 242
                    231 -> 210
                    232 -> 184
                    233 -> 49
                    234 -> 172
                    235 -> 203
                    236 -> 197
                    237 -> 130
                    238 -> 135
                    239 -> 250
                    240 -> 55
                    241 -> 22
                    242 -> 1
                    243 -> 88
                    244 -> 190
                    245 -> 214
                    246 -> 139
                    247 -> 247
                    248 -> 65
                    249 -> 21
                    250 -> 198
                    251 -> 218
                    252 -> 144
                    253 -> 112
                    254 -> 30
                    else -> 244
                }
                val mixed = key xor seed
                // Two byte keys come from key xor seed, its low byte and second byte, each minus
                // offset and wrapped back into 0..255: a low byte of 10 with offset 50 gives -40,
                // then 216.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even positions use evenKey and odd positions use oddKey. After each char, its
                // key is rotated right 3 bits within a byte and XORed with the decoded char, so
                // each char depends on all earlier chars of the same parity: key 9 rotates to 33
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
                // Interned and cached, so repeated calls for the same slot return the same
                // instance.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
