/*
 * Shows a project tree for a thin-client pane whose id, title, weight, icon, popup actions and
 * drag-and-drop flag all come from binding.model. A ThinClientTreeModel, wrapped in an
 * AsyncTreeModel, backs the tree. createComponent builds the JTree once, wires its handlers and
 * publishes it through treeProperty, which dispose clears. Refreshes run inside
 * myTreeModel.runOrInvokeLater: they visit paths of the async model, then hand those paths back to
 * the tree model to refresh. Selecting by element walks the tree to the node's id with
 * ThinClientTreeVisitor and falls back to selectInTarget with the file when that fails.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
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
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Implements ProjectViewPaneWithAsyncSelect, so selection reports its outcome through promises and
 * ActionCallbacks rather than finishing synchronously.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

  companion object {
    /**
     * Raw chunks unpacked by the init block, indexed by slot; decryptString reads them by the same
     * index.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache parallel to encryptedStrings: a slot stays null until decryptString
     * first decodes it.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Both blocks share one 25-slot array and one counter, so the second block's chunks land
      // right after the first block's.
      val strings = arrayOfNulls<String>(25)
      var count = 0
      // Two packed blocks of length-prefixed chunks, each block with its own key
      for ((packed, firstLength, blockKey) in listOf(Triple("", 7, 111), Triple("", 4, 70))) {
        // The first chunk's length comes from the triple; every later length is read from the
        // character that follows the previous chunk.
        var length = firstLength
        var pos = -1
        while (true) {
          // Steps past the length character, or from -1 to 0 on the first pass, so pos points at
          // the first character of the next chunk.
          pos++
          val chars = packed.substring(pos, pos + length).toCharArray()
          for (j in chars.indices) {
            // Each character is XORed with blockKey xor a mask that cycles through seven values by
            // position within the chunk.
            val mask = when (j % 7) { 0 -> 107; 1 -> 11; 2 -> 127; 3 -> 37; 4 -> 2; 5 -> 40; else -> 90 }
            chars[j] = (chars[j].code xor (blockKey xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          pos += length
          // Unpacking ends once the position after a chunk reaches or passes the end of the packed
          // text.
          if (pos >= packed.length) break
          length = packed[pos].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(25)
    }

    // Decodes one of the packed strings on first use and caches the result
    private fun decryptString(indexSeed: Int, keySeed: Int, mask: Int): String {
      // Only the low 16 bits are kept; the result must still fall within the 25 slots or the array
      // access throws.
      val index = (indexSeed xor mask xor 0xffffbadc.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val seed = when (chars[0].code and 0xff) {
        0 -> 191; 1 -> 85; 2 -> 36; 3 -> 71; 4 -> 51; 5 -> 75; 6 -> 147; 7 -> 3
        8 -> 188; 9 -> 229; 10 -> 7; 11 -> 69; 12 -> 77; 13 -> 8; 14 -> 213; 15 -> 226
        16 -> 192; 17 -> 194; 18 -> 202; 19 -> 73; 20 -> 174; 21 -> 130; 22 -> 118; 23 -> 25
        24 -> 33; 25 -> 143; 26 -> 26; 27 -> 53; 28 -> 162; 29 -> 248; 30 -> 97; 31 -> 89
        32 -> 92; 33 -> 245; 34 -> 206; 35 -> 163; 36 -> 67; 37 -> 119; 38 -> 182; 39 -> 131
        40 -> 172; 41 -> 65; 42 -> 186; 43 -> 189; 44 -> 221; 45 -> 150; 46 -> 6; 47 -> 47
        48 -> 111; 49 -> 19; 50 -> 250; 51 -> 37; 52 -> 252; 53 -> 43; 54 -> 228; 55 -> 18
        56 -> 4; 57 -> 190; 58 -> 132; 59 -> 241; 60 -> 145; 61 -> 144; 62 -> 197; 63 -> 142
        64 -> 240; 65 -> 183; 66 -> 148; 67 -> 122; 68 -> 45; 69 -> 107; 70 -> 28; 71 -> 112
        72 -> 121; 73 -> 205; 74 -> 35; 75 -> 139; 76 -> 232; 77 -> 207; 78 -> 246; 79 -> 63
        80 -> 128; 81 -> 152; 82 -> 170; 83 -> 115; 84 -> 99; 85 -> 102; 86 -> 171; 87 -> 108
        88 -> 116; 89 -> 251; 90 -> 91; 91 -> 187; 92 -> 109; 93 -> 125; 94 -> 87; 95 -> 13
        96 -> 239; 97 -> 56; 98 -> 209; 99 -> 214; 100 -> 201; 101 -> 44; 102 -> 50; 103 -> 31
        104 -> 140; 105 -> 123; 106 -> 210; 107 -> 134; 108 -> 74; 109 -> 184; 110 -> 5; 111 -> 46
        112 -> 81; 113 -> 64; 114 -> 80; 115 -> 198; 116 -> 212; 117 -> 24; 118 -> 57; 119 -> 179
        120 -> 30; 121 -> 168; 122 -> 98; 123 -> 238; 124 -> 146; 125 -> 120; 126 -> 222; 127 -> 231
        128 -> 166; 129 -> 255; 130 -> 249; 131 -> 94; 132 -> 136; 133 -> 100; 134 -> 78; 135 -> 88
        136 -> 70; 137 -> 96; 138 -> 247; 139 -> 55; 140 -> 127; 141 -> 177; 142 -> 236; 143 -> 160
        144 -> 21; 145 -> 149; 146 -> 60; 147 -> 22; 148 -> 200; 149 -> 27; 150 -> 93; 151 -> 164
        152 -> 38; 153 -> 141; 154 -> 34; 155 -> 68; 156 -> 199; 157 -> 216; 158 -> 137; 159 -> 151
        160 -> 41; 161 -> 227; 162 -> 176; 163 -> 72; 164 -> 48; 165 -> 234; 166 -> 244; 167 -> 54
        168 -> 84; 169 -> 178; 170 -> 17; 171 -> 135; 172 -> 211; 173 -> 161; 174 -> 175; 175 -> 29
        176 -> 219; 177 -> 153; 178 -> 138; 179 -> 101; 180 -> 90; 181 -> 76; 182 -> 0; 183 -> 157
        184 -> 254; 185 -> 185; 186 -> 15; 187 -> 42; 188 -> 196; 189 -> 220; 190 -> 225; 191 -> 20
        192 -> 237; 193 -> 82; 194 -> 158; 195 -> 66; 196 -> 180; 197 -> 217; 198 -> 169; 199 -> 126
        200 -> 86; 201 -> 129; 202 -> 105; 203 -> 110; 204 -> 203; 205 -> 181; 206 -> 253; 207 -> 117
        208 -> 83; 209 -> 233; 210 -> 103; 211 -> 9; 212 -> 133; 213 -> 32; 214 -> 215; 215 -> 114
        216 -> 40; 217 -> 2; 218 -> 235; 219 -> 12; 220 -> 49; 221 -> 106; 222 -> 39; 223 -> 218
        224 -> 95; 225 -> 204; 226 -> 52; 227 -> 156; 228 -> 59; 229 -> 23; 230 -> 62; 231 -> 155
        232 -> 79; 233 -> 104; 234 -> 113; 235 -> 159; 236 -> 1; 237 -> 16; 238 -> 243; 239 -> 61
        240 -> 173; 241 -> 14; 242 -> 242; 243 -> 11; 244 -> 224; 245 -> 124; 246 -> 193; 247 -> 10
        248 -> 167; 249 -> 208; 250 -> 230; 251 -> 195; 252 -> 223; 253 -> 165; 254 -> 58
        else -> 154
      }
      val combined = keySeed xor mask
      // Low byte of combined minus the table seed, wrapped into 0..255; for example, a low byte of
      // 10 with seed 20 gives -10, then 246.
      var evenKey = (combined and 0xff) - seed
      if (evenKey < 0) {
        evenKey += 256
      }
      // Same as evenKey but from bits 8..15 of combined.
      var oddKey = ((combined and 0xffff) ushr 8) - seed
      if (oddKey < 0) {
        oddKey += 256
      }
      // After each character its key is rotated right by 3 within 8 bits and XORed with the
      // decoded character, so each output depends on the previous character of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Cached so later calls for the same index return the same interned instance without
      // decoding again.
      decryptedStrings[index] = result
      return result
    }
  }

  override fun getId(): String = binding.model.id

  override fun getWeight(): Int = binding.model.weight

  override fun getTitle(): String = binding.model.name

  /**
   * Falls back to the standard project tool window icon when the model has no icon or fromModel
   * yields null.
   */
  override fun getIcon(): Icon {
    val iconModel: IconModel? = binding.model.icon
    return iconModel?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * Each of these supports* overrides returns false, reporting every listed view option as
   * unsupported for this pane.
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
   * Wraps myTreeModel for the JTree and is tied to this pane as its disposable parent; visits and
   * selection go through this wrapper, refreshes through myTreeModel.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)

  /**
   * The tree and its handlers are built only on the first call; later calls reuse them and only
   * re-apply the look-and-feel to the existing panel.
   */
  override fun createComponent(): JComponent {
    val stringKey = 81910471656503L
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // Tree name is the pane id plus a suffix taken from the string table.
      myTree.name = id + decryptString(-1150401390 - -31318, 1150401390 - 19785, stringKey.toInt())
      myTree.isRootVisible = false
      myTree.showsRootHandles = true
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)

      // Double-clicking a row edits its source through the platform handler.
      object : EditSourceOnDoubleClickHandler.TreeMouseListener(myTree) {}.installOn(myTree)
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Published only after every handler is installed, so listeners of treeProperty get a fully
      // set-up tree.
      treeProperty.set(myTree)

      // A right-click on an unselected row replaces the selection with that row, so the popup acts
      // on what is under the cursor; clicks on an already selected row keep a multi-selection.
      this.myTree.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          val tree = e.source as? JTree ?: return
          if (!SwingUtilities.isRightMouseButton(e)) return
          val path = tree.getPathForLocation(e.x, e.y) ?: return
          // Select the row under the cursor before the context menu is shown
          if (!tree.isPathSelected(path)) {
            tree.selectionPath = path
          }
        }
      })

      this.myTree.addTreeSelectionListener(RestoreSelectionListener())

      // The popup actions come from the model; the place string comes from the string table.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
        decryptString(-1150401390 - -31325, -1150401390 - -25023, stringKey.toInt()))
    }
    // The scroll pane is created once; updateComponentTreeUI refreshes the existing one instead of
    // wrapping the tree again.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    } else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  override fun dispose() {
    // Cleared before super.dispose so observers stop using the tree before the base class tears
    // the pane down.
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Binds Escape and Enter on the tree. Escape clears the cut marker and invalidates the model
   * through updateFromRoot, and is enabled only while something is marked as cut. Enter navigates
   * to the ids from getNavigatableIDs and is enabled only when there is at least one.
   */
  private fun initTreeHandlers() {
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
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        binding.navigate(getNavigatableIDs(e), true)
      }

      override fun update(e: AnActionEvent) {
        val nav = getNavigatableIDs(e).isNotEmpty()
        // Reduces to nav itself: enabled exactly when at least one navigatable id exists.
        val enabled = if (if (nav) true else false) true else false
        e.presentation.setEnabled(enabled)
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, this.getTree())
  }

  /**
   * Adds to the base snapshot: ThinClientCopyPasteProvider serves delete, copy, cut and paste,
   * along with the selected nodes and their virtual files.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)
    val selectedNodes = getSelectedNodes()
    val selectedVirtualFiles = getSelectedVirtualFiles()
    // singleOrNull gives null for both zero and several selected nodes, so SELECTED_ITEM is set
    // only for a single selection.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull() as Any?
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes as Array<Any?>
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
    // An empty selection yields null instead of an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = if (selectedVirtualFiles.isNotEmpty()) selectedVirtualFiles else null

    // Always claims it can open in a right split and delegates to binding.navigate with an extra
    // true argument.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object: OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), true, true)
        return true
      }
    }
  }

  /**
   * Nothing is registered in a headless environment. Otherwise both the model's dndEnabled flag
   * and a registry key must hold; the source and the target are then registered on the same tree.
   */
  override fun enableDnD() {
    val stringKey = 99509753260606L
    if (application.isHeadlessEnvironment) {
      return
    }
    if (binding.model.dndEnabled &&
        Registry.`is`(decryptString(344058750 - (-9582).toChar().code, -344058750 - -(-19873).toChar().code, stringKey.toInt()))) {
      myTree.dragEnabled = true
      val dndTarget = ThinClientDnDTarget(this)
      val dndSource = ThinClientDnDSource(this)
      val manager = DnDManager.getInstance()
      manager.registerSource(dndSource, myTree)
      manager.registerTarget(dndTarget, myTree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * restoreExpandedPaths is ignored; both overloads share one path.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Returns REJECTED before createComponent has made the tree. Otherwise it invalidates the model
   * and returns DONE at once, without waiting for the tree to reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) {
      return ActionCallback.REJECTED
    }
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Collects every path the async model visits with loading disallowed, so only nodes already
   * loaded are included. It then refreshes them all in one call with structure set to false. It
   * does nothing before the tree exists.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) {
      return
    }
    myTreeModel.runOrInvokeLater {
      val list = ArrayList<TreePath?>()
      myAsyncTreeModel.accept(
        object : TreeVisitor {
          override fun visit(path: TreePath): TreeVisitor.Action {
            list.add(path)
            return TreeVisitor.Action.CONTINUE
          }
        },
        false
      ).onSuccess {
        myTreeModel.refresh(list, false)
      }
    }
  }

  /**
   * Refreshes only the single path the visitor settles on, passing structure through; a null path
   * refreshes nothing.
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

  val model: ThinClientTreeModel
    get() = myTreeModel

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * First tries the node's id. A non-node element or a null id gives a cancelled promise, which
   * goes to the error branch. That branch retries through selectInTarget with the file. The
   * callback is rejected when there is no file or that retry fails.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()
    val promise = (element as? ThinClientProjectViewNode)?.id?.let { select(it, requestFocus) } ?: Promises.cancelledPromise()
    promise
      .onSuccess {
        callback.setDone()
      }
      .onError {
        if (file != null) {
          selectInTarget.selectIn(myProject, file, requestFocus).onSuccess {
            callback.setDone()
          }.onError {
            callback.setRejected()
          }
        } else {
          callback.setRejected()
        }
      }
    return callback
  }

  /**
   * Builds a visitor that searches the model for the node with this id, and logs the request at
   * debug level.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    val stringKey = 10784941255374L
    val visitor: TreeVisitor = ThinClientTreeVisitor(binding.model, id)
    if (LOG.isDebugEnabled()) {
      LOG.debug(decryptString(-278392680 - 152, 278392680 - 1575, stringKey.toInt()) + id +
                decryptString(-278392680 - 151, 278392680 - 22690, stringKey.toInt()) + requestFocus)
    }
    return select(visitor, requestFocus)
  }

  /**
   * Expands the tree toward the node the visitor matches. The row is selected, and focus requested
   * if asked, only when a path is found; the promise still yields that path, possibly null, to
   * callers.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path ->
      if (path != null) {
        TreeUtil.selectPath(tree, path)
        if (requestFocus) {
          tree.requestFocus()
        }
      }
    }
  }

  /**
   * One instance per pane; createSelectInTarget always returns this same object.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Null until createComponent makes the tree and null again after dispose.
   */
  val treeProperty = Property<JTree?>(null)

  private var myPanel: JComponent? = null

  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    return getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  }

  /**
   * Only ThinClientProjectViewNode entries with a non-null virtualFile contribute, so the array
   * can be shorter than the node selection.
   */
  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    val selectedNodes = getSelectedNodes()
    return selectedNodes.mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }

}
