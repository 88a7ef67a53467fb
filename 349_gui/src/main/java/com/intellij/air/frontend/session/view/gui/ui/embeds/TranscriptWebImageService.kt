/*
 * Declares suspending downloads of web images, by URL or by address with a suspending URL
 * supplier, and looks up the application-level implementation.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager

/**
 * Fetches web images referenced by transcript embeds.
 */
internal interface TranscriptWebImageService {
  suspend fun download(url: String): TranscriptEmbedImage?
  suspend fun download(address: String, url: suspend () -> String?): TranscriptEmbedImage?

  companion object {
    fun getInstance(): TranscriptWebImageService {
      val serviceClass = TranscriptWebImageService::class.java
      // Throws when no service is registered, naming the class loader and current client.
      return ApplicationManager.getApplication().getService(serviceClass)
        ?: throw RuntimeException(
          "Cannot find service " + serviceClass.name +
            " (classloader=" + serviceClass.classLoader + ", client=" + ClientId.currentOrNull + ")",
        )
    }
  }
}
