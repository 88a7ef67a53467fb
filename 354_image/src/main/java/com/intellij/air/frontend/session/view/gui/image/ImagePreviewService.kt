/*
 * Declares the application-wide factory that builds a preview manager for an owner component and
 * an image selection. getInstance looks up the implementation class, not this interface, and
 * throws with the class loader and the current client if that lookup returns null.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import javax.swing.JComponent
import kotlin.jvm.JvmStatic
import org.jetbrains.annotations.ApiStatus

/** Creates preview managers for image selections. */
@ApiStatus.Internal
interface ImagePreviewService {
  fun createManager(owner: JComponent, selection: ImagePreviewSelection): ImagePreviewManager

  companion object {
    @JvmStatic
    fun getInstance(): ImagePreviewService {
      val serviceClass = ImagePreviewServiceImpl::class.java
      return ApplicationManager.getApplication().getService(serviceClass)
             ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
    }
  }
}
