/*
 * Run event carrying a build error message, with a file position when one is known.
 */
package com.intellij.junie.rpc.junie.core.java.run

import com.intellij.build.FilePosition

data class BuildErrorEvent(val message: String, val position: FilePosition? = null) : RunEvent()
