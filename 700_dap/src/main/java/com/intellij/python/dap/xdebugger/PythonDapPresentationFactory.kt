/*
 * Builds the Python-specific debugger tree objects for a DAP session: variables become
 * PythonDapVariable nodes and stack frames become PythonDapStackFrame. The naming scheme, chosen
 * from debugpyType at construction, decides which names count as the special and protected groups,
 * both for frames and for default icons.
 */
package com.intellij.python.dap.xdebugger

import com.intellij.icons.AllIcons
import com.intellij.platform.dap.DapCommandProcessor
import com.intellij.platform.dap.DapStackFrame
import com.intellij.platform.dap.DapThread
import com.intellij.platform.dap.DapVariable
import com.intellij.platform.dap.xdebugger.AbstractDapXValue
import com.intellij.platform.dap.xdebugger.DefaultDapXDebuggerPresentationFactory
import com.intellij.xdebugger.frame.XNamedValue
import com.intellij.xdebugger.frame.XStackFrame
import com.jetbrains.python.debugger.PyFrameAccessor
import javax.swing.Icon

class PythonDapPresentationFactory(val frameAccessor: PyFrameAccessor, val debugpyType: PythonDapType) : DefaultDapXDebuggerPresentationFactory() {

  private val namingScheme: PythonDapNamingScheme

  companion object {
    const val ERROR_TYPE: String = "<error>"
  }

  init {
    namingScheme = PythonDapNamingSchemes.select(debugpyType)
  }

  override fun createValue(commandProcessor: DapCommandProcessor, variable: DapVariable, icon: Icon?): XNamedValue {
    // The platform-facing overload has no parent, so it passes null.
    return createValue(commandProcessor, variable, icon, null)
  }

  fun createValue(
    commandProcessor: DapCommandProcessor,
    variable: DapVariable,
    icon: Icon?,
    parent: AbstractDapXValue?
  ): XNamedValue {
    // An icon given by the caller always wins over the default.
    val customIcon = icon ?: getDefaultIcon(variable)
    return PythonDapVariable(
      this,
      commandProcessor,
      variable,
      customIcon,
      frameAccessor,
      debugpyType,
      parent as PythonDapVariable?
    )
  }

  override fun createStackFrame(commandProcessor: DapCommandProcessor, thread: DapThread, frame: DapStackFrame): XStackFrame {
    return PythonDapStackFrame(this, commandProcessor, thread, frame, namingScheme)
  }

  fun getDefaultIcon(variable: DapVariable): Icon? {
    // Group names are checked before types, so a group node gets its group icon whatever its type.
    // Lists and tuples share the array icon, the error type gets the error icon, and anything else
    // gets null.
    if (variable.name == namingScheme.specialVariablesName) return AllIcons.Debugger.SpecialVar
    else if (variable.name == namingScheme.protectedVariablesName) return AllIcons.Nodes.C_protected
    else if (variable.type == "list") return AllIcons.Debugger.Db_array
    else if (variable.type == "tuple") return AllIcons.Debugger.Db_array
    else if (variable.type == ERROR_TYPE) return AllIcons.General.Error;

    return null;
  }
}
