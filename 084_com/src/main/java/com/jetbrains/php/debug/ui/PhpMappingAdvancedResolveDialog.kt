/*
 * Shows a dialog for fixing a debugger path mapping: one file path is known, and the other is
 * derived from the server's mappings as the user edits them. The embedded mappings editor's
 * component is watched for user activity, and each change re-runs the mapper to refill the derived
 * read-only field. With detectLocal set, the remote path is known and the local one is derived.
 * Otherwise the local path is known and the remote one is derived. Validation uses the same mapper
 * to block OK until a mapping resolves, and OK then writes the edited mappings back.
 */
package com.jetbrains.php.debug.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.UserActivityListener
import com.intellij.ui.UserActivityWatcher
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.LabelPosition
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.servers.PhpPathMappingsConfigurable
import com.jetbrains.php.config.servers.PhpServer
import com.jetbrains.php.util.pathmapper.PhpPathMapper

import javax.swing.JComponent
import javax.swing.JTextField

class PhpMappingAdvancedResolveDialog : DialogWrapper {
  private val myRemoteFilePath: String
  private val myLocalFilePath: String
  /**
   * Chooses the direction of every lookup: true resolves the remote path to a local one, false
   * resolves the local path to a remote one.
   */
  private val myDetectLocal: Boolean
  private val myRemoteFilePathField: JTextField = JTextField().apply { isEditable = false }
  private val myLocalFilePathField: JTextField = JTextField().apply { isEditable = false }
  private val myPathMappingsConfigurable: PhpPathMappingsConfigurable
  private val myPathMappingsComponent: JComponent
  private val myMainPanel: DialogPanel
  private val myWatcher: UserActivityWatcher

  constructor(project: Project, localFilePath: String, remoteFilePath: String, server: PhpServer, detectLocal: Boolean) : super(project) {
    myRemoteFilePath = remoteFilePath
    myLocalFilePath = localFilePath
    myDetectLocal = detectLocal
    // In detect-local mode the mappings editor is given the remote path and its parent paths,
    // presumably as candidates to map.
    myPathMappingsConfigurable = if (detectLocal) {
      PhpPathMappingsConfigurable(project, server, false, listOf(remoteFilePath), generateParentPaths(remoteFilePath))
    } else {
      PhpPathMappingsConfigurable(project, server)
    }
    myPathMappingsComponent = myPathMappingsConfigurable.createComponent()!!
    myMainPanel = panel {
      row {
        cell(myRemoteFilePathField)
          .align(AlignX.FILL)
          .label(PhpBundle.message("debug.label.file.path.on.server"), LabelPosition.TOP)
      }
      row {
        cell(myLocalFilePathField)
          .align(AlignX.FILL)
          .label(PhpBundle.message("debug.label.file.path.in.project"), LabelPosition.TOP)
      }
      row {
        cell(ScrollPaneFactory.createScrollPane(myPathMappingsComponent))
          .align(Align.FILL)
      }.resizableRow()
    }
    myWatcher = UserActivityWatcher()
    // Any user activity inside the mappings editor fires mappingsChanged, so the derived path
    // stays current without an explicit refresh button; the listener is tied to the dialog's
    // disposable.
    myWatcher.register(myPathMappingsComponent)
    myWatcher.addUserActivityListener(UserActivityListener { mappingsChanged() }, getDisposable())
    // Called last so the fields and watcher exist before init fills them.
    init()
  }

  /**
   * Detect-local mode with no local path, since the local side is what gets derived.
   */
  constructor(project: Project, remoteFilePath: String, server: PhpServer) : this(project, "", remoteFilePath, server, true)

  override fun init() {
    super.init()
    title = PhpBundle.message("debug.resolve.mapping.problem")
    // reset loads the stored mappings into the editor before mappingsChanged reads its mapper; the
    // derived field's text set next is then overwritten by that call.
    myPathMappingsConfigurable.reset()
    myLocalFilePathField.text = myLocalFilePath
    myRemoteFilePathField.text = myRemoteFilePath
    mappingsChanged()
  }

  /**
   * Returning false lets the validation error show at once instead of waiting for user input.
   */
  override fun postponeValidation(): Boolean = false

  /**
   * Key under which the dialog's size and position are remembered.
   */
  override fun getDimensionServiceKey(): String = "PhpMappingAdvancedResolveDialog"

  override fun doValidate(): ValidationInfo? {
    val phpPathMapper = myPathMappingsConfigurable.getPathMapper()
    if (myDetectLocal) {
      if (phpPathMapper.getLocalPath(myRemoteFilePath) == null) {
        return ValidationInfo(PhpBundle.message("debug.process.cannot.find.path.mapping", StringUtil.shortenTextWithEllipsis(myRemoteFilePath, MAX_PATH_LENGTH, PATH_SUFFIX_LENGTH)), myLocalFilePathField)
      }
      // Reached only when a local path exists, so the !! below cannot fail; the mapping resolves
      // but no matching file is found in the project.
      if (phpPathMapper.getLocalFile(myRemoteFilePath) == null) {
        return ValidationInfo(PhpBundle.message("debug.process.cannot.find.file.in.project", StringUtil.shortenTextWithEllipsis(phpPathMapper.getLocalPath(myRemoteFilePath)!!, MAX_PATH_LENGTH, PATH_SUFFIX_LENGTH)), myLocalFilePathField)
      }
    }
    else {
      if (phpPathMapper.getRemoteFilePath(myLocalFilePath) == null) {
        return ValidationInfo(PhpBundle.message("debug.process.cannot.find.remote.copy.local.file", StringUtil.shortenTextWithEllipsis(myLocalFilePath, MAX_PATH_LENGTH, PATH_SUFFIX_LENGTH)), myRemoteFilePathField)
      }
    }
    return super.doValidate()
  }

  override fun createCenterPanel(): JComponent {
    return myMainPanel
  }

  /**
   * Mappings are persisted only on OK; cancelling discards edits in the embedded editor.
   */
  override fun doOKAction() {
    myPathMappingsConfigurable.apply()
    super.doOKAction()
  }

  private fun mappingsChanged() {
    val phpPathMapper = myPathMappingsConfigurable.getPathMapper()
    if (myDetectLocal) {
      // The literal "undefined" is shown, not an empty field, when the mapping does not resolve.
      val localPath = phpPathMapper.getLocalPath(myRemoteFilePath) ?: "undefined"
      myLocalFilePathField.text = localPath
    }
    else {
      val remoteFilePath = phpPathMapper.getRemoteFilePath(myLocalFilePath) ?: "undefined"
      myRemoteFilePathField.text = remoteFilePath
    }
  }

  companion object {
    private const val MAX_PATH_LENGTH = 30
    private const val PATH_SUFFIX_LENGTH = 20

    @JvmStatic
    fun generateParentPaths(filePath: String): List<String> {
      val parentPaths: MutableList<String> = ArrayList()
      val path = PhpPathMapper.getPath(filePath)
      for (i in path.size - 1 downTo 1) {
        parentPaths.add(PhpPathMapper.createFilePath(path, i))
      }
      return parentPaths
    }
  }
}
