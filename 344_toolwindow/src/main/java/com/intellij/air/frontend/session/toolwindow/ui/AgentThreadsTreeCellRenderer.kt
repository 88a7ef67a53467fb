/*
 * Installs the cell renderer for the agent sessions tree and supplies the helpers it uses to build
 * row text, fit it to a width, and pick tooltips, colours and workspace icons.
 * installThreadTreeCellRenderer gives ThreadTreeCellRenderer lambdas that query the model,
 * settings and overlay at render time, so each paint sees current data. The width helpers take
 * FontMetrics and a pixel width and return a ThreadTreeWorkspaceTextLayout of primary and
 * secondary text. The title is favoured, and secondary text is dropped when not even an ellipsis
 * of it fits. Tooltip helpers return HTML bodies built with HtmlBuilder, or null when a node has
 * nothing to add.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.AirSessionsSettings
import com.intellij.air.frontend.session.catalog.ProjectWorkspace
import com.intellij.air.frontend.session.catalog.SessionId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeProjectRole
import com.intellij.air.frontend.session.toolwindow.tree.threadTreeNodeSearchText
import com.intellij.air.frontend.session.toolwindow.tree.visibleProjectBranch
import com.intellij.air.frontend.session.ui.AgentSessionTreeRowPresentation
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconContext
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconRole
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceKind
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspacePresentation
import com.intellij.air.frontend.session.ui.fileStatusForChangedFileKind
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.ui.clipTextAtEnd
import com.intellij.air.ui.clipTextInMiddle
import com.intellij.openapi.components.service
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.GroupHeaderSeparator
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.VisibleForTesting

/** Creates and installs the primary renderer used by the agent sessions tree. */
@ApiStatus.Internal
fun installThreadTreeCellRenderer(
  tree: Tree,
  modelProvider: () -> SessionTreeModel,
  rowActionsOverlay: AgentThreadsTreeRowActionsOverlay?,
  metadataLayoutProvider: ThreadTreeThreadMetadataLayoutProvider,
  nowProvider: () -> Long = System::currentTimeMillis,
  presentation: () -> SessionTreePresentation = { SessionTreePresentation.SECTIONS },
  multilineSessionRenderer: () -> Boolean = { false },
): ThreadTreeCellRenderer {
  // Looks the id up in the model returned by modelProvider on every call, so an id absent from the
  // current model resolves to null. The same lambda goes to both the renderer and its wrapper, so
  // the two always resolve a node the same way.
  val nodeResolver: (SessionTreeId) -> SessionTreeNode? = { id ->
    modelProvider().entriesById[id]?.node
  }
  // Each provider is evaluated when a row is rendered, not captured once. The changedFilesShowPath
  // setting is re-read from the application service on each call. With a null rowActionsOverlay
  // every row-action presentation is null.
  val renderer =
    ThreadTreeCellRenderer(
      nowProvider = nowProvider,
      rowActionPresentationProvider = { row, node, selected ->
        rowActionsOverlay?.rowActionPresentation(row, node, selected)
      },
      nodeResolver = nodeResolver,
      changedFilesShowPathProvider = { service<AirSessionsSettings>().changedFilesShowPath },
      metadataLayoutProvider = metadataLayoutProvider,
      searchTextProvider = { id -> threadTreeNodeSearchText(modelProvider(), id) },
      presentationProvider = presentation,
      showTopLevelChevronOnHover = { showsTopLevelChevronOnHover(modelProvider(), presentation()) },
      topInsetProvider = tree::sessionTreeRowTopInset,
      multilineSessionsProvider = multilineSessionRenderer,
    )

  // The tree receives the wrapper, but the inner renderer is returned, so callers keep direct
  // access to it.
  tree.cellRenderer = ThreadTreeCellRendererWithSeparators(renderer, nodeResolver)
  configureThreadTreeRenderingProperties(tree)
  return renderer
}

/**
 * Estimates a row height from the node kind alone. Session rows depend on both presentation and
 * the multiline flag. Other rows depend only on presentation.
 */
internal fun threadTreeRowHeightEstimate(
  node: SessionTreeNode,
  presentation: SessionTreePresentation = SessionTreePresentation.SECTIONS,
  multilineSessionRenderer: Boolean = false,
): Int =
  when (node) {
    // Builds a new separator component just to read its preferred height, so the estimate matches
    // what createSectionSeparator actually draws.
    SessionTreeNode.SectionSeparator -> createSectionSeparator().preferredSize.height
    is SessionTreeNode.Session -> threadTreeSessionRowHeight(presentation, multilineSessionRenderer)
    else -> threadTreeRowHeight(presentation)
  }

/**
 * JBUI.insets(4) applies a scaled inset of 4 on every side.
 */
internal fun createSectionSeparator(): GroupHeaderSeparator =
  GroupHeaderSeparator(
    JBUI.insets(4),
  )

