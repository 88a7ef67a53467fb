package com.intellij.lang.typescript.tsc

enum class FindPsiElementProblemKind {
  VFS_OUT_OF_SYNC, // vfs does not exist
  TYPE_OUT_OF_SYNC, // file does exist under different file type
  FILE_NOT_FOUND, // file not found
  /**
   * Any failure not matching the three out-of-sync or missing-file cases.
   */
  OTHER,
}
