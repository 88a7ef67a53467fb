/*
 * Supplies a project-view pane for a thin client whose tree content, id, title, weight, icon and
 * popup actions come from a binding model rather than from the local project. A
 * ThinClientTreeModel wrapped in an AsyncTreeModel feeds a ThinClientProjectViewTree that
 * createComponent builds once, wiring click, Escape and Enter handling, speed search, drag and
 * drop and the popup menu onto it. Selection goes by node id through a tree visitor and
 * TreeUtil.promiseMakeVisible, falling back to the select-in target by file when no node id is
 * usable. Refreshes either invalidate the whole model or re-query only the paths already loaded. A
 * companion object keeps a cache of strings rebuilt from packed tables on first use.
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
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.awt.Component
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Implements ProjectViewPaneWithAsyncSelect so callers can wait on the ActionCallback from
 * selectCB instead of the fire-and-forget select.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(binding)
  /**
   * The pane is passed as the parent disposable, so the async wrapper is disposed together with
   * the pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  private var myPanel: JComponent? = null
  /**
   * Exposes the same instance that the async model wraps, so refreshes made through it reach the
   * displayed tree.
   */
  val model: ThinClientTreeModel = myTreeModel
  /**
   * Created eagerly and also returned by createSelectInTarget, so every caller shares this one
   * target, and selectCB uses it for its file fallback.
   */
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)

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

  /**
   * Each supports* override returns false, so the pane declares none of the local view options
   * such as sorting, compacting or module display.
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
   * The tree and its handlers are built only on the first call; the scroll pane is also created
   * once, and later calls only refresh its look and feel, so handlers are never registered twice.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The component name is the pane id followed by a fixed suffix from the companion string
      // table.
      myTree.setName(id + decryptString(305208604, 305218902, 107292272807088L.toInt()))
      myTree.isRootVisible = false
      myTree.setShowsRootHandles(true)
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree as JComponent)
      // Returns false when no cached node lies under the pointer or it cannot navigate, leaving
      // the double click unconsumed; otherwise it navigates with focus.
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          val path = myTree.getPathForLocation(event.x, event.y) ?: return false
          val node = path.lastPathComponent as? CachedTreePresentationNode ?: return false
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (!navigatable.canNavigate()) {
            return false
          }
          navigatable.navigate(true)
          return true
        }
      }.installOn(myTree)
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Published only after the tree is fully configured, so subscribers of treeProperty receive
      // a ready tree.
      treeProperty.set(myTree)

      // A left click with exactly one selected path hands that node to navigateNode; clicks while
      // several paths, or none, are selected do nothing here.
      myTree.addMouseListener(object : MouseAdapter() {
        override fun mouseClicked(e: MouseEvent) {
          if (e.button == MouseEvent.BUTTON1) {
            val clickedTree = e.component as JTree
            var paths = clickedTree.selectionPaths
            if (paths != null && paths.size == 1) {
              OpenProjectItemLocalAction.navigateNode(paths[0].lastPathComponent, true, false)
            }
          }
        }
      })

      myTree.addTreeSelectionListener(RestoreSelectionListener())

      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decryptString(305208603, 305222758, 107292272807088L.toInt()))
    }

    // On the first call the tree is wrapped in a scroll pane; on later calls the existing panel is
    // returned after its UI delegates are updated.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree as Component)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  /**
   * Holds the tree only between createComponent and dispose; it is null before creation and is
   * cleared before the base class disposes.
   */
  val treeProperty: Property<JTree?> = Property<JTree?>(null)

  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Registers Escape and Enter actions scoped to the tree component, so it must run after myTree
   * has been assigned in createComponent.
   */
  private fun initTreeHandlers() {
    // escape handler
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        // Clears every cut mark and invalidates the whole model so the tree reloads; update
        // enables this only while some node is marked for cut.
        ThinClientCopyPasteProvider.INSTANCE.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.INSTANCE.cutMarker.any()
      }

    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree as JComponent?)

    // enter handler
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        // Navigatable IDs from the event win: when present, the binding navigates to all of them
        // and the selection is ignored; otherwise each selected cached node that can navigate is
        // opened in turn.
        val ids = e.getNavigatableIDs()
        if (ids.isNotEmpty()) {
          binding.navigate(ids, requestFocus = true)
          return
        }

        val paths = selectionPaths ?: return
        for (path in paths) {
          val lastPathComponent = path.lastPathComponent
          if (lastPathComponent is CachedTreePresentationNode) {
            val navigatable = ThinClientCachedNodeNavigatable(lastPathComponent, binding)
            if (navigatable.canNavigate()) {
              navigatable.navigate(true)
            }
          }
        }

      }

      // Mirrors actionPerformed: enabled when the event carries IDs or at least one selected
      // cached node can navigate, disabled with no selection or when no selected node qualifies.
      override fun update(e: AnActionEvent) {
        val ids = e.getNavigatableIDs()
        if (ids.isNotEmpty()) {
          e.presentation.setEnabled(true)
          return
        }
        val paths = selectionPaths
        if (paths == null) {
          e.presentation.isEnabled = false
          return
        }

        for (path in paths) {
          val lastPathComponent = path.lastPathComponent
          if (lastPathComponent is CachedTreePresentationNode) {
            val navigatable = ThinClientCachedNodeNavigatable(lastPathComponent, binding)
            if (navigatable.canNavigate()) {
              e.presentation.isEnabled = true
              return
            }
          }
        }

        e.presentation.isEnabled = false
      }

    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree as JComponent?)

  }


  /**
   * Only paths whose user object is a CachedTreePresentationNode produce a navigatable, so the
   * result can be shorter than paths, and is empty when none match.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<out Navigatable> {
    val navigatables = arrayListOf<ThinClientCachedNodeNavigatable>()
    for (path in paths) {
      (TreeUtil.getUserObject(path.lastPathComponent) as? CachedTreePresentationNode)?.let {
        navigatables.add(ThinClientCachedNodeNavigatable(it, binding))
      }
    }

    return navigatables.toTypedArray()
  }

  /**
   * One shared provider instance answers delete, copy, cut and paste, so those actions act on
   * state it holds, such as the cut marker cleared by Escape.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider.INSTANCE
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider.INSTANCE
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider.INSTANCE
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider.INSTANCE

    val nodeIDs = getSelectedNodes()
    val virtualFiles = getSelectedVirtualFiles()

    // singleOrNull yields null for zero or several items: with two nodes selected, SELECTED_ITEM
    // is null while SELECTED_ITEMS holds both.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodeIDs.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodeIDs

    sink[CommonDataKeys.VIRTUAL_FILE] = virtualFiles.singleOrNull()
    // An empty selection publishes null rather than an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = if (virtualFiles.isEmpty()) null else virtualFiles

    // Opening in a right split is always offered; it navigates the event's IDs with openSplit set
    // and reports success regardless of the outcome.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent) = true

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(e.getNavigatableIDs(), requestFocus = true, openSplit = true)
        return true
      }

    }
  }

  /**
   * Drag and drop is installed only when not headless, the model allows it and a registry flag
   * named from the string table is on; then the tree gets both a source and a target.
   */
  protected fun enableDnD() {
    if (application.isHeadlessEnvironment) {
      return
    }
    if (!binding.model.dndEnabled) {
      return
    }
    if (Registry.`is`(decryptString(1076948006, -1076942692, 86031412968838L.toInt()))) {
      myTree.setDragEnabled(true)
      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)
      val manager = DnDManager.getInstance()
      manager.registerSource(source, myTree as JComponent?)
      manager.registerTarget(target, myTree as JComponent?)
    }
  }


  public override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * Ignores restoreExpandedPaths and always performs the full invalidation below.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Rejected before the tree exists; otherwise it invalidates the model and reports DONE at once,
   * without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) {
      return ActionCallback.REJECTED
    }

    // refresh all nodes
    myTreeModel.invalidate()

    return ActionCallback.DONE
  }

  /**
   * Walks only nodes already loaded, because allowLoading is false, collecting every visited path,
   * then refreshes their presentations without reloading structure.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) {
      return
    }

    myTreeModel.runOrInvokeLater {
      val paths = arrayListOf<TreePath>()
      myAsyncTreeModel.accept({ treePath ->
        paths.add(treePath)
        TreeVisitor.Action.CONTINUE
      }, false).onSuccess {
        myTreeModel.refresh(paths, false)
      }
    }
  }

  /**
   * The visitor picks at most one path; only that path is refreshed, with the caller's structure
   * flag, and nothing happens when no path matches.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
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

  /**
   * Nodes with an id are selected by id; anything else gets a cancelled promise, which sends
   * control to the error branch. For example, a null element with a non-null file is resolved
   * through the select-in target, and with no file the callback is rejected.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    var callback = ActionCallback()
    val promise = if (element is ThinClientProjectViewNode && element.id != null) {
      select(element.id, requestFocus)
    }
    else {
      Promises.cancelledPromise<TreePath>()
    }

    promise.onSuccess {
      callback.setDone()
    }.onError {
      if (file != null) {
        selectInTarget.selectIn(myProject, file, requestFocus).onSuccess {
          callback.setDone()
        }.onError {
          callback.setRejected()
        }
      }
      else {
        callback.setRejected()
      }
    }


    return callback
  }


  /**
   * Builds a visitor matching the given id against the binding model, logs the request at debug
   * level, and delegates to the visitor overload.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    LOG.debug {
      decryptString(-2102799702, -2102805063, 42178681635606L.toInt()) + id +
      decryptString(-2102799699, -2102811592, 42178681635606L.toInt()) + requestFocus
    }
    return select(visitor, requestFocus)
  }


  /**
   * promiseMakeVisible expands the tree until the visitor matches; a found path is then selected
   * and focused only on request, and the same promise is returned so callers get the path.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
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
   * Copies the base class selection of AbstractTreeNode instances into an array for the data keys.
   */
  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    val nodes = super.getSelectedNodes(AbstractTreeNode::class.java)
    return nodes.toTypedArray<AbstractTreeNode<*>>()
  }

  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    val nodes = getSelectedNodes()
    // Only ThinClientProjectViewNode instances with a non-null virtualFile contribute, so other
    // selected nodes are skipped.
    return nodes.mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }

  companion object {
    // Masked string table and the cache of already unmasked entries
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Per-character key offsets, indexed by the first char of a masked string
    private val SHIFTS = intArrayOf(
      108, 70, 71, 152, 77, 127, 115, 117, 11, 31,
      105, 67, 194, 146, 149, 111, 162, 34, 220, 42,
      143, 163, 166, 123, 208, 179, 183, 46, 106, 35,
      155, 250, 23, 199, 109, 120, 222, 134, 91, 4,
      169, 140, 176, 7, 56, 107, 33, 5, 113, 240,
      243, 202, 150, 168, 103, 233, 74, 124, 231, 73,
      204, 79, 84, 175, 174, 234, 201, 53, 8, 235,
      251, 181, 158, 219, 230, 255, 43, 1, 122, 164,
      44, 239, 13, 133, 9, 12, 160, 51, 139, 211,
      136, 110, 89, 119, 151, 215, 232, 78, 81, 159,
      6, 104, 32, 25, 45, 76, 57, 195, 248, 244,
      62, 90, 249, 72, 254, 102, 138, 93, 141, 16,
      238, 52, 207, 221, 55, 198, 50, 82, 49, 94,
      184, 112, 188, 170, 2, 15, 190, 125, 247, 88,
      242, 245, 39, 186, 99, 38, 217, 19, 29, 193,
      85, 10, 182, 69, 206, 218, 216, 128, 37, 18,
      205, 137, 156, 223, 246, 121, 197, 95, 185, 24,
      161, 40, 131, 214, 187, 116, 237, 178, 26, 147,
      177, 17, 65, 28, 180, 14, 0, 132, 68, 154,
      142, 61, 66, 60, 191, 83, 171, 192, 118, 22,
      189, 148, 98, 36, 126, 167, 213, 145, 173, 172,
      129, 210, 21, 236, 229, 130, 200, 100, 114, 41,
      227, 101, 157, 224, 87, 48, 165, 96, 3, 64,
      241, 135, 30, 252, 54, 196, 203, 253, 75, 20,
      86, 144, 153, 63, 228, 27, 212, 225, 209, 92,
      58, 47, 97, 226, 80, 59
    )

    /**
     * Reads chunks whose length sits in the char just before them: each table's first chunk has a
     * fixed length (7, then 4), and the key switches from 45 to 125 for the second table.
     */
    init {
      // Reads length-prefixed chunks from two packed tables and unmasks each one
      val strings = arrayOfNulls<String>(26)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = 7
      var offset = -1
      var key = 45
      var lastTable = false
      while (true) {
        offset++
        val chunk = data.substring(offset, offset + chunkLength)
        strings[count++] = unmask(chunk, key)
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (lastTable) {
          break
        }
        data = ""
        dataLength = "".length
        chunkLength = 4
        offset = -1
        key = 125
        lastTable = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(26)
    }

    /**
     * Each char is XORed with key XOR a mask cycling with index mod 7; for example, index 8 gives
     * 8 mod 7 = 1, so that char is XORed with key XOR 50.
     */
    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      // a chunk of at most one char is unmasked once before the bounds check
      var skipCheck = chars.size <= 1
      while (skipCheck || index < chars.size) {
        val mask = when (index % 7) {
          0 -> 19
          1 -> 50
          2 -> 111
          3 -> 1
          4 -> 122
          5 -> 99
          else -> 34
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
        skipCheck = false
      }
      return String(chars).intern()
    }

    /**
     * The slot comes from the low 16 bits of id XOR salt XOR a constant, and its result is cached
     * so each slot is rebuilt once. Even and odd positions use separate keys, both taken from
     * bytes of seed XOR salt minus a shift chosen by the first char and wrapped into 0 to 255: a
     * low byte of 10 with shift 30 gives -20, then 236.
     */
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      val index = (id xor salt xor 0xffffd1af.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and XORed with the char just produced,
            // so each position depends on all earlier ones of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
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
