/*
 * Describes a source file as a script, linking its snapshot, document and associated ids to any
 * generated virtual codes and service script.
 */
package com.intellij.lang.typescript.kolar

import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile

class KolarSourceScript(
    val id: String,
    val kolarFileInfo: KolarFileInfo,
    val snapshot: KolarScriptSnapshot,
    val sourceVirtualFile: VirtualFile,
    val sourceDocument: Document,
    val associatedIds: Set<String>,
    val associatedOnly: Boolean = false,
    val generated: Generated?,
    val serviceScript: KolarServiceScript?,
) {

    /**
     * Generated output: one root virtual code plus embedded codes keyed by string.
     */
    data class Generated(
        val root: KolarVirtualCode,
        val embeddedCodes: Map<String, KolarVirtualCode>,
    )

}
