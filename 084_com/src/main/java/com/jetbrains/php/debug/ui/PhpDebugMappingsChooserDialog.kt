/*
 * Lets the user decide how a remote file path maps onto local code, either through a
 * deployment-based mappings form or by picking a file by hand from a tree. The tree shows each
 * project as a top-level node. Under each project are the files that share the remote file's name,
 * found through the filename index. On opening, the file node with the highest weight (longest
 * shared path suffix) is preselected. The two radio buttons switch which panel is visible and
 * whether OK is enabled. Afterwards, getSelectedProject, selectedFile and createServer read from
 * whichever mode is selected; createServer builds a PhpServer carrying the derived path mappings.
 */
package com.jetbrains.php.debug.ui

import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.EmptySpacingConfiguration
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.StructureTreeModel
import com.intellij.ui.tree.TreeVisitor
import com.intellij.ui.treeStructure.SimpleNode
import com.intellij.ui.treeStructure.SimpleTree
import com.intellij.ui.treeStructure.SimpleTreeStructure
import com.intellij.ui.treeStructure.WeightBasedComparator
import com.intellij.util.PathMappingSettings
import com.intellij.util.PathUtil
import com.intellij.util.ui.JBUI
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.servers.PhpServer
import com.jetbrains.php.debug.template.PhpTemplateLanguagePathMapper
import com.jetbrains.php.deployment.DeploymentMappingsForm
import com.jetbrains.php.deployment.PhpDeploymentIntegration
import com.jetbrains.php.util.PhpStringUtil
import com.jetbrains.php.util.pathmapper.PhpPathMapper

import icons.PhpIcons

import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.ActionListener
import java.awt.event.InputEvent
import java.util.function.Consumer

import javax.swing.ButtonGroup
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.BorderFactory
import javax.swing.border.CompoundBorder
import javax.swing.border.TitledBorder
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath
import javax.swing.tree.TreeSelectionModel

