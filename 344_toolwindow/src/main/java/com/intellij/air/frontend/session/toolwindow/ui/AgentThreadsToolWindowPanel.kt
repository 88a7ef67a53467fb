/*
 * Declares the state of a Swing panel for an agent threads tool window: a BorderLayout panel that
 * is also Disposable and a UiDataProvider. It holds the tool window, several StateFlows for scope,
 * presentation and tab selection, services for RPC, folders and attachments, and the Swing parts
 * (a Tree, a JScrollPane and a CardLayout). Each val here without an initializer must, by Kotlin
 * rules, be assigned during construction. The four lateinit vars may be set later and fail if read
 * before that.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionFolderOperations
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.tree.SelectedSessionViewTab
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.air.frontend.session.ui.AgentSessionsToolWindowBanner
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.model.AgentThreadViewTabSelection
import com.intellij.air.thread.view.AgentSessionChangedFileNoteService
import com.intellij.air.ui.AgentProjectAttachmentService
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.tree.StructureTreeModel
import com.intellij.ui.treeStructure.Tree
import java.awt.BorderLayout
import java.awt.CardLayout
import javax.swing.JPanel
import javax.swing.JScrollPane
import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Tool window panel that shows the agent threads tree together with the
 * session search, undo banner and notification views it hosts.
 */
internal class AgentThreadsToolWindowPanel(
  internal val project: Project,
  parentScope: CoroutineScope,
  initialSelectedSessionViewTab: SelectedSessionViewTab,
) : JPanel(BorderLayout()), Disposable, UiDataProvider {
  private val toolWindow: ToolWindow
  private val costHydrationVisibilityToken: String
  internal val treeState: AgentThreadsTreeState
  private val frameScope: StateFlow<AgentThreadsFrameScope>
  private val projectScope: StateFlow<AgentThreadsProjectScope>
  private val projectScopeChanges: Flow<AgentThreadsProjectScope>
  private val frameWorkspaceId: StateFlow<SessionWorkspaceId?>
  private val estimatedCostState: AgentSessionEstimatedCostState
  private val threadMetadataLayoutProvider: ThreadTreeThreadMetadataLayoutProvider
  internal val modelRpcService: AgentThreadsToolWindowModelRpcFrontendService
  private val folderCommandService: AgentSessionFolderOperations
  private val projectAttachmentService: AgentProjectAttachmentService
  /**
   * Nullable, unlike the other flows here, so any reader has to handle the case where no
   * changed-files snapshot flow is available.
   */
  private val changedFilesSnapshotFlow: StateFlow<ChangedFilesSnapshot>?
  internal val threadViewStateFlow: StateFlow<AgentThreadViewState>
  private val scope: CoroutineScope
  private val renderedRows: SessionTreeRenderedRowsState
  private val changesPreview: AgentSessionDiffPreviewJob
  private val issueDemand: SessionIssueDemandState
  private val selectedThreadViewTabFlow: StateFlow<AgentThreadViewTabSelection>
  internal val selectedSessionViewTabFlow: StateFlow<SelectedSessionViewTab>
  private val treePresentation: StateFlow<SessionTreePresentation>
  private val treeRowSpacing: AgentSessionsTreeRowSpacing
  private val treeStructure: AgentThreadsTreeStructure
  private val structureTreeModel: StructureTreeModel<AgentThreadsTreeStructure>
  /**
   * Being a set, adding the same StructureTreeModel twice keeps one entry; it starts empty and
   * stays private, unlike the set of trees below it.
   */
  private val selectSessionStructureTreeModels = mutableSetOf<StructureTreeModel<AgentThreadsTreeStructure>>()
  /**
   * Internal and mutable, so code outside this class in the module can add or remove trees;
   * duplicates collapse to one entry.
   */
  internal val selectSessionTrees = mutableSetOf<Tree>()
  /**
   * Kotlin lateinit: reading this or any of the three properties after it before assignment throws
   * UninitializedPropertyAccessException, so every use must come after they are set.
   */
  private lateinit var rowActionsOverlay: AgentThreadsTreeRowActionsOverlay
  private lateinit var cascadeConnectorPainter: AgentThreadsTreeCascadeConnectorPainter
  private lateinit var interactionController: AgentThreadsTreeInteractionController
  private lateinit var dataContextProvider: AgentThreadsTreeDataContextProvider
  internal val tree: Tree
  private val scrollPane: JScrollPane
  /**
   * Starts null, meaning no select-session popup is held; being a var, it can be replaced or
   * cleared.
   */
  private var selectSessionPopup: JBPopup? = null
  private var sessionSearchResultsVisible: Boolean = false
  private val changedFileNoteService: AgentSessionChangedFileNoteService?
  private val hunksAndNotesShown: StateFlow<Boolean>
  /**
   * Wrapped in kotlin.Lazy, so the diff tab service is obtained only when its value is first read,
   * and that same instance is returned on later reads.
   */
  private val diffTabServiceDelegate: Lazy<AgentThreadsDiffTabService>
  private val treeManager: AgentThreadsTreeManager
  internal val sessionSearchView: AgentThreadsSessionSearchView
  private val undoBannerView: AgentThreadsUndoBannerView
  /**
   * A CardLayout shows one child of its container at a time, which lets a container switch between
   * views without rebuilding them.
   */
  private val contentCardLayout: CardLayout
  private val sessionContentPanel: JPanel
  private val toolWindowBanners: List<AgentSessionsToolWindowBanner>
  private val sessionsAndArchiveNotificationPanel: JPanel
  internal val sessionSearchController: AgentThreadsSessionSearchController
}
