/*
 * Lists the two project-file change evidence policies: LIVE and SUPPRESS.
 */
package com.intellij.air.acp.models

enum class AcpProjectFileChangeEvidencePolicy {
    LIVE,
    SUPPRESS,
}
