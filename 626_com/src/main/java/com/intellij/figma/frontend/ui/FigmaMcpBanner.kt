package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.icons.FigmaCoreIcons
import com.intellij.figma.shared.FigmaBundle
import com.intellij.figma.shared.icons.FigmaSharedIcons
import com.intellij.icons.AllIcons
import com.intellij.ide.plugins.newui.EmptyCaret
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import com.intellij.ui.components.labels.LinkLabel
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.initOnShow
import javax.swing.Icon
import javax.swing.JEditorPane
import javax.swing.SwingConstants
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * Project configuration is offered before global configuration, followed by the skip action.
 */
internal fun createConfigureMcpBanner(
  onConfigureProject: () -> Unit,
  onConfigureGlobal: () -> Unit,
  onSkip: () -> Unit,
  onClose: () -> Unit,
): InlineBanner =
  createPromptBanner(
    icon = FigmaCoreIcons.Mcp,
    message = FigmaBundle.message("figma.mcp.banner.configure.message"),
    status = EditorNotificationPanel.Status.Info,
    onClose = onClose,
    actions = listOf(
      FigmaBundle.message("figma.mcp.banner.configure.project.action") to onConfigureProject,
      FigmaBundle.message("figma.mcp.banner.configure.global.action") to onConfigureGlobal,
    ),
    skipLabel = FigmaBundle.message("figma.mcp.banner.skip.action"),
    onSkip = onSkip,
  )

internal fun createInstallFigmaDesktopBanner(
  onDownload: () -> Unit,
  onSkip: () -> Unit,
  onClose: () -> Unit,
): InlineBanner =
  createPromptBanner(
    icon = FigmaSharedIcons.Figma,
    message = FigmaBundle.message("figma.desktop.banner.install.message"),
    status = EditorNotificationPanel.Status.Info,
    onClose = onClose,
    actions = listOf(
      FigmaBundle.message("figma.desktop.banner.install.action") to onDownload,
    ),
    skipLabel = FigmaBundle.message("figma.desktop.banner.skip.action"),
    onSkip = onSkip,
  )

/**
 * Uses Warning status and has no skip action; the user can only enable or close.
 */
internal fun createEnableMcpBanner(
  onEnable: () -> Unit,
  onClose: () -> Unit,
): InlineBanner =
  createPromptBanner(
    icon = FigmaCoreIcons.Mcp,
    message = FigmaBundle.message("figma.mcp.banner.enable.message"),
    status = EditorNotificationPanel.Status.Warning,
    onClose = onClose,
    actions = listOf(
      FigmaBundle.message("figma.mcp.banner.enable.action") to onEnable,
    ),
    skipLabel = FigmaBundle.message("figma.mcp.banner.skip.action"),
    onSkip = null,
  )

internal fun createMcpFailureBanner(
  onReconnect: () -> Unit,
  onLearnMore: () -> Unit,
  onClose: () -> Unit,
): InlineBanner =
  createWarningBanner(
    message = FigmaBundle.message("figma.mcp.banner.failure.message"),
    onClose = onClose,
    addActions = { banner ->
      banner.addAction(FigmaBundle.message("figma.mcp.banner.retry.action")) { onReconnect() }
      // The listener reads the link after `addAction` has returned and assigned it.
      var howToEnableLink: LinkLabel<*>? = null
      howToEnableLink = banner.addAction(
        FigmaBundle.message("figma.mcp.banner.how.to.enable.action"),
        null,
      ) { howToEnableLink?.showFigmaEnableMcpInstructionsPopup() }
      val learnMoreLink = banner.addAction(
        FigmaBundle.message("figma.mcp.banner.learn.more.action"),
        AllIcons.Ide.External_link_arrow,
      ) { onLearnMore() }
      learnMoreLink.setHorizontalTextPosition(SwingConstants.LEADING)
    },
  )

internal fun createNoActiveDesignFileBanner(
  onRetry: () -> Unit,
  onClose: () -> Unit,
): InlineBanner =
  createWarningBanner(
    message = FigmaBundle.message("figma.mcp.banner.no.active.design.file.message"),
    onClose = onClose,
    addActions = { banner ->
      banner.addAction(FigmaBundle.message("figma.mcp.banner.retry.action")) { onRetry() }
    },
  )

/**
 * The animated icon replaces the status icon to show that work is in progress.
 */
