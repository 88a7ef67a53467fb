/*
 * Serves a project view pane whose tree content, id, title, weight, icon, popup actions and
 * drag-and-drop switch all come from the binding and its model. The pane wraps ThinClientTreeModel
 * in an AsyncTreeModel, creates the tree and its scroll panel lazily in createComponent, and
 * publishes the tree through treeProperty until dispose clears it. Selection by node id runs a
 * ThinClientTreeVisitor through TreeUtil.promiseMakeVisible, falling back to the select-in target
 * for a file. Navigation from double click, Enter and right split goes either by ids through
 * binding.navigate or node by node through ThinClientCachedNodeNavigatable, while clipboard and
 * delete data come from the shared ThinClientCopyPasteProvider.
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
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The async wrapper gets this pane as its parent disposable, so it is disposed along with the
   * pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created once by the first createComponent call and returned again on every later call.
   */
  private var myPanel: JComponent? = null

  val model
    get() = myTreeModel

  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Holds the tree from the end of its setup in createComponent until dispose resets it to null,
   * so observers can react to both changes.
   */
  val treeProperty =  Property<JTree?>(null)

  override fun getId(): String {
    return binding.model.id
  }

  override fun getWeight() = binding.model.weight

  override fun getTitle(): String {
    return binding.model.name
  }

  override fun getIcon(): Icon {
    // Falls back to the standard project tool window icon when the model supplies none.
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * Every presentation option of the standard project view is reported unsupported for this pane.
   */
  override fun supportsManualOrder() = false
  override fun supportsAbbreviatePackageNames() = false
  override fun supportsCompactDirectories() = false
  override fun supportsFlattenModules() = false
  override fun supportsHideEmptyMiddlePackages() = false
  override fun supportsShowExcludedFiles() = false
  override fun supportsShowLibraryContents() = false
  override fun supportsShowModules() = false
  override fun supportsFoldersAlwaysOnTop() = false
  override fun supportsSortByType() = false
  override fun supportsSortByTime() = false

  override fun createComponent(): JComponent {
    // The tree and all its listeners are set up only on the first call, so later calls do not
    // stack duplicate listeners.
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The component name is the pane id followed by a stored suffix.
      myTree.name = id + decryptString(1016534883, -1016532576, 113789846985812L.toInt())
      myTree.isRootVisible = false
      myTree.showsRootHandles = true

      TreeUtil.installActions(myTree as JTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)

      // Double click navigates to the clicked node
      val viewTree = myTree
      // Each early false return leaves the double click unconsumed: no row under the cursor, no
      // cached node, or a node that cannot navigate.
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          val path = viewTree.getPathForLocation(event.x, event.y) ?: return false
          val node = TreeUtil.getUserObject(path.lastPathComponent) as? CachedTreePresentationNode ?: return false
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (!navigatable.canNavigate()) {
            return false
          }
          navigatable.navigate(true)
          return true
        }
      }.installOn(myTree)

      // These handlers, drag-and-drop and speed search all register on myTree, so they must run
      // after the tree exists.
      initTreeHandlers()

      enableDnD()

      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree as JTree)

      // Published only once the tree is fully configured, so observers never see a half-built
      // tree.
      treeProperty.set(myTree)

      myTree.addMouseListener(object: MouseAdapter() {

        override fun mousePressed(e: MouseEvent) {
          ThinClientLogger.info{ "PRESSED TREE" }
        }
      })

      myTree.addTreeSelectionListener(RestoreSelectionListener())

      // The popup menu uses the model's action group, with a stored string as its place.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decryptString(1016534884, 1016550479, 113789846985812L.toInt()))
    }

    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      // On later calls the existing panel is only refreshed for the current look and feel, not
      // rebuilt.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }

    return myPanel!!
  }

  override fun dispose() {

    // Cleared before the base dispose so observers drop the tree before the pane is torn down.
    treeProperty.set(null)

    super.dispose()
  }

   private fun initTreeHandlers() {
    // Escape cancels a pending cut: clearing the cut markers and invalidating the whole model
    // redraws the marked nodes. It is enabled only while markers exist, so otherwise Escape keeps
    // its usual behavior.
    object: DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.INSTANCE.cutMarker.clear()

        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.INSTANCE.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    // Enter prefers the ids from getNavigatableIDs and sends them in one binding call; only when
    // there are none does it navigate each selected cached node that can navigate.
    object: DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        val ids = getNavigatableIDs(e)
        if (ids.any()) {
          binding.navigate(ids, true)
        }
        else {
          val paths = selectionPaths ?: return
          for (path in paths) {
            val node = path.lastPathComponent as? CachedTreePresentationNode
            if (node != null) {
              val nav = ThinClientCachedNodeNavigatable(node, binding)
              if (nav.canNavigate()) {
                nav.navigate(true)
              }
            }
          }
        }
      }

      // Mirrors actionPerformed: enabled when ids exist or when at least one selected cached node
      // can navigate, disabled when nothing is selected.
      override fun update(e: AnActionEvent) {
        if (getNavigatableIDs(e).any()) {
          e.presentation.isEnabled = true
        }
        else {
          val paths = selectionPaths
          if (paths == null) {
            e.presentation.isEnabled = false
            return
          }

          for (path in paths) {
            val n = path.lastPathComponent as? CachedTreePresentationNode ?: continue
            val nav = ThinClientCachedNodeNavigatable(n, binding)
            if (nav.canNavigate()) {
              e.presentation.isEnabled = true
              return
            }
          }

          e.presentation.isEnabled = false
        }
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

   /**
    * Builds one navigatable per selected path holding a cached node; other paths are skipped, and
    * no canNavigate check is made here.
    */
   override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<out Navigatable> {
    val nav = ArrayList<ThinClientCachedNodeNavigatable>()
    for (path in paths) {
      val userObject = TreeUtil.getUserObject(path.lastPathComponent)
      val node = userObject as? CachedTreePresentationNode ?: continue
      val n = ThinClientCachedNodeNavigatable(node, binding)
      nav.add(n)
    }
    return nav.toTypedArray()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    // The same shared provider instance answers delete, copy, cut and paste for this pane.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider.INSTANCE
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider.INSTANCE
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider.INSTANCE
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider.INSTANCE

    val selectedNodes = getSelectedNodes()
    val selectedFiles = getSelectedVirtualFiles()

    // The single-item keys are set only when exactly one node or file is selected; the file array
    // is null rather than empty when no file is selected.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedFiles.singleOrNull()
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedFiles.takeIf { it.any() }

    // Right split is always offered and passes an extra true flag to binding.navigate for the
    // current ids.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent) = true

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), true, true)
        return true
      }
    }
  }

  protected fun enableDnD() {
    // Drag-and-drop is skipped in headless mode, when the model disables it, or when the stored
    // registry key is off.
    if (application.isHeadlessEnvironment || !binding.model.dndEnabled || !Registry.`is`(decryptString(1370551212, -1370538295, 13845604038807L.toInt()))) {
      return
    }

    myTree.setDragEnabled(true)

    // Source and target both receive this pane.
    val dndTarget = ThinClientDnDTarget(this)
    val dndSource = ThinClientDnDSource(this)

    val dndM = DnDManager.getInstance()
    dndM.registerSource(dndSource, myTree)
    dndM.registerTarget(dndTarget, myTree)
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * restoreExpandedPaths is ignored; every refresh goes through the same full invalidation.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  fun updateFromRoot(): ActionCallback {
    // Returns REJECTED before the tree exists; otherwise it invalidates the whole model and
    // reports DONE at once, without waiting for the reload.
    if (myTree == null) {
      return ActionCallback.REJECTED
    }

    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  fun updatePresentationsFromRoot() {
    if (myTree == null) {
      return
    }

    myTreeModel.runOrInvokeLater {
      val paths = ArrayList<TreePath>()

      // Passing false for allowLoading collects only paths already loaded, so collapsed or
      // unloaded children are not requested; those paths then get a presentation-only refresh.
      myAsyncTreeModel.accept({ path -> paths.add(path); TreeVisitor.Action.CONTINUE }, false)
        .onSuccess { path ->
            myTreeModel.refresh(paths, false)
        }
    }
  }

  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      // Only the path the visitor ends on is refreshed, and the structure flag decides whether
      // children are reloaded too; a null path refreshes nothing.
      myAsyncTreeModel.accept(visitor, allowLoading)
        .onSuccess { path ->
          if (path != null) {
            myTreeModel.refresh(listOf(path), structure)
          }
        }
    }
  }

  fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * The id of a ThinClientProjectViewNode is tried first; any other element, or a null id, yields
   * a cancelled promise instead. When the id attempt fails, a given file is selected through
   * selectInTarget, and with no file the callback is rejected.
   */
  fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val cb = ActionCallback()

    val promise = (element as? ThinClientProjectViewNode)?.id
        ?.let {
          select(it.toInt(), requestFocus)
        } ?: Promises.cancelledPromise()

    promise
        .onSuccess {
          cb.setDone()
        }.onError {
          if (file == null) {
            cb.setRejected()
          }
          else {
            val project = myProject

            val p = selectInTarget.selectIn(project, file, requestFocus)
            p.onSuccess {
              cb.setDone()
            }.onError {
              cb.setRejected()
            }
          }
        }

    return cb
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    // The visitor walks the model's tree looking for the node with this id.
    val visitor = ThinClientTreeVisitor(binding.model, id)

    LOG.debug {
      decryptString(204839377, 204848652, 136227567833846L.toInt()) + id +
      decryptString(204839382, 204842049, 136227567833846L.toInt()) + requestFocus
    }

    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
     // promiseMakeVisible expands ancestors as it searches; a null path means no match, so nothing
     // is selected, yet the promise still succeeds. Focus moves to the tree only when requested.
     return TreeUtil.promiseMakeVisible(tree, visitor)
       .onSuccess { path ->
         path ?: return@onSuccess
         TreeUtil.selectPath(tree, path)
         if (requestFocus) {
           tree.requestFocus()
         }
      }
  }

  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    // The base class filters the selection to AbstractTreeNode instances.
    return super.getSelectedNodes(AbstractTreeNode::class.java)
        .toTypedArray()
  }

  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    val nodes = getSelectedNodes()

    // Only ThinClientProjectViewNode entries with a non-null virtualFile contribute, so the array
    // can be shorter than the node selection.
    return nodes.mapNotNull {
        (it as? ThinClientProjectViewNode)?.virtualFile
      }
      .toTypedArray()
  }

  companion object {
    /**
     * Indexed by character position modulo 7 when unpacking pieces.
     */
    private val PIECE_KEYS = intArrayOf(30, 113, 17, 77, 35, 115, 20)

    /**
     * 256 entries, indexed by the low byte of a stored string's first character.
     */
    private val CHAR_KEYS = intArrayOf(
      185, 195, 151, 231, 179, 88, 205, 27, 100, 219, 101, 207, 47, 48, 28, 77,
      92, 65, 177, 2, 21, 125, 31, 51, 166, 214, 7, 244, 68, 181, 178, 134,
      206, 11, 115, 252, 38, 87, 6, 34, 175, 126, 142, 111, 186, 209, 188, 237,
      105, 112, 30, 227, 199, 235, 108, 157, 14, 148, 75, 1, 136, 211, 93, 146,
      24, 184, 245, 190, 138, 55, 104, 66, 121, 91, 159, 102, 42, 41, 193, 246,
      224, 164, 176, 213, 3, 81, 167, 85, 95, 189, 56, 36, 251, 163, 236, 109,
      128, 25, 196, 22, 80, 90, 165, 160, 20, 200, 139, 73, 53, 143, 35, 130,
      192, 150, 133, 221, 129, 116, 191, 247, 194, 123, 162, 198, 13, 16, 243, 113,
      63, 72, 89, 43, 203, 120, 52, 33, 229, 234, 201, 216, 39, 223, 140, 117,
      233, 145, 249, 225, 54, 40, 84, 114, 152, 127, 44, 170, 180, 12, 210, 99,
      183, 76, 208, 174, 26, 171, 168, 137, 50, 226, 8, 220, 46, 232, 197, 218,
      10, 187, 57, 78, 222, 79, 119, 118, 169, 254, 18, 182, 64, 0, 141, 242,
      70, 241, 97, 94, 45, 239, 248, 19, 29, 60, 155, 158, 17, 61, 161, 173,
      250, 212, 230, 9, 107, 103, 238, 154, 4, 172, 98, 202, 15, 144, 5, 124,
      110, 62, 86, 135, 23, 49, 74, 204, 147, 122, 71, 58, 32, 240, 67, 82,
      255, 156, 149, 59, 217, 83, 153, 131, 37, 253, 69, 215, 132, 106, 96, 228
    )

    /**
     * Parallel arrays indexed by the same slot; the decrypted array fills lazily on first use of
     * each slot.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // 26 slots; the second block is written starting at the count the first block returned.
      val pieces = arrayOfNulls<String>(26)
      val count = unpackStrings("", 7, 113, pieces, 0)
      unpackStrings("", 4, 109, pieces, count)
      encryptedStrings = pieces
      decryptedStrings = arrayOfNulls(26)
    }

    // Splits a block of length-prefixed pieces and removes the first layer of masking from each
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first piece length comes from firstLength, and each later length is read from the
      // character right after the previous piece. Each character is XORed with key xor
      // PIECE_KEYS[index % 7]; with key 113, positions 1 and 8 use 113 xor 113 = 0 and stay
      // unchanged.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor PIECE_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) {
          return count
        }
        length = data[offset].code
        offset++
      }
    }

    // Resolves one of the stored strings of this class, caching the result
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      // The slot is the low 16 bits of index, salt and a constant XORed together; each slot is
      // decoded once and then served from the cache.
      val slot = (index xor salt xor 0xffff8b34.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift is looked up with the low byte of the first stored character.
        val shift = CHAR_KEYS[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Even positions start from the low byte of seed xor salt and odd positions from its
        // second byte, each minus the shift and wrapped into 0..255; a low byte of 10 with shift
        // 30 gives -20 + 256 = 236.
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
            // After each character the key is rotated right by 3 within 8 bits and mixed with the
            // decoded character, so each output depends on earlier ones of the same parity; key 1
            // becomes 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The interned result is cached so later calls for this slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
