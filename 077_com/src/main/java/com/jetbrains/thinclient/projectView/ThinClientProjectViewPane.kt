/*
 * Supplies a project-view pane whose tree, title, icon, popup menu and drag-and-drop switch all
 * come from a binding model, with every tree change routed through an async wrapper around
 * ThinClientTreeModel. createComponent builds the tree and its handlers once, publishes it through
 * treeProperty, and must run before updateFromRoot, updatePresentationsFromRoot or refresh do
 * anything. Selection requests travel from selectCB to an id-based tree visitor and fall back to
 * the select-in target when no node id is usable. Copy, cut, paste and delete are all served by
 * one shared provider object, whose cut marker the Escape action clears. A companion keeps a table
 * of packed strings and decodes each entry on first use.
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
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
    /**
     * The plain model holds the nodes; the async wrapper below loads them for the JTree, and the
     * pane itself is passed as its disposable parent so both go away with the pane.
     */
    private val myTreeModel = ThinClientTreeModel(binding)
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    private var myPanel: JComponent? = null
    /**
     * Exposes the same model instance, not a copy, so outside refreshes act on the tree shown
     * here.
     */
    val model: ThinClientTreeModel = myTreeModel
    /**
     * Created once; createSelectInTarget hands back this instance and selectCB falls back to it
     * when a file must be located.
     */
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)
    /**
     * Holds the live tree from the first createComponent until dispose, so observers can react to
     * the tree appearing and going away.
     */
    val treeProperty: Property<JTree?> = Property(null)

    override fun getId(): String {
        return binding.model.id
    }

    override fun getWeight(): Int {
        return binding.model.weight
    }

    override fun getTitle(): String {
        return binding.model.name
    }

    /**
     * A model icon is converted for Swing; with none, the standard project tool-window icon is
     * used.
     */
    override fun getIcon(): Icon {
        return binding.model.icon?.let {
            fromModel(it)
        } ?: AllIcons.Toolwindows.ToolWindowProject
    }

    /**
     * Each supports* override returns false, so none of these view options is offered for this
     * pane.
     */
    override fun supportsManualOrder(): Boolean {
        return false
    }

    override fun supportsAbbreviatePackageNames(): Boolean {
        return false
    }

    override fun supportsCompactDirectories(): Boolean {
        return false
    }

    override fun supportsFlattenModules(): Boolean {
        return false
    }

    override fun supportsHideEmptyMiddlePackages(): Boolean {
        return false
    }

    override fun supportsShowExcludedFiles(): Boolean {
        return false
    }

    override fun supportsShowLibraryContents(): Boolean {
        return false
    }

    override fun supportsShowModules(): Boolean {
        return false
    }

    override fun supportsFoldersAlwaysOnTop(): Boolean {
        return false
    }

    override fun supportsSortByType(): Boolean {
        return false
    }

    override fun supportsSortByTime(): Boolean {
        return false
    }

    /**
     * The tree is built only on the first call; later calls reuse the tree and the scroll panel
     * and only refresh its look and feel.
     */
    override fun createComponent(): JComponent {
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, this.myAsyncTreeModel)

            // The component name is the pane id followed by an entry from the companion's string
            // table.
            myTree.name = id + decryptString(302902770 + 32865, 302902770 + 4748, 18038559708091L.toInt())
            // The root stays hidden, so its children appear as the top-level rows, each with an
            // expand handle.
            myTree.isRootVisible = false
            myTree.showsRootHandles = true

            TreeUtil.installActions(myTree)
            ToolTipManager.sharedInstance().registerComponent(myTree)
            object : EditSourceOnDoubleClickHandler.TreeMouseListener(myTree) {
            }.installOn(myTree)
            // Handlers and drag-and-drop are installed after the tree exists, since both register
            // against myTree.
            initTreeHandlers()
            enableDnD()
            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

            // Published only after the tree is fully configured, so observers never see a
            // half-set-up tree.
            treeProperty.set(myTree)

            myTree.addMouseListener(object : MouseAdapter() {
            })
            // Keeps a selection in place while the async model reloads nodes.
            myTree.addTreeSelectionListener(RestoreSelectionListener())

            // The context menu uses the action group from the binding model, with a place name
            // read from the string table.
            PopupHandler.installPopupMenu(
                this.getTree(),
                this.binding.model.popupActionGroup,
                decryptString(302902770 + 32866, 302902770 + 6836, 18038559708091L.toInt())
            )
        }

        // The first call wraps the tree in a scroll pane; a repeated call applies the current look
        // and feel to the existing panel.
        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            SwingUtilities.updateComponentTreeUI(myPanel)
        }

        // Non-null here, since the branch above either created the panel or found one already
        // present.
        return myPanel!!
    }

    override fun dispose() {
        // Cleared before base disposal so observers drop the tree while it is still valid.
        treeProperty.set(null)
        super.dispose()
    }

    /**
     * Binds Escape and Enter directly on the tree, so they work only while the tree has focus.
     */
    private fun initTreeHandlers() {
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                // Escape forgets every pending cut and reloads from the root; update keeps it
                // disabled while the cut marker is empty.
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, getTree())

        val enterHandler = object : DumbAwareAction() {
            override fun actionPerformed(e: AnActionEvent) {
                // Without navigatables in the context nothing happens; otherwise every one is
                // opened with focus requested.
                val navigatables = e.getData(CommonDataKeys.NAVIGATABLE_ARRAY) ?: return
                OpenSourceUtil.navigate(true, *navigatables)
            }
        }
        enterHandler.registerCustomShortcutSet(CommonShortcuts.ENTER, getTree())
    }

    /**
     * One provider object answers delete, copy, cut and paste, so all four act on the same
     * selection and shared cut state.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

        val selectedNodes = getSelectedNodes()
        val selectedVirtualFiles = getSelectedVirtualFiles()

        // The single-item keys get null when zero or several nodes are selected; for example, two
        // selected files give a null VIRTUAL_FILE but a two-element array.
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
        sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
        // An empty selection publishes null instead of an empty array.
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] =
            selectedVirtualFiles.ifEmpty { null }
    }

    /**
     * Drag-and-drop is skipped in a headless environment.
     */
    override fun enableDnD() {
        if (getApplication().isHeadlessEnvironment) {
            return
        }

        val isEnabled = this.binding.model.dndEnabled
        // dndEnabled may be null; only an explicit true goes on, and then only when the registry
        // flag named by the string table is on.
        if (isEnabled == true) {
            if (!Registry.`is`(decryptString(-488760030 + 22006, -488760030 + 19539, 127947564486397L.toInt()))) {
                return
            }
            val target = ThinClientDnDTarget(this)
            val source = ThinClientDnDSource(this)

            val manager = DnDManager.getInstance()
            // Source and target are both bound to this pane's tree, so drags start and end inside
            // it.
            manager.registerSource(source, myTree)
            manager.registerTarget(target, myTree)
        }
    }

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
        return this.selectInTarget
    }

    /**
     * The flag is ignored; expanded paths are always saved and restored.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
        return updateFromRoot()
    }

    /**
     * Returns REJECTED before createComponent has built the tree; otherwise saves expanded paths,
     * invalidates the model and restores those paths, returning DONE.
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
     * Does nothing until the tree exists.
     */
    fun updatePresentationsFromRoot() {
        if (myTree == null) {
            return
        }

        myTreeModel.runOrInvokeLater {
            val paths = mutableListOf<TreePath>()
            // Visits every path without loading unloaded children (allowLoading false), then
            // refreshes presentation only, not structure, for all collected paths.
            myAsyncTreeModel
                .accept(
                    { path ->
                        paths.add(path)
                        TreeVisitor.Action.CONTINUE
                    },
                    false
                )
                .onSuccess {
                    myTreeModel.refresh(paths, false)
                }
        }
    }

    /**
     * The visitor picks one path; if it finds none the model is left untouched, otherwise that
     * path is refreshed, including its structure when structure is true.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            myAsyncTreeModel
                .accept(visitor, allowLoading)
                .onSuccess {
                    if (it != null) {
                        myTreeModel.refresh(listOf(it), structure)
                    }
                }
        }
    }

    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        selectCB(element, file, requestFocus)
    }

    /**
     * Node ids are tried first; a missing or non-project-view node yields a cancelled promise,
     * whose error handler then tries the file.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val callback = ActionCallback()
        ((element as? ThinClientProjectViewNode)?.let {
            if (it.id != null) {
                // The node id is converted to Int for ThinClientTreeVisitor.
                select(it.id.toInt(), requestFocus)
            } else null
        } ?: Promises.cancelledPromise<TreePath>()).onSuccess {
            callback.setDone()
        }.onError {
            // With no file the callback is rejected; with one the select-in target decides done or
            // rejected.
            if (file != null) {
                this.selectInTarget.selectIn(this.myProject, file, requestFocus)
                    .onSuccess {
                        callback.setDone()
                    }.onError {
                        callback.setRejected()
                    }
            } else {
                callback.setRejected()
            }
        }

        return callback
    }

    /**
     * Builds a visitor that matches the node with this id in the binding model, then selects
     * through it.
     */
    fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
        val visitor = ThinClientTreeVisitor(this.binding.model, id)
        return this.select(visitor, requestFocus)
    }

    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
        // promiseMakeVisible expands ancestors as needed; a null path means no match, and the
        // promise succeeds without selecting anything.
        return TreeUtil.promiseMakeVisible(this.getTree(), visitor)
            .onSuccess { path ->
                if (path != null) {
                    TreeUtil.selectPath(this.getTree(), path)
                    if (requestFocus) {
                        // Focus moves only after the path is selected, so the selected row is the
                        // one that gets keyboard focus.
                        this.getTree().requestFocus()
                    }
                }
            }
    }

    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
        // Keeps only selected nodes that are AbstractTreeNode instances.
        return super.getSelectedNodes<AbstractTreeNode<*>>(AbstractTreeNode::class.java).toTypedArray()
    }

    private fun getSelectedVirtualFiles(): Array<VirtualFile> {
        // Nodes of other classes and nodes without a virtual file are dropped, so the array can be
        // shorter than the selection.
        return getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.getVirtualFile() }.toTypedArray()
    }

    companion object {
        // Per-lead-character offsets used when unpacking a stored string.
        private val LEAD_OFFSETS = intArrayOf(
            246, 49, 30, 27, 245, 99, 194, 195, 8, 158,
            21, 83, 34, 110, 205, 112, 122, 242, 87, 11,
            96, 181, 136, 202, 166, 176, 70, 1, 77, 144,
            160, 84, 50, 171, 35, 47, 128, 109, 65, 55,
            127, 71, 150, 0, 48, 233, 130, 206, 31, 98,
            2, 125, 93, 22, 97, 74, 187, 92, 67, 121,
            170, 188, 218, 75, 86, 219, 54, 225, 114, 209,
            213, 141, 148, 180, 117, 56, 238, 247, 217, 161,
            26, 80, 10, 36, 239, 199, 82, 210, 78, 189,
            156, 237, 208, 73, 212, 230, 253, 60, 123, 7,
            108, 79, 235, 169, 124, 229, 232, 38, 162, 105,
            252, 234, 168, 131, 18, 133, 244, 23, 231, 197,
            228, 39, 116, 62, 17, 58, 81, 5, 254, 88,
            159, 183, 89, 224, 104, 94, 248, 191, 106, 134,
            173, 241, 66, 186, 51, 147, 45, 143, 163, 46,
            76, 44, 200, 16, 63, 190, 126, 172, 53, 155,
            192, 251, 140, 102, 243, 24, 222, 113, 57, 52,
            145, 132, 193, 33, 175, 129, 28, 174, 20, 152,
            6, 185, 103, 226, 255, 69, 12, 32, 15, 139,
            135, 41, 91, 3, 14, 179, 227, 203, 207, 184,
            211, 42, 250, 111, 151, 118, 68, 29, 215, 138,
            178, 154, 142, 19, 85, 164, 220, 149, 115, 223,
            198, 182, 201, 37, 221, 216, 95, 64, 101, 167,
            214, 119, 43, 153, 157, 120, 72, 137, 90, 236,
            177, 146, 107, 196, 249, 240, 165, 40, 13, 100,
            4, 9, 61, 59, 25, 204
        )

        /**
         * The first array gets its 23 entries in init; the second starts empty and caches each
         * decoded entry by the same index.
         */
        private val encryptedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // Splits the packed tables into length-prefixed chunks and unmasks each one.
            val strings = arrayOfNulls<String>(23)
            // Next free slot in strings; it advances once per unpacked chunk across both blobs.
            var count = 0
            var blob = ""
            var blobLength = blob.length
            // The first blob starts with a 7-character chunk unmasked with key 85.
            var chunkLength = 7
            var offset = -1
            var key = 85
            var lastBlob = false
            while (true) {
                offset++
                strings[count++] = unmaskChunk(blob.substring(offset, offset + chunkLength), key)
                offset += chunkLength
                if (offset < blobLength) {
                    // The character right after a chunk gives the length of the next chunk, so
                    // chunks are read back to back.
                    chunkLength = blob[offset].code
                    continue
                }
                // After the first blob the loop switches once to a second one, with a 4-character
                // first chunk and key 117, and stops when that one is used up.
                if (lastBlob) {
                    break
                }
                blob = ""
                blobLength = blob.length
                chunkLength = 4
                offset = -1
                key = 117
                lastBlob = true
            }
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(23)
        }

        /**
         * The do-while touches index 0 before checking the size, so the chunk must hold at least
         * one character.
         */
        private fun unmaskChunk(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            var index = 0
            do {
                // The mask cycles with period 7, so characters 0 and 7 use the same mask; each
                // character is XORed with key XOR mask.
                val mask = when (index % 7) {
                    0 -> 31
                    1 -> 55
                    2 -> 116
                    3 -> 7
                    4 -> 69
                    5 -> 46
                    else -> 36
                }
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
                index++
            } while (index < chars.size)
            // Interned so equal decoded strings share one instance.
            return String(chars).intern()
        }

        // Decodes a stored string on first use and caches the result.
        private fun decryptString(first: Int, second: Int, seed: Int): String {
            // XORs first with seed and a constant and keeps the low 16 bits; the result must land
            // in 0..22 to index the tables.
            val index = (first xor seed xor 0xfffffdeb.toInt()) and 0xffff
            // Decoding happens once per index; later calls return the cached string.
            if (decodedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first encoded character selects the offset subtracted from
                // both keys.
                val leadOffset = LEAD_OFFSETS[chars[0].code and 0xff]
                val mixed = second xor seed
                // Even positions start from the low byte of second XOR seed, odd positions from
                // the next byte; a negative difference wraps, for example 10 minus 30 becomes 236.
                var evenKey = (mixed and 0xff) - leadOffset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - leadOffset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each character its key rotates right by 3 within 8 bits and is
                        // XORed with the decoded character; for example key 0x10 rotates to 0x02
                        // before the XOR, so each output depends on earlier same-parity
                        // characters.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