class PhpDebugMappingsChooserDialog(
  clientName: String,
  allProjects: List<Project>,
  projectsWithPathMappings: List<Project>,
  remoteFilePath: String,
  serverName: String,
  serverPort: Int,
  private val myDebuggerId: String,
  requestUri: String,
  withDeployment: Boolean,
) : PhpIncomingRemoteConnectionDialog(clientName, remoteFilePath, serverName, serverPort, requestUri) {
  /**
   * Selected by default, but the init block overrides this: it forces manual mode when deployment
   * is off, and otherwise follows hasAutoDetectedMappings.
   */
  private val myDeploymentRadio: JBRadioButton = JBRadioButton().apply { 
    text = PhpBundle.message("debug.server.import.from.deployment.radio")
    isSelected = true
  }
  private val myManualRadio: JBRadioButton = JBRadioButton().apply { 
    text = PhpBundle.message("debug.server.manually.select.file.or.project") 
  }
  /**
   * Hidden entirely when withDeployment is false, so the user cannot switch away from manual mode.
   */
  private val myConfigurationTypePanel: DialogPanel = panel {
    buttonsGroup {
      row {
        cell(myDeploymentRadio)
        cell(myManualRadio)
      }
    }
  }
  /**
   * The root is hidden so that the projects appear as the top-level entries.
   */
  internal val myTree: SimpleTree = SimpleTree().apply { isRootVisible = false }
  private val myManualConfigPanel: DialogPanel = panel {
    customizeSpacingConfiguration(EmptySpacingConfiguration()) {
      row {
        label(PhpBundle.message("debug.server.manually.select.file.message"))
      }
      row {
        cell(JBScrollPane(myTree).apply {
          preferredSize = Dimension(550, 300)
        }).align(Align.FILL)
          .customize(UnscaledGaps(top = 5))
      }.resizableRow()
    }
  }.apply {
    // The title is null, so this draws only an etched frame around the tree.
    border = BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(),
      null,
      TitledBorder.DEFAULT_JUSTIFICATION,
      TitledBorder.DEFAULT_POSITION,
      null,
      null
    )
  }
  /**
   * Gets content only in the deployment branch of the init block; otherwise it stays empty and
   * hidden.
   */
  private val myDeploymentConfigPanel: JPanel = JPanel(BorderLayout()).apply {
    preferredSize = Dimension(550, 300)
  }
  /**
   * Both config panels are stacked here; radioSelected toggles their visibility so that only the
   * panel for the chosen mode shows.
   */
  private val myMainPanel: DialogPanel = panel {
    row {
      cell(myConfigurationTypePanel).align(AlignX.FILL)
    }
    row {
      cell(myManualConfigPanel).align(Align.FILL)
    }.resizableRow()
    row {
      cell(myDeploymentConfigPanel).align(Align.FILL)
    }.resizableRow()
  }
  internal val myModel: StructureTreeModel<*>
  /**
   * Null when withDeployment is false or when PhpDeploymentIntegration.getInstance() returns null;
   * every reader then falls back to the manual tree.
   */
  private var myDeploymentMappingsForm: DeploymentMappingsForm? = null
  /**
   * Written by the nodes' handleSelection; this is the manual-mode source for the chosen project
   * and file.
   */
  private var myLastSelectedNode: SimpleNode? = null
  private var myChangeTypeListener: ActionListener? = null

  init {

    ButtonGroup().apply {
      add(myDeploymentRadio)
      add(myManualRadio)
    }

    // The tree is built from these projects, so an empty list would leave nothing to choose.
    assert(allProjects.isNotEmpty())

    myMainPanel.border = IdeBorderFactory.createTitledBorder(PhpBundle.message("debug.server.select.file.mapping"))
    
    // Without deployment, manual mode is forced and the mode chooser and deployment panel are
    // hidden.
    when {
      !withDeployment -> {
        myManualRadio.isSelected = true
        myDeploymentConfigPanel.isVisible = false
        myConfigurationTypePanel.isVisible = false
      }
      else -> {
        myDeploymentMappingsForm = createMappingsFromDeploymentForm(remoteFilePath, allProjects, projectsWithPathMappings)
        val emptyBorder = JBUI.Borders.empty(5, 5, 10, 10)
        myDeploymentConfigPanel.border = CompoundBorder(IdeBorderFactory.createRoundedBorder(), emptyBorder)
        myDeploymentConfigPanel.add(myDeploymentMappingsForm!!.component, BorderLayout.CENTER)
      }
    }

    // The tree model is built after the deployment form exists. Its root node is created on the
    // first getRootElement call.
    myModel = StructureTreeModel<MyTreeStructure>(MyTreeStructure(allProjects.toTypedArray()), WeightBasedComparator(true), disposable)
    myTree.model = AsyncTreeModel(myModel, disposable)
    // Must come after the model is set, because the init override walks myTree.model to preselect
    // a file.
    init()
  }

  private fun createMappingsFromDeploymentForm(
    remoteFilePath: String,
    allProjects: List<Project>,
    projectsWithPathMappings: List<Project>
  ): DeploymentMappingsForm? {
    // The callback enables OK only while the form reports a non-null file. The apply block then
    // picks the starting mode from whether mappings were auto-detected.
    return PhpDeploymentIntegration.getInstance()?.let { integration ->
      val fileProcessor = Consumer<VirtualFile?> { file ->
        isOKActionEnabled = file != null
      }
      integration.createDeploymentMappingsForm(
        remoteFilePath,
        allProjects,
        projectsWithPathMappings,
        fileProcessor
      ).apply {
        if (hasAutoDetectedMappings()) {
          myDeploymentRadio.isSelected = true
        }
        else {
          myManualRadio.isSelected = true
        }
      }
    }
  }

  override fun init() {
    super.init()
    myTree.setMinSizeInRows(10)
    myTree.selectionModel.selectionMode = TreeSelectionModel.SINGLE_TREE_SELECTION
    // Held in a Ref so the anonymous visitor can update it. Starting at Int.MIN_VALUE guarantees
    // that the first file node visited gets selected.
    val maxWeight = Ref(Int.MIN_VALUE)
    // Preselect the file node whose path best matches the remote file path
    (myTree.model as TreeVisitor.Acceptor).accept(object : TreeVisitor {
      // Returning CONTINUE walks every node, including the file children of each project, which
      // run the index lookup when first requested.
      override fun visit(path: TreePath): TreeVisitor.Action {
        val node = (path.lastPathComponent as DefaultMutableTreeNode).userObject
        if (node is MyFileNode) {
          visit(node)
        }
        return TreeVisitor.Action.CONTINUE
      }

      private fun visit(node: MyFileNode) {
        val weight = node.weight
        // The comparison is strict, so ties keep the earlier node. For example, weights base+2 and
        // base+1 leave the first node selected, and a later base+2 does not replace it.
        if (weight > maxWeight.get()) {
          myModel.select(node, myTree) {}
          maxWeight.set(weight)
        }
      }
    })
    // A single listener instance is stored so that dispose can remove exactly this one from both
    // buttons.
    myChangeTypeListener = ActionListener { radioSelected() }
    myDeploymentRadio.addActionListener(myChangeTypeListener)
    myManualRadio.addActionListener(myChangeTypeListener)
    // Applies the initial visibility and OK state for whichever radio the constructor left
    // selected.
    radioSelected()
  }

  override fun dispose() {
    super.dispose()
    myDeploymentMappingsForm?.disposeUI()
    myDeploymentRadio.removeActionListener(myChangeTypeListener)
    myManualRadio.removeActionListener(myChangeTypeListener)
  }

  override fun createCenterPanel(): JComponent = myMainPanel

  /**
   * In deployment mode, OK follows the form's validity, and a null form disables it. In manual
   * mode OK is enabled even before any node is chosen.
   */
  private fun radioSelected() {
    myManualConfigPanel.isVisible = myManualRadio.isSelected
    myDeploymentConfigPanel.isVisible = myDeploymentRadio.isSelected
    isOKActionEnabled = if (myDeploymentRadio.isSelected) {
      myDeploymentMappingsForm?.isValid() ?: false
    }
    else {
      true
    }
  }

  /**
   * The deployment form answers only when it exists. Otherwise the tree selection is used, and an
   * AssertionError is thrown if no node was selected.
   */
  override fun getSelectedProject(): Project {
    if (myDeploymentRadio.isSelected) {
      myDeploymentMappingsForm?.run {
        return selectedProject
      }
    }
    assert(myLastSelectedNode != null)
    return when (myLastSelectedNode) {
      is MyProjectRootNode -> (myLastSelectedNode as MyProjectRootNode).nodeProject
      is MyFileNode -> (myLastSelectedNode as MyFileNode).fileProject
      else -> throw AssertionError()
    }
  }

  /**
   * True when the deployment form is active, or when any tree node (project or file) has been
   * selected.
   */
  override fun isSelected(): Boolean =
    (myDeploymentRadio.isSelected && myDeploymentMappingsForm != null) || myLastSelectedNode != null

  /**
   * In manual mode, selecting a project node rather than a file gives null.
   */
  val selectedFile: VirtualFile?
    get() {
      if (myDeploymentRadio.isSelected) {
        myDeploymentMappingsForm?.run {
          return selectedFile
        }
      }
      assert(myLastSelectedNode != null)
      return if (myLastSelectedNode is MyFileNode) {
        (myLastSelectedNode as MyFileNode).file
      }
      else null
    }

  /**
   * The server name is passed as the first two constructor arguments. Path mappings are switched
   * on only when getPathMappings returns a list.
   */
  fun createServer(project: Project): PhpServer {
    val mappings = getPathMappings(project)
    val server = PhpServer(myServerName, myServerName, myServerPort, myDebuggerId, false)
    if (mappings != null) {
      server.setUsePathMappings(true)
      server.mappings = mappings
    }
    return server
  }

  /**
   * Deployment mode takes the form's mappings. Manual mode derives one mapping from the chosen
   * file's parent directory against the remote file's parent.
   */
  private fun getPathMappings(project: Project): List<PathMappingSettings.PathMapping>? {
    if (myDeploymentRadio.isSelected) {
      myDeploymentMappingsForm?.run {
        return pathMappings
      }
    }
    // When a project node is selected there is no file, so no mappings are produced.
    val selectedFile = selectedFile ?: return null
    val localFilePath = selectedFile.path
    val localPath = PhpPathMapper.getPath(localFilePath)
    val serverPath = PhpPathMapper.getPath(myRemoteFilePath)
    // When PhpPathMapper.getPath gives equal results for both paths, the local and remote
    // locations already match and no mapping is returned.
    if (PhpStringUtil.isEquals(localPath, serverPath, false)) {
      return null
    }

    // Example: local /home/u/site/web/index.php and remote /var/www/web/index.php give
    // /home/u/site/web mapped to /var/www/web.
    var localRoot = PathUtil.getParentPath(localFilePath)
    var remoteRoot = PathUtil.getParentPath(myRemoteFilePath)

    val templatesCommonRoot = VfsUtil.getCommonAncestor(PhpTemplateLanguagePathMapper.getTemplatesMappingPaths(project))
    if (templatesCommonRoot != null &&
        VfsUtilCore.isUnder(templatesCommonRoot, setOf(project.baseDir))) {
      while (!VfsUtilCore.isUnder(templatesCommonRoot.path, setOf(localRoot))) {
        localRoot = PathUtil.getParentPath(localRoot)
        remoteRoot = PathUtil.getParentPath(remoteRoot)
      }
    }

    return listOf(PathMappingSettings.PathMapping(localRoot, remoteRoot))
  }

  override fun getHelpId(): String = HELP_ID

  /**
   * The project children are built once, in the constructor, from the array passed in.
   */
  private inner class MyRootNode(projects: Array<Project>) : SimpleNode() {
    private val myChildren: Array<SimpleNode> = arrayOf(*projects.map { MyProjectRootNode(this, it) }.toTypedArray())

    override fun getChildren(): Array<SimpleNode> = myChildren
  }

  /**
   * File children are computed on first request and cached, so the index is queried at most once
   * per project node.
   */
  inner class MyProjectRootNode(parent: SimpleNode, private val myNodeProject: Project) : SimpleNode(parent) {
    private var myChildren: Array<SimpleNode>? = null
    override fun getChildren(): Array<SimpleNode> {
      if (myChildren == null) {
        // FilenameIndex access needs a read action; the lookup matches on the remote file's name
        // only.
        val files = ReadAction.compute<Collection<VirtualFile>, RuntimeException> {
            FilenameIndex.getVirtualFilesByName(
              PathUtil.getFileName(myRemoteFilePath), GlobalSearchScope.allScope(
              myNodeProject))
        }
        // With no name matches, the project node has no children, but it can still be selected as
        // a manual choice.
        myChildren = files.map<VirtualFile, SimpleNode> { MyFileNode(this, it) }.toTypedArray()
      }
      return myChildren!!
    }

    val nodeProject: Project
      get() = myNodeProject

    /**
     * Equality by project lets the tree model recognise and select this node across updates.
     */
    override fun getEqualityObjects(): Array<Any?> = arrayOf(myNodeProject)

    override fun update(presentation: PresentationData) {
      super.update(presentation)
      presentation.setIcon(com.jetbrains.php.PhpIcons.PROJECT_ICON)
      presentation.presentableText = myNodeProject.name
    }

    /**
     * Besides recording the node, this refreshes OK through isSelected, which is now true.
     */
    override fun handleSelection(tree: SimpleTree) {
      myLastSelectedNode = this
      turnOffAction.isEnabled = turnOffAction.isEnabled
      myOKAction.isEnabled = isSelected()
    }
  }

  inner class MyFileNode(parent: MyProjectRootNode, private val myFile: VirtualFile) : SimpleNode(parent) {
    /**
     * The project is taken from the parent node, so a file node always reports the project it was
     * listed under.
     */
    private val myFileProject = parent.nodeProject

    override fun getChildren(): Array<SimpleNode> = NO_CHILDREN

    override fun update(presentation: PresentationData) {
      super.update(presentation)
      presentation.setIcon(PhpIcons.PhpIcon)
      assert(myFileProject.baseDir != null)
      presentation.presentableText = myFile.presentableUrl
    }

    val file: VirtualFile
      get() = myFile

    val fileProject: Project
      get() = myFileProject

    // The longer the common path suffix with the remote file, the heavier the node
    override fun getWeight(): Int =
      super.getWeight() + PhpPathMapper.intersectFromEnd(myRemoteFilePath, myFile.path, false).size

    /**
     * Double-click or Enter on a file confirms the dialog right away.
     */
    override fun handleDoubleClickOrEnter(tree: SimpleTree, inputEvent: InputEvent) {
      doOKAction()
    }

    /**
     * Unlike the project node, this does not touch OK; in manual mode radioSelected already leaves
     * OK enabled.
     */
    override fun handleSelection(tree: SimpleTree) {
      myLastSelectedNode = this
      turnOffAction.isEnabled = turnOffAction.isEnabled
    }

    override fun getEqualityObjects(): Array<Any?> = arrayOf(myFile)
  }

  /**
   * The root node is created lazily once and reused on later getRootElement calls.
   */
  private inner class MyTreeStructure(private val myProjects: Array<Project>) : SimpleTreeStructure() {
    private var myRootNode: MyRootNode? = null
    override fun getRootElement(): Any = myRootNode ?: MyRootNode(myProjects).also { myRootNode = it }
  }

  companion object {
    private const val HELP_ID = "php.debugging.incoming.connection"
  }
}
