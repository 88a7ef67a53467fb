/*
 * Extends the tag stub format of PhpDocTagStubSerializer with a third name, the variable name,
 * written after the tag name and value and read back in that order.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi.stubs

import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDocParamTagStubSerializer : PhpDocTagStubSerializer(PhpDocElementTypes.`phpDocParam`) {
  override fun serialize(stub: PhpDocTagStub, dataStream: StubOutputStream) {
    dataStream.writeName(stub.name)
    dataStream.writeName(stub.value ?: "")
    // The stub must be a PhpDocParamTagStubImpl or the cast throws; a null variable name, like a
    // null value, is written as an empty name.
    dataStream.writeName((stub as PhpDocParamTagStubImpl).varName ?: "")
  }

  override fun deserialize(dataStream: StubInputStream, parentStub: StubElement<*>?): PhpDocTagStub {
    val name = dataStream.readName()!!
    val value = dataStream.readName()
    val varName = dataStream.readName()
    return PhpDocParamTagStubImpl(parentStub, PhpDocElementTypes.phpDocParam, name, value, varName)
  }
}
