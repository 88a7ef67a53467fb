/*
 * Shows a project view pane whose tree content comes from a binding's model. ThinClientTreeModel
 * holds the nodes, and AsyncTreeModel wraps it so the JTree receives them asynchronously.
 * createComponent builds the tree once, wires shortcuts, speed search, a popup menu and, when
 * allowed, drag and drop, then publishes the tree through treeProperty, which dispose clears.
 * Selection by node id or TreeVisitor goes through TreeUtil.promiseMakeVisible, and falls back to
 * selectInTarget with the file when that path fails. Refreshes run inside the tree model's
 * runOrInvokeLater: they visit paths of the async model, then hand those paths to the tree model's
 * refresh.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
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
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Takes id, weight, title and icon from binding.model, and reports every optional view setting it
 * overrides as unsupported.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project),
                                                                                 AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The pane is passed as the parent disposable, so this wrapper lives no longer than the pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)

  /**
   * Created on the first createComponent call and reused afterwards.
   */
  private var myPanel: JComponent? = null

  val selectInTarget = ThinClientProjectViewSelectInTarget(this)
  /**
   * Null until createComponent has run and again after dispose, so code observing this property
   * sees when a tree exists.
   */
  val treeProperty = Property<JTree?>(null)

  override fun getId(): String {
    return binding.model.id
  }

  override fun getWeight(): Int {
    return binding.model.weight
  }

  override fun getTitle(): String {
    return binding.model.name
  }

  override fun getIcon(): Icon {
    // Falls back to the standard project tool window icon when the model sends no icon.
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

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

  override fun createComponent(): JComponent {
    // The tree and its handlers are built only on the first call, so repeated calls never install
    // listeners or shortcuts twice.
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      myTree.name = id + decodeString(154400460 - 26045, 154400460 - 9237, 35270425835866L.toInt())

      // With the root hidden and root handles shown, the root's children appear as the top level
      // and can still be expanded.
      myTree.isRootVisible = false
      myTree.showsRootHandles = true
      TreeUtil.installActions(myTree)

      ToolTipManager.sharedInstance().registerComponent(myTree)
      object : EditSourceOnDoubleClickHandler.TreeMouseListener(myTree) {}.installOn(myTree)

      // Binds the Escape and Enter shortcuts to this tree; see initTreeHandlers.
      initTreeHandlers()

      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

      // Set only after all setup above, so observers get a fully configured tree.
      treeProperty.value = myTree

      myTree.addMouseListener(object : MouseListener {
        override fun mouseClicked(e: MouseEvent?) {}
        override fun mousePressed(e: MouseEvent?) {}
        override fun mouseReleased(e: MouseEvent?) {}
        override fun mouseEntered(e: MouseEvent?) {}
        override fun mouseExited(e: MouseEvent?) {}
      })

      myTree.addTreeSelectionListener(RestoreSelectionListener())

      PopupHandler.installPopupMenu(getTree(), binding.model.popupActionGroup,
                                    decodeString(154400460 - 26052, -154400460 + 23897, 35270425835866L.toInt()))
    }

    // Later calls keep the same scroll pane and re-apply the current look and feel to it instead
    // of wrapping the tree again.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }

    // Never null here because the branch above assigns it when missing.
    return myPanel!!
  }

  override fun dispose() {
    // Cleared before super.dispose so observers drop the tree before the pane is torn down.
    treeProperty.value = null
    super.dispose()
  }

  /**
   * Escape clears the cut marker and rebuilds from the root, but is enabled only while some entry
   * is marked. Enter opens the sources in the current data context and requests focus for them.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        // Rebuilding lets nodes drop their cut appearance once the marker is empty.
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, getTree())

    object : AnAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
      }

      override fun actionPerformed(e: AnActionEvent) {
        OpenSourceUtil.openSourcesFrom(e.dataContext, true)
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, getTree())
  }

  /**
   * The same provider object serves delete, copy, cut and paste. Node and file keys are filled
   * from one selection snapshot.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    // Read once so the item keys and file keys describe the same selection.
    val nodes = selectedNodes
    val files = getSelectedVirtualFiles()

    // A single item is published only when exactly one node is selected; otherwise the key gets
    // null.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes

    sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
    // An empty array is replaced by null. For example, two selected nodes where only one has a
    // file give a one-element array, and VIRTUAL_FILE becomes that file.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = files.ifEmpty { null }
  }

  override fun enableDnD() {
    // Drag and drop needs a non-headless application, a model with dndEnabled, and the registry
    // flag below all true.
    if (application.isHeadlessEnvironment) return

    if (!binding.model.dndEnabled) return

    val enabled = Registry.`is`(decodeString(522707160 + 33272, -522707160 - 21675, 133333487454856L.toInt()))
    if (enabled) {
      val dndTarget = ThinClientDnDTarget(this)
      val dndSource = ThinClientDnDSource(this)
      val dndManager = DnDManager.getInstance()
      // The source and target are registered on the same tree, so nodes can be dragged within this
      // pane.
      dndManager.registerSource(dndSource, myTree)
      dndManager.registerTarget(dndTarget, myTree)
    }
  }

  val model: ThinClientTreeModel get() = myTreeModel

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * The restoreExpandedPaths flag is ignored; expanded paths are always saved and restored.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  fun updateFromRoot(): ActionCallback {
    // Before createComponent there is no tree to update, so the callback is rejected.
    if (myTree == null) return ActionCallback.REJECTED

    // Saving before invalidate and restoring after it lets the same paths reopen once nodes
    // reload. The callback is DONE at once, without waiting for that loading.
    saveExpandedPaths()
    myTreeModel.invalidate()
    restoreExpandedPaths()

    return ActionCallback.DONE
  }

  fun updatePresentationsFromRoot() {
    if (myTree == null) return;
    // Visits without loading (false), so only paths the async model already holds are refreshed,
    // all in one call and without structure changes.
    myTreeModel.runOrInvokeLater {
      val paths = mutableListOf<TreePath>()
      myAsyncTreeModel.accept(TreeVisitor { path ->
        paths.add(path)
        TreeVisitor.Action.CONTINUE
      }, false).onSuccess {
        myTreeModel.refresh(paths, false)
      }
    }
  }

  /**
   * Refreshes only the single path the visitor ends at; a null result refreshes nothing.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { path ->
        path?.let {
          myTreeModel.refresh(listOf(path), structure);
        }
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * Anything that is not a ThinClientProjectViewNode, or has a null id, goes straight to a
   * cancelled promise and therefore to the error branch.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {

    val actionCallback = ActionCallback()
    val id = (element as? ThinClientProjectViewNode)?.id
    (if (id != null) select(id, requestFocus) else Promises.cancelledPromise<TreePath>())
      .onSuccess { actionCallback.setDone() }
      .onError {
        // Without a file there is nothing to fall back on; with one, selectInTarget decides the
        // outcome.
        if (file == null) {
          actionCallback.setRejected()
        }
        else {
          selectInTarget
            .selectIn(myProject, file, requestFocus).onSuccess { actionCallback.setDone() }
            .onError { actionCallback.setRejected() }
        }
      }

    return actionCallback
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    // Matches the node id against binding.model while walking the tree.
    return select(ThinClientTreeVisitor(binding.model, id), requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // Expands ancestors until the visitor's path is visible. A null path means nothing matched, so
    // no selection is made, though the promise still succeeds.
    return TreeUtil.promiseMakeVisible(getTree(), visitor).onSuccess {
      it?.let {
        TreeUtil.selectPath(getTree(), it)

        if (requestFocus) {
          getTree().requestFocus()
        }
      }
    }
  }

  /**
   * Recomputed on each access, so it always reflects the current tree selection.
   */
  private val selectedNodes: Array<AbstractTreeNode<*>> get() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    // Nodes that are not ThinClientProjectViewNode, or that have no virtual file, are skipped.
    return selectedNodes.mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }

  private companion object {
    // Per-position keys used when unpacking the string table.
    private val UNPACK_KEYS = intArrayOf(77, 55, 21, 104, 47, 31, 122)

    // Start values of the decoding stream, selected by the first character of a packed string.
    private val DECODE_KEYS = intArrayOf(
      152, 122, 171, 224, 153, 252, 133, 221, 1, 61,
      166, 83, 21, 242, 144, 204, 192, 225, 124, 181,
      8, 114, 176, 172, 24, 45, 28, 89, 49, 147,
      13, 90, 202, 157, 0, 231, 197, 196, 137, 42,
      215, 11, 57, 62, 254, 142, 175, 182, 103, 238,
      213, 220, 47, 191, 75, 71, 112, 51, 5, 6,
      126, 228, 243, 52, 138, 96, 97, 58, 116, 69,
      72, 216, 210, 145, 44, 209, 118, 180, 199, 179,
      120, 214, 60, 117, 164, 143, 48, 109, 148, 12,
      92, 150, 2, 106, 82, 14, 163, 85, 186, 160,
      248, 201, 84, 125, 76, 46, 249, 119, 222, 229,
      219, 80, 255, 127, 40, 149, 23, 123, 178, 50,
      165, 29, 235, 156, 233, 131, 198, 81, 39, 105,
      206, 4, 86, 184, 53, 234, 38, 15, 193, 250,
      54, 88, 68, 151, 139, 212, 230, 169, 223, 26,
      195, 136, 87, 17, 232, 135, 251, 59, 183, 240,
      78, 205, 174, 130, 91, 7, 168, 19, 70, 245,
      121, 33, 20, 217, 190, 110, 36, 203, 107, 74,
      239, 140, 10, 31, 246, 200, 241, 207, 113, 177,
      188, 65, 55, 99, 25, 162, 94, 18, 67, 167,
      189, 227, 115, 237, 3, 108, 35, 77, 244, 146,
      102, 187, 32, 66, 104, 155, 73, 37, 134, 30,
      43, 9, 247, 98, 22, 173, 141, 253, 194, 154,
      56, 101, 41, 208, 218, 64, 27, 159, 34, 129,
      128, 185, 170, 226, 111, 132, 93, 95, 16, 100,
      63, 236, 79, 158, 211, 161
    )

    /**
     * Holds the packed form of each table entry; decodedStrings caches the decoded form at the
     * same index.
     */
    private val packedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Both tables have 23 slots. The second unpack starts at the count the first returned, so
      // its entries follow the first ones.
      val strings = arrayOfNulls<String>(23)
      var count = unpack("", 7, 39, strings, 0)
      unpack("", 4, 12, strings, count)
      packedStrings = strings
      decodedStrings = arrayOfNulls(23)
    }

    // Splits length-prefixed chunks out of the data and stores them from the given position on.
    private fun unpack(data: String, firstLength: Int, salt: Int, out: Array<String?>, start: Int): Int {
      // Each char k of a chunk is XORed with salt xor UNPACK_KEYS[k % 7]. The first chunk has
      // length firstLength; each later chunk's length is the char just before it.
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (k in chars.indices) {
          chars[k] = (chars[k].code xor (salt xor UNPACK_KEYS[k % 7])).toChar()
        }
        out[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    // Decodes a string of the table once and caches it.
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // The 16-bit mask keeps the index within 0..65535; an entry already in the cache is returned
      // without decoding again.
      val index = (selector xor key xor 0x6856) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = packedStrings[index]!!.toCharArray()
      // The low byte of the first packed char picks the starting value that both streams subtract.
      val start = DECODE_KEYS[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low and next byte of seed xor key, minus start, are wrapped into 0..255. For example,
      // low byte 10 and start 20 give -10 + 256 = 246.
      var even = (mixed and 0xff) - start
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - start
      if (odd < 0) {
        odd += 256
      }
      // Even positions use one stream and odd positions the other. After each char, its stream is
      // rotated right by 3 within 8 bits and XORed with the decoded char. For example, 246 rotates
      // to 30 or 192 = 222 before that XOR.
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor even).toChar()
          even = (((even ushr 3) or (even shl 5)) xor chars[k].code) and 0xff
        }
        else {
          chars[k] = (chars[k].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[k].code) and 0xff
        }
      }
      // Interned and cached, so every later call for this index returns the same instance.
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}
