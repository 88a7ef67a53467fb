/*
 * Defines an in-IDE feedback dialog for a Symfony support survey, built on the platform's
 * block-based dialog with email. The question list is fixed when the dialog is constructed, and
 * two rating questions appear only when a specific Symfony plugin is enabled. The init block has
 * to follow the property initializers, so the title and blocks exist before the base class builds
 * the UI.
 */
package com.jetbrains.php.feedback

import com.intellij.ide.plugins.PluginManager
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.CommonBlockBasedFeedbackDialogWithEmail
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.RatingBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TopLabelBlock
import com.intellij.platform.feedback.impl.notification.ThanksForFeedbackNotification

internal class SymfonySupportSurveyDialog(
  project: Project?,
  forTest: Boolean) : CommonBlockBasedFeedbackDialogWithEmail(project, forTest) {
  /**
   * Reports one version above the base class's JSON format.
   */
  override val myFeedbackJsonVersion = super.myFeedbackJsonVersion + 1
  /**
   * Returning false keeps the created ticket open instead of auto-closing it.
   */
  override fun shouldAutoCloseZendeskTicket(): Boolean {
    return false
  }

  override val zendeskTicketTitle: String = "Symfony Support in-IDE Survey"

  override val zendeskFeedbackType: String = "Symfony Support in-IDE Survey"

  override val myFeedbackReportId: String = "symfony_support_ide_survey"

  override val myTitle: String = SymfonySupportSurveyBundle.message("dialog.symfony.support.survey.top.title")

  /**
   * The plugin check runs once per dialog. That gives five rating questions when the plugin is
   * enabled and three when it is not, and each second argument is that rating's key in the report.
   */
  override val myBlocks: List<FeedbackBlock> = buildList {
    add(TopLabelBlock(SymfonySupportSurveyBundle.message("dialog.symfony.support.survey.title")))
    add(RatingBlock(SymfonySupportSurveyBundle.message("dialog.symfony.support.survey.dev.experience.label"), "dev_experience_rating"))
    // only add the Symfony plugin questions if the Symfony plugin is enabled
    if (PluginManager.getInstance().findEnabledPlugin(PluginId("fr.adrienbrault.idea.symfony2plugin")) != null) {
      add(RatingBlock(SymfonySupportSurveyBundle.message("dialog.symfony.support.survey.symfony.plugin.experience.label"), "symfony_plugin_experience_rating"))
      add(RatingBlock(SymfonySupportSurveyBundle.message("dialog.symfony.support.survey.feature.fullness.label"), "symfony_plugin_feature_fullness_rating"))
    }
    add(RatingBlock(SymfonySupportSurveyBundle.message("dialog.symfony.support.survey.performance.label"), "performance_rating"))
    add(RatingBlock(SymfonySupportSurveyBundle.message("dialog.symfony.support.survey.reliability"), "reliability_rating"))
  }

  /**
   * Kotlin runs initializers in declaration order, so myBlocks and myTitle are already set when
   * init() runs here.
   */
  init {
    init()
  }

  /**
   * Replaces the default thanks message with survey-specific text for this project.
   */
  override fun showThanksNotification() {
    ThanksForFeedbackNotification(description = SymfonySupportSurveyBundle.message("notification.symfony.support.thanks.feedback.content")).notify(myProject)
  }
}
