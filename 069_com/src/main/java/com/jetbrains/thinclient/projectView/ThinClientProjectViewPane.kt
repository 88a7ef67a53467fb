/*
 * Shows a remote project tree inside the IDE's Project tool window, with its nodes, title, icon
 * and popup actions all taken from `binding.model`. `ThinClientTreeModel` holds the node data and
 * is wrapped in an `AsyncTreeModel`, which the Swing tree reads. `createComponent` builds that
 * tree once and attaches speed search, the Escape and Enter shortcuts, drag and drop, and the
 * right-click menu. Selection and navigation go through numeric node IDs: `selectCB` turns a node
 * into an ID, `select` finds the matching path with `ThinClientTreeVisitor`, and navigation goes
 * back through `binding.navigate`. `treeProperty` tells observers which tree is live: it is set
 * once the tree is fully configured and cleared in `dispose`.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.a.f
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
import com.intellij.openapi.diagnostic.Logger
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
import com.intellij.util.getApplication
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
import org.jetbrains.concurrency.Promises

class ThinClientProjectViewPane(
    val binding: ThinClientProjectViewPaneBinding
) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

    /**
     * Holds the node data; `updateFromRoot`, `updatePresentationsFromRoot` and `refresh` all act
     * on this model directly, while the tree only ever sees it through the async wrapper below.
     */
    private val myTreeModel = ThinClientTreeModel(binding)
    /**
     * Passing `this` as the parent disposable ties the async wrapper's lifetime to the pane, so
     * its background work ends when the pane is disposed.
     */
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    /**
     * Created lazily by `createComponent` and reused by later calls, so the pane keeps a single
     * scroll pane for its whole life.
     */
    private var myPanel: JComponent? = null
    val model: ThinClientTreeModel
        get() = myTreeModel

    /**
     * The ID, weight and title all come straight from the model, so they follow whatever the
     * binding was built with.
     */
    override fun getId(): String = binding.model.id

    override fun getWeight(): Int = binding.model.weight

    override fun getTitle(): String = binding.model.name

    /**
     * The model's icon is optional; when it is absent, or when the guard reports tripped, the
     * standard Project tool window icon is used.
     */
    override fun getIcon(): Icon {
        if (ThinClientProjectViewPaneBinding.isGuardTripped()) return AllIcons.Toolwindows.ToolWindowProject
        return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
    }

    /**
     * The pane returns false for every view option below, so none of the usual Project view
     * settings toggles is offered for it.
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
     * A single select-in target is created per pane and handed back by `createSelectInTarget`, so
     * `selectCB` and the platform share one instance.
     */
    val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)
    /**
     * Starts as null, holds the tree once `createComponent` has configured it, and goes back to
     * null in `dispose`, so observers can tell whether a usable tree exists.
     */
    val treeProperty: Property<JTree?> = Property(null)

    /**
     * Builds the tree on the first call only; later calls just refresh the look and feel of the
     * existing components and return the same panel.
     */
    override fun createComponent(): JComponent {
        val guardTripped = ThinClientProjectViewPaneBinding.isGuardTripped()
        if (guardTripped) {
            // On this branch the existing components only get a UI refresh and the stored panel is
            // returned as it is.
            SwingUtilities.updateComponentTreeUI(myTree)
            return myPanel!!
        }

        // The tree must exist before `initTreeHandlers` and `enableDnD` run, because both register
        // shortcuts, drag sources and targets on it.
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
            // The component name is the pane ID followed by a fixed suffix from the string table.
            myTree.name = getId() + decodeString(-776458680 - 29191, -776458680 - 21972, 37563007499791.toInt())

            // The root node is hidden, so its children appear as top-level rows; the root handles
            // let those rows still be expanded and collapsed.
            myTree.isRootVisible = false
            myTree.showsRootHandles = true
            TreeUtil.installActions(myTree)
            ToolTipManager.sharedInstance().registerComponent(myTree)

            // `ThinClientTreeInstaller` receives both the pane and the tree and installs itself on
            // the tree.
            val manager = ThinClientTreeInstaller(this, myTree)
            manager.installOn(myTree)
            initTreeHandlers()
            enableDnD()

            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
            // The property is set only after handlers, drag and drop and speed search are in
            // place, so observers never see a half-configured tree.
            treeProperty.set(myTree)
            myTree.addMouseListener(ThinClientTreeMouseListener())

            // Lets the tree restore a sensible selection when the model changes under the current
            // one.
            myTree.addTreeSelectionListener(RestoreSelectionListener())

            // right click
            PopupHandler.installPopupMenu(
                tree, binding.model.popupActionGroup,
                decodeString(-776458680 - 29186, 776458680 + (-29757).toChar().code, 37563007499791.toInt())
            )
        }

        // The scroll pane is built only once; on later calls it already holds the tree and only
        // needs its UI refreshed.
        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            SwingUtilities.updateComponentTreeUI(myPanel)
        }

        return myPanel!!
    }

    /**
     * The property is cleared before the base class disposes, so observers drop the tree before it
     * is torn down.
     */
    override fun dispose() {
        treeProperty.set(null)
        super.dispose()
    }

    // Escape clears the cut marker, Enter navigates to the selection
    private fun initTreeHandlers() {
        // Escape is enabled only while some node is marked for cut; it clears the marker and then
        // rebuilds the tree from the root so the cut styling disappears.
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


        // Enter prefers navigation by the selected node IDs through the binding; when there are
        // none, it walks the selected paths and navigates each cached presentation node that
        // reports it can navigate.
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                val guardIntact = ThinClientProjectViewPaneBinding.isGuardIntact()
                val navigatables = getNavigatableIDs(e)
                // With the guard intact, this branch runs exactly when at least one navigatable ID
                // is selected, and passes the whole list to the binding in one call.
                if (navigatables.isNotEmpty() == guardIntact) {
                    this@ThinClientProjectViewPane.binding.navigate(navigatables, true)
                    return
                }

                val treePaths = selectionPaths
                if (guardIntact && treePaths == null) return

                // Only paths whose last component is a `CachedTreePresentationNode` are tried; any
                // other node kind is skipped.
                for (path in treePaths!!) {
                    val node = path.lastPathComponent
                    if (!guardIntact) break
                    if (node !is CachedTreePresentationNode) continue

                    val navigatable = ThinClientCachedNodeNavigatable(node, this@ThinClientProjectViewPane.binding)
                    if (!navigatable.canNavigate()) continue
                    navigatable.navigate(true)
                }
            }

            // Mirrors `actionPerformed`: the action is enabled when IDs are selected, or else when
            // at least one selected cached node can navigate, so Enter is disabled when nothing
            // would happen.
            override fun update(e: AnActionEvent) {
                val guardIntact = ThinClientProjectViewPaneBinding.isGuardIntact()
                val navigatables = getNavigatableIDs(e)
                if (navigatables.isNotEmpty() == guardIntact) {
                    e.presentation.isEnabled = true
                    return
                }

                val treePaths = selectionPaths
                if (!guardIntact) return
                var hasNavigatable = false
                // With no selection at all, `hasNavigatable` stays false and the action is
                // disabled.
                if (treePaths != null) {
                    for (path in treePaths) {
                        val node = path.lastPathComponent
                        if (node !is CachedTreePresentationNode) continue

                        val navigatable = ThinClientCachedNodeNavigatable(node, this@ThinClientProjectViewPane.binding)
                        // Stops at the first navigable node, since one is enough to enable the
                        // action.
                        if (navigatable.canNavigate()) {
                            hasNavigatable = true
                            break
                        }
                    }
                }

                e.presentation.setEnabled(hasNavigatable)
            }
        }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    /**
     * Turns each selected path into a navigatable when the path's user object is a cached
     * presentation node; other paths add nothing, so an empty or unrelated selection yields an
     * empty array.
     */
    override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<out Navigatable> {
        val guardTripped = ThinClientProjectViewPaneBinding.isGuardTripped()
        val navigatables = mutableListOf<ThinClientCachedNodeNavigatable>()

        for (path in paths) {
            val userObject = TreeUtil.getUserObject(path.lastPathComponent)
            if (guardTripped) break
            val node = userObject as? CachedTreePresentationNode
            val navigatable = node?.let { ThinClientCachedNodeNavigatable(it, binding) }
            if (navigatable != null) navigatables.add(navigatable)
        }

        return navigatables.toTypedArray()
    }

    /**
     * Publishes context data for actions: the shared copy-paste provider for delete, copy, cut and
     * paste, and the selected nodes and files. The base snapshot is written first, so the keys set
     * here replace any values it put under the same keys.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        val guardIntact = ThinClientProjectViewPaneBinding.isGuardIntact()
        super.uiDataSnapshot(sink)
        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider
        val nodes = getSelectedNodes()
        val files = getSelectedVirtualFiles()
        // `singleOrNull` yields a value only when exactly one node is selected; with zero or two
        // or more nodes, `SELECTED_ITEM` is null while `SELECTED_ITEMS` still carries the full
        // array.
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
        sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
        // With the guard intact, an empty file selection publishes null instead of an empty array,
        // and any non-empty selection publishes the array.
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = if (files.isEmpty() == guardIntact) null else files
        // Open in Right Split is always reported as available, and it navigates through the
        // binding with the extra third flag set to true.
        sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider {
            override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true
            override fun openInRightSplit(e: AnActionEvent): Boolean {
                binding.navigate(getNavigatableIDs(e), true, true)
                return true
            }
        }
        // When `f.t()` is false the method ends here; otherwise the guard flag is set to the
        // opposite of the intact state read at the start of the method.
        if (!f.t()) return
        ThinClientProjectViewPaneBinding.setGuardTripped(!guardIntact)
    }

    /**
     * Drag and drop is turned on only outside a headless environment, when the model allows it and
     * when the registry key read below is enabled.
     */
    protected fun enableDnD() {
        val guardTripped = ThinClientProjectViewPaneBinding.isGuardTripped()
        var enabled = getApplication().isHeadlessEnvironment
        if (!guardTripped) {
            // In a headless environment `enabled` starts true, and this early return leaves drag
            // and drop switched off there.
            if (enabled) return
            if (!binding.model.dndEnabled) return
            // The registry key name comes from the string table; its value alone decides whether
            // drag and drop is installed.
            enabled = Registry.`is`(
                decodeString(
                    -2017560510 - -29333,
                    -2017560510 - -18859, 115811775588501.toInt()
                )
            )
        }
        if (!enabled) return
        // Dragging is enabled on the tree, and then the same tree is registered with `DnDManager`
        // as both a source and a target, so nodes can be dragged within this pane.
        myTree.setDragEnabled(true)

        val target: DnDTarget = ThinClientDnDTarget(this)
        val source: DnDSource = ThinClientDnDSource(this)
        val manager: DnDManager = DnDManager.getInstance()
        manager.registerSource(source, myTree)
        manager.registerTarget(target, myTree)
    }

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

    /**
     * The flag for restoring expanded paths is ignored; every root update goes through the
     * parameterless overload.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
        return updateFromRoot()
    }

    /**
     * Returns `REJECTED` before `createComponent` has built the tree. Otherwise it invalidates the
     * model and returns `DONE` straight away, without waiting for the nodes to reload.
     */
    fun updateFromRoot(): ActionCallback {
        val guardTripped = ThinClientProjectViewPaneBinding.isGuardTripped()
        if (!guardTripped && myTree == null) return ActionCallback.REJECTED
        myTreeModel.invalidate()
        return ActionCallback.DONE
    }

    /**
     * Repaints the labels of every loaded node without changing the tree's structure; it does
     * nothing until the tree exists.
     */
    fun updatePresentationsFromRoot() {
        val guardTripped = ThinClientProjectViewPaneBinding.isGuardTripped()
        if (!guardTripped && myTree == null) return

        // The visit is scheduled through the model's `runOrInvokeLater`, so it runs on whatever
        // thread the model expects.
        myTreeModel.runOrInvokeLater {
            val paths: MutableList<TreePath> = ArrayList()
            // Passing false for loading means only nodes already loaded are visited; the visitor
            // always answers `CONTINUE`, so every such path is collected. For example, an expanded
            // root with three loaded children yields four paths.
            myAsyncTreeModel.accept({ path ->
                paths.add(path)
                // Once the walk finishes, all collected paths are refreshed in one call, with the
                // structure flag false so only their presentation updates.
                TreeVisitor.Action.CONTINUE
            }, false)
                .onSuccess { _ -> myTreeModel.refresh(paths, false) }
        }
    }

    /**
     * Refreshes the single path the visitor stops on; `structure` decides whether the children are
     * reloaded or only the presentation is updated.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            myAsyncTreeModel.accept(visitor, allowLoading)
                .onSuccess { path ->
                    val guardIntact = ThinClientProjectViewPaneBinding.isGuardIntact()
                    // When the visitor finds no path, nothing is refreshed.
                    if (guardIntact && path == null) return@onSuccess
                    myTreeModel.refresh(listOf(path), structure)
                }
        }
    }

    /**
     * The callback from `selectCB` is discarded, so callers of this overload cannot tell whether
     * the selection succeeded.
     */
    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        selectCB(element, file, requestFocus)
    }

    /**
     * Selects by node ID first and, if that fails, falls back to the select-in target using
     * `file`. The returned callback is done when either step succeeds, and rejected when both fail
     * or when there is no file to fall back on.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val guardTripped = ThinClientProjectViewPaneBinding.isGuardTripped()
        val resultCallback = ActionCallback()
        // Elements that are not project view nodes become null on this branch.
        val node = if (guardTripped) element as ThinClientProjectViewNode? else element as? ThinClientProjectViewNode
        val promise: Promise<TreePath> =
            if (node == null && !guardTripped) Promises.cancelledPromise()
            else node!!.id?.let { select(it.toInt(), requestFocus) } ?: Promises.cancelledPromise()
        promise
            .onSuccess { resultCallback.setDone() }
            .onError {
                val guardIntact = ThinClientProjectViewPaneBinding.isGuardIntact()
                // The fallback is tried only when a file was given; without one, the error leads
                // straight to rejection.
                if (guardIntact && file != null) {
                    selectInTarget
                        .selectIn(myProject, file, requestFocus)
                        .onSuccess { resultCallback.setDone() }
                        .onError { resultCallback.setRejected() }
                } else {
                    resultCallback.setRejected()
                }
            }
        return resultCallback
    }

    // utility methods for external usage
    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
        val guardIntact = ThinClientProjectViewPaneBinding.isGuardIntact()
        val visitor: TreeVisitor = ThinClientTreeVisitor(binding.model, id)
        // The debug message joins two fixed parts from the string table with the ID and the focus
        // flag; it is built only when debug logging is enabled.
        val log: Logger? = LOG
        if (guardIntact) {
            if (log!!.isDebugEnabled) {
                log.debug(
                    decodeString(
                        715773270 + 3206,
                        715773270 - 19862, 137250690671490.toInt()
                    ) + id + decodeString(
                        715773270 + 3205, -715773270 - 5875,
                        137250690671490.toInt()
                    ) + requestFocus + "", null
                )
            }
        }
        return select(visitor, requestFocus)
    }

    /**
     * `promiseMakeVisible` expands the tree down to the matching node, and only then is the path
     * selected; the promise resolves with that path for callers to chain on.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
        return TreeUtil.promiseMakeVisible(tree, visitor)
            .onSuccess { path ->
                val guardTripped = ThinClientProjectViewPaneBinding.isGuardTripped()
                if (!guardTripped) {
                    // A null path means no node matched, so neither the selection nor the focus
                    // changes.
                    if (path == null) return@onSuccess
                    TreeUtil.selectPath(tree, path)
                }
                if (requestFocus) tree.requestFocus()
            }
    }

    companion object {
        /**
         * Encoded entries filled by the `init` block below; the 26 slots are indexed by the key
         * that `decodeString` derives from its seeds.
         */
        private val encodedStrings: Array<String?>

        /**
         * Cache parallel to `encodedStrings`; each slot stays null until its entry is first
         * decoded.
         */
        private val decodedStrings: Array<String?>

        // decodes one entry of the string table, caching the result
        private fun decodeString(seed1: Int, seed2: Int, seed3: Int): String {
            // The key keeps the low 16 bits of `seed1 xor seed3 xor 0x424d`, and it must fall
            // within the 26 table slots. `seed2` plays no part in the key; it only shapes the
            // decode keys below.
            val key = (seed1 xor seed3 xor 0x424d) and 0xffff
        
            // Each entry is decoded at most once, and later calls return the cached, interned
            // string.
            decodedStrings[key]?.let { return it }
        
            val chars = encodedStrings[key]!!.toCharArray()
            // The low byte of the first encoded character picks a per-string offset from this
            // fixed table; with the mask applied, only the value 255 reaches the `else` branch.
            val kb = when (chars[0].code and 0xff) {
                0 -> 117
                
                1 -> 16
                
                2 -> 124
                
                3 -> 42
                
                4 -> 154
                
                5 -> 80
                
                6 -> 116
                
                7 -> 111
                
                8 -> 113
                
                9 -> 143
                
                10 -> 203
                
                11 -> 1
                
                12 -> 186
                
                13 -> 214
                
                14 -> 226
                
                15 -> 2
                
                16 -> 119
                
                17 -> 215
                
                18 -> 162
                
                19 -> 246
                
                20 -> 216
                
                21 -> 141
                
                22 -> 210
                
                23 -> 62
                
                24 -> 108
                
                25 -> 254
                
                26 -> 81
                
                27 -> 53
                
                28 -> 109
                
                29 -> 39
                
                30 -> 175
                
                31 -> 188
                
                32 -> 83
                
                33 -> 157
                
                34 -> 153
                
                35 -> 20
                
                36 -> 130
                
                37 -> 231
                
                38 -> 7
                
                39 -> 49
                
                40 -> 9
                
                41 -> 211
                
                42 -> 6
                
                43 -> 166
                
                44 -> 200
                
                45 -> 149
                
                46 -> 221
                
                47 -> 103
                
                48 -> 202
                
                49 -> 11
                
                50 -> 147
                
                51 -> 251
                
                52 -> 222
                
                53 -> 85
                
                54 -> 57
                
                55 -> 161
                
                56 -> 242
                
                57 -> 145
                
                58 -> 97
                
                59 -> 187
                
                60 -> 229
                
                61 -> 51
                
                62 -> 245
                
                63 -> 132
                
                64 -> 121
                
                65 -> 100
                
                66 -> 26
                
                67 -> 98
                
                68 -> 174
                
                69 -> 197
                
                70 -> 33
                
                71 -> 52
                
                72 -> 72
                
                73 -> 223
                
                74 -> 171
                
                75 -> 63
                
                76 -> 201
                
                77 -> 238
                
                78 -> 212
                
                79 -> 14
                
                80 -> 89
                
                81 -> 118
                
                82 -> 182
                
                83 -> 133
                
                84 -> 35
                
                85 -> 219
                
                86 -> 178
                
                87 -> 150
                
                88 -> 135
                
                89 -> 21
                
                90 -> 36
                
                91 -> 37
                
                92 -> 74
                
                93 -> 120
                
                94 -> 78
                
                95 -> 0
                
                96 -> 12
                
                97 -> 84
                
                98 -> 140
                
                99 -> 168
                
                100 -> 243
                
                101 -> 102
                
                102 -> 44
                
                103 -> 228
                
                104 -> 10
                
                105 -> 40
                
                106 -> 123
                
                107 -> 195
                
                108 -> 240
                
                109 -> 146
                
                110 -> 90
                
                111 -> 247
                
                112 -> 206
                
                113 -> 227
                
                114 -> 234
                
                115 -> 32
                
                116 -> 209
                
                117 -> 77
                
                118 -> 66
                
                119 -> 217
                
                120 -> 15
                
                121 -> 122
                
                122 -> 73
                
                123 -> 110
                
                124 -> 126
                
                125 -> 160
                
                126 -> 82
                
                127 -> 87
                
                128 -> 24
                
                129 -> 99
                
                130 -> 95
                
                131 -> 164
                
                132 -> 232
                
                133 -> 4
                
                134 -> 65
                
                135 -> 30
                
                136 -> 241
                
                137 -> 218
                
                138 -> 233
                
                139 -> 191
                
                140 -> 244
                
                141 -> 56
                
                142 -> 23
                
                143 -> 112
                
                144 -> 19
                
                145 -> 224
                
                146 -> 76
                
                147 -> 158
                
                148 -> 137
                
                149 -> 255
                
                150 -> 114
                
                151 -> 184
                
                152 -> 204
                
                153 -> 167
                
                154 -> 236
                
                155 -> 104
                
                156 -> 68
                
                157 -> 199
                
                158 -> 163
                
                159 -> 60
                
                160 -> 128
                
                161 -> 142
                
                162 -> 34
                
                163 -> 64
                
                164 -> 198
                
                165 -> 138
                
                166 -> 67
                
                167 -> 55
                
                168 -> 61
                
                169 -> 136
                
                170 -> 230
                
                171 -> 208
                
                172 -> 17
                
                173 -> 248
                
                174 -> 249
                
                175 -> 107
                
                176 -> 125
                
                177 -> 22
                
                178 -> 170
                
                179 -> 144
                
                180 -> 179
                
                181 -> 115
                
                182 -> 54
                
                183 -> 48
                
                184 -> 177
                
                185 -> 253
                
                186 -> 25
                
                187 -> 93
                
                188 -> 18
                
                189 -> 165
                
                190 -> 180
                
                191 -> 27
                
                192 -> 50
                
                193 -> 237
                
                194 -> 134
                
                195 -> 250
                
                196 -> 41
                
                197 -> 46
                
                198 -> 92
                
                199 -> 196
                
                200 -> 148
                
                201 -> 13
                
                202 -> 252
                
                203 -> 176
                
                204 -> 105
                
                205 -> 129
                
                206 -> 235
                
                207 -> 43
                
                208 -> 151
                
                209 -> 71
                
                210 -> 45
                
                211 -> 31
                
                212 -> 239
                
                213 -> 8
                
                214 -> 205
                
                215 -> 194
                
                216 -> 152
                
                217 -> 185
                
                218 -> 101
                
                219 -> 181
                
                220 -> 131
                
                221 -> 139
                
                222 -> 94
                
                223 -> 86
                
                224 -> 193
                
                225 -> 88
                
                226 -> 207
                
                227 -> 213
                
                228 -> 75
                
                229 -> 5
                
                230 -> 189
                
                231 -> 159
                
                232 -> 79
                
                233 -> 106
                
                234 -> 225
                
                235 -> 173
                
                236 -> 47
                
                237 -> 155
                
                238 -> 29
                
                239 -> 156
                
                240 -> 38
                
                241 -> 96
                
                242 -> 3
                
                243 -> 69
                
                244 -> 28
                
                245 -> 172
                
                246 -> 183
                
                247 -> 169
                
                248 -> 127
                
                249 -> 220
                
                250 -> 190
                
                251 -> 59
                
                252 -> 91
                
                253 -> 58
                
                254 -> 192
                
                else -> 70
            }
            // Two 8-bit keys come from the low and high bytes of `seed2 xor seed3`, each reduced
            // by the offset with wraparound. For example, a low byte of 10 and an offset of 20
            // give -10, which becomes 246.
            val keyb = seed2 xor seed3

            var xorKey = (keyb and 0xff) - kb
            if (xorKey < 0) xorKey += 256

            var xorKey2 = ((keyb and 0xffff) ushr 8) - kb
            if (xorKey2 < 0) xorKey2 += 256
        
            // Even positions use the first key and odd positions the second. After each character
            // is decoded, its key is rotated left by five bits within eight bits and mixed with
            // that decoded character, so each character depends on the ones before it at the same
            // parity.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor xorKey).toChar()
                    xorKey = (xorKey shl 5 or (xorKey ushr 3) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor xorKey2).toChar()
                    xorKey2 = (xorKey2 shl 5 or (xorKey2 ushr 3) xor chars[i].code) and 0xff
                }
            }
        
            // The result is interned and stored in the cache before it is returned.
            return String(chars).intern().also { decodedStrings[key] = it }
        }

        // fills the encoded string table from two length-prefixed blocks
        init {
            val strings = arrayOfNulls<String>(26)
            var count = 0
            var data = ""
            var dataLength = data.length
            var segmentLength = 7
            var offset = -1
            var salt = 65
            var lastBlock = false
            while (true) {
                // The offset starts at -1 and is advanced before each read, so the first segment
                // starts at 0 and each later read skips the length character that sits just before
                // its segment.
                offset++
                val chars = data.substring(offset, offset + segmentLength).toCharArray()
                var index = 0
                do {
                    val mask = when (index % 7) {
                        0 -> 13
                        1 -> 44
                        2 -> 46
                        3 -> 23
                        4 -> 65
                        5 -> 17
                        else -> 27
                    }
                    chars[index] = (chars[index].code xor (salt xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                offset += segmentLength
                // While data remains, the character at the current offset gives the next segment's
                // length, and the loop goes on within the same block.
                if (offset < dataLength) {
                    segmentLength = data[offset].code
                    continue
                }
                // After the second block the loop ends; after the first, the state is reset for
                // the second block.
                if (lastBlock) break
                data = ""
                dataLength = data.length
                segmentLength = 4
                offset = -1
                salt = 85
                lastBlock = true
            }
            // The cache gets the same 26 slots, so any key valid for the encoded table is also
            // valid for the cache.
            encodedStrings = strings
            decodedStrings = arrayOfNulls(26)
        }
    }

    /**
     * Collects every selected node that is an `AbstractTreeNode`, through the base class's typed
     * lookup.
     */
    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
        val selectedElements = super.getSelectedNodes(AbstractTreeNode::class.java)
        return selectedElements.toTypedArray<AbstractTreeNode<*>>()
    }

    /**
     * Keeps only the selected `ThinClientProjectViewNode`s that carry a virtual file, so other
     * node kinds and nodes without a file are dropped. The result is empty when the guard is not
     * intact.
     */
    private fun getSelectedVirtualFiles(): Array<VirtualFile> {
        val nodes = getSelectedNodes()
        val guardIntact = ThinClientProjectViewPaneBinding.isGuardIntact()
        if (!guardIntact) return emptyArray()
        return nodes
            .mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
    }
}
