/*
 * Renders each row of a Swing session tree. customizeCellRenderer resolves the row value to a
 * SessionTreeNode and, depending on its kind, sets the icon, appends styled text fragments,
 * reserves right-side padding and sets the accessible name and status. Project, worktree and
 * thread-like rows store a render state together with the width they were laid out for.
 * paintComponent lays that state out again when the real renderer width differs. It then draws
 * what text fragments cannot carry: metadata icons, a status chip, a fading change row with an
 * unread dot and note count, and the second line of multiline session rows. One renderer instance
 * serves every row, so each per-row field is reset on entry and paint relies on
 * customizeCellRenderer having just run for the same row.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.sessionListShowsTime
import com.intellij.air.frontend.session.catalog.iconAgentId
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.tree.AutomationTreeItem
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeChangedFileRowPresentation
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeChangedFilesDirectoryRowPresentation
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeProjectRole
import com.intellij.air.frontend.session.toolwindow.tree.automationPromptStatus
import com.intellij.air.frontend.session.toolwindow.tree.threadTreeNodeSearchText
import com.intellij.air.frontend.session.ui.AgentSessionTreeRowPresentation
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconContext
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconRole
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceKind
import com.intellij.air.frontend.session.ui.changedFileTypeIcon
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.ui.clipTextAtEnd
import com.intellij.icons.AllIcons
import com.intellij.ide.ui.ProductIcons
import com.intellij.ide.ui.UISettings
import com.intellij.ide.util.treeView.NodeRenderer
import com.intellij.openapi.vcs.FileStatus
import com.intellij.ui.ColorUtil
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.Gray
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.hover.TreeHoverListener
import com.intellij.ui.render.RenderingUtil
import com.intellij.ui.scale.JBUIScale
import com.intellij.ui.speedSearch.SpeedSearchSupply
import com.intellij.ui.speedSearch.SpeedSearchUtil
import com.intellij.ui.tree.ui.DefaultControl
import com.intellij.util.FontUtil
import com.intellij.util.ui.ImageUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.tree.WideSelectionTreeUI
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Dimension
import java.awt.GradientPaint
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import javax.accessibility.AccessibleContext
import javax.swing.Icon
import javax.swing.JTree
import kotlinx.coroutines.flow.StateFlow

/**
 * Tree cell renderer whose constructor functions are consulted for every row. nodeResolver turns a
 * row's id into a node, and a null result leaves the row empty. rowActionsProvider supplies the
 * width reserved for row actions and their flags. nowProvider feeds relative time labels. The
 * other functions select the presentation, per-row top insets, hover chevrons and multiline
 * session rows. By default the speed-search text is derived from the resolved node, so it is empty
 * when the id does not resolve.
 */
