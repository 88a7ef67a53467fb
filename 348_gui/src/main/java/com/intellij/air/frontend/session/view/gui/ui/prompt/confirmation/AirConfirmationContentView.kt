/*
 * Builds the ConfirmationContent shown in an approval prompt from a tool block's model state, and
 * supplies small helpers used to render it. The main converter dispatches on the state subtype,
 * and each branch fills a different set of fields: url and verb, path, name and context, a diff,
 * or subject and code text. The text helpers merge repeated lines, shorten URLs to their host and
 * reformat read line ranges. renderText writes a value into a label or text area and collapses the
 * component when the value is blank. presentationTitle maps each tool type to a localized heading.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation

import com.intellij.air.frontend.session.view.gui.ui.blocks.terminal.terminalCommandFileName
import com.intellij.air.frontend.session.view.gui.ui.components.tool.hasHeaderOnlyConfirmationContent
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.BlockModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.McpModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ReadFileModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI

import java.net.URI

import javax.swing.JComponent
import javax.swing.JTextArea

/**
 * Code file name used for every tool type except Run.
 */
private const val CONFIRMATION_TEXT_FILE_NAME = "confirmation.txt"

const val AIR_CONFIRMATION_MAX_VISIBLE_DIFF_ROWS = 14

/**
 * Run gets a name derived from the command language, presumably so the command is treated as that
 * language; all other types share the plain text name.
 */
internal fun ConfirmationContent.codeFileName(): String {
  return when (toolType) {
    ThreadGuiToolType.Run -> terminalCommandFileName(commandLanguage)
    else -> CONFIRMATION_TEXT_FILE_NAME
  }
}

/**
 * Branches are tried in order and the first matching type wins, so the Read and Edit branches take
 * precedence over the general ToolModelState branch. Any other state type throws
 * IllegalStateException.
 */
private fun BlockModelState.confirmationContent(): ConfirmationContent {
  return when (val state = this) {
    is TerminalModelState -> ConfirmationContent(
      toolType = ThreadGuiToolType.Run,
      title = ThreadGuiInterfaceBundle.message("approval.tool.type.terminal"),
      actionTitle = state.approvalActions?.title,
      description = state.approvalActions?.description,
      url = state.url,
      displayText = state.url?.browsableUrlLabel(),
      verb = if (state.url == null) null else ThreadGuiInterfaceBundle.message("approval.subject.open"),
      command = state.command.takeIf { it.isNotBlank() },
      commandLanguage = state.commandLanguage,
    )
    is SkillModelState -> ConfirmationContent(
      toolType = ThreadGuiToolType.Skill,
      actionTitle = state.approvalActions?.title,
      description = state.approvalActions?.description,
      path = state.skillPath,
      name = state.skillName,
      context = ThreadGuiInterfaceBundle.message("aia.agents.skill.done"),
    )
    is McpModelState -> ConfirmationContent(
      toolType = ThreadGuiToolType.Mcp,
      actionTitle = state.approvalActions?.title,
      description = state.approvalActions?.description,
      url = state.url,
      displayText = state.presentableToolName,
      toolName = state.presentableToolName,
      verb = ThreadGuiInterfaceBundle.message("approval.subject.run.mcp"),
    )
    is ReadFileModelState -> state.confirmationContent()
    is EditFileModelState -> ConfirmationContent(
      toolType = ThreadGuiToolType.Edit,
      actionTitle = state.approvalActions?.title,
      description = state.approvalActions?.description,
      path = state.path,
      name = state.name,
      context = ThreadGuiToolType.Edit.presentationTitle(),
      diff = if (state.hasDiff && !state.reverted) {
        // The diff is built only when the state reports a diff and the edit has not been reverted;
        // otherwise it is null.
        ConfirmationDiff(state.name, state.change.beforeText, state.change.afterText)
      }
      else {
        null
      },
    )
    is ToolModelState -> {
      // These values are copied into locals so that the null checks below can smart-cast them.
      val command = state.command
      val toolType = state.toolType
      ConfirmationContent(
        toolType = toolType,
        actionTitle = state.approvalActions?.title,
        description = state.approvalActions?.description,
        subject = when {
          // A null tool type gets no subject. With a non-blank command, the text and details lines
          // that merely repeat the command are dropped, so text "ls", details "list files" and
          // command "ls" give the subject "list files". Otherwise the text is used only for
          // plain-subject types that have no URL.
          toolType == null -> null
          command != null && command.isNotBlank() -> distinctLines(
            state.text.takeIf { it != command },
            state.details.takeIf { it != command },
          )
          else -> state.text.takeIf { toolType.hasPlainConfirmationSubject() && state.url == null }
        },
        code = when {
          // The order of these checks matters. A URL, a command or a plain-subject type suppresses
          // the code block, header-only types show just the text, and all other types show the
          // text and details merged.
          state.url != null -> null
          command != null && command.isNotBlank() -> null
          toolType.hasPlainConfirmationSubject() -> null
          hasHeaderOnlyConfirmationContent(toolType) -> state.text
          else -> distinctLines(state.text, state.details)
        },
        url = state.url,
        displayText = state.url?.browsableUrlLabel(),
        verb = if (state.url == null) null else ThreadGuiInterfaceBundle.message("approval.subject.open"),
        command = command?.takeIf { it.isNotBlank() },
      )
    }
    else -> throw IllegalStateException("Unsupported confirmation state ${state.javaClass.name}")
  }
}

