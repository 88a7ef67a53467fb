/*
 * Shows a borderless modal dialog for when no Kubernetes clusters are found, with an explanation
 * and links. The dialog can also be closed without choosing anything. `showNoClustersFoundDialog`
 * switches to the EDT and stacks the rows from the row builders in a vertical panel. It then wraps
 * them in a `DialogWrapper` and blocks in `show()`. Each in-app link stores its suspend callback
 * in the shared `PendingActionHolder` and then disposes the enclosing window, which ends `show()`.
 * The function returns whatever the holder contains, so the caller runs the chosen callback after
 * the dialog is gone, not while it is open.
 */
package com.intellij.kubernetes.view.ui.actions.contexts

import com.intellij.ide.BrowserUtil
import com.intellij.kubernetes.i18n.KubernetesBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.ui.PopupBorder
import com.intellij.ui.WindowRoundedCornersManager
import com.intellij.ui.components.ActionLink
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.WrapLayout
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.Window
import javax.swing.Action
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRootPane
import javax.swing.border.Border
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val DIALOG_MARGIN = 20
private const val DIALOG_WIDTH = 478
private const val DIALOG_MIN_WIDTH = 320

/**
 * `BoxLayout` never grows a child past its maximum size, so an unbounded maximum lets each row
 * stretch across the whole content width.
 */
private fun JComponent.setFullWidthMaximumSize() {
  maximumSize = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
}

/**
 * Walks up the parent chain to the first `Window` and disposes it, which closes the modal dialog.
 * If the component is not inside a window, it returns without doing anything.
 */
private fun closeDialog(anyComponent: Component) {
  var current: Component? = anyComponent
  while (current != null) {
    if (current is Window) {
      current.dispose()
      return
    }
    current = current.parent
  }
}

/**
 * Keeps links out of keyboard focus so that no focus ring is drawn on them when the dialog opens.
 */
private fun styleActionLink(link: ActionLink) {
  link.isFocusable = false
  link.isFocusPainted = false
}

suspend fun showNoClustersFoundDialog(
  project: Project,
  onAddFromDefault: suspend () -> Unit,
  onAddFromCustom: suspend () -> Unit,
  onPasteContent: suspend () -> Unit,
): (suspend () -> Unit)? = withContext(Dispatchers.EDT) {
  // The modal dialog blocks until it is closed; the link handlers record the action the caller should run afterwards.
  val holder = PendingActionHolder()
  // `JBUI.scale` converts these to HiDPI pixels, so at 200% scaling the 2 px row gap becomes 4 px.
  val rowGap = JBUI.scale(2)
  val iconTitleGap = JBUI.scale(12)

  val content = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    isOpaque = false
    setFullWidthMaximumSize()
  }
  val titleRow = createTitleRow(iconTitleGap).apply {
    setFullWidthMaximumSize()
  }
  content.add(titleRow)
  // Relies on `createTitleRow` adding the icon label first. Reordering that row makes this cast
  // fail with `ClassCastException`.
  val iconLabel = titleRow.getComponent(0) as JLabel
  // Indents the following rows so they line up with the title text rather than the icon. For
  // example, a 32 px icon plus the 12 px gap gives a 44 px left inset.
  val contentLeftInset = iconLabel.preferredSize.width + iconTitleGap
  content.add(Box.createVerticalStrut(rowGap))
  content.add(createIntroTextRow(contentLeftInset).apply {
    setFullWidthMaximumSize()
  })
  content.add(Box.createVerticalStrut(rowGap))
  // Every row receives the same closing lambda. A link passes its own row panel, and the lambda
  // finds the dialog window from there.
  content.add(createIntroLinksRow(contentLeftInset, holder, onAddFromDefault) { closeDialog(it) }.apply {
    setFullWidthMaximumSize()
  })
  content.add(Box.createVerticalStrut(rowGap))
  content.add(createYouCanAlsoLabel(contentLeftInset).apply {
    setFullWidthMaximumSize()
  })
  content.add(Box.createVerticalStrut(rowGap))
  content.add(createAddFromCustomRow(contentLeftInset, holder, onAddFromCustom) { closeDialog(it) }.apply {
    setFullWidthMaximumSize()
  })
  content.add(Box.createVerticalStrut(rowGap))
  content.add(createPasteContentRow(contentLeftInset, holder, onPasteContent) { closeDialog(it) }.apply {
    setFullWidthMaximumSize()
  })

  val messagePanel = createMessagePanel(content)
  val dialog = createDialog(project, messagePanel)
  // For this modal dialog, `show()` returns only after the window is disposed. Building and
  // showing Swing components is why the body runs on `Dispatchers.EDT`.
  dialog.show()
  // Read after the dialog closes. If the user pressed OK instead of a link, nothing here stored an
  // action into the holder.
  return@withContext holder.action
}

