/*
 * Converts PHP constant stubs to a binary stub stream and back, and records each named constant in
 * one of two name indexes. serialize and deserialize must handle the same fields in the same
 * order: name, namespace, value text, flags, deprecation version, then the nested file-path lists.
 * The companion's writeFilePaths and readFilePaths mirror each other, tagging each descriptor with
 * an integer kind and recursing into dir-up descriptors. Subclasses only supply the element type
 * given to each rebuilt stub.
 */
package com.jetbrains.php.lang.psi.stubs

import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.stubs.IndexSink
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.jetbrains.php.lang.psi.elements.Constant
import com.jetbrains.php.lang.psi.elements.impl.PhpFilePathUtils.PhpDirUpFilePathDescriptor
import com.jetbrains.php.lang.psi.elements.impl.PhpFilePathUtils.PhpFilePathDescriptor
import com.jetbrains.php.lang.psi.elements.impl.PhpFilePathUtils.PhpProjectRelativeStringFilePathDescriptor
import com.jetbrains.php.lang.psi.elements.impl.PhpFilePathUtils.PhpSignatureFilePathDescriptor
import com.jetbrains.php.lang.psi.elements.impl.PhpFilePathUtils.PhpStringFilePathDescriptor
import com.jetbrains.php.lang.psi.stubs.indexes.PhpCaseSensitiveConstantIndex
import com.jetbrains.php.lang.psi.stubs.indexes.PhpConstantIndex

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class PhpConstantBaseStubSerializer : PhpStubSerializer<Constant, PhpConstantStub>() {
    /**
     * The field order here is the stream format, so any change must be mirrored in deserialize, or
     * stored stubs will be read into the wrong fields.
     */
    override fun serialize(stub: PhpConstantStub, dataStream: StubOutputStream) {
        dataStream.writeName(stub.name)
        dataStream.writeName(stub.namespaceName)
        dataStream.writeName(stub.valuePresentation)
        dataStream.writeShort(stub.flags.toInt())
        dataStream.writeName(stub.deprecatedSinceVersion)
        // The stub must be a PhpConstantStubImpl with non-null filePaths; any other stub type or a
        // null list throws here, after the earlier fields are already written.
        writeFilePaths(dataStream, (stub as PhpConstantStubImpl).filePaths!!)
    }

    /**
     * Fields are read back in the order serialize wrote them; each read consumes the bytes of one
     * value, so skipping a read shifts every later field.
     */
    override fun deserialize(dataStream: StubInputStream, parentStub: StubElement<*>?): PhpConstantStub {
        val name = dataStream.readName()
        // A null namespace in the stream fails with IllegalArgumentException, while name, value
        // text and deprecation version may come back null.
        val namespace = requireNotNull(dataStream.readName())
        val valuePresentation = dataStream.readName()
        val flags = dataStream.readShort()
        val deprecatedSinceRef = dataStream.readName()
        val res = readFilePaths(dataStream)
        return PhpConstantStubImpl(
            parentStub, getElementType(), name, namespace, valuePresentation, deprecatedSinceRef, flags, res
        )
    }

    /**
     * A stub with no name is not indexed at all.
     */
    override fun indexStub(stub: PhpConstantStub, sink: IndexSink) {
        val shortName = stub.name ?: return
        // Case-sensitive constants are keyed by their exact name; others are lowercased so lookups
        // ignore case, e.g. "My_Const" is stored as "my_const".
        if (stub.isCaseSensitive()) {
            sink.occurrence(PhpCaseSensitiveConstantIndex.KEY, shortName)
        } else {
            sink.occurrence(PhpConstantIndex.KEY, StringUtil.toLowerCase(shortName))
        }
    }

    companion object {
        /**
         * The layout is an outer count, then for each path its length followed by its descriptors;
         * for [[string "a"], []] this writes 2, 1, tag 0, "a", 0.
         */
        fun writeFilePaths(dataStream: StubOutputStream, paths: List<List<PhpFilePathDescriptor>>) {
            dataStream.writeInt(paths.size)
            for (path in paths) {
                dataStream.writeInt(path.size)
                for (descriptor in path) {
                    writeFilePathDescriptor(dataStream, descriptor)
                }
            }
        }

        /**
         * Tags 0 string, 1 signature, 2 dir-up and 3 project-relative must match
         * readFilePathDescriptor; any other descriptor type throws IllegalStateException.
         */
        private fun writeFilePathDescriptor(dataStream: StubOutputStream, descriptor: PhpFilePathDescriptor) {
            if (descriptor is PhpStringFilePathDescriptor) {
                dataStream.writeInt(0)
                dataStream.writeUTF(descriptor.string)
            } else if (descriptor is PhpSignatureFilePathDescriptor) {
                dataStream.writeInt(1)
                dataStream.writeUTF(descriptor.signature)
            } else if (descriptor is PhpDirUpFilePathDescriptor) {
                // A dir-up descriptor stores its level, its child count and then each child
                // recursively, so descriptors can nest to any depth.
                dataStream.writeInt(2)
                dataStream.writeInt(descriptor.level)
                val descriptors = descriptor.getDescriptors()
                dataStream.writeInt(descriptors.size)
                for (child in descriptors) {
                    // A null child throws here.
                    writeFilePathDescriptor(dataStream, child!!)
                }
            } else if (descriptor is PhpProjectRelativeStringFilePathDescriptor) {
                dataStream.writeInt(3)
                dataStream.writeUTF(descriptor.relativePath)
            } else {
                throw IllegalStateException()
            }
        }

        /**
         * This is the inverse of writeFilePaths; a zero count returns the shared empty list rather
         * than a new mutable one.
         */
        fun readFilePaths(dataStream: StubInputStream): List<List<PhpFilePathDescriptor>> {
            val size = dataStream.readInt()
            if (size == 0) {
                return emptyList()
            }
            val res = ArrayList<List<PhpFilePathDescriptor>>()
            for (i in 0..<size) {
                val pathSize = dataStream.readInt()
                val path = ArrayList<PhpFilePathDescriptor>()
                for (i2 in 0..<pathSize) {
                    path.add(readFilePathDescriptor(dataStream))
                }
                res.add(path)
            }
            return res
        }

        /**
         * One tag is read and used to choose the descriptor kind; an unknown tag, as from a stream
         * with another layout, throws IllegalStateException.
         */
        private fun readFilePathDescriptor(dataStream: StubInputStream): PhpFilePathDescriptor {
            val type = dataStream.readInt()
            if (type == 0) {
                return PhpStringFilePathDescriptor(dataStream.readUTF())
            } else if (type == 1) {
                return PhpSignatureFilePathDescriptor(dataStream.readUTF())
            } else if (type == 2) {
                // The level is read before the child count, matching the write order; children are
                // read recursively and then passed with the level to the constructor.
                val level = dataStream.readInt()
                val descriptorSize = dataStream.readInt()
                val descriptors = ArrayList<PhpFilePathDescriptor>()
                for (i in 0..<descriptorSize) {
                    descriptors.add(readFilePathDescriptor(dataStream))
                }
                return PhpDirUpFilePathDescriptor(descriptors, level)
            } else if (type == 3) {
                return PhpProjectRelativeStringFilePathDescriptor(dataStream.readUTF())
            }
            throw IllegalStateException()
        }
    }
}
