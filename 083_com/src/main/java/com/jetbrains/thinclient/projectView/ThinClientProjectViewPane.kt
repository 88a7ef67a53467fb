/*
 * Shows a project tree whose data comes through a binding, inside the IDE's project view. The
 * pane's id, weight, title and icon are read from binding.model, and the tree reads a
 * ThinClientTreeModel through an AsyncTreeModel wrapper. createComponent builds the tree once,
 * wires its mouse, keyboard, popup, speed-search and drag-and-drop handling, and then publishes it
 * through treeProperty until dispose clears it. Navigation either sends ids to binding.navigate or
 * goes through ThinClientCachedNodeNavigatable, and selection turns a node id into a visitor that
 * TreeUtil expands and selects. Refreshes are queued through myTreeModel.runOrInvokeLater, and
 * labels and keys come from a string table in the companion that is filled once.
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
import com.intellij.openapi.diagnostic.debug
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
import org.jetbrains.concurrency.cancelledPromise
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding)
  : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

  override fun getId(): String = binding.model.id

  override fun getWeight(): Int = binding.model.weight

  override fun getTitle(): String = binding.model.name

  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * Every supports* override here returns false, so none of these view options is declared for
   * this pane.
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
   * The tree only sees this wrapper, while refreshes and invalidation go to myTreeModel directly;
   * the pane is passed as the wrapper's parent.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created on the first createComponent call and reused by later calls.
   */
  private var myPanel: JComponent? = null

  val model: ThinClientTreeModel
    get() = myTreeModel

  /**
   * The tree and its listeners are installed only while myTree is null, so calling this again does
   * not stack duplicate handlers; later calls only reapply the UI to the existing panel.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The tree's name is the pane id followed by a suffix read from the string table.
      myTree.name = id + decodeString(-1739508878, 1739509373, -1739499043)
      myTree.isRootVisible = false
      // With the root hidden, root handles let top-level children still show as expandable rows.
      myTree.showsRootHandles = true
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)

      // Captured in a local so the listener keeps using this tree instance.
      val projectTree = myTree
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          // A click that lands on no row returns false and the event is not consumed; otherwise
          // every navigatable that can navigate is opened, and true is returned even if none
          // could.
          val path = projectTree.getPathForLocation(event.x, event.y) ?: return false
          val navigatables = getCachedNavigatablesFromSelectedPaths(arrayOf(path))
          navigatables.filter { it.canNavigate() }.forEach { it.navigate(true) }
          return navigatables.isNotEmpty()
        }
      }.installOn(myTree)
      // Handlers and drag-and-drop are installed before treeProperty publishes the tree, so
      // observers only ever receive a configured tree.
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      treeProperty.set(myTree)
      // Selects the row under the cursor on right-click before the popup appears
      myTree.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          if (!SwingUtilities.isRightMouseButton(e)) return
          val clickedTree = e.component as? JTree ?: return
          val path = clickedTree.getClosestPathForLocation(e.x, e.y) ?: return
          // Selection is replaced only when the row is not already selected, so right-clicking
          // inside a multi-selection keeps it; the closest row is used even for clicks below the
          // last row.
          if (!clickedTree.isPathSelected(path)) clickedTree.selectionPath = path
        }
      })
      myTree.addTreeSelectionListener(RestoreSelectionListener())
      // Popup actions come from binding.model; the place name is read from the string table.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decodeString(-1739508875, 1739505530, -1739499043))
    }
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      // Runs on repeat calls, when the panel already exists.
      SwingUtilities.updateComponentTreeUI(myPanel!!)
    }
    return myPanel!!
  }

  override fun dispose() {
    // Cleared before the base dispose so observers drop the tree before it is torn down.
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // The Escape action is enabled only while the cut marker holds entries; it empties the marker
    // and invalidates the model so the rows are rebuilt.
    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(event: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    // The Enter action prefers navigation ids carried by the event; only when there are none does
    // it fall back to the selected cached nodes.
    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        val navigationIds = getNavigatableIDs(e)
        if (navigationIds.isNotEmpty()) {
          binding.navigate(navigationIds, true)
        }
        else {
          val selectionPaths = selectionPaths ?: return
          for (sPath in selectionPaths) {
            val component = sPath.lastPathComponent as? CachedTreePresentationNode ?: continue
            val navigatable = ThinClientCachedNodeNavigatable(component, binding)
            if (navigatable.canNavigate()) navigatable.navigate(true)
          }
        }
      }

      // Mirrors actionPerformed: it is enabled if ids exist or at least one selected cached node
      // can navigate, and it stops at the first such node.
      override fun update(e: AnActionEvent) {
        val navigationIds = getNavigatableIDs(e)
        if (navigationIds.isNotEmpty()) {
          e.presentation.isEnabled = true
          return
        }

        val selectionPaths = selectionPaths
        if (selectionPaths != null) for (sPath in selectionPaths) {
          val component = sPath.lastPathComponent as? CachedTreePresentationNode ?: continue
          val navigatable = ThinClientCachedNodeNavigatable(component, binding)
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
   * Paths whose user object is not a CachedTreePresentationNode are dropped, so three paths with
   * one other node give two navigatables.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<out Navigatable> {
    return paths.mapNotNull { treePath ->
      when (val userObj = TreeUtil.getUserObject(treePath.lastPathComponent)) {
        is CachedTreePresentationNode -> ThinClientCachedNodeNavigatable(userObj, binding)
        else -> null
      }
    }.toTypedArray()
  }

  /**
   * One provider object serves delete, copy, cut and paste.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val nodes = getSelectedNodes()
    val files = selectedVirtualFiles
    // A single item or file is published only when exactly one is selected, and the file array is
    // null rather than empty.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
    sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = files.ifEmpty { null }
    // Always reports that it can open, and forwards the event's navigation ids to binding.navigate
    // with an extra true flag, returning true either way.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        val navigationIds = getNavigatableIDs(e)
        binding.navigate(navigationIds, true, true)
        return true
      }
    }
  }

  override fun enableDnD() {
    // Nothing is registered in headless runs or when the model turns drag-and-drop off; a registry
    // flag read from the string table gates the rest.
    if (getApplication().isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return

    if (Registry.`is`(decodeString(94200303, -94178884, 94178124))) {
      myTree.dragEnabled = true

      // Both the source and the target get this pane and are registered on the same tree.
      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)

      val dndmgr = DnDManager.getInstance()
      dndmgr.registerSource(source, myTree)
      dndmgr.registerTarget(target, myTree)
    }
  }

  /**
   * One instance is built with the pane; it is returned by createSelectInTarget and is also the
   * fallback used in selectCB.
   */
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)
  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

  /**
   * The flag is not consulted; both overloads invalidate the whole model.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean) = updateFromRoot()

  /**
   * REJECTED before the tree exists; DONE means only that invalidation was requested, not that the
   * tree has reloaded.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) return ActionCallback.REJECTED
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Collects every path that is already loaded, since allowLoading is false, and then refreshes
   * their presentations without structure changes.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    myTreeModel.runOrInvokeLater {
      val visitedPaths = mutableListOf<TreePath>()
      myAsyncTreeModel.accept(TreeVisitor { p -> visitedPaths.add(p); TreeVisitor.Action.CONTINUE }, false)
        .onSuccess {
          myTreeModel.refresh(visitedPaths, false)
        }
    }
  }

  /**
   * Only the single path the visitor settles on is refreshed; a null result means no match, and
   * nothing is refreshed.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { path ->
        if (path == null) return@onSuccess
        myTreeModel.refresh(listOf(path), structure)
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * A missing node or missing id gives a cancelled promise, which takes the error branch; there a
   * non-null file is retried through selectInTarget, and a null file rejects the callback.
   */
  fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val cb = ActionCallback()
    val promise: Promise<TreePath?> = when (val node = element as? ThinClientProjectViewNode) {
      null -> cancelledPromise()
      else -> when (node.id) {
        null -> cancelledPromise()
        else -> select(node.id!!.toInt(), requestFocus)
      }
    }
    promise.onSuccess {
      cb.setDone()
    }.onError {
      when (file) {
        null -> cb.setRejected()
        else -> selectInTarget.selectIn(myProject, file, requestFocus).onSuccess { cb.setDone() }.onError { cb.setRejected() }
      }
    }

    return cb
  }

  /**
   * Builds a visitor that matches the node id against binding.model; the debug message is built
   * only when debug logging is on.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    val v = ThinClientTreeVisitor(binding.model, id)
    LOG.debug {
      "${decodeString(-1225815319, -1225785809, -1225793450)}$id${decodeString(-1225815314, 1225789005, -1225793450)}$requestFocus"
    }
    return select(v, requestFocus)
  }

  /**
   * promiseMakeVisible expands the ancestors; a non-null path is then selected and focused on
   * request, and the same promise is returned so callers can chain on it.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path ->
      if (path == null) return@onSuccess
      TreeUtil.selectPath(tree, path)
      if (requestFocus) tree.requestFocus()
    }
  }

  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

  /**
   * Only ThinClientProjectViewNode entries with a non-null virtualFile add a file, so the array
   * can be shorter than the selection.
   */
  private val selectedVirtualFiles: Array<VirtualFile>
    get() = getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()

  /**
   * Null before createComponent and after dispose.
   */
  val treeProperty: Property<JTree?> = Property(null)

  companion object {
    // Cycled by character index modulo seven in unpackStrings, so its length must stay seven.
    private val KEY_MASKS = intArrayOf(52, 77, 94, 8, 44, 46, 9)

    // Companion initializers run in order, so this must stay after KEY_MASKS, which unpackStrings
    // reads.
    private val ENCODED_STRINGS: Array<String?> = unpackStrings()

    // The cache of decoded entries; it has the same 26 slots as the unpacked table.
    private val DECODED_STRINGS = arrayOfNulls<String>(26)

    // Holds 256 entries so that any low byte of a first character can index it.
    private val SUBSTITUTION = intArrayOf(
      243, 163, 128, 31, 236, 241, 156, 40, 79, 197, 215, 145, 113, 60, 193, 59,
      72, 222, 253, 192, 47, 152, 89, 179, 25, 133, 203, 134, 62, 153, 123, 211,
      149, 204, 33, 137, 188, 19, 37, 184, 223, 237, 214, 157, 52, 53, 250, 178,
      11, 247, 154, 175, 92, 78, 240, 218, 54, 12, 206, 170, 83, 213, 166, 98,
      91, 227, 100, 4, 66, 147, 182, 171, 229, 119, 159, 88, 194, 162, 126, 135,
      27, 76, 150, 28, 106, 44, 239, 116, 45, 216, 251, 6, 9, 181, 36, 8,
      242, 73, 189, 151, 235, 74, 190, 177, 249, 225, 99, 244, 255, 15, 217, 221,
      238, 233, 114, 120, 245, 219, 180, 195, 1, 142, 130, 22, 41, 48, 224, 146,
      95, 115, 90, 24, 228, 67, 212, 183, 252, 174, 35, 34, 121, 202, 199, 122,
      248, 55, 158, 112, 127, 143, 93, 56, 49, 7, 148, 30, 103, 84, 167, 105,
      3, 75, 20, 69, 77, 96, 42, 176, 185, 58, 81, 118, 131, 71, 107, 50,
      14, 254, 111, 220, 102, 231, 29, 82, 32, 5, 136, 140, 209, 196, 26, 164,
      200, 234, 132, 38, 125, 104, 210, 16, 10, 198, 94, 97, 205, 70, 139, 187,
      65, 138, 165, 129, 43, 39, 61, 208, 160, 101, 18, 172, 230, 87, 155, 21,
      51, 110, 86, 64, 68, 117, 169, 13, 168, 23, 144, 232, 186, 161, 2, 246,
      191, 46, 17, 124, 226, 207, 0, 141, 57, 201, 63, 108, 85, 109, 173, 80
    )

    // Splits the packed string data into length-prefixed chunks and unmasks each chunk
    private fun unpackStrings(): Array<String?> {
      // The count runs across both sources, so together they must not yield more than 26 chunks.
      val result = arrayOfNulls<String>(26)
      var count = 0
      for ((data, firstLength, key) in listOf(Triple("", 7, 79), Triple("", 4, 41))) {
        var length = firstLength
        var pos = 0
        while (true) {
          // The mask index j restarts at zero for each chunk, so each chunk is unmasked on its
          // own.
          val chars = data.substring(pos, pos + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (key xor KEY_MASKS[j % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          // After each chunk, the next character gives the length of the following chunk and is
          // then skipped; for example, a first chunk of 7 takes positions 0 to 6, and position 7
          // holds the next length.
          length = data[pos].code
          pos++
        }
      }
      return result
    }

    // Resolves an entry of the encoded string table, caching the result
    private fun decodeString(indexKey: Int, charKey: Int, sharedKey: Int): String {
      // The slot comes from the three arguments masked to 16 bits and must land below 26; an entry
      // that was decoded before is returned from the cache at once.
      val slot = (indexKey xor sharedKey xor 0x6aac) and 0xffff
      DECODED_STRINGS[slot]?.let { return it }
      val chars = ENCODED_STRINGS[slot]!!.toCharArray()
      // The first encoded character picks the shift, so both keys depend on the entry itself.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = charKey xor sharedKey
      // Wrapped back into 0 to 255; for example, a low byte of 10 and a shift of 20 give -10,
      // stored as 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys; after each character, its key is rotated right
      // by three bits within a byte and mixed with the decoded character, so a key of 1 becomes 32
      // xor that character.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so later calls for the same slot return this same instance.
      val decoded = String(chars).intern()
      DECODED_STRINGS[slot] = decoded
      return decoded
    }
  }
}