internal fun createConnectingMcpBanner(): InlineBanner =
  createInfoBanner(
    message = FigmaBundle.message("figma.mcp.banner.connecting.message"),
    configure = {
      setIcon(AnimatedIcon.Default.INSTANCE)
      // No close button: this banner only reports progress.
      showCloseButton(false)
    },
  )

internal fun createMcpSuccessBanner(
  onClose: () -> Unit,
): InlineBanner {
  // With no actions and a null onSkip, this banner shows only the icon, message and close button;
  // skipLabel is never added.
  val banner = createPromptBanner(
    icon = FigmaCoreIcons.Mcp,
    message = FigmaBundle.message("figma.mcp.banner.success.message"),
    status = EditorNotificationPanel.Status.Success,
    onClose = onClose,
    actions = emptyList(),
    skipLabel = FigmaBundle.message("figma.mcp.banner.skip.action"),
    onSkip = null,
  )
  // Close the banner automatically a short while after it is shown.
  banner.initOnShow("FigmaMcpSuccessBanner") {
    // Runs when the banner is shown. Closing goes through the same onClose callback as the close
    // button, so the caller handles both the same way.
    delay(SUCCESS_AUTO_HIDE_DELAY)
    onClose()
  }
  return banner
}

/** Auto-hide timer for the transient "Connected" banner. */
private val SUCCESS_AUTO_HIDE_DELAY = 3.seconds

// --- Builders -----------------------------------------------------------------------------

/**
 * Builds an [InlineBanner] of the given [status], lets [configure] add the banner-specific
 * close / icon / actions, and applies word wrap so long messages stay fully visible.
 */
private fun createBanner(
  message: String,
  status: EditorNotificationPanel.Status,
  configure: InlineBanner.() -> Unit,
): InlineBanner = InlineBanner(message, status).apply {
  // Word wrap is applied after configure, so it runs on the banner as configure left it.
  configure()
  applyWordWrap(this, message)
}

private fun createInfoBanner(
  message: String,
  configure: InlineBanner.() -> Unit,
): InlineBanner = createBanner(message, EditorNotificationPanel.Status.Info, configure)

/**
 * A [EditorNotificationPanel.Status.Warning] banner with a close action and caller-added
 * extra actions — shared by the connect failure and the "no active design file" banners.
 */
private fun createWarningBanner(
  message: String,
  onClose: () -> Unit,
  addActions: (InlineBanner) -> Unit,
): InlineBanner = createBanner(message, EditorNotificationPanel.Status.Warning) {
  // The close action is set before the caller adds links, so addActions only appends actions.
  showCloseButton(true)
  setCloseAction { onClose() }
  addActions(this)
}

/**
 * A prompt banner: an icon, labeled actions, an optional skip action, and a close button.
 * Shared by the configure, install, enable, and success banners.
 */
private fun createPromptBanner(
  icon: Icon,
  message: String,
  status: EditorNotificationPanel.Status,
  onClose: () -> Unit,
  actions: List<Pair<String, () -> Unit>>,
  skipLabel: String,
  onSkip: (() -> Unit)?,
): InlineBanner = createBanner(message, status) {
  setIcon(icon)
  // Actions appear in list order, and the skip action is added after them, so skip is always the
  // last link.
  for ((label, action) in actions) {
    addAction(label) { action() }
  }
  if (onSkip != null) {
    addAction(skipLabel) { onSkip() }
  }
  // Every prompt banner can be dismissed, including the success banner, which also closes itself
  // after a delay.
  showCloseButton(true)
  setCloseAction { onClose() }
}

/**
 * Makes [banner]'s message word-wrap instead of being clipped by switching its
 * [JEditorPane][javax.swing.JEditorPane] to a word-wrapping HTML editor kit.
 * [EmptyCaret] hides the caret in the read-only message.
 */
private fun applyWordWrap(banner: InlineBanner, message: String) {
  // Without a JEditorPane the banner keeps its default message rendering and nothing else changes.
  val pane = UIUtil.findComponentOfType(banner, JEditorPane::class.java) ?: return
  pane.caret = EmptyCaret.INSTANCE
  // Swing's setEditorKit installs a fresh document from the new kit, which drops the text already
  // shown, so the message is assigned again on the next line.
  pane.editorKit = HTMLEditorKitBuilder().withWordWrapViewFactory().build()
  pane.text = message
}
