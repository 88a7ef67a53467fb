/*
 * Presents a remote project tree as one pane of the IDE Project view, taking its id, title,
 * weight, icon, popup group and drag-and-drop switch from the binding's model. A
 * ThinClientTreeModel is wrapped in an AsyncTreeModel, and the JTree is built lazily in
 * createComponent and published through treeProperty until dispose clears it. Double click, Enter
 * and open in right split turn selected nodes into integer ids and pass them to binding.navigate.
 * Selection by id walks the async model with a ThinClientTreeVisitor to reveal and select a row.
 * Methods that need the tree return early or reject until createComponent has run.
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
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  /**
   * Same instance as myTreeModel; both are assigned in init, so callers outside the pane see the
   * model the tree reads from.
   */
  val model: ThinClientTreeModel
  val selectInTarget: ThinClientProjectViewSelectInTarget
  /**
   * Holds null until createComponent builds the tree and again after dispose, so subscribers can
   * follow the tree appearing and going away.
   */
  val treeProperty: Property<JTree?>
  private val myTreeModel: ThinClientTreeModel
  private val myAsyncTreeModel: AsyncTreeModel
  /**
   * The scroll pane is created once and reused; later createComponent calls only refresh its look.
   */
  private var myPanel: JComponent? = null

  init {
    myTreeModel = ThinClientTreeModel(binding)
    // The async wrapper is what the tree and the visitors read from; passing this makes the pane
    // the Disposable parent of the wrapper.
    myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    model = myTreeModel
    // Created once here and also returned by createSelectInTarget, so every caller shares this one
    // target.
    selectInTarget = ThinClientProjectViewSelectInTarget(this)
    treeProperty = Property(null as JTree?)
  }

  override fun getId(): String {
    val id = this.binding.model.id
    return id
  }

  override fun getWeight(): Int {
    return this.binding.model.weight
  }

  override fun getTitle(): String {
    val title = this.binding.model.name
    return title
  }

  /**
   * Falls back to the standard project tool window icon when the model carries no icon.
   */
  override fun getIcon(): Icon {
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }


  /**
   * This and every other supports override below return false, reporting that the pane offers none
   * of these view settings.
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
   * The tree is built and wired only on the first call while myTree is null; repeated calls reuse
   * it and go straight to the panel step.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {

      this.myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The tree name joins the pane id with a fixed suffix taken from the packed string table.
      myTree.setName(getId() + decodeString(-1700371110 + 35777, -1700371110 + 36077, 8927536667794L.toInt()))
      // Hiding the root while showing root handles makes the root's children appear as top-level
      // rows that can still be expanded.
      myTree.setRootVisible(false)
      myTree.setShowsRootHandles(true)
      TreeUtil.installActions(this.tree)
      ToolTipManager.sharedInstance().registerComponent(this.tree)
      val projectTree = this.myTree
      // Navigates to the node under the cursor on double click
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          // Returning false leaves the click unhandled when it misses every row, the row is not a
          // ThinClientProjectViewNode or the node has no id.
          val path = projectTree.getPathForLocation(event.x, event.y) ?: return false
          val node = TreeUtil.getUserObject(path.lastPathComponent) as? ThinClientProjectViewNode ?: return false
          val id = node.id ?: return false
          // Only the clicked node is navigated, sent to the binding as a one-element id list.
          binding.navigate(listOf(id), true)
          return true
        }
      }.installOn(this.tree)
      // Runs after myTree is assigned, because enableDnD calls setDragEnabled on myTree directly.
      this.initTreeHandlers()
      this.enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(this.tree)
      // Subscribers get the tree once speed search is installed; the mouse, selection and popup
      // handlers below are added afterwards.
      treeProperty.set(tree)
      // Selects the row under the cursor before a context menu is shown
      this.tree.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          if (!SwingUtilities.isRightMouseButton(e)) return
          val clickedTree = e.component as? JTree ?: return
          val path = clickedTree.getPathForLocation(e.x, e.y) ?: return
          // An already selected row is left alone, so a multi-row selection survives opening the
          // context menu on one of its rows.
          if (!clickedTree.isPathSelected(path)) clickedTree.selectionPath = path
        }
      })
      this.tree.addTreeSelectionListener(RestoreSelectionListener())
      // The menu content comes from the model's popup action group; the place string comes from
      // the packed table.
      PopupHandler.installPopupMenu(this.tree, this.binding.model.popupActionGroup, decodeString(-1700371110 + 35778, -1700371110 + 16935, 8927536667794L.toInt()))

    }

    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(tree)
    }
    else {
      // A reused panel has its whole component tree passed through updateComponentTreeUI so it
      // picks up the current UI delegates.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }

    return myPanel!!
  }



  override fun dispose() {
    // Clearing the property first lets subscribers drop the tree before the base class runs its
    // own dispose.
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape is enabled only while cutMarker has entries; pressing it empties the marker and
    // invalidates the model so nodes are rebuilt without the cut marks.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
      }

    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, this.tree)

    // Enter prefers the ids the event yields; when there are none it falls back to the cached
    // presentation nodes in the selection.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        val navigatableIDs = e.getNavigatableIDs()
        if (navigatableIDs.isEmpty().not()) {
          binding.navigate(navigatableIDs, true)
        } else {
          // A null selection means there is nothing to navigate, so the action ends silently.
          val selectedPaths = selectionPaths ?: return

          for (path in selectedPaths) {
            val lastPathComponent = path.lastPathComponent
            // Rows other than CachedTreePresentationNode are skipped, and every selected row that
            // can navigate is navigated, not just the first.
            if (lastPathComponent !is CachedTreePresentationNode) continue

            val cachedNodeNavigatable = ThinClientCachedNodeNavigatable(lastPathComponent, binding)
            if (!cachedNodeNavigatable.canNavigate()) continue
            cachedNodeNavigatable.navigate(true)
          }
        }
      }

      // Mirrors actionPerformed: enabled when the event has ids, otherwise enabled at the first
      // selected cached node that can navigate and disabled if none can.
      override fun update(e: AnActionEvent) {
        val navigatableIDs = e.getNavigatableIDs()
        if (navigatableIDs.isEmpty().not()) {
          e.presentation.setEnabled(true)
        } else {
          val selectedPaths = selectionPaths
          if (selectedPaths == null) {
            e.presentation.setEnabled(false)
          } else {
            for (path in selectedPaths) {
              val lastPathComponent = path.lastPathComponent
              if (lastPathComponent !is CachedTreePresentationNode) continue

              val cachedNodeNavigatable = ThinClientCachedNodeNavigatable(lastPathComponent, binding)
              if (!cachedNodeNavigatable.canNavigate()) continue
              e.presentation.setEnabled(true)
              return
            }

            e.presentation.setEnabled(false)
          }
        }
      }

    }.registerCustomShortcutSet(CommonShortcuts.ENTER, this.tree)
  }

  /**
   * Rows whose user object is not a CachedTreePresentationNode are dropped, so the result can be
   * shorter than paths or empty.
   */
  protected override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<out Navigatable> {
    val collection = ArrayList<ThinClientCachedNodeNavigatable>()
    paths.forEach {
      val node = TreeUtil.getUserObject(it.getLastPathComponent()) as? CachedTreePresentationNode
      val navigatable = node?.let {
        ThinClientCachedNodeNavigatable(it, binding)
      }
      if (navigatable != null) {
        collection.add(navigatable)
      }
    }

    return collection.toTypedArray()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    // One provider object answers delete, copy, cut and paste for this pane.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider
    val nodes = getSelectedNodes()
    val files = getSelectedVirtualFiles()
    // With zero or several selected nodes SELECTED_ITEM is null while SELECTED_ITEMS still carries
    // the whole array.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
    sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
    // An empty file list is published as null, not as an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = if (files.isEmpty()) null else files
    // The right split provider always reports it can open and always returns true after asking the
    // binding to navigate the event's ids with a third flag set.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
        return true
      }

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(e.getNavigatableIDs(), true, true)
        return true
      }
    }
  }

  /**
   * Drag and drop is installed only when the app is not headless, the model enables it and a
   * registry flag is on; failing any check leaves the tree without DnD.
   */
  override fun enableDnD() {
    if (application.isHeadlessEnvironment) {
      return
    }
    if (!binding.model.dndEnabled) {
      return
    }

    val isEnabled = Registry.`is`(decodeString(-365029950 - 11240, -365029950 - 25535, 65485001311327L.toInt()))
    if (isEnabled) {
      // Dragging is switched on before the source and target are registered on the same tree.
      myTree.setDragEnabled(true)
      val dndTarget = ThinClientDnDTarget(this)
      val dndSource = ThinClientDnDSource(this)
      val instance = DnDManager.getInstance()
      instance.registerSource(dndSource, this.tree)
      instance.registerTarget(dndTarget, this.tree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * restoreExpandedPaths is ignored; the call goes to the parameterless update.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return this.updateFromRoot()
  }

  fun updateFromRoot(): ActionCallback {
    // Rejected before createComponent has built the tree; otherwise the model is invalidated and
    // DONE is returned at once, before any reload finishes.
    if (myTree == null) return ActionCallback.REJECTED

    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Refreshes the look of nodes without changing structure and without loading new children.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return

    myTreeModel.runOrInvokeLater {
      val paths = ArrayList<TreePath>()
      // allowLoading is false, so only already loaded paths are visited; with three loaded nodes
      // the list ends with three paths, all passed to refresh.
      val promise = myAsyncTreeModel.accept({
        paths.add(it)
        TreeVisitor.Action.CONTINUE
      }, false)
      promise.onSuccess {
        myTreeModel.refresh(paths, false)
      }
    }
  }

  /**
   * Only the single path the visitor's search resolves to is refreshed; a null result means no
   * match and nothing is refreshed. structure is passed through unchanged.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean): Unit {
    myTreeModel.runOrInvokeLater {
      val promise = myAsyncTreeModel.accept(visitor, allowLoading)
      promise.onSuccess {
        if (it != null)
          myTreeModel.refresh(listOf(it), structure)
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val result = ActionCallback()
    val node = element as? ThinClientProjectViewNode

    // A node without an id gets a cancelled promise, which sends the request straight to the
    // file-based fallback in onError.
    val promise: Promise<TreePath> = if (node?.id != null) {
      select(node.id!!, requestFocus)
    }
    else Promises.cancelledPromise()

    promise.onSuccess {
      result.setDone()
    }.onError {
      // Without a file there is nothing else to try, so the callback is rejected.
      if (file == null) result.setRejected()
      else {
        // The fallback asks the shared select-in target to find the file, and its outcome decides
        // whether the callback is done or rejected.
        val promise = selectInTarget.selectIn(myProject, file, requestFocus)
        promise.onSuccess { result.setDone() }.onError { result.setRejected() }
      }
    }

    return result
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    // The message is built only when debug logging is on, avoiding the string work otherwise.
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(1792644390 + 64257, -1792775460 + 47798, 16348438248894L.toInt()) + id + decodeString(1792644390 + 64250, 1792775460 - 54465, 16348438248894L.toInt()) + requestFocus)
    }
    return this.select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // promiseMakeVisible expands the ancestors of the matching node; selection and focus happen
    // only when a path was found.
    val promise = TreeUtil.promiseMakeVisible(tree, visitor)
    return promise.onSuccess {
      if (it == null) return@onSuccess
      TreeUtil.selectPath(tree, it)
      if (requestFocus)
        tree.requestFocus()
    }
  }

  /**
   * Returns an array so the result can be placed directly into SELECTED_ITEMS.
   */
  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    val selectedNodes = super.getSelectedNodes(
      AbstractTreeNode::class.java)
    return selectedNodes.toTypedArray()
  }

  /**
   * Only ThinClientProjectViewNode entries with a non-null virtualFile contribute, so the array
   * can be shorter than the selection or empty.
   */
  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    val nodes = getSelectedNodes()
    val list = ArrayList<VirtualFile>()
    for (node in nodes) {
      val n = node as? ThinClientProjectViewNode
      val file = n?.virtualFile

      if (file != null) {
        list.add(file)
      }
    }

    return list.toTypedArray()
  }

  companion object {
    /**
     * Holds 26 slots filled by init; decodeString reads a slot from here the first time it is
     * asked for it.
     */
    private val encodedStrings: Array<String?>
    /**
     * Starts with 26 empty slots at the same indices as encodedStrings and fills each one on first
     * use.
     */
    private val decodedStrings: Array<String?>

    // Lookup table used when decoding the packed strings
    private val SUBSTITUTION = intArrayOf(
      248, 32, 198, 119, 111, 76, 109, 87, 191, 131,
      38, 88, 24, 50, 10, 56, 92, 36, 218, 226,
      60, 62, 52, 160, 233, 170, 129, 65, 247, 29,
      182, 17, 227, 212, 234, 6, 81, 77, 26, 206,
      155, 12, 236, 113, 162, 67, 235, 192, 55, 165,
      189, 237, 22, 249, 175, 61, 4, 255, 0, 196,
      95, 148, 167, 110, 93, 48, 53, 250, 9, 80,
      242, 194, 180, 14, 153, 252, 152, 107, 245, 157,
      239, 20, 128, 210, 16, 169, 117, 253, 57, 232,
      3, 159, 208, 84, 221, 177, 181, 39, 171, 68,
      187, 179, 211, 23, 241, 116, 136, 21, 7, 184,
      130, 19, 78, 173, 51, 174, 254, 8, 112, 172,
      214, 209, 199, 164, 30, 163, 35, 15, 195, 144,
      103, 98, 213, 44, 49, 122, 1, 40, 145, 28,
      207, 120, 59, 125, 228, 58, 134, 66, 126, 224,
      161, 31, 99, 96, 72, 202, 139, 82, 203, 154,
      102, 215, 156, 13, 186, 71, 146, 217, 150, 240,
      151, 2, 138, 104, 142, 90, 176, 225, 244, 143,
      64, 140, 18, 188, 133, 34, 118, 89, 193, 46,
      75, 86, 37, 229, 115, 135, 132, 73, 79, 63,
      101, 220, 137, 94, 123, 238, 204, 197, 190, 246,
      149, 201, 85, 230, 251, 114, 83, 97, 219, 243,
      33, 108, 69, 127, 74, 54, 45, 121, 223, 70,
      47, 200, 216, 11, 147, 105, 5, 100, 43, 27,
      25, 158, 205, 222, 185, 178, 91, 183, 168, 231,
      41, 42, 166, 141, 124, 106
    )

    // Unpacks the length-prefixed string table into its encoded parts
    init {
      val strings = arrayOfNulls<String>(26)
      var count = 0
      var data = ""
      var dataLength = data.length
      var partLength = 7
      var position = -1
      var seed = 89
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + partLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 54
            1 -> 1
            2 -> 24
            3 -> 13
            4 -> 104
            5 -> 18
            else -> 37
          }
          chars[j] = (chars[j].code xor (seed xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += partLength
        if (position < dataLength) {
          partLength = data[position].code
          continue
        }
        if (lastPart) break
        data = ""
        dataLength = data.length
        partLength = 4
        position = -1
        seed = 72
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(26)
    }


    // Decodes an entry of the string table once and caches the result
    private fun decodeString(slotSeed: Int, keySeed: Int, mixSeed: Int): String {
      // The slot index is derived from two of the arguments and masked to 16 bits; its cache entry
      // is checked first so each slot is decoded at most once.
      val slot = (slotSeed xor mixSeed xor 0x2d8a) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars: CharArray = encodedStrings[slot]!!.toCharArray()
        // The first encoded character, mapped through SUBSTITUTION, is subtracted from both
        // running keys.
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val key = keySeed xor mixSeed
        var evenKey = (key and 0xff) - shift
        // Adding 256 keeps each key in the range 0 to 255 after the subtraction.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((key and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate running keys, each rotated and mixed with the
        // character just produced, so every character depends on the ones before it at the same
        // parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }

        decodedStrings[slot] = String(chars).intern()
      }

      return decodedStrings[slot]!!
    }
  }
}