@VisibleForTesting
internal fun sessionWorkspaceText(node: SessionTreeNode.Session): String {
  // A blank branch is omitted rather than shown as "[]". For example, project "app" with branch
  // "main" gives "app [main]", and both blank gives "".
  val branch = node.workspaceBranch?.takeIf { it.isNotBlank() }?.let { "[$it]" }
  return listOfNotNull(node.sourceProjectName?.takeIf { it.isNotBlank() }, branch).joinToString(" ")
}

@VisibleForTesting
internal fun layoutThreadTreeSessionText(
  title: String,
  description: String?,
  metrics: FontMetrics,
  availableWidth: Int,
): ThreadTreeWorkspaceTextLayout {
  // A negative width is treated as zero.
  val rowWidth = availableWidth.coerceAtLeast(0)
  // When even a single ellipsis does not fit, both parts come back empty instead of showing a
  // partial glyph.
  if (rowWidth < metrics.stringWidth("\u2026")) return ThreadTreeWorkspaceTextLayout("", "")
  if (description.isNullOrBlank()) return ThreadTreeWorkspaceTextLayout(clipTextAtEnd(title, metrics, rowWidth, 0), "")
  // The two spaces on each side of the middle dot are leading whitespace that
  // layoutThreadTreeWorkspaceText keeps intact when it clips the description.
  val metadata = "  \u00b7  $description"
  // The title always gets at least half the row. For a 200 px row, metadata 150 px wide leaves the
  // title max(100, 50) = 100 px, while metadata 40 px wide leaves it 160 px. The metadata is then
  // clipped to whatever the clipped title leaves over.
  val fittableTitleWidth = maxOf(rowWidth / 2, rowWidth - metrics.stringWidth(metadata))
  return layoutThreadTreeWorkspaceText(
    primaryText = clipTextAtEnd(title, metrics, fittableTitleWidth, 0),
    secondaryText = metadata,
    primaryFontMetrics = metrics,
    secondaryFontMetrics = metrics,
    availableWidth = rowWidth,
  )
}

internal fun layoutThreadTreeWorkspaceText(
  primaryText: String,
  secondaryText: String,
  primaryFontMetrics: FontMetrics,
  secondaryFontMetrics: FontMetrics,
  availableWidth: Int,
): ThreadTreeWorkspaceTextLayout {
  val contentWidth = availableWidth.coerceAtLeast(0)
  val primaryWidth = primaryFontMetrics.stringWidth(primaryText)
  // A primary text too wide for the row is clipped in the middle, and the secondary text is
  // dropped entirely.
  if (primaryWidth > contentWidth) {
    return ThreadTreeWorkspaceTextLayout(clipTextInMiddle(primaryText, primaryFontMetrics, contentWidth, 0), "")
  }
  if (secondaryText.isEmpty()) return ThreadTreeWorkspaceTextLayout(primaryText, "")
  // The secondary text may use only the width left after the unclipped primary text.
  val secondaryAvailableWidth = contentWidth - primaryWidth
  if (secondaryFontMetrics.stringWidth(secondaryText) <= secondaryAvailableWidth) {
    return ThreadTreeWorkspaceTextLayout(primaryText, secondaryText)
  }
  // Keep the leading whitespace of the secondary text intact and clip only what follows it.
  val separator = secondaryText.takeWhile { it.isWhitespace() }
  val secondaryContent = secondaryText.drop(separator.length)
  // This can go negative when the separator alone does not fit. In that case the ellipsis test
  // below fails and the secondary text is dropped.
  val secondaryContentAvailableWidth = secondaryAvailableWidth - secondaryFontMetrics.stringWidth(separator)
  // The content is clipped only if at least an ellipsis fits after the separator. For example, 30
  // px remaining with a 10 px separator leaves 20 px, which is enough when the ellipsis is 8 px
  // wide.
  if (secondaryContent.isNotEmpty() && secondaryContentAvailableWidth >= secondaryFontMetrics.stringWidth("\u2026")) {
    return ThreadTreeWorkspaceTextLayout(
      primaryText,
      separator + clipTextAtEnd(secondaryContent, secondaryFontMetrics, secondaryContentAvailableWidth, 0),
    )
  }
  return ThreadTreeWorkspaceTextLayout(primaryText, "")
}

/**
 * Joins the trimmed secondary text and the non-blank loading text with ", ". It yields null when
 * neither has content, so no empty accessible status is announced.
 */
internal fun workspaceAccessibleStatusText(secondaryText: String?, loadingText: String?): String? =
  listOfNotNull(
    secondaryText?.trim()?.takeIf { it.isNotEmpty() },
    loadingText?.takeIf { it.isNotBlank() },
  )
    .joinToString(", ")
    .takeIf { it.isNotEmpty() }

