package com.intellij.air.shared.mobile

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.ide.productMode.IdeProductMode
import com.intellij.platform.productMode.ProductMode
import com.intellij.serviceContainer.NonInjectable
import com.intellij.ui.JBAccountInfoService
import java.nio.file.Files
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Wakes the mobile remote control subsystem once: on sign-in, or at start when an account is already
 * signed in or the machine directory holds trusted devices. Waking publishes the
 * [AirMobileControlStarter] events.
 */
@ApiStatus.Internal
@Service(Service.Level.APP)
class AirMobileControlWake @NonInjectable constructor(
  private val scope: CoroutineScope,
  private val mayWakeForTest: ((Boolean) -> Boolean)?,
) {
  private val started = AtomicBoolean()
  private val woken = AtomicBoolean()
  private val announced: MutableSet<Project> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Project, Boolean>()))

  @Suppress("unused") // loaded as a service
  constructor(scope: CoroutineScope) : this(scope, null)

  // The environment read; tests replace it with mayWakeForTest.
  private fun mayWake(readPinFile: Boolean): Boolean {
    val signedIn = JBAccountInfoService.getInstance()?.userData != null
    // && binds tighter than ||, so the file is consulted only when readPinFile is true and nobody
    // is signed in.
    return signedIn || readPinFile && Files.exists(AirMobileMachineDir.path().resolve("trusted-devices.json"))
  }

  fun start() {
    // The flag is set before the mode check, so a later call never retries outside monolith mode.
    if (!started.compareAndSet(false, true)) return
    // Only started in monolith mode.
    if (IdeProductMode.getInstance().currentMode != ProductMode.MONOLITH) return
    // Connecting with scope ends the subscription when the service scope is cancelled.
    ApplicationManager.getApplication().messageBus.connect(scope).subscribe(
      JBAccountInfoService.AuthStateListener.TOPIC,
      JBAccountInfoService.AuthStateListener { authData -> if (authData != null) wake() else check(readPinFile = false) })
    // Probe the disk for trusted devices off the EDT.
    ApplicationManager.getApplication().executeOnPooledThread { check(readPinFile = true) }
  }

  /**
   * The trusted devices file is read only by the startup probe, so an auth change never touches disk.
   */
  private fun check(readPinFile: Boolean) {
    // A fast exit only; wake() still compares and sets, so a sign-in racing the startup probe
    // publishes once.
    if (woken.get()) return
    if (mayWakeForTest?.invoke(readPinFile) ?: mayWake(readPinFile)) wake()
  }

  private fun wake() {
    if (!woken.compareAndSet(false, true)) return
    // Announce the application first, then every project already open.
    scope.launch {
      val publisher = ApplicationManager.getApplication().messageBus.syncPublisher(AirMobileControlStarter.TOPIC)
      publisher.applicationStarted()
      // Only projects open at this moment are announced; projects opened later go through
      // projectOpened.
      for (project in ProjectManager.getInstance().openProjects) if (announced.add(project)) publisher.projectOpened(project)
    }
  }

  // Publishes directly rather than going through the once-guarded wake.
  internal suspend fun projectOpened(project: Project) {
    if (!announced.add(project)) return
    ApplicationManager.getApplication().messageBus.syncPublisher(AirMobileControlStarter.TOPIC).projectOpened(project)
  }

  val isWoken: Boolean get() = woken.get()
}
