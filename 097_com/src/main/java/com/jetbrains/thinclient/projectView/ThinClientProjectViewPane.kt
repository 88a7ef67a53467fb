/*
 * Provides a project-view pane whose tree is built from a binding-backed ThinClientTreeModel
 * wrapped in an AsyncTreeModel. createComponent builds the tree once, installs its keyboard,
 * mouse, popup, speed-search and drag-and-drop handlers, and then publishes it through
 * treeProperty, which dispose resets to null. Selecting by node id walks the async model with a
 * visitor, and falls back to the select-in target when the element has no id or the lookup fails.
 * Refreshes first collect tree paths from the async model and then hand them to the base model.
 * Names, registry keys and log texts come from decodeString in the companion object, which caches
 * each result by slot.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.projectView.impl.AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect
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
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project),
                                                                                 ProjectViewPaneWithAsyncSelect {
  /**
   * Base model: invalidate, refresh and runOrInvokeLater go here, while the tree itself is built
   * on the async wrapper below.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The pane is passed as parent disposable, so the wrapper's lifetime is tied to the pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created on the first createComponent call and reused on later calls.
   */
  private var myPanel: JComponent? = null

  val model = myTreeModel
  /**
   * A single instance; createSelectInTarget returns it, and selectCB uses it as the fallback.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)
  /**
   * Holds the tree once createComponent has finished setting it up, and null after dispose.
   */
  val treeProperty = Property<JTree?>(null)

  override fun getId(): String = binding.model.id
  override fun getWeight(): Int = binding.model.weight
  override fun getTitle(): String = binding.model.name
  /**
   * Falls back to the generic project tool-window icon when the model supplies no icon.
   */
  override fun getIcon(): Icon = binding.model.icon?.let { fromModel(it) } ?: AllIcons.Toolwindows.ToolWindowProject


  override fun supportsManualOrder(): Boolean = false
  override fun supportsAbbreviatePackageNames(): Boolean = false
  override fun supportsCompactDirectories(): Boolean = false
  override fun supportsFlattenModules(): Boolean = false
  override fun supportsHideEmptyMiddlePackages(): Boolean = false
  override fun supportsShowExcludedFiles(): Boolean = false
  override fun supportsShowLibraryContents(): Boolean = false
  override fun supportsShowModules(): Boolean = false

  // sorting methods
  override fun supportsFoldersAlwaysOnTop(): Boolean = false
  override fun supportsSortByType(): Boolean = false
  override fun supportsSortByTime(): Boolean = false


  /**
   * The tree and its handlers are created only on the first call; later calls keep the same tree
   * and only refresh the existing panel's look and feel.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)

      // The tree name is the pane id followed by a decoded suffix.
      myTree!!.name = id + decodeString(-1722445015, 1722429375, 7613254589808L.toInt())
      // The root is hidden but handles are shown, so top-level children still get expand toggles.
      myTree!!.isRootVisible = false
      myTree!!.showsRootHandles = true
      TreeUtil.installActions(myTree!!)
      ToolTipManager.sharedInstance().registerComponent(myTree)

      ThinClientTreeDragSupport(this, myTree!!).installOn(myTree!!)

      // enableDnD reads myTree, so it must run after the tree is assigned above.
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree!!)
      // Published only after all handlers are installed, so observers of treeProperty get a fully
      // configured tree.
      treeProperty.set(myTree!!)

      myTree!!.addMouseListener(ThinClientTreeMouseListener())
      myTree!!.addTreeSelectionListener(RestoreSelectionListener())
      // The popup actions come from the binding's model; the place name is decoded.
      PopupHandler.installPopupMenu(
        getTree(), binding.model.getPopupActionGroup(), decodeString(-1722445010, 1722437103, 7613254589808L.toInt()))
    }

    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }

    return myPanel!!
  }

  /**
   * treeProperty is cleared before the base disposal so observers drop their reference to the tree
   * first.
   */
  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Binds Escape to clear the cut marker and Enter to navigate, both scoped to this pane's tree.
   */
  private fun initTreeHandlers() {
    // Escape
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        // The tree is rebuilt after clearing so nodes are redrawn against the emptied marker.
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        // Escape is enabled only while the cut marker holds at least one entry.
        e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
      }

    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, getTree())

    // NavigateAction
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        // Navigation by ids from the event is preferred; cached presentation nodes in the
        // selection are used only when there are no ids.
        val navigatableIDs = getNavigatableIDs(e)

        if (navigatableIDs.isNotEmpty()) {
          binding.navigate(navigatableIDs, true)
        }
        else {
          val selectionPaths = getSelectionPaths().orEmpty()
          for (selectionPath in selectionPaths) {
            val node = selectionPath.lastPathComponent
            if (node is CachedTreePresentationNode) {
              val navigatable = ThinClientCachedNodeNavigatable(node, binding)

              if (navigatable.canNavigate()) navigatable.navigate(true)
            }

          }
        }
      }

      // Mirrors actionPerformed: the action is enabled if ids exist or if any selected cached node
      // can navigate, stopping at the first one found.
      override fun update(e: AnActionEvent) {
        val navigatableIDs = getNavigatableIDs(e)

        if (navigatableIDs.isNotEmpty()) {
          e.presentation.setEnabled(true)
        }
        else {
          val selectionPaths = getSelectionPaths().orEmpty()
          for (selectionPath in selectionPaths) {
            val node = selectionPath.lastPathComponent
            if (node is CachedTreePresentationNode) {
              val navigatable = ThinClientCachedNodeNavigatable(node, binding)

              if (navigatable.canNavigate()) {
                e.presentation.setEnabled(true)
                return
              }
            }

          }
          e.presentation.setEnabled(false)
        }
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, getTree())
  }

  /**
   * Only paths whose user object is a cached presentation node yield a navigatable, so the result
   * can be shorter than treePath or empty.
   */
  @Suppress("UNCHECKED_CAST")
  override fun getCachedNavigatablesFromSelectedPaths(treePath: Array<TreePath>): Array<Navigatable> {
    return treePath.map { TreeUtil.getUserObject(it.lastPathComponent) }
      .filterIsInstance<CachedTreePresentationNode>()
      .map { ThinClientCachedNodeNavigatable(it, binding) }
      .toTypedArray() as Array<Navigatable>
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    // One shared provider object serves delete, copy, cut and paste.
    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)

    // Read once into locals, because both getters recompute from the tree selection on every
    // access.
    val selectedNodes = this.selectedNodes
    val selectedVirtualFiles = this.selectedVirtualFiles
    // SELECTED_ITEM is set only for exactly one node; with two selected nodes it is null, while
    // SELECTED_ITEMS holds both.
    sink.set(PlatformCoreDataKeys.SELECTED_ITEM, selectedNodes.singleOrNull())
    sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, selectedNodes)

    sink.set(CommonDataKeys.VIRTUAL_FILE, selectedVirtualFiles.singleOrNull())
    // An empty array is turned into null, so the key carries no value instead of an empty array.
    sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, selectedVirtualFiles.ifEmpty { null })

    sink.set(OpenInRightSplitActionProvider.DATA_KEY, object : OpenInRightSplitActionProvider {

      // Opening in a right split is always offered; the request is forwarded as a navigation with
      // an extra true flag.
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        val navigatableIDs = getNavigatableIDs(e)
        binding.navigate(navigatableIDs, true, true)
        return true
      }

    })
  }

  /**
   * Drag and drop is skipped in a headless environment, when the model disables it, or when the
   * decoded registry flag is off.
   */
  protected override fun enableDnD() {
    if (application.isHeadlessEnvironment) return

    if (!binding.model.dndEnabled) return

    val isDndAvailable = Registry.`is`(decodeString(8422318, 8435899, 3307133259259L.toInt()))
    if (isDndAvailable) {
      myTree.dragEnabled = true

      val dndTarget = ThinClientDnDTarget(this)
      val dragSource = ThinClientDnDSource(this)
      val dndManager = DnDManager.getInstance()
      dndManager.registerSource(dragSource, myTree)
      dndManager.registerTarget(dndTarget, myTree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * restoreExpandedPaths is ignored; both overloads only invalidate the model.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Returns REJECTED before the tree exists, and DONE right after invalidating, without waiting
   * for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) {
      return ActionCallback.REJECTED
    }

    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Visits every path without loading new children, then refreshes presentations only (false) for
   * all collected paths in one call once the visit succeeds.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return

    myTreeModel.runOrInvokeLater {
      val paths = mutableListOf<TreePath>()
      myAsyncTreeModel.accept(
        {
          paths.add(it)
          TreeVisitor.Action.CONTINUE
        }, false
      )
        .onSuccess {
          myTreeModel.refresh(paths, false)
        }
    }
  }

  /**
   * The visitor picks one path; if one is found, it alone is refreshed, and the structure flag is
   * passed through to the model.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading)
        .onSuccess {
          if (it != null) myTreeModel.refresh(listOf(it), structure)
        }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * For a ThinClientProjectViewNode with an id, the result is done as soon as the id search
   * succeeds, even if no path was found; otherwise the error branch uses the file, rejecting when
   * it is null.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val result = ActionCallback()
    val promise = (element as? ThinClientProjectViewNode)?.id?.let { select(it, requestFocus) } ?: Promises.cancelledPromise()
    promise
      .onSuccess { result.setDone() }
      .onError {
        if (file == null) {
          result.setRejected()
        }
        else {
          selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess { result.setDone() }
            .onError { result.setRejected() }
        }
      }
    return result
  }

  /**
   * Builds a visitor that matches the node with this id in the binding's model, and logs the
   * request at debug level.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    val visitor: TreeVisitor = ThinClientTreeVisitor(binding.model, id)

    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(206088088, -206103814, 64008103717329L.toInt()) + id +
                decodeString(206088095, 206100849, 64008103717329L.toInt()) + requestFocus + "")
    }

    return select(visitor, requestFocus)
  }

  /**
   * Expands the tree toward the match; a null path leaves selection and focus unchanged, but the
   * promise still succeeds with null.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    return TreeUtil.promiseMakeVisible(getTree(), visitor)
      .onSuccess { path ->
        if (path != null) {
          TreeUtil.selectPath(getTree(), path)
          if (requestFocus) getTree().requestFocus()
        }
      }
  }

  private val selectedNodes: Array<AbstractTreeNode<*>>
    get() {
      val selectedNodes = getSelectedNodes(AbstractTreeNode::class.java)
      return selectedNodes.toTypedArray()
    }

  /**
   * Selected nodes that are not ThinClientProjectViewNode, or that have no virtual file, are
   * skipped.
   */
  private val selectedVirtualFiles: Array<VirtualFile>
    get() = selectedNodes
      .mapNotNull { it as? ThinClientProjectViewNode }
      .mapNotNull { it.virtualFile }
      .toTypedArray()

  companion object {
    // Strings are kept encoded in two pools and decoded on first use
    private val POOL_MASK = intArrayOf(101, 83, 33, 33, 67, 42, 37)

    // Indexed by the low byte of an encoded string's first character to get the amount subtracted
    // from both decode keys.
    private val SHIFT_TABLE = intArrayOf(
      116, 131, 57, 62, 157, 125, 247, 22, 111, 172,
      165, 238, 227, 163, 253, 30, 27, 91, 63, 20,
      73, 51, 33, 204, 239, 41, 225, 47, 1, 14,
      146, 11, 40, 115, 229, 34, 31, 103, 90, 180,
      208, 96, 213, 176, 13, 188, 97, 170, 186, 94,
      222, 16, 46, 154, 5, 101, 175, 143, 197, 67,
      162, 150, 242, 56, 89, 177, 220, 92, 130, 9,
      153, 233, 110, 29, 194, 85, 76, 210, 209, 135,
      195, 12, 26, 79, 167, 171, 201, 149, 161, 207,
      83, 235, 231, 122, 75, 18, 128, 77, 158, 193,
      64, 59, 48, 58, 38, 43, 203, 174, 37, 45,
      178, 78, 211, 152, 218, 160, 243, 32, 173, 226,
      202, 118, 93, 189, 6, 151, 138, 112, 87, 252,
      4, 69, 39, 53, 132, 250, 205, 215, 183, 52,
      124, 191, 10, 95, 206, 105, 255, 164, 123, 88,
      15, 155, 244, 19, 120, 0, 251, 148, 184, 74,
      106, 141, 241, 168, 127, 108, 99, 192, 216, 185,
      100, 198, 86, 181, 109, 223, 55, 2, 228, 200,
      7, 121, 190, 214, 71, 240, 145, 114, 50, 147,
      70, 144, 84, 137, 8, 245, 219, 134, 68, 212,
      102, 230, 24, 42, 104, 72, 54, 248, 254, 119,
      159, 136, 49, 28, 179, 25, 98, 60, 140, 133,
      21, 66, 36, 182, 107, 232, 142, 17, 35, 44,
      196, 249, 234, 113, 156, 221, 65, 126, 246, 139,
      224, 80, 187, 61, 81, 3, 169, 237, 236, 199,
      166, 217, 82, 129, 117, 23
    )

    // Both arrays have 26 slots, so every slot computed by decodeString must stay below 26;
    // decodedStrings caches results.
    private val encodedStrings: Array<String?> = arrayOfNulls(26)
    private val decodedStrings: Array<String?> = arrayOfNulls(26)

    // The second pool starts at the slot count returned by the first, so its strings follow the
    // first pool's strings.
    init {
      val next = readPool("", 7, 60, 0)
      readPool("", 4, 115, next)
    }

    // Each chunk of a pool is preceded by its length, except the first one
    private fun readPool(data: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor POOL_MASK[i % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        position += length
        if (position >= data.length) return count
        length = data[position].code
      }
    }

    // The slot is the low 16 bits of selector xor seed xor 0x4e5a. Even and odd characters use
    // separate keys taken from the low and high bytes of key xor seed, minus the shift and wrapped
    // into 0..255. For example, mixed 0x1234 with shift 0x20 gives evenKey 0x14 and oddKey 242.
    // After each character, its key is rotated right by 3 within 8 bits and XORed with the decoded
    // character, so 0x14 becomes 0x82 xor c. Only the first call for a slot decodes; later calls
    // return the cached text whatever key they pass.
    private fun decodeString(selector: Int, key: Int, seed: Int): String {
      val slot = (selector xor seed xor 0x4e5a) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}