/**
 * Returns the base font unchanged, so metadata uses the same font as the row.
 */
internal fun threadTreeThreadMetadataFont(baseFont: Font): Font = baseFont

/**
 * The leading space lets the result be appended directly after the project name. It is null when
 * visibleProjectBranch gives no branch.
 */
internal fun projectBranchText(project: ProjectWorkspace): String? =
  visibleProjectBranch(project)?.let { " [$it]" }

/**
 * Combines branch and path qualifier with two spaces between them. For example, branch "dev" and
 * qualifier "x" give " [dev]  x", and a qualifier alone gives "  x".
 */
internal fun projectInlineMetadataText(node: SessionTreeNode.Project): String? {
  val branch = projectBranchText(node.project)
  return when {
    branch != null && node.pathQualifier != null -> "$branch  ${node.pathQualifier}"
    branch != null -> branch
    node.pathQualifier != null -> "  ${node.pathQualifier}"
    else -> null
  }
}

/**
 * Global projects get no role label; the other two roles get a localized label.
 */
internal fun projectRoleText(role: SessionTreeProjectRole): String? =
  when (role) {
    SessionTreeProjectRole.GLOBAL -> null
    SessionTreeProjectRole.ATTACHED -> AgentThreadsBundle.message("toolwindow.project.attached")
    SessionTreeProjectRole.SCRATCH -> AgentThreadsBundle.message("toolwindow.project.scratch")
  }

internal fun threadTreeThreadDeletionColor(): Color = JBUI.CurrentTheme.Label.errorForeground()

@ApiStatus.Internal
fun changedFileNameAttributes(kind: AgentSessionFileChangeKind): SimpleTextAttributes {
  // Kinds without a file status render grayed. A status without a colour renders with regular
  // attributes.
  val status = fileStatusForChangedFileKind(kind) ?: return SimpleTextAttributes.GRAYED_ATTRIBUTES
  return status.color?.let { color -> SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, color) }
    ?: SimpleTextAttributes.REGULAR_ATTRIBUTES
}

internal fun threadTreeSessionRowWorkspacePresentation(
  sessionId: SessionId,
  isWorktree: Boolean,
  baseIcon: Icon,
): AgentSessionTreeWorkspacePresentation {
  // Cloud sessions bypass the workspace contributor whatever isWorktree says. They keep the base
  // icon and add a cloud trailing icon tinted with the context-help foreground.
  if (isCloudLaunchTarget(sessionId.launchTargetId)) {
    return AgentSessionTreeWorkspacePresentation(
      baseIcon = baseIcon,
      accessibleLabel = AgentThreadsBundle.message("toolwindow.session.cloud.accessible.label"),
      trailingIcon = IconUtil.colorize(AirSharedCoreIcons.Cloud, UIUtil.getContextHelpForeground(), false, false),
    )
  }
  return AgentSessionTreeWorkspaceContributor.presentation(
    AgentSessionTreeWorkspaceIconContext(
      workspaceKind = if (isWorktree) AgentSessionTreeWorkspaceKind.WORKTREE else AgentSessionTreeWorkspaceKind.PROJECT,
      role = AgentSessionTreeWorkspaceIconRole.SESSION_ROW,
    ),
    baseIcon,
  )
}

/**
 * Picks tooltip text by node type, and returns null for a null receiver or any unlisted type.
 * Notes get a tooltip only when their text spans several lines. Other-changes rows show their
 * directory only when a workspace label is set.
 */
internal fun SessionTreeNode?.threadTreeNodeTooltipText(): String? =
  when (this) {
    is SessionTreeNode.Session ->
      chainedSessionDependencyExplanation(session.waitingChainedSessionPredecessors)
    is SessionTreeNode.ProviderWarning -> providerWarningTooltipText()
    is SessionTreeNode.SessionGroup -> customPresentation?.tooltip
    is SessionTreeNode.GenerateSummary -> AgentThreadsBundle.message("toolwindow.thread.changes.summary.hint")
    is SessionTreeNode.ChangedFile -> changedFileTooltipText(this)
    is SessionTreeNode.ChangedFileHunk -> hunk.presentation.tooltip?.let { tooltip ->
      HtmlBuilder().append(tooltip).wrapWithHtmlBody().toString()
    }
    is SessionTreeNode.ChangedFileNote -> note.text.takeIf { it.contains('\n') }
    is SessionTreeNode.OtherChanges ->
      projectDirectory?.displayText
        ?.takeIf { workspaceLabel != null }
    is SessionTreeNode.ContributedList -> list.header.stringTooltip()
    is SessionTreeNode.ContributedListGroup -> group.presentation.stringTooltip()
    is SessionTreeNode.ContributedListItem -> item.presentation.stringTooltip()
    else -> null
  }

/**
 * A row that has a hover card shows no plain tooltip, so the two never appear together.
 */
