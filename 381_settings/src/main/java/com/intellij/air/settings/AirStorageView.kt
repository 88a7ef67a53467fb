/*
 * Shows sessions and attachments storage usage in a settings panel that is driven by the view
 * model's state flow. Building the panel creates every label with empty text and stores the
 * widgets in the lateinit fields. The init block then renders the current state once and collects
 * each later state on the UI dispatcher. Each render rewrites the texts, the usage bar segments
 * and the button enablement from that single state. Buttons call view model actions, but clearing
 * attachments first passes through a yes/no warning dialog.
 */
package com.intellij.air.settings

import com.intellij.CommonBundle
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.text.DateFormatUtil
import com.intellij.util.ui.ColorIcon
import com.intellij.util.ui.NamedColorUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.Color
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JEditorPane
import javax.swing.JLabel

/**
 * Unscaled edge length of the square legend swatch, which legendIcon scales for the current
 * display.
 */
private const val LEGEND_ICON_SIZE = 10

/**
 * Storage usage view: total size, a proportional usage bar with a legend, per-section details,
 * and the attachment actions; clearing asks for confirmation.
 */
internal class AirStorageView(private val viewModel: AirStorageViewModel) {
  private val usageBar = AirStorageUsageBar()
  /**
   * These fields are assigned inside the panel builder below, so render must not run before
   * component is initialised. Declaring component above the init block keeps that order.
   */
  private lateinit var totalSize: JLabel
  private lateinit var status: JLabel
  private lateinit var sessionsLegendSize: JLabel
  private lateinit var attachmentsLegendSize: JLabel
  private lateinit var sessionsSize: JLabel
  private lateinit var sessionsComment: JEditorPane
  private lateinit var attachmentsSize: JLabel
  private lateinit var attachmentsComment: JEditorPane
  private lateinit var clearButton: JButton
  private lateinit var openFolderButton: JButton
  private lateinit var refreshButton: JButton

  val component: DialogPanel = panel {
    row {
      comment(AgentThreadsBundle.message("settings.air.storage.comment"))
    }

    row {
      label(AgentThreadsBundle.message("settings.air.storage.total")).bold().resizableColumn()
      totalSize = label("").bold().align(AlignX.RIGHT).component
    }
    row {
      status = label("").component
    }
    row {
      cell(usageBar).align(AlignX.FILL)
    }
    row {
      label(AgentThreadsBundle.message("settings.air.storage.sessions")).applyToComponent {
        icon = legendIcon(AIR_STORAGE_SESSIONS_COLOR)
      }
      sessionsLegendSize = label("").applyToComponent {
        foreground = NamedColorUtil.getInactiveTextColor()
      }.component
      label(AgentThreadsBundle.message("settings.air.storage.attachments")).applyToComponent {
        icon = legendIcon(AIR_STORAGE_ATTACHMENTS_COLOR)
      }
      attachmentsLegendSize = label("").applyToComponent {
        foreground = NamedColorUtil.getInactiveTextColor()
      }.component
    }

    separator()

    row {
      label(AgentThreadsBundle.message("settings.air.storage.sessions")).resizableColumn()
      sessionsSize = label("").align(AlignX.RIGHT).component
    }
    row {
      sessionsComment = comment("", maxLineLength = -1).component
    }

    separator()

    row {
      label(AgentThreadsBundle.message("settings.air.storage.attachments")).resizableColumn()
      attachmentsSize = label("").align(AlignX.RIGHT).component
    }
    row {
      attachmentsComment = comment("", maxLineLength = -1).component
    }
    row {
      clearButton = button(AgentThreadsBundle.message("settings.air.storage.attachments.clear")) { confirmAndClear() }.component
    }

    separator()

    row {
      openFolderButton = button(AgentThreadsBundle.message("settings.air.storage.open.folder")) {
        viewModel.openAttachmentFolder()
      }.visible(viewModel.canOpenAttachmentFolder).component
      refreshButton = button(AgentThreadsBundle.message("settings.air.storage.refresh")) { viewModel.refresh() }.component
    }
  }

