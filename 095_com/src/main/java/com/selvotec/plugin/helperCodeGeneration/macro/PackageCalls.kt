/*
 * Interface for sources that supply a project's raw macro calls with their mixins.
 */
package com.selvotec.plugin.helperCodeGeneration.macro

import com.intellij.openapi.project.Project

interface PackageCalls {
    fun getCalls(project: Project): MacroCallsWithMixins<RawMacroCall>
}
