/*
 * Serializes constants-list stubs, which carry no data of their own: nothing is written, and
 * deserialize rebuilds an empty stub under the given parent.
 */
package com.jetbrains.php.lang.psi.stubs

import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.intellij.psi.tree.IElementType
import com.jetbrains.php.lang.parser.PhpElementTypes
import com.jetbrains.php.lang.psi.elements.PhpConstantsList

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpConstantsListStubSerializer : PhpStubSerializer<PhpConstantsList?, PhpConstantsListStub>() {
    override fun getElementType(): IElementType {
        return PhpElementTypes.CONSTANTS
    }

    /**
     * Writing nothing matches deserialize, which reads nothing from the stream.
     */
    override fun serialize(stub: PhpConstantsListStub, dataStream: StubOutputStream) {
        // do nothing
    }

    /**
     * The element type is fixed to CONSTANTS, the same value getElementType returns.
     */
    override fun deserialize(dataStream: StubInputStream, parentStub: StubElement<*>?): PhpConstantsListStub {
        return PhpConstantsListStubImpl(parentStub, PhpElementTypes.CONSTANTS)
    }
}
