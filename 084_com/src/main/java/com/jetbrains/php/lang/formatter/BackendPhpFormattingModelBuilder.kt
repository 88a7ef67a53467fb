/*
 * Builds the PHP formatting model for the backend by passing the context straight to the inherited
 * createModelInternal.
 */
package com.jetbrains.php.lang.formatter

import com.intellij.formatting.FormattingContext
import com.intellij.formatting.FormattingModel

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class BackendPhpFormattingModelBuilder : PhpFormattingModelBuilder() {
  override fun createModel(formattingContext: FormattingContext): FormattingModel {
    return createModelInternal(formattingContext)
  }
}
