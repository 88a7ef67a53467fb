/*
 * A base panel with vertical layout, used for connection screens. It starts with a title row and
 * can append an error banner below it. Subclasses fill the title row through the protected
 * setters. The row shows only once the title text is non-empty. showErrorBanner first closes any
 * banner found in the panel, then appends the new one inside a padded wrapper. The banner's close
 * action removes that wrapper again. StepPanel is a card panel keyed by step number, and switching
 * cards also updates the step label of the enclosing panel.
 */
package com.intellij.platform.daemon.connection.api

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import com.intellij.ui.CardLayoutPanel
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.ui.components.panels.Wrapper
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

abstract class DaemonConnectionPanel : JPanel(VerticalLayout(0)) {
  @JvmField
  internal val titleLabel: JLabel = JLabel()

  private val titleStepLabel: JLabel = JLabel()
  private val titleControls: Wrapper = Wrapper()

  init {
    titleLabel.font = JBFont.h3().asBold()
    titleStepLabel.foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    titleStepLabel.border = JBUI.Borders.empty(2, 12, 0, 0)

    // Title row is hidden until a title text is set
    val titlePanel = object : JPanel(HorizontalLayout(0, 0)) {
      // Visibility is computed on every query rather than set once, so clearing the title text
      // hides the whole row without an explicit setVisible call.
      override fun isVisible(): Boolean {
        return titleLabel.text.isNotEmpty()
      }
    }

    titlePanel.add(titleLabel, HorizontalLayout.LEFT)
    titlePanel.add(titleStepLabel, HorizontalLayout.LEFT)
    titlePanel.add(titleControls, HorizontalLayout.RIGHT)

    add(titlePanel)
  }

  protected fun setTitle(text: String) {
    titleLabel.text = text
  }

  protected fun setStepTitle(text: String) {
    titleStepLabel.text = text
  }

  /**
   * The index and count are passed as strings into the bundle pattern, so the resource text
   * decides how they are formatted.
   */
  protected fun setStepTitle(index: Int, count: Int) {
    val s = DaemonConnectionBundle.message("connector.step.title", index.toString(), count.toString())
    setStepTitle(s)
  }

  protected fun setTitleControls(component: JComponent?) {
    titleControls.setContent(component)
  }

  fun showErrorBanner(messageText: String, collectLogsOption: Boolean) {

    val banner = InlineBanner(messageText, EditorNotificationPanel.Status.Error)

    if (collectLogsOption) {
      val collectLogsAction = ActionManager.getInstance().getAction("CollectZippedLogs")
      // Without a registered CollectZippedLogs action, the banner is shown without a menu.
      if (collectLogsAction != null) {
        val s = DaemonConnectionBundle.message("ssh.connect.error.more.action")
        banner.setMenu(s, DefaultActionGroup(collectLogsAction))
      }
    }

    // Closing the earlier banner runs its close action, which removes its wrapper, so repeated
    // errors do not stack up.
    hideMessageBanner()

    // The banner's own close behaviour is kept and chained before the removal of the wrapper.
    val oldCloseAction = banner.closeAction
    banner.setCloseAction(Runnable {
      oldCloseAction?.run()
      // The parent is the Wrapper created below, so removing it drops the banner and its top
      // padding from this panel.
      val parent = banner.parent
      if (parent != null) {
        remove(parent)
        doLayout()
        revalidate()
        repaint()
      }
    })

    val wrapper = Wrapper(banner)
    wrapper.border = JBUI.Borders.emptyTop(6)
    add(wrapper)
    doLayout()
    revalidate()
    repaint()
  }

  fun hideMessageBanner() {
    // Only the first InlineBanner found in this panel's tree is closed.
    UIUtil.findComponentOfType(this, InlineBanner::class.java)?.close()
  }


  abstract inner class StepPanel(private val steps: Int) : CardLayoutPanel<Int, Int, JComponent>() {
    /**
     * Each key maps to itself, so the step number is both the card key and the value handed to
     * card creation.
     */
    override fun prepare(key: Int): Int {
      return key
    }

    protected fun createVerticalPanel(): JPanel {
      return JPanel(VerticalLayout(0))
    }

    fun showStep(step: Int) {
      // The title label is refreshed after the card switch, using the step total given to the
      // constructor.
      select(step, true)
      this@DaemonConnectionPanel.setStepTitle(step, this.steps)
    }
  }
}
