/*
 * Renders each row of a session tree. The renderer turns the cell value into a node and then sets
 * the icon, text fragments, accessible name and status, and right-side reserve that fit that
 * node's kind. Thread rows and workspace rows also keep a snapshot of their content and the tree
 * width they were laid out at. paintComponent uses that snapshot to lay the text out again when
 * the renderer's real width differs. Painting runs in a fixed order: background, base text, then
 * the notice icon, the workspace metadata icon and the action-required chip drawn on top, using X
 * positions recorded during layout. Animated rows and header chevron positions are handed to the
 * tree helpers threadTreeAnimatedRows and reportThreadTreeHeaderChevron.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.statusMessageKey
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.tree.AutomationTreeItem
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeChangedFileRowPresentation
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeChangedFilesDirectoryRowPresentation
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeProjectRole
import com.intellij.air.frontend.session.toolwindow.tree.automationPromptStatus
import com.intellij.air.frontend.session.toolwindow.tree.threadTreeNodeSearchText
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconContext
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconRole
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceKind
import com.intellij.air.frontend.session.ui.changedFileTypeIcon
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.icons.AllIcons
import com.intellij.ide.ui.ProductIcons
import com.intellij.ide.ui.UISettings
import com.intellij.ide.util.treeView.NodeRenderer
import com.intellij.openapi.components.service
import com.intellij.openapi.vcs.FileStatus
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.speedSearch.SpeedSearchSupply
import com.intellij.ui.speedSearch.SpeedSearchUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.tree.WideSelectionTreeUI
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import javax.accessibility.AccessibleContext
import javax.swing.Icon
import javax.swing.JTree

/**
 * One instance draws many rows, so all per-row state lives in mutable fields that
 * customizeCellRenderer resets. nodeResolver maps a row's id to its node. rowActionsProvider
 * supplies the reserved action width and hover flags. nowProvider gives the current time for
 * relative time labels. metadataLayoutProvider is used only for rows that ask for the shared
 * metadata table. By default the speed search text is built from the resolved node with
 * threadTreeNodeSearchText, and it is an empty string when the node is gone.
 */
