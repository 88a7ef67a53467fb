/*
 * Presents a fixed byte array as the binary content of a revision at the given file path.
 */
package com.intellij.junie.rpc.ide.core.editing

import com.intellij.openapi.vcs.FilePath
import com.intellij.openapi.vcs.changes.shelf.SimpleBinaryContentRevision

class IdeBinaryContentRevision(
  path: FilePath,
  override val binaryContent: ByteArray,
  revisionLabel: String
) : SimpleBinaryContentRevision(path)
