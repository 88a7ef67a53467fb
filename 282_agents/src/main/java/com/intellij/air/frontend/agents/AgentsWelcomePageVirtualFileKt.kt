@file:JvmName("AgentsWelcomePageVirtualFileKt")

package com.intellij.air.frontend.agents

import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.concurrency.annotations.RequiresEdt
import org.jetbrains.annotations.ApiStatus

/**
 * Protocol of the persistent welcome page file.
 */
internal const val WELCOME_PAGE_PROTOCOL: String = "air-welcome"

/** The single, fixed path of the singleton welcome page file. */
internal const val WELCOME_PAGE_PATH: String = "welcome"

/**
 * Resolves the welcome page filesystem through the registry. Fails fast if the filesystem isn't registered.
 */
internal fun agentsWelcomePageVirtualFileSystem(): AgentsWelcomePageVirtualFileSystem {
  val fileSystem = service<VirtualFileManager>().getFileSystem(WELCOME_PAGE_PROTOCOL)
  // A different filesystem registered under this protocol also fails here, because the cast yields
  // null.
  return fileSystem as? AgentsWelcomePageVirtualFileSystem
         ?: error("AgentsWelcomePageVirtualFileSystem is not registered for protocol $WELCOME_PAGE_PROTOCOL")
}

/**
 * Opens the Air welcome page in an editor tab, or focuses it if it is already open. The file is a singleton,
 * so opening it again selects the existing tab instead of creating a duplicate.
 */
@RequiresEdt(generateAssertion = false)
@ApiStatus.Internal
fun openOrFocusAgentsWelcomePage(project: Project) {
  // Passing true focuses the editor. Reusing the same file instance makes a repeat call select the
  // existing tab.
  FileEditorManager.getInstance(project).openFile(agentsWelcomePageVirtualFileSystem().welcomePageFile(), true)
}
