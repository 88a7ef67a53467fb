package com.intellij.packageChecker.toolwindow.preview

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.getUserData
import com.intellij.openapi.ui.putUserData
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.NlsSafe
import com.intellij.packageChecker.PackageCheckerBundle
import com.intellij.packageChecker.model.ModuleModel
import com.intellij.packageChecker.model.PackageType
import com.intellij.packageChecker.model.RemoteConfigService
import com.intellij.packageChecker.service.PackageService
import com.intellij.packageChecker.service.PackageStatus
import com.intellij.packageChecker.service.Vulnerable
import com.intellij.psi.PsiManager
import com.intellij.ui.BrowserHyperlinkListener
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBPanel
import com.intellij.util.ui.GridBag
import com.intellij.util.ui.SwingHelper
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.datatransfer.StringSelection
import javax.swing.JEditorPane

/**
 * Holds the current safe version as user data on copySafeVersionLink, so its click handler copies
 * the value set by the last refresh rather than one captured at construction.
 */
private val COPY_SAFE_VERSION = Key<String>("copySafeVersion")

/**
 * Builds a read-only, borderless HTML viewer whose hyperlinks open through the browser listener.
 */
fun htmlComponent(@NlsContexts.DetailedDescription text: String): JEditorPane = SwingHelper.createHtmlViewer(false, null, null, null).apply {
  this.text = text
  border = null
  addHyperlinkListener(BrowserHyperlinkListener.INSTANCE)
  isFocusable = true
}

