/*
 * Shows a thin client project view as one pane of the IDE project view, taking its id, weight,
 * title, icon, popup actions and drag-and-drop switch from the binding's model. The first
 * createComponent call builds a tree over an AsyncTreeModel that wraps ThinClientTreeModel,
 * installs key handlers, drag and drop, speed search and a popup menu, and publishes the tree
 * through treeProperty until dispose clears it. The refresh and select methods walk paths through
 * the async model with TreeVisitors and then call back into ThinClientTreeModel or TreeUtil.
 * updateFromRoot and updatePresentationsFromRoot do nothing until createComponent has built the
 * tree. A companion object keeps strings encoded, decodes each one on its first request and caches
 * the result.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.FileSelectInContext
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
import com.intellij.ide.dnd.aware.DnDAwareTree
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
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise

/**
 * The binding stays public because the select-in target, the drag-and-drop helpers and the tree
 * model are all built from this pane or from the binding.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) :
    AbstractProjectViewPane(binding.project) {
    /**
     * Plain model that holds the nodes; refresh and invalidate calls go to it directly, while
     * visits and path lookups go through myAsyncTreeModel.
     */
    private val myTreeModel = ThinClientTreeModel(binding)
    /**
     * Passing this as the parent ties the async model's lifetime to the pane's disposal.
     */
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    /**
     * Filled by the first createComponent call and reused on every later call.
     */
    private var myPanel: JComponent? = null

    /**
     * Public alias of the same model instance, not a copy.
     */
    val model: ThinClientTreeModel = myTreeModel

    /**
     * The one instance returned by createSelectInTarget, and also the one select(element, file)
     * uses to reveal files.
     */
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)
    /**
     * Holds the tree once createComponent has fully set it up, and null before that and after
     * dispose, so observers can attach and detach.
     */
    val treeProperty = Property<JTree?>(null)

    // <editor-fold desc="Abstract implementation">
    override fun getId(): String = binding.model.id
    override fun getWeight(): Int = binding.model.weight
    override fun getTitle(): String = binding.model.name
    /**
     * Falls back to the Project tool window icon when the model has no icon.
     */
    override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

    /**
     * The restoreExpandedPaths flag is ignored, because the no-argument version always saves and
     * restores expansion.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
        return updateFromRoot()
    }

    /**
     * The pane offers none of the standard project view options, so all these toggles report
     * false.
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
     * The tree is built only on the first call; on later calls the existing panel is reused and
     * only its look and feel is refreshed.
     */
    override fun createComponent(): JComponent {
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel) as DnDAwareTree
            // The component name is the pane id followed by a suffix that decodeString returns.
            myTree.name = id + decodeString(1118158170 + 7915, 1118158170 + 15000, 8739140272129L.toInt())
            // The root is hidden and root handles are shown, so top-level nodes appear as the
            // first expandable level.
            myTree.isRootVisible = false
            myTree.showsRootHandles = true
            TreeUtil.installActions(myTree)
            // The tree must be registered with ToolTipManager, otherwise node tooltips are not
            // shown.
            ToolTipManager.sharedInstance().registerComponent(myTree)

            CreateComponentInstaller(myTree).installOn(myTree)

            // initTreeHandlers and enableDnD both read the tree, so they must run after myTree is
            // assigned.
            initTreeHandlers()
            enableDnD()
            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree);

            // Published only after handlers and drag and drop are installed, so observers of
            // treeProperty receive a fully set up tree.
            treeProperty.set(myTree)
            myTree.addMouseListener(CreateComponentMouseListener())

            // Builds the context menu from the binding's action group; the returned object is not
            // kept.
            ThinClientProjectViewPopupMenu(myTree, binding.model.popupActionGroup)
        }
        val panel = myPanel
        if (panel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            // A repeat call reuses the panel and refreshes the UI of its whole component tree.
            SwingUtilities.updateComponentTreeUI(panel)
        }
        return myPanel!!
    }

    /**
     * treeProperty is cleared before the base class disposes, so observers release the tree first.
     */
    override fun dispose() {
        treeProperty.set(null)
        super.dispose()
    }

    /**
     * Binds Escape and Enter to the tree component only, so these shortcuts act only while the
     * tree has focus.
     */
    private fun initTreeHandlers() {
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                // update reads the shared cut marker, and its update thread is declared as the
                // EDT.
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                // Escape drops every pending cut mark and rebuilds from the root, so nodes shown
                // as cut go back to normal.
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                // Escape is enabled only while at least one cut mark exists; otherwise the key
                // falls through to other handlers.
                e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

        EnterHandlerAction().registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    /**
     * A single ThinClientCopyPasteProvider object serves delete, copy, cut and paste, and the
     * current selection is added for actions.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)
        // Each property getter recomputes from the tree selection, so it is read once into a
        // local.
        val selectedNodes = selectedNodes
        val selectedVirtualFiles = selectedVirtualFiles
        // singleOrNull gives null for zero or several nodes, so SELECTED_ITEM is set only when
        // exactly one node is selected.
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
        sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
        // An empty array becomes null: with no selected files the key is unset, and with two
        // selected files VIRTUAL_FILE is null while this array holds both.
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVirtualFiles.takeIf { it.isNotEmpty() }
    }

    /**
     * All three guards must pass: not headless, the model allows drag and drop, and the registry
     * flag named by decodeString is on.
     */
    protected fun enableDnD() {
        if (application.isHeadlessEnvironment) return
        if (!binding.model.dndEnabled) return
        if (!Registry.`is`(decodeString(394651770 + 23316, 394651770 + 10089, 41493284364231L.toInt()))) return

        val target: DnDTarget = ThinClientDnDTarget(this)
        val source: DnDSource = ThinClientDnDSource(this)
        val dndManager = DnDManager.getInstance()
        // Source and target are both registered on myTree, so drags start and end within this
        // tree.
        dndManager.registerSource(source, myTree)
        dndManager.registerTarget(target, myTree)
    }
    // </editor-fold>

    // <editor-fold desc="Tree modifications">
    fun updateFromRoot(): ActionCallback {
        // Returns REJECTED before createComponent has built the tree; otherwise it returns DONE
        // right after the three steps below.
        if (myTree == null) return ActionCallback.REJECTED

        saveExpandedPaths()

        // Invalidation sits between saving and restoring expanded paths so the user's expansion
        // survives the rebuild.
        myTreeModel.invalidate()

        restoreExpandedPaths()

        return ActionCallback.DONE
    }

    /**
     * Repaints labels without changing structure: it collects every path the async model has
     * already loaded, since allowLoading is false, and refreshes them all with structure false;
     * with three loaded nodes, three paths are refreshed and unloaded children are skipped.
     */
    fun updatePresentationsFromRoot() {
        if (myTree == null) return
        myTreeModel.runOrInvokeLater {
            val pathsOfRoot = mutableListOf<TreePath>()

            myAsyncTreeModel.accept(
                TreeVisitor { path ->
                    pathsOfRoot.add(path)
                    // CONTINUE makes the visitor go into every loaded child, not stop at the first
                    // match.
                    TreeVisitor.Action.CONTINUE
                },
                false
            ).onSuccess {
                // The refresh runs only after the visit completes, so the list is complete by
                // then.
                myTreeModel.refresh(pathsOfRoot, false)
            }
        }
    }

    /**
     * Refreshes only the single path the visitor finds; when the visit finds nothing the path is
     * null and nothing happens, and structure chooses between a structural and a presentation-only
     * refresh.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            val promise = myAsyncTreeModel.accept(visitor, allowLoading)
            promise.onSuccess { path ->
                if (path != null) myTreeModel.refresh(listOf(path), structure)
            }
        }
    }

    /**
     * Both branches can run: a ThinClientProjectViewNode with an id is selected by id, and a file
     * is also revealed through selectInTarget; other elements and nodes without an id are skipped.
     */
    fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        val node = element as? ThinClientProjectViewNode
        if (node != null) {
            val id = node.id
            if (id != null) select(id, requestFocus)
        }

        if (file != null) {
            selectInTarget.selectIn(FileSelectInContext(myProject, file), requestFocus)
        }

    }

    /**
     * ThinClientTreeVisitor looks for the node with this id in the binding's model; the returned
     * promise carries the found path.
     */
    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
        return select(ThinClientTreeVisitor(binding.model, id), requestFocus)
    }

    /**
     * promiseMakeVisible expands down to the visited path; on success that path is selected and
     * focus is requested only when asked, while a null path leaves the selection as it was.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
        val promise = TreeUtil.promiseMakeVisible(tree, visitor)
        return promise.onSuccess { path ->
            if (path != null) {
                TreeUtil.selectPath(tree, path)
                if (requestFocus) tree.requestFocus()
            }
        }
    }
    // </editor-fold>

    private val selectedNodes: Array<AbstractTreeNode<*>>
        get() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

    /**
     * Nodes that are not ThinClientProjectViewNode, or that have no virtual file, are dropped, so
     * this array can be shorter than selectedNodes.
     */
    private val selectedVirtualFiles: Array<VirtualFile>
        get() = selectedNodes
            .mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }
            .toTypedArray()

    // Strings are kept encoded and decoded on first use.
    private companion object {
        // Both arrays share one index per string: encodedStrings is filled in init, and
        // decodedStrings is filled lazily by decodeString.
        private val encodedStrings = arrayOfNulls<String>(22)
        private val decodedStrings = arrayOfNulls<String>(22)

        // Each block is cut into chunks: the first chunk's length is given, and every later chunk
        // is preceded by one character whose code is that chunk's length. Each unmasked chunk goes
        // into the next slot of encodedStrings in order.
        init {
            var count = 0
            // two packed blocks, each with its own key and length of its first chunk
            for ((packed, key, firstLength) in listOf(Triple("", 62, 7), Triple("", 33, 21))) {
                var position = 0
                var length = firstLength
                while (true) {
                    val chars = packed.substring(position, position + length).toCharArray()
                    for (index in chars.indices) {
                        // The mask cycles through seven values by position within the chunk, so
                        // index 8 uses 8 % 7 = 1 and mask 67, which is then combined with the
                        // block's key.
                        val mask = when (index % 7) {
                            0 -> 49
                            1 -> 67
                            2 -> 6
                            3 -> 112
                            4 -> 46
                            5 -> 20
                            else -> 60
                        }
                        chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    }
                    // count runs across both blocks, so together they may hold at most 22 chunks.
                    encodedStrings[count++] = String(chars).intern()
                    position += length
                    // A block ends when the position reaches its length; otherwise the character
                    // at position gives the next chunk's length and is skipped.
                    if (position >= packed.length) break
                    length = packed[position].code
                    position++
                }
            }
        }

        // The slot index comes from first, seed and a fixed constant, keeping the low 16 bits; the
        // second argument is mixed with the same seed into two per-string keys.
        private fun decodeString(first: Int, second: Int, seed: Int): String {
            val index = (first xor seed xor 0xffffdc47.toInt()) and 0xffff
            // A decoded string is returned from the cache, so the work below runs once per index.
            decodedStrings[index]?.let { return it }
            // Decoding works on a copy of the characters, so the encoded entry itself is never
            // changed.
            val chars = encodedStrings[index]!!.toCharArray()
            // The low byte of the first encoded character picks a shift from this table; values
            // not listed give 255.
            val shift = when (chars[0].code and 0xff) {
                0 -> 120
                1 -> 70
                2 -> 17
                3 -> 113
                4 -> 165
                5 -> 130
                6 -> 19
                7 -> 170
                8 -> 31
                9 -> 69
                10 -> 119
                11 -> 80
                12 -> 134
                13 -> 64
                14 -> 169
                15 -> 94
                16 -> 81
                17 -> 193
                18 -> 151
                19 -> 136
                20 -> 107
                21 -> 244
                22 -> 115
                23 -> 222
                24 -> 232
                25 -> 88
                26 -> 186
                27 -> 67
                28 -> 123
                29 -> 143
                30 -> 72
                31 -> 187
                32 -> 199
                33 -> 159
                34 -> 66
                35 -> 12
                36 -> 90
                37 -> 0
                38 -> 77
                39 -> 76
                40 -> 177
                41 -> 227
                42 -> 51
                43 -> 11
                44 -> 36
                45 -> 178
                46 -> 32
                47 -> 43
                48 -> 168
                49 -> 60
                50 -> 160
                51 -> 135
                52 -> 68
                53 -> 243
                54 -> 205
                55 -> 163
                56 -> 29
                57 -> 79
                58 -> 142
                59 -> 105
                60 -> 229
                61 -> 235
                62 -> 48
                63 -> 253
                64 -> 74
                65 -> 226
                66 -> 62
                67 -> 121
                68 -> 102
                69 -> 33
                70 -> 225
                71 -> 149
                72 -> 239
                73 -> 250
                74 -> 42
                75 -> 182
                76 -> 86
                77 -> 184
                78 -> 118
                79 -> 108
                80 -> 35
                81 -> 248
                82 -> 53
                83 -> 144
                84 -> 140
                85 -> 145
                86 -> 4
                87 -> 240
                88 -> 217
                89 -> 223
                90 -> 89
                91 -> 167
                92 -> 220
                93 -> 55
                94 -> 131
                95 -> 57
                96 -> 40
                97 -> 2
                98 -> 109
                99 -> 28
                100 -> 61
                101 -> 65
                102 -> 174
                103 -> 247
                104 -> 196
                105 -> 56
                106 -> 146
                107 -> 188
                108 -> 103
                109 -> 245
                110 -> 208
                111 -> 129
                112 -> 172
                113 -> 207
                114 -> 211
                115 -> 92
                116 -> 234
                117 -> 231
                118 -> 153
                119 -> 190
                120 -> 49
                121 -> 192
                122 -> 96
                123 -> 54
                124 -> 59
                125 -> 63
                126 -> 34
                127 -> 141
                128 -> 3
                129 -> 124
                130 -> 52
                131 -> 133
                132 -> 206
                133 -> 39
                134 -> 241
                135 -> 249
                136 -> 38
                137 -> 238
                138 -> 18
                139 -> 148
                140 -> 20
                141 -> 45
                142 -> 201
                143 -> 158
                144 -> 83
                145 -> 215
                146 -> 200
                147 -> 218
                148 -> 166
                149 -> 117
                150 -> 37
                151 -> 106
                152 -> 173
                153 -> 14
                154 -> 21
                155 -> 30
                156 -> 128
                157 -> 95
                158 -> 251
                159 -> 254
                160 -> 171
                161 -> 164
                162 -> 127
                163 -> 161
                164 -> 198
                165 -> 179
                166 -> 58
                167 -> 181
                168 -> 8
                169 -> 236
                170 -> 99
                171 -> 84
                172 -> 252
                173 -> 23
                174 -> 73
                175 -> 216
                176 -> 126
                177 -> 112
                178 -> 137
                179 -> 228
                180 -> 213
                181 -> 110
                182 -> 25
                183 -> 157
                184 -> 101
                185 -> 155
                186 -> 195
                187 -> 10
                188 -> 93
                189 -> 41
                190 -> 150
                191 -> 46
                192 -> 111
                193 -> 162
                194 -> 100
                195 -> 98
                196 -> 209
                197 -> 24
                198 -> 219
                199 -> 125
                200 -> 47
                201 -> 104
                202 -> 138
                203 -> 44
                204 -> 97
                205 -> 246
                206 -> 191
                207 -> 152
                208 -> 1
                209 -> 202
                210 -> 6
                211 -> 185
                212 -> 82
                213 -> 180
                214 -> 147
                215 -> 50
                216 -> 210
                217 -> 194
                218 -> 224
                219 -> 242
                220 -> 15
                221 -> 75
                222 -> 237
                223 -> 116
                224 -> 5
                225 -> 204
                226 -> 114
                227 -> 197
                228 -> 214
                229 -> 230
                230 -> 122
                231 -> 27
                232 -> 7
                233 -> 176
                234 -> 91
                235 -> 22
                236 -> 156
                237 -> 71
                238 -> 9
                239 -> 78
                240 -> 233
                241 -> 175
                242 -> 13
                243 -> 203
                244 -> 26
                245 -> 212
                246 -> 183
                247 -> 189
                248 -> 221
                249 -> 132
                250 -> 87
                251 -> 139
                252 -> 154
                253 -> 16
                254 -> 85
                else -> 255
            }
            val mixed = second xor seed
            // The even key is the low byte of mixed minus the shift, and the odd key is the next
            // byte minus the same shift.
            var evenKey = (mixed and 0xff) - shift
            // Negative results wrap into 0..255; for example, a low byte of 10 with shift 20 gives
            // -10, which becomes 246.
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    // Even and odd positions use separate keys, and each key then rotates right by
                    // 3 within 8 bits and is mixed with the character just decoded; key 1 rotates
                    // to 32 before that mixing.
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // The interned result is cached in decodedStrings, so later calls with the same index
            // return the same instance.
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
