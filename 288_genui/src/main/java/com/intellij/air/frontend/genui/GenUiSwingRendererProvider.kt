/*
 * Finds the Swing renderer implementation through an extension point and creates views that report
 * back to a listener.
 */
package com.intellij.air.frontend.genui

import com.intellij.openapi.Disposable
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public interface GenUiSwingRendererProvider {
  public fun create(parent: Disposable, listener: GenUiSwingListener): GenUiSwingRendererView

  public companion object {
    private val EP_NAME: ExtensionPointName<GenUiSwingRendererProvider> =
      ExtensionPointName("com.intellij.air.genUiSwingRenderer")

    /**
     * Takes only the first registered extension, so later ones are not used here; null when none
     * is registered.
     */
    public fun getInstanceOrNull(): GenUiSwingRendererProvider? =
      EP_NAME.extensionList.firstOrNull()
  }
}
