/*
 * Open base for PHP stubs that passes parent and element type straight to StubBase, with a
 * nullable PSI type.
 */
package com.jetbrains.php.lang.psi.stubs

import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubBase
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.tree.IElementType
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
open class PhpStubBase<T : PsiElement>(parent: StubElement<*>?, type: IElementType?) : StubBase<T?>(parent, type)
