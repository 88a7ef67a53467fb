/*
 * A project-view pane whose id, weight, title, icon, popup actions and drag-and-drop switch all
 * come from the binding's model, showing a tree backed by a ThinClientTreeModel wrapped in an
 * AsyncTreeModel. createComponent builds and configures the tree once and publishes it through
 * treeProperty, which dispose clears again. Selecting an element turns a node id into a tree
 * visitor, lets the async model make the matching path visible and then selects it, falling back
 * to the select-in target for a file. Refreshes either invalidate the whole model or collect
 * visited paths and refresh just those. Action data and navigation are derived from the current
 * selection and handed back to the binding.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.dnd.aware.DnDAwareTree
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
import com.jetbrains.rd.ide.model.IconModel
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

/**
 * Implements the async-select variant of the pane, so selection requests are answered with
 * callbacks and promises rather than completing on return.
 */
class ThinClientProjectViewPane(
  val binding: ThinClientProjectViewPaneBinding,
) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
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
   * Uses the model's icon when one is set and falls back to the platform project tool-window icon
   * when it is null.
   */
  override fun getIcon(): Icon {
    val icon: IconModel? = binding.model.icon
    return icon?.let { fromModel(it) } ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * This and every following supports* override return false, reporting each of these view options
   * as unsupported for this pane.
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
   * Created on the first createComponent call and reused on later calls.
   */
  private var myPanel: JComponent? = null

  private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(binding)
  /**
   * The async model wraps the plain tree model the tree actually sees, with this pane passed as
   * its disposable parent.
   */
  private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)

  fun getModel(): ThinClientTreeModel {
    return myTreeModel
  }

  fun getSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * A single instance, returned by both getSelectInTarget and createSelectInTarget, and also used
   * by selectCB for its file fallback.
   */
  private val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * The tree is built and configured only on the first call; later calls keep the same tree and
   * only refresh the look and feel of the existing scroll pane.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      // The cast requires ThinClientProjectViewTree to be a DnDAwareTree, because drag-and-drop
      // registration and the tree installer expect that type.
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel) as DnDAwareTree
      // The component name is the pane id followed by a suffix string decoded from the companion
      // table.
      myTree!!.name = "$id${decodeString(-1206939441, -1206919032, 95690664435755L.toInt())}"
      myTree!!.setRootVisible(false)
      myTree!!.setShowsRootHandles(true)
      TreeUtil.installActions(myTree as JTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      val myTree1 = myTree
      ProjectViewTreeInstaller(this, myTree1 as DnDAwareTree).installOn(myTree)
      // Both the handler setup and enableDnD dereference myTree, so they must run after the tree
      // is assigned above.
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Published only after the tree is fully configured, so anyone observing treeProperty
      // receives a ready tree.
      treeProperty.set(myTree)

      myTree!!.addMouseListener(ThinClientProjectViewMouseListener())

      myTree!!.addTreeSelectionListener(RestoreSelectionListener())

      // The context menu shows the action group supplied by the binding's model; the place name is
      // another decoded string.
      PopupHandler.installPopupMenu(
        tree,
        binding.model.popupActionGroup,
        decodeString(-1206939448, 1206941169, 95690664435755L.toInt())
      )
    }
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    } else {
      // updateComponentTreeUI reapplies the current UI delegates to the existing panel and all its
      // children instead of building a new panel.
      SwingUtilities.updateComponentTreeUI(myPanel!!)
    }
    return myPanel!!
  }

  public override fun dispose() {
    // Clearing the property before the base disposal lets observers drop their tree reference
    // while the pane is still intact.
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Holds null before createComponent runs and again after dispose; otherwise it holds the pane's
   * tree.
   */
  val treeProperty: Property<JTree?> = Property(null)

  private fun initTreeHandlers() {
    // Escape is enabled only while the cut marker holds entries; pressing it clears them and
    // invalidates the model so the tree is rebuilt without the cut marks.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    // Enter navigates to the ids reported by getNavigatableIDs when there are any; otherwise it
    // navigates to every selected cached presentation node that can navigate.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        val navigatables = getNavigatableIDs(e)
        if (navigatables.isNotEmpty()) {
          binding.navigate(navigatables, true)
        } else {
          // With no selection there is nothing to navigate, so the action returns quietly.
          val selectionPaths = selectionPaths ?: return
          for (treePath in selectionPaths) {
            val lastPathComponent = treePath.lastPathComponent
            if (lastPathComponent is CachedTreePresentationNode) {
              val navigatable = ThinClientCachedNodeNavigatable(lastPathComponent, binding)
              if (navigatable.canNavigate()) {
                navigatable.navigate(true)
              }
            }
          }
        }
      }

      // Mirrors actionPerformed: enabled when ids exist, or when at least one selected cached node
      // can navigate, stopping at the first such node.
      override fun update(e: AnActionEvent) {
        val navigatables = getNavigatableIDs(e)
        if (navigatables.isNotEmpty()) {
          e.presentation.isEnabled = true
          return
        }
        val selectionPaths = selectionPaths
        var navigationPossible = false
        if (selectionPaths != null) {
          for (treePath in selectionPaths) {
            val lastPathComponent = treePath.lastPathComponent
            if (lastPathComponent is CachedTreePresentationNode) {
              val navigatable = ThinClientCachedNodeNavigatable(lastPathComponent, binding)
              if (navigatable.canNavigate()) {
                e.presentation.isEnabled = true
                navigationPossible = true
                break
              }
            }
          }
        }
        if (!navigationPossible) {
          e.presentation.isEnabled = false
        }
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Unwraps each path's user object and keeps only CachedTreePresentationNode values, each wrapped
   * for the binding; for example three selected paths with one cached node give an array of one
   * navigatable.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<out Navigatable> {
    return paths.mapNotNull { treePath ->
      treePath.lastPathComponent.let {
        TreeUtil.getUserObject(it).let {
          (it as? CachedTreePresentationNode)
        }
      }?.let { node -> ThinClientCachedNodeNavigatable(node, binding) }
    }.toTypedArray()
  }

  /**
   * Adds this pane's own data on top of the base snapshot: the clipboard providers, the selected
   * nodes and files, and a right-split opener.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    // One shared object serves as the delete, copy, cut and paste provider.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = selectedNodes
    val selectedFiles = selectedVirtualFiles

    // singleOrNull yields null for zero or for two or more selected nodes, so SELECTED_ITEM is set
    // only for exactly one.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes

    sink[CommonDataKeys.VIRTUAL_FILE] = selectedFiles.singleOrNull()
    // An empty file selection is published as null rather than as an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedFiles.ifEmpty { null }

    // The provider always claims it can open in a right split and delegates to the binding with
    // the extra flag set to true.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true
      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), true, true)
        return true
      }
    }
  }

  /**
   * Drag-and-drop is installed only when the IDE is not headless, the model enables it and the
   * registry flag named by the decoded key is on.
   */
  override fun enableDnD() {
    if (application.isHeadlessEnvironment) return

    if (!binding.model.dndEnabled) return

    if (Registry.`is`(decodeString(1122859079, 1122858333, 55440560687279L.toInt()))) {
      myTree!!.setDragEnabled(true)

      val dndTarget = ThinClientDnDTarget(this)
      val dndSource = ThinClientDnDSource(this)
      val dndManager = DnDManager.getInstance()
      // The same tree is registered as both source and target, so nodes are dragged and dropped
      // within this pane.
      dndManager.registerSource(dndSource, myTree)
      dndManager.registerTarget(dndTarget, myTree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * The restoreExpandedPaths flag is ignored; both overloads behave the same.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Rejected while no tree exists; otherwise the model is invalidated and DONE is returned at
   * once, without waiting for the reload to finish.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) {
      return ActionCallback.REJECTED
    }

    myTreeModel.invalidate()

    return ActionCallback.DONE
  }

  /**
   * Refreshes node presentations without changing structure, and does nothing before the tree
   * exists.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) {
      return;
    }

    myTreeModel.runOrInvokeLater {
      val paths = ArrayList<TreePath>()
      // With allowLoading false the visitor only walks nodes that are already loaded, and every
      // visited path is collected because the visitor always continues.
      myAsyncTreeModel
        .accept({ path ->
                  paths.add(path)
                  TreeVisitor.Action.CONTINUE
                }, false)
        .onSuccess {
          // The list is filled during the traversal and read only once the traversal has
          // succeeded.
          myTreeModel.refresh(paths, false)
        }
    }
  }

  /**
   * Refreshes only the path where the visitor stops; a null result means no node matched and
   * nothing is refreshed.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel
        .accept(visitor, allowLoading)
        .onSuccess {
          if (it != null) myTreeModel.refresh(listOf(it), structure)
        }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * Only a ThinClientProjectViewNode with a non-null id is selected directly; any other element
   * gives a cancelled promise and moves straight to the file fallback.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()

    val resultingPromise = when (element) {
      is ThinClientProjectViewNode -> {
        element.id?.let { select(it.toInt(), requestFocus) } ?: Promises.cancelledPromise()
      }
      else -> Promises.cancelledPromise()
    }

    // Fall back to selecting the file when the node itself cannot be selected
    resultingPromise.onSuccess { callback.setDone() }.onError {
      // With neither a selectable node nor a file, the callback is rejected.
      if (file == null) {
        callback.setRejected()
      } else selectInTarget.selectIn(myProject, file, requestFocus).onSuccess { callback.setDone() }.onError { callback.setRejected() }
    }

    return callback
  }

  /**
   * Wraps the id in a ThinClientTreeVisitor over the binding's model; the debug message is built
   * only when debug logging is on.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    if (LOG.isDebugEnabled)
      LOG.debug(
        "${decodeString(-1556254962, 1556269480, 9610580533242L.toInt())}$id${decodeString(-1556254967, -1556257668, 9610580533242L.toInt())}$requestFocus",
        null as Throwable?
      )
    return select(visitor, requestFocus)
  }

  /**
   * promiseMakeVisible expands ancestors until the visitor's path is shown; a null path means no
   * match, so nothing is selected, and focus moves only when requested.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    return TreeUtil
      .promiseMakeVisible(tree, visitor)
      .onSuccess { path ->
        if (path == null) return@onSuccess
        TreeUtil.selectPath(tree, path);
        if (requestFocus) {
          tree.requestFocus()
        }
      }
  }

  companion object {
    /**
     * Cycled every seven characters by unpackStrings to vary the per-character XOR key.
     */
    private val ROUND_KEYS = intArrayOf(21, 64, 66, 123, 32, 64, 112)

    /**
     * decodeString uses the low byte of a string's first character as an index here to obtain an
     * offset.
     */
    private val KEY_TABLE = intArrayOf(
      4, 173, 104, 128, 67, 151, 161, 147, 11, 138, 100, 114, 193, 32, 108, 200,
      139, 55, 53, 145, 213, 123, 13, 77, 82, 97, 72, 59, 156, 26, 140, 124,
      0, 31, 189, 188, 195, 174, 83, 58, 115, 165, 242, 214, 196, 85, 96, 252,
      24, 3, 111, 45, 65, 101, 66, 57, 109, 199, 207, 148, 119, 153, 205, 133,
      197, 232, 134, 88, 245, 178, 247, 68, 248, 2, 169, 208, 94, 38, 54, 27,
      69, 130, 227, 180, 25, 110, 177, 89, 250, 216, 12, 210, 87, 233, 239, 186,
      43, 182, 102, 90, 52, 23, 237, 164, 9, 46, 171, 42, 125, 37, 129, 143,
      226, 223, 86, 246, 194, 172, 167, 241, 36, 99, 78, 146, 30, 19, 14, 61,
      142, 113, 60, 215, 18, 47, 131, 234, 74, 141, 6, 176, 181, 163, 29, 154,
      135, 112, 95, 44, 118, 162, 230, 168, 34, 211, 126, 159, 117, 243, 217, 251,
      183, 132, 218, 62, 220, 120, 70, 190, 116, 84, 76, 155, 8, 81, 63, 254,
      224, 170, 157, 221, 16, 28, 64, 17, 160, 206, 144, 184, 198, 71, 103, 121,
      56, 73, 202, 236, 240, 75, 92, 39, 5, 149, 204, 203, 201, 49, 98, 107,
      80, 106, 187, 20, 136, 22, 33, 127, 7, 1, 21, 231, 225, 185, 235, 150,
      212, 253, 35, 48, 219, 91, 15, 222, 249, 175, 229, 228, 158, 238, 122, 191,
      105, 93, 209, 41, 166, 255, 152, 10, 51, 179, 192, 40, 79, 244, 137, 50
    )

    /**
     * Filled once when the class is initialised; the 26 cache slots match the 26 records
     * unpackStrings can hold.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls(26)

    // Splits the packed chunks into length-prefixed records and removes their first XOR layer
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(26)
      var count = 0
      val chunks = arrayOf("", "")
      val firstLengths = intArrayOf(7, 4)
      val chunkKeys = intArrayOf(74, 11)
      for (chunkIndex in chunks.indices) {
        val data = chunks[chunkIndex]
        var length = firstLengths[chunkIndex]
        var pos = 0
        while (true) {
          val chars = data.substring(pos, pos + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (chunkKeys[chunkIndex] xor ROUND_KEYS[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          length = data[pos].code
          pos++
        }
      }
      return strings
    }

    // Strings are kept encoded and decoded on first use, then cached
    private fun decodeString(index: Int, key: Int, salt: Int): String {
      val slot = (index xor salt xor 0x70e7) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val offset = KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor salt
      // The even and odd keys are the low and second bytes of key xor salt minus the offset,
      // wrapped into 0..255; for example a byte of 10 with offset 20 gives -10, then 246.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by three bits within a byte and mixes in the character just
          // produced, for example 1 becomes 32 before the XOR, so each key depends on the earlier
          // output.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  /**
   * Recomputed on every access from the base class's selection; uiDataSnapshot reads it once into
   * a local, and selectedVirtualFiles reads it again.
   */
  private val selectedNodes: Array<AbstractTreeNode<*>> get() {
    val selectedNodes = super.getSelectedNodes(AbstractTreeNode::class.java)
    return selectedNodes.toTypedArray()
  }

  /**
   * Skips nodes that are not ThinClientProjectViewNode and nodes whose virtualFile is null.
   */
  private val selectedVirtualFiles: Array<VirtualFile> get() = selectedNodes.mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
}