private fun ReadFileModelState.confirmationContent(): ConfirmationContent {
  // Details are kept only when they are non-blank and do not repeat the path or the name.
  val distinctDetails = details?.takeIf { it.isNotBlank() && it != path && it != name }
  val lineRange = distinctDetails?.readLineRange()
  return ConfirmationContent(
    toolType = ThreadGuiToolType.Read,
    actionTitle = approvalActions?.title,
    description = approvalActions?.description,
    path = path,
    name = name,
    context = ThreadGuiToolType.Read.presentationTitle(),
    contextDetails = lineRange?.let { "($it)" },
    code = if (lineRange == null) distinctDetails else null,
  )
}

// Turns "Read lines N-M" into "N–M"; null when the text has another form.
private fun String.readLineRange(): String? {
  // matchEntire requires the whole string to match, so text before or after the phrase yields
  // null.
  val result = READ_LINE_RANGE.matchEntire(this) ?: return null
  return "${result.groupValues[1]}–${result.groupValues[2]}"
}

/**
 * The separator may be either a hyphen or an en dash.
 */
private val READ_LINE_RANGE = Regex("Read lines (\\d+)[-–](\\d+)")

/**
 * Nulls and blanks are dropped, exact duplicates are removed with the first occurrence kept, and
 * the rest are joined with newlines. For example ("a", null, "a", "b") gives "a\nb", and an input
 * with nothing left gives null.
 */
private fun distinctLines(vararg values: String?): String? {
  return values
    .mapNotNull { it?.takeIf(String::isNotBlank) }
    .distinct()
    .joinToString("\n")
    .takeIf { it.isNotBlank() }
}

/**
 * A null tool type counts as plain.
 */
private fun ThreadGuiToolType?.hasPlainConfirmationSubject(): Boolean {
  return this == null ||
         this == ThreadGuiToolType.Plan ||
         this == ThreadGuiToolType.Search ||
         this == ThreadGuiToolType.Fetch ||
         this == ThreadGuiToolType.SwitchMode
}

private fun String.browsableUrlLabel(): String {
  // runCatching turns a parse failure into null. Strings without a host, such as relative
  // references, also give null, so the whole original string is returned instead.
  val host = runCatching { URI(this).host }
    .getOrNull()
    ?.takeIf(String::isNotBlank)
  return host ?: this
}

/**
 * Only labels and text areas receive the text; any other component only has its visibility and
 * border updated.
 */
internal fun JComponent.renderText(value: String?, topGap: Int) {
  when (this) {
    is JBLabel -> text = value.orEmpty()
    is JTextArea -> text = value.orEmpty()
  }
  isVisible = !value.isNullOrBlank()
  // The top gap is applied only while the component is visible, so a hidden field leaves no stray
  // space.
  border = JBUI.Borders.emptyTop(if (isVisible) topGap else 0)
}

/**
 * The when is exhaustive over the enum plus null, and null falls back to the generic heading.
 */
internal fun ThreadGuiToolType?.presentationTitle(): String {
  return when (this) {
    ThreadGuiToolType.Read -> ThreadGuiInterfaceBundle.message("approval.tool.type.read")
    ThreadGuiToolType.Edit -> ThreadGuiInterfaceBundle.message("approval.tool.type.edit")
    ThreadGuiToolType.Delete -> ThreadGuiInterfaceBundle.message("approval.tool.type.delete")
    ThreadGuiToolType.Move -> ThreadGuiInterfaceBundle.message("approval.tool.type.move")
    ThreadGuiToolType.Search -> ThreadGuiInterfaceBundle.message("approval.tool.type.search")
    ThreadGuiToolType.Fetch -> ThreadGuiInterfaceBundle.message("approval.tool.type.fetch")
    ThreadGuiToolType.Run -> ThreadGuiInterfaceBundle.message("approval.tool.type.run")
    ThreadGuiToolType.Think -> ThreadGuiInterfaceBundle.message("approval.tool.type.think")
    ThreadGuiToolType.Plan -> ThreadGuiInterfaceBundle.message("approval.tool.type.plan")
    ThreadGuiToolType.SwitchMode -> ThreadGuiInterfaceBundle.message("approval.tool.type.switch.mode")
    ThreadGuiToolType.Mcp -> ThreadGuiInterfaceBundle.message("approval.tool.type.mcp")
    ThreadGuiToolType.Skill -> ThreadGuiInterfaceBundle.message("approval.tool.type.skill")
    ThreadGuiToolType.Subagent -> ThreadGuiInterfaceBundle.message("approval.tool.type.subagent")
    null -> ThreadGuiInterfaceBundle.message("approval.tool.type.generic")
  }
}
