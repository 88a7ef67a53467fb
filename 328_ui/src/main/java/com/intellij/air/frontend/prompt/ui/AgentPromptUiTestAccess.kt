package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptAddContextTargetCandidate
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * UI access for tests that must verify prompt drafts, chooser state, context restore
 * state, and inline context presentations outside the normal action workflows.
 */
@ApiStatus.Internal
object AgentPromptUiTestAccess {
  @TestOnly
  fun resetPromptDraft(project: Project) {
    val state = project.getService(AgentPromptStateService::class.java)
    state.clearDraft()

    // Reads both stored states back after clearing; anything other than the default instance
    // fails.
    val resetDraft = state.loadDraft()
    check(resetDraft == AgentPromptUiDraft()) {
      "the global prompt draft did not reset: $resetDraft"
    }

    val resetContextSnapshot = state.loadContextRestoreSnapshot()
    check(resetContextSnapshot == AgentPromptUiContextRestoreSnapshot()) {
      "the global prompt context restore snapshot did not reset: $resetContextSnapshot"
    }
  }

  /**
   * Returns the single showing chooser list whose rows are concrete Add-to-context targets.
   *
   * This checks JList's model items, not Swing component types, so a list with an empty model
   * is never treated as a valid target. More than one matching list is treated as a failure
   * rather than choosing one nondeterministically.
   */
  @TestOnly
  fun addContextTargetChooserList(): JComponent? {
    // Swing components are walked only on the dispatch thread; any other thread fails this
    // assertion.
    ApplicationManager.getApplication().assertIsDispatchThread()
    // A showing window can hold hidden lists, so each list's visibility is checked again.
    val targetChoosers = Window.getWindows().asSequence()
      .filter(Component::isShowing)
      .flatMapIterable { UIUtil.uiTraverser(it).filter(JList::class.java) }
      .filter(Component::isShowing)
      .filter { addContextTargetCandidates(it) != null }
      .toList()
    check(targetChoosers.size <= 1) {
      "found ${targetChoosers.size} showing Add to Agent Context target choosers"
    }
    return targetChoosers.singleOrNull()
  }

  @TestOnly
  fun addContextTargetChooserRows(): List<AgentPromptListRow>? {
    // Null when no single chooser is showing; each row keeps the candidate's display text and its
    // toString form.
    val targetChooser = addContextTargetChooserList() as? JList<*> ?: return null
    return addContextTargetCandidates(targetChooser)?.map { candidate ->
      AgentPromptListRow(candidate.displayText, candidate.toString())
    }
  }

  /**
   * Counts showing first-offer onboarding labels by their exact text.
   */
  @TestOnly
  fun showingJunieOnboardingOfferCount(): Int {
    ApplicationManager.getApplication().assertIsDispatchThread()
    // Compared with the bundle message, so the count follows the active localized header text.
    val expectedText = AgentPromptBundle.message("onboarding.junie.offer.header")
    return Window.getWindows().asSequence()
      .filter(Component::isShowing)
      .flatMapIterable { UIUtil.uiTraverser(it).filter(JLabel::class.java) }
      .count { label -> label.isShowing && label.text == expectedText }
  }

  /**
   * Null unless the model has rows and every row is a target candidate, so a list mixing
   * candidates with other rows never counts.
   */
  private fun addContextTargetCandidates(jList: JList<*>): List<AgentPromptAddContextTargetCandidate>? {
    val model = jList.model
    val rows = (0 until model.size).map(model::getElementAt)
    if (rows.isEmpty()) return null
    val candidates = rows.filterIsInstance<AgentPromptAddContextTargetCandidate>()
    return candidates.takeIf { candidates.size == rows.size }
  }

  /**
   * Returns the names of inlays rendered by [InlineContextRenderer]; other editor inlays are
   * skipped.
   */
  @TestOnly
  fun contextLabels(editor: Editor): List<String> {
    ApplicationManager.getApplication().assertIsDispatchThread()
    // The range from zero to the document length covers every inline inlay in the editor.
    return editor.inlayModel.getInlineElementsInRange(0, editor.document.textLength).mapNotNull { inlay ->
      (inlay.renderer as? InlineContextRenderer)?.presentation?.name
    }
  }
}