internal class ThreadTreeCellRenderer(
  private val nowProvider: () -> Long,
  private val rowActionsProvider: (Int, SessionTreeNode, Boolean) -> ThreadTreeRowActionPresentation?,
  private val nodeResolver: (SessionTreeId) -> SessionTreeNode?,
  providerIconProvider: ((AgentId) -> Icon?)? = null,
  private val showChangedFilePath: () -> Boolean = { false },
  private val metadataLayoutProvider: ThreadTreeThreadMetadataLayoutProvider? = null,
  private val estimatedCostState: StateFlow<AgentSessionEstimatedCostViewState?>? = metadataLayoutProvider?.estimatedCostStateFlow,
  private val speedSearchTextProvider: (SessionTreeId) -> String = { id -> nodeResolver(id)?.threadTreeNodeSearchText().orEmpty() },
  private val presentation: () -> SessionTreePresentation = { SessionTreePresentation.SECTIONS },
  private val topLevelChevronOnHover: () -> Boolean = { false },
  private val rowTopInset: (SessionTreeId) -> Int = { 0 },
  private val multilineSessionRenderer: () -> Boolean = { false },
) : NodeRenderer() {
  // Trailing status layout for Session rows only; it stays null for other kinds, and then
  // paintThreadTrailingStatus draws nothing.
  private var threadTrailingPaint: ThreadTreeThreadTrailingPaint? = null
  // Accessible name for the current row; when null, getAccessibleContext falls back to the base
  // renderer's name.
  private var rowAccessibleName: String? = null
  // Layout input for thread-like rows (sessions, pending sessions, launchers), kept so paint can
  // rebuild the fragments at the real width.
  private var threadInlineRenderState: ThreadInlineRenderState? = null
  // Width the thread fragments were built for; -1 means no layout yet.
  // ensureThreadInlineContentFitsRenderer rebuilds whenever this differs from the current width.
  private var threadInlineLayoutWidth: Int = -1
  // Layout input for project and worktree rows; paired with workspaceInlineLayoutWidth in the same
  // way as the thread state.
  private var workspaceInlineRenderState: WorkspaceInlineRenderState? = null
  private var workspaceInlineLayoutWidth: Int = -1
  // Metadata cells with x already converted to renderer coordinates by
  // appendThreadTabularMetadata; the notice and worktree icons are painted at these x values.
  private var threadMetadataCells: List<ThreadTreeThreadMetadataCell> = emptyList()
  // X of the worktree metadata cell, where the metadata icon is painted; -1 when the row has no
  // such cell.
  private var threadMetadataIconX: Int = -1
  // Top inset of the current row from rowTopInset. It is added to the minimum and preferred
  // heights and shifts the vertical center of the unread dot.
  private var currentRowTopInset = 0
  // Non-null only for Session rows while multilineSessionRenderer is on. It switches the height
  // calculation, adds a bottom inset and enables second-line painting.
  private var multilineSessionRenderState: MultilineSessionRenderState? = null
  // Distance from the right edge to the unread dot's center; -1 when the row shows no dot.
  private var unreadDotCenterRightInset: Int = -1
  // Note-count text painted at the right of change rows, or null when there is none.
  private var trailingNoteCount: String? = null
  // Distance from the right edge to the right end of the note-count text; -1 when unset.
  private var trailingNoteCountRightInset: Int = -1
  // Distance from the renderer's right edge at which a change row's text ends; -1 when not set.
  private var changedFileTextEndRightInset: Int = -1
  // Offscreen ARGB image used for the fade; reused while its size and scale match the renderer.
  private var unreadDotFadeLayer: BufferedImage? = null
  private val threadIconProvider = AgentThreadRowIconProvider(providerIconProvider)
  private val timeLabels = ThreadTreeRelativeTimeLabels()
  private val chevron = DefaultControl()

  init {
    // Marks speed-search highlighting as handled by this renderer, which applies it itself in
    // applySpeedSearchHighlighting against the visible text.
    myUsedCustomSpeedSearchHighlighting = true
    iconTextGap = JBUI.scale(6)
  }

  // Multiline rows ignore the base minimum height and use the presentation's row height plus the
  // top inset. Other rows adjust the base height by the difference between the presentation row
  // height and the theme row height. For example, a base of 24 with a theme height of 24, a
  // presentation height of 28 and an inset of 4 gives 32.
  override fun getMinHeight(): Int {
    if (multilineSessionRenderState != null) {
      return threadTreeRowHeight(presentation()) + currentRowTopInset
    }
    return super.getMinHeight() + threadTreeRowHeight(presentation()) - JBUI.CurrentTheme.Tree.rowHeight() + currentRowTopInset
  }

  // Keeps the laid-out width and overrides only the height for multiline session rows, so the tree
  // allots the two-line height.
  override fun getPreferredSize(): Dimension {
    val size = super.getPreferredSize()
    if (multilineSessionRenderState == null) return size
    return Dimension(
      size.width,
      threadTreeSessionRowHeight(presentation(), true) + currentRowTopInset,
    )
  }

  // Second-line text for tests: the workspace text and the diff label, with empty parts dropped,
  // joined by two spaces.
  internal fun getMultilineSessionTextForTest(): String? {
    return multilineSessionRenderState?.let {
      listOfNotNull(it.workspaceText, it.diff?.label).filter(String::isNotEmpty).joinToString(separator = "  ")
    }
  }

  // Records whether this row is animated in the tree's animated-row registry; nothing is recorded
  // when the tree has no registry.
  private fun JTree.reportAnimatedRow(row: Int, animated: Boolean) {
    threadTreeAnimatedRows()?.setAnimated(row, animated)
  }

  internal fun getTrailingThreadPaintForTest(): ThreadTreeThreadTrailingPaint? = threadTrailingPaint

  internal fun getMetadataCellsForTest(): List<ThreadTreeThreadMetadataCell> = threadMetadataCells

  // Fills the renderer for one row. It resets the state, resolves the node, appends per-kind
  // content and reserves right padding. At the end it applies the hover chevron, speed-search
  // highlighting and animation reporting, then sets final insets that combine the top inset, the
  // multiline bottom inset and the trailing right padding.
  override fun customizeCellRenderer(
    tree: JTree,
    value: Any?,
    selected: Boolean,
    expanded: Boolean,
    leaf: Boolean,
    row: Int,
    hasFocus: Boolean,
  ) {
    // Resets every per-row field. The renderer is shared by all rows, so a stale dot, note count,
    // chip or layout state would otherwise be painted on the next row.
    threadTrailingPaint = null
    rowAccessibleName = null
    threadInlineRenderState = null
    threadInlineLayoutWidth = -1
    workspaceInlineRenderState = null
    workspaceInlineLayoutWidth = -1
    threadMetadataCells = emptyList()
    threadMetadataIconX = -1
    currentRowTopInset = 0
    multilineSessionRenderState = null
    unreadDotCenterRightInset = -1
    trailingNoteCount = null
    trailingNoteCountRightInset = -1
    changedFileTextEndRightInset = -1
    setAccessibleStatusText(null)

    // Rows whose value carries no id, or whose id no longer resolves, are reported as not animated
    // and left empty.
    val sessionId = value.extractSessionTreeId()
    val node = sessionId?.let(nodeResolver)
    if (sessionId == null || node == null) {
      tree.reportAnimatedRow(row, animated = false)
      return
    }
    val speedSearchText = speedSearchTextProvider(sessionId)
    val rowActions = rowActionsProvider(row, node, selected)
    // Width reserved for row actions. Later trailing reservations for the dot, note count and
    // status chip are measured inward from this padding.
    val actionRightPadding = rowActions?.reservedWidth ?: 0
    var metaRightPadding = 0
    // Sets the insets early so the layout calls below, through textAvailableWidth, already exclude
    // the action area; the final ipad is set again at the end.
    ipad = if (actionRightPadding > 0) JBUI.insetsRight(actionRightPadding) else JBUI.emptyInsets()
    // A colored focus border is painted only when the row is selected and neither the look and
    // feel nor the tree paints a full-width selection.
    val useColoredSelectionBorder = selected && !UIUtil.isFullRowSelectionLAF() && !WideSelectionTreeUI.isWideSelection(tree)
    // Set by kinds that animate (typing sessions, running automations); combined with the
    // loading-action flag when reported.
    var animated = false
    when (node) {
      is SessionTreeNode.PinnedSection -> {
        icon = pinnedSectionControlIcon
        append(AgentThreadsBundle.message("toolwindow.section.pinned"), SimpleTextAttributes.GRAY_ATTRIBUTES)
      }
      is SessionTreeNode.SessionFolder -> {
        icon = AllIcons.General.Groups
        append(node.folder.name, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        if (node.assignedSessionCount > 0) {
          append(
            "  " + AgentThreadsBundle.message("toolwindow.session.folder.thread.count", node.assignedSessionCount),
            SimpleTextAttributes.GRAYED_ATTRIBUTES,
          )
        }
      }
      is SessionTreeNode.SectionSeparator -> {
        icon = null
      }
      is SessionTreeNode.Project -> {
        icon = projectRowIcon(node, expanded, presentation())
        val workspacePresentation = AgentSessionTreeWorkspaceContributor.presentation(
          AgentSessionTreeWorkspaceIconContext(AgentSessionTreeWorkspaceKind.PROJECT, AgentSessionTreeWorkspaceIconRole.PROJECT_ROW),
          ProductIcons.getInstance().projectNodeIcon,
        )
        // Unavailability is checked first, so an unavailable current project still gets the
        // warning color. Current projects, and attached ones in the platform project-row look, use
        // regular text; all others are grayed.
        val attributes = when {
          !node.isAvailable -> SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, JBUI.CurrentTheme.Label.warningForeground())
          node.isCurrent || (presentation().usesPlatformProjectRowLook && node.role == SessionTreeProjectRole.ATTACHED) -> {
            SimpleTextAttributes.REGULAR_ATTRIBUTES
          }
          else -> SimpleTextAttributes.GRAYED_ATTRIBUTES
        }
        val inlineMetadata = projectInlineMetadataText(node)
        val openedAsProject = node.takeIf { it.isCurrent }?.let {
          AgentThreadsBundle.message("toolwindow.project.opened.as.project")
        }
        // Lays out for tree.width now and records that width; paint lays out again if the renderer
        // ends up with a different width.
        workspaceInlineRenderState = WorkspaceInlineRenderState(
          icon = icon,
          primaryText = node.project.displayName,
          speedSearchText = speedSearchText,
          primaryAttributes = attributes,
          secondaryFragments = listOfNotNull(
            inlineMetadata?.let { WorkspaceInlineFragment(it, SimpleTextAttributes.GRAYED_ATTRIBUTES) },
            openedAsProject?.let { WorkspaceInlineFragment("  " + it, SimpleTextAttributes.GRAYED_ATTRIBUTES) },
          ),
          paintFocusBorder = useColoredSelectionBorder,
        ).also { appendWorkspaceInlineContent(it, tree.width) }
        workspaceInlineLayoutWidth = tree.width
        rowAccessibleName = node.project.displayName
        // Accessible secondary status made of the metadata, the opened-as-project note and the
        // unavailable note, joined by two spaces; null when all are absent.
        val secondaryStatus = listOfNotNull(
          inlineMetadata,
          openedAsProject,
          AgentThreadsBundle.message("toolwindow.project.unavailable").takeIf { !node.isAvailable },
        ).joinToString(separator = "  ").takeIf { it.isNotEmpty() }
        val loadingStatus = if (node.isLoading) AgentThreadsBundle.message("toolwindow.loading") else null
        // Combines the workspace accessible label with the secondary and loading statuses and sets
        // the result only when it is non-null.
        workspacePresentation.accessibleLabel
          .workspaceAccessibleStatusText(secondaryStatus)
          .workspaceAccessibleStatusText(loadingStatus)
          ?.let(::setAccessibleStatusText)
      }
      is SessionTreeNode.WorktreeGroup -> {
        icon = AirSharedCoreIcons.Expui.Worktree
        append(AgentThreadsBundle.message("toolwindow.worktree.group"), SimpleTextAttributes.REGULAR_ATTRIBUTES)
        append("  " + node.worktreeCount, SimpleTextAttributes.GRAYED_ATTRIBUTES)
        rowAccessibleName = AgentThreadsBundle.message("toolwindow.worktree.group.accessible.name", node.worktreeCount)
      }
      is SessionTreeNode.Worktree -> {
        // The fallback icon depends on the worktree's role; the contributor's presentation may
        // replace it.
        val workspacePresentation = AgentSessionTreeWorkspaceContributor.presentation(
          AgentSessionTreeWorkspaceIconContext(
            AgentSessionTreeWorkspaceKind.WORKTREE,
            AgentSessionTreeWorkspaceIconRole.PROJECT_ROW,
          ),
          when (node.role) {
            SessionTreeProjectRole.ATTACHED -> AllIcons.Nodes.Folder
            SessionTreeProjectRole.SCRATCH -> AllIcons.Scope.Scratches
            SessionTreeProjectRole.GLOBAL -> AirSharedCoreIcons.Expui.Worktree
          },
        )
        // Unavailable worktrees show a warning icon in place of the workspace icon, with grayed
        // text and an error-styled note.
        icon = if (node.isAvailable) workspacePresentation.icon else AllIcons.General.Warning
        val attributes = if (node.isAvailable) SimpleTextAttributes.REGULAR_ATTRIBUTES else SimpleTextAttributes.GRAYED_ATTRIBUTES
        // A worktree without a branch is labelled as detached.
        val branch = node.worktree.branch ?: AgentThreadsBundle.message("toolwindow.worktree.detached")
        workspaceInlineRenderState = WorkspaceInlineRenderState(
          icon = icon,
          primaryText = node.worktree.displayName,
          speedSearchText = speedSearchText,
          primaryAttributes = attributes,
          secondaryFragments = buildList {
            add(WorkspaceInlineFragment(" [$branch]", SimpleTextAttributes.GRAYED_ATTRIBUTES))
            node.pathQualifier?.let { add(WorkspaceInlineFragment("  $it", SimpleTextAttributes.GRAYED_ATTRIBUTES)) }
            projectRoleText(node.role)?.let { add(WorkspaceInlineFragment("  $it", SimpleTextAttributes.GRAYED_ATTRIBUTES)) }
            if (!node.isAvailable) {
              add(
                WorkspaceInlineFragment(
                  "  " + AgentThreadsBundle.message("toolwindow.project.unavailable"),
                  SimpleTextAttributes.ERROR_ATTRIBUTES,
                )
              )
            }
          },
          paintFocusBorder = useColoredSelectionBorder,
        ).also { appendWorkspaceInlineContent(it, tree.width) }
        workspaceInlineLayoutWidth = tree.width
        rowAccessibleName = node.worktree.displayName
        // The accessible status reuses the visible fragment texts as they are, with their leading
        // spaces and brackets included.
        val secondaryStatus = workspaceInlineRenderState!!.secondaryFragments.joinToString(separator = "") { it.text }
        val loadingStatus = AgentThreadsBundle.message("toolwindow.loading").takeIf { node.isLoading }
        workspacePresentation.accessibleLabel
          .workspaceAccessibleStatusText(secondaryStatus)
          .workspaceAccessibleStatusText(loadingStatus)
          ?.let(::setAccessibleStatusText)
      }
      is SessionTreeNode.Session -> {
        val fontMetrics = getFontMetrics(baseFont)
        val now = nowProvider()
        // Cost display counts as disabled when there is no cost flow or it holds no value.
        val costViewState = estimatedCostState?.value ?: AgentSessionEstimatedCostViewState.DISABLED
        val threadRowPresentation = buildThreadTreeThreadRowPresentation(node, now, timeLabels, costViewState)
        rowAccessibleName = threadRowPresentation.fullTitle
        val statusKind = threadRowPresentation.statusKind
        val threadId = node.session.id
        val rowAgentId = node.session.iconAgentId()
        // Archived sessions use the shorter icon overload with true as the third argument. Other
        // sessions pass the waiting-on-predecessors flag, cascade depth and automation to the icon
        // provider.
        val providerIcon = if (node.session.archived) {
          threadIconProvider.icon(rowAgentId, node.session.activity, true)
        } else {
          threadIconProvider.icon(
            rowAgentId,
            node.session.activity,
            threadRowPresentation.waitingOnPredecessors,
            node.cascadeDepth,
            node.automation,
          )
        }
        val workspacePresentation = threadTreeSessionRowWorkspacePresentation(
          threadId,
          node.showsWorktreeBadge,
          providerIcon,
        )
        val baseIcon = workspacePresentation.icon
        val multiline = multilineSessionRenderer()
        val rowHeight = threadTreeSessionRowHeight(presentation(), multiline)
        // Height passed to the cascade icon. For multiline rows it is twice the row height minus
        // one single-line height; for example, a row height of 44 and a line height of 28 give 60.
        val cascadeHeight = if (multiline) {
          rowHeight * 2 - threadTreeRowHeight(presentation())
        } else {
          rowHeight
        }
        val cascadeConnector = node.cascadeConnector
        // When the node has a cascade connector, the icon is wrapped to draw the connector and
        // cascade line around the base icon.
        icon = if (cascadeConnector != null) {
          SessionCascadeIcon(baseIcon, cascadeConnector, node.cascadeLine, cascadeHeight)
        } else {
          baseIcon
        }
        animated = showsTypingIndicator(node.session)
        // Only ACTION_REQUIRED sessions pass a status kind and label to the trailing paint, so
        // only they get a chip.
        val actionStatus = statusKind == ThreadTreeThreadStatusKind.ACTION_REQUIRED
        val showHoverActions = rowActions?.showMoreAction == true
        val keepsStatusChip = rowActions?.keepsStatusChip == true
        // When the status chip stays beside the more-action button, extra padding between them
        // moves the chip further in from the right edge.
        val moreActionRightInset = if (keepsStatusChip) {
          actionRightPadding + threadTreeThreadStatusPaddingBesideMoreAction(tree)
        } else {
          actionRightPadding
        }
        // The status is painted when hover actions are not shown or when the chip is kept beside
        // them.
        threadTrailingPaint = computeThreadTreeThreadTrailingPaint(
          tree,
          moreActionRightInset,
          if (actionStatus) statusKind else null,
          if (actionStatus) threadRowPresentation.statusLabel else null,
          !showHoverActions || keepsStatusChip,
          fontMetrics,
        )
        metaRightPadding = threadTrailingPaint?.reserveWidth ?: 0
        // Replaces the action-only insets with the trailing reserve width before the inline layout
        // below measures the available width.
        ipad = JBUI.insetsRight(metaRightPadding)
        // Action-required rows keep only notice metadata. Multiline rows keep time and issue on
        // the first line, because the diff moves to the second line. Other rows keep every
        // segment.
        val metadataSegments = when {
          actionStatus -> threadRowPresentation.secondaryMetadataSegments.filter { it.kind == ThreadTreeThreadMetadataKind.NOTICE }
          multiline -> threadRowPresentation.secondaryMetadataSegments.filter {
            it.kind == ThreadTreeThreadMetadataKind.TIME || it.kind == ThreadTreeThreadMetadataKind.ISSUE
          }
          else -> threadRowPresentation.secondaryMetadataSegments
        }
        // In multiline mode the metadata icon is left out of the first line because
        // paintMultilineSessionSecondLine draws it on the second.
        threadInlineRenderState = ThreadInlineRenderState(
          icon = icon,
          metadataIcon = workspacePresentation.metadataIcon.takeIf { !multiline },
          title = threadRowPresentation.title,
          speedSearchText = speedSearchText,
          metadataSegments = metadataSegments,
          sharedMetadataTable = !actionStatus,
          paintFocusBorder = useColoredSelectionBorder,
          description = threadRowPresentation.archiveTransitionLabel ?: node.description,
        ).also {
          if (multiline) {
            multilineSessionRenderState = MultilineSessionRenderState(
              workspaceText = sessionWorkspaceText(node),
              diff = threadRowPresentation.secondaryMetadataSegments.firstOrNull { it.kind == ThreadTreeThreadMetadataKind.DIFF },
              metadataIcon = workspacePresentation.metadataIcon,
            )
          }
          appendThreadInlineContent(it, tree.width)
        }
        threadInlineLayoutWidth = tree.width
        workspacePresentation.accessibleLabel
          .workspaceAccessibleStatusText(threadRowPresentation.accessibleStatusText)
          ?.let(::setAccessibleStatusText)
      }
      is SessionTreeNode.PendingSession -> {
        val workspacePresentation = threadTreeSessionRowWorkspacePresentation(
          node.session.id,
          node.session.isWorktree,
          threadIconProvider.icon(node.session.id.agentId, AgentSessionActivity.READY),
        )
        icon = workspacePresentation.icon
        // A time label is shown only for a positive update time and only when the session list is
        // set to show times.
        val createdAt = node.session.updatedAtMs?.takeIf { it > 0 && sessionListShowsTime() }
        val timeLabel = createdAt?.let { timeLabels.label(it, nowProvider()) }
        threadInlineRenderState = ThreadInlineRenderState(
          icon = icon,
          metadataIcon = workspacePresentation.metadataIcon,
          title = node.session.title.renderThreadTreeThreadTitle(),
          speedSearchText = speedSearchText,
          metadataSegments = timeLabel?.let {
            listOf(ThreadTreeThreadMetadataSegment(kind = ThreadTreeThreadMetadataKind.TIME, label = it))
          }.orEmpty(),
          sharedMetadataTable = true,
          paintFocusBorder = useColoredSelectionBorder,
        ).also { appendThreadInlineContent(it, tree.width) }
        threadInlineLayoutWidth = tree.width
        workspacePresentation.accessibleLabel
          .workspaceAccessibleStatusText(timeLabel)
          ?.let(::setAccessibleStatusText)
      }
      is SessionTreeNode.ApplicationLauncher -> {
        icon = threadIconProvider.icon(node.agentId, AgentSessionActivity.READY)
        rowAccessibleName = node.title
        threadInlineRenderState = ThreadInlineRenderState(
          icon = icon,
          metadataIcon = null,
          title = node.title.renderThreadTreeThreadTitle(),
          speedSearchText = speedSearchText,
          metadataSegments = emptyList(),
          sharedMetadataTable = true,
          paintFocusBorder = useColoredSelectionBorder,
        ).also { appendThreadInlineContent(it, tree.width) }
        threadInlineLayoutWidth = tree.width
      }
      is SessionTreeNode.SessionGroup -> {
        // Plain groups get a bold title; groups with a custom presentation use regular text and
        // take their icon and accessible status from it.
        val customPresentation = node.customPresentation
        icon = customPresentation?.icon
        val attributes = if (customPresentation == null) SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES else SimpleTextAttributes.REGULAR_ATTRIBUTES
        append(node.title, attributes)
        node.projectLabel?.let { append("  " + it, SimpleTextAttributes.GRAYED_ATTRIBUTES) }
        rowAccessibleName = speedSearchText
        setAccessibleStatusText(customPresentation?.tooltip)
      }
      is SessionTreeNode.ProviderWarning -> {
        icon = AllIcons.General.Warning
        append(node.messages.joinToString(separator = " "), SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, SimpleTextAttributes.GRAY_ATTRIBUTES.fgColor))
      }
      is SessionTreeNode.WorkspaceError -> {
        icon = AllIcons.General.Error
        append(node.message, SimpleTextAttributes.ERROR_ATTRIBUTES)
      }
      is SessionTreeNode.MoreProjects -> {
        icon = null
        append(AgentThreadsBundle.message("toolwindow.action.more.count", node.hiddenCount), SimpleTextAttributes.GRAYED_ATTRIBUTES, "agent.threads.tree.more.row")
      }
      is SessionTreeNode.MoreSessions -> {
        icon = null
        // When the hidden count is unknown, a generic "more" label is used in place of the counted
        // one.
        val moreLabel = node.hiddenCount?.let { AgentThreadsBundle.message("toolwindow.action.more.count", it) }
          ?: AgentThreadsBundle.message("toolwindow.action.more")
        append(moreLabel, SimpleTextAttributes.GRAYED_ATTRIBUTES, "agent.threads.tree.more.row")
      }
      is SessionTreeNode.ChangedFile -> {
        // Order matters. The text end is recorded first, the unread dot (if any) takes the
        // rightmost slot, and the note count is reserved to the left of the dot, with its width
        // added on top.
        appendChangedFileRow(SessionTreeChangedFileRowPresentation(node))
        endChangedFileText(tree, actionRightPadding)
        if (node.unread) {
          metaRightPadding = reserveUnreadDot(tree, actionRightPadding)
        }
        changedFileNotesText(node.noteCount)?.let { note ->
          metaRightPadding += reserveNoteCount(tree, note, actionRightPadding, metaRightPadding)
        }
      }
      is SessionTreeNode.ChangedFileHunk -> {
        val hunkPresentation = node.hunk.presentation
        icon = hunkPresentation.icon
        hunkPresentation.fragments.forEach { fragment -> append(fragment.text, fragment.attributes) }
        endChangedFileText(tree, actionRightPadding)
        if (node.unread) {
          metaRightPadding = reserveUnreadDot(tree, actionRightPadding)
        }
        val notes = changedFileNotesText(node.noteCount)
        notes?.let { note ->
          metaRightPadding += reserveNoteCount(tree, note, actionRightPadding, metaRightPadding)
        }
        val accessibleStatus = listOfNotNull(
          notes,
          AgentThreadsBundle.message("toolwindow.thread.changes.file.unread").takeIf { node.unread },
        ).joinToString(", ")
        if (accessibleStatus.isNotEmpty()) setAccessibleStatusText(accessibleStatus)
      }
      is SessionTreeNode.ChangedFileNote -> {
        icon = AllIcons.General.Balloon
        // Only the note's first line is shown.
        val firstLine = node.note.text.lineSequence().firstOrNull() ?: ""
        append(firstLine, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        // Notes without a holder get an "unattached" suffix.
        if (node.note.holder == null) {
          append(
            "  " + AgentThreadsBundle.message("toolwindow.thread.changes.note.unattached"),
            SimpleTextAttributes.GRAYED_ATTRIBUTES,
          )
        }
        endChangedFileText(tree, actionRightPadding)
      }
      is SessionTreeNode.ChangedFilesDirectory -> {
        appendChangedFilesDirectoryRow(SessionTreeChangedFilesDirectoryRowPresentation(node))
        endChangedFileText(tree, actionRightPadding)
        if (node.unread) metaRightPadding = reserveUnreadDot(tree, actionRightPadding)
      }
      is SessionTreeNode.GenerateSummary -> {
        icon = AllIcons.Diff.MagicResolveToolbar
        append(AgentThreadsBundle.message("toolwindow.thread.changes.summary"), SimpleTextAttributes.GRAYED_ATTRIBUTES)
        // The hint text is shown only on the hovered row, but it is always exposed as the
        // accessible status.
        if (threadTreeHoveredRow(tree) == row) {
          append(
            "  " + AgentThreadsBundle.message("toolwindow.thread.changes.summary.hint"),
            SimpleTextAttributes.GRAYED_ATTRIBUTES,
          )
        }
        setAccessibleStatusText(AgentThreadsBundle.message("toolwindow.thread.changes.summary.hint"))
      }
      is SessionTreeNode.SessionChanges -> {
        icon = AllIcons.Vcs.Changelist
        append(AgentThreadsBundle.message("toolwindow.thread.changes.group"), SimpleTextAttributes.REGULAR_ATTRIBUTES)
        val files = node.files.size
        // Picks the message variant by whether the unread and note counts are positive, so zero
        // counts are never mentioned.
        val countText =
          when {
            node.unreadCount > 0 && node.noteCount > 0 ->
              AgentThreadsBundle.message("toolwindow.thread.changes.files.unread.notes.count", files, node.unreadCount, node.noteCount)
            node.unreadCount > 0 -> AgentThreadsBundle.message("toolwindow.thread.changes.files.unread.count", files, node.unreadCount)
            node.noteCount > 0 -> AgentThreadsBundle.message("toolwindow.thread.changes.files.notes.count", files, node.noteCount)
            else -> AgentThreadsBundle.message("toolwindow.thread.changes.files.count", files)
          }
        append("  $countText", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        if (node.unreadCount > 0) metaRightPadding = reserveUnreadDot(tree, actionRightPadding)
      }
      is SessionTreeNode.OtherChanges -> {
        icon = AllIcons.Vcs.Changelist
        append(AgentThreadsBundle.message("toolwindow.thread.changes.other.group"), SimpleTextAttributes.REGULAR_ATTRIBUTES)
        node.workspaceLabel?.let { append("  $it", SimpleTextAttributes.GRAYED_ATTRIBUTES) }
        append(
          "  ${AgentThreadsBundle.message("toolwindow.thread.changes.files.count", node.files.size)}",
          SimpleTextAttributes.GRAYED_ATTRIBUTES,
        )
      }
      is SessionTreeNode.Automation -> {
        // The base icon depends on the automation item kind. A running item is wrapped with a
        // progress icon and marks the row animated; the non-null assertion relies on every branch
        // above returning an icon.
        icon = when (val item = node.item) {
          is AutomationTreeItem.Root -> AUTOMATION_ROW_ICON
          is AutomationTreeItem.Create -> AllIcons.General.Add
          is AutomationTreeItem.Prompt -> AllIcons.FileTypes.Text
        }
        if (node.item.running) {
          icon = threadIconProvider.progressAndRowIcon(icon!!)
          animated = true
        }
        append(node.item.title, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        // Only prompt items have a status, and it is appended and exposed only when non-null.
        val status = (node.item as? AutomationTreeItem.Prompt)?.automation?.automationPromptStatus()
        if (status != null) {
          append("  $status", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
        rowAccessibleName = node.item.title
        setAccessibleStatusText(status)
      }
      is SessionTreeNode.ContributedList -> appendContributedRow(node.list.header, workspaceLabel = node.workspaceLabel, timeLabel = null)
      is SessionTreeNode.ContributedListGroup -> appendContributedRow(node.group.presentation, workspaceLabel = null, timeLabel = null)
      is SessionTreeNode.ContributedListItem -> {
        // Contributed items show a time only when they carry one and the session list is set to
        // show times.
        val timeLabel = node.item.presentation.timeMs
          ?.takeIf { sessionListShowsTime() }
          ?.let { timeLabels.label(it, nowProvider()) }
        appendContributedRow(node.item.presentation, workspaceLabel = null, timeLabel = timeLabel)
      }
      is SessionTreeNode.MoreWorktrees -> {
        icon = null
        append(
          AgentThreadsBundle.message("toolwindow.worktree.group.more", node.hiddenCount),
          SimpleTextAttributes.GRAYED_ATTRIBUTES,
          "agent.threads.tree.more.row",
        )
      }
      is SessionTreeNode.NoSessions -> {
        icon = null
        append(AgentThreadsBundle.message("toolwindow.project.empty"), SimpleTextAttributes.GRAYED_ATTRIBUTES)
      }
      is SessionTreeNode.ProjectUnavailable -> {
        icon = null
        val unavailable = AgentThreadsBundle.message("toolwindow.project.unavailable.detail")
        append(unavailable, SimpleTextAttributes.GRAYED_ATTRIBUTES)
        rowAccessibleName = unavailable
      }
    }
    // On hover, the top-level chevron replaces the icon, including inside the stored render
    // states, so a later width-driven layout in paint keeps the chevron.
    topLevelHoverChevron(tree, row, leaf, expanded, selected)?.let { hoverChevron ->
      icon = hoverChevron
      workspaceInlineRenderState = workspaceInlineRenderState?.copy(icon = hoverChevron)
      threadInlineRenderState = threadInlineRenderState?.copy(icon = hoverChevron)
    }
    // Highlighting runs after all fragments are appended because it matches against the rendered
    // text.
    applySpeedSearchHighlighting(tree, speedSearchText, selected)
    // The row also counts as animated when its row actions show a loading action.
    tree.reportAnimatedRow(row, animated || rowActions?.showLoadingAction == true)
    // Final insets. The bottom inset fills the multiline row beyond the first line; for example,
    // 44 minus 28 gives 16. The right padding is the action padding plus whatever the dot, note
    // count or status reserved.
    val trailingRightPadding = actionRightPadding + metaRightPadding
    val topInset = rowTopInset(sessionId)
    currentRowTopInset = topInset
    val bottomInset = if (multilineSessionRenderState != null) {
      threadTreeSessionRowHeight(presentation(), true) - threadTreeRowHeight(presentation())
    } else {
      0
    }
    ipad = if (topInset > 0 || bottomInset > 0 || trailingRightPadding > 0) {
      JBUI.insets(topInset, 0, bottomInset, trailingRightPadding)
    } else {
      JBUI.emptyInsets()
    }
  }

  // Returns a chevron icon only for a non-leaf, hovered, top-level row while the hover-chevron
  // option is on; otherwise null and the row keeps its icon.
  private fun topLevelHoverChevron(
    tree: JTree,
    row: Int,
    leaf: Boolean,
    expanded: Boolean,
    selected: Boolean,
  ): Icon? {
    if (leaf || !topLevelChevronOnHover() || TreeHoverListener.getHoveredRow(tree) != row) return null
    val path = tree.getPathForRow(row) ?: return null
    if (!tree.isTopLevelTreeRow(path)) return null
    // The selection-foreground chevron variant is used only when the row is selected, the tree is
    // focused and the selection background is dark.
    val selectionForeground = selected && RenderingUtil.isFocused(tree) && ColorUtil.isDark(RenderingUtil.getBackground(tree, true))
    return chevron.getIcon(expanded, selectionForeground)
  }

  // Creates the accessible context lazily and once; its name reads rowAccessibleName at query
  // time, so it follows the last customized row.
  override fun getAccessibleContext(): AccessibleContext {
    if (accessibleContext == null) {
      accessibleContext = ColoredTreeCellRenderer.AccessibleColoredTreeCellRendererWithContextMenu(
        this,
        object : AccessibleColoredTreeCellRenderer() {
          override fun getAccessibleName(): String? = rowAccessibleName ?: super.getAccessibleName()
        },
      )
    }
    return accessibleContext
  }

  // Lays out the text again first if the width changed since customizeCellRenderer. It falls back
  // to plain painting for a non-2D Graphics. It fills the background only when opaque, and paints
  // change rows with trailing content through the fading layer. Icons, the status chip and the
  // second line are then drawn on top.
  override fun paintComponent(g: Graphics) {
    ensureWorkspaceInlineContentFitsRenderer()
    ensureThreadInlineContentFitsRenderer()
    val g2d = g as? Graphics2D ?: run {
      super.paintComponent(g)
      return
    }
    UISettings.setupAntialiasing(g2d)
    val rowWidth = width
    val rowHeight = height
    if (isOpaque) {
      g2d.color = background
      g2d.fillRect(0, 0, rowWidth, rowHeight)
    }
    val fadeAt = changedFileTrailingStart()
    if (fadeAt != null) {
      paintFadingBefore(g2d, fadeAt)
      paintTrailingNoteCount(g2d)
      if (unreadDotCenterRightInset >= 0) {
        // The dot is centered in the height below the top inset plus half of it; for example, an
        // inset of 6 and a height of 30 put the center at y 18.
        paintUnreadDot(g2d, rowWidth - unreadDotCenterRightInset, (currentRowTopInset + rowHeight) / 2f)
      }
    } else {
      super.paintComponent(g2d)
    }
    paintThreadMetadataNoticeIcon(g2d)
    threadInlineRenderState?.metadataIcon?.let { icon ->
      if (threadMetadataIconX >= 0) {
        // Centered over the full row height at the worktree cell's x; skipped when no such cell
        // was laid out.
        icon.paintIcon(this, g2d, threadMetadataIconX, (rowHeight - icon.iconHeight) / 2)
      }
    }
    paintThreadTrailingStatus(g2d)
    paintMultilineSessionSecondLine(g2d)
  }

  // Fills the second line from right to left: the diff first, then the metadata icon, then the
  // workspace text clipped to whatever width remains. The baseline sits 4 scaled pixels plus the
  // font descent above the bottom.
  private fun paintMultilineSessionSecondLine(g: Graphics2D) {
    val state = multilineSessionRenderState ?: return
    val secondaryFont = threadTreeThreadMetadataFont(baseFont)
    g.font = secondaryFont
    val metrics = g.getFontMetrics(secondaryFont)
    val secondLineY = threadTreeRowHeight(presentation())
    val secondLineHeight = height - secondLineY
    val baseY = height - JBUI.scale(4) - metrics.descent
    val startX = textStartX()
    val endX = startX + textAvailableWidth(width)
    var cursorRight = endX
    state.diff?.let { diff ->
      val diffWidth = if (diff.additionsLabel != null && diff.deletionsLabel != null) {
        metrics.stringWidth(diff.additionsLabel) + metrics.stringWidth(" ") + metrics.stringWidth(diff.deletionsLabel)
      } else {
        metrics.stringWidth(diff.label)
      }
      cursorRight -= diffWidth
      paintMultilineDiff(g, diff, cursorRight, baseY)
    }
    state.metadataIcon?.let { icon ->
      if (cursorRight < endX) cursorRight -= JBUI.scale(8)
      cursorRight -= icon.iconWidth
      icon.paintIcon(this, g, cursorRight, secondLineY + ((secondLineHeight - icon.iconHeight) / 2))
    }
    // Leaves an 8-pixel gap before the icon or diff and clamps at zero, so a crowded line clips
    // the workspace text to nothing instead of a negative width.
    val workspaceAvailableWidth = (cursorRight - startX - JBUI.scale(8)).coerceAtLeast(0)
    val visibleWorkspace = state.workspaceText.clipTextAtEnd(metrics, workspaceAvailableWidth, 0)
    g.color = SimpleTextAttributes.GRAYED_ATTRIBUTES.fgColor ?: foreground
    g.drawString(visibleWorkspace, startX, baseY)
  }

  // Measures with the graphics font, which paintMultilineSessionSecondLine set to the metadata
  // font, so the offsets match its own width calculation.
  private fun paintMultilineDiff(g: Graphics2D, diff: ThreadTreeThreadMetadataSegment, x: Int, y: Int) {
    val additions = diff.additionsLabel
    val deletions = diff.deletionsLabel
    if (additions != null && deletions != null) {
      g.color = FileStatus.ADDED.color ?: SimpleTextAttributes.GRAYED_ATTRIBUTES.fgColor ?: foreground
      g.drawString(additions, x, y)
      val deletionX = x + g.fontMetrics.stringWidth(additions) + g.fontMetrics.stringWidth(" ")
      g.color = threadTreeThreadDeletionColor()
      g.drawString(deletions, deletionX, y)
    } else {
      g.color = SimpleTextAttributes.GRAYED_ATTRIBUTES.fgColor ?: foreground
      g.drawString(diff.label, x, y)
    }
  }

  // Paints the first notice cell's icon, vertically centered in the paint area; a cell without a
  // notice value gets the error icon.
  private fun paintThreadMetadataNoticeIcon(g: Graphics2D) {
    val noticeCell = threadMetadataCells.firstOrNull { it.column == ThreadTreeThreadMetadataColumn.NOTICE } ?: return
    val icon = threadTreeThreadNoticeIcon(noticeCell.notice ?: ThreadTreeThreadNotice.ERROR)
    val paintArea = computePaintArea()
    icon.paintIcon(this, g, noticeCell.x, paintArea.y + (paintArea.height - icon.iconHeight) / 2)
  }

  // Positions the status from the trailing paint's widths and insets and paints the chip only when
  // the row asked for it.
  private fun paintThreadTrailingStatus(g: Graphics2D) {
    val trailingPaint = threadTrailingPaint ?: return
    val paintArea = computePaintArea()
    val ownFont = baseFont
    g.font = ownFont
    val ownMetrics = g.getFontMetrics(ownFont)
    val baseY = paintArea.y + getTextBaseLine(ownMetrics, paintArea.height)
    val layout = computeThreadTreeThreadHorizontalLayout(
      width,
      trailingPaint.actionRightPadding,
      trailingPaint.selectionRightInset,
      trailingPaint.statusWidth,
      trailingPaint.statusColumnWidth,
      trailingPaint.statusRightInset,
    )
    if (trailingPaint.paintStatus) {
      paintThreadStatus(
        g = g,
        firstLineArea = paintArea,
        baseY = baseY,
        statusX = layout.statusX,
        trailingPaint = trailingPaint,
      )
    }
  }

  private fun paintThreadStatus(
    g: Graphics2D,
    firstLineArea: Rectangle,
    baseY: Int,
    statusX: Int,
    trailingPaint: ThreadTreeThreadTrailingPaint,
  ) {
    // Only ACTION_REQUIRED draws anything, and only when a label exists. The chip is a rounded
    // rectangle centered in the first line, with its text on the first-line baseline.
    when (trailingPaint.statusKind) {
      null,
      ThreadTreeThreadStatusKind.ACTIVE,
      ThreadTreeThreadStatusKind.COMPLETED,
        -> Unit

      ThreadTreeThreadStatusKind.ACTION_REQUIRED -> {
        val statusLabel = trailingPaint.statusLabel ?: return
        val fontMetrics = g.fontMetrics
        val chipHeight = threadTreeThreadStatusChipHeight(fontMetrics)
        val chipY = firstLineArea.y + (firstLineArea.height - chipHeight) / 2
        val arc = threadTreeThreadStatusChipArc()
        g.color = NEEDS_INPUT_CHIP_BACKGROUND
        g.fillRoundRect(statusX, chipY, trailingPaint.statusWidth, chipHeight, arc, arc)
        g.color = NEEDS_INPUT_CHIP_FOREGROUND
        g.drawString(statusLabel, statusX + threadTreeThreadStatusChipHorizontalPadding(), baseY)
      }
    }
  }

  // Skips highlighting unless the full speed-search text matches. It then matches again against
  // the text actually appended, so the highlight ranges index the rendered characters; no
  // highlight is applied if the visible text does not match.
  private fun applySpeedSearchHighlighting(tree: JTree, speedSearchText: String, selected: Boolean) {
    val search = SpeedSearchSupply.getSupply(tree) ?: return
    if (search.matchingFragments(speedSearchText) == null) return
    val visible = search.matchingFragments(getCharSequence(false).toString()) ?: return
    SpeedSearchUtil.applySpeedSearchHighlighting(this, visible, selected)
  }

  internal fun threadTextStartXForTest(): Int = textStartX()

  internal fun leadingIconX(): Int = ipad.left

  // Width left for text after the icon and gap, the ipad, the border insets and the component
  // insets, clamped at zero. For example, a width of 300, a 16-pixel icon with a gap of 6 and a
  // right ipad of 40 leave 238.
  private fun textAvailableWidth(rendererWidth: Int): Int {
    val rendererBorderInsets = myBorder?.getBorderInsets(this) ?: JBUI.emptyInsets()
    return (
      rendererWidth -
        (icon?.let { it.iconWidth + iconTextGap } ?: 0) -
        ipad.left -
        ipad.right -
        rendererBorderInsets.left -
        rendererBorderInsets.right -
        insets.left -
        insets.right
      ).coerceAtLeast(0)
  }

  // X where the text begins: the left ipad, the icon and gap, and the left border and component
  // insets; it mirrors the subtractions in textAvailableWidth.
  private fun textStartX(): Int {
    val rendererBorderInsets = myBorder?.getBorderInsets(this) ?: JBUI.emptyInsets()
    return ipad.left +
      (icon?.let { it.iconWidth + iconTextGap } ?: 0) +
      rendererBorderInsets.left +
      insets.left
  }

  // Lays out a project or worktree row again when paint sees a width different from the one used
  // in customizeCellRenderer. It clears the fragments, restores the focus-border flag and icon,
  // and reapplies highlighting with the selection state from the last customization.
  private fun ensureWorkspaceInlineContentFitsRenderer() {
    val state = workspaceInlineRenderState ?: return
    if (workspaceInlineLayoutWidth == width) return
    clear()
    setPaintFocusBorder(state.paintFocusBorder)
    icon = state.icon
    appendWorkspaceInlineContent(state, width)
    applySpeedSearchHighlighting(tree, state.speedSearchText, mySelected)
    workspaceInlineLayoutWidth = width
  }

  // The primary text comes first, followed by grayed workspace, detail and time fragments, each
  // prefixed with two spaces. The last fragment is clipped to fit, except when it is a primary
  // text followed by a badge. The badge is appended right after the primary text.
  private fun appendContributedRow(
    presentation: AgentSessionTreeRowPresentation,
    workspaceLabel: String?,
    timeLabel: String?,
  ) {
    icon = presentation.icon
    val primaryAttributes = if (presentation.muted) SimpleTextAttributes.GRAYED_ATTRIBUTES else SimpleTextAttributes.REGULAR_ATTRIBUTES
    val grayFragments = (listOfNotNull(workspaceLabel) + presentation.details + listOfNotNull(timeLabel))
    val fragments = listOf(presentation.text to primaryAttributes) + grayFragments.map { "  $it" to SimpleTextAttributes.GRAYED_ATTRIBUTES }
    fragments.forEachIndexed { index, (text, attributes) ->
      if (index == fragments.lastIndex && (presentation.badge == null || index > 0)) {
        appendWithClipping(text, attributes, SimpleColoredComponent.DefaultFragmentTextClipper.INSTANCE)
      } else {
        append(text, attributes)
      }
      if (index == 0) presentation.badge?.let(::appendContributedRowBadge)
    }
  }

  // Pads the badge with a space and thin space on each side and tags it, so
  // doPaintFragmentBackground paints a pill behind it.
  private fun appendContributedRowBadge(badge: String) {
    append("  ", SimpleTextAttributes.REGULAR_ATTRIBUTES)
    val textPadding = FontUtil.spaceAndThinSpace()
    append(textPadding + badge + textPadding, CONTRIBUTED_ROW_BADGE_ATTRIBUTES, "agent.threads.tree.contributed.badge")
    // Move to the badge fragment just appended (the last one) and restyle it.
    val fragments = iterator()
    while (fragments.hasNext()) {
      fragments.next()
    }
    fragments.setTextAttributes(CONTRIBUTED_ROW_BADGE_ATTRIBUTES)
  }

  // Untagged fragments get the default background. The badge tag gets a 16-pixel-high fully
  // rounded pill centered on the small font's visual middle. For example, a baseline of 20 with an
  // ascent of 11 and a descent of 3 puts its top at 20 - 4 - 8 = 8.
  override fun doPaintFragmentBackground(
    g: Graphics2D,
    index: Int,
    bgColor: Color,
    x: Int,
    y: Int,
    width: Int,
    height: Int,
  ) {
    if (getFragmentTag(index) != "agent.threads.tree.contributed.badge") {
      super.doPaintFragmentBackground(g, index, bgColor, x, y, width, height)
      return
    }

    val paintArea = computePaintArea()
    val baseline = paintArea.y + getTextBaseLine(getFontMetrics(baseFont), paintArea.height)
    val badgeMetrics = getFontMetrics(baseFont.deriveFont(UIUtil.getFontSize(UIUtil.FontSize.SMALL)))
    val badgeHeight = JBUI.scale(16)
    val badgeY = baseline - (badgeMetrics.ascent - badgeMetrics.descent) / 2 - badgeHeight / 2

    // Draws on a copy so the antialiasing hint does not carry over to later fragments.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.color = bgColor
      g2.fillRoundRect(x, badgeY, width, badgeHeight, badgeHeight, badgeHeight)
    } finally {
      g2.dispose()
    }
  }

  /**
   * The x where the change row's trailing content (note count, else the unread dot, else the end of its text) begins,
   * or null when none is set. The row text fades out by this x.
   */
  private fun changedFileTrailingStart(): Int? = when {
    trailingNoteCount != null -> {
      val count = trailingNoteCount!!
      width - trailingNoteCountRightInset - getFontMetrics(font).stringWidth(count) - JBUI.scale(6)
    }
    // The dot's left edge: its center minus half of the 18-pixel dot size.
    unreadDotCenterRightInset >= 0 -> width - unreadDotCenterRightInset - JBUI.scale(18) / 2
    changedFileTextEndRightInset >= 0 -> width - changedFileTextEndRightInset
    else -> null
  }

  /** Records where a change row's text ends, measured from the renderer's right edge. */
  private fun endChangedFileText(tree: JTree, reservedRightWidth: Int) {
    // Leaves the action padding, the tree's selection inset and a 6-pixel gap between the text end
    // and the right edge.
    changedFileTextEndRightInset = reservedRightWidth + threadTreeThreadSelectionRightInset(tree) + JBUI.scale(6)
  }

  /**
   * Paints the row content, fading it out over the pixels just before [startX] so it does not run into
   * the trailing content.
   */
  private fun paintFadingBefore(g: Graphics2D, startX: Int) {
    // No fade is needed when the content, minus its right padding, already ends before startX.
    // Otherwise the row is painted into a cleared offscreen layer.
    if (preferredSize.width - ipad.right <= startX) {
      super.paintComponent(g)
      return
    }
    val layer = unreadDotFadeLayer(g)
    val layerG = layer.createGraphics()
    try {
      layerG.composite = AlphaComposite.Clear
      layerG.fillRect(0, 0, width, height)
      layerG.composite = AlphaComposite.SrcOver
      UISettings.setupAntialiasing(layerG)
      super.paintComponent(layerG)

      val fadeWidth = JBUI.scale(12)
      // DstOut with a gradient from transparent to opaque erases the layer progressively over the
      // 12 pixels before startX and fully from startX on, because the gradient holds its end color
      // past startX.
      layerG.composite = AlphaComposite.DstOut
      layerG.paint = GradientPaint((startX - fadeWidth).toFloat(), 0f, Gray.TRANSPARENT, startX.toFloat(), 0f, Gray._0)
      layerG.fillRect(startX - fadeWidth, 0, width - startX + fadeWidth, height)
    } finally {
      layerG.dispose()
    }
    UIUtil.drawImage(g, layer, 0, 0, null)
  }

  // The cached image is reused only when its user width, height and scale all match the current
  // renderer and graphics; otherwise a new image replaces the cache.
  private fun unreadDotFadeLayer(g: Graphics2D): BufferedImage {
    val cached = unreadDotFadeLayer
    if (
      cached != null &&
      ImageUtil.getUserWidth(cached) == width &&
      ImageUtil.getUserHeight(cached) == height &&
      ImageUtil.getImageScale(cached) == JBUIScale.sysScale(g).toDouble()
    ) {
      return cached
    }
    return ImageUtil.createImage(g, width, height, BufferedImage.TYPE_INT_ARGB).also { unreadDotFadeLayer = it }
  }

  // Right-aligns the count at its recorded inset on the text baseline. It uses the selection
  // foreground when the row is selected and focused, and grayed text otherwise.
  private fun paintTrailingNoteCount(g: Graphics2D) {
    val count = trailingNoteCount ?: return
    val fontMetrics = g.getFontMetrics(font)
    g.font = font
    g.color = if (mySelected && isFocused) UIUtil.getTreeSelectionForeground(true) else SimpleTextAttributes.GRAYED_ATTRIBUTES.fgColor
    val paintArea = computePaintArea()
    g.drawString(count, width - trailingNoteCountRightInset - fontMetrics.stringWidth(count), paintArea.y + getTextBaseLine(fontMetrics, paintArea.height))
  }

  /**
   * Reserves room for [count] at the row's right edge, next to an unread dot of width [reserveBesideDot] if any.
   * @return the width the note count adds to the trailing area.
   */
  private fun reserveNoteCount(tree: JTree, count: String, reservedRightWidth: Int, reserveBesideDot: Int): Int {
    val gap = JBUI.scale(6)
    // Pad the right edge only when nothing else reserves space beyond it (no unread dot).
    val rightGap = if (reserveBesideDot > 0) 0 else gap
    trailingNoteCount = count
    trailingNoteCountRightInset = reservedRightWidth + threadTreeThreadSelectionRightInset(tree) + reserveBesideDot + rightGap
    return gap + getFontMetrics(font).stringWidth(count) + rightGap
  }

  /**
   * Reserves room for the unread dot at the row's right edge.
   * @return the reserved width.
   */
  private fun reserveUnreadDot(tree: JTree, reservedRightWidth: Int): Int {
    val dotSize = JBUI.scale(18)
    unreadDotCenterRightInset = reservedRightWidth + threadTreeThreadSelectionRightInset(tree) + dotSize / 2
    return dotSize
  }

  // Shows the file name (text after the last slash) with an icon chosen from that name; the icon
  // gets a badge when other sessions touched the file.
  private fun appendChangedFileRow(node: SessionTreeChangedFileRowPresentation) {
    val filePath = node.filePath.toLegacyBackendPathString()
    val fileName = filePath.substringAfterLast('/')
    val typeIcon = changedFileTypeIcon(fileName)
    // A file another session also edited gets a shared-edits corner badge on its type icon.
    icon = if (node.alsoTouchedBySessionTitles.isEmpty()) typeIcon else typeIcon?.withSharedEditsBadge()
    append(fileName, changedFileNameAttributes(node.kind))
    val relativePath = node.relativePath
    // Directory part of the relative path. For example, src/a/B.kt gives src/a. A bare B.kt gives
    // null because nothing precedes a slash, and /B.kt gives null because the part is empty.
    val pathPrefix = relativePath.substringBeforeLast('/').takeIf { it != relativePath && it.isNotEmpty() }
    if (showChangedFilePath() && pathPrefix != null) {
      append("  " + pathPrefix, SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
    val statusText = AgentThreadsBundle.message(statusMessageKey(node.kind))
    // The accessible status lists the shown path prefix, the change status, the note count, the
    // unread flag and the other sessions' titles, joined by commas.
    val accessibleParts = buildList {
      if (showChangedFilePath() && pathPrefix != null) add(pathPrefix)
      add(statusText)
      changedFileNotesText(node.noteCount)?.let { add(it) }
      if (node.unread) add(AgentThreadsBundle.message("toolwindow.thread.changes.file.unread"))
      if (node.alsoTouchedBySessionTitles.isNotEmpty()) {
        add(AgentThreadsBundle.message("toolwindow.thread.changes.shared.tooltip", node.alsoTouchedBySessionTitles.joinToString(", ")))
      }
    }
    setAccessibleStatusText(accessibleParts.joinToString(", "))
  }

  // Directory rows show only the name; the relative path joins the accessible status only when it
  // differs from the name.
  private fun appendChangedFilesDirectoryRow(node: SessionTreeChangedFilesDirectoryRowPresentation) {
    icon = AllIcons.Nodes.Folder
    append(node.name, SimpleTextAttributes.REGULAR_ATTRIBUTES)
    val accessibleParts = listOfNotNull(
      node.relativePath.takeIf { it != node.name },
      AgentThreadsBundle.message("toolwindow.thread.changes.file.unread").takeIf { node.unread },
    )
    val accessibleStatus = accessibleParts.joinToString(", ")
    if (accessibleStatus.isNotEmpty()) setAccessibleStatusText(accessibleStatus)
  }

  /** Lays out the workspace row's primary and secondary text to fit the renderer width and appends it. */
  private fun appendWorkspaceInlineContent(state: WorkspaceInlineRenderState, rendererWidth: Int) {
    val primaryFont = baseFont.deriveFont(state.primaryAttributes.fontStyle)
    val primaryMetrics = getFontMetrics(primaryFont)
    val secondaryFont = baseFont.deriveFont(state.secondaryFragments.firstOrNull()?.attributes?.fontStyle ?: SimpleTextAttributes.STYLE_PLAIN)
    val secondaryText = state.secondaryFragments.joinToString(separator = "") { it.text }
    val fittedText = layoutThreadTreeWorkspaceText(
      state.primaryText,
      secondaryText,
      primaryMetrics,
      getFontMetrics(secondaryFont),
      textAvailableWidth(rendererWidth),
    )
    append(fittedText.primaryText, state.primaryAttributes)
    appendWorkspaceSecondaryFragments(state.secondaryFragments, fittedText.secondaryText)
  }

  // Appends the fitted secondary text while keeping each fragment's attributes. An empty result
  // appends nothing, and a full fit appends the fragments unchanged. Otherwise the characters
  // before the ellipsis are taken from the fragments in order. For example, " [main]" (7 chars)
  // and "  unavailable" fitted as " [main]  un…" give 7 grayed characters, then "  un" and the
  // ellipsis in error style.
  private fun appendWorkspaceSecondaryFragments(fragments: List<WorkspaceInlineFragment>, visibleText: String) {
    if (visibleText.isEmpty()) return
    val fullText = fragments.joinToString(separator = "") { it.text }
    if (visibleText == fullText) {
      fragments.forEach { append(it.text, it.attributes) }
      return
    }

    val suffix = "…"
    var remainingChars = visibleText.removeSuffix(suffix).length
    var fallbackAttributes = fragments.firstOrNull()?.attributes ?: SimpleTextAttributes.GRAYED_ATTRIBUTES
    for ((fragmentText, fragmentAttributes) in fragments) {
      if (remainingChars <= 0) break
      val visibleFragmentText = fragmentText.take(remainingChars)
      if (visibleFragmentText.isNotEmpty()) {
        append(visibleFragmentText, fragmentAttributes)
        fallbackAttributes = fragmentAttributes
        remainingChars -= visibleFragmentText.length
      }
    }
    append(suffix, fallbackAttributes)
  }

  // Lays out a thread-like row again when paint sees a new width, in the same way as the workspace
  // version, and refreshes the metadata cells and the worktree icon x.
  private fun ensureThreadInlineContentFitsRenderer() {
    val state = threadInlineRenderState ?: return
    if (threadInlineLayoutWidth == width) return
    clear()
    setPaintFocusBorder(state.paintFocusBorder)
    icon = state.icon
    appendThreadInlineContent(state, width)
    applySpeedSearchHighlighting(tree, state.speedSearchText, mySelected)
    threadInlineLayoutWidth = width
  }

  /** Lays out the thread title and its metadata columns to fit the renderer width and appends them. */
  private fun appendThreadInlineContent(
    state: ThreadInlineRenderState,
    rendererWidth: Int,
  ) {
    val titleFontMetrics = getFontMetrics(baseFont)
    val metadataFontMetrics = getFontMetrics(threadTreeThreadMetadataFont(baseFont))
    val availableWidth = textAvailableWidth(rendererWidth)
    val layout = (if (state.sharedMetadataTable) metadataLayoutProvider else null)?.layout(metadataFontMetrics)
      ?: buildThreadTreeThreadMetadataTableLayout(listOf(state.metadataSegments), metadataFontMetrics)
    val tabular = layoutThreadTreeThreadTabularContent(
      state.title,
      state.metadataSegments,
      layout,
      titleFontMetrics,
      metadataFontMetrics,
      availableWidth,
      true,
      state.metadataIcon?.iconWidth ?: 0,
    )
    if (state.description.isNullOrBlank()) {
      append(tabular.title, SimpleTextAttributes.REGULAR_ATTRIBUTES)
    } else {
      val sessionText = layoutThreadTreeSessionText(
        state.title,
        state.description,
        titleFontMetrics,
        tabular.titleAvailableWidth,
      )
      append(sessionText.primaryText, SimpleTextAttributes.REGULAR_ATTRIBUTES)
      if (sessionText.secondaryText.isNotEmpty()) {
        append(sessionText.secondaryText, SimpleTextAttributes.GRAYED_ATTRIBUTES)
      }
    }
    appendThreadTabularMetadata(tabular, textStartX() + availableWidth)
    threadMetadataIconX = threadMetadataCells.firstOrNull { it.column == ThreadTreeThreadMetadataColumn.WORKTREE }?.x ?: -1
  }

  // Diff cells with both counts draw additions in the added-file color (grayed if it has none), a
  // space, then deletions in the deletion color; otherwise they draw the combined label grayed.
  private fun appendThreadDiffCell(cell: ThreadTreeThreadMetadataCell) {
    val additions = cell.additionsLabel
    val deletions = cell.deletionsLabel
    if (additions != null && deletions != null) {
      append(additions, FileStatus.ADDED.color?.let { SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, it) } ?: SimpleTextAttributes.GRAYED_ATTRIBUTES)
      append(" ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
      append(deletions, SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, threadTreeThreadDeletionColor()))
    } else {
      append(cell.label, SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
  }

  // Shifts each cell's x from the layout's own origin to renderer coordinates, so the metadata
  // block ends at endX. Each cell is padded to its x before its text, so columns start at fixed
  // positions; notice and worktree cells get padding only, and their icons are painted later.
  private fun appendThreadTabularMetadata(tabular: ThreadTreeThreadTabularContent, endX: Int) {
    val metadataStartX = endX - tabular.metadataWidth
    threadMetadataCells = tabular.cells.map { cell -> cell.copy(x = metadataStartX + cell.x) }
    threadMetadataCells.forEach { cell ->
      append("", SimpleTextAttributes.GRAYED_ATTRIBUTES)
      appendTextPadding(cell.x)
      when (cell.column) {
        // Notice and worktree cells are painted as icons.
        ThreadTreeThreadMetadataColumn.NOTICE,
        ThreadTreeThreadMetadataColumn.WORKTREE,
          -> Unit

        ThreadTreeThreadMetadataColumn.TIME,
        ThreadTreeThreadMetadataColumn.COST,
          -> append(cell.label, SimpleTextAttributes.GRAYED_ATTRIBUTES)

        ThreadTreeThreadMetadataColumn.ISSUE -> append(cell.label, threadTreeIssueAttributes(cell.issueTone))
        ThreadTreeThreadMetadataColumn.DIFF -> appendThreadDiffCell(cell)
      }
    }
  }

  // Snapshot of a project or worktree row, kept so the row can be laid out again at paint time.
  private data class WorkspaceInlineRenderState(
    @JvmField val icon: Icon?,
    @JvmField val primaryText: String,
    @JvmField val speedSearchText: String,
    @JvmField val primaryAttributes: SimpleTextAttributes,
    @JvmField val secondaryFragments: List<WorkspaceInlineFragment>,
    @JvmField val paintFocusBorder: Boolean,
  )

  private data class WorkspaceInlineFragment(
    @JvmField val text: String,
    @JvmField val attributes: SimpleTextAttributes,
  )

  // Snapshot of a thread-like row for layout at paint time; sharedMetadataTable selects the
  // provider's shared column layout.
  private data class ThreadInlineRenderState(
    @JvmField val icon: Icon?,
    @JvmField val metadataIcon: Icon?,
    @JvmField val title: String,
    @JvmField val speedSearchText: String,
    @JvmField val metadataSegments: List<ThreadTreeThreadMetadataSegment>,
    @JvmField val sharedMetadataTable: Boolean,
    @JvmField val paintFocusBorder: Boolean,
    @JvmField val description: String? = null,
  )

  // Second-line content of a multiline session row: the workspace text, an optional diff segment
  // and the metadata icon.
  private data class MultilineSessionRenderState(
    @JvmField val workspaceText: String,
    @JvmField val diff: ThreadTreeThreadMetadataSegment?,
    @JvmField val metadataIcon: Icon?,
  )
}
