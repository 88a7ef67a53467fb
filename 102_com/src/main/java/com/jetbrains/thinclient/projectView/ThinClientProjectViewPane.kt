/*
 * Shows a thin-client project tree in the Project tool window, driven by a pane binding that
 * supplies id, title, icon, popup actions and the drag-and-drop switch. ThinClientTreeModel holds
 * the nodes, and an AsyncTreeModel wraps it so the JTree loads them asynchronously. Refresh and
 * selection requests run through the async model's visitors and then update the base model. The
 * tree is built lazily in createComponent, and treeProperty publishes it until dispose. A
 * companion table turns numeric arguments into the cached strings used for the tree name, popup
 * place and registry key.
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
 * Also implements the async-select interface, so selection is reported through callbacks and
 * promises rather than completing at once.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding)
    : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

  /**
   * The base model: invalidation and presentation refreshes go here, while the tree itself only
   * sees the async wrapper.
   */
  private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(binding)

  val model: ThinClientTreeModel
    get() = myTreeModel

  /**
   * Passing the pane as the third argument ties the async model's disposal to the pane's.
   */
  private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)

  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Holds the tree once createComponent builds it and goes back to null on dispose, so subscribers
   * can react to the tree appearing and going away.
   */
  val treeProperty = Property<JTree?>(null)

  override fun getId(): String = binding.model.id
  override fun getWeight(): Int = binding.model.weight
  override fun getTitle(): String = binding.model.name
  /**
   * Falls back to the platform project icon when the binding model has no icon.
   */
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * The tree is built only on the first call; later calls reuse it. initTreeHandlers and enableDnD
   * run after the tree exists because they register shortcuts, sources and targets on it.
   * treeProperty is set only after the tree is configured.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      myTree.setName(id + decodeString(-1093082817, 1093098788, 34624933239048L.toInt()))
      myTree.isRootVisible = false
      myTree.showsRootHandles = true
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      ThinClientTreeInstaller(myTree).installOn(myTree)

      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

      treeProperty.set(myTree)

      myTree.addMouseListener(ThinClientTreeMouseListener())
      myTree.addTreeSelectionListener(RestoreSelectionListener())

      // The context menu shows the binding model's popup action group.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decodeString(-1093082824, -1093078798, 34624933239048L.toInt()))
    }

    // The scroll pane is created once; later calls only refresh its Swing UI delegates.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    } else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  override fun dispose() {
    // Clears the published tree before the base class disposes the pane, so subscribers drop it
    // first.
    treeProperty.set(null)
    super.dispose()
  }

  private var myPanel: JComponent? = null

  /**
   * Every supports* override returns false, which tells the base pane that none of these view
   * options apply.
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
   * Escape is enabled only while the copy-paste provider's cut marker holds entries; it clears the
   * marker and rebuilds from the root so cut nodes are redrawn. Enter goes to
   * ThinClientEnterHandler.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
    ThinClientEnterHandler().registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * One provider object serves delete, copy, cut and paste for this pane.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = getSelectedNodes()
    val selectedFiles = getSelectedVirtualFiles()

    // singleOrNull gives null for both an empty selection and a multiple selection.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes

    // Files come only from selected ThinClientProjectViewNode instances with a non-null
    // virtualFile. The array key gets null instead of an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedFiles.singleOrNull()
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedFiles.takeIf { it.any() }
  }

  /**
   * Drag and drop is installed only when the environment has a UI, the binding model enables it
   * and the registry flag is set.
   */
  override fun enableDnD() {
    if (application.isHeadlessEnvironment) return

    val dndEnabled = binding.model.dndEnabled
    if (!dndEnabled) return

    if (Registry.`is`(decodeString(257066790, -257075992, 29609761636124L.toInt()))) {
      val target: DnDTarget = ThinClientDnDTarget(this)
      val source: DnDSource = ThinClientDnDSource(this)
      val manager = DnDManager.getInstance()
      manager.registerSource(source, myTree)
      manager.registerTarget(target, myTree)
    }
  }

  public override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

  /**
   * The flag is ignored; the no-argument form always saves and restores expanded paths.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

  /**
   * Returns REJECTED before createComponent has run. Expanded paths are saved before the model is
   * invalidated and restored after, so expansion is kept across the rebuild. DONE does not wait
   * for the async reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) return ActionCallback.REJECTED
    saveExpandedPaths()
    myTreeModel.invalidate()
    restoreExpandedPaths()
    return ActionCallback.DONE
  }

  /**
   * Visits every path with loading disabled, so only nodes already loaded are collected. They are
   * then refreshed with structure false, which updates presentations only.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    myTreeModel.runOrInvokeLater {
      val visitor = ArrayList<TreePath>()
      myAsyncTreeModel.accept(TreeVisitor { path -> visitor.add(path); TreeVisitor.Action.CONTINUE }, false)
        .onSuccess { myTreeModel.refresh(visitor, false) }
    }
  }

  /**
   * Only the single path the visitor resolves to is refreshed; if no path is found, nothing
   * happens.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { visit ->
        if (visit != null) {
          myTreeModel.refresh(listOf<TreePath>(visit), structure)
        }
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * A node's id is tried first; with no id, a cancelled promise sends control straight to the
   * error branch. On failure, a given file is selected through selectInTarget, otherwise the
   * callback is rejected. For example, a plain object plus a file always ends up using the file
   * path.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()
    val node = element as? ThinClientProjectViewNode
    val id = node?.id

    val promiseResult = if (id != null) select(id, requestFocus) else Promises.cancelledPromise()
    promiseResult.onSuccess { callback.setDone() }.onError {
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

  /**
   * Builds a visitor from the binding model that looks for the node with this id.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    return select(visitor, requestFocus)
  }

  /**
   * promiseMakeVisible expands the tree down to the matching path. When it resolves to null,
   * nothing is selected and focus is left alone, but the promise still succeeds.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { treePath ->
      if (treePath != null) {
        TreeUtil.selectPath(tree, treePath)
        if (requestFocus) tree.requestFocus()
      }
    }
  }

  /**
   * Takes only the selected nodes that are AbstractTreeNode instances.
   */
  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    val nodeList = super.getSelectedNodes(AbstractTreeNode::class.java)
    return nodeList.toTypedArray()
  }

  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    return getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }

  /**
   * A lookup table of strings, decoded on first use and cached per entry.
   */
  companion object {
    private val cipherKeys = intArrayOf(33,22,65,61,53,3,117)


    private val byteMap = intArrayOf(83,171,233,98,78,70,86,137,145,243,236,195,127,16,181,81,
            141,30,115,108,185,217,250,180,186,249,227,89,157,87,221,99,
            82,163,125,111,63,160,170,241,64,123,122,188,117,50,106,183,
            69,153,7,248,121,184,102,20,229,18,3,6,255,210,88,148,
            178,152,134,8,35,193,67,228,116,85,44,216,167,168,239,246,
            135,93,34,214,62,252,10,40,179,201,130,158,41,166,101,232,
            244,247,96,199,95,57,172,194,192,43,37,128,164,68,36,109,
            2,112,28,245,196,197,113,17,251,77,224,39,94,151,175,19,
            234,177,124,129,54,144,92,154,38,61,161,55,159,15,72,107,
            45,208,209,191,114,58,200,51,203,27,190,205,71,76,230,223,
            74,29,73,9,139,211,212,91,220,47,226,187,118,242,204,119,
            219,14,4,198,46,136,140,105,254,103,53,215,0,237,42,207,
            22,131,202,12,189,110,80,126,79,60,142,5,147,240,100,218,
            32,84,56,65,23,169,143,25,31,11,13,59,146,222,174,182,
            138,155,253,162,150,104,66,120,49,75,206,235,225,97,1,24,
            231,33,149,48,156,213,165,133,90,238,26,173,52,176,21)

    private val encodedStrings: Array<String?>
    /**
     * One cache slot per table entry; it is filled by decodeString.
     */
    private val decodedStrings = arrayOfNulls<String>(23)


    init {
      var count = 0
      var data = ""
      var length = data.length
      var chunk = 7
      var pos = -1
      var key = 88
      var secondBlock = false
      var result: CharArray
      val array = arrayOfNulls<String>(23)
      // Each entry is prefixed by its length; the first block is unmasked with key 88, the second with key 111
      while (true) {
        pos++
        result = data.substring(pos, pos + chunk).toCharArray()
        var c = 0
        do {
          result[c] = (result[c].code xor (key xor cipherKeys[c % 7])).toChar()
          c++
        } while (c < result.size)
        array[count++] = String(result).intern()
        pos += chunk
        if (pos < length) {
          chunk = data[pos].code
          continue
        }
        if (secondBlock) break
        data = ""
        length = data.length
        chunk = 4
        pos = -1
        key = 111
        secondBlock = true
      }
      encodedStrings = array
    }

    // Decodes the table entry selected by the arguments and caches the result
    private fun decodeString(index: Int, keyX: Int, keyY: Int): String {
      // The entry index comes from the low 16 bits of index xor keyY xor 0x7834. The result must
      // be below 23, or the array access throws.
      val mask = (index xor keyY xor 0x7834) and 0xFFFF
      if (decodedStrings[mask] == null) {
        val encoded = encodedStrings[mask]!!.toCharArray()
        // The low byte of the first character picks a seed byte from byteMap; a byte beyond the
        // table's last entry uses 132 instead.
        val seedByte = if (encoded[0].code and 0xFF < byteMap.size) byteMap[encoded[0].code and 0xFF] else 132
        val seed = keyX xor keyY
        // keyA is the low byte of keyX xor keyY minus the seed byte, and keyB is the next byte
        // minus it. Both wrap into 0..255, so 10 minus 20 gives 246.
        var keyA = (seed and 0xFF) - seedByte
        if (keyA < 0) keyA += 256
        var keyB = ((seed and 0xFFFF) ushr 8) - seedByte
        if (keyB < 0) keyB += 256
        for (i in encoded.indices) {
          val value = encoded[i]
          // Even positions use keyA and odd positions use keyB. After each character its key is
          // rotated right by 3 within 8 bits and then mixed with the decoded character, so each
          // output character depends on the ones before it at the same parity.
          if (i % 2 == 0) {
            encoded[i] = (value.code xor keyA).toChar()
            keyA = (keyA ushr 3) or (keyA shl 5)
            keyA = (keyA xor encoded[i].code) and 0xFF
          } else {
            encoded[i] = (value.code xor keyB).toChar()
            keyB = (keyB ushr 3) or (keyB shl 5)
            keyB = (keyB xor encoded[i].code) and 0xFF
          }
        }
        // Interning lets equal decoded strings share one instance; later calls with the same index
        // return the cached value.
        decodedStrings[mask] = String(encoded).intern()
      }
      return decodedStrings[mask]!!
    }
  }
}
