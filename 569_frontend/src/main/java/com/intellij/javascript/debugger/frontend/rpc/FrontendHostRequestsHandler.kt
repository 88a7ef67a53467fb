/*
 * Routes each host command request for a project to the frontend function that matches its kind:
 * launching or terminating browser sessions, listing browsers, opening settings, opening in a
 * browser and picking a debug target.
 */
package com.intellij.javascript.debugger.frontend.rpc

import com.intellij.javascript.debugger.common.rpc.messaging.HostCommand
import com.intellij.javascript.debugger.common.rpc.messaging.HostRequestHandler
import com.intellij.javascript.debugger.frontend.browser.pickDebugTarget
import com.intellij.openapi.project.Project

internal class FrontendHostRequestsHandler : HostRequestHandler {
  override suspend fun handleRequest(project: Project, request: HostCommand.Request<*>): HostCommand.Response? {
    // A request subtype with no branch here falls to the else branch and throws
    // IllegalArgumentException naming its class.
    return when (request) {
      is HostCommand.LaunchBrowserSession -> launchBrowserSession(project, request)
      is HostCommand.TerminateBrowserSession -> terminateSession(project, request)
      is HostCommand.GetAvailableBrowsers -> getAvailableBrowsers(request)
      is HostCommand.OpenBrowserSettings -> openBrowserSettings(project, request)
      is HostCommand.OpenInBrowser -> openInBrowser(project, request)
      is HostCommand.SelectDebugTarget -> pickDebugTarget(project, request)

      else -> throw IllegalArgumentException("Unknown request type: ${request::class.simpleName}")
    }
  }
}
