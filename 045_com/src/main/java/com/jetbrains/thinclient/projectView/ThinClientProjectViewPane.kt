/*
 * Presents a server-driven project tree as a project view pane. A synchronous ThinClientTreeModel
 * built from the binding is wrapped in an AsyncTreeModel, which feeds a ThinClientProjectViewTree
 * that createComponent creates lazily. The pane offers none of the standard view options, installs
 * keyboard, mouse, popup, speed search and optional drag-and-drop handling on the tree, and
 * publishes the tree through treeProperty until dispose clears it. Refresh and selection requests
 * use visitors on the async model to find tree paths, then push the results back into
 * ThinClientTreeModel. Copy, cut, paste, delete and selected-file data comes from the current
 * selection.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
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
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) :
    AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
    /**
     * Id, weight, title and icon all come from binding.model; when the model carries no icon, the
     * generic project tool window icon is used.
     */
    override fun getId(): String = binding.model.id
    override fun getWeight(): Int = binding.model.weight

    override fun getTitle(): String = binding.model.name

    override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
    /**
     * Every supports... override returns false, so none of these ordering, sorting, compaction or
     * visibility options apply to this pane.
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

    private val myTreeModel = ThinClientTreeModel(binding)
    /**
     * The pane is passed as the parent disposable, so the async wrapper is disposed along with the
     * pane.
     */
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    /**
     * Created on the first createComponent call and reused after that, so repeated calls return
     * the same scroll pane.
     */
    private var myPanel: JComponent? = null
    /**
     * Exposes the synchronous model, not the async wrapper the tree is bound to.
     */
    val model get() = myTreeModel
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)

    /**
     * Holds the tree after createComponent builds it and null before that and after dispose, so
     * subscribers can attach to and detach from the live tree.
     */
    val treeProperty = Property<JTree?>(null)

    /**
     * The tree and its handlers are built only once, while myTree is null; later calls skip that
     * block and only refresh the look and feel of the existing scroll pane.
     */
    override fun createComponent(): JComponent {
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
            // The tree name is the pane id followed by a constant suffix taken from the string
            // table.
            myTree.setName(id + decodeString(-532668480 - 3857, -532668480 - 6061, 52672946267027L.toInt()))
            myTree.setRootVisible(false)
            myTree.showsRootHandles = true
            TreeUtil.installActions(myTree)
            ToolTipManager.sharedInstance().registerComponent(myTree)
            object : EditSourceOnDoubleClickHandler.TreeMouseListener(myTree) {}.installOn(myTree)
            initTreeHandlers()
            // Runs after myTree is assigned, because the drag-and-drop source and target are
            // registered on this tree instance.
            enableDnD()
            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
            treeProperty.set(myTree)
            // Handles presses of any button other than button 1 (the left button). Example: a
            // right-click on an unselected row selects that row, so the popup acts on it; with
            // Ctrl, Meta or Shift held, the existing selection is kept. Either way the tree takes
            // focus.
            myTree.addMouseListener(object : MouseAdapter() {
                override fun mousePressed(e: MouseEvent?) {
                    if (e != null && e.button != 1) {
                        val tree = e.component as? JTree ?: return
                        val emptySelection = e.isControlDown || e.isMetaDown || e.isShiftDown
                        if (!emptySelection) {
                            val path = tree.getPathForLocation(e.x, e.y)
                            if (path != null) tree.selectionPath = path
                        }
                        tree.requestFocus()
                    }
                }
            })
            myTree.addTreeSelectionListener(RestoreSelectionListener())
            // Popup actions come from the binding's action group, and the place string is read
            // from the string table.
            PopupHandler.installPopupMenu(
                getTree(), binding.model.popupActionGroup,
                decodeString(-532668480 - 3864, -532668480 - 5007, 52672946267027L.toInt())
            )
        }
        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            // On repeated calls the existing panel is re-themed instead of being recreated.
            SwingUtilities.updateComponentTreeUI(myPanel)
        }
        return myPanel!!
    }

    override fun dispose() {
        // Cleared before the base disposal so subscribers drop their reference to the tree first.
        treeProperty.set(null)
        super.dispose()
    }

    private fun initTreeHandlers() {
        // This Escape action is enabled only while cutMarker holds entries. It clears those
        // entries and invalidates the model from the root, so the tree reloads.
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
        }.registerCustomShortcutSet(
            CommonShortcuts.ESCAPE,
            getTree()
        )

        // Enter navigates to every navigatable in the current data context, with focus requested
        // on the target.
        val enterHandler = object : DumbAwareAction() {
            override fun actionPerformed(e: AnActionEvent) {
                val navigatables = e.getData(CommonDataKeys.NAVIGATABLE_ARRAY) ?: return
                OpenSourceUtil.navigate(true, *navigatables)
            }
        }
        enterHandler.registerCustomShortcutSet(CommonShortcuts.ENTER, getTree())
    }

    /**
     * Single-value keys get a value only when exactly one item applies. Example: with two file
     * nodes selected, VIRTUAL_FILE is null and VIRTUAL_FILE_ARRAY holds both files; with none
     * selected, the array key is null instead of an empty array.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider
        val selectedNodes = getSelectedNodes()
        val selectedVirtualFiles = getSelectedVirtualFiles()
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
        sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVirtualFiles.takeIf { it.isNotEmpty() }
    }


    /**
     * There are three gates in order: a headless environment, the model's dndEnabled flag, and a
     * registry flag. Source and target are registered only when all three allow it.
     */
    override fun enableDnD() {
        if (application.isHeadlessEnvironment) {
            // If we are in headless environment, we can't use DnD
            return
        }

        if (!binding.model.dndEnabled) return

        if (Registry.`is`(decodeString(-1529324760 - 648, 1529324760 - 6052, 5513208671121L.toInt()))) {
            val target: DnDTarget = ThinClientDnDTarget(this)
            val source: DnDSource = ThinClientDnDSource(this)
            val mgr = DnDManager.getInstance()
            mgr.registerSource(source, myTree)
            mgr.registerTarget(target, myTree)
        }
    }


    /**
     * Returns the same instance created when the pane was constructed, on every call.
     */
    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

    /**
     * The restoreExpandedPaths argument is ignored; expanded paths are always saved and restored.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

    /**
     * Returns REJECTED before the tree exists. Otherwise it saves the expanded paths, invalidates
     * the model, restores the saved paths, and returns DONE right after these calls.
     */
    fun updateFromRoot(): ActionCallback {
        if (myTree == null) {
            return ActionCallback.REJECTED
        }
        saveExpandedPaths()
        myTreeModel.invalidate()
        restoreExpandedPaths()
        return ActionCallback.DONE
    }

    /**
     * Refreshes only node presentations, not structure, for every path already loaded in the tree.
     */
    fun updatePresentationsFromRoot() {
        if (myTree == null) {
            return
        }
        myTreeModel.runOrInvokeLater {
            val paths = mutableListOf<TreePath>()
            // Loading is disallowed and the visitor returns CONTINUE for each path, so the walk
            // covers only rows that are already loaded and does not fetch unloaded children.
            myAsyncTreeModel.accept({
                paths.add(it)
                TreeVisitor.Action.CONTINUE
            }, false).onSuccess {
                myTreeModel.refresh(paths, false)
            }
        }
    }

    /**
     * Uses the visitor to find one path and refreshes only that path, passing on the structure
     * flag. A null result means nothing matched, and nothing is refreshed.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            myAsyncTreeModel.accept(visitor, allowLoading).onSuccess {
                if (it == null) return@onSuccess
                myTreeModel.refresh(listOf(it), structure)
            }
        }
    }

    /**
     * Discards the callback from selectCB.
     */
    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        selectCB(element, file, requestFocus)
    }

    /**
     * First tries selection by node id. When the element is not a ThinClientProjectViewNode or has
     * no id, a cancelled promise is used so that the error branch decides the outcome. On error, a
     * non-null file is selected through the select-in target, whose result settles the callback;
     * with no file, the callback is rejected.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val callback = ActionCallback()
        val p = if (element is ThinClientProjectViewNode && element.id != null) {
            select(element.id!!, requestFocus)
        } else {
            Promises.cancelledPromise()
        }

        p.onSuccess {
            callback.setDone()
        }.onError {
            if (file == null) {
                callback.setRejected()
            } else {
                selectInTarget.selectIn(myProject, file, requestFocus)
                    .onSuccess {
                        callback.setDone()
                    }.onError {
                        callback.setRejected()
                    }
            }
        }

        return callback
    }

    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
        // Wraps the node id in a visitor over the binding model, so the path is found through the
        // async model.
        return select(ThinClientTreeVisitor(this.binding.model, id), requestFocus)
    }

    /**
     * Expands and loads the ancestors until the visited path is visible, then selects it and
     * optionally focuses the tree. The returned promise resolves with that path, so callers can
     * chain on it.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
        return TreeUtil.promiseMakeVisible(getTree(), visitor).onSuccess {
            if (it == null) {
                return@onSuccess
            }
            TreeUtil.selectPath(tree, it)
            if (!requestFocus) {
                return@onSuccess
            }
            tree.requestFocus()
        }
    }

    /**
     * Keeps only selected user objects that are AbstractTreeNode instances.
     */
    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
        return super.getSelectedNodes(
            AbstractTreeNode::class.java
        ).toTypedArray()
    }

    /**
     * Nodes that are not ThinClientProjectViewNode instances, or that have no virtual file, are
     * skipped; the remaining files keep selection order.
     */
    private fun getSelectedVirtualFiles(): Array<VirtualFile> {
        return getSelectedNodes().mapNotNull {
            (it as? ThinClientProjectViewNode)?.virtualFile
        }.toTypedArray()
    }

    private companion object {
        /**
         * Per-position keys for the first XOR layer, cycled every seven characters.
         */
        private val CHUNK_KEYS = intArrayOf(89, 25, 67, 55, 31, 102, 126)

        /**
         * Indexed by the low byte of an entry's first encoded character; the value found is
         * subtracted from both decode keys.
         */
        private val LEAD_CHAR_OFFSETS = intArrayOf(
            245, 190, 178, 235, 168, 161, 118, 229, 224, 169, 74, 212, 215, 209, 152, 40,
            26, 107, 208, 236, 163, 100, 75, 88, 7, 211, 92, 37, 128, 66, 21, 19,
            127, 20, 123, 114, 223, 165, 47, 13, 28, 139, 12, 121, 250, 3, 36, 231,
            241, 145, 174, 112, 194, 108, 94, 149, 202, 67, 69, 199, 68, 230, 213, 1,
            33, 22, 239, 98, 204, 195, 63, 172, 186, 255, 82, 197, 219, 113, 126, 93,
            81, 41, 171, 56, 85, 232, 184, 91, 78, 240, 181, 142, 214, 11, 160, 42,
            156, 205, 176, 59, 242, 207, 54, 198, 84, 97, 49, 253, 170, 60, 117, 10,
            175, 192, 124, 159, 25, 136, 70, 86, 87, 89, 134, 46, 227, 34, 102, 154,
            183, 153, 65, 177, 32, 72, 144, 16, 104, 131, 45, 225, 80, 109, 166, 179,
            23, 234, 140, 5, 6, 79, 43, 14, 138, 249, 133, 188, 18, 62, 90, 137,
            0, 71, 99, 4, 143, 105, 44, 173, 95, 76, 38, 221, 9, 115, 58, 196,
            206, 15, 228, 200, 132, 185, 48, 187, 237, 27, 247, 182, 146, 147, 103, 125,
            106, 30, 158, 39, 201, 129, 73, 216, 252, 116, 180, 35, 2, 162, 191, 167,
            148, 218, 83, 203, 53, 254, 119, 141, 251, 29, 55, 24, 50, 193, 248, 57,
            77, 17, 233, 96, 8, 151, 220, 155, 110, 135, 111, 130, 246, 226, 52, 120,
            64, 210, 61, 122, 150, 164, 189, 244, 217, 243, 157, 222, 238, 101, 51, 31
        )

        /**
         * The packed table is unpacked once, when the class initialises; decoded entries are
         * filled into the 23-slot cache on demand.
         */
        private val encodedStrings: Array<String?> = unpackStrings()
        private val decodedStrings = arrayOfNulls<String>(23)

        // Splits the packed data into length-prefixed chunks and removes the first XOR layer.
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(23)
            var count = 0
            var data = ""
            var length = data.length
            var chunkLength = 7
            var offset = -1
            var key = 66
            var lastPart = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var j = 0
                do {
                    chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < length) {
                    chunkLength = data[offset].code
                    continue
                }
                if (lastPart) break
                data = ""
                length = data.length
                chunkLength = 4
                offset = -1
                key = 107
                lastPart = true
            }
            return strings
        }

        // Decodes an entry of the packed string table on first use and caches it.
        private fun decodeString(selector: Int, keyBits: Int, seed: Int): String {
            // The three arguments are combined into a 16-bit index, which must fall within the 23
            // table slots.
            val index = (selector xor seed xor 0x733f) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                val shift = LEAD_CHAR_OFFSETS[chars[0].code and 0xff]
                // The low byte of keyBits xor seed seeds the even-position key and the next byte
                // seeds the odd-position key. Each is reduced by the shift and wrapped into
                // 0..255. Example: low byte 16 with shift 40 gives -24, which wraps to 232.
                val mixed = keyBits xor seed
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Characters alternate between the two keys. After each character, its key is
                // rotated right by three bits within eight bits and XORed with the decoded
                // character, so every character depends on all earlier ones of the same parity and
                // must be decoded in order.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // The interned result is cached, so later calls with the same index return it
                // without decoding again.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
