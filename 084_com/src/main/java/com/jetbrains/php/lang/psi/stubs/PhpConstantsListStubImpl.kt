/*
 * A stub for a constants-list element that holds only its parent and element type and adds no
 * fields of its own.
 */
package com.jetbrains.php.lang.psi.stubs

import com.intellij.psi.stubs.StubElement
import com.intellij.psi.tree.IElementType
import com.jetbrains.php.lang.psi.elements.PhpConstantsList

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpConstantsListStubImpl(
    parent: StubElement<*>?,
    elementType: IElementType,
) : PhpStubBase<PhpConstantsList?>(parent, elementType),
    PhpConstantsListStub