internal class ThreadTreeCellRenderer(
    private val nowProvider: () -> Long,
    private val rowActionsProvider: (row: Int, node: SessionTreeNode, selected: Boolean) -> ThreadTreeRowActionPresentation?,
    private val nodeResolver: (SessionTreeId) -> SessionTreeNode?,
    providerIconProvider: ((AgentId) -> Icon?)? = null,
    private val showChangedFilePath: () -> Boolean = { false },
    private val metadataLayoutProvider: ThreadTreeThreadMetadataLayoutProvider? = null,
    private val speedSearchTextProvider: (SessionTreeId) -> String =
        { id -> nodeResolver(id)?.let(::threadTreeNodeSearchText).orEmpty() },
) : NodeRenderer() {
    // Snapshot of a Session or PendingSession row, holding everything needed to rebuild its text
    // at another width. sharedMetadataTable chooses between the layout from metadataLayoutProvider
    // and a table built from this row's own segments.
    private data class ThreadInlineRenderState(
        val icon: Icon?,
        val metadataIcon: Icon?,
        val title: String,
        val speedSearchText: String,
        val metadataSegments: List<ThreadTreeThreadMetadataSegment>,
        val sharedMetadataTable: Boolean,
        val paintFocusBorder: Boolean,
    )

    // One run of secondary workspace text with its own attributes. The runs are joined into one
    // string for width fitting and then split again by character count.
    private data class WorkspaceInlineFragment(
        val text: String,
        val attributes: SimpleTextAttributes,
    )

    // Snapshot of a Project or Worktree row, used to append its text again when the paint width
    // differs from the layout width.
    private data class WorkspaceInlineRenderState(
        val icon: Icon?,
        val primaryText: String,
        val speedSearchText: String,
        val primaryAttributes: SimpleTextAttributes,
        val secondaryFragments: List<WorkspaceInlineFragment>,
        val paintFocusBorder: Boolean,
    )

    // Set only for Session rows. When it is null, paintThreadTrailingStatus paints nothing and no
    // right reserve is added for status.
    private var threadTrailingPaint: ThreadTreeThreadTrailingPaint? = null
    // Overrides the accessible name for the current row. When it is null, the base renderer's name
    // is used.
    private var rowAccessibleName: String? = null
    private var threadInlineRenderState: ThreadInlineRenderState? = null
    // Tree width the thread content was laid out at. -1 means no thread layout exists, and any
    // real width then differs from it.
    private var threadInlineLayoutWidth: Int = -1
    private var workspaceInlineRenderState: WorkspaceInlineRenderState? = null
    // Same role as threadInlineLayoutWidth, but for Project and Worktree rows.
    private var workspaceInlineLayoutWidth: Int = -1
    // Metadata cells of the current thread row, with absolute X positions. The notice icon and the
    // worktree icon are painted at these positions.
    private var threadMetadataCells: List<ThreadTreeThreadMetadataCell> = emptyList()
    // Kept because paintIcon receives no row index, yet it must report the chevron for the row
    // being painted.
    private var renderedRow: Int = -1

    // X of the worktree metadata cell, where paintComponent paints the metadata icon; -1 when absent.
    private var threadMetadataIconX: Int = -1

    // Highlighting is applied by applySpeedSearchHighlighting, including after a paint-time
    // re-layout, so the renderer marks its speed search highlighting as custom.
    init {
        myUsedCustomSpeedSearchHighlighting = true
        // The 6 px icon-text gap is scaled for HiDPI. textAvailableWidth and textStartX include
        // this gap in their results.
        setIconTextGap(JBUI.scale(6))
    }

    // Icon lookup shared by session, pending session, automation and sub-agent rows. It is built
    // from the optional per-agent icon function.
    private val threadIconProvider = AgentThreadRowIconProvider(
        providerIconProvider = providerIconProvider,
    )

    // Moves the minimum height by the difference between the thread row height and the theme row
    // height. For example, with threadTreeRowHeight() = 28 and a theme row height of 24, rows are
    // 4 px taller than the base minimum. A smaller thread row height makes them shorter.
    override fun getMinHeight(): Int =
        super.getMinHeight() + threadTreeRowHeight() - JBUI.CurrentTheme.Tree.rowHeight()

    // When the tree has no animated-row tracker, the safe call skips the report.
    private fun reportAnimatedRow(tree: JTree, row: Int, animated: Boolean) {
        threadTreeAnimatedRows(tree)?.setAnimated(row, animated)
    }

    // Exposes the trailing paint computed for the last customized row.
    internal fun getTrailingThreadPaintForTest(): ThreadTreeThreadTrailingPaint? = threadTrailingPaint

    // Exposes the absolute metadata cells of the last customized row.
    internal fun getMetadataCellsForTest(): List<ThreadTreeThreadMetadataCell> = threadMetadataCells

    // Called once per row before that row is painted. Every field is cleared first so a previous
    // row's chip, metadata cells or snapshot cannot carry over. The method then sets the icon and
    // fragments for one node kind. For thread and workspace rows it stores a snapshot for
    // paint-time re-layout. At the end it sets the final right inset.
    override fun customizeCellRenderer(
        tree: JTree,
        value: Any?,
        selected: Boolean,
        expanded: Boolean,
        leaf: Boolean,
        row: Int,
        hasFocus: Boolean,
    ) {
        threadTrailingPaint = null
        rowAccessibleName = null
        threadInlineRenderState = null
        threadInlineLayoutWidth = -1
        workspaceInlineRenderState = null
        workspaceInlineLayoutWidth = -1
        threadMetadataCells = emptyList()
        threadMetadataIconX = -1
        // Icon placement goes back to the left; only header rows with a chevron move it to the
        // right.
        isIconOnTheRight = false
        renderedRow = row
        setAccessibleStatusText(null)

        // Values that are not session tree ids, and ids whose node no longer resolves, leave the
        // row empty. They are reported as not animated so an earlier animation on this row index
        // stops.
        val treeId = extractSessionTreeId(value) ?: run {
            reportAnimatedRow(tree, row, false)
            return
        }
        val treeNode = nodeResolver(treeId) ?: run {
            reportAnimatedRow(tree, row, false)
            return
        }

        // Header rows carry their chevron as the right-side icon.
        val headerChevron = headerRowChevron(tree, treeId, row, leaf, expanded, selected)
        // The icon is placed on the right exactly when a chevron exists. Without one, any chevron
        // recorded earlier for this row index is cleared.
        isIconOnTheRight = headerChevron != null
        if (headerChevron == null) clearThreadTreeHeaderChevron(tree, row)

        // The search text can differ from the visible text. It only decides whether highlighting
        // is applied at all (see applySpeedSearchHighlighting).
        val speedSearchText = speedSearchTextProvider(treeId)
        val rowActions = rowActionsProvider(row, treeNode, selected)
        // 0 when the row has no actions. Only a positive width produces a right inset.
        val actionRightPadding = rowActions?.reservedWidth ?: 0
        var metaRightPadding = 0
        var animatedIcon = false
        // This provisional inset matters because textAvailableWidth subtracts ipad.right while
        // workspace rows are laid out below. For example, a reserved width of 40 leaves 40 px less
        // room for the text.
        ipad = if (actionRightPadding > 0) JBUI.insetsRight(actionRightPadding) else JBUI.emptyInsets()
        // A focus border is painted only for selected rows whose selection is not already painted
        // across the full row width.
        val paintFocusBorder = selected &&
            !UIUtil.isFullRowSelectionLAF() &&
            !WideSelectionTreeUI.isWideSelection(tree)

        when (treeNode) {
            is SessionTreeNode.Automation -> {
                val item = treeNode.item
                // Icon per automation item kind: settings for the root, add for create, and a text
                // file for a prompt.
                val icon = when (item) {
                    is AutomationTreeItem.Root -> AllIcons.General.Settings
                    is AutomationTreeItem.Create -> AllIcons.General.Add
                    is AutomationTreeItem.Prompt -> AllIcons.FileTypes.Text
                }
                // A running item shows its icon combined with progress through progressAndRowIcon,
                // and the row is reported as animated.
                setIcon(if (item.running) threadIconProvider.progressAndRowIcon(icon) else icon)
                animatedIcon = item.running
                append(item.title, SimpleTextAttributes.REGULAR_ATTRIBUTES)
                // Only Prompt items have a status. It is appended in gray after two spaces and is
                // also the accessible status.
                val status = (item as? AutomationTreeItem.Prompt)?.let { automationPromptStatus(it.automation) }
                if (status != null) {
                    append("  $status", SimpleTextAttributes.GRAYED_ATTRIBUTES)
                }
                rowAccessibleName = item.title
                setAccessibleStatusText(status)
            }
            is SessionTreeNode.PinnedSection -> {
                // A pinned section with no children shows its control icon instead of the chevron.
                // The chevron may itself be null.
                icon = if (leaf) getPinnedSectionControlIcon() else headerChevron
                append(AgentThreadsBundle.message("toolwindow.section.pinned"), SimpleTextAttributes.GRAY_ATTRIBUTES)
            }
            is SessionTreeNode.SectionSeparator,
            is SessionTreeNode.SectionGap,
            -> {
                // Separators and gaps render with no icon and no text.
                icon = null
            }
            is SessionTreeNode.Project -> {
                icon = headerChevron
                // A project row with a source worktree asks the contributor for a worktree
                // presentation; otherwise it asks for a project presentation.
                val workspaceIconContext = AgentSessionTreeWorkspaceIconContext(
                    kind = if (treeNode.sourceWorktree != null) {
                        AgentSessionTreeWorkspaceKind.WORKTREE
                    } else {
                        AgentSessionTreeWorkspaceKind.PROJECT
                    },
                    role = AgentSessionTreeWorkspaceIconRole.PROJECT_ROW,
                )
                val workspacePresentation = AgentSessionTreeWorkspaceContributor.presentation(
                    context = workspaceIconContext,
                    fallbackIcon = ProductIcons.getInstance().projectNodeIcon,
                )
                // The first matching case wins. Unavailable projects use the warning color, the
                // MAIN role is grayed, and an open project is bold. A closed project is bold only
                // when one of its worktrees is open, and regular otherwise.
                val labelAttributes = when {
                    !treeNode.isAvailable -> SimpleTextAttributes(Font.PLAIN, JBUI.CurrentTheme.Label.warningForeground())
                    treeNode.role == SessionTreeProjectRole.MAIN -> SimpleTextAttributes.GRAYED_ATTRIBUTES
                    !treeNode.project.isOpen -> if (treeNode.project.worktrees.any { it.isOpen }) {
                        SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES
                    } else {
                        SimpleTextAttributes.REGULAR_ATTRIBUTES
                    }
                    else -> SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES
                }
                val projectName = treeNode.project.displayName
                // A null result gives no secondary fragments, so only the name is fitted.
                val projectInlineMetadata = projectInlineMetadataText(treeNode)
                val projectSecondaryFragments = projectInlineMetadata?.let {
                    listOf(
                        WorkspaceInlineFragment(
                            text = it,
                            attributes = SimpleTextAttributes.GRAYED_ATTRIBUTES
                        )
                    )
                }.orEmpty()
                // The snapshot is stored together with tree.width. If the renderer is later
                // painted at another width, ensureWorkspaceInlineContentFitsRenderer rebuilds the
                // text from this snapshot.
                val projectRenderState = WorkspaceInlineRenderState(
                    icon = icon,
                    primaryText = projectName,
                    speedSearchText = speedSearchText,
                    primaryAttributes = labelAttributes,
                    secondaryFragments = projectSecondaryFragments,
                    paintFocusBorder = paintFocusBorder
                )
                workspaceInlineRenderState = projectRenderState
                appendWorkspaceInlineContent(projectRenderState, tree.width)
                workspaceInlineLayoutWidth = tree.width
                rowAccessibleName = projectName
                val loadingText = if (treeNode.isLoading) AgentThreadsBundle.message("toolwindow.loading") else null
                // Inline metadata and the unavailable label are joined with two spaces. When both
                // are absent, the joined string is empty and becomes null.
                val secondaryStatus = listOfNotNull(
                    projectInlineMetadata,
                    AgentThreadsBundle.message("toolwindow.project.unavailable").takeIf { !treeNode.isAvailable },
                )
                    .joinToString("  ")
                    .takeIf { it.isNotEmpty() }
                // First the workspace label is combined with the secondary status, then the result
                // is combined with the loading text. Only a non-null result replaces the status
                // cleared at the start.
                workspaceAccessibleStatusText(
                    workspaceAccessibleStatusText(workspacePresentation.accessibleLabel, secondaryStatus),
                    loadingText,
                )?.let { setAccessibleStatusText(it) }
            }
            is SessionTreeNode.Worktree -> {
                // Fallback icon chosen by role. Any role other than ATTACHED, SCRATCH and MAIN
                // gets the worktree icon.
                val fallbackIcon = when (treeNode.role) {
                    SessionTreeProjectRole.ATTACHED -> AllIcons.Nodes.Folder
                    SessionTreeProjectRole.SCRATCH -> AllIcons.Scope.Scratches
                    SessionTreeProjectRole.MAIN -> ProductIcons.getInstance().projectNodeIcon
                    else -> AirSharedCoreIcons.Expui.Worktree
                }
                val workspacePresentation = AgentSessionTreeWorkspaceContributor.presentation(
                    context = AgentSessionTreeWorkspaceIconContext(
                        kind = AgentSessionTreeWorkspaceKind.WORKTREE,
                        role = AgentSessionTreeWorkspaceIconRole.PROJECT_ROW,
                    ),
                    fallbackIcon = fallbackIcon,
                )
                // An unavailable worktree always shows the warning icon instead of the
                // contributor's icon.
                icon = when {
                    !treeNode.isAvailable -> AllIcons.General.Warning
                    else -> workspacePresentation.icon
                }
                val worktreeName = treeNode.worktree.displayName
                // Unavailable worktrees and the MAIN role are grayed; all others use regular text.
                val labelAttributes = if (!treeNode.isAvailable || treeNode.role == SessionTreeProjectRole.MAIN) {
                    SimpleTextAttributes.GRAYED_ATTRIBUTES
                } else {
                    SimpleTextAttributes.REGULAR_ATTRIBUTES
                }
                // A null branch shows the detached label. For example, the branch "main" becomes
                // the fragment " [main]".
                val branch = treeNode.worktree.branch ?: AgentThreadsBundle.message("toolwindow.worktree.detached")
                // Fragments appear in a fixed order: the branch, then the optional role text, then
                // the unavailable label in error attributes. Any of them can later be cut by the
                // width fitting.
                val secondaryFragments = buildList {
                    add(WorkspaceInlineFragment(" [$branch]", SimpleTextAttributes.GRAYED_ATTRIBUTES))
                    projectRoleText(treeNode.role)?.let { roleText ->
                        add(WorkspaceInlineFragment("  $roleText", SimpleTextAttributes.GRAYED_ATTRIBUTES))
                    }
                    if (!treeNode.isAvailable) {
                        add(
                            WorkspaceInlineFragment(
                                text = "  " + AgentThreadsBundle.message("toolwindow.project.unavailable"),
                                attributes = SimpleTextAttributes.ERROR_ATTRIBUTES
                            )
                        )
                    }
                }
                val worktreeRenderState = WorkspaceInlineRenderState(
                    icon = icon,
                    primaryText = worktreeName,
                    speedSearchText = speedSearchText,
                    primaryAttributes = labelAttributes,
                    secondaryFragments = secondaryFragments,
                    paintFocusBorder = paintFocusBorder
                )
                workspaceInlineRenderState = worktreeRenderState
                appendWorkspaceInlineContent(worktreeRenderState, tree.width)
                workspaceInlineLayoutWidth = tree.width
                rowAccessibleName = worktreeName
                val loadingText = AgentThreadsBundle.message("toolwindow.loading").takeIf { treeNode.isLoading }
                // The accessible secondary status is the concatenation of all fragment texts,
                // including the leading spaces, even when the visible text was truncated.
                workspaceAccessibleStatusText(
                    workspaceAccessibleStatusText(
                        workspacePresentation.accessibleLabel,
                        secondaryFragments.joinToString(separator = "") { it.text },
                    ),
                    loadingText,
                )?.let { setAccessibleStatusText(it) }
            }
            is SessionTreeNode.Session -> {
                // These base font metrics size the trailing status chip.
                val baseFontMetrics = getFontMetrics(baseFont)
                // The presentation is built with the current time from nowProvider, so relative
                // labels reflect the moment of rendering.
                val threadRowPresentation = buildThreadTreeThreadRowPresentation(treeNode, nowProvider())
                rowAccessibleName = threadRowPresentation.fullTitle
                val statusKind = threadRowPresentation.statusKind
                // Archived sessions use the shorter overload with a literal true and no cascade
                // depth or automation. Live sessions pass waitingOnPredecessors, cascadeDepth and
                // automation.
                val baseIcon = if (treeNode.session.archived) {
                    threadIconProvider.icon(
                        treeNode.session.id.agentId,
                        treeNode.session.id.launchTargetId,
                        treeNode.session.activity,
                        true,
                    )
                } else {
                    threadIconProvider.icon(
                        treeNode.session.id.agentId,
                        treeNode.session.id.launchTargetId,
                        treeNode.session.activity,
                        threadRowPresentation.waitingOnPredecessors,
                        treeNode.cascadeDepth,
                        treeNode.automation,
                    )
                }
                // The contributor may replace the agent icon. baseIcon is used when it does not,
                // and the metadata icon comes from this same presentation.
                val workspacePresentation = AgentSessionTreeWorkspaceContributor.presentation(
                    context = AgentSessionTreeWorkspaceIconContext(
                        kind = if (treeNode.isWorktree) {
                            AgentSessionTreeWorkspaceKind.WORKTREE
                        } else {
                            AgentSessionTreeWorkspaceKind.PROJECT
                        },
                        role = AgentSessionTreeWorkspaceIconRole.SESSION_ROW,
                    ),
                    fallbackIcon = baseIcon,
                )
                // On a cascade row, the connector is painted together with the leading icon.
                val leadingIcon = workspacePresentation.icon
                // With a connector, the leading icon is wrapped in a SessionCascadeIcon, and
                // cascadeLine is passed as hasNextSibling. Without one, the leading icon is used
                // as is.
                icon = treeNode.cascadeConnector?.let { connector ->
                    SessionCascadeIcon(
                        agentIcon = leadingIcon,
                        connector = connector,
                        hasNextSibling = treeNode.cascadeLine,
                    )
                } ?: leadingIcon
                // Animation runs only for live sessions that are PROCESSING and not waiting on
                // predecessors.
                animatedIcon = !treeNode.session.archived &&
                    !threadRowPresentation.waitingOnPredecessors &&
                    treeNode.session.activity == AgentSessionActivity.PROCESSING
                // Only ACTION_REQUIRED takes the trailing slot. Otherwise a null kind and a null
                // label reach the trailing computation.
                val statusOwnsTrailing = statusKind == ThreadTreeThreadStatusKind.ACTION_REQUIRED
                // If any hover action is shown, the trailing status is not marked as needing
                // attention.
                val hasHoverAction = rowActions?.showPinAction == true ||
                    rowActions?.showDoneAction == true ||
                    rowActions?.showMoreAction == true
                threadTrailingPaint = computeThreadTreeThreadTrailingPaint(
                    tree = tree,
                    actionRightPadding = actionRightPadding,
                    statusKind = statusKind.takeIf { statusOwnsTrailing },
                    statusLabel = threadRowPresentation.statusLabel.takeIf { statusOwnsTrailing },
                    requiresTrailingAttention = !hasHoverAction,
                    fontMetrics = baseFontMetrics
                )
                // For this row the inset becomes the trailing reserve alone, and the inline layout
                // below measures against it. The final inset at the end of the method adds the
                // action width back.
                metaRightPadding = threadTrailingPaint?.reserveWidth ?: 0
                ipad = JBUI.insetsRight(metaRightPadding)

                // Without the chip, all secondary segments are shown in the shared table. With the
                // chip, only NOTICE segments remain and this row gets its own table.
                val inlineRenderState = ThreadInlineRenderState(
                    icon = icon,
                    metadataIcon = workspacePresentation.metadataIcon,
                    title = threadRowPresentation.title,
                    speedSearchText = speedSearchText,
                    metadataSegments = if (statusOwnsTrailing) {
                        // While the action-required chip owns the trailing slot, only notices stay.
                        threadRowPresentation.secondaryMetadataSegments.filter {
                            it.kind == ThreadTreeThreadMetadataKind.NOTICE
                        }
                    } else {
                        threadRowPresentation.secondaryMetadataSegments
                    },
                    sharedMetadataTable = !statusOwnsTrailing,
                    paintFocusBorder = paintFocusBorder,
                )
                threadInlineRenderState = inlineRenderState
                // The width is recorded right after layout, so paintComponent can detect a
                // different paint width.
                appendThreadInlineContent(inlineRenderState, tree.width)
                threadInlineLayoutWidth = tree.width
                // The accessible status combines the workspace label with the presentation's
                // status text. A null result leaves it cleared.
                workspaceAccessibleStatusText(
                    workspacePresentation.accessibleLabel,
                    threadRowPresentation.accessibleStatusText,
                )?.let { setAccessibleStatusText(it) }
            }
            is SessionTreeNode.PendingSession -> {
                // Pending sessions use the READY activity for their fallback icon, because they
                // have no live activity yet.
                val workspacePresentation = AgentSessionTreeWorkspaceContributor.presentation(
                    context = AgentSessionTreeWorkspaceIconContext(
                        kind = if (treeNode.session.isWorktree) {
                            AgentSessionTreeWorkspaceKind.WORKTREE
                        } else {
                            AgentSessionTreeWorkspaceKind.PROJECT
                        },
                        role = AgentSessionTreeWorkspaceIconRole.SESSION_ROW,
                    ),
                    fallbackIcon = threadIconProvider.icon(
                        treeNode.session.id.agentId,
                        treeNode.session.id.launchTargetId,
                        AgentSessionActivity.READY,
                    ),
                )
                icon = workspacePresentation.icon
                // A time is shown only for a positive timestamp while the time setting is on. For
                // example, a null timestamp or 0 gives no time segment.
                val timestampMs = treeNode.session.updatedAtMs?.takeIf { timestampMs ->
                    timestampMs > 0 && service<AgentSettings>().threadTimePresentationEnabled
                }
                val timeLabel = timestampMs?.let { formatRelativeTimeShort(it, nowProvider()) }
                // Pending rows always use the shared table and have at most one TIME segment.
                val pendingRenderState = ThreadInlineRenderState(
                    icon = icon,
                    metadataIcon = workspacePresentation.metadataIcon,
                    title = renderThreadTreeThreadTitle(treeNode.session.title),
                    speedSearchText = speedSearchText,
                    metadataSegments = listOfNotNull(
                        timeLabel?.let {
                            ThreadTreeThreadMetadataSegment(
                                kind = ThreadTreeThreadMetadataKind.TIME,
                                label = it
                            )
                        }
                    ),
                    sharedMetadataTable = true,
                    paintFocusBorder = paintFocusBorder,
                )
                threadInlineRenderState = pendingRenderState
                appendThreadInlineContent(pendingRenderState, tree.width)
                threadInlineLayoutWidth = tree.width
                workspaceAccessibleStatusText(workspacePresentation.accessibleLabel, timeLabel)
                    ?.let { setAccessibleStatusText(it) }
            }
            is SessionTreeNode.SessionFolder -> {
                icon = AllIcons.Nodes.Folder
                val title = treeNode.folder.name
                append(title, SimpleTextAttributes.REGULAR_ATTRIBUTES)
                // The thread count is appended only when it is positive. An empty folder shows
                // just its name.
                val count = treeNode.assignedSessionCount
                if (count > 0) {
                    append(
                        "  " + AgentThreadsBundle.message("toolwindow.session.folder.thread.count", count),
                        SimpleTextAttributes.GRAYED_ATTRIBUTES
                    )
                }
            }
            is SessionTreeNode.SessionGroup -> {
                // Group headers show the chevron and a bold title, with the count appended only
                // when it is positive.
                icon = headerChevron
                append(treeNode.title, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
                if (treeNode.sessionCount > 0) {
                    append(
                        "  " + AgentThreadsBundle.message("toolwindow.session.folder.thread.count", treeNode.sessionCount),
                        SimpleTextAttributes.GRAYED_ATTRIBUTES
                    )
                }
                rowAccessibleName = treeNode.title
            }
            is SessionTreeNode.SubAgent -> {
                // Sub-agent icons follow the activity, with the plugin icon as the fallback
                // supplier.
                icon = threadIconProvider.icon(treeNode.subAgent.activity) { AllIcons.Nodes.Plugin }
                animatedIcon = treeNode.subAgent.activity == AgentSessionActivity.PROCESSING
                // A blank name falls back to the id value.
                append(
                    treeNode.subAgent.name.ifBlank { treeNode.subAgent.id.value },
                    SimpleTextAttributes.GRAY_ATTRIBUTES
                )
                setAccessibleStatusText(AgentThreadsBundle.message(statusMessageKey(treeNode.subAgent.activity)))
            }
            is SessionTreeNode.ProviderWarning -> {
                icon = AllIcons.General.Warning
                // All warning messages are joined on one line with single spaces, in plain font
                // with the gray foreground.
                append(treeNode.messages.joinToString(" "), SimpleTextAttributes(Font.PLAIN, SimpleTextAttributes.GRAY_ATTRIBUTES.fgColor))
            }
            is SessionTreeNode.WorkspaceError -> {
                icon = AllIcons.General.Error
                append(treeNode.message, SimpleTextAttributes.ERROR_ATTRIBUTES)
            }
            is SessionTreeNode.MoreProjects -> {
                icon = null
                // This fragment carries the tag "agent.threads.tree.more.row", the same tag used
                // by MoreSessions rows.
                append(
                    AgentThreadsBundle.message("toolwindow.action.more.count", treeNode.hiddenCount),
                    SimpleTextAttributes.GRAYED_ATTRIBUTES,
                    "agent.threads.tree.more.row",
                )
            }
            is SessionTreeNode.MoreSessions -> {
                icon = null
                // A null hidden count gives the generic "more" label instead of a counted one.
                val label = treeNode.hiddenCount
                    ?.let { AgentThreadsBundle.message("toolwindow.action.more.count", it) }
                    ?: AgentThreadsBundle.message("toolwindow.action.more")
                append(label, SimpleTextAttributes.GRAYED_ATTRIBUTES, "agent.threads.tree.more.row")
            }
            is SessionTreeNode.ChangedFile -> appendChangedFileRow(SessionTreeChangedFileRowPresentation(treeNode))
            is SessionTreeNode.ChangedFilesDirectory -> appendChangedFilesDirectoryRow(
                SessionTreeChangedFilesDirectoryRowPresentation(treeNode)
            )
            is SessionTreeNode.GenerateSummary -> {
                // The hint is appended only while the row is hovered.
                icon = AllIcons.Diff.MagicResolveToolbar
                append(AgentThreadsBundle.message("toolwindow.thread.changes.summary"), SimpleTextAttributes.GRAYED_ATTRIBUTES)
                // The hover check compares against this row, so the hint appears only on the row
                // under the pointer.
                if (tree.threadTreeHoveredRow() == row) {
                    append(
                        "  " + AgentThreadsBundle.message("toolwindow.thread.changes.summary.hint"),
                        SimpleTextAttributes.GRAYED_ATTRIBUTES,
                    )
                }
                // The hint is always the accessible status, whether or not it is visible.
                setAccessibleStatusText(AgentThreadsBundle.message("toolwindow.thread.changes.summary.hint"))
            }
            is SessionTreeNode.OtherChanges -> {
                icon = AllIcons.Vcs.Changelist
                append(AgentThreadsBundle.message("toolwindow.thread.changes.other.group"), SimpleTextAttributes.REGULAR_ATTRIBUTES)
                treeNode.workspaceLabel?.let { label ->
                    append("  $label", SimpleTextAttributes.GRAYED_ATTRIBUTES)
                }
                // The count is the size of the files list, appended after the optional workspace
                // label.
                append(
                    "  " + AgentThreadsBundle.message("toolwindow.thread.changes.files.count", treeNode.files.size),
                    SimpleTextAttributes.GRAYED_ATTRIBUTES
                )
            }
            is SessionTreeNode.NoSessions -> {
                icon = null
                append(AgentThreadsBundle.message("toolwindow.project.empty"), SimpleTextAttributes.GRAYED_ATTRIBUTES)
            }
            is SessionTreeNode.ProjectUnavailable -> {
                icon = null
                val message = AgentThreadsBundle.message("toolwindow.project.unavailable.detail")
                append(message, SimpleTextAttributes.GRAYED_ATTRIBUTES)
                rowAccessibleName = message
            }
        }
        // Highlighting runs only after all fragments exist, because it matches against the text
        // already appended.
        applySpeedSearchHighlighting(tree, speedSearchText, selected)

        // A row counts as animated if its icon animates or its actions show a loading indicator.
        reportAnimatedRow(
            tree = tree,
            row = row,
            animated = animatedIcon || rowActions?.showLoadingAction == true,
        )

        // Reserve room on the right for the row actions and the trailing status.
        val trailingReservePx = actionRightPadding + metaRightPadding
        // The final right inset sums the action and trailing reserves. For example, 40 px of
        // actions plus a 60 px status reserve gives an inset of 100. When the sum is 0, the insets
        // are empty.
        ipad = if (trailingReservePx > 0) JBUI.insetsRight(trailingReservePx) else JBUI.emptyInsets()
    }

    // Created once and then reused. The accessible name reads rowAccessibleName at query time, so
    // it follows the last customized row.
    override fun getAccessibleContext(): AccessibleContext {
        if (accessibleContext == null) {
            accessibleContext = AccessibleColoredTreeCellRendererWithContextMenu(
                object : AccessibleColoredTreeCellRenderer() {
                    override fun getAccessibleName(): String? = rowAccessibleName ?: super.getAccessibleName()
                }
            )
        }
        return accessibleContext
    }

    // Layout is redone first because the real width is only known here. Each ensure call does
    // nothing unless a snapshot of its kind exists and the width changed. customizeCellRenderer
    // stores at most one kind per row.
    override fun paintComponent(g: Graphics) {
        ensureWorkspaceInlineContentFitsRenderer()
        ensureThreadInlineContentFitsRenderer()
        // Without a Graphics2D, only the base paint runs, and the overlays are skipped.
        val g2 = g as? Graphics2D ?: run {
            super.paintComponent(g)
            return
        }
        UISettings.setupAntialiasing(g2)
        val rendererWidth = getWidth()
        val rendererHeight = getHeight()
        // Fill the opaque background before the base paints the text fragments.
        if (isOpaque) {
            g2.color = background
            g2.fillRect(0, 0, rendererWidth, rendererHeight)
        }
        super.paintComponent(g2)
        // Painted over the text: the notice icon, the workspace metadata icon and the status chip.
        paintThreadMetadataNoticeIcon(g2)
        // The workspace icon is drawn only when a worktree cell recorded an X. It is centered
        // vertically in the full renderer height.
        threadInlineRenderState?.metadataIcon?.let { workspaceIcon ->
            workspaceIcon.takeIf { threadMetadataIconX >= 0 }?.paintIcon(
                this,
                g2,
                threadMetadataIconX,
                (rendererHeight - workspaceIcon.iconHeight) / 2
            )
        }
        paintThreadTrailingStatus(g2)
    }

    // The chevron X is reported as the renderer's own x plus the icon offset. renderedRow
    // identifies the row because this method gets no row index.
    override fun paintIcon(g: Graphics, icon: Icon, offset: Int) {
        super.paintIcon(g, icon, offset)
        if (!isIconOnTheRight) return
        // With no tree attached, nothing is reported.
        val iconTree = tree ?: return
        // Report where the header chevron was painted for this row.
        reportThreadTreeHeaderChevron(iconTree, renderedRow, x + offset, icon.iconWidth)
    }

    // Uses the first NOTICE cell. A cell without a notice shows the ERROR icon, centered
    // vertically in the paint area.
    private fun paintThreadMetadataNoticeIcon(g: Graphics2D) {
        val noticeCell = threadMetadataCells.firstOrNull {
            it.column == ThreadTreeThreadMetadataColumn.NOTICE
        } ?: return
        val notice = noticeCell.notice ?: ThreadTreeThreadNotice.ERROR
        val icon = threadTreeThreadNoticeIcon(notice)
        val area = computePaintArea()
        icon.paintIcon(this, g, noticeCell.x, area.y + (area.height - icon.iconHeight) / 2)
    }

    // The status is laid out from the current width and the paddings saved at customize time, so
    // the chip stays right-aligned after a resize.
    private fun paintThreadTrailingStatus(g: Graphics2D) {
        val paint = threadTrailingPaint ?: return
        val area = computePaintArea()
        val baseFont = baseFont
        g.font = baseFont
        val metrics = g.getFontMetrics(baseFont)
        // The chip text uses the same baseline as the row text.
        val baseline = area.y + NodeRenderer.getTextBaseLine(metrics, area.height)
        val layout = computeThreadTreeThreadHorizontalLayout(
            rendererWidth = width,
            actionRightPadding = paint.actionRightPadding,
            selectionRightInset = paint.selectionRightInset,
            statusWidth = paint.statusWidth,
            statusColumnWidth = paint.statusColumnWidth,
            optionalRightGap = paint.statusRightInset
        )
        // Even with a trailing paint present, the chip is drawn only when paintStatus is set.
        if (paint.paintStatus) {
            paintThreadStatus(
                g = g,
                firstLineArea = area,
                baseline = baseline,
                statusX = layout.statusX,
                paint = paint
            )
        }
    }

    // Only ACTION_REQUIRED draws anything. Its chip uses the width from the trailing paint and is
    // centered vertically in the first line.
    private fun paintThreadStatus(
        g: Graphics2D,
        firstLineArea: Rectangle,
        baseline: Int,
        statusX: Int,
        paint: ThreadTreeThreadTrailingPaint
    ) {
        when (paint.statusKind) {
            null, ThreadTreeThreadStatusKind.ACTIVE, ThreadTreeThreadStatusKind.COMPLETED -> {
                // Only the action-required state paints a status chip.
            }
            ThreadTreeThreadStatusKind.ACTION_REQUIRED -> {
                // A chip without a label is not drawn.
                val label = paint.statusLabel ?: return
                val metrics = g.fontMetrics
                val chipHeight = threadTreeThreadStatusChipHeight(metrics)
                // For example, an area at y 2 with height 24 and a chip height of 18 gives chipY =
                // 2 + 3 = 5.
                val chipY = firstLineArea.y + (firstLineArea.height - chipHeight) / 2
                val arc = threadTreeThreadStatusChipArc()
                g.color = JBUI.CurrentTheme.Banner.INFO_BACKGROUND
                g.fillRoundRect(statusX, chipY, paint.statusWidth, chipHeight, arc, arc)
                g.color = JBUI.CurrentTheme.Link.Foreground.ENABLED
                // The label starts at the chip's horizontal padding inside statusX.
                g.drawString(
                    label,
                    statusX + threadTreeThreadStatusChipHorizontalPadding(),
                    baseline
                )
            }
        }
    }

    // Two checks run in order. First, the provider's search text must match at all, otherwise
    // nothing is highlighted even if the visible text would match. Then the fragments are matched
    // against the visible text, which may be truncated. The method returns early when the tree has
    // no speed search.
    private fun applySpeedSearchHighlighting(
        tree: JTree,
        speedSearchText: String,
        selected: Boolean
    ) {
        val speedSearch = SpeedSearchSupply.getSupply(tree) ?: return
        speedSearch.matchingFragments(speedSearchText) ?: return
        val currentText = getCharSequence(false).toString()
        val visibleFragments = speedSearch.matchingFragments(currentText) ?: return
        SpeedSearchUtil.applySpeedSearchHighlighting(this, visibleFragments, selected)
    }

    /**
     * X where the row text starts, after the insets, the padding and the leading icon with its gap.
     */
    internal fun threadTextStartXForTest(): Int = textStartX()

    /**
     * Content-relative X of the leading icon's left edge.
     */
    internal fun leadingIconX(): Int = ipad.left

    // The room left for text after the icon with its gap, the padding, the border and the insets,
    // never below 0. For example, width 300, a 16 px icon with a 6 px gap and a right inset of 40
    // give 300 - 22 - 40 = 238.
    private fun textAvailableWidth(rendererWidth: Int): Int {
        val borderInsets = myBorder?.getBorderInsets(this) ?: JBUI.emptyInsets()
        val leadingIconWidth = icon?.let { it.iconWidth + iconTextGap } ?: 0
        return (rendererWidth - leadingIconWidth - ipad.left - ipad.right - borderInsets.left - borderInsets.right - insets.left - insets.right)
            .coerceAtLeast(0)
    }

    // Mirrors the left-side terms of textAvailableWidth. Adding the available width to this start
    // gives the right edge of the metadata.
    private fun textStartX(): Int {
        val borderInsets = myBorder?.getBorderInsets(this) ?: JBUI.emptyInsets()
        val iconWidth = icon?.let { it.iconWidth + iconTextGap } ?: 0
        return ipad.left + iconWidth + borderInsets.left + insets.left
    }

    // Rebuilds the workspace text for the current width. The snapshot's focus-border flag and icon
    // are set again before appending, and selection comes from mySelected as stored by the base
    // renderer.
    private fun ensureWorkspaceInlineContentFitsRenderer() {
        val state = workspaceInlineRenderState ?: return
        if (workspaceInlineLayoutWidth == getWidth()) return
        clear()
        setPaintFocusBorder(state.paintFocusBorder)
        icon = state.icon
        appendWorkspaceInlineContent(state, rendererWidth = getWidth())
        val iconTree = tree
        applySpeedSearchHighlighting(iconTree, state.speedSearchText, selected = mySelected)
        workspaceInlineLayoutWidth = getWidth()
    }

    // The file name is the part after the last '/'. For example, "src/a/B.kt" shows "B.kt".
    private fun appendChangedFileRow(row: SessionTreeChangedFileRowPresentation) {
        val filePath = row.filePath.toLegacyBackendPathString()
        val fileName = filePath.substringAfterLast('/')
        val typeIcon = changedFileTypeIcon(fileName)
        val alsoTouched = row.alsoTouchedBySessionTitles
        // Files also touched by other sessions get the shared-edits badge on their type icon.
        // Without a type icon, the icon is null.
        icon = when {
            alsoTouched.isEmpty() -> typeIcon
            // Overlay the shared-edits badge only when there is a file type icon.
            typeIcon != null -> typeIcon.withSharedEditsBadge()
            else -> null
        }

        append(fileName, changedFileNameAttributes(row.kind))
        val relativePath = row.relativePath
        // For example, "src/a/B.kt" gives "src/a". "B.kt" gives null because there is no '/', and
        // "/B.kt" gives null because the parent is empty.
        val parentPath = relativePath.substringBeforeLast('/').takeIf { it != relativePath && it.isNotEmpty() }
        if (showChangedFilePath() && parentPath != null) {
            append("  $parentPath", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
        // The parent path (only when paths are shown), the change kind and the list of other
        // sessions are joined with ", " in that order.
        setAccessibleStatusText(
            listOfNotNull(
                parentPath?.takeIf { showChangedFilePath() },
                AgentThreadsBundle.message(statusMessageKey(row.kind)),
                alsoTouched
                    .takeIf { it.isNotEmpty() }
                    ?.let { AgentThreadsBundle.message("toolwindow.thread.changes.shared.tooltip", it.joinToString(", ")) }
            ).joinToString(", ")
        )
    }

    // A directory's relative path is announced only when it differs from its name.
    private fun appendChangedFilesDirectoryRow(row: SessionTreeChangedFilesDirectoryRowPresentation) {
        val icon = AllIcons.Nodes.Folder
        this.icon = icon
        append(row.name, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        if (row.relativePath != row.name) {
            setAccessibleStatusText(row.relativePath)
        }
    }

    // Primary and secondary text are fitted together into the available width. The secondary
    // metrics use the first fragment's font style, or plain when there are none.
    private fun appendWorkspaceInlineContent(state: WorkspaceInlineRenderState, rendererWidth: Int) {
        val primaryMetrics = getFontMetrics(baseFont.deriveFont(state.primaryAttributes.fontStyle))
        val secondaryMetrics = getFontMetrics(
            baseFont.deriveFont(state.secondaryFragments.firstOrNull()?.attributes?.fontStyle ?: Font.PLAIN)
        )
        val secondaryText = state.secondaryFragments.joinToString(separator = "") { it.text }
        val visibleWorkspaceText = layoutThreadTreeWorkspaceText(
            primaryText = state.primaryText,
            secondaryText = secondaryText,
            primaryFontMetrics = primaryMetrics,
            secondaryFontMetrics = secondaryMetrics,
            availableWidth = textAvailableWidth(rendererWidth)
        )

        append(visibleWorkspaceText.primaryText, state.primaryAttributes)
        appendWorkspaceSecondaryFragments(state.secondaryFragments, visibleWorkspaceText.secondaryText)
    }

    // Re-splits the fitted secondary text across the original fragments so each keeps its
    // attributes. Only the length of visibleText is used, not its characters. For example,
    // fragments " [main]" and "  abc" with visible text " [main]  a…" give 10 characters. "
    // [main]" uses 7 of them, "  a" uses the remaining 3, and the ellipsis follows in the second
    // fragment's attributes.
    private fun appendWorkspaceSecondaryFragments(
        fragments: List<WorkspaceInlineFragment>,
        visibleText: String
    ) {
        // An empty fit appends nothing, not even an ellipsis.
        if (visibleText.isEmpty()) return
        val fullText = fragments.joinToString(separator = "") { it.text }
        if (visibleText == fullText) {
            fragments.forEach { fragment ->
                append(fragment.text, fragment.attributes)
            }
            return
        }

        val ellipsis = "\u2026"
        var remainingCharacters = visibleText.removeSuffix(ellipsis).length
        // The ellipsis takes the attributes of the last fragment that contributed text. If none
        // did, it uses the first fragment's attributes, or grayed for an empty list.
        var visibleAttributes = fragments.firstOrNull()?.attributes ?: SimpleTextAttributes.GRAYED_ATTRIBUTES
        fragments.forEach { fragment ->
            if (remainingCharacters <= 0) return@forEach
            val visibleFragmentText = fragment.text.take(remainingCharacters)
            if (visibleFragmentText.isNotEmpty()) {
                append(visibleFragmentText, fragment.attributes)
                visibleAttributes = fragment.attributes
                remainingCharacters -= visibleFragmentText.length
            }
        }
        append(ellipsis, visibleAttributes)
    }

    /**
     * Lays the row out again when the renderer is painted at a width other than the one it was laid out for.
     */
    private fun ensureThreadInlineContentFitsRenderer() {
        val state = threadInlineRenderState ?: return
        if (threadInlineLayoutWidth == getWidth()) return

        clear()
        setPaintFocusBorder(state.paintFocusBorder)
        icon = state.icon
        appendThreadInlineContent(state, rendererWidth = getWidth())
        val iconTree = tree
        applySpeedSearchHighlighting(iconTree, state.speedSearchText, selected = mySelected)
        threadInlineLayoutWidth = getWidth()
    }

    // Chooses the table layout: the shared one from metadataLayoutProvider when the row allows it
    // and a provider exists, otherwise a table built from this row's segments. It then fits the
    // title and metadata into the available width and appends the title. Next it appends the cells
    // at absolute X positions and records where the worktree icon goes.
    private fun appendThreadInlineContent(state: ThreadInlineRenderState, rendererWidth: Int) {
        val titleMetrics = getFontMetrics(baseFont)
        val metadataMetrics = getFontMetrics(threadTreeThreadMetadataFont(baseFont))
        val availableTextWidth = textAvailableWidth(rendererWidth)
        val tableLayout = (metadataLayoutProvider?.takeIf { state.sharedMetadataTable }
            ?.layout(metadataMetrics)
            ?: buildThreadTreeThreadMetadataTableLayout(
                listOf(state.metadataSegments),
                metadataMetrics,
                state.metadataIcon?.iconWidth ?: 0))
        val content = layoutThreadTreeThreadTabularContent(
            title = state.title,
            metadataSegments = state.metadataSegments,
            layout = tableLayout,
            titleFontMetrics = titleMetrics,
            metadataFontMetrics = metadataMetrics,
            availableWidth = availableTextWidth,
            allowWorktreeColumn = true,
            metadataIconWidth = state.metadataIcon?.iconWidth ?: 0
        )
        append(content.title, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        appendThreadTabularMetadata(
            tabularContent = content,
            metadataRightBoundary = textStartX() + availableTextWidth
        )
        // -1 when there is no worktree cell, which suppresses the icon paint.
        threadMetadataIconX = threadMetadataCells
            .firstOrNull { it.column == ThreadTreeThreadMetadataColumn.WORKTREE }
            ?.x
            ?: -1
    }

    // When both labels are present, additions use the added-file color, or gray if that color is
    // null, and deletions use their own color. Otherwise the single label is shown in gray.
    private fun appendThreadDiffCell(
        cell: ThreadTreeThreadMetadataCell
    ) {
        val additions = cell.additionsLabel
        val deletions = cell.deletionsLabel
        if (additions != null && deletions != null) {
            val additionsColor = FileStatus.ADDED.color
            val additionsAttributes = if (additionsColor != null) {
                SimpleTextAttributes(Font.PLAIN, additionsColor)
            } else {
                SimpleTextAttributes.GRAYED_ATTRIBUTES
            }
            // Additions and deletions are appended separately so each keeps its own color.
            append(additions, additionsAttributes)
            append(" ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            append(deletions, SimpleTextAttributes(Font.PLAIN, threadTreeThreadDeletionColor()))
        } else {
            append(cell.label, SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
    }

    // Cell X values are relative to the metadata block, and the block ends at the right boundary.
    // For example, a boundary of 280 and a metadata width of 90 put the block at 190, so a cell at
    // 30 lands at 220. Each cell gets an empty fragment and a text padding to its X before its
    // label.
    private fun appendThreadTabularMetadata(
        tabularContent: ThreadTreeThreadTabularContent,
        metadataRightBoundary: Int
    ) {
        val metadataStartX = metadataRightBoundary - tabularContent.metadataWidth
        threadMetadataCells = tabularContent.cells.map { cell ->
            cell.copy(x = metadataStartX + cell.x)
        }
        threadMetadataCells.forEach { cell ->
            append("", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            appendTextPadding(cell.x)
            when (cell.column) {
                ThreadTreeThreadMetadataColumn.DIFF -> appendThreadDiffCell(cell)
                ThreadTreeThreadMetadataColumn.TIME,
                ThreadTreeThreadMetadataColumn.COST,
                -> {
                    append(cell.label, SimpleTextAttributes.GRAYED_ATTRIBUTES)
                }
                // NOTICE and WORKTREE cells add no text; paintComponent draws their icons at the
                // recorded X.
                ThreadTreeThreadMetadataColumn.NOTICE,
                ThreadTreeThreadMetadataColumn.WORKTREE,
                -> Unit
            }
        }
    }

}
