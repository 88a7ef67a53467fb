/*
 * Shows a notebook's kernel variables in a standalone variables tree by reusing the Python
 * debugger's frame-based view. A placeholder PyStackFrame with empty frame info wraps a
 * JupyterVarsFrameAccessor, so the tree reads its values through that accessor and not from a live
 * debug frame.
 */
package com.intellij.jupyter.py.environment

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.py.environment.frame.JupyterVarsFrameAccessor
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.impl.frame.XStandaloneVariablesView
import com.jetbrains.python.debugger.PyDebuggerEditorsProvider
import com.jetbrains.python.debugger.PyStackFrame
import com.jetbrains.python.debugger.PyStackFrameInfo

class JupyterStandaloneVariablesView(project: Project, notebookVirtualFile: BackedNotebookVirtualFile) : XStandaloneVariablesView(
  project,
  PyDebuggerEditorsProvider(),
  createDummyStackFrame(project, notebookVirtualFile)
) {
  fun invokeAndWaitUpdateView() {
    // Rebuilds the tree from the frame held by the base view, which is the placeholder created in
    // the constructor.
    buildTreeAndRestoreState(myStackFrame)
  }

  private companion object {
    fun createDummyStackFrame(project: Project, notebookVirtualFile: BackedNotebookVirtualFile): PyStackFrame {
      val accessor = JupyterVarsFrameAccessor(project, notebookVirtualFile)
      // The empty strings and the null give the frame no file, line or name of its own.
      val frameInfo = PyStackFrameInfo("", "", "", null)
      return PyStackFrame(project, accessor, frameInfo, null)
    }
  }
}
