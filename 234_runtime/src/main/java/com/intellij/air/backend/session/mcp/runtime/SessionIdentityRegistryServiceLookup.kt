/*
 * Suspends until the application-level SessionIdentityRegistryService is available, using the
 * platform's asynchronous service lookup rather than a blocking get.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

internal suspend fun lookupSessionIdentityRegistryService(): SessionIdentityRegistryService = (ApplicationManager.getApplication() as ComponentManagerEx)
  .getServiceAsync(SessionIdentityRegistryService::class.java)