private fun createTitleRow(iconTitleGap: Int): JPanel {
  val icon = JLabel(Messages.getInformationIcon())
  val title = JLabel(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.title"))
  title.font = JBFont.h4()
  return JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)).apply {
    isOpaque = false
    add(icon)
    add(Box.createHorizontalStrut(iconTitleGap))
    add(title)
    alignmentX = Component.LEFT_ALIGNMENT
  }
}

private fun createIntroTextRow(contentLeftInset: Int): JPanel {
  val intro = JLabel(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.intro"))
  return JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)).apply {
    isOpaque = false
    // Adds 2 px below the intro text, on top of the row gap that follows.
    border = JBUI.Borders.empty(0, contentLeftInset, JBUI.scale(2), 0)
    add(intro)
    alignmentX = Component.LEFT_ALIGNMENT
  }
}

private fun createIntroLinksRow(
  contentLeftInset: Int,
  holder: PendingActionHolder,
  onAddFromDefault: suspend () -> Unit,
  closeDialog: (Component) -> Unit,
): JPanel {
  // `WrapLayout` lets the mixed labels and links flow onto more lines when they exceed the dialog
  // width, with the row height growing to fit.
  val panel = JPanel(WrapLayout(FlowLayout.LEFT, 0, 0))
  val minikube = ActionLink(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.minikube")) {
    BrowserUtil.browse("https://minikube.sigs.k8s.io/docs/start/")
  }.apply {
    setExternalLinkIcon()
    styleActionLink(this)
  }
  val or = JLabel(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.or")).apply {
    // Pins the minimum size to the preferred size so that layouts consulting minimum sizes do not
    // shrink this short label.
    minimumSize = preferredSize
  }
  val dockerDesktop = ActionLink(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.dockerDesktop")) {
    BrowserUtil.browse("https://docs.docker.com/get-docker/")
  }.apply {
    setExternalLinkIcon()
    styleActionLink(this)
    minimumSize = preferredSize
  }
  val then = JLabel(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.then"))
  val addFromDefault = ActionLink(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.addFromDefault")) {
    // Stores the callback rather than running it, because it is a suspend function meant to run
    // after the modal dialog has closed. Closing the window then ends `show()`.
    holder.action = { onAddFromDefault() }
    closeDialog(panel)
  }.apply {
    styleActionLink(this)
  }
  val introEnd = JLabel(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.introEnd"))

  return panel.apply {
    isOpaque = false
    border = JBUI.Borders.emptyLeft(contentLeftInset)
    add(minikube)
    add(or)
    add(dockerDesktop)
    add(then)
    add(addFromDefault)
    add(introEnd)
    alignmentX = Component.LEFT_ALIGNMENT
  }
}

private fun createYouCanAlsoLabel(contentLeftInset: Int): JLabel {
  return JLabel(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.youCanAlso")).apply {
    border = JBUI.Borders.emptyLeft(contentLeftInset)
    alignmentX = Component.LEFT_ALIGNMENT
  }
}

private fun createAddFromCustomRow(
  contentLeftInset: Int,
  holder: PendingActionHolder,
  onAddFromCustom: suspend () -> Unit,
  closeDialog: (Component) -> Unit,
): JPanel {
  val panel = JPanel(WrapLayout(FlowLayout.LEFT, 0, 0))
  // The prefix, link and suffixes are separate components so the link reads inline within one
  // sentence, and the row can wrap between the parts.
  val add1Prefix = JLabel(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.bullet1Prefix"))
  val addFromCustom = ActionLink(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.addFromCustom")) {
    holder.action = { onAddFromCustom() }
    closeDialog(panel)
  }.apply {
    // Same focus settings as `styleActionLink` applies to the other links.
    isFocusable = false
    isFocusPainted = false
  }
  val add1Suffix1 = JLabel(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.bullet1SuffixPart1"))
  val add1Suffix2 = JLabel(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.bullet1SuffixPart2"))

  return panel.apply {
    isOpaque = false
    border = JBUI.Borders.emptyLeft(contentLeftInset)
    add(add1Prefix)
    add(addFromCustom)
    add(add1Suffix1)
    add(add1Suffix2)
    alignmentX = Component.LEFT_ALIGNMENT
  }
}

private fun createPasteContentRow(
  contentLeftInset: Int,
  holder: PendingActionHolder,
  onPasteContent: suspend () -> Unit,
  closeDialog: (Component) -> Unit,
): JPanel {
  val panel = JPanel(WrapLayout(FlowLayout.LEFT, 0, 0))
  val add2Prefix = JLabel(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.bullet2Prefix"))
  val pasteContent = ActionLink(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.pasteContent")) {
    // A later click would overwrite an earlier stored action, but the dialog closes on the first
    // click, so only one is ever stored.
    holder.action = { onPasteContent() }
    closeDialog(panel)
  }.apply {
    isFocusable = false
    isFocusPainted = false
  }
  val add2Suffix = JLabel(KubernetesBundle.message("action.Kubernetes.AddContext.noClustersFound.bullet2Suffix"))

  return panel.apply {
    isOpaque = false
    border = JBUI.Borders.emptyLeft(contentLeftInset)
    add(add2Prefix)
    add(pasteContent)
    add(add2Suffix)
    alignmentX = Component.LEFT_ALIGNMENT
  }
}

/**
 * Placing the content at `CENTER` of a `BorderLayout` makes it fill all of the dialog's center
 * area.
 */
private fun createMessagePanel(content: JPanel): JPanel =
  object : JPanel(BorderLayout()) {
  }.apply {
    isOpaque = false
    add(content, BorderLayout.CENTER)
  }

private fun createDialog(project: Project, messagePanel: JPanel): DialogWrapper =
  object : DialogWrapper(project, null, true, IdeModalityType.IDE, true, false) {
    init {
      // Removes the native title bar. The root pane decoration, popup border and rounded corners
      // below then give the dialog a popup-like frame.
      setUndecorated(true)
      init()
      rootPane.windowDecorationStyle = JRootPane.NONE
      rootPane.border = PopupBorder.Factory.create(true, true)
      WindowRoundedCornersManager.configure(this)
      // The size stays fixed, and the wrapping rows reflow inside the set width.
      isResizable = false
    }

    override fun createCenterPanel(): JComponent =
      messagePanel

    // Only an OK button is offered. Pressing it closes the dialog without storing any action.
    override fun createActions(): Array<Action> =
      arrayOf(okAction)

    // Puts a `DIALOG_MARGIN` empty border around the whole content pane.
    override fun createContentPaneBorder(): Border =
      JBUI.Borders.empty(DIALOG_MARGIN)

    // Sets the starting width to `DIALOG_WIDTH`, which is the width within which the wrapping rows
    // are laid out.
    public override fun getInitialSize(): Dimension = Dimension(DIALOG_WIDTH, 0)

  }
