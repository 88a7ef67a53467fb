/*
 * Shows a project tree whose content comes from a ThinClientProjectViewPaneBinding, as a pane in
 * the project view. A ThinClientTreeModel built from the binding is wrapped in an AsyncTreeModel,
 * and createComponent shows it in a ThinClientProjectViewTree created on first call. Double click,
 * Enter and "open in right split" navigate either through navigatable ids taken from the action
 * event or through cached presentation nodes. select turns a node id into a tree path with a
 * visitor and expands the tree down to it. updateFromRoot and updatePresentationsFromRoot do
 * nothing until createComponent has set myTree, and treeProperty holds that tree until dispose
 * clears it.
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
 * Implements ProjectViewPaneWithAsyncSelect so callers can wait on the ActionCallback from
 * selectCB instead of only calling select.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project),
                                                                                 AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

  /**
   * The model that talks to the binding: invalidate and refresh are called on it directly, while
   * the tree reads it only through myAsyncTreeModel.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * Wraps myTreeModel for the tree and passes this pane as its parent disposable, so the wrapper
   * is disposed with the pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Scroll pane around the tree, created once and handed out again on later createComponent calls.
   */
  private var myPanel: JComponent? = null

  val model get() = myTreeModel

  override fun getId() = binding.model.id
  override fun getWeight() = binding.model.weight
  override fun getTitle() = binding.model.name
  /**
   * Falls back to the standard project tool window icon when the model supplies none.
   */
  override fun getIcon() = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * Every view option below is reported unsupported, so none of these view settings apply to this
   * pane.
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
   * Builds the tree and its listeners only while myTree is null, so repeated calls reuse the same
   * tree and never stack listeners or shortcuts twice.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel).apply {
        // The component name is the pane id followed by a suffix returned by decodeString.
        name = this@ThinClientProjectViewPane.id + decodeString(987481380 + (-3483).toChar().code,
                                                                987481380 + (-15748).toChar().code,
                                                                114086228749590L.toInt())
        // With the root hidden but root handles shown, the root's children appear as top-level
        // nodes that can still be expanded.
        isRootVisible = false
        showsRootHandles = true

        TreeUtil.installActions(this)
        ToolTipManager.sharedInstance().registerComponent(this)
      }
      // Taken into a local so the listener below always reads this tree instance.
      val projectTree = myTree
      // navigate to the node under the cursor on double click
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          // Returns false when the click hits no row, the row is not a CachedTreePresentationNode,
          // or its navigatable cannot navigate, so the click is not reported as handled.
          val path = projectTree.getPathForLocation(event.x, event.y) ?: return false
          val presentationNode = path.lastPathComponent as? CachedTreePresentationNode ?: return false
          val navigatable = ThinClientCachedNodeNavigatable(presentationNode, binding)
          if (!navigatable.canNavigate()) return false
          navigatable.navigate(true)
          return true
        }
      }.installOn(myTree)
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Publishes the new tree to anything observing treeProperty; dispose sets it back to null.
      treeProperty.set(myTree)

      // expand node when double click
      myTree.addMouseListener(object : MouseAdapter() {
        override fun mouseClicked(e: MouseEvent) {
          // Only exactly two clicks count, so a triple click (clickCount 3) is ignored. Non-leaf
          // rows are expanded; a double click on a navigable folder both navigates through the
          // listener above and expands here.
          if (e.clickCount != 2) return
          val clickedTree = e.component as? JTree ?: return
          val path = clickedTree.getPathForLocation(e.x, e.y) ?: return
          if (!clickedTree.model.isLeaf(path.lastPathComponent)) {
            clickedTree.expandPath(path)
          }
        }
      })

      // Lets the tree pick a selection again when the selected nodes are removed, which can happen
      // as the async model reloads.
      myTree.addTreeSelectionListener(RestoreSelectionListener())
      // The popup menu shows the action group from the binding's model, under a place name
      // returned by decodeString.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                                    decodeString(987481380 + (-3478).toChar().code,
                                                 -987481380 - (-17647).toChar().code,
                                                 114086228749590L.toInt()))
    }
    // First call wraps the tree in a scroll pane; later calls only reapply the current look and
    // feel to the existing panel and its children.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    // Never null here, because both branches leave myPanel set.
    return myPanel!!
  }

  override fun dispose() {
    // Cleared before super.dispose so observers of treeProperty drop the tree before the pane is
    // disposed.
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Registers Escape and Enter actions bound to this tree component only.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT
      override fun actionPerformed(e: AnActionEvent) {
        // Escape drops every pending cut mark and then invalidates the model from the root, so
        // nodes are rebuilt without the cleared marks.
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        // Disabled while nothing is marked as cut, so in that case this action does not handle
        // Escape.
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT
      override fun actionPerformed(e: AnActionEvent) {
        // Ids from the event take priority and go to the binding in one call; only when there are
        // none is each selected cached node navigated on its own, each one requesting focus.
        val navigatableIds = e.getNavigatableIDs()
        if (navigatableIds.isNotEmpty()) {
          binding.navigate(navigatableIds, requestFocus = true)
        }
        else {
          // With no selection at all, Enter does nothing.
          for (path in selectionPaths ?: return) {
            val node = path.lastPathComponent
            val presentationNode = node as? CachedTreePresentationNode ?: continue
            val navigatable = ThinClientCachedNodeNavigatable(presentationNode, binding)
            if (navigatable.canNavigate()) {
              navigatable.navigate(true)
            }
          }
        }
      }

      // Mirrors actionPerformed: enabled if the event has ids, or as soon as one selected cached
      // node can navigate; checking stops at the first such node.
      override fun update(e: AnActionEvent) {
        val navigatableIds = e.getNavigatableIDs()
        if (navigatableIds.isNotEmpty()) {
          e.presentation.isEnabled = true
          return
        }

        for (path in selectionPaths.orEmpty()) {
          val node = path.lastPathComponent
          val presentationNode = node as? CachedTreePresentationNode ?: continue
          val navigatable = ThinClientCachedNodeNavigatable(presentationNode, binding)
          if (navigatable.canNavigate()) {
            e.presentation.isEnabled = true
            return
          }
        }
        e.presentation.isEnabled = false
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Selected paths whose user object is not a CachedTreePresentationNode are skipped, so the array
   * can be shorter than paths or empty.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<out Navigatable> =
    paths.mapNotNull { TreeUtil.getUserObject(it.lastPathComponent) as? CachedTreePresentationNode }
      .map { ThinClientCachedNodeNavigatable(it, binding) }.toTypedArray()

  /**
   * Cut, copy, paste and delete are all served by the same ThinClientCopyPasteProvider object.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val nodes = getSelectedNodes()
    val files = getSelectedVirtualFiles()
    // singleOrNull gives null for zero or several items, e.g. two selected files give VIRTUAL_FILE
    // null but an array of two. VIRTUAL_FILE_ARRAY is null rather than empty when no file is
    // selected.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
    sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = files.takeIf { it.isNotEmpty() }

    // Always reports that it can open, and forwards the event's ids with splitEditor = true; it
    // returns true even when the event carries no ids.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true
      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(e.getNavigatableIDs(), requestFocus = true, splitEditor = true)
        return true
      }
    }
  }

  /**
   * Drag and drop needs a non-headless application, the model's dndEnabled flag and a registry
   * flag whose key comes from decodeString; the first check that fails returns before dragging is
   * turned on.
   */
  override fun enableDnD() {
    if (application.isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return
    if (!Registry.`is`(decodeString(1881771990 + 27614, -1881771990 - 15653, 62335273541927L.toInt()))) return

    myTree.setDragEnabled(true)
    val target = ThinClientDnDTarget(this)
    val source = ThinClientDnDSource(this)

    val dndManager = DnDManager.getInstance()
    dndManager.registerSource(source, myTree)
    dndManager.registerTarget(target, myTree)
  }

  /**
   * One instance is created with the pane; createSelectInTarget always returns it, and selectCB
   * falls back on it.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)
  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

  /**
   * restoreExpandedPaths is ignored; every call does the same full invalidate.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

  val treeProperty = Property<JTree?>(null)

  /**
   * REJECTED before createComponent has run; otherwise DONE is returned as soon as the model is
   * invalidated, without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    myTree ?: return ActionCallback.REJECTED
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Collects every path the async model already holds (allowLoading = false, so nothing unloaded
   * is fetched), then refreshes them all in one call with structure = false.
   */
  fun updatePresentationsFromRoot() {
    myTree ?: return
    myTreeModel.runOrInvokeLater {
      val paths = mutableListOf<TreePath>()
      myAsyncTreeModel.accept({ path ->
                                paths.add(path)
                                TreeVisitor.Action.CONTINUE
                              }, false).onSuccess { myTreeModel.refresh(paths, false) }
    }
  }

  /**
   * Refreshes only the single path the visitor finds; a null result means no match, and then
   * nothing is refreshed.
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
   * Same as selectCB, but the returned callback is dropped.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * A ThinClientProjectViewNode with an id is selected by id; any other element starts from a
   * cancelled promise so the fallback runs at once. Example: a non-node element with file set goes
   * to selectInTarget.selectIn; with file null the callback is rejected.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()

    val promise = if (element is ThinClientProjectViewNode && element.id != null) {
      select(element.id, requestFocus)
    }
    else {
      Promises.cancelledPromise()
    }
    promise.onSuccess { callback.setDone() }.onError {
      if (file == null) {
        callback.setRejected()
        return@onError
      }
      selectInTarget.selectIn(myProject, file, requestFocus).onSuccess { callback.setDone() }
        .onError { callback.setRejected() }
    }
    return callback
  }

  /**
   * The visitor matches the given id against the binding's model; the debug message is only built
   * when debug logging is on.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(-63044670 - (-25575).toChar().code, -63044670 - (-16513).toChar().code, 99918182268198L.toInt()) +
                id +
                decodeString(-63044670 - (-25580).toChar().code, 63044670 + (-3501).toChar().code, 99918182268198L.toInt()) +
                requestFocus, null)
    }
    return select(visitor, requestFocus)
  }

  /**
   * The returned promise is the make-visible one, so it settles with the found path; a null path
   * leaves selection and focus unchanged.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess {
      it ?: return@onSuccess
      TreeUtil.selectPath(tree, it)
      if (requestFocus) {
        tree.requestFocus()
      }
    }
  }

  /**
   * Asks the base class for selected nodes of any AbstractTreeNode type.
   */
  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  /**
   * Only ThinClientProjectViewNode items with a non-null virtualFile contribute a file; everything
   * else is dropped.
   */
  private fun getSelectedVirtualFiles() = getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()

  companion object {
    // substitution table that turns the first character of an entry into its key offset
    private val KEY_SEEDS = intArrayOf(
      125, 49, 138, 171, 193, 72, 110, 184, 147, 5,
      24, 170, 149, 201, 141, 22, 56, 253, 57, 83,
      80, 245, 173, 78, 44, 185, 194, 154, 81, 145,
      51, 212, 31, 179, 208, 70, 42, 4, 209, 192,
      128, 132, 113, 17, 182, 144, 213, 160, 69, 98,
      63, 155, 177, 228, 114, 105, 235, 97, 191, 71,
      197, 210, 116, 167, 61, 180, 40, 34, 207, 134,
      103, 142, 214, 131, 203, 187, 75, 68, 202, 55,
      143, 15, 87, 133, 99, 21, 217, 176, 183, 45,
      104, 127, 186, 29, 164, 206, 76, 204, 66, 23,
      13, 166, 198, 9, 50, 241, 7, 225, 82, 196,
      159, 88, 120, 190, 30, 240, 239, 10, 135, 161,
      172, 119, 95, 219, 33, 118, 60, 230, 229, 189,
      8, 234, 53, 252, 255, 181, 226, 165, 195, 41,
      14, 12, 220, 36, 77, 215, 232, 137, 129, 59,
      247, 178, 90, 126, 18, 148, 223, 43, 94, 146,
      107, 222, 26, 79, 28, 221, 85, 108, 250, 237,
      130, 174, 169, 163, 136, 218, 84, 48, 38, 100,
      238, 122, 64, 58, 93, 158, 67, 62, 205, 2,
      89, 216, 52, 27, 73, 162, 251, 46, 20, 121,
      139, 35, 233, 249, 200, 117, 153, 140, 115, 47,
      156, 244, 101, 227, 151, 248, 175, 16, 231, 86,
      157, 243, 112, 92, 25, 168, 65, 124, 106, 109,
      152, 6, 54, 254, 211, 236, 242, 246, 0, 32,
      96, 111, 199, 188, 224, 150, 19, 11, 39, 74,
      102, 123, 91, 3, 1, 37
    )
    private val CHUNK_MASK = intArrayOf(70, 75, 48, 82, 77, 48, 117)
    // Both arrays hold 26 slots indexed the same way; STRING_CACHE keeps each result decodeString
    // has already returned.
    private val STRING_TABLE: Array<String?> = arrayOfNulls(26)
    private val STRING_CACHE: Array<String?> = arrayOfNulls(26)

    init {
      // each data block is a sequence of chunks, every chunk after the first is preceded by its length
      var count = 0
      for ((data, firstLength, key) in listOf(Triple("", 7, 123), Triple("", 4, 69))) {
        var length = firstLength
        var position = -1
        while (true) {
          position++
          val chars = data.substring(position, position + length).toCharArray()
          for (index in chars.indices) {
            chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
          }
          STRING_TABLE[count++] = String(chars).intern()
          position += length
          if (position >= data.length) break
          length = data[position].code
        }
      }
    }

    // The index is the low 16 bits of first xor third xor a constant and must fall in 0..25. The
    // first char of the table entry picks a seed from KEY_SEEDS. The low and high bytes of second
    // xor third, minus that seed, give the keys for even and odd positions, wrapped into 0..255
    // (low byte 10, seed 20 gives 246). After each char its key is rotated right by 3 within 8
    // bits and xored with the decoded char.
    private fun decodeString(first: Int, second: Int, third: Int): String {
      val index = (first xor third xor 0xffffda9c.toInt()) and 0xffff
      // Repeat calls with the same index return the cached string without decoding again.
      STRING_CACHE[index]?.let { return it }
      val chars = STRING_TABLE[index]!!.toCharArray()
      val seed = KEY_SEEDS[chars[0].code and 0xff]
      val mixed = second xor third
      var evenKey = (mixed and 0xff) - seed
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      STRING_CACHE[index] = decoded
      return decoded
    }
  }
}
