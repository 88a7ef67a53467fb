/*
 * Shows a project view tree whose content comes from a binding model rather than from the local
 * project structure. A ThinClientTreeModel wraps the binding, an AsyncTreeModel wraps that, and
 * the Swing tree built in createComponent displays the async model. Refreshes go to the inner
 * model, while selection walks the async model with a TreeVisitor and selects the path it finds.
 * The tree is published through a reactive property once built and cleared on dispose, and
 * uiDataSnapshot hands clipboard, selection and right-split data to actions.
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
import com.intellij.openapi.diagnostic.debug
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
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Implements ProjectViewPaneWithAsyncSelect, so callers can wait on selectCB's callback instead of
 * firing select and forgetting it.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  /**
   * Each supports override here returns false, declaring that view option unsupported for this
   * pane.
   */
  override fun supportsManualOrder() = false
  override fun supportsAbbreviatePackageNames() = false
  override fun supportsCompactDirectories() = false
  override fun supportsFlattenModules() = false
  override fun supportsHideEmptyMiddlePackages() = false
  override fun supportsShowExcludedFiles() = false
  override fun supportsShowLibraryContents() = false
  override fun supportsShowModules() = false
  override fun supportsFoldersAlwaysOnTop(): Boolean = false
  override fun supportsSortByType() = false
  override fun supportsSortByTime() = false

  /**
   * Id, weight and title are read straight from the binding's model; getIcon falls back to the
   * platform project tool window icon when the model has no icon.
   */
  override fun getId(): String = binding.model.id
  override fun getWeight(): Int = binding.model.weight
  override fun getTitle(): String = binding.model.name
  override fun getIcon() = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * Inner model fed by the binding; invalidate and refresh calls from this pane always target it,
   * never the async wrapper.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  val model get() = myTreeModel

  /**
   * Async wrapper that the JTree displays; passing this pane as the parent disposable ties the
   * wrapper's lifetime to the pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created by the first createComponent call and handed back unchanged on later calls.
   */
  private var myPanel: JComponent? = null

  /**
   * One shared instance, returned by createSelectInTarget and used by selectCB as the fallback
   * when selecting by node id fails.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * Holds the tree once createComponent has built it and null after dispose, so observers can
   * react to the tree appearing and going away.
   */
  private val treeProperty = Property<JTree?>(null)
  fun getTreeProperty(): Property<JTree?> = treeProperty

  /**
   * The tree is built only while myTree is null, so repeated calls reuse the same tree and
   * listeners rather than registering them twice.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The tree name is the pane id followed by a looked-up string constant.
      myTree.name = getId() + lookupString(1177532880 + 1270, 1177532880 + 507, 23938970181710L.toInt())
      // With the root hidden but root handles shown, the root's children appear as expandable
      // top-level nodes.
      myTree.isRootVisible = false
      myTree.showsRootHandles = true

      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      ThinClientTreeDragInstaller(myTree).installOn(myTree)

      initTreeHandlers()

      enableDnD()

      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

      treeProperty.set(myTree)

      myTree.addMouseListener(ThinClientMouseListener())
      myTree.addTreeSelectionListener(RestoreSelectionListener())

      // The popup menu comes from the model's action group; the place string is a looked-up
      // constant.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                                    lookupString(1177532880 + 1265, -1177532880 - 10837, 23938970181710L.toInt()))
    }

    // On the first call the tree is wrapped in a new scroll pane; on later calls the existing
    // panel gets updateComponentTreeUI, so look-and-feel changes reach it, and the same panel is
    // returned.
    val panel = myPanel
    if (panel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(panel)
    }
    // Non-null here: either it was just assigned, or the else branch ran because it already held a
    // panel.
    return myPanel!!
  }

  /**
   * Clears the published tree before the superclass dispose runs, so observers let go of it first.
   */
  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Both actions are registered with the tree as their component, so Escape and Enter only reach
   * them while the tree has focus.
   */
  private fun initTreeHandlers() = with(myTree) {
    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT
      override fun actionPerformed(e: AnActionEvent) {
        // Escape drops every pending cut mark and invalidates the model so nodes drawn as cut
        // redraw; the action is enabled only while the marker holds anything.
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, this)

    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT
      override fun actionPerformed(e: AnActionEvent) {
        // Enter navigates to the navigatable IDs of the event and is enabled only when there is at
        // least one.
        binding.navigate(e.navigatableIDs, true)
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = e.navigatableIDs.isNotEmpty()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, this)
  }

  /**
   * One shared provider object serves delete, copy, cut and paste; selection keys come from the
   * current tree selection.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)

    val selectedNodes = getSelectedNodes()
    val selectedVirtualFiles = getSelectedVirtualFiles()
    // Single-value keys are set only for exactly one item. Example: two nodes selected, one with a
    // file, gives SELECTED_ITEM null, SELECTED_ITEMS of two, VIRTUAL_FILE that file and an array
    // of one.
    sink.set(PlatformCoreDataKeys.SELECTED_ITEM, selectedNodes.singleOrNull())
    sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, selectedNodes)
    sink.set(CommonDataKeys.VIRTUAL_FILE, selectedVirtualFiles.singleOrNull())
    // An empty file array is passed as null, so consumers see no files rather than an empty array.
    sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, selectedVirtualFiles.takeUnless { it.isEmpty() })

    // The right-split provider always reports that it can open, and it navigates with an extra
    // third argument of true.
    sink.set(OpenInRightSplitActionProvider.DATA_KEY, object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(event: AnActionEvent) = true
      override fun openInRightSplit(event: AnActionEvent): Boolean {
        binding.navigate(event.navigatableIDs, true, true)
        return true
      }
    })
  }

  /**
   * Drag and drop is skipped in a headless environment and when the model disables it; otherwise
   * it is enabled only when a registry flag, whose key is looked up, is set. The pane then
   * registers itself as both source and target on its tree.
   */
  override fun enableDnD() {
    if (application.isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return

    if (Registry.`is`(lookupString(-36044250 - -16231, 36044250 - 4166, 3646463254280L.toInt()))) {
      myTree.isDragEnabled = true
      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)
      val dndManager = DnDManager.getInstance()
      dndManager.registerSource(source, myTree)
      dndManager.registerTarget(target, myTree)
    }
  }

  /**
   * Returns REJECTED before createComponent has built the tree; otherwise it invalidates the whole
   * inner model and returns DONE at once, without waiting for the tree to reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) return ActionCallback.REJECTED

    myTreeModel.invalidate()

    return ActionCallback.DONE
  }

  /**
   * restoreExpandedPaths is ignored; every call does the same full invalidate.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Visits the async model with allowLoading false, so only nodes already loaded are collected,
   * then refreshes those paths with structure false so presentations update without a structural
   * reload.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return

    myTreeModel.runOrInvokeLater {
      val paths = ArrayList<TreePath>()
      myAsyncTreeModel
        .accept(TreeVisitor { path -> paths += path; TreeVisitor.Action.CONTINUE }, false)
        .onSuccess {
          myTreeModel.refresh(paths, false)
        }
    }
  }

  /**
   * Refreshes only the single path the visitor lands on, and nothing when it finds none; the
   * structure flag is passed through to the inner model.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess {
        if (it != null) myTreeModel.refresh(listOf(it), structure)
      }
    }
  }

  /**
   * The callback from selectCB is dropped, so this overload gives no way to learn the outcome.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * Tries the node id first. An element that is not a ThinClientProjectViewNode yields a cancelled
   * promise, which goes to the error branch. There a non-null file is handed to selectInTarget,
   * and a null file rejects the result. A successful promise marks the result done even when it
   * carries a null path.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val result = ActionCallback()
    ((element as? ThinClientProjectViewNode)?.id?.toInt()?.let { select(it, requestFocus) } ?: Promises.cancelledPromise())
      .onSuccess { result.setDone() }
      .onError {
        if (file == null) {
          result.setRejected()
        } else {
          selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess { result.setDone() }
            .onError { result.setRejected() }
        }
      }
    return result
  }

  /**
   * Matches the id against the binding model. The debug message is built inside a lambda, so it is
   * only concatenated when debug logging is enabled.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    LOG.debug {
      lookupString(-1993443630 - -18415, -1993443630 - -19514, 73746581905496L.toInt()) + id +
      lookupString(-1993443630 - -18414, 1993443630 - 30155, 73746581905496L.toInt()) + requestFocus
    }
    return select(visitor, requestFocus)
  }

  /**
   * promiseMakeVisible expands ancestors as needed. On a non-null path the row is selected and
   * focus is requested only when asked. The returned promise resolves to the same path.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess {
      if (it == null) return@onSuccess
      TreeUtil.selectPath(tree, it)
      if (requestFocus) tree.requestFocus()
    }
  }

  /**
   * Collects every selected node that is an AbstractTreeNode into an array;
   * getSelectedVirtualFiles calls it again rather than reusing uiDataSnapshot's copy.
   */
  private fun getSelectedNodes() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  /**
   * Nodes that are not ThinClientProjectViewNode, or that have no virtual file, are dropped, so
   * the array can be shorter than the selection.
   */
  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    return getSelectedNodes()
      .mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }
      .toTypedArray()
  }

  companion object {
    /**
     * Encoded constants filled by init and indexed by slot; decoded values go into stringCache
     * under the same slot.
     */
    private val rawStrings: Array<String?>
    private val stringCache: Array<String?>

    // String constants are kept encrypted; the blocks are unpacked here and each one is decrypted lazily on first lookup.
    init {
      val strings = arrayOfNulls<String>(25)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 7
      var position = -1
      var key = 111
      var secondBlob = false
      // Each chunk's length is read from the character just before it. Every character is XORed
      // with the current key combined with a mask from a seven-step cycle. After the first blob
      // the loop moves to a second blob with its own starting chunk length and key, and it stops
      // once that one is exhausted.
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) { 0 -> 123; 1 -> 84; 2 -> 125; 3 -> 10; 4 -> 27; 5 -> 78; else -> 44 }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (secondBlob) break
        secondBlob = true
        blob = ""
        blobLength = blob.length
        chunkLength = 4
        position = -1
        key = 77
      }
      rawStrings = strings
      stringCache = arrayOfNulls(25)
    }

    /**
     * The slot comes from first and seed; the two starting keys come from second and seed minus an
     * offset that substitution derives from the first stored character. Results are cached per
     * slot, so each one is decoded at most once.
     */
    private fun lookupString(first: Int, second: Int, seed: Int): String {
      val slot = (first xor seed xor 0xffffde8b.toInt()) and 0xffff
      if (stringCache[slot] == null) {
        val chars = rawStrings[slot]!!.toCharArray()
        val offset = substitution(chars[0].code and 0xff)
        val mixed = second xor seed
        var evenKey = (mixed and 0xff) - offset
        // Keys wrap into 0..255; for example 5 minus an offset of 10 gives -5, which becomes 251.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Each decoded character feeds the next key of its parity: the key is rotated right by
            // three within eight bits, then XORed with that character. For example, key 1 becomes
            // 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }

    /**
     * Fixed byte mapping used only to derive lookupString's offset; inputs outside 0..254, 255
     * included, fall to the else value.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 112; 1 -> 224; 2 -> 89; 3 -> 153; 4 -> 102; 5 -> 222; 6 -> 152; 7 -> 203
      8 -> 113; 9 -> 56; 10 -> 25; 11 -> 47; 12 -> 138; 13 -> 59; 14 -> 96; 15 -> 93
      16 -> 88; 17 -> 254; 18 -> 218; 19 -> 205; 20 -> 240; 21 -> 12; 22 -> 191; 23 -> 129
      24 -> 162; 25 -> 125; 26 -> 38; 27 -> 140; 28 -> 32; 29 -> 63; 30 -> 221; 31 -> 30
      32 -> 119; 33 -> 90; 34 -> 141; 35 -> 33; 36 -> 167; 37 -> 151; 38 -> 82; 39 -> 69
      40 -> 29; 41 -> 66; 42 -> 106; 43 -> 54; 44 -> 21; 45 -> 111; 46 -> 223; 47 -> 160
      48 -> 154; 49 -> 0; 50 -> 28; 51 -> 245; 52 -> 184; 53 -> 209; 54 -> 3; 55 -> 20
      56 -> 164; 57 -> 120; 58 -> 251; 59 -> 17; 60 -> 71; 61 -> 110; 62 -> 128; 63 -> 105
      64 -> 158; 65 -> 78; 66 -> 13; 67 -> 148; 68 -> 31; 69 -> 149; 70 -> 14; 71 -> 171
      72 -> 175; 73 -> 92; 74 -> 242; 75 -> 178; 76 -> 84; 77 -> 144; 78 -> 238; 79 -> 40
      80 -> 255; 81 -> 100; 82 -> 159; 83 -> 237; 84 -> 79; 85 -> 130; 86 -> 122; 87 -> 97
      88 -> 202; 89 -> 15; 90 -> 39; 91 -> 170; 92 -> 64; 93 -> 22; 94 -> 123; 95 -> 239
      96 -> 232; 97 -> 231; 98 -> 44; 99 -> 166; 100 -> 107; 101 -> 217; 102 -> 201; 103 -> 133
      104 -> 146; 105 -> 94; 106 -> 101; 107 -> 132; 108 -> 121; 109 -> 49; 110 -> 116; 111 -> 235
      112 -> 117; 113 -> 206; 114 -> 19; 115 -> 214; 116 -> 55; 117 -> 46; 118 -> 188; 119 -> 6
      120 -> 226; 121 -> 126; 122 -> 182; 123 -> 192; 124 -> 169; 125 -> 236; 126 -> 220; 127 -> 73
      128 -> 193; 129 -> 234; 130 -> 156; 131 -> 215; 132 -> 216; 133 -> 7; 134 -> 53; 135 -> 186
      136 -> 52; 137 -> 135; 138 -> 187; 139 -> 161; 140 -> 155; 141 -> 24; 142 -> 50; 143 -> 134
      144 -> 72; 145 -> 26; 146 -> 185; 147 -> 211; 148 -> 4; 149 -> 225; 150 -> 86; 151 -> 65
      152 -> 213; 153 -> 143; 154 -> 157; 155 -> 142; 156 -> 195; 157 -> 45; 158 -> 177; 159 -> 127
      160 -> 243; 161 -> 189; 162 -> 137; 163 -> 80; 164 -> 219; 165 -> 197; 166 -> 174; 167 -> 249
      168 -> 253; 169 -> 75; 170 -> 41; 171 -> 2; 172 -> 115; 173 -> 87; 174 -> 95; 175 -> 150
      176 -> 233; 177 -> 124; 178 -> 210; 179 -> 11; 180 -> 230; 181 -> 83; 182 -> 244; 183 -> 37
      184 -> 176; 185 -> 23; 186 -> 60; 187 -> 172; 188 -> 139; 189 -> 227; 190 -> 81; 191 -> 114
      192 -> 247; 193 -> 9; 194 -> 108; 195 -> 131; 196 -> 91; 197 -> 27; 198 -> 16; 199 -> 35
      200 -> 246; 201 -> 42; 202 -> 183; 203 -> 61; 204 -> 43; 205 -> 99; 206 -> 252; 207 -> 208
      208 -> 204; 209 -> 51; 210 -> 179; 211 -> 70; 212 -> 67; 213 -> 136; 214 -> 229; 215 -> 62
      216 -> 194; 217 -> 207; 218 -> 48; 219 -> 228; 220 -> 5; 221 -> 8; 222 -> 34; 223 -> 58
      224 -> 103; 225 -> 198; 226 -> 248; 227 -> 181; 228 -> 190; 229 -> 173; 230 -> 165; 231 -> 241
      232 -> 250; 233 -> 104; 234 -> 147; 235 -> 163; 236 -> 85; 237 -> 74; 238 -> 145; 239 -> 68
      240 -> 212; 241 -> 109; 242 -> 98; 243 -> 199; 244 -> 76; 245 -> 18; 246 -> 57; 247 -> 200
      248 -> 1; 249 -> 168; 250 -> 10; 251 -> 118; 252 -> 180; 253 -> 36; 254 -> 196
      else -> 77
    }
  }
}
