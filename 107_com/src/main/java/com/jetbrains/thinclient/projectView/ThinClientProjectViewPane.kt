/*
 * Shows the thin client's project view as a Swing tree and links it to a remote pane described by
 * `binding`. Nodes come from `ThinClientTreeModel`, which is wrapped in an `AsyncTreeModel` so the
 * `JTree` loads them without blocking. `createComponent` builds the tree once and installs its
 * mouse, keyboard, popup, speed-search and drag-and-drop handlers. Selection and refresh visit
 * that async model and return promises. Selection falls back to the select-in target when a node
 * can't be found by id. Copy, cut, paste and delete go through `ThinClientCopyPasteProvider`, and
 * navigation goes through `binding` or through `ThinClientCachedNodeNavigatable` wrappers around
 * cached nodes.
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
import com.intellij.ui.DoubleClickListener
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

/**
 * Project view pane whose id, weight, title, icon, popup actions and drag-and-drop switch all come
 * from `binding.model`, while the tree it shows is built on this side.
 */
internal class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project),
  AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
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
    // Uses the default project tool window icon when the model carries no icon.
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * Gives outside code the same model instance the async wrapper reads from, so changes made
   * through `model` show up in the tree.
   */
  val model: ThinClientTreeModel =
    myTreeModel
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Holds the tree once `createComponent` has set up its handlers, and goes back to null in
   * `dispose`, so subscribers can tell whether a live tree exists.
   */
  val treeProperty: Property<JTree?> = Property(null)

  /**
   * Each view option below returns false, so none of these settings are offered for this pane.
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
   * The second argument asks for loading on the foreground thread. Passing `this` as the parent
   * disposable ties the wrapper's lifetime to the pane.
   */
  private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(this.myTreeModel, true, this)

  private var myPanel: JComponent? = null

  /**
   * The tree is created only on the first call. The scroll pane is created once as well, and later
   * calls only reapply the current look and feel to it.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The tree's Swing name is the pane id followed by a suffix from `decodeString`.
      myTree.name = this.id + decodeString(347335500 - 16433, -347335500 - -1770, 112721069350609L.toInt())
      // The root itself is hidden, but its children still show expand handles.
      myTree.isRootVisible = false
      myTree.showsRootHandles = true
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      val viewTree = myTree
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          // Returning false for a click off any row, or on a node that is not a
          // `CachedTreePresentationNode`, leaves the event to other listeners.
          val path = viewTree.getPathForLocation(event.x, event.y) ?: return false
          val node = TreeUtil.getUserObject(path.lastPathComponent) as? CachedTreePresentationNode ?: return false
          val cachedNavigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (!cachedNavigatable.canNavigate()) return false
          cachedNavigatable.navigate(true)
          return true
        }
      }.installOn(myTree)
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

      // The tree is published only after its handlers are in place, so observers receive a fully
      // wired tree.
      treeProperty.set(myTree)

      myTree.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          // Focus moves to the tree on any press, so the Escape and Enter shortcuts registered on
          // it apply right after a click.
          e.component?.requestFocusInWindow()
        }
      })
      // `RestoreSelectionListener` keeps a selection in place when the async model briefly drops
      // and reinserts the selected path during a reload.
      myTree.addTreeSelectionListener(RestoreSelectionListener())
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decodeString(347335500 - 16432, 347335500 - 14131, 112721069350609L.toInt()))
    }

    val panel = myPanel
    if (panel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(panel)
    }

    // Never null here, because the branch above assigns `myPanel` whenever it was null.
    return myPanel!!
  }

  override fun dispose() {
    // Subscribers hear that the tree is gone before the base class disposes it.
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Registers two actions on the tree: Escape clears cut marks, and Enter navigates to the
   * selection.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        // if anything is marked 'cut', remove the 'cut' marking
        ThinClientCopyPasteProvider.cutMarker.clear()
        // The whole model is invalidated, so every node is loaded again after the marks are
        // cleared.
        this@ThinClientProjectViewPane.updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        // The action is enabled only while at least one item is marked as cut.
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {

        // Ids supplied by the event win. Otherwise every selected cached node that can navigate is
        // opened, so a multi-selection can open several targets.
        val navigatableIDs = getNavigatableIDs(e)
        if (navigatableIDs.isNotEmpty()) {

          binding.navigate(navigatableIDs, true)

        }
        else {
          val tree = this@ThinClientProjectViewPane.selectionPaths ?: return
          // The loop variable `e` shadows the event parameter inside this loop.
          for (e in tree) {
            val lastPathComponent = e.lastPathComponent
            if (lastPathComponent is CachedTreePresentationNode) {
              val cachedNavigatable = ThinClientCachedNodeNavigatable(lastPathComponent, binding)
              if (cachedNavigatable.canNavigate()) {
                cachedNavigatable.navigate(true)
              }
            }
          }
        }
      }

      // Uses the same rules as `actionPerformed`. The action is enabled when the event has ids, or
      // when any selected cached node can navigate. With no selection it ends up disabled.
      override fun update(e: AnActionEvent) {
        val naviags = getNavigatableIDs(e)
        if (naviags.isNotEmpty()) {
          e.presentation.isEnabled = true
          return
        }
        val tree = this@ThinClientProjectViewPane.selectionPaths
        if (tree != null) {
          for (p in tree) {
            val c = p.lastPathComponent
            if (c is CachedTreePresentationNode) {

              val cachedNavigatable = ThinClientCachedNodeNavigatable(c, binding)
              if (cachedNavigatable.canNavigate()) {
                e.presentation.isEnabled = true
                return
              }

            }
          }
        }

        e.presentation.isEnabled = false
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Non-cached paths are dropped. For example, three selected paths with one plain node give two
   * navigatables.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<out Navigatable> {
    val results = paths.map {
      (TreeUtil.getUserObject(it.lastPathComponent) as? CachedTreePresentationNode)?.let { ThinClientCachedNodeNavigatable(it, binding) }
    }
    return results.filterNotNull().toTypedArray()
  }


  /**
   * One provider object answers for delete, copy, cut and paste.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)



    val selectedNodes = getSelectedNodes()
    val selectedFiles = getSelectedVirtualFiles()
    // With zero or several nodes selected, the single-item key is null. The file array is null
    // rather than empty when no selected node has a file.
    sink.set(PlatformCoreDataKeys.SELECTED_ITEM, selectedNodes.singleOrNull())
    sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, selectedNodes)
    sink.set(CommonDataKeys.VIRTUAL_FILE, selectedFiles.singleOrNull())
    sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, selectedFiles.ifEmpty { null })

    // Opening in the right split always reports that it can act. It passes an extra `true` flag to
    // `binding.navigate` for that case.
    sink.set(OpenInRightSplitActionProvider.DATA_KEY, object : OpenInRightSplitActionProvider {
      override fun canOpenInRightSplit(event: AnActionEvent): Boolean {
        return true
      }

      override fun openInRightSplit(event: AnActionEvent): Boolean {
        this@ThinClientProjectViewPane.binding.navigate(getNavigatableIDs(event), true, true)
        return true
      }
    })
  }

  /**
   * Drag and drop is set up only outside headless mode, only when the model allows it, and only
   * when a registry flag, whose key comes from `decodeString`, is on. The source and the target
   * are registered on the same tree.
   */
  override fun enableDnD() {
    if (getApplication().isHeadlessEnvironment) return

    if (!binding.model.dndEnabled) {
      // drag source and drag target not enabled, don't solicit.
      return
    }
    val dndReg = decodeString(-696637050 - 26890, -696637050 - 39885, 57621977920954L.toInt())
    if (Registry.`is`(dndReg)) {
      myTree.isDragEnabled = true
      val dndTarget = ThinClientDnDTarget(this)
      val dndSource = ThinClientDnDSource(this)
      val dndMgr = DnDManager.getInstance()
      dndMgr.registerSource(dndSource, myTree)
      dndMgr.registerTarget(dndTarget, myTree)
    }
  }

  /**
   * Returns the instance created with the pane, so every caller shares one select-in target.
   */
  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * `restoreExpandedPaths` is ignored, and both overloads end in the same invalidate.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }


  /**
   * Returns `REJECTED` before `createComponent` has built a tree. Otherwise it returns `DONE`
   * right away, without waiting for the model to reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) {
      return ActionCallback.REJECTED
    }
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Runs through `runOrInvokeLater` on the model's side. It collects every path already loaded,
   * because `allowLoading` is false, then refreshes their presentations without changing the
   * structure.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) {
      return
    }

    myTreeModel.runOrInvokeLater {

      val paths = mutableListOf<TreePath>()
      val res = myAsyncTreeModel.accept(com.intellij.ui.tree.TreeVisitor { treePath ->
        paths.add(treePath)
        TreeVisitor.Action.CONTINUE
      }, false)
      res.onSuccess { _ ->
        myTreeModel.refresh(paths, false)
      }
    }
  }

  /**
   * Refreshes only the single path the visitor finds. A null result, meaning nothing matched,
   * refreshes nothing.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {

    myTreeModel.runOrInvokeLater {

      val res = myAsyncTreeModel.accept(visitor, allowLoading)
      res.onSuccess {
        if (it != null)
          myTreeModel.refresh(listOf(it), structure)
      }
    }
  }

  /**
   * The base `select` returns nothing, so the callback from `selectCB` is dropped here.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * Tries the node id first. The file-based fallback through `selectInTarget` runs from the error
   * branch, and with no file the result is rejected. A successful id lookup marks the callback
   * done even when the resulting path is null.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val result = ActionCallback()
    val node = element as? ThinClientProjectViewNode
    val idPromise =
      if (node != null) {
        val id = node.id
        if (id != null) {
          select(id, requestFocus)
        }
        else {
          Promises.cancelledPromise()
        }
      }
      else {
        Promises.cancelledPromise()
      }




    idPromise.onSuccess {
      result.setDone()
    }.onError {
      if (file != null) {
        selectInTarget.selectIn(this@ThinClientProjectViewPane.myProject, file, requestFocus)
          .onSuccess {
            result.setDone()
          }.onError { result.setRejected() }
      }
      else {
        result.setRejected()
      }
    }
    return result
  }

  /**
   * The debug message is built only when debug logging is on.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(-2126217540 + 46166, -2126217540 + 38429, 115502386677448L.toInt()) + id + decodeString(-2126217540 + 46169, 2126217540 - 45047, 115502386677448L.toInt()) + requestFocus, null)
    }
    return select(visitor, requestFocus)
  }

  /**
   * `promiseMakeVisible` expands ancestors as it searches. When nothing matches, the promise still
   * succeeds, but with null, and no selection or focus change happens.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess {
      if (it != null) {
        TreeUtil.selectPath(tree, it)
        if (requestFocus) {
          tree.requestFocus()
        }
      }
    }
  }

  /**
   * Keeps only selected user objects that are `AbstractTreeNode` instances.
   */
  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    return super.getSelectedNodes<AbstractTreeNode<*>>(AbstractTreeNode::class.java).toTypedArray()
  }

  /**
   * Only `ThinClientProjectViewNode` entries with a non-null `virtualFile` add a file, so the
   * array can be shorter than the node selection.
   */
  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    return getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }

  companion object {
    /**
     * Both arrays have 26 slots, and a slot index from `decodeString` addresses the same entry in
     * each.
     */
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Substitution table for the first character of an encrypted string
    private val CHAR_SHIFTS = intArrayOf(
      134, 106, 91, 157, 226, 30, 70, 53, 84, 149,
      38, 31, 72, 37, 33, 12, 50, 98, 141, 224,
      237, 46, 122, 94, 194, 139, 71, 179, 57, 32,
      213, 153, 188, 59, 18, 1, 186, 23, 34, 190,
      83, 222, 61, 3, 211, 95, 80, 69, 235, 103,
      89, 216, 109, 17, 13, 117, 124, 156, 145, 48,
      152, 236, 205, 113, 49, 111, 116, 233, 67, 207,
      231, 221, 55, 253, 246, 223, 92, 167, 44, 105,
      104, 75, 137, 85, 62, 79, 240, 123, 35, 247,
      254, 144, 202, 120, 7, 135, 210, 185, 199, 242,
      175, 143, 6, 244, 11, 60, 200, 136, 2, 214,
      119, 97, 99, 52, 151, 87, 90, 107, 176, 252,
      140, 4, 192, 5, 25, 180, 63, 178, 183, 170,
      230, 93, 159, 28, 219, 115, 43, 138, 42, 118,
      76, 228, 36, 121, 243, 101, 29, 110, 148, 133,
      250, 225, 164, 212, 206, 40, 86, 184, 168, 130,
      147, 220, 64, 112, 16, 173, 100, 77, 129, 166,
      15, 74, 241, 127, 218, 96, 227, 215, 68, 66,
      14, 65, 232, 142, 158, 251, 51, 204, 198, 209,
      203, 161, 56, 125, 128, 24, 47, 162, 239, 54,
      182, 73, 245, 217, 238, 208, 160, 146, 195, 177,
      102, 191, 229, 255, 197, 0, 201, 39, 114, 174,
      150, 9, 169, 193, 249, 19, 132, 27, 154, 234,
      88, 155, 58, 78, 45, 189, 21, 165, 248, 171,
      82, 172, 131, 8, 22, 10, 20, 108, 163, 187,
      81, 196, 181, 41, 26, 126
    )

    // Unpacks length-prefixed chunks, each character masked by the chunk key and its position
    init {
      val strings = arrayOfNulls<String>(26)
      var count = 0
      val positionMask = intArrayOf(109, 38, 58, 53, 47, 82, 34)
      for ((packed, firstLength, key) in listOf(Triple("", 7, 17), Triple("", 4, 89))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (key xor positionMask[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) break
          length = packed[start].code
          start++
        }
      }
      encryptedStrings = strings
      // Every cache slot starts as null and is filled on first use by `decodeString`.
      decodedStrings = arrayOfNulls(26)
    }

    /**
     * The slot is the low 16 bits of `index xor seed xor` a constant, and a cached string returns
     * at once. Otherwise the low byte of the first stored char picks a shift from `CHAR_SHIFTS`.
     * That shift is subtracted from the low and high bytes of `key xor seed`, wrapping below zero;
     * for instance, a byte of 10 with shift 30 becomes 236. The results seed separate running keys
     * for even and odd positions.
     */
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      val slot = (index xor seed xor 0xffffb5c9.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = CHAR_SHIFTS[chars[0].code and 0xff]
      val mixed = key xor seed
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // `(x ushr 3) or (x shl 5)`, masked to 8 bits, rotates a byte right by three. Mixing in
          // the decoded char makes each later key depend on the output so far.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // The decoded string is stored in its slot, so later calls for the same slot skip the work.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
