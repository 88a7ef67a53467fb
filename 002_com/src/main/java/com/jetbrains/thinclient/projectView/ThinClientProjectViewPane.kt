/*
 * Shows a project tree supplied through a binding as an IDE project view pane. ThinClientTreeModel
 * is wrapped in an AsyncTreeModel, which feeds a ThinClientProjectViewTree built once in
 * createComponent. The pane's id, title, weight, icon, popup group and drag-and-drop flag are all
 * read from binding.model. Navigation sends node ids to binding.navigate, or uses
 * ThinClientCachedNodeNavigatable for cached presentation nodes. Selection finds a node id's path
 * with ThinClientTreeVisitor and falls back to selectInTarget for a file. Refreshes are scheduled
 * through myTreeModel.runOrInvokeLater before traversing the async model.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.actions.OpenInRightSplitActionProvider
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
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.getApplication
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Implements ProjectViewPaneWithAsyncSelect, so callers learn the outcome of a selection through
 * the ActionCallback returned by selectCB rather than synchronously.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The async model loads children off the tree model, shows a loading placeholder (true) while
   * they arrive, and has the pane as its parent disposable, so it is disposed together with the
   * pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Scroll pane created on the first createComponent call and returned again on later calls.
   */
  private var myPanel: JComponent? = null
  val model: ThinClientTreeModel get() = myTreeModel
  /**
   * Single instance shared by createSelectInTarget and by the file fallback in selectCB.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  override fun getId(): String = binding.model.id

  override fun getWeight(): Int = binding.model.weight

  override fun getTitle(): String = binding.model.name

  /**
   * Falls back to the standard project tool window icon when the model supplies no icon.
   */
  override fun getIcon(): javax.swing.Icon = binding.model.icon?.fromModel() ?: com.intellij.icons.AllIcons.Toolwindows.ToolWindowProject

  /**
   * Each supports* override here returns false, so none of these view options (ordering, sorting,
   * compacting, flattening, excluded files and so on) is offered for this pane.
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
   * The tree and its listeners are set up only on the first call. Later calls return the same
   * panel after re-applying the current look and feel to it.
   */
  override fun createComponent(): JComponent {
    // Because of this guard, listeners, shortcuts and drag-and-drop registrations are installed
    // once per pane and are not stacked on repeated calls.
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      myTree.name = id + decryptString(-2098037490 - -19960, 2098037490 - 31434, 37312577831262L.toInt())
      // With the root hidden and root handles shown, the root's children appear as the top level
      // and each one keeps its expand control.
      myTree.isRootVisible = false
      myTree.showsRootHandles = true
      com.intellij.util.ui.tree.TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      val treeComponent = myTree
      // Double click navigates to the selected cached node
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          // Only cached presentation rows navigate on double click. Returning false leaves the
          // event unconsumed for any other node type, or when no row is selected.
          val node = treeComponent.selectionPath?.lastPathComponent as? CachedTreePresentationNode ?: return false
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (!navigatable.canNavigate()) return false
          navigatable.navigate(true)
          return true
        }
      }.installOn(myTree)
      // Runs after myTree is assigned because the Escape and Enter shortcuts are registered on the
      // tree itself.
      initTreeHandlers()
      enableDnD()
      com.intellij.ui.TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Published only after the tree is fully configured, so observers of treeProperty never see
      // a half-initialised tree.
      treeProperty.set(myTree)

      // Right click selects the row under the cursor before the popup menu opens
      myTree.addMouseListener(object : MouseAdapter() {
        // Selects the row under the cursor only if it is not already selected. Right-clicking
        // inside a multi-selection therefore keeps the whole selection for the popup actions.
        override fun mousePressed(e: MouseEvent) {
          val clickedTree = e.component as? JTree ?: return
          if (SwingUtilities.isRightMouseButton(e)) {
            // A click on empty space has no path, so the current selection is left as it is.
            val path = clickedTree.getPathForLocation(e.x, e.y) ?: return
            if (!clickedTree.isPathSelected(path)) {
              clickedTree.selectionPath = path
            }
          }
        }
      })
      myTree.addTreeSelectionListener(com.intellij.ui.tree.RestoreSelectionListener())
      // The popup menu's actions come from the model's popup group, so the menu contents are set
      // by the binding and not by this pane.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decryptString(-2098037490 - -19955, -2098037490 - -16350, 37312577831262L.toInt()))
    }
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      // Existing panel: its component tree is updated so it follows a look-and-feel change without
      // being rebuilt.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    // Non-null here, because one of the two branches above has just assigned it or found it
    // already set.
    return myPanel!!
  }

  /**
   * Holds the tree from the end of createComponent until dispose, and null before and after.
   */
  val treeProperty = Property<JTree?>(null)

  override fun dispose() {
    // Cleared before the base disposal so that subscribers drop their tree reference first.
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape is enabled only while cutMarker has entries. It clears them and invalidates the model
    // so that cut marks disappear from the rows.
    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
    // Enter navigates. When the event yields navigatable ids, they all go to binding.navigate in
    // one call. Otherwise each selected cached node that can navigate is opened individually.
    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        val navigatableIDs = getNavigatableIDs(e)
        if (navigatableIDs.isNotEmpty()) {
          binding.navigate(navigatableIDs, true)
        } else {
          selectionPaths.orEmpty().forEach {
            val node = it.lastPathComponent as? CachedTreePresentationNode
            if (node != null) {
              val navigatable = ThinClientCachedNodeNavigatable(node, binding)
              if (navigatable.canNavigate()) {
                navigatable.navigate(true)
              }
            }
          }
        }
      }

      // Mirrors actionPerformed, so Enter is enabled exactly when pressing it would navigate
      // somewhere.
      override fun update(e: AnActionEvent) {
        val navigatableIDs = getNavigatableIDs(e)
        if (navigatableIDs.isNotEmpty()) {
          e.presentation.isEnabled = true
        } else {
          e.presentation.isEnabled = selectionPaths.orEmpty().any { path ->
            val node = path.lastPathComponent as? CachedTreePresentationNode
            if (node == null) {
              false
            } else {
              val navigatable = ThinClientCachedNodeNavigatable(node, binding)
              navigatable.canNavigate()
            }
          }
        }
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Unwraps each path's user object and keeps only cached presentation nodes. The result can be
   * shorter than paths, or empty when none match.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<Navigatable> {
    return paths.mapNotNull { path ->
      val node = TreeUtil.getUserObject(path.lastPathComponent) as? CachedTreePresentationNode
      node?.let { ThinClientCachedNodeNavigatable(it, binding) }
    }.toTypedArray<Navigatable>()
  }

  /**
   * Supplies the base pane's data first, then adds this pane's providers and selection.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    // One provider object serves delete, copy, cut and paste alike.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val nodes = selectedNodes
    val files = selectedVirtualFiles
    // singleOrNull gives null for zero or several nodes, so SELECTED_ITEM is set only for a single
    // selection, while SELECTED_ITEMS always gets the full array.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
    sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
    // An empty file array is published as null, so consumers see no files rather than an empty
    // list.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = files.ifEmpty { null }

    // Right-split opening is always reported as available and passes true as the third navigate
    // argument, unlike the Enter action.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
        return true
      }

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), true, true)
        return true
      }
    }
  }

  override fun enableDnD() {
    // Drag-and-drop is never set up without a display.
    if (getApplication().isHeadlessEnvironment) return
    // Drag and drop needs both the model's dndEnabled flag and a registry switch. If either is
    // off, the tree stays non-draggable and no source or target is registered.
    if (binding.model.dndEnabled && Registry.`is`(decryptString(281276220 + (-13411).toChar().code, 281276220 + (-17675).toChar().code, 123390396788877L.toInt()))) {
      myTree.dragEnabled = true
      val dndTarget = com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget(this)
      val dndSource = com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource(this)
      val manager = com.intellij.ide.dnd.DnDManager.getInstance()
      manager.registerSource(dndSource, myTree)
      manager.registerTarget(dndTarget, myTree)
    }
  }

  /**
   * Returns the shared instance, so every select-in request goes to the same target object.
   */
  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * restoreExpandedPaths is ignored, and every caller gets the same full invalidation.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean) = updateFromRoot()

  /**
   * Returns REJECTED before createComponent has built the tree. Otherwise it invalidates the model
   * and reports DONE at once, without waiting for the reload.
   */
  fun updateFromRoot() = if (myTree == null) {
    ActionCallback.REJECTED
  } else {
    myTreeModel.invalidate()
    ActionCallback.DONE
  }

  /**
   * Repaints node presentations without reloading structure. The traversal only walks nodes
   * already loaded, because allowLoading is false.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    myTreeModel.runOrInvokeLater {
      val pathsAccumulator = mutableListOf<TreePath>()
      // The visitor returns CONTINUE for every node, so each loaded path is collected. The refresh
      // runs once, after the whole traversal succeeds.
      myAsyncTreeModel.accept({
                                pathsAccumulator += it
                                TreeVisitor.Action.CONTINUE
                              }, false).onSuccess {
        myTreeModel.refresh(pathsAccumulator, false)
      }
    }
  }

  /**
   * Refreshes only the single path the visitor stops at, and does nothing when the visitor finds
   * none. structure chooses between a structural and a presentation refresh.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { path ->
        if (path != null) {
          myTreeModel.refresh(listOf(path), structure)
        }
      }
    }
  }

  /**
   * Discards the callback from selectCB, so callers of this overload cannot tell whether selection
   * succeeded.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * Tries the node id first. An element that is not a ThinClientProjectViewNode, or has a null id,
   * becomes a cancelled promise, so its onError path runs. That path selects the file through
   * selectInTarget when file is given, or rejects. Example: a String element with a file falls
   * back to the file; with no file it is rejected.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val result = ActionCallback()
    ((element as? ThinClientProjectViewNode)?.id?.let {
      select(it, requestFocus)
    } ?: Promises.cancelledPromise<TreePath>()).onSuccess {
      result.setDone()
    }.onError {
      if (file != null) {
        selectInTarget.selectIn(myProject, file, requestFocus).onSuccess {
          result.setDone()
        }.onError {
          result.setRejected()
        }
      } else result.setRejected()
    }
    return result
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    // The guard avoids building the message when debug logging is off.
    if (LOG.isDebugEnabled) {
      LOG.debug(decryptString(1178581440 - 11775, 1178581440 + 5533, 57119948652937L.toInt()) + id +
                decryptString(1178581440 - 11770, -1178581440 - 1737, 57119948652937L.toInt()) + requestFocus, null)
    }
    return select(visitor, requestFocus)
  }

  /**
   * promiseMakeVisible expands the tree toward the visitor's match. The path is selected, and
   * optionally focused, only when a path is found. The returned promise still resolves with null
   * when nothing matched.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path ->
      if (path != null) {
        TreeUtil.selectPath(tree, path)
        if (requestFocus) {
          tree.requestFocus()
        }
      }
    }
  }

  private val selectedNodes: Array<AbstractTreeNode<*>>
    get() {
      // Asks the base pane for selected nodes filtered to AbstractTreeNode, so other user objects
      // are left out.
      val nodesList = super.getSelectedNodes(AbstractTreeNode::class.java)
      return nodesList.toTypedArray()
    }

  /**
   * Only ThinClientProjectViewNode entries with a non-null virtualFile contribute, so the array
   * can be shorter than the node selection.
   */
  private val selectedVirtualFiles: Array<VirtualFile>
    get() {
      val nodes = selectedNodes
      val vFiles = mutableListOf<VirtualFile>()
      for (node in nodes) {
        (node as? ThinClientProjectViewNode)?.virtualFile?.let { vFiles.add(it) }
      }
      return vFiles.toTypedArray()
    }

  private companion object {
    /**
     * Source table of 26 entries, filled by the init block below.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of the same size. A slot is filled the first time decryptString resolves it.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Walks the data in chunks. The first chunk's length is preset, and each later length is read
     * from the character just before its chunk, which offset++ skips. Characters are XORed with
     * key xor a mask that cycles every 7 positions, and the walk runs twice with different data
     * and key.
     */
    init {
      val strings = arrayOfNulls<String>(26)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = '\u0007'.code
      var offset = -1
      var key = 2
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 124
            1 -> 12
            2 -> 92
            3 -> 119
            4 -> 89
            5 -> 45
            else -> 89
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPart) break
        data = ""
        dataLength = "".length
        chunkLength = '\u0004'.code
        offset = -1
        key = 37
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(26)
    }

    /**
     * Picks a slot from id xor seed xor 0x4a5b, kept to 16 bits, and computes that slot only once.
     * Later calls with the same arguments return the cached interned string.
     */
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      val slot = (id xor seed xor 0x4a5b) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift comes from a 256-entry table indexed by the low byte of the first character,
        // with the else branch covering index 255.
        val shift = when (chars[0].code and 0xff) {
          0 -> 182; 1 -> 210; 2 -> 180; 3 -> 44; 4 -> 134; 5 -> 197; 6 -> 87; 7 -> 82
          8 -> 172; 9 -> 1; 10 -> 147; 11 -> 97; 12 -> 230; 13 -> 195; 14 -> 250; 15 -> 155
          16 -> 20; 17 -> 233; 18 -> 94; 19 -> 6; 20 -> 225; 21 -> 11; 22 -> 46; 23 -> 200
          24 -> 131; 25 -> 226; 26 -> 68; 27 -> 207; 28 -> 5; 29 -> 89; 30 -> 0; 31 -> 29
          32 -> 96; 33 -> 10; 34 -> 9; 35 -> 7; 36 -> 83; 37 -> 202; 38 -> 221; 39 -> 76
          40 -> 143; 41 -> 98; 42 -> 61; 43 -> 119; 44 -> 12; 45 -> 71; 46 -> 108; 47 -> 224
          48 -> 150; 49 -> 90; 50 -> 168; 51 -> 203; 52 -> 129; 53 -> 63; 54 -> 173; 55 -> 229
          56 -> 166; 57 -> 58; 58 -> 255; 59 -> 159; 60 -> 8; 61 -> 85; 62 -> 194; 63 -> 24
          64 -> 59; 65 -> 137; 66 -> 192; 67 -> 32; 68 -> 149; 69 -> 125; 70 -> 235; 71 -> 103
          72 -> 69; 73 -> 189; 74 -> 66; 75 -> 16; 76 -> 93; 77 -> 232; 78 -> 132; 79 -> 92
          80 -> 243; 81 -> 17; 82 -> 19; 83 -> 79; 84 -> 115; 85 -> 227; 86 -> 95; 87 -> 26
          88 -> 18; 89 -> 141; 90 -> 62; 91 -> 38; 92 -> 169; 93 -> 254; 94 -> 31; 95 -> 163
          96 -> 181; 97 -> 213; 98 -> 188; 99 -> 239; 100 -> 74; 101 -> 23; 102 -> 41; 103 -> 186
          104 -> 167; 105 -> 212; 106 -> 142; 107 -> 3; 108 -> 222; 109 -> 65; 110 -> 208; 111 -> 253
          112 -> 162; 113 -> 51; 114 -> 55; 115 -> 42; 116 -> 209; 117 -> 215; 118 -> 124; 119 -> 183
          120 -> 52; 121 -> 2; 122 -> 112; 123 -> 53; 124 -> 81; 125 -> 120; 126 -> 64; 127 -> 106
          128 -> 48; 129 -> 27; 130 -> 50; 131 -> 238; 132 -> 206; 133 -> 28; 134 -> 164; 135 -> 145
          136 -> 35; 137 -> 184; 138 -> 30; 139 -> 57; 140 -> 249; 141 -> 99; 142 -> 47; 143 -> 104
          144 -> 88; 145 -> 240; 146 -> 4; 147 -> 91; 148 -> 140; 149 -> 15; 150 -> 252; 151 -> 176
          152 -> 228; 153 -> 126; 154 -> 130; 155 -> 236; 156 -> 204; 157 -> 37; 158 -> 110; 159 -> 218
          160 -> 199; 161 -> 107; 162 -> 193; 163 -> 179; 164 -> 77; 165 -> 54; 166 -> 219; 167 -> 86
          168 -> 39; 169 -> 241; 170 -> 25; 171 -> 191; 172 -> 113; 173 -> 33; 174 -> 211; 175 -> 174
          176 -> 118; 177 -> 43; 178 -> 34; 179 -> 117; 180 -> 185; 181 -> 216; 182 -> 13; 183 -> 245
          184 -> 75; 185 -> 21; 186 -> 133; 187 -> 198; 188 -> 111; 189 -> 114; 190 -> 248; 191 -> 158
          192 -> 175; 193 -> 151; 194 -> 36; 195 -> 242; 196 -> 56; 197 -> 128; 198 -> 102; 199 -> 244
          200 -> 144; 201 -> 178; 202 -> 237; 203 -> 22; 204 -> 247; 205 -> 196; 206 -> 146; 207 -> 84
          208 -> 170; 209 -> 109; 210 -> 187; 211 -> 201; 212 -> 138; 213 -> 78; 214 -> 123; 215 -> 160
          216 -> 154; 217 -> 246; 218 -> 153; 219 -> 220; 220 -> 127; 221 -> 80; 222 -> 73; 223 -> 251
          224 -> 231; 225 -> 101; 226 -> 122; 227 -> 100; 228 -> 139; 229 -> 152; 230 -> 165; 231 -> 14
          232 -> 116; 233 -> 45; 234 -> 171; 235 -> 72; 236 -> 157; 237 -> 148; 238 -> 105; 239 -> 214
          240 -> 40; 241 -> 60; 242 -> 161; 243 -> 223; 244 -> 121; 245 -> 177; 246 -> 67; 247 -> 205
          248 -> 136; 249 -> 234; 250 -> 49; 251 -> 217; 252 -> 190; 253 -> 70; 254 -> 156
          else -> 135
        }
        val mixed = key xor seed
        // The low byte of key xor seed, minus shift, gives the starting key for even positions,
        // wrapped into 0..255. For example, a low byte of 10 with a shift of 20 gives -10 + 256 =
        // 246. The high byte gives the odd-position key the same way.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the new character. Rotating 1 gives 32
        // before that XOR.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned, so repeated lookups share one string instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
