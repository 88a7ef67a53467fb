/*
 * Builds a ThreadGuiMountedChatDto snapshot of one chat thread from a mounted Swing component
 * tree. read walks the tree depth-first, keeps components that pass isVisibleIn against the root,
 * and groups them by the semantic kind stored as a client property. Rows, blocks and actions are
 * each tied to their nearest semantic ancestor, so an item inside a nested row or block is not
 * counted again by an outer one. A required semantic property that is missing, blank or names an
 * unknown enum constant throws IllegalStateException instead of producing a partial snapshot.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.messages.PromptMessageView
import com.intellij.air.frontend.session.view.gui.viewmodels.AirWorkspaceChangedFile
import com.intellij.air.shared.session.view.gui.ThreadGuiStickyPlanItem
import com.intellij.openapi.util.text.StringUtil
import java.awt.Component
import java.awt.Container
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.ListCellRenderer
import javax.swing.text.JTextComponent

internal object ThreadGuiMountedSnapshotReader {
  /**
   * Values of a SESSION_STATUS component's status property that mark its text as an error.
   * Matching is exact and case-sensitive.
   */
  private val TERMINAL_ERROR_STATUSES = setOf(
    "Failed",
    "Cancelled",
    "Disconnected",
  )

  // Unicode format characters (zero-width and direction marks) that render as nothing.
  private val INVISIBLE_FORMAT_CHARACTERS = Regex("\\p{Cf}+")

  fun read(
    threadId: String,
    root: JComponent,
    selected: Boolean,
    threadTitle: String?,
  ): ThreadGuiMountedChatDto {
    // The root comes first, then its descendants in pre-order. Non-JComponent nodes are dropped
    // because client properties exist only on JComponent.
    val componentsList = root.depthFirstComponents()
      .filterIsInstance<JComponent>()
      .toList()

    val components = componentsList.filter { it.isVisibleIn(root) }

    // Inputs are counted rather than just taken, so the DTO can report duplicates. Readiness below
    // is read only when exactly one input exists; with zero, two or more, or a non-Boolean
    // property, it is false.
    val inputs = components.filter { it.semanticKind() == ThreadGuiSemanticKind.PROMPT_INPUT }

    val messages = components
      .filter { it.semanticKind() == ThreadGuiSemanticKind.MESSAGE_ROW }
      .map { it.toMountedRow() }

    // A status component contributes its visible text only when that text is non-blank.
    val statusErrors = components
      .filter { it.semanticKind() == ThreadGuiSemanticKind.SESSION_STATUS }
      .filter { it.semanticString("air.thread.gui.semantic.status") in TERMINAL_ERROR_STATUSES }
      .map { it.visibleText() }
      .filter { it.isNotBlank() }

    // Only the first PLAN and the first CHANGED_FILES component in tree order are read; any later
    // ones are ignored.
    val plan = components.firstOrNull { it.semanticKind() == ThreadGuiSemanticKind.PLAN }
    val changedFiles = components.firstOrNull { it.semanticKind() == ThreadGuiSemanticKind.CHANGED_FILES }

    // statusErrors lists status-component texts first, then the visible text of every FAILURE row,
    // in row order.
    return ThreadGuiMountedChatDto(
      threadId = threadId,
      visible = selected,
      title = threadTitle,
      promptInputCount = inputs.size,
      promptInputReady = inputs.singleOrNull()?.getClientProperty("air.thread.gui.semantic.ready") as? Boolean
        ?: false,
      visibleText = root.visibleText(),
      statusErrors = statusErrors + messages
        .filter { it.role == ThreadGuiMountedRowRole.FAILURE }
        .map(ThreadGuiMountedRowDto::visibleText),
      messages = messages,
      planSummary = plan?.semanticString("air.thread.gui.semantic.text"),
      planSteps = plan?.mountedPlanSteps().orEmpty(),
      changedFilesSummary = changedFiles?.semanticString("air.thread.gui.semantic.text"),
      changedFiles = changedFiles?.mountedChangedFiles().orEmpty(),
    )
  }

  /**
   * The text property, when present, overrides the text collected from the subtree. A block
   * qualifies only if this row is its nearest MESSAGE_ROW ancestor. For a block inside row B,
   * where B sits inside row A, the block is reported under B only.
   */
  private fun JComponent.toMountedRow(): ThreadGuiMountedRowDto {
    val id = requiredSemanticString("air.thread.gui.semantic.id", ThreadGuiSemanticKind.MESSAGE_ROW)
    val role = requiredSemanticString("air.thread.gui.semantic.role", ThreadGuiSemanticKind.MESSAGE_ROW)
    return ThreadGuiMountedRowDto(
      id = id,
      role = enumValueOrNull<ThreadGuiMountedRowRole>(role)
        ?: throw IllegalStateException("Mounted MESSAGE_ROW '$id' has invalid semantic role '$role'"),
      visibleText = semanticString("air.thread.gui.semantic.text") ?: visibleText(),
      blocks = depthFirstComponents()
        .filterIsInstance<JComponent>()
        .filter { it !== this && it.isVisibleIn(this) }
        .filter { it.semanticKind() == ThreadGuiSemanticKind.MESSAGE_BLOCK }
        .filter { it.nearestSemanticAncestor(ThreadGuiSemanticKind.MESSAGE_ROW) === this }
        .map { it.toMountedBlock() }
        .toList(),
      promptGeometry = promptGeometry(id),
    )
  }

  /**
   * Returns null when the row shows no PromptMessageView and throws when it shows more than one.
   * The sizes are the current Swing bounds, so they are zero for a view that has not been laid out
   * yet.
   */
  private fun JComponent.promptGeometry(rowId: String): ThreadGuiMountedPromptGeometryDto? {
    val prompts = depthFirstComponents()
      .filterIsInstance<PromptMessageView>()
      .filter { it.isVisibleIn(this) }
      .filter { it.nearestSemanticAncestor(ThreadGuiSemanticKind.MESSAGE_ROW) === this }
      .toList()
    if (prompts.isEmpty()) return null

    val prompt = prompts.singleOrNull()
      ?: throw IllegalStateException(
        "Mounted MESSAGE_ROW '$rowId' holds ${prompts.size} prompt views, expected one",
      )
    val bubble = prompt.contentPanel
    return ThreadGuiMountedPromptGeometryDto(
      rowWidth = prompt.width,
      bubbleWidth = bubble.width,
      bubbleHeight = bubble.height,
      presentationMaxWidthRatio = prompt.presentation.maximumWidthRatio,
      currentMaximumWidth = prompt.currentMaximumWidth,
    )
  }

  /**
   * Actions are scoped to their nearest MESSAGE_BLOCK ancestor, in the same way that rows scope
   * their blocks.
   */
  private fun JComponent.toMountedBlock(): ThreadGuiMountedBlockDto {
    val id = requiredSemanticString("air.thread.gui.semantic.id", ThreadGuiSemanticKind.MESSAGE_BLOCK)
    val type = requiredSemanticString("air.thread.gui.semantic.type", ThreadGuiSemanticKind.MESSAGE_BLOCK)
    return ThreadGuiMountedBlockDto(
      stableEventId = id,
      type = enumValueOrNull<ThreadGuiMountedBlockType>(type)
        ?: throw IllegalStateException("Mounted MESSAGE_BLOCK '$id' has invalid semantic type '$type'"),
      status = semanticString("air.thread.gui.semantic.status"),
      visibleText = visibleText(),
      actions = depthFirstComponents()
        .filterIsInstance<JComponent>()
        .filter { it !== this && it.isVisibleIn(this) }
        .filter { it.semanticKind() == ThreadGuiSemanticKind.REQUEST_ACTION }
        .filter { it.nearestSemanticAncestor(ThreadGuiSemanticKind.MESSAGE_BLOCK) === this }
        .map { it.toMountedAction() }
        .toList(),
    )
  }

  private fun JComponent.toMountedAction(): ThreadGuiMountedActionDto =
    ThreadGuiMountedActionDto(
      requestId = requiredSemanticString("air.thread.gui.semantic.request.id", ThreadGuiSemanticKind.REQUEST_ACTION),
      actionId = requiredSemanticString("air.thread.gui.semantic.action.id", ThreadGuiSemanticKind.REQUEST_ACTION),
      enabled = isEnabled,
      visibleText = visibleText(),
    )

  /**
   * Gathers text from the component itself and every visible descendant. The AbstractButton,
   * JLabel and JTextComponent checks come first, so any other JComponent, including plain panels,
   * adds its accessible name. A document read that fails becomes null and is skipped. Each piece
   * has HTML stripped, invisible marks removed and whitespace trimmed. Duplicates are then
   * dropped, so a button "OK" holding a label "<b>OK</b>" yields "OK" once. Internal whitespace
   * runs collapse to a single space.
   */
  private fun JComponent.visibleText(): String =
    depthFirstComponents()
      .filter { it.isVisibleIn(this) }
      .mapNotNull { component ->
        when (component) {
          is AbstractButton -> component.text
          is JLabel -> component.text
          is JTextComponent -> runCatching { component.document.getText(0, component.document.length) }.getOrNull()
          is JList<*> -> component.listVisibleText()
          is JComponent -> component.accessibleContext?.accessibleName
          else -> null
        }
      }
      .map { StringUtil.stripHtml(it, true) }
      .map { it.replace(INVISIBLE_FORMAT_CHARACTERS, "") }
      .map(String::trim)
      .filterNot { it.isBlank() }
      .distinct()
      .joinToString(" ")
      .replace(Regex("\\s+"), " ")
      .trim()

  /**
   * Renders each element with the list's own renderer as unselected and unfocused. For each
   * element it uses the rendered component's accessible name, else the first non-empty button or
   * label text or accessible name in its subtree, else value.toString(). With model ["a", null]
   * and a renderer that shows no text, the result is "a", because null gives no text. An empty
   * model, or one that yields no text, falls back to the list's own accessible name.
   */
  private fun JList<*>.listVisibleText(): String? {
    if (model.size <= 0) return accessibleContext?.accessibleName
    val parts = ArrayList<String>(model.size)
    @Suppress("UNCHECKED_CAST")
    val typedList = this as JList<Any?>
    val renderer = (typedList.cellRenderer as ListCellRenderer<Any?>)
    for (index in 0 until model.size) {
      val value = model.getElementAt(index)
      val rendered = renderer.getListCellRendererComponent(typedList, value, index, false, false)
      val rendererText =
        (rendered as? JComponent)
          ?.depthFirstComponents()
          ?.mapNotNull { component ->
            when (component) {
              is AbstractButton -> component.text
              is JLabel -> component.text
              else -> (component as? JComponent)?.accessibleContext?.accessibleName
            }
          }
          ?.map { StringUtil.stripHtml(it, true).trim() }
          ?.firstOrNull { it.isNotEmpty() }
      val name = rendered.accessibleContext?.accessibleName?.takeIf { it.isNotBlank() }
        ?: rendererText
      val text = name ?: value?.toString()
      if (!text.isNullOrBlank()) parts += text.trim()
    }
    return parts.joinToString(" ").takeIf { it.isNotBlank() } ?: accessibleContext?.accessibleName
  }

  /**
   * The search starts at the parent, so a component is never its own ancestor. It stops at the
   * first container that is not a JComponent and returns null in that case.
   */
  private fun JComponent.nearestSemanticAncestor(kind: ThreadGuiSemanticKind): JComponent? {
    var current: Container? = parent
    while (current is JComponent) {
      if (current.semanticKind() == kind) return current
      current = current.parent
    }
    return null
  }

  /**
   * A missing kind, or a kind string that matches no constant, gives null, so the component is
   * ignored by every kind filter.
   */
  private fun JComponent.semanticKind(): ThreadGuiSemanticKind? =
    semanticString("air.thread.gui.semantic.kind")?.let { enumValueOrNull<ThreadGuiSemanticKind>(it) }

  private fun JComponent.semanticString(key: String): String? = getClientProperty(key) as? String

  /**
   * A blank value counts as missing. The message names the kind, the key and the component class.
   */
  private fun JComponent.requiredSemanticString(
    key: String,
    kind: ThreadGuiSemanticKind,
  ): String =
    semanticString(key)?.takeIf(String::isNotBlank)
      ?: throw IllegalStateException("Mounted $kind is missing semantic property '$key': ${javaClass.name}")

  /**
   * Unlike valueOf, an unknown name gives null instead of throwing, which lets callers choose
   * their own error message.
   */
  private inline fun <reified T : Enum<T>> enumValueOrNull(value: String): T? =
    enumValues<T>().firstOrNull { it.name == value }

  /**
   * Entries that are not AirWorkspaceChangedFile are skipped. A missing property, or one that is
   * not a List, gives an empty list.
   */
  private fun JComponent.mountedChangedFiles(): List<ThreadGuiMountedChangedFileDto> =
    (getClientProperty("air.thread.gui.semantic.changed.files") as? List<*>)
      ?.mapNotNull { file ->
        (file as? AirWorkspaceChangedFile)?.let {
          ThreadGuiMountedChangedFileDto(filePath = it.filePath, displayName = it.displayName)
        }
      }
      .orEmpty()

  /**
   * index is the position in the original list, so skipped entries leave gaps. For example, [item,
   * "x", item] gives steps with indices 0 and 2.
   */
  private fun JComponent.mountedPlanSteps(): List<ThreadGuiMountedPlanStepDto> =
    (getClientProperty("air.thread.gui.semantic.plan.steps") as? List<*>)
      ?.mapIndexedNotNull { index, entry ->
        (entry as? ThreadGuiStickyPlanItem)?.let {
          ThreadGuiMountedPlanStepDto(index = index, content = it.description, status = it.status.name)
        }
      }
      .orEmpty()

  /**
   * The sequence is lazy, so nothing is walked until a caller iterates. Each level of nesting adds
   * a nested sequence, so depth grows with the height of the tree.
   */
  private fun Component.depthFirstComponents(): Sequence<Component> = sequence {
    yield(this@depthFirstComponents)
    if (this@depthFirstComponents is Container) {
      this@depthFirstComponents.components.forEach { child ->
        yieldAll(child.depthFirstComponents())
      }
    }
  }

}
