/*
 * Hosts a project view tab whose tree, id, title, weight, icon, popup actions and drag-and-drop
 * switch all come from a ThinClientProjectViewPaneBinding model. The tree is built once, in
 * createComponent, over an AsyncTreeModel that wraps a ThinClientTreeModel. Mouse, Enter and
 * Escape handlers, speed search, a popup menu and optional drag and drop are installed on it
 * there. Selection turns a node id into a TreeVisitor, makes the matching path visible and selects
 * it; when that fails it falls back to the shared select-in target with the file. The refresh
 * methods do nothing until createComponent has set myTree, and the companion supplies a lazily
 * resolved string table for names, keys and log text.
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
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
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

/**
 * Implements the async-select pane interface, so selection reports completion through
 * ActionCallback and Promise values instead of finishing synchronously.
 */
class ThinClientProjectViewPane(
  val binding: ThinClientProjectViewPaneBinding,
) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  override fun getId(): String = binding.model.id

  override fun getWeight(): Int = binding.model.weight

  @Suppress("HardCodedStringLiteral")
  override fun getTitle(): String = binding.model.name

  /**
   * Uses the generic project tool window icon when the model carries no icon.
   */
  override fun getIcon(): Icon = binding.model.icon?.let { fromModel(it) } ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * Each of these supports* overrides returns false, telling the base pane that the matching view
   * option does not apply to this pane.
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

  /**
   * The plain model is kept for invalidate, refresh and runOrInvokeLater calls, while the tree
   * itself is given the AsyncTreeModel wrapper, which is created with this pane as its disposable
   * parent.
   */
  private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(binding)
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Scroll pane around the tree: it is created on the first createComponent call and reused after
   * that.
   */
  private var myPanel: JComponent? = null
  val model: ThinClientTreeModel get() = myTreeModel
  /**
   * A single instance is shared: createSelectInTarget returns it, and selectCB falls back to it
   * when selecting by node id fails.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Holds the live tree from the end of createComponent until dispose, which resets it to null, so
   * observers can track the tree's lifetime.
   */
  val treeProperty: Property<JTree?> = Property(null)

  /**
   * The tree and all its listeners are built only while myTree is null. Later calls only refresh
   * the existing panel, so repeated calls never stack duplicate listeners.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The tree name is the pane id followed by a suffix taken from the companion's string table.
      myTree.name = id + decryptString(77127269, -77110925, 77104243)

      // The root is hidden, but root handles stay on so top-level nodes still show expand
      // controls.
      myTree.setRootVisible(false)
      myTree.setShowsRootHandles(true)

      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)

      // Captured in a local so the anonymous listener below refers to this tree instance.
      val newTree = myTree
      // Double click navigates to the clicked cached node
      object : DoubleClickListener() {
        /**
         * Returns false when the click hits no row, or a node that is not a cached presentation
         * node, or one that cannot navigate, so the click is not treated as handled.
         */
        override fun onDoubleClick(event: MouseEvent): Boolean {
          val path = newTree.getPathForLocation(event.x, event.y) ?: return false
          val node = path.lastPathComponent as? CachedTreePresentationNode ?: return false
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (!navigatable.canNavigate()) return false
          navigatable.navigate(true)
          return true
        }
      }.installOn(myTree)

      // These run after myTree is assigned because both register on this.tree; enableDnD may still
      // return early through its own checks.
      initTreeHandlers()
      enableDnD()

      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Published only after the tree is fully configured, so observers never see a half-set-up
      // tree.
      treeProperty.set(myTree)

      // Double click toggles expansion of the lead selection row
      myTree.addMouseListener(object : MouseAdapter() {
        override fun mouseClicked(e: MouseEvent) {
          // Skips clicks that are already consumed, such as one the navigation listener above
          // handled.
          if (e.isConsumed) return
          val clickedTree = e.source as? Tree ?: return
          if (e.clickCount == 2 && e.button == MouseEvent.BUTTON1 && UIUtil.isActionClick(e, MouseEvent.MOUSE_CLICKED,
                                                                                          true) && !clickedTree.isEmpty) {
            // leadSelectionRow is -1 when nothing is selected, and that row must also still be
            // selected before its expansion is toggled.
            val nullableLeadSelectionRow = clickedTree.leadSelectionRow
            if (nullableLeadSelectionRow != -1 && clickedTree.isRowSelected(nullableLeadSelectionRow)) {
              val path = clickedTree.getPathForRow(nullableLeadSelectionRow)
              if (path != null && clickedTree.isExpanded(path)) {
                clickedTree.collapsePath(path)
              }
              else {
                clickedTree.expandPath(path)
              }
            }
          }
        }
      })

      myTree.addTreeSelectionListener(RestoreSelectionListener())
      // The popup actions come from the model; the place string is taken from the string table.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decryptString(77127266, -77115913, 77104243))
    }

    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      // On later calls the existing scroll pane is kept and only its UI delegates are refreshed
      // for the current look and feel.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  override fun dispose() {
    // Clears treeProperty before the base dispose runs, so observers drop the tree first.
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Both shortcuts are registered on the tree component, so they apply only while the tree has
   * focus.
   */
  private fun initTreeHandlers() {
    // Escape reset cut and paste
    val resetCut: DumbAwareAction = object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        // Clears the shared cut marker and then invalidates the model from the root, so the tree
        // reloads without the cut state.
        ThinClientCopyPasteProvider.cutMarker.clear()
        this@ThinClientProjectViewPane.updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        // Enabled only while something is marked as cut; otherwise Escape is left to other
        // handlers.
        e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
      }
    }
    resetCut.registerCustomShortcutSet(CommonShortcuts.ESCAPE, this.tree)

    // Handle the enter button on tree
    val enterKeyHandler: DumbAwareAction = object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        // Navigatable IDs from the event take priority and go to binding.navigate in a single
        // call. Only when there are none does it fall back to each selected cached node that can
        // navigate.
        val navIds = e.navigatableIDs
        if (navIds.isNotEmpty()) {
          binding.navigate(navIds, requestFocus = true)
          return
        }

        val paths = this@ThinClientProjectViewPane.selectionPaths
        if (paths == null) return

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

      override fun update(e: AnActionEvent) {
        // Mirrors actionPerformed. For example, with two selected cached nodes where only the
        // second can navigate, the loop reaches the second one and enables the action.
        val navIds = e.navigatableIDs
        if (navIds.isNotEmpty()) {
          e.presentation.setEnabled(true)
          return
        }

        val paths = this@ThinClientProjectViewPane.selectionPaths
        if (paths != null) {
          for (path in paths) {
            val node = path.lastPathComponent
            if (node is CachedTreePresentationNode) {
              val navigatable = ThinClientCachedNodeNavigatable(node, binding)
              if (navigatable.canNavigate()) {
                e.presentation.setEnabled(true)
                return
              }
            }
          }
        }
        e.presentation.setEnabled(false)
      }
    }
    enterKeyHandler.registerCustomShortcutSet(CommonShortcuts.ENTER, this.tree)
  }

  /**
   * Keeps only paths whose user object is a cached presentation node, so the result can be shorter
   * than paths or empty.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<out Navigatable> {
    return paths
      .mapNotNull { path -> (TreeUtil.getUserObject(path.lastPathComponent) as? CachedTreePresentationNode)?.let { ThinClientCachedNodeNavigatable(it, binding) } }
      .toTypedArray()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    // One provider object serves delete, copy, cut and paste.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selection = getSelectedNodes()
    val selectedVf = getSelectedVirtualFiles()
    // The single-item keys get a value only when exactly one item is selected; singleOrNull yields
    // null for zero items or several.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selection.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selection
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedVf.singleOrNull()
    // An empty file list is published as null rather than as an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVf.takeIf { it.isNotEmpty() }

    // Opening in the right split is always reported as possible. It is delegated to
    // binding.navigate with the event's navigatable IDs, with focus requested and the element
    // selected in the editor.
    sink.set(
      OpenInRightSplitActionProvider.DATA_KEY,
      object : OpenInRightSplitActionProvider() {
        override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
          return true
        }

        override fun openInRightSplit(e: AnActionEvent): Boolean {
          binding.navigate(e.navigatableIDs, requestFocus = true, selectInEditor = true)
          return true
        }
      })
  }

  protected override fun enableDnD() {
    // Drag and drop is installed only when the environment is not headless, the model enables it
    // and a registry flag named by a table string is on. Any failed check returns with dragging
    // left off.
    if (application.isHeadlessEnvironment) {
      return
    }

    if (!binding.model.dndEnabled) {
      return
    }

    if (!Registry.`is`(decryptString(808601079, 808588129, 808591341))) {
      return
    }

    myTree.isDragEnabled = true

    // The source and the target both receive this pane and are registered on the same tree.
    val target = ThinClientDnDTarget(this)
    val source = ThinClientDnDSource(this)

    DnDManager.getInstance().also {
      it.registerSource(source, myTree)
      it.registerTarget(target, myTree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * restoreExpandedPaths is ignored; both overloads just invalidate the model.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Returns REJECTED before createComponent has built the tree. Otherwise it returns DONE straight
   * after invalidating, so the callback does not wait for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) {
      return ActionCallback.REJECTED
    }

    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Collects every path the async model visits without loading new children, then refreshes those
   * paths' presentations with no structural change. Does nothing before the tree exists.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) {
      return
    }

    myTreeModel.runOrInvokeLater {
      val pathList: MutableList<TreePath> = ArrayList()
      myAsyncTreeModel.accept({
                                pathList.add(it)
                                TreeVisitor.Action.CONTINUE
                              }, false)
        .onSuccess { myTreeModel.refresh(pathList, false) }
    }
  }

  /**
   * Refreshes only the single path the visitor finds, and nothing when the visit yields null.
   * allowLoading lets the visit load children on the way, and structure picks a structural or
   * presentation-only refresh.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { path ->
        path?.let { myTreeModel.refresh(listOf(it), structure) }
      }
    }
  }

  /**
   * The callback is discarded; callers that need completion use selectCB.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * An element that is not a project view node, or has a null id, gets a rejected cancelled
   * promise, so the error branch tries the file. For example, with a null element and a file, the
   * result follows selectInTarget; with neither, it is rejected.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val actionCallback = ActionCallback()

    val node = element as? ThinClientProjectViewNode
    val path: Promise<TreePath>
    if (node != null && node.id != null) {
      path = select(node.id.toInt(), requestFocus)
    }
    else {
      path = Promises.cancelledPromise()
    }

    path
      .onSuccess { actionCallback.setDone() }
      .onError {
        if (file != null) {
          val promise = selectInTarget.selectIn(myProject, file, requestFocus)
          promise
            .onSuccess { actionCallback.setDone() }
            .onError { actionCallback.setRejected() }
        }
        else {
          actionCallback.setRejected()
        }
      }

    return actionCallback
  }

  /**
   * Builds a visitor that looks for id in binding.model, logs the request at debug level and
   * delegates to the visitor overload.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val vistor = ThinClientTreeVisitor(binding.model, id)

    LOG.debug {
      "${decryptString(1938858213, 1938874836, 1938881251)}$id${decryptString(1938858210, -1938879763, 1938881251)}$requestFocus"
    }
    return select(vistor, requestFocus)
  }

  /**
   * promiseMakeVisible expands down to the node the visitor finds. Only when a path comes back is
   * it selected and, if requested, focused. The returned promise carries that path.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    return TreeUtil.promiseMakeVisible(this.tree, visitor).onSuccess { path ->
      path?.let {
        TreeUtil.selectPath(this.tree, it)
        if (requestFocus) this.tree.requestFocus()
      }
    }
  }

  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    // Limits the selection to user objects that are AbstractTreeNode instances.
    return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  }

  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    // Only ThinClientProjectViewNode selections with a non-null virtualFile count, so the result
    // can be shorter than the selection.
    return getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }

  /**
   * Holds the strings used for the tree name, popup place, registry key and log text. The table is
   * filled once when the class loads, and each entry is resolved on first lookup and then cached.
   */
  companion object {
    // Packed string table, unpacked once and decrypted lazily on lookup
    private val encryptedStrings = arrayOfNulls<String>(26)
    /**
     * Both arrays have 26 slots. encryptedStrings holds the filled entries, and decryptedStrings
     * caches each resolved value at the same index.
     */
    private val decryptedStrings = arrayOfNulls<String>(26)

    init {
      // Fills the table in two runs. The second starts at the count the first returned, so entries
      // are numbered consecutively.
      val count = unpackStrings("", 7, 21, 0)
      unpackStrings("", 4, 98, count)
    }

    // The first chunk has the given length; every following chunk is prefixed by its length char
    private fun unpackStrings(data: String, firstLength: Int, key: Int, start: Int): Int {
      // Takes chunks from data in turn and XORs each char with key xor a mask that cycles through
      // seven values by position. For example, position 0 in the first run uses 21 xor 53 = 32.
      // Each result is stored at the next index, and the index after the last stored entry is
      // returned.
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          val mask = when (index % 7) {
            0 -> 53
            1 -> 35
            2 -> 15
            3 -> 98
            4 -> 125
            5 -> 19
            else -> 30
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        offset += length
        // Stops once offset reaches the end of data. Otherwise the char at offset gives the next
        // chunk's length and is skipped.
        if (offset >= data.length) {
          return count
        }
        length = data[offset].code
        offset++
      }
    }

    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // The index is selector xor salt xor a constant, limited to 16 bits; it must fall within the
      // 26 slots, and the value is computed once and then cached.
      val index = (selector xor salt xor 0x5a15) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first char, mapped through substitute, gives a shift. That shift is subtracted from
        // the low and second bytes of seed xor salt to form the two start keys, and negative
        // results are wrapped into 0..255. For example, a byte of 10 with a shift of 20 gives 246.
        val shift = substitute(chars[0].code and 0xff)
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char, its key is rotated right by 3
        // within 8 bits and mixed with the output char, so each output depends on the earlier ones
        // of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * Maps each input from 0 to 254 to a byte value; any other input, including 255, gives 98.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 145; 1 -> 236; 2 -> 126; 3 -> 239; 4 -> 77; 5 -> 173; 6 -> 182; 7 -> 96; 8 -> 149; 9 -> 129
      10 -> 246; 11 -> 23; 12 -> 222; 13 -> 0; 14 -> 44; 15 -> 154; 16 -> 171; 17 -> 151; 18 -> 164; 19 -> 1
      20 -> 143; 21 -> 56; 22 -> 118; 23 -> 132; 24 -> 102; 25 -> 177; 26 -> 107; 27 -> 169; 28 -> 234; 29 -> 168
      30 -> 209; 31 -> 176; 32 -> 5; 33 -> 110; 34 -> 106; 35 -> 148; 36 -> 200; 37 -> 232; 38 -> 88; 39 -> 178
      40 -> 83; 41 -> 196; 42 -> 218; 43 -> 124; 44 -> 75; 45 -> 202; 46 -> 220; 47 -> 228; 48 -> 122; 49 -> 167
      50 -> 195; 51 -> 57; 52 -> 128; 53 -> 199; 54 -> 198; 55 -> 73; 56 -> 159; 57 -> 26; 58 -> 217; 59 -> 25
      60 -> 254; 61 -> 119; 62 -> 237; 63 -> 51; 64 -> 233; 65 -> 163; 66 -> 46; 67 -> 251; 68 -> 10; 69 -> 8
      70 -> 64; 71 -> 17; 72 -> 172; 73 -> 141; 74 -> 253; 75 -> 216; 76 -> 241; 77 -> 248; 78 -> 235; 79 -> 181
      80 -> 55; 81 -> 123; 82 -> 111; 83 -> 93; 84 -> 36; 85 -> 130; 86 -> 242; 87 -> 63; 88 -> 28; 89 -> 31
      90 -> 146; 91 -> 116; 92 -> 54; 93 -> 214; 94 -> 150; 95 -> 80; 96 -> 94; 97 -> 161; 98 -> 113; 99 -> 191
      100 -> 184; 101 -> 206; 102 -> 207; 103 -> 244; 104 -> 19; 105 -> 120; 106 -> 162; 107 -> 48; 108 -> 138; 109 -> 105
      110 -> 100; 111 -> 97; 112 -> 243; 113 -> 137; 114 -> 192; 115 -> 68; 116 -> 227; 117 -> 39; 118 -> 91; 119 -> 104
      120 -> 47; 121 -> 158; 122 -> 201; 123 -> 211; 124 -> 22; 125 -> 79; 126 -> 14; 127 -> 208; 128 -> 247; 129 -> 29
      130 -> 219; 131 -> 221; 132 -> 134; 133 -> 43; 134 -> 186; 135 -> 61; 136 -> 16; 137 -> 62; 138 -> 108; 139 -> 71
      140 -> 2; 141 -> 15; 142 -> 58; 143 -> 152; 144 -> 78; 145 -> 103; 146 -> 72; 147 -> 230; 148 -> 213; 149 -> 30
      150 -> 229; 151 -> 21; 152 -> 250; 153 -> 212; 154 -> 11; 155 -> 157; 156 -> 223; 157 -> 153; 158 -> 81; 159 -> 183
      160 -> 188; 161 -> 185; 162 -> 60; 163 -> 166; 164 -> 125; 165 -> 99; 166 -> 74; 167 -> 215; 168 -> 115; 169 -> 174
      170 -> 37; 171 -> 101; 172 -> 238; 173 -> 180; 174 -> 144; 175 -> 175; 176 -> 140; 177 -> 52; 178 -> 194; 179 -> 27
      180 -> 76; 181 -> 7; 182 -> 92; 183 -> 190; 184 -> 231; 185 -> 9; 186 -> 252; 187 -> 189; 188 -> 24; 189 -> 6
      190 -> 67; 191 -> 127; 192 -> 45; 193 -> 165; 194 -> 20; 195 -> 225; 196 -> 84; 197 -> 226; 198 -> 95; 199 -> 147
      200 -> 117; 201 -> 70; 202 -> 34; 203 -> 12; 204 -> 90; 205 -> 85; 206 -> 179; 207 -> 89; 208 -> 35; 209 -> 255
      210 -> 59; 211 -> 42; 212 -> 135; 213 -> 139; 214 -> 142; 215 -> 205; 216 -> 33; 217 -> 240; 218 -> 114; 219 -> 197
      220 -> 41; 221 -> 50; 222 -> 86; 223 -> 131; 224 -> 40; 225 -> 18; 226 -> 136; 227 -> 224; 228 -> 121; 229 -> 112
      230 -> 38; 231 -> 204; 232 -> 245; 233 -> 13; 234 -> 82; 235 -> 155; 236 -> 109; 237 -> 156; 238 -> 69; 239 -> 210
      240 -> 203; 241 -> 133; 242 -> 160; 243 -> 65; 244 -> 32; 245 -> 187; 246 -> 4; 247 -> 87; 248 -> 193; 249 -> 53
      250 -> 170; 251 -> 66; 252 -> 3; 253 -> 249; 254 -> 49
      else -> 98
    }
  }
}
