package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.runtime.service.AgentThreadArchiveService
import com.intellij.air.backend.session.runtime.service.ArchiveThreadTarget
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.Deferred

internal object AirMobileReopenServiceImpl : AirMobileReopenService {
  override fun reopen(target: ArchiveThreadTarget, projectDirectory: String): Deferred<Boolean> {
    val serviceClass = AgentThreadArchiveService::class.java
    // A missing service throws here instead of yielding a failed Deferred; the message carries the
    // class loader and client to trace the lookup.
    val receiver = ApplicationManager.getApplication().getService(serviceClass)
                   ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
    return receiver.unarchiveOnOpenInBackground(target, projectDirectory)
  }
}
