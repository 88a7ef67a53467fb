/*
 * Serializes define-style constants with the base format and indexing, tagging rebuilt stubs as
 * DEFINE.
 */
package com.jetbrains.php.lang.psi.stubs

import com.intellij.psi.tree.IElementType
import com.jetbrains.php.lang.parser.PhpElementTypes

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDefineStubSerializer : PhpConstantBaseStubSerializer() {
    override fun getElementType(): IElementType {
        return PhpElementTypes.DEFINE
    }
}