class PackageTitlePanel(
  private val project: Project,
  private var packageStatus: PackageStatus?,
  private var module: ModuleModel?,
  descriptionRenderer: TextDescriptionRenderer
) : JBPanel<PackageTitlePanel>(GridBagLayout()) {
  /**
   * With a null status or package, the label shows the select-dependency prompt instead of package
   * details.
   */
  private val packageLabel: JEditorPane = htmlComponent(packageText(packageStatus))
  /**
   * The text is empty unless the status is Vulnerable. A click asks the renderer for this panel's
   * content and puts it on the clipboard.
   */
  private val copyDescriptionLink = ActionLink(copyDescriptionLinkText(packageStatus)) { _ ->
    val contentAsText = descriptionRenderer.getContentAsText(this)
    CopyPasteManager.getInstance().setContents(StringSelection(contentAsText))
  }
  /**
   * Each guard returns silently when there is no status, no safe version, or no PSI file for the
   * module's build file.
   */
  private val updateSafeVersionLink: ActionLink = ActionLink(updateSafeVersionLinkText(packageStatus)) { event ->
    val status = this@PackageTitlePanel.packageStatus ?: return@ActionLink
    val safeVersion = getSafeVersion(status) ?: return@ActionLink
    val file = this@PackageTitlePanel.module?.buildFile?.let {
      psiManager.findFile(it)
    } ?: return@ActionLink
    // Disables the clicked link before the background work starts, so it cannot launch a second
    // update while one is running.
    val actionLink = (event.source as ActionLink).apply { isEnabled = false }
    // updateDependency runs on a pooled thread. The new text is applied through invokeLater,
    // because Swing components must change on the UI thread.
    ApplicationManager.getApplication().executeOnPooledThread {
      val packageService = getPackageService()
      packageService.updateDependency(file, status.pkg, safeVersion)
      ApplicationManager.getApplication().invokeLater {
        actionLink.text = PackageCheckerBundle.message("dependency.safe.version.updated.title", safeVersion)
      }
    }
  }.apply {
    // Keeps the link shown while it is disabled, so the updated-version message stays visible.
    this.setAutoHideOnDisable(false)
  }

  private val copySafeVersionLink: ActionLink = ActionLink(PackageCheckerBundle.message("dependency.copy.safe.version.link")) { e ->
    (e.source as? ActionLink)?.getUserData(COPY_SAFE_VERSION)?.let {
      copyToClipboard(it)
    }
  }

  private fun getPackageService(): PackageService {
    return PackageService.getInstance(project)
  }

  /**
   * Declared after the link initializers, but it is read only inside the update click handler,
   * which runs after construction.
   */
  private val psiManager: PsiManager = PsiManager.getInstance(project)

  init {
    @Suppress("HardCodedStringLiteral")
    val gridBag = GridBag()
      .setDefaultAnchor(0, GridBagConstraints.WEST)
      .setDefaultAnchor(1, GridBagConstraints.EAST)
      .setDefaultInsets(16, 20, 0, 0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
    add(packageLabel, gridBag.nextLine().next().weightx(1.0).anchor(GridBagConstraints.LINE_START))

    val copyright = RemoteConfigService.getInstance().getCopyright()
    if (copyright != null) {
      add(htmlComponent(copyright), gridBag.next().coverLine().weightx(0.0).anchor(GridBagConstraints.LINE_END))
    }
    add(copyDescriptionLink, gridBag.nextLine().next().coverLine())
    add(updateSafeVersionLink, gridBag.nextLine().coverLine())
    add(copySafeVersionLink, gridBag.nextLine().next().coverLine())
    updateCopySafeVersionLink(packageStatus)
  }

  /**
   * The fields are assigned before the queued refresh, so a click that arrives before the refresh
   * already sees the new status and module.
   */
  fun setPackageStatusAndUpdateSafeVersion(packageStatus: PackageStatus?, module: ModuleModel?) {
    this.packageStatus = packageStatus
    this.module = module
    ApplicationManager.getApplication().invokeLater {
      packageLabel.text = packageText(packageStatus)

      updateSafeVersionLink.text = updateSafeVersionLinkText(packageStatus)
      // The link is shown only when a safe version exists and the package type is go. It is then
      // re-enabled, since an earlier update may have disabled it.
      updateSafeVersionLink.isVisible = updateSafeVersionLink.text.isNotBlank() && isUpdateToSafeVersionAllowed(packageStatus)
      updateSafeVersionLink.isEnabled = true

      updateCopySafeVersionLink(packageStatus)

      copyDescriptionLink.text = copyDescriptionLinkText(packageStatus)
      invalidate()
    }
  }

  private fun isUpdateToSafeVersionAllowed(status: PackageStatus?) =
    status?.pkg?.type == PackageType.go

  @NlsSafe
  private fun packageText(pkgStatus: PackageStatus?): String = pkgStatus?.pkg?.let {
    PackageCheckerBundle.message("dependency.tree.package.html.message",
                                 it.humanReadableCoordinates,
                                 pkgStatus::class.java.simpleName.lowercase())
  } ?: PackageCheckerBundle.message("dependency.tree.select.dependency.message")

  @NlsSafe
  private fun getSafeVersion(pkgStatus: PackageStatus?): String? = if (pkgStatus is Vulnerable) {
    pkgStatus.vulnerablePackage.callToAction?.newVersion?.value
  } else {
    null
  }

  @NlsSafe
  private fun updateSafeVersionLinkText(pkgStatus: PackageStatus?): String {
    // An empty string makes the isNotBlank check hide the update link.
    val safeVersion = getSafeVersion(pkgStatus) ?: return ""
    return PackageCheckerBundle.message("dependency.safe.version.title", safeVersion)
  }

  private fun updateCopySafeVersionLink(pkgStatus: PackageStatus?) {
    val safeVersion = getSafeVersion(pkgStatus)
    // With no safe version, the link is hidden and its stored value is reset to null.
    copySafeVersionLink.isVisible = safeVersion != null
    copySafeVersionLink.putUserData(COPY_SAFE_VERSION, safeVersion)
  }

  @NlsSafe
  private fun copyDescriptionLinkText(packageStatus: PackageStatus?)
    : String =
    if (packageStatus is Vulnerable) {
      PackageCheckerBundle.message("dependency.copy.description.link")
    } else ""

  private fun copyToClipboard(data: String?) {
    CopyPasteManager.getInstance().setContents(StringSelection(data))
  }

  /**
   * Returns "" for a null or non-Vulnerable status. Otherwise it returns the package line, a blank
   * line, then the safe-version sentence, which is empty when there is none.
   */
  fun getContentAsText(): String = packageStatus?.let { pkgStatus ->
    if (pkgStatus !is Vulnerable) return ""
    val newLine = System.lineSeparator()
    buildString {
      append(
        PackageCheckerBundle.message("dependency.tree.package.text.message",
                                     pkgStatus.pkg.humanReadableCoordinates,
                                     pkgStatus::class.java.simpleName.lowercase()))
      append(newLine)
      append(newLine)
      append(updateSafeVersionLinkText(packageStatus))
    }
  } ?: ""
}
