package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.ui.EditorTextField
import org.jetbrains.annotations.ApiStatus

/**
 * Builds the "Add Context → Skills" sub-menu group.
 *
 * @param available Whether to offer the section at all.
 * @param skills Snapshot of the current skill rows.
 * @param onChosen Picking action.
 * @param isLoaded Section loaded flag driving the skeleton.
 * @param loadItems Async load; invalidates the cached section rows on completion before notifying.
 */
@ApiStatus.Internal
fun buildSkillsAddContextGroup(
  available: Boolean,
  skills: () -> List<AgentPromptSkillRow>,
  onChosen: (AgentPromptSkillRow) -> Unit,
  isLoaded: () -> Boolean = { true },
  loadItems: (((() -> Unit) -> AgentPromptAddContextQuery)?) = null,
): AgentPromptAddContextGroup? {
  if (!available) return null
  val section = AgentPromptSkillsSectionItems(skills, onChosen)
  return AgentPromptAddContextGroup(
    text = AgentPromptBundle.message("popup.add.context.skills.text"),
    icon = AirSharedCoreIcons.Skills,
    items = section::items,
    isLoaded = isLoaded,
    // Invalidate first so the sub-menu rebuilds with the freshly loaded rows.
    loadItems = loadItems?.let { load ->
      { onReady: () -> Unit ->
        load {
          section.invalidate()
          onReady()
        }
      }
    },
  )
}

/**
 * Pads the reference with a space on each side that touches non-whitespace. Example: in "ab|cd"
 * with the caret at 2, "$x" becomes " $x ". At offset 0 no leading space is added.
 */
internal fun skillReferenceInsertText(chars: CharSequence, caretOffset: Int, reference: String): String {
  val leadingSeparator = caretOffset > 0 && !chars[caretOffset - 1].isWhitespace()
  // At the end of the text a trailing space is always added.
  val trailingSeparator = caretOffset >= chars.length || !chars[caretOffset].isWhitespace()

  return buildString {
    if (leadingSeparator) append(' ')
    append(reference)
    if (trailingSeparator) append(' ')
  }
}

@ApiStatus.Internal
fun insertSkillReference(project: Project, field: EditorTextField, reference: String) {
  // Without a caret model nothing is inserted.
  val caretModel = field.caretModel ?: return
  val document = field.document
  val offset = caretModel.offset
  val insertText = skillReferenceInsertText(document.charsSequence, offset, reference)
  // Insert and caret move run as one named write command, so a single undo reverts both.
  WriteCommandAction.writeCommandAction(project)
    .withName(AgentPromptBundle.message("command.name.insert.skill.reference"))
    .run<RuntimeException> {
      document.insertString(offset, insertText)
      // Caret ends after any trailing space.
      caretModel.moveToOffset(offset + insertText.length)
    }
}