private fun AgentSessionTreeRowPresentation.stringTooltip(): String? =
  tooltip.takeIf { hoverCard == null }

private fun SessionTreeNode.ProviderWarning.providerWarningTooltipText(): String? {
  // Splits every detail into lines, trims them, and removes empty and repeated lines.
  val detailLines = details
    .asSequence()
    .flatMap { it.lines().asSequence() }
    .map { it.trim() }
    .filter { it.isNotEmpty() }
    .distinct()
    .toList()
  // Without any detail line there is no tooltip, even when messages exist.
  if (detailLines.isEmpty()) return null
  // All messages become a single leading line. The second distinct() keeps a detail line equal to
  // that line from showing twice.
  return (listOfNotNull(messages.joinToString(" ").trim().takeIf { it.isNotEmpty() }) + detailLines)
    .distinct()
    .let { tooltipLines ->
      HtmlBuilder()
        .apply {
          tooltipLines.forEachIndexed { index, line ->
            if (index > 0) br()
            // HtmlChunk.text escapes the line, so markup in warning text is shown literally.
            append(HtmlChunk.text(line))
          }
        }
        .wrapWithHtmlBody()
        .toString()
    }
}

@VisibleForTesting
internal fun changedFileTooltipText(node: SessionTreeNode.ChangedFile): String {
  // The relative path is always the first line. Titles of other sessions touching the same file
  // are added on a second line, joined with ", ".
  val base = HtmlChunk.text(node.relativePath)
  val shared = node.file.alsoTouchedBySessionTitles
  return if (shared.isEmpty()) {
    HtmlBuilder().append(base).wrapWithHtmlBody().toString()
  } else {
    val sharedLine = HtmlChunk.text(
      AgentThreadsBundle.message(
        "toolwindow.thread.changes.shared.tooltip",
        shared.joinToString(", "),
      )
    )
    HtmlBuilder().append(base).br().append(sharedLine).wrapWithHtmlBody().toString()
  }
}

/**
 * Maps each change kind to its bundle key. Because the when covers the enum exhaustively, adding a
 * new kind fails to compile until a key is given here.
 */
internal fun AgentSessionFileChangeKind.statusMessageKey(): String {
  return when (this) {
    AgentSessionFileChangeKind.ADDED -> "toolwindow.thread.changes.kind.added"
    AgentSessionFileChangeKind.MODIFIED -> "toolwindow.thread.changes.kind.modified"
    AgentSessionFileChangeKind.DELETED -> "toolwindow.thread.changes.kind.deleted"
    AgentSessionFileChangeKind.RENAMED -> "toolwindow.thread.changes.kind.renamed"
    AgentSessionFileChangeKind.UNTRACKED -> "toolwindow.thread.changes.kind.untracked"
    AgentSessionFileChangeKind.UNKNOWN -> "toolwindow.thread.changes.kind.unknown"
  }
}

/**
 * A null tone, or a tone whose foreground is null, falls back to grayed attributes.
 */
internal fun threadTreeIssueAttributes(tone: ThreadTreeIssueTone?): SimpleTextAttributes {
  val color = tone?.foreground()
  return when {
    color != null -> SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, color)
    else -> SimpleTextAttributes.GRAYED_ATTRIBUTES
  }
}

/**
 * The message is formatted for every count, but it is returned only for counts above zero; zero or
 * negative gives null.
 */
@VisibleForTesting
internal fun changedFileNotesText(noteCount: Int): String? =
  AgentThreadsBundle.message("toolwindow.thread.changes.notes.count", noteCount)
    .takeIf { noteCount > 0 }

private const val UNREAD_DOT_RESERVE: Int = 18
private const val UNREAD_DOT_FADE: Int = 12

private const val NOTE_COUNT_GAP = 6
private const val TREE_ICON_TEXT_GAP = 6

/**
 * Tag that marks the text fragment drawn as a contributed-row badge.
 */
internal const val CONTRIBUTED_ROW_BADGE_FRAGMENT_TAG: String = "agent.threads.tree.contributed.badge"
private const val CONTRIBUTED_ROW_BADGE_HEIGHT = 16

/**
 * Badge attributes take theme-named background and foreground colours, with separate light and
 * dark fallbacks from JBColor. The smaller, opaque style draws the text over its own background.
 */
internal val CONTRIBUTED_ROW_BADGE_ATTRIBUTES: SimpleTextAttributes =
  SimpleTextAttributes(
    JBColor.namedColor("Badge.blueSecondaryBackground", JBColor(Color(0x3871E129, true), Color(0x2E4D89CC, true))),
    JBColor.namedColor("Badge.blueSecondaryForeground", JBColor(0x2F5EB9, 0xD0DFFE)),
    null,
    SimpleTextAttributes.STYLE_SMALLER or SimpleTextAttributes.STYLE_OPAQUE,
  )