  init {
    // Rendering synchronously means the panel is filled before the coroutine starts. Collecting a
    // StateFlow emits the current value again, so the first collected render repeats this one.
    // ModalityState.any() lets updates run while a modal dialog such as the settings dialog is
    // open.
    render(viewModel.state.value)
    viewModel.scope.launch(Dispatchers.UI + ModalityState.any().asContextElement()) {
      viewModel.state.collect(::render)
    }
  }

  private fun render(state: AirStorageViewState) {
    val usage = state.usage
    // The total is the sum of both byte counts. For example, 3000 session bytes and 2000
    // attachment bytes format 5000. A null usage blanks the label.
    totalSize.text = usage?.let { StringUtil.formatFileSize(it.sessionBytes + it.attachmentBytes) } ?: ""

    // Busy is checked before failed. A state that is both busy and failed therefore shows the
    // measuring text, and the colour below stays inactive rather than error.
    status.text = when {
      state.busy -> AgentThreadsBundle.message("settings.air.storage.measuring")
      state.failed -> AgentThreadsBundle.message("settings.air.storage.failed")
      usage != null -> AgentThreadsBundle.message("settings.air.storage.checked", DateFormatUtil.formatTime(state.checkedAtMillis))
      else -> ""
    }
    status.foreground = if (state.failed && !state.busy) NamedColorUtil.getErrorForeground() else NamedColorUtil.getInactiveTextColor()

    // Segments carry raw byte counts. When usage is null, an empty list is passed so the bar is
    // cleared instead of showing stale data.
    usageBar.setSegments(usage?.let {
      listOf(
        AirStorageUsageSegment(it.sessionBytes, AIR_STORAGE_SESSIONS_COLOR),
        AirStorageUsageSegment(it.attachmentBytes, AIR_STORAGE_ATTACHMENTS_COLOR)
      )
    } ?: emptyList())

    val sessions = usage?.let { StringUtil.formatFileSize(it.sessionBytes) } ?: ""
    val attachments = usage?.let { StringUtil.formatFileSize(it.attachmentBytes) } ?: ""
    sessionsLegendSize.text = sessions
    attachmentsLegendSize.text = attachments
    sessionsSize.text = sessions
    attachmentsSize.text = attachments
    // The session count and attachment file count are passed to the bundle as message arguments,
    // and the attachment message also gets the formatted store limit.
    sessionsComment.text = usage?.let { AgentThreadsBundle.message("settings.air.storage.sessions.comment", it.sessionCount) } ?: ""
    attachmentsComment.text = usage?.let {
      AgentThreadsBundle.message(
        "settings.air.storage.attachments.comment",
        it.attachmentFileCount,
        StringUtil.formatFileSize(it.attachmentStoreLimitBytes),
      )
    } ?: ""

    // Clearing needs three things: no measurement running, known usage and at least one attachment
    // file. With 0 files the button stays disabled.
    clearButton.isEnabled = !state.busy && usage != null && usage.attachmentFileCount > 0
    // Unlike clear, this stays enabled while busy, as long as usage is known.
    openFolderButton.isEnabled = usage != null
    refreshButton.isEnabled = !state.busy
  }

  /** Clearing attachments is destructive, so the user has to confirm it first. */
  private fun confirmAndClear() {
    // The file count is read when the button is clicked, so the dialog reports the count from the
    // latest rendered state. With no usage the method returns without asking.
    val usage = viewModel.state.value.usage ?: return
    val fileCount = usage.attachmentFileCount
    val approved = MessageDialogBuilder
      .yesNo(
        AgentThreadsBundle.message("settings.air.storage.attachments.clear.title"),
        AgentThreadsBundle.message("settings.air.storage.attachments.clear.message", fileCount),
      )
      .yesText(AgentThreadsBundle.message("settings.air.storage.attachments.clear.confirm"))
      .noText(CommonBundle.getCancelButtonText())
      .asWarning()
      .ask(component)
    // ask blocks until the dialog closes, and only a yes answer starts clearing.
    if (approved) {
      viewModel.clearAttachments()
    }
  }
}

private fun legendIcon(color: Color): Icon = JBUIScale.scaleIcon(ColorIcon(LEGEND_ICON_SIZE, color))
