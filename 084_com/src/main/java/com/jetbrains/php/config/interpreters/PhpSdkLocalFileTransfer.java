/*
 * Writes text content to a file inside a fresh temporary directory on the local machine, and later
 * deletes that file. createFile creates the temp directory, marked for deletion on exit, and
 * rejects any requested path that is absolute or would escape that directory. It then writes the
 * content and keeps both paths in fields. delete reads those fields, so it must follow createFile,
 * and each createFile call replaces them. The timeout arguments are not used here.
 */
package com.jetbrains.php.config.interpreters;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.OSAgnosticPathUtil;
import com.intellij.platform.eel.fs.EelFileUtils;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.util.PhpNioMigrationUtilWrapperKt;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class PhpSdkLocalFileTransfer extends PhpSdkFileTransfer {

  private static final Logger LOG = Logger.getInstance(PhpSdkLocalFileTransfer.class);

  protected Path myTempDirPath;
  protected Path myPath;

  @Override
  public @NotNull String createFile(@NotNull Project project,
                                    @NotNull String path,
                                    @NotNull String content,
                                    @NotNull String tmpDirName,
                                    int timeout)
    throws ExecutionException, IOException {
    myTempDirPath = PhpNioMigrationUtilWrapperKt.createTempDirectoryDeletedOnExit(tmpDirName);
    Path relativePath;
    try {
      // normalize collapses "." and ".." segments, so "a/../b.php" becomes "b.php". A path that
      // cannot be parsed is reported as an invalid temporary file path.
      relativePath = Path.of(path).normalize();
    }
    catch (InvalidPathException e) {
      throw new ExecutionException(PhpBundle.message("validation.value.is.not.specified.or.invalid", "Temporary file path"), e);
    }
    // The DOS check catches drive paths such as "C:\x" even on hosts where Path.of would treat
    // them as relative.
    if (relativePath.isAbsolute() || OSAgnosticPathUtil.isAbsoluteDosPath(path)) {
      // a security-critical condition: we do not allow overwriting of arbitrary files on this computer!
      throw new ExecutionException(PhpBundle.message("validation.value.is.not.specified.or.invalid", "Temporary file path"));
    }
    // Normalizing after resolve is what lets startsWith catch escapes. From temp dir T, "../x"
    // becomes T/../x, normalizes to T's parent plus x, and fails the check.
    Path targetPath = myTempDirPath.resolve(relativePath).normalize();
    if (!targetPath.startsWith(myTempDirPath)) {
      // a security-critical condition: we don't allow paths outside of the temp directory
      throw new ExecutionException(PhpBundle.message("validation.value.is.not.specified.or.invalid", "Temporary file path"));
    }
    myPath = targetPath;
    // Creates intermediate folders for nested paths such as "sub/file.php".
    Files.createDirectories(myPath.getParent());
    Files.writeString(myPath, content);
    return myPath.toString();
  }

  @Override
  public void delete(@NotNull Project project, int timeout, boolean deleteDir) throws ExecutionException {
    if (myPath == null) {
      throw new ExecutionException(PhpBundle.message("can.not.delete.temporary.file.because.it.was.not.created"));
    }
    try {
      // A failed deletion is only logged, so delete throws only when createFile never ran.
      Files.delete(myPath);
    }
    catch (IOException e) {
      LOG.warn("Failed to deleted file: " + myPath);
    }
    if (deleteDir) {
      try {
        // Removes the whole temp directory as well; a failure here is also only logged.
        EelFileUtils.deleteRecursively(myTempDirPath);
      }
      catch (IOException e) {
        LOG.warn("Failed to deleted temporary directory: " + myTempDirPath);
      }
    }
  }
}
