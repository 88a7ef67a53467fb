/*
 * Supplies renderer views: each create call builds a new GenUiSwingRenderer bound to the given
 * parent Disposable and listener.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiSwingListener
import com.intellij.air.frontend.genui.GenUiSwingRendererProvider
import com.intellij.air.frontend.genui.GenUiSwingRendererView
import com.intellij.openapi.Disposable

class GenUiSwingRendererProviderImpl : GenUiSwingRendererProvider {
  override fun create(parent: Disposable, listener: GenUiSwingListener): GenUiSwingRendererView =
    GenUiSwingRenderer(parent, listener)
}
