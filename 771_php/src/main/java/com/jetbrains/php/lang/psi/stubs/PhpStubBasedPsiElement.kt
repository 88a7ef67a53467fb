package com.jetbrains.php.lang.psi.stubs

import com.intellij.psi.StubBasedPsiElement
import com.intellij.psi.stubs.IStubElementType
import com.intellij.psi.stubs.StubElement
import org.jetbrains.annotations.ApiStatus

/**
 * Base interface for PHP PSI element which is based on a Stub
 */
@ApiStatus.Internal
interface PhpStubBasedPsiElement<T : StubElement<*>?> : StubBasedPsiElement<T?> {
  /**
   * This always throws, so callers must use getIElementType() instead. Implementations that still
   * need this method have to override it.
   */
  @Deprecated("", ReplaceWith("getIElementType()"))
  override fun getElementType(): IStubElementType<*, *>? {
    throw UnsupportedOperationException()
  }
}
