/*
 * Shows a project tree for a thin client, where the nodes come from `binding` through a
 * `ThinClientTreeModel` wrapped in an `AsyncTreeModel`. `createComponent` builds the Swing tree
 * and its handlers only once and publishes it through `treeProperty`, which `dispose` clears
 * again. Selection requests go first through a node-id visitor and fall back to `selectInTarget`
 * when a file is given. The refresh methods run on the model's `runOrInvokeLater`, gather paths
 * from the async model, then hand them to `myTreeModel.refresh`. `uiDataSnapshot` exposes the
 * copy/paste provider and the selected nodes and files to actions.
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

import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Almost every option and label of the pane comes from `binding.model`, so the same class serves
 * any pane the binding describes.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project),
                                                                                 AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  /**
   * Holds the node data; `myAsyncTreeModel` wraps it and is the model the Swing tree actually
   * uses.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * Passing `this` as the parent ties the async model's lifetime to this pane.
   */
  private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created on the first `createComponent` call and reused on later calls.
   */
  private var myPanel: JComponent? = null
  /**
   * Exposes the same instance as `myTreeModel`, not a copy.
   */
  val model = myTreeModel

  override fun getId(): String = binding.model.id

  override fun getTitle(): String = binding.model.name
  /**
   * Uses the model's icon if it has one, otherwise the standard project tool window icon.
   */
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  /**
   * One instance serves both `createSelectInTarget` and the file fallback in `selectCB`.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Null until `createComponent` builds the tree, then holds it until `dispose`, so subscribers
   * can tell whether a live tree exists.
   */
  val treeProperty: Property<JTree?> = Property<JTree?>(null)

  /**
   * Every view option the base class asks about is reported as unsupported, so those settings have
   * no effect on this pane.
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
  override fun getWeight(): Int = binding.model.weight
  override fun createComponent(): JComponent {
    // The guard keeps later calls from building a second tree or registering handlers twice.
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      myTree.apply {
        // The tree's name is the pane id followed by a suffix returned by `decodeString`.
        name = id + decodeString(746312580 + 20250, 746312580 + 42618, 102147953555042L.toInt())

        isRootVisible = false
        showsRootHandles = true
        TreeUtil.installActions(this)
        ToolTipManager.sharedInstance().registerComponent(this)
        // The installer gets both the pane and the tree so it can wire pane-specific behaviour
        // onto the tree.
        ThinClientTreeInstaller(this@ThinClientProjectViewPane, this).installOn(this@apply)

        // Must run after the tree exists, because both actions register their shortcuts on it.
        initTreeHandlers()
      }
      // Called after `myTree` is assigned, since the DnD source and target are registered on that
      // tree.
      enableDnD()

      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      treeProperty.set(myTree)

      myTree.addMouseListener(ThinClientTreeMouseListener())
      myTree.addTreeSelectionListener(RestoreSelectionListener())

      // The popup's actions come from the model's action group; the second argument is the place
      // string for the menu.
      PopupHandler.installPopupMenu(getTree(), binding.model.popupActionGroup,
                                    decodeString(746312580 + 20245, 746312580 + 26818, 102147953555042L.toInt()))
    }
    // On later calls the existing scroll pane is kept and only its look and feel is refreshed.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }

    // Cannot be null here: either branch above has left `myPanel` set.
    return myPanel!!
  }

  override fun dispose() {
    // Clears the published tree before the base class tears the pane down, so subscribers stop
    // using it first.
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape action: enabled only while the cut marker holds something; it clears the marker and
    // invalidates the model so cut-marked nodes are redrawn normally.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    // Enter action: navigates by the ids from the event when there are any; otherwise it navigates
    // every selected cached node that reports it can navigate.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
      override fun actionPerformed(e: AnActionEvent) {
        var ids = getNavigatableIDs(e)
        if (ids.any()) {
          binding.navigate(ids, true)
        }
        else {
          selectionPaths?.forEach {
            val node = it.lastPathComponent
            if (node is CachedTreePresentationNode) {
              ThinClientCachedNodeNavigatable(node, binding).takeIf { it.canNavigate() }?.navigate(true)
            }
          }
        }
      }
      // Mirrors `actionPerformed`: enabled if there is any id, or if at least one selected cached
      // node can navigate.
      override fun update(e: AnActionEvent) {
        val ids = getNavigatableIDs(e)
        if (ids.any()) {
          e.presentation.setEnabled(true)
        }
        else {
          selectionPaths?.let { paths ->
            paths.forEach {
              val node = it.lastPathComponent
              if (node is CachedTreePresentationNode) {
                ThinClientCachedNodeNavigatable(node, binding).takeIf { it.canNavigate() }?.let {
                  e.presentation.setEnabled(true)
                  // Leaves `update` at the first navigable node, so the disable below runs only
                  // when none is found.
                  return
                }
              }
            }
          }

          e.presentation.setEnabled(false)
        }
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Wraps every cached node among the paths, without filtering on `canNavigate` as the Enter
   * action does; other user objects are skipped.
   */
  protected fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<Navigatable> {
    val navigatables = ArrayList<Navigatable>()
    paths.forEach { path ->
      val r = TreeUtil.getUserObject(path.lastPathComponent)
      (r as? CachedTreePresentationNode)?.let {
        ThinClientCachedNodeNavigatable(it, binding).let { navigatables.add(it) }
      }
    }

    return navigatables.toTypedArray()
  }

  /**
   * The same `ThinClientCopyPasteProvider` object serves delete, copy, cut and paste.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    //Q: Check if we can get this directly from the tree?
    val selectedNodes = getSelectedNodes()
    val vfiles = getSelectedVirtualFiles()
    // `singleOrNull` gives null for zero or several selected nodes, so the single-item key is set
    // only for exactly one.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = vfiles.singleOrNull()
    // An empty selection gives null rather than an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = vfiles.ifEmpty { null }

    // Opening in a right split is always offered; it navigates the event's ids with the third flag
    // set to true.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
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
    // No drag and drop in a headless environment, and none unless the model enables it.
    if (application.isHeadlessEnvironment)
      return

    var enabled = binding.model.dndEnabled
    if (!enabled) {
      return
    }

    // The registry flag is a second gate: the model must allow DnD and this flag must be on before
    // source and target are registered.
    enabled = Registry.`is`(decodeString(635689500 + 44327, -635689500 - 57268, 134398752379827L.toInt()))
    if (enabled) {
      myTree.setDragEnabled(true)
      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)
      val dmgr = DnDManager.getInstance()
      dmgr.registerSource(source, myTree)
      dmgr.registerTarget(target, myTree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget
  /**
   * `restoreExpandedPaths` is ignored; both overloads do the same thing.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

  /**
   * Rejected before the tree exists; otherwise it invalidates the model and reports DONE at once,
   * without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null)
      return ActionCallback.REJECTED

    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Does nothing until the tree exists.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null)
      return

    myTreeModel.runOrInvokeLater {
      val paths = ArrayList<TreePath>()
      //Q: Call treeUnchanged here and simplify visitor stack?
      val parent = myAsyncTreeModel.accept({ p ->
                                             paths.add(p)
                                             //Q: Break if invisible?
                                             TreeVisitor.Action.CONTINUE
                                           }, false)
      parent.onSuccess {
        myTreeModel.refresh(paths, false)
      }
    }
  }

  /**
   * The visitor picks one path; if it finds one, that path is refreshed, as a structure change
   * when `structure` is true, and a null result refreshes nothing.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      val parent = myAsyncTreeModel.accept(visitor, allowLoading)
      parent.onSuccess { parent ->
        parent?.let { myTreeModel.refresh(listOf(parent), structure) }
      }
    }
  }

  /**
   * Same as `selectCB`, with the callback discarded.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()
    // Only a `ThinClientProjectViewNode` supplies an id; any other element gets a cancelled
    // promise, so its id lookup never marks the callback done.
    val nodeId = (element as? ThinClientProjectViewNode)?.id
    val initDone = nodeId?.let { select(it, requestFocus) } ?: Promises.cancelledPromise()
    // A lookup that finds no path still succeeds and marks the callback done; when it fails, a
    // given file is retried through `selectInTarget`, and a null file rejects the callback.
    initDone.onSuccess { callback.setDone() }.onError {
      if (file == null) {
        callback.setRejected()
      }
      else {
        val promise = selectInTarget.selectIn(myProject, file, requestFocus)
        promise.onSuccess { callback.setDone() }.onError { callback.setRejected() }
      }
    }

    return callback
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    // The guard skips building the message when debug logging is off.
    if (LOG.isDebugEnabled)
      LOG.debug(decodeString(-631364190 - 49994, 631364190 + 55374, 140255820592820L.toInt()) + id +
                decodeString(-631364190 - 49987, -631364190 - 54176, 140255820592820L.toInt()) + requestFocus, null)

    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // Expands the tree down to the path the visitor finds; the returned promise is the one from
    // `promiseMakeVisible`, with selection and optional focus added on success.
    val promise = TreeUtil.promiseMakeVisible(tree, visitor)
    return promise.onSuccess { path ->
      if (path == null)
        return@onSuccess

      TreeUtil.selectPath(tree, path)
      if (requestFocus) {
        getTree().requestFocus()
      }
    }
  }

  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    // Delegates to the base class, asking for nodes of any `AbstractTreeNode` type.
    return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  }

  /**
   * Only `ThinClientProjectViewNode`s with a non-null `virtualFile` contribute; other nodes are
   * skipped, so the result may be shorter than the selection.
   */
  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    val nodes = getSelectedNodes()
    val files = ArrayList<VirtualFile>()
    nodes.forEach { node ->
      val file = (node as? ThinClientProjectViewNode)?.virtualFile
      file?.let { files.add(it) }
    }

    return files.toTypedArray()
  }

  private companion object {
    // Strings are kept encoded and decoded lazily on first use
    private val encodedStrings = arrayOfNulls<String>(26)
    /**
     * Index-aligned with `encodedStrings`; a slot stays null until `decodeString` first asks for
     * it.
     */
    private val decodedStrings = arrayOfNulls<String>(26)

    init {
      // Runs on across both blocks, so the second block's strings take the slots after the first
      // block's.
      var count = 0
      // Two blocks of length-prefixed segments, each block with its own xor base
      for ((data, firstLength, base) in listOf(Triple("", 7, 12), Triple("", 4, 4))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = data.substring(pos, pos + length).toCharArray()
          var j = 0
          do {
            // Each character is xored with the block base combined with a mask that repeats every
            // seven characters.
            chars[j] = (chars[j].code xor (base xor segmentMask(j % 7))).toChar()
            j++
          }
          while (j < chars.size)
          encodedStrings[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          // After a segment, the next character holds the length of the following segment; the
          // loop stops once `pos` reaches the end of the data.
          length = data[pos].code
          pos++
        }
      }
    }

    /**
     * Callers pass `j % 7`, so positions 0 to 6 are the only ones used, and 6 takes the `else`
     * value.
     */
    private fun segmentMask(position: Int): Int = when (position) {
      0 -> 87
      1 -> 25
      2 -> 47
      3 -> 116
      4 -> 13
      5 -> 58
      else -> 24
    }

    private fun decodeString(selector: Int, seed: Int, mask: Int): String {
      // Low 16 bits of the three-way xor select the slot; for example a selector of 0x54ff with
      // mask 0 gives index 0.
      val index = (selector xor mask xor 0x54ff) and 0xffff
      // Each slot is decoded once; later calls return the cached interned string.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first character's low byte selects the shift from this fixed table; values above 254
        // fall to the `else` branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 72; 1 -> 133; 2 -> 134; 3 -> 47; 4 -> 223; 5 -> 20; 6 -> 79; 7 -> 252
          8 -> 186; 9 -> 203; 10 -> 245; 11 -> 234; 12 -> 28; 13 -> 7; 14 -> 242; 15 -> 147
          16 -> 2; 17 -> 11; 18 -> 117; 19 -> 156; 20 -> 230; 21 -> 225; 22 -> 29; 23 -> 205
          24 -> 25; 25 -> 247; 26 -> 109; 27 -> 168; 28 -> 236; 29 -> 181; 30 -> 240; 31 -> 216
          32 -> 83; 33 -> 96; 34 -> 212; 35 -> 82; 36 -> 97; 37 -> 80; 38 -> 85; 39 -> 89
          40 -> 74; 41 -> 174; 42 -> 54; 43 -> 165; 44 -> 243; 45 -> 91; 46 -> 253; 47 -> 206
          48 -> 17; 49 -> 26; 50 -> 77; 51 -> 19; 52 -> 150; 53 -> 64; 54 -> 248; 55 -> 184
          56 -> 251; 57 -> 158; 58 -> 70; 59 -> 177; 60 -> 13; 61 -> 237; 62 -> 0; 63 -> 3
          64 -> 81; 65 -> 176; 66 -> 152; 67 -> 69; 68 -> 144; 69 -> 105; 70 -> 211; 71 -> 137
          72 -> 199; 73 -> 122; 74 -> 107; 75 -> 5; 76 -> 149; 77 -> 185; 78 -> 157; 79 -> 43
          80 -> 65; 81 -> 78; 82 -> 195; 83 -> 106; 84 -> 110; 85 -> 93; 86 -> 115; 87 -> 86
          88 -> 207; 89 -> 164; 90 -> 68; 91 -> 100; 92 -> 21; 93 -> 124; 94 -> 182; 95 -> 244
          96 -> 101; 97 -> 138; 98 -> 32; 99 -> 171; 100 -> 183; 101 -> 145; 102 -> 218; 103 -> 187
          104 -> 175; 105 -> 53; 106 -> 125; 107 -> 67; 108 -> 246; 109 -> 166; 110 -> 191; 111 -> 10
          112 -> 130; 113 -> 95; 114 -> 153; 115 -> 217; 116 -> 154; 117 -> 14; 118 -> 16; 119 -> 52
          120 -> 148; 121 -> 188; 122 -> 15; 123 -> 120; 124 -> 104; 125 -> 155; 126 -> 40; 127 -> 98
          128 -> 200; 129 -> 254; 130 -> 220; 131 -> 51; 132 -> 45; 133 -> 4; 134 -> 209; 135 -> 169
          136 -> 172; 137 -> 143; 138 -> 167; 139 -> 37; 140 -> 113; 141 -> 60; 142 -> 238; 143 -> 250
          144 -> 55; 145 -> 140; 146 -> 135; 147 -> 102; 148 -> 151; 149 -> 42; 150 -> 235; 151 -> 231
          152 -> 179; 153 -> 208; 154 -> 198; 155 -> 39; 156 -> 56; 157 -> 173; 158 -> 229; 159 -> 38
          160 -> 92; 161 -> 34; 162 -> 6; 163 -> 178; 164 -> 22; 165 -> 210; 166 -> 127; 167 -> 161
          168 -> 215; 169 -> 8; 170 -> 88; 171 -> 119; 172 -> 76; 173 -> 224; 174 -> 49; 175 -> 73
          176 -> 23; 177 -> 226; 178 -> 9; 179 -> 57; 180 -> 111; 181 -> 131; 182 -> 139; 183 -> 197
          184 -> 50; 185 -> 66; 186 -> 48; 187 -> 180; 188 -> 103; 189 -> 112; 190 -> 35; 191 -> 36
          192 -> 189; 193 -> 201; 194 -> 46; 195 -> 99; 196 -> 222; 197 -> 129; 198 -> 61; 199 -> 1
          200 -> 41; 201 -> 126; 202 -> 142; 203 -> 146; 204 -> 27; 205 -> 58; 206 -> 18; 207 -> 194
          208 -> 33; 209 -> 255; 210 -> 193; 211 -> 214; 212 -> 75; 213 -> 159; 214 -> 87; 215 -> 121
          216 -> 30; 217 -> 63; 218 -> 31; 219 -> 136; 220 -> 141; 221 -> 71; 222 -> 59; 223 -> 114
          224 -> 84; 225 -> 163; 226 -> 219; 227 -> 239; 228 -> 213; 229 -> 227; 230 -> 123; 231 -> 228
          232 -> 162; 233 -> 132; 234 -> 24; 235 -> 62; 236 -> 118; 237 -> 221; 238 -> 116; 239 -> 160
          240 -> 196; 241 -> 128; 242 -> 94; 243 -> 108; 244 -> 241; 245 -> 190; 246 -> 90; 247 -> 233
          248 -> 12; 249 -> 249; 250 -> 204; 251 -> 202; 252 -> 232; 253 -> 44; 254 -> 192
          else -> 170
        }
        // For example key 0x1234 with shift 0x40: even = 0x34 - 0x40 = -12, wrapped to 244; odd =
        // 0x12 - 0x40 = -46, wrapped to 210.
        val key = seed xor mask
        var even = (key and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((key and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (j in chars.indices) {
          // Even and odd positions use separate running keys.
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // The key is rotated right by three bits within a byte and mixed with the character
            // just produced, so each step depends on the previous output.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
