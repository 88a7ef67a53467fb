package com.intellij.air.frontend.session.toolwindow.codeflight

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt

/**
 * Opens a block's file in the editor at the given line. A file missing from the disk opens nothing and is only logged.
 */
internal class CodeFlightLineOpenServiceImpl(private val project: Project) : CodeFlightLineOpenService {

  @RequiresEdt
  override fun open(path: String, line: Int) {
    // The soft assertion only logs when it is off the EDT; the call still proceeds.
    ThreadingAssertions.softAssertEventDispatchThread()
    val file = LocalFileSystem.getInstance().findFileByPath(path)
    // A file that is still cached but no longer valid counts as gone too.
    if (file == null || !file.isValid) {
      Logger.getInstance(CodeFlightLineOpenServiceImpl::class.java).warn("Code Flight cannot open $path: the file is gone")
      return
    }
    // The line is zero-based and the column is 0. navigate(true) also focuses the editor.
    OpenFileDescriptor(project, file, line, 0).navigate(true)
  }
}
