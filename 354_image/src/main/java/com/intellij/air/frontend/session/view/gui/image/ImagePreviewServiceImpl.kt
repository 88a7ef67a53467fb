/*
 * Application service that builds preview managers, giving each one the actions service and its
 * own coroutine scope. The actions service is passed as a function, so it is fetched only when a
 * manager is created.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.platform.util.coroutines.childScope
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
class ImagePreviewServiceImpl(
  private val scope: CoroutineScope,
  private val actions: () -> ImageActionsService,
) : ImagePreviewService {
  /**
   * The platform uses this constructor. It fetches the actions service on each createManager call
   * and throws if that lookup returns null.
   */
  @Suppress("unused")
  constructor(cs: CoroutineScope) : this(cs, {
    val serviceClass = ImageActionsServiceImpl::class.java
    ApplicationManager.getApplication().getService(serviceClass)
    ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
  })

  override fun createManager(owner: JComponent, selection: ImagePreviewSelection): ImagePreviewManager {
    // A child scope is cancelled together with the service's scope, so a manager's work does not
    // run longer than the service.
    return ImagePreviewManagerImpl(owner, selection, actions(), scope.childScope("Air image actions"))
  }
}
