/*
 * Provides a project-view pane whose id, title, weight, icon, popup actions and drag-and-drop
 * switch all come from binding.model. createComponent builds the tree once, over an AsyncTreeModel
 * that wraps a ThinClientTreeModel. It then installs keyboard, mouse, speed-search, tooltip and
 * popup handling, and publishes the tree through treeProperty until dispose clears it. Refreshes
 * go through the underlying model: updateFromRoot invalidates it between saving and restoring
 * expanded paths, and the visitor-based helpers walk the async model before refreshing the paths
 * they found. Selection by node id makes a tree path visible and falls back to the select-in
 * target for a file when that does not succeed.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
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
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.OpenSourceUtil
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
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Serves as an asynchronous-select pane: selectCB reports its outcome through an ActionCallback
 * rather than returning at once, and the select overloads return promises of the chosen TreePath.
 */
class ThinClientProjectViewPane(
    val binding: ThinClientProjectViewPaneBinding,
) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

    companion object {
        /**
         * Holds the 23 table entries built in init; decryptString reads them by slot.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Per-slot cache of decoded entries; a slot stays null until decryptString first decodes
         * it, and later calls return the cached string.
         */
        private val decryptedStrings: Array<String?>

        // Builds the encrypted string table from two length-prefixed blocks
        init {
            val strings = arrayOfNulls<String>(23)
            var count = 0
            var data = ""
            var dataLength = "".length
            var chunkLength = 7
            var position = -1
            var key = 43
            var secondBlock = false
            // Each pass XORs one chunk character by character with key xor a mask that cycles
            // every 7 positions, then stores the interned result in the next table slot.
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    val mask = when (index % 7) {
                        0 -> 23
                        1 -> 41
                        2 -> 11
                        3 -> 37
                        4 -> 108
                        5 -> 112
                        else -> 96
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                // The character just after a chunk gives the length of the following chunk, so the
                // block is a run of length-prefixed pieces.
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // Once the first block is exhausted the loop restarts a single time on the second
                // block, with initial chunk length 4 and key 98; the end of that block ends the
                // loop.
                if (secondBlock) break
                data = ""
                dataLength = "".length
                chunkLength = 4
                position = -1
                key = 98
                secondBlock = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(23)
        }

        // Decodes an entry of the string table and caches the result
        private fun decryptString(index: Int, seed: Int, salt: Int): String {
            // The slot comes from index xor salt xor a fixed constant, masked to 16 bits, so
            // callers pass encoded indexes rather than plain ones.
            val slot = (index xor salt xor 0x20ce) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the entry's first character picks an offset from a 256-case
                // substitution; the offset feeds both per-parity keys below.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 72
                    1 -> 147
                    2 -> 188
                    3 -> 66
                    4 -> 23
                    5 -> 165
                    6 -> 183
                    7 -> 143
                    8 -> 239
                    9 -> 39
                    10 -> 47
                    11 -> 126
                    12 -> 227
                    13 -> 240
                    14 -> 57
                    15 -> 178
                    16 -> 221
                    17 -> 34
                    18 -> 24
                    19 -> 97
                    20 -> 36
                    21 -> 51
                    22 -> 250
                    23 -> 52
                    24 -> 223
                    25 -> 167
                    26 -> 25
                    27 -> 131
                    28 -> 241
                    29 -> 64
                    30 -> 187
                    31 -> 21
                    32 -> 136
                    33 -> 144
                    34 -> 248
                    35 -> 196
                    36 -> 37
                    37 -> 173
                    38 -> 79
                    39 -> 50
                    40 -> 208
                    41 -> 60
                    42 -> 45
                    43 -> 189
                    44 -> 74
                    45 -> 184
                    46 -> 19
                    47 -> 125
                    48 -> 90
                    49 -> 210
                    50 -> 26
                    51 -> 233
                    52 -> 18
                    53 -> 146
                    54 -> 209
                    55 -> 222
                    56 -> 159
                    57 -> 198
                    58 -> 195
                    59 -> 181
                    60 -> 149
                    61 -> 48
                    62 -> 138
                    63 -> 166
                    64 -> 193
                    65 -> 244
                    66 -> 185
                    67 -> 70
                    68 -> 73
                    69 -> 158
                    70 -> 85
                    71 -> 230
                    72 -> 76
                    73 -> 252
                    74 -> 15
                    75 -> 5
                    76 -> 224
                    77 -> 101
                    78 -> 142
                    79 -> 246
                    80 -> 162
                    81 -> 106
                    82 -> 232
                    83 -> 121
                    84 -> 225
                    85 -> 98
                    86 -> 61
                    87 -> 14
                    88 -> 164
                    89 -> 238
                    90 -> 133
                    91 -> 197
                    92 -> 81
                    93 -> 31
                    94 -> 179
                    95 -> 1
                    96 -> 128
                    97 -> 29
                    98 -> 202
                    99 -> 215
                    100 -> 201
                    101 -> 103
                    102 -> 205
                    103 -> 170
                    104 -> 140
                    105 -> 113
                    106 -> 139
                    107 -> 118
                    108 -> 160
                    109 -> 130
                    110 -> 59
                    111 -> 129
                    112 -> 155
                    113 -> 11
                    114 -> 253
                    115 -> 243
                    116 -> 69
                    117 -> 13
                    118 -> 38
                    119 -> 63
                    120 -> 247
                    121 -> 94
                    122 -> 242
                    123 -> 157
                    124 -> 108
                    125 -> 62
                    126 -> 216
                    127 -> 134
                    128 -> 91
                    129 -> 111
                    130 -> 122
                    131 -> 204
                    132 -> 0
                    133 -> 86
                    134 -> 182
                    135 -> 58
                    136 -> 177
                    137 -> 71
                    138 -> 132
                    139 -> 203
                    140 -> 190
                    141 -> 93
                    142 -> 168
                    143 -> 153
                    144 -> 3
                    145 -> 17
                    146 -> 154
                    147 -> 141
                    148 -> 8
                    149 -> 212
                    150 -> 16
                    151 -> 104
                    152 -> 254
                    153 -> 109
                    154 -> 12
                    155 -> 119
                    156 -> 206
                    157 -> 2
                    158 -> 120
                    159 -> 4
                    160 -> 40
                    161 -> 218
                    162 -> 245
                    163 -> 171
                    164 -> 95
                    165 -> 235
                    166 -> 219
                    167 -> 53
                    168 -> 46
                    169 -> 176
                    170 -> 186
                    171 -> 211
                    172 -> 251
                    173 -> 105
                    174 -> 43
                    175 -> 96
                    176 -> 84
                    177 -> 145
                    178 -> 30
                    179 -> 56
                    180 -> 22
                    181 -> 65
                    182 -> 237
                    183 -> 124
                    184 -> 100
                    185 -> 110
                    186 -> 20
                    187 -> 83
                    188 -> 217
                    189 -> 77
                    190 -> 9
                    191 -> 234
                    192 -> 114
                    193 -> 123
                    194 -> 135
                    195 -> 228
                    196 -> 41
                    197 -> 88
                    198 -> 33
                    199 -> 49
                    200 -> 148
                    201 -> 116
                    202 -> 172
                    203 -> 175
                    204 -> 102
                    205 -> 42
                    206 -> 192
                    207 -> 163
                    208 -> 7
                    209 -> 180
                    210 -> 156
                    211 -> 207
                    212 -> 87
                    213 -> 6
                    214 -> 255
                    215 -> 112
                    216 -> 55
                    217 -> 35
                    218 -> 161
                    219 -> 78
                    220 -> 117
                    221 -> 107
                    222 -> 249
                    223 -> 82
                    224 -> 89
                    225 -> 44
                    226 -> 127
                    227 -> 28
                    228 -> 99
                    229 -> 229
                    230 -> 150
                    231 -> 67
                    232 -> 231
                    233 -> 75
                    234 -> 68
                    235 -> 200
                    236 -> 213
                    237 -> 92
                    238 -> 214
                    239 -> 115
                    240 -> 169
                    241 -> 152
                    242 -> 54
                    243 -> 10
                    244 -> 199
                    245 -> 194
                    246 -> 151
                    247 -> 191
                    248 -> 27
                    249 -> 32
                    250 -> 80
                    251 -> 236
                    252 -> 226
                    253 -> 137
                    254 -> 174
                    else -> 220
                }
                val mixed = seed xor salt
                // Both keys are wrapped into 0..255 after subtracting the offset: for example a
                // low byte of 16 with offset 72 gives -56, which becomes 200.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key comes from bits 8..15 of seed xor salt, with the same wrap
                // as the even key.
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character, its key is
                // rotated right by 3 within 8 bits and XORed with the decoded character, so every
                // character depends on all earlier characters of the same parity. For example, key
                // 1 rotates to 32.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded string is interned and cached, so repeated lookups of a slot return
                // the same instance without decoding again.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }

    private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(binding)
    /**
     * Wraps myTreeModel so the Swing tree loads nodes asynchronously; this pane is passed as the
     * parent disposable, so the async model's lifetime is tied to the pane.
     */
    private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    private var myPanel: JComponent? = null
    /**
     * Exposes the same instance as myTreeModel, so outside callers and the pane operate on one
     * model.
     */
    val model: ThinClientTreeModel = myTreeModel
    /**
     * A single instance is both returned by createSelectInTarget and used as the file fallback in
     * selectCB.
     */
    val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)

    /**
     * Null until createComponent builds the tree and null again after dispose, so subscribers can
     * attach to and detach from the live tree.
     */
    val treeProperty: Property<JTree?> = Property(null)

    override fun getId() = binding.model.id
    override fun getWeight() = binding.model.weight
    override fun getTitle() = binding.model.name
    /**
     * Falls back to the standard project tool-window icon when the model carries no icon.
     */
    override fun getIcon() = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

    /**
     * None of the platform's generic view options apply to this pane; every supports* override
     * returns false.
     */
    override fun supportsManualOrder() = false
    override fun supportsAbbreviatePackageNames() = false
    override fun supportsCompactDirectories() = false
    override fun supportsFlattenModules() = false
    override fun supportsHideEmptyMiddlePackages() = false
    override fun supportsShowExcludedFiles() = false
    override fun supportsShowLibraryContents() = false
    override fun supportsShowModules() = false
    override fun supportsFoldersAlwaysOnTop() = false
    override fun supportsSortByType() = false
    override fun supportsSortByTime() = false

    /**
     * Returns the scroll pane around the tree. The tree and its handlers are built only on the
     * first call; later calls reuse them.
     */
    override fun createComponent(): JComponent {
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)

            // The tree's component name is the pane id followed by a string taken from the table.
            tree.name = id + decryptString(1901039280 + 13752, -1901039280 - 8942, 55157871076517L.toInt())
            // With the root hidden, handles are shown so that top-level nodes can still be
            // expanded and collapsed.
            tree.isRootVisible = false
            tree.setShowsRootHandles(true)
            TreeUtil.installActions(tree)
            ToolTipManager.sharedInstance().registerComponent(tree)
            // A double-click on a node opens its source.
            object : EditSourceOnDoubleClickHandler.TreeMouseListener(myTree) {}.installOn(tree)

            // Handlers, drag-and-drop and speed search are installed before treeProperty publishes
            // the tree, so subscribers receive a fully configured component.
            initTreeHandlers()

            enableDnD()

            TreeUIHelper.getInstance().installTreeSpeedSearch(tree)

            treeProperty.set(tree)
            // Pressing the mouse gives the tree keyboard focus, so the Escape and Enter shortcuts
            // registered on the tree take effect after a click.
            tree.addMouseListener(object : MouseAdapter() {
                override fun mousePressed(e: MouseEvent) {
                    e.component.requestFocusInWindow()
                }
            })
            tree.addTreeSelectionListener(RestoreSelectionListener())

            // The popup menu uses the binding's action group, with a place string taken from the
            // table.
            PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                decryptString(1901039280 + 13759, 1901039280 + 11412, 55157871076517L.toInt()))
        }
        // The scroll pane is created once; on later calls the existing panel is given the current
        // look and feel again instead of being rebuilt.
        val panel = myPanel
        if (panel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(tree)
        }
        else {
            SwingUtilities.updateComponentTreeUI(panel)
        }
        return myPanel!!
    }

    /**
     * treeProperty is cleared before the base class disposes the pane, so subscribers drop the
     * tree first.
     */
    override fun dispose() {
        treeProperty.set(null)
        super.dispose()
    }

    /**
     * Escape clears the cut marker and reloads the tree from the root. It is enabled only while
     * the marker holds entries, and its update runs on the EDT. Enter opens the selected sources
     * and requests focus for them.
     */
    private fun initTreeHandlers() {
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

        val enterHandler = object : DumbAwareAction() {
            override fun actionPerformed(e: AnActionEvent) {
                OpenSourceUtil.openSourcesFrom(e.dataContext, true)
            }
        }
        enterHandler.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    /**
     * One copy/paste provider object answers all four requests: delete, copy, cut and paste.
     * SELECTED_ITEM and VIRTUAL_FILE are null unless exactly one item or file is selected.
     * VIRTUAL_FILE_ARRAY is null rather than an empty array when no file is selected.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

        val selectedItems = getSelectedNodes()
        val selectedFiles = getSelectedVirtualFiles()
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedItems.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedItems
        sink[CommonDataKeys.VIRTUAL_FILE] = selectedFiles.singleOrNull()
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedFiles.ifEmpty { null }
    }


    /**
     * Drag-and-drop is registered only if all three checks pass: the environment is not headless,
     * the model enables it, and a registry flag named by a table string is on. Both the source and
     * the target are registered on the same tree.
     */
    override fun enableDnD(){
        if(application.isHeadlessEnvironment) return
        if(!binding.model.dndEnabled) return
        if (!Registry.`is`(decryptString(-1362996930 - 45247, 1362996930 + 41584, 58968537923775L.toInt()))) return;
        val target = ThinClientDnDTarget(this)
        val source = ThinClientDnDSource(this)

        DnDManager.getInstance().run {
            registerSource(source, myTree);
            registerTarget(target, myTree)
        }
    }

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

    /**
     * Both overloads run the same refresh, so expanded paths are saved and restored whatever the
     * flag says.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()
    /**
     * Returns REJECTED when the tree has not been created yet. Otherwise it saves the expanded
     * paths, invalidates the model, restores the paths and returns DONE.
     */
    fun updateFromRoot(): ActionCallback {
        if (myTree == null) return ActionCallback.REJECTED
        saveExpandedPaths()
        myTreeModel.invalidate()
        restoreExpandedPaths()
        return ActionCallback.DONE
    }

    /**
     * Collects every path the async model has already loaded; passing false means no new nodes are
     * loaded. Once the walk succeeds, all those paths are refreshed with false for structure. The
     * work is scheduled through the model's runOrInvokeLater.
     */
    fun updatePresentationsFromRoot() {
        if (tree == null) return
        myTreeModel.runOrInvokeLater {
            val treePaths: MutableList<TreePath> = mutableListOf()
            myAsyncTreeModel.accept({ path: TreePath ->
                treePaths.add(path)
                TreeVisitor.Action.CONTINUE
            }, false).onSuccess {
                myTreeModel.refresh(treePaths, false)
            }
        }
    }

    /**
     * Refreshes only the single path the visitor's walk resolves to, passing the given structure
     * flag. A null result refreshes nothing, and allowLoading decides whether unloaded nodes may
     * be loaded during the walk.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            myAsyncTreeModel.accept(visitor, allowLoading).onSuccess {
                if (it != null) myTreeModel.refresh(listOf(it), structure);
            }
        }
    }

    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        selectCB(element,file,requestFocus)
    }

    /**
     * A tree search runs only for a ThinClientProjectViewNode with a non-null id; any other
     * element gets a cancelled promise in its place. If the search does not succeed and file is
     * non-null, selection moves to selectInTarget, and the callback mirrors that result. With a
     * null file the callback is rejected.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val callback: ActionCallback = ActionCallback()
        val success: Promise<TreePath> = if(element is ThinClientProjectViewNode && element.id != null){
            select(element.id, requestFocus)
        }else {
            Promises.cancelledPromise<TreePath>()
        }

        success.onSuccess { callback.setDone() }
            .onError {
                if(file == null) callback.setRejected()
                else {
                    selectInTarget.selectIn(myProject,file,requestFocus)
                        .onSuccess { callback.setDone() }
                        .onError { callback.setRejected() }
                }
            }
        return callback
    }


    /**
     * Builds a visitor from the binding model and the node id, and selects the path the visitor
     * leads to.
     */
    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> =
        select(ThinClientTreeVisitor(binding.model,id), requestFocus)

    /**
     * Expands the tree as needed to make the visited path visible, then selects it. Focus is
     * requested only when asked for. A null path leaves the selection unchanged, and the returned
     * promise still completes.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> =
        TreeUtil.promiseMakeVisible(tree, visitor)
            .onSuccess { path ->
                if (path == null) return@onSuccess
                TreeUtil.selectPath(tree, path)
                if (requestFocus) {
                    tree.requestFocus()
                }
            }

    /**
     * Returns only the selected nodes that are AbstractTreeNode instances, as an array.
     */
    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> =
        super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()


    /**
     * Keeps the virtual files of selected ThinClientProjectViewNode instances only. Nodes of other
     * types, and nodes whose file is null, are dropped.
     */
    private fun getSelectedVirtualFiles(): Array<VirtualFile> =
        getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
}
