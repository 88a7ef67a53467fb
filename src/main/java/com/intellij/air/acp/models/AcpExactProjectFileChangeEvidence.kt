/*
 * Evidence naming the exact changed project paths; construction fails on an empty set.
 */
package com.intellij.air.acp.models

data class AcpExactProjectFileChangeEvidence(
    val paths: Set<String>,
) : AcpProjectFileChangeEvidence {
    init {
        require(paths.isNotEmpty()) {
            "An exact project-file change set must not be empty"
        }
    }
}
