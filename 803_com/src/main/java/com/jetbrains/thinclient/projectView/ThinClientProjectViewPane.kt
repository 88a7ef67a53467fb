/*
 * Shows a project-view tree whose data comes from a ThinClientTreeModel built from the binding,
 * wrapped in an AsyncTreeModel that the Swing tree reads from. createComponent builds the tree
 * once and sets up its handlers: double-click and Enter navigation, an Escape action that clears
 * the cut marker, speed search, a popup menu and optional drag and drop. It then publishes the
 * tree through treeProperty, which dispose resets to null. Refreshes either invalidate the whole
 * model while keeping expansion, or re-render paths already loaded, and selection finds paths with
 * tree visitors. A companion table of lazily decoded strings supplies the tree name suffix and the
 * drag-and-drop registry key.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.FileSelectInContext
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.Disposable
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
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.Component
import java.awt.event.MouseEvent
import java.util.ArrayList
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise

/**
 * Id, weight, title and icon are all read from binding.model, and the model and its async wrapper
 * are created once per pane and shared by every refresh and select method.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project) {
  val model: ThinClientTreeModel = ThinClientTreeModel(binding)
  /**
   * Same instance as model, so changes made through either name reach the async wrapper and the
   * tree.
   */
  private val myTreeModel: ThinClientTreeModel = model
  /**
   * Passing this as the Disposable ties the async model's lifetime to the pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this as Disposable)
  /**
   * Scroll pane around the tree, built on the first createComponent call and reused by later
   * calls.
   */
  private var myPanel: JComponent? = null

  val selectInTarget = ThinClientProjectViewSelectInTarget(this)
  /**
   * Holds the live tree from the end of createComponent until dispose, so observers can react when
   * the tree appears or goes away.
   */
  val treeProperty = Property<JTree?>(null)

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
   * Falls back to the standard project tool window icon when the model has no icon or fromModel
   * yields null.
   */
  override fun getIcon(): Icon {
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * Each supports* override returns false, so none of these base view options apply to this pane.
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

  override fun createComponent(): JComponent {
    // The tree is built only once, so later calls skip this block and only refresh the existing
    // panel's look.
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      myTree.apply {
        // The name is the pane id followed by an entry decoded from the companion string table.
        name = id + decodeString(-1857130830 - -31556, -1857130830 - -29361, 63262430400630L.toInt())
        // A hidden root with visible handles makes the root's children show as top-level rows that
        // can be expanded.
        isRootVisible = false
        showsRootHandles = true

        TreeUtil.installActions(this)
        ToolTipManager.sharedInstance().registerComponent(this)
        object : DoubleClickListener() {
          override fun onDoubleClick(event: MouseEvent): Boolean {
            // Returning false for a click outside any row, for a non-AbstractTreeNode object or
            // for a node that cannot navigate leaves the event unconsumed.
            val path = this@apply.getPathForLocation(event.x, event.y) ?: return false
            val node = TreeUtil.getLastUserObject(AbstractTreeNode::class.java, path) ?: return false
            if (!node.canNavigate()) return false
            node.navigate(true)
            return true
          }
        }.installOn(this)

        // initTreeHandlers and enableDnD both use the tree, so they must run after myTree is
        // assigned above.
        initTreeHandlers()

        enableDnD()

        TreeUIHelper.getInstance().installTreeSpeedSearch(this)

        // Set after all setup steps, so observers of treeProperty receive a fully configured tree.
        treeProperty.set(this)

        addMouseListener(object : PopupHandler() {
          override fun invokePopup(comp: Component?, x: Int, y: Int) {
          }
        })

        // Popup actions come from the model's popupActionGroup.
        ThinClientProjectViewPopupMenu(this, binding.model.popupActionGroup)
      }
    }

    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree) as JComponent
    }
    else {
      // On repeat calls the existing panel is re-themed with updateComponentTreeUI instead of
      // being replaced.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }

    return myPanel!!
  }

  override fun dispose() {
    // Cleared before super.dispose, so observers drop the tree before the base pane tears down.
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // The Escape action is enabled only while cutMarker holds entries. Running it clears the
    // marker and reloads the tree from the root.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(event: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(event: AnActionEvent) {
        event.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    val enterHandler = object : DumbAwareAction() {
      override fun actionPerformed(event: AnActionEvent) {
        // SELECTED_ITEM is set from singleOrNull in uiDataSnapshot, so Enter does nothing unless
        // exactly one node is selected.
        val node = event.getData(PlatformCoreDataKeys.SELECTED_ITEM) as? AbstractTreeNode<*> ?: return
        if (node.canNavigate()) node.navigate(true)
      }
    }
    enterHandler.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    // The base entries are set first, then one ThinClientCopyPasteProvider object is offered for
    // delete, copy, cut and paste.
    super.uiDataSnapshot(sink)

    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)

    // Both getters are read once, so the single and array keys describe the same selection.
    // Example: with two nodes selected where only one has a file, SELECTED_ITEM is null,
    // SELECTED_ITEMS has 2 entries and VIRTUAL_FILE is that one file.
    val selectedNodes = selectedNodes
    val virtualFiles = selectedVirtualFiles

    sink.set(PlatformCoreDataKeys.SELECTED_ITEM, selectedNodes.singleOrNull())
    sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, selectedNodes)
    sink.set(CommonDataKeys.VIRTUAL_FILE, virtualFiles.singleOrNull())
    // An empty array becomes null, so no file array is published when no selected node has a
    // virtual file.
    sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, virtualFiles.ifEmpty { null })
  }

  override fun enableDnD() {
    // Drag and drop needs a non-headless application, the model's dndEnabled flag and a registry
    // flag whose key is decoded from the string table.
    if (application.isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return

    val dndEnabled = Registry.`is`(decodeString(1002554430 - 45208, -1002554430 + 41603, 28582004845099L.toInt()))
    if (dndEnabled) {
      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)

      val dndManager = DnDManager.getInstance()

      // Source and target are registered on the same tree, so drags can start and end inside this
      // pane.
      dndManager.registerSource(source, myTree)
      dndManager.registerTarget(target, myTree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    // The restoreExpandedPaths flag is ignored, and expansion is always saved and restored.
    return updateFromRoot()
  }

  fun updateFromRoot(): ActionCallback {
    // Before createComponent there is no tree to refresh, so the callback is rejected.
    if (myTree == null) return ActionCallback.REJECTED

    // Expanded paths are saved before the model is invalidated and restored after it, so the
    // reload keeps the rows the user had opened.
    saveExpandedPaths()
    myTreeModel.invalidate()
    restoreExpandedPaths()

    return ActionCallback.DONE
  }

  fun updatePresentationsFromRoot() {
    if (myTree == null) return

    // The visitor collects every path the async model already holds, and with allowLoading false
    // it requests no unloaded children. All of these paths are then refreshed with structure
    // false.
    myTreeModel.runOrInvokeLater {
      val paths: MutableList<TreePath> = ArrayList()
      myAsyncTreeModel
        .accept(TreeVisitor {
          paths.add(it)
          TreeVisitor.Action.CONTINUE
        }, false)
        .onSuccess {
          myTreeModel.refresh(paths, false)
        }
    }
  }

  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      // The visitor finds at most one path, and only that path is refreshed, with the structure
      // flag passed through to the model.
      myAsyncTreeModel
        .accept(visitor, allowLoading)
        .onSuccess { path ->
          path?.let {
            myTreeModel.refresh(listOf(it), structure)
          }
        }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    (element as? ThinClientProjectViewNode)?.let {
      // Nodes without an id are skipped.
      it.id?.let { id -> select(id, requestFocus) }
    }

    file?.let {
      selectInTarget.selectIn(FileSelectInContext(myProject, it), requestFocus)
    }
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    return select(ThinClientTreeVisitor(binding.model, id), requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // promiseMakeVisible expands down to the matching path, and selection and focus happen only
    // when a path is found. The caller gets the promise returned by onSuccess.
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path: TreePath? ->
      path?.let {
        TreeUtil.selectPath(tree, it)
        if (requestFocus) tree.requestFocus()
      }
    }
  }

  private val selectedNodes: Array<AbstractTreeNode<*>> get() {
    // Keeps only the selected objects that are AbstractTreeNode instances.
    return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  }

  private val selectedVirtualFiles: Array<VirtualFile> get() {
    // Nodes that are not ThinClientProjectViewNode, or that have no virtual file, are dropped, so
    // this array can be shorter than selectedNodes.
    return selectedNodes.mapNotNull {
      (it as? ThinClientProjectViewNode)?.virtualFile
    }.toTypedArray()
  }

  companion object {
    /**
     * encodedStrings is filled once in init, and decodedStrings caches decoded results by the same
     * index. Both arrays have 22 slots.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits the two length-prefixed blobs into the encoded string table
    init {
      // Each chunk is read at the current length, and every char is XORed with key XOR a shift
      // picked by the char's index mod 7. The chunk is then stored as one table entry. After the
      // first blob ends, the loop switches once to a second blob with its own starting length and
      // key.
      val strings = arrayOfNulls<String>(22)
      var count = 0
      var blob = ""
      var chunkLength = 7
      var key = 3
      var position = 0
      var lastBlob = false
      while (true) {
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          val shift = when (j % 7) {
            0 -> 40
            1 -> 96
            2 -> 19
            3 -> 89
            4 -> 85
            5 -> 79
            else -> 89
          }
          chars[j] = (chars[j].code xor (key xor shift)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blob.length) {
          // The length of the next chunk is the code of the char right after the current chunk,
          // and position then skips past that prefix char.
          chunkLength = blob[position].code
          position++
          continue
        }
        // lastBlob makes the loop stop after the second blob ends.
        if (lastBlob) break
        lastBlob = true
        blob = ""
        chunkLength = 21
        key = 47
        position = 0
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(22)
    }

    // Decodes one entry of the encoded string table and caches the result
    private fun decodeString(indexKey: Int, charKey: Int, mask: Int): String {
      // The slot is indexKey XOR mask XOR a fixed constant, cut to its low 16 bits, and it indexes
      // both tables.
      val slot = (indexKey xor mask xor 0xfffff983.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char picks an offset from this fixed table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 202; 1 -> 127; 2 -> 34; 3 -> 185; 4 -> 231; 5 -> 68; 6 -> 72; 7 -> 123
          8 -> 209; 9 -> 82; 10 -> 117; 11 -> 71; 12 -> 19; 13 -> 41; 14 -> 253; 15 -> 241
          16 -> 77; 17 -> 73; 18 -> 225; 19 -> 59; 20 -> 23; 21 -> 164; 22 -> 32; 23 -> 252
          24 -> 201; 25 -> 161; 26 -> 18; 27 -> 125; 28 -> 163; 29 -> 187; 30 -> 80; 31 -> 46
          32 -> 198; 33 -> 179; 34 -> 226; 35 -> 42; 36 -> 236; 37 -> 45; 38 -> 218; 39 -> 182
          40 -> 215; 41 -> 238; 42 -> 48; 43 -> 144; 44 -> 105; 45 -> 124; 46 -> 247; 47 -> 78
          48 -> 6; 49 -> 15; 50 -> 90; 51 -> 98; 52 -> 122; 53 -> 101; 54 -> 240; 55 -> 210
          56 -> 37; 57 -> 4; 58 -> 84; 59 -> 110; 60 -> 224; 61 -> 168; 62 -> 216; 63 -> 174
          64 -> 219; 65 -> 57; 66 -> 92; 67 -> 211; 68 -> 53; 69 -> 39; 70 -> 102; 71 -> 166
          72 -> 183; 73 -> 250; 74 -> 129; 75 -> 25; 76 -> 199; 77 -> 212; 78 -> 0; 79 -> 66
          80 -> 89; 81 -> 114; 82 -> 222; 83 -> 190; 84 -> 239; 85 -> 192; 86 -> 140; 87 -> 62
          88 -> 145; 89 -> 135; 90 -> 206; 91 -> 156; 92 -> 47; 93 -> 70; 94 -> 76; 95 -> 38
          96 -> 106; 97 -> 54; 98 -> 31; 99 -> 175; 100 -> 60; 101 -> 137; 102 -> 227; 103 -> 107
          104 -> 237; 105 -> 152; 106 -> 141; 107 -> 169; 108 -> 167; 109 -> 149; 110 -> 51; 111 -> 94
          112 -> 203; 113 -> 158; 114 -> 103; 115 -> 74; 116 -> 255; 117 -> 29; 118 -> 119; 119 -> 9
          120 -> 132; 121 -> 217; 122 -> 188; 123 -> 176; 124 -> 95; 125 -> 138; 126 -> 171; 127 -> 17
          128 -> 64; 129 -> 177; 130 -> 118; 131 -> 173; 132 -> 228; 133 -> 251; 134 -> 248; 135 -> 75
          136 -> 220; 137 -> 13; 138 -> 21; 139 -> 87; 140 -> 20; 141 -> 35; 142 -> 244; 143 -> 113
          144 -> 111; 145 -> 139; 146 -> 195; 147 -> 126; 148 -> 63; 149 -> 180; 150 -> 58; 151 -> 12
          152 -> 1; 153 -> 153; 154 -> 100; 155 -> 109; 156 -> 151; 157 -> 136; 158 -> 85; 159 -> 200
          160 -> 61; 161 -> 52; 162 -> 91; 163 -> 196; 164 -> 214; 165 -> 191; 166 -> 234; 167 -> 172
          168 -> 24; 169 -> 142; 170 -> 16; 171 -> 197; 172 -> 40; 173 -> 81; 174 -> 223; 175 -> 69
          176 -> 186; 177 -> 50; 178 -> 88; 179 -> 229; 180 -> 204; 181 -> 120; 182 -> 159; 183 -> 86
          184 -> 14; 185 -> 49; 186 -> 83; 187 -> 2; 188 -> 155; 189 -> 130; 190 -> 11; 191 -> 128
          192 -> 193; 193 -> 108; 194 -> 10; 195 -> 157; 196 -> 194; 197 -> 148; 198 -> 67; 199 -> 56
          200 -> 30; 201 -> 121; 202 -> 154; 203 -> 254; 204 -> 232; 205 -> 27; 206 -> 160; 207 -> 184
          208 -> 235; 209 -> 208; 210 -> 170; 211 -> 43; 212 -> 3; 213 -> 104; 214 -> 96; 215 -> 8
          216 -> 245; 217 -> 243; 218 -> 26; 219 -> 249; 220 -> 213; 221 -> 205; 222 -> 65; 223 -> 55
          224 -> 116; 225 -> 36; 226 -> 147; 227 -> 150; 228 -> 134; 229 -> 44; 230 -> 233; 231 -> 207
          232 -> 28; 233 -> 79; 234 -> 115; 235 -> 22; 236 -> 242; 237 -> 230; 238 -> 97; 239 -> 246
          240 -> 99; 241 -> 165; 242 -> 33; 243 -> 93; 244 -> 5; 245 -> 146; 246 -> 181; 247 -> 7
          248 -> 112; 249 -> 133; 250 -> 189; 251 -> 131; 252 -> 162; 253 -> 178; 254 -> 221
          else -> 143
        }
        val mixed = charKey xor mask
        // The offset is subtracted from the low byte and from the second byte of charKey XOR mask,
        // and a negative result is wrapped by adding 256 to stay in 0..255.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate rolling keys. After each char, the key is rotated
        // right by 3 within 8 bits (for example 1 becomes 32) and XORed with the decoded char.
        // Each output therefore depends on the earlier chars of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The interned result is cached, so later calls with the same slot return it without
        // decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
