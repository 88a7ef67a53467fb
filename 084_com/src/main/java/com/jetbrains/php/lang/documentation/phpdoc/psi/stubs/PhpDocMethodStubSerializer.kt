/*
 * Writes a PhpDoc method stub as its name, its PHP type and its flags, and reads them back in that
 * same order to rebuild the stub with the phpDocMethod element type under the given parent.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi.stubs

import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.intellij.psi.tree.IElementType
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod
import com.jetbrains.php.lang.psi.stubs.PhpStubSerializer

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDocMethodStubSerializer : PhpStubSerializer<PhpDocMethod, PhpDocMethodStub>() {
  override fun serialize(stub: PhpDocMethodStub, dataStream: StubOutputStream) {
    dataStream.writeName(stub.name)
    writePhpType(dataStream, stub.type)
    // The flags are written with writeShort and read back with readShort, so both sides must keep
    // this same width.
    dataStream.writeShort(stub.flags.toInt())
  }

  /**
   * Reads must follow the order of serialize (name, type, flags); changing the order on either
   * side misreads the stream.
   */
  override fun deserialize(dataStream: StubInputStream, parentStub: StubElement<*>?): PhpDocMethodStub {
    val name = dataStream.readName()
    val type = readPhpType(dataStream)
    val flags = dataStream.readShort()
    return PhpDocMethodStubImpl(parentStub, PhpDocElementTypes.phpDocMethod, name, type, flags)
  }

  override fun getElementType(): IElementType = PhpDocElementTypes.`phpDocMethod`
}
