/*
 * Provides a project view pane whose id, title, weight, icon, popup menu and drag-and-drop switch
 * all come from the binding's model. The tree is built lazily in createComponent on top of an
 * AsyncTreeModel that wraps a ThinClientTreeModel. Double-click, Enter, the data context and the
 * right-split provider all resolve selected nodes into navigation calls on the binding. Selection
 * goes through tree visitors and falls back to selectInTarget when a file is known. The refresh
 * entry points do nothing until createComponent has built the tree, and the companion's string
 * table is filled once when the class initialises.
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
 * Each instance owns one tree and one scroll panel. The binding supplies the project, the model
 * metadata and navigation by node ids.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) :
  AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

  /**
   * State here is shared by every pane instance: the packed table is filled once, and decoded
   * strings are cached per slot.
   */
  companion object {
    // Encrypted string constants, unpacked from two packed segments
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(26).also { strings ->
      val count = unpackStrings("", 7, 16, strings, 0)
      // The count returned by the first call is the start index here, so the second segment's
      // strings follow the first segment's in the array.
      unpackStrings("", 4, 108, strings, count)
    }

    // Cache of already decrypted strings, indexed like encryptedStrings
    private val decryptedStrings: Array<String?> = arrayOfNulls(26)

    /**
     * Splits packed into chunks and writes each decoded chunk into target from start onward. The
     * first chunk's length is firstLength, and each later chunk's length is the code of the
     * character just before it. Every character is XORed with seed xor unpackKey(index % 7).
     */
    private fun unpackStrings(packed: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        // The end index of substring is exclusive, so the chunk covers exactly length characters
        // starting at position.
        val chars = packed.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // The key repeats every 7 characters, so index 8 uses the same unpackKey(1) as index 1.
          chars[index] = (chars[index].code xor (seed xor unpackKey(index % 7))).toChar()
          index++
        } while (index < chars.size)
        // Interning makes equal decoded strings share one instance.
        target[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) break
        // Each following chunk is prefixed with its length
        length = packed[position].code
        // This skips the length prefix so the next chunk begins after it.
        position++
      }
      // Returns one past the last slot written, which the second call uses as its start.
      return count
    }

    /**
     * Indexes 0 to 5 have their own values, and any other input falls to else. Callers pass index
     * % 7, so only 0 to 6 reach here.
     */
    private fun unpackKey(position: Int): Int = when (position) {
      0 -> 29; 1 -> 22; 2 -> 44; 3 -> 79; 4 -> 101; 5 -> 105; else -> 4
    }

    /**
     * Decodes one table slot the first time it is requested and returns the cached string after
     * that. Every call site passes constant arguments, so each site always resolves to the same
     * slot.
     */
    private fun decryptString(selector: Int, mask: Int, key: Int): String {
      // The slot is the XOR of the inputs with a fixed constant, cut to 16 bits, and it must fall
      // inside the 26-entry arrays.
      val slot = (selector xor key xor 0xac3) and 0xffff
      if (decryptedStrings[slot] == null) {
        // toCharArray returns a new array, so the packed entry in encryptedStrings is left
        // unchanged.
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encrypted character picks the offset that is subtracted from
        // both running keys.
        val offset = charOffset(chars[0].code and 0xff)
        val combined = mask xor key
        // The even-position key is the low byte of mask xor key minus the offset.
        var evenKey = (combined and 0xff) - offset
        // Negative results wrap into 0..255; for example 10 - 200 = -190 becomes 66.
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key uses the second byte of mask xor key in the same way.
        var oddKey = ((combined and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Characters alternate between two independent running keys by index parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // chars[index] already holds the decoded value here. The key rotates right by 3 within
            // 8 bits (0x01 becomes 0x20) and then mixes in that decoded character, so each output
            // depends on every earlier character of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls for this slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    // Substitution table selected by the first encrypted character
    private fun charOffset(value: Int): Int = when (value) {
      // Inputs 0 to 254 have their own entries, and 255 falls to else. The caller masks with 0xff,
      // so nothing larger arrives.
      0 -> 247; 1 -> 145; 2 -> 136; 3 -> 228; 4 -> 58; 5 -> 192; 6 -> 56; 7 -> 12
      8 -> 157; 9 -> 49; 10 -> 204; 11 -> 63; 12 -> 9; 13 -> 151; 14 -> 41; 15 -> 241
      16 -> 6; 17 -> 32; 18 -> 120; 19 -> 165; 20 -> 164; 21 -> 48; 22 -> 216; 23 -> 205
      24 -> 219; 25 -> 169; 26 -> 212; 27 -> 200; 28 -> 15; 29 -> 78; 30 -> 11; 31 -> 128
      32 -> 85; 33 -> 176; 34 -> 211; 35 -> 175; 36 -> 105; 37 -> 39; 38 -> 93; 39 -> 61
      40 -> 124; 41 -> 91; 42 -> 235; 43 -> 217; 44 -> 4; 45 -> 193; 46 -> 189; 47 -> 55
      48 -> 47; 49 -> 140; 50 -> 69; 51 -> 126; 52 -> 72; 53 -> 23; 54 -> 173; 55 -> 215
      56 -> 117; 57 -> 134; 58 -> 174; 59 -> 26; 60 -> 5; 61 -> 112; 62 -> 236; 63 -> 50
      64 -> 144; 65 -> 71; 66 -> 34; 67 -> 237; 68 -> 82; 69 -> 28; 70 -> 52; 71 -> 213
      72 -> 42; 73 -> 161; 74 -> 156; 75 -> 100; 76 -> 104; 77 -> 88; 78 -> 245; 79 -> 86
      80 -> 77; 81 -> 2; 82 -> 38; 83 -> 114; 84 -> 194; 85 -> 132; 86 -> 44; 87 -> 209
      88 -> 252; 89 -> 73; 90 -> 158; 91 -> 96; 92 -> 76; 93 -> 102; 94 -> 201; 95 -> 222
      96 -> 197; 97 -> 8; 98 -> 84; 99 -> 251; 100 -> 135; 101 -> 0; 102 -> 230; 103 -> 97
      104 -> 190; 105 -> 16; 106 -> 53; 107 -> 119; 108 -> 214; 109 -> 223; 110 -> 127; 111 -> 146
      112 -> 142; 113 -> 89; 114 -> 122; 115 -> 184; 116 -> 31; 117 -> 244; 118 -> 203; 119 -> 255
      120 -> 18; 121 -> 92; 122 -> 57; 123 -> 232; 124 -> 60; 125 -> 116; 126 -> 208; 127 -> 103
      128 -> 179; 129 -> 130; 130 -> 183; 131 -> 106; 132 -> 254; 133 -> 14; 134 -> 149; 135 -> 181
      136 -> 118; 137 -> 207; 138 -> 123; 139 -> 131; 140 -> 185; 141 -> 40; 142 -> 172; 143 -> 129
      144 -> 168; 145 -> 253; 146 -> 147; 147 -> 29; 148 -> 35; 149 -> 90; 150 -> 98; 151 -> 110
      152 -> 70; 153 -> 231; 154 -> 74; 155 -> 248; 156 -> 163; 157 -> 155; 158 -> 180; 159 -> 25
      160 -> 166; 161 -> 108; 162 -> 167; 163 -> 199; 164 -> 24; 165 -> 68; 166 -> 139; 167 -> 242
      168 -> 210; 169 -> 59; 170 -> 152; 171 -> 162; 172 -> 243; 173 -> 27; 174 -> 153; 175 -> 148
      176 -> 178; 177 -> 196; 178 -> 1; 179 -> 87; 180 -> 191; 181 -> 19; 182 -> 115; 183 -> 22
      184 -> 240; 185 -> 138; 186 -> 46; 187 -> 159; 188 -> 198; 189 -> 17; 190 -> 246; 191 -> 43
      192 -> 45; 193 -> 80; 194 -> 150; 195 -> 109; 196 -> 202; 197 -> 113; 198 -> 160; 199 -> 75
      200 -> 141; 201 -> 20; 202 -> 170; 203 -> 224; 204 -> 133; 205 -> 177; 206 -> 99; 207 -> 195
      208 -> 94; 209 -> 220; 210 -> 226; 211 -> 64; 212 -> 7; 213 -> 225; 214 -> 95; 215 -> 250
      216 -> 206; 217 -> 30; 218 -> 121; 219 -> 125; 220 -> 67; 221 -> 62; 222 -> 66; 223 -> 37
      224 -> 186; 225 -> 227; 226 -> 83; 227 -> 36; 228 -> 79; 229 -> 188; 230 -> 171; 231 -> 33
      232 -> 21; 233 -> 13; 234 -> 234; 235 -> 221; 236 -> 111; 237 -> 54; 238 -> 238; 239 -> 233
      240 -> 229; 241 -> 249; 242 -> 239; 243 -> 143; 244 -> 187; 245 -> 218; 246 -> 10; 247 -> 154
      248 -> 182; 249 -> 65; 250 -> 81; 251 -> 137; 252 -> 107; 253 -> 101; 254 -> 51
      else -> 3
    }
  }

  /**
   * These are read from the binding's model on every call and are not cached in the pane.
   */
  override fun getId(): String = binding.model.id
  override fun getWeight(): Int = binding.model.weight
  override fun getTitle(): String = binding.model.name
  /**
   * Falls back to the standard project tool window icon when the model supplies none.
   */
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * The pane reports none of the optional view settings as supported.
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


  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The pane is passed as the async model's parent disposable, so the async model's lifetime is
   * tied to this pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created on the first createComponent and reused by later calls.
   */
  private var myPanel: JComponent? = null

  val model = myTreeModel
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)
  /**
   * Holds the built tree, and null before createComponent and after dispose, so subscribers can
   * follow the tree's lifetime.
   */
  val treeProperty = com.jetbrains.rd.util.reactive.Property<JTree?>(null)


  /**
   * The first call builds and wires the tree. Later calls reuse it and only refresh the existing
   * panel's UI.
   */
  override fun createComponent(): JComponent {
    val stringKey = 136494399376238L
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The tree's name is the pane id followed by a string from the companion table.
      myTree.name = id + decryptString(338684880 + 21982, 338684880 + 10508, stringKey.toInt())
      // The root is hidden, so its children appear as top-level rows with expand handles.
      myTree.isRootVisible = false
      myTree.showsRootHandles = true
      TreeUtil.installActions(tree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      // A local copy lets the double-click listener refer to this tree directly.
      val projectTree = myTree
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          // Returning false leaves double-clicks outside any row unconsumed.
          val treePath = projectTree.getPathForLocation(event.x, event.y) ?: return false
          // Only cached presentation nodes are navigated here; any other node type is ignored.
          val node = treePath.lastPathComponent as? CachedTreePresentationNode ?: return false
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (!navigatable.canNavigate()) return false
          navigatable.navigate(true)
          return true
        }
      }.installOn(myTree)
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // The tree is published only after all handlers and speed search are installed.
      treeProperty.set(myTree)

      myTree.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(event: MouseEvent) {
          // A plain press replaces the selection with the row under the cursor. Popup-trigger
          // presses are skipped, so the current selection stays in place for the context menu.
          if (!event.isPopupTrigger){
            val sourceTree = event.source as? JTree ?: return
            val treePath = sourceTree.getPathForLocation(event.x, event.y) ?: return
            sourceTree.selectionModel.selectionPath = treePath
          }
        }
      })
      myTree.addTreeSelectionListener(RestoreSelectionListener())

      // The menu actions come from the binding's popup group, and the place string comes from the
      // companion table.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                                    decryptString(338684880 + 21977, -338684880 - 14080, stringKey.toInt()))
    }
    // A later createComponent call keeps the same panel and re-applies the current look-and-feel
    // to it.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  override fun dispose() {
    // Subscribers are told the tree is gone before the base class disposes it.
    treeProperty.set(null)
    super.dispose()
  }


  private fun initTreeHandlers() {
    // Escape drops any pending cut marks and reloads the tree, and it is enabled only while
    // cutMarker holds something.
    val escape = object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }
    // The shortcut is registered on the tree only, so Escape elsewhere does not trigger it.
    escape.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    val enter = object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        // When the event yields ids, all of them go to the binding in one navigate call.
        val ids = getNavigatableIDs(e)
        if (ids.isNotEmpty()) {
          binding.navigate(ids, true)
        }
        else {
          // With no selection nothing happens. Otherwise each navigatable cached node is opened on
          // its own.
          val paths = selectionPaths ?: return
          for (path in paths) {
            val node = path.lastPathComponent
            if (node is CachedTreePresentationNode) {
              val navigatable = ThinClientCachedNodeNavigatable(node, binding)
              if (navigatable.canNavigate()) {
                navigatable.navigate(true)
              }
            }
          }
        }
      }

      // The enabled state mirrors actionPerformed: it is on when either the id path or the
      // cached-node path would navigate.
      override fun update(e: AnActionEvent) {
        if (getNavigatableIDs(e).isNotEmpty()) {
          e.presentation.isEnabled = true
        }
        else {
          // A null selection counts as nothing navigatable.
          if (selectionPaths?.any { path ->
              val node = path.lastPathComponent
              node is CachedTreePresentationNode && ThinClientCachedNodeNavigatable(node, binding).canNavigate()
            } ?: false) {
            e.presentation.isEnabled = true
          }
          else {
            e.presentation.isEnabled = false
          }
        }
      }
    }
    enter.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }


  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<out Navigatable> {
    // Paths whose user object is not a cached presentation node are dropped, so the result may be
    // shorter than paths.
    return paths.map { (TreeUtil.getUserObject(it.lastPathComponent) as? CachedTreePresentationNode)?.let { ThinClientCachedNodeNavigatable(it, binding) } }
      .filterNotNull()
      .toTypedArray()
  }


  /**
   * The same provider object serves delete, copy, cut and paste for this pane.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = getSelectedNodes()
    val selectedVirtualFiles = getSelectedVirtualFiles()

    // singleOrNull gives null for both zero and several selected nodes.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
    // An empty file array is published as null rather than as an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVirtualFiles.ifEmpty { null }
    // Open in right split is always offered, and it passes the event's ids with an extra true flag
    // to the binding.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent) = true
      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), true, true)
        return true
      }
    }
  }

  override fun enableDnD() {
    // Nothing is registered in headless mode or when the model turns drag-and-drop off.
    if (application.isHeadlessEnvironment) {
      return
    }

    if (!binding.model.dndEnabled) {
      return
    }
    // The Registry key name comes from the companion table. Only when that flag is on does the
    // tree become a drag source and drop target.
    if (Registry.`is`(decryptString(1898680020 + (-17474).toChar().code, -1898680020 + -(-30133).toChar().code,
                                    46808452317278L.toInt()))) {
      myTree.dragEnabled = true
      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)
      val dndManager = DnDManager.getInstance()
      dndManager.registerSource(source, myTree)
      dndManager.registerTarget(target, myTree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget
  /**
   * The restoreExpandedPaths flag is ignored.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean) = updateFromRoot()

  private fun getSelectedNodes() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()


  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    // Nodes that are not ThinClientProjectViewNode, or that have no virtualFile, are skipped.
    return getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }

  /**
   * Returns REJECTED before the tree exists. Otherwise it invalidates the model and returns DONE
   * at once, without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) return ActionCallback.REJECTED
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Collects every path the async model has already loaded, without loading more, then refreshes
   * their presentations without a structure change.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    myTreeModel.runOrInvokeLater {
      val visitor = ArrayList<TreePath>()
      myAsyncTreeModel.accept({
                                visitor.add(it)
                                // CONTINUE on every node makes the visit cover the whole loaded
                                // tree.
                                TreeVisitor.Action.CONTINUE
                              }, false).onSuccess {
        myTreeModel.refresh(visitor, false)
      }
    }

  }

  /**
   * Refreshes only the single path the visitor finds. If no path is found, nothing is refreshed.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading)
        .onSuccess { path -> path?.let { myTreeModel.refresh(listOf(it), structure) } }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    // The callback result is discarded.
    selectCB(element, file, requestFocus)
  }


  /**
   * A node with an id is selected by that id. Any other element gets a cancelled promise, which
   * leads straight into the error branch. From there, a given file is selected through
   * selectInTarget; with no file the callback is rejected.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()
    val node = element as? ThinClientProjectViewNode


    val promise = if (node != null && node.id != null) {
      // The node id is converted with toInt before the visitor search.
      select(node.id.toInt(), requestFocus)
    }
    else {
      Promises.cancelledPromise<TreePath>()
    }

    promise
      .onSuccess {
        callback.setDone()
      }
      .onError {
        if (file != null) {
          // The callback resolves from the selectIn promise: done on success, rejected on error.
          val selectInPromise = selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess { callback.setDone() }
          selectInPromise.onError { callback.setRejected() }
        }
        else {
          callback.setRejected()
        }
      }
    return callback
  }


  /**
   * Finds the node carrying this model id through ThinClientTreeVisitor and selects it.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val stringKey = 83405511561300L
    val visitor = ThinClientTreeVisitor(binding.model, id)
    // The message lambda runs only when debug logging is enabled. Its text pieces come from the
    // companion table.
    LOG.debug {
      "${decryptString(1541645340 - 2456, 1541645340 + 4385, stringKey.toInt())}$id${
        decryptString(1541645340 - 2457, 1541645340 - 3436, stringKey.toInt())
      }$requestFocus"
    }
    return select(visitor, requestFocus)
  }

  /**
   * Expands the tree until the visitor's path is visible, then selects it and, if asked, focuses
   * the tree. A null path selects nothing, and the caller gets the same promise back.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path: TreePath? ->
      if (path != null) {
        TreeUtil.selectPath(tree, path)
        if (requestFocus) tree.requestFocus()
      }
    }
  }
}
