/*
 * Provides a project view pane for a thin client whose tree content, identity, icon and popup
 * actions all come from a binding model rather than from local project structure. A
 * ThinClientTreeModel wrapped in an AsyncTreeModel feeds a ThinClientProjectViewTree that
 * createComponent builds once, wiring speed search, tooltips, drag and drop, mouse handling and
 * Esc/Enter shortcuts, and then publishing the tree through treeProperty. Selection visits the
 * async model for a node id and makes the matching path visible; when no id is available or the
 * visit fails, the select-in target is tried with the file instead. Refreshes run inside the
 * model's runOrInvokeLater, so visits and refresh calls happen where the model schedules them.
 * Strings for the tree name, the popup place, a registry key and debug text are produced on demand
 * by a companion decoder that caches each result.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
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
 * Implements the async-select variant of the pane, so callers can wait on selectCB's callback
 * instead of assuming selection is immediate.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The pane is passed as the parent disposable, so disposing the pane also disposes the async
   * wrapper.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created once and reused; later createComponent calls only refresh the UI of the existing
   * scroll pane.
   */
  private var myPanel: JComponent? = null

  override fun getId(): String = binding.model.id

  override fun getWeight(): Int = binding.model.weight

  override fun getTitle(): String = binding.model.name

  override fun getIcon(): Icon {
    // Falls back to the generic project tool window icon when the model supplies no icon.
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * The tree shape comes entirely from the binding model, so this pane claims none of the standard
   * view-option toggles.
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

  override fun createComponent(): JComponent {
    val l = 39176800614639L
    // All tree setup is guarded by the null check, so repeated calls never install listeners,
    // shortcuts or drag handlers twice.
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      myTree!!.name = "${id}${decryptString(-1891044208, -1891071972, l.toInt())}"
      // With the root hidden and root handles shown, the root's children act as the visible top
      // level and still get expand handles.
      myTree!!.isRootVisible = false
      myTree!!.showsRootHandles = true
      TreeUtil.installActions(myTree!!)

      ToolTipManager.sharedInstance().registerComponent(myTree!!)

      ThinClientTreeDragInstaller(this, myTree!!).installOn(myTree!!)

      // The Esc and Enter shortcuts are registered on the tree component, so this has to run after
      // the tree is assigned.
      initTreeHandlers()

      // enableDnD dereferences myTree with !!, which holds only because the tree was created just
      // above.
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree!!)

      // Published after the tree is fully configured; dispose resets it to null, so subscribers
      // see either a wired tree or nothing.
      treeProperty.set(myTree)

      myTree!!.addMouseListener(ThinClientTreeMouseListener())
      myTree!!.addTreeSelectionListener(RestoreSelectionListener())
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decryptString(-1891044201, -1891041754, l.toInt()))
    }
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree) as JComponent
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  val model: ThinClientTreeModel
    get() = myTreeModel

  /**
   * treeProperty is cleared before the base class tears down, so observers drop the tree before
   * the pane is disposed.
   */
  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Both actions are bound to the tree component only, so their shortcuts work only while the tree
   * has focus.
   */
  private fun initTreeHandlers() {
    //region Esc and enter handlers
    //region EscActionDefaultMode
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      /**
       * Clearing the cut marks and invalidating from the root makes nodes that were shown as cut
       * redraw normally.
       */
      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        // Esc stays enabled only while something is marked for cut, so otherwise the key falls
        // through to other handlers.
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
    //endregion
    //region EnterKeyAction
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      // Navigation by ids from the event through the binding takes priority; cached presentation
      // nodes in the selection are the fallback.
      override fun actionPerformed(e: AnActionEvent) {
        val navigatableIDs = getNavigatableIDs(e)
        if (navigatableIDs.isNotEmpty()) {
          binding.navigate(navigatableIDs, true)
          return
        }
        val selectionPaths = selectionPaths ?: return
        for (path in selectionPaths) {
          val node = path.lastPathComponent
          if (node is CachedTreePresentationNode) {
            val nav = ThinClientCachedNodeNavigatable(node, binding)
            if (nav.canNavigate()) {
              nav.navigate(true)
            }
          }
        }
      }

      // Mirrors actionPerformed: enabled if there are navigatable ids or any selected cached node
      // can navigate. Because forEach is inline, the return inside it exits update at the first
      // match.
      override fun update(e: AnActionEvent) {
        val navigatableIDs = getNavigatableIDs(e)
        if (navigatableIDs.isNotEmpty()) {
          e.presentation.setEnabled(true)
          return
        }
        val selectionPaths = selectionPaths
        selectionPaths?.forEach {
          val node2 = it.lastPathComponent
          if (node2 is CachedTreePresentationNode) {
            val nav = ThinClientCachedNodeNavigatable(node2, binding)
            if (nav.canNavigate()) {
              e.presentation.setEnabled(true)
              return
            }
          }
        }
        e.presentation.setEnabled(false)
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    //endregion
    //endregion
  }

  //region IDE tree methods
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<out Navigatable> {
    // Unwraps each path's user object and skips anything that is not a cached presentation node,
    // so a selection without such nodes yields an empty array.
    val result = mutableListOf<ThinClientCachedNodeNavigatable>()
    for (path in paths) {
      val mdNode = TreeUtil.getUserObject(path.lastPathComponent)
      if (mdNode is CachedTreePresentationNode) {
        result.add(ThinClientCachedNodeNavigatable(mdNode, binding))
      }

    }
    return result.toTypedArray()
  }

  /**
   * One provider object serves delete, copy, cut and paste. SELECTED_ITEM and VIRTUAL_FILE are set
   * only for exactly one selected node or file, and the file array is null rather than empty when
   * no file is selected.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider
    val map = selectedNodes
    val selectedVirtualFiles = selectedVirtualFiles
    sink.set(PlatformCoreDataKeys.SELECTED_ITEM, map.singleOrNull())
    sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, map)
    sink.set(CommonDataKeys.VIRTUAL_FILE, selectedVirtualFiles.singleOrNull())
    sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, selectedVirtualFiles.ifEmpty { null })
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
        return true
      }

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        // Uses the same ids as Enter navigation but passes a third flag set to true; the action is
        // reported as always available.
        binding.navigate(getNavigatableIDs(e), true, true)
        return true
      }

    }
  }

  /**
   * Drag and drop needs three conditions: a non-headless application, the model's dndEnabled flag
   * and a registry switch. Each successful call registers a new source and target pair on the
   * tree.
   */
  override fun enableDnD() {
    val l = 53751920057641L
    if (application.isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return
    val enabled = Registry.`is`(decryptString(404328794, -404333621, l.toInt()))
    if (enabled) {
      myTree!!.dragEnabled = true //we consider that tree is not null
      val dndTarget = ThinClientDnDTarget(this)
      val dndSource = ThinClientDnDSource(this)

      val dndManager: DnDManager = DnDManager.getInstance()
      dndManager.registerSource(dndSource, myTree!!)
      dndManager.registerTarget(dndTarget, myTree!!)
    }
  }
  //endregion

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

  /**
   * The restoreExpandedPaths argument is ignored; every call goes through the same full
   * invalidation.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  fun updateFromRoot(): ActionCallback {
    // Rejected until createComponent has built the tree. Otherwise DONE is returned right after
    // invalidation, without waiting for the model to reload.
    if (myTree == null) return ActionCallback.REJECTED
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    myTreeModel.runOrInvokeLater {
      val paths = ArrayList<TreePath>()
      // The visitor records every path and returns CONTINUE, and accept is called with
      // allowLoading false, so only nodes already loaded are collected. The refresh then updates
      // their presentations without structural changes.
      val validator = { it: TreePath ->
        paths.add(it)
        TreeVisitor.Action.CONTINUE
      }
      myAsyncTreeModel.accept(validator, false).onSuccess {
        myTreeModel.refresh(paths, false)
      }
    }
  }

  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      // A null result means the visitor matched nothing, so nothing is refreshed.
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess {
        if (it != null) {
          myTreeModel.refresh(listOf(it), structure)
        }
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val cb = ActionCallback()
    // Only ThinClientProjectViewNode elements carry an id; any other element goes straight to a
    // cancelled promise, which takes the error branch.
    val id = (element as? ThinClientProjectViewNode)?.id
    (if (id != null) select(id, requestFocus) else Promises.cancelledPromise()).onSuccess {
      // The callback is marked done even when the visit resolves with a null path and nothing ends
      // up selected.
      cb.setDone()
    }.onError {
      // The file fallback applies only after id selection fails; with no file, the callback is
      // rejected.
      if (file == null) cb.setRejected() else selectInTarget.selectIn(myProject, file, requestFocus).onSuccess { cb.setDone() }.onError { cb.setRejected() }
    }
    return cb
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val l = 71255690396279L
    // ThinClientTreeVisitor looks up the node with this id in the binding's model.
    val visitor = ThinClientTreeVisitor(binding.model, id)
    if (LOG.isDebugEnabled) LOG.debug(decryptString(-2112025064, 2112014969, l.toInt()) + id + decryptString(-2112025057, -2112020423, l.toInt()) + requestFocus + "")
    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // promiseMakeVisible expands ancestors as needed. A null path leaves the current selection and
    // focus unchanged, but the returned promise still succeeds.
    val promise = TreeUtil.promiseMakeVisible(tree, visitor)
    return promise.onSuccess {
      val path = it ?: return@onSuccess
      TreeUtil.selectPath(tree, path)
      if (requestFocus) {
        tree.requestFocus()
      }
    }
  }

  /**
   * Created together with the pane and shared by createSelectInTarget and the file fallback in
   * selectCB.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Recomputed from the live tree selection on every access.
   */
  private val selectedNodes: Array<AbstractTreeNode<*>>
    get() {
      val nodes = getSelectedNodes(AbstractTreeNode::class.java)
      return nodes.toTypedArray()
    }

  private val selectedVirtualFiles: Array<VirtualFile>
    get() {
      val nodes = selectedNodes
      // Selected nodes of other types, and thin client nodes without a virtual file, are dropped.
      return nodes.asSequence().filterIsInstance<ThinClientProjectViewNode>().mapNotNull { it.virtualFile }.toList().toTypedArray()
    }

  val treeProperty = Property<JTree?>(null)

  companion object {
    // xor key applied per position while unpacking the encoded string table
    private val CHUNK_KEY = intArrayOf(123, 61, 69, 60, 60, 68, 80)

    // per-string offset chosen by the low byte of the first encoded character
    private val SHIFT_TABLE = intArrayOf(
      98, 59, 186, 75, 239, 100, 115, 76, 57, 245,
      227, 183, 238, 246, 91, 229, 224, 62, 78, 190,
      118, 158, 30, 138, 242, 177, 8, 178, 3, 175,
      128, 1, 41, 28, 87, 74, 174, 139, 4, 50,
      167, 5, 117, 236, 84, 244, 116, 32, 110, 114,
      197, 230, 150, 42, 2, 137, 81, 47, 142, 71,
      243, 195, 70, 206, 126, 111, 9, 145, 23, 164,
      172, 12, 232, 151, 218, 79, 19, 253, 82, 86,
      159, 254, 207, 255, 34, 127, 43, 193, 189, 162,
      199, 15, 149, 66, 125, 251, 51, 20, 213, 200,
      176, 119, 48, 235, 136, 67, 68, 129, 185, 217,
      240, 131, 26, 97, 40, 107, 205, 152, 202, 140,
      135, 181, 196, 17, 64, 252, 94, 237, 14, 44,
      180, 24, 89, 10, 208, 80, 27, 214, 60, 203,
      184, 16, 61, 168, 192, 53, 157, 144, 93, 250,
      13, 92, 123, 153, 198, 169, 188, 221, 156, 113,
      223, 182, 108, 124, 69, 11, 73, 33, 99, 88,
      58, 22, 233, 105, 179, 215, 130, 25, 18, 55,
      90, 247, 134, 141, 95, 231, 21, 77, 102, 219,
      65, 122, 37, 161, 165, 248, 216, 96, 109, 45,
      106, 234, 52, 154, 39, 101, 146, 160, 210, 209,
      201, 194, 121, 63, 228, 54, 212, 7, 85, 132,
      211, 29, 31, 46, 148, 166, 56, 204, 35, 226,
      133, 191, 6, 155, 104, 187, 112, 83, 143, 170,
      222, 171, 72, 103, 163, 36, 0, 220, 225, 38,
      120, 49, 241, 249, 173, 147
    )

    // encodedStrings holds the 26 packed entries produced by init; decodedStrings is a parallel
    // cache of the same size, filled lazily by decryptString.
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // two packed blocks; each chunk is followed by the length of the next one
      val strings = arrayOfNulls<String>(26)
      var count = 0
      var data = ""
      var chunkLength = 7
      var salt = 86
      var secondPart = false
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is xored with the block's salt combined with CHUNK_KEY at its position,
          // so the key pattern repeats every seven characters.
          chars[j] = (chars[j].code xor (salt xor CHUNK_KEY[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < data.length) {
          chunkLength = data[pos].code
          continue
        }
        // After the first block, the chunk length and salt are reset for the second block, and the
        // loop ends once that block is consumed.
        if (secondPart) break
        data = ""
        chunkLength = 4
        salt = 123
        pos = -1
        secondPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(26)
    }

    // decodes an entry of the string table once and caches the result
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The slot is index xor seed xor a fixed mask, kept to 16 bits; callers must pass arguments
      // that land within the 26 table entries.
      val slot = (index xor seed xor 0x4c7c) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // SHIFT_TABLE has 256 entries, so masking the first character to its low byte always gives
        // a valid index.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = key xor seed
        // Both keys are wrapped into 0..255 after the shift is subtracted; for example, a low byte
        // of 10 with a shift of 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by three within eight bits and then xored with the
            // character just decoded. For example, 1 becomes 32 before the xor, so each character
            // depends on all earlier characters of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The interned result is cached, so later calls for the same slot skip decoding entirely.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
