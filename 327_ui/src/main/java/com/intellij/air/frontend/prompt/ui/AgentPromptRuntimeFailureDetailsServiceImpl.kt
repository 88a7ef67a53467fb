/*
 * Shows runtime failure text to the user as a read-only plain-text editor tab and opens it
 * asynchronously through the file-open service.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenOrigin
import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.fileTypes.PlainTextFileType
import com.intellij.openapi.project.Project
import com.intellij.testFramework.LightVirtualFile
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptRuntimeFailureDetailsServiceImpl(
  private val project: Project,
  private val fileOpener: suspend () -> AirFileOpenService,
) : AgentPromptRuntimeFailureDetailsService {
  /**
   * This constructor fetches the file-open service asynchronously each time open runs; the primary
   * constructor accepts any opener.
   */
  constructor(project: Project) : this(
    project = project,
    fileOpener = {
      project.serviceAsync<AirFileOpenService>()
    },
  )

  override fun open(text: String) {
    // The text lives only in memory under a localized file name, so nothing is written to disk.
    val file = LightVirtualFile(
      AgentPromptBundle.message("popup.runtime.connection.details.file"),
      PlainTextFileType.INSTANCE,
      text,
    )
    file.isWritable = false
    // open does not suspend, so fetching the opener and sending the request happen in a coroutine
    // launched in the navigation scope, and open returns before the tab appears.
    project.service<AirNavigationScope>().launch {
      fileOpener().open(
        AirOpenRequest(
          target = AirOpenTarget.File(file),
          origin = AirOpenOrigin.Focus,
          requestFocus = true,
        )
      )
    }
  }
}
