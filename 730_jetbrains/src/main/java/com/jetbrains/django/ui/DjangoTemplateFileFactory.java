package com.jetbrains.django.ui;

import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.util.PathUtil;
import com.jetbrains.django.lang.template.DjangoTemplateFileType;
import com.jetbrains.python.PythonStringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates Django template files in a directory. One variant accepts a bare file name and the other
 * accepts a relative path with subdirectories.
 */
public abstract class DjangoTemplateFileFactory {
  private static final String EXTENSION_WITH_DOT = "." + DjangoTemplateFileType.INSTANCE.getDefaultExtension();

  /**
   * Validates filename according to rules
   *
   * @param fileName file name (can be null)
   * @return true only if file is valid
   */
  public abstract boolean isValid(@Nullable String fileName);

  /**
   * Creates file in dir, or returns the existing one with that name.
   *
   * @param dir      where to create template
   * @param fileName template name (valid)
   * @return {@link com.intellij.psi.PsiFile} or <code>null</code>
   */
  public abstract PsiFile doCreateTemplate(@NotNull PsiDirectory dir, @NotNull String fileName);

  /**
   * Checks if template filename exists in <tt>dir</tt>
   * @param dir examined dir
   * @param fileName template name (valid)
   * @return does this template exists in this dir
   */
  abstract boolean exists(@NotNull PsiDirectory dir, @NotNull String fileName);


  /**
   * Creates template in specified dir.
   *
   * @param directory where to create template
   * @param nameMinusExtension template filename
   * @return psi file or null if failed
   */
  @Nullable
  public PsiFile createTemplate(@NotNull PsiDirectory directory, @NotNull String nameMinusExtension) {
    return doCreateTemplate(directory, nameMinusExtension);
  }

  /**
   * @return file factory that accepts file name only
   */
  public static DjangoTemplateFileFactory fileNameOnly() {
    return new DjangoTemplateFileNameOnly();
  }

  /**
   * @return file factory that accepts relative (including subdirectories) path
   */
  public static DjangoTemplateFileFactory acceptsRelativePath() {
    return new DjangoTemplateFileAcceptsRelativePath();
  }

  /**
   * An existing file with the same name is returned instead of creating a duplicate.
   */
  private static PsiFile findOrCreateFile(final PsiDirectory dir, final String fileName) {
    final PsiFile file = dir.findFile(fileName);
    return  file != null ? file : dir.createFile(fileName);
  }

  private static class DjangoTemplateFileNameOnly extends DjangoTemplateFileFactory {
    @Override
    public boolean isValid(@Nullable String fileName) {
      return fileName != null && PathUtil.isValidFileName(fileName);
    }

    @Override
    public PsiFile doCreateTemplate(@NotNull PsiDirectory dir, @NotNull String fileName) {
      return findOrCreateFile(dir, fileName);
    }

    @Override
    boolean exists(@NotNull PsiDirectory dir, @NotNull String fileName) {
      return dir.getVirtualFile().findChild(fileName) != null;
    }
  }

  private static class DjangoTemplateFileAcceptsRelativePath extends DjangoTemplateFileFactory {
    @Override
    public boolean isValid(@Nullable String fileName) {
      if (fileName == null) return false;
      // Separators are normalized before the check so that backslash paths are judged the same as
      // slash paths.
      return PythonStringUtil.isPath(FileUtil.toSystemIndependentName(fileName));
    }

    boolean exists(@NotNull PsiDirectory dir, @NotNull String fileName) {
      return dir.getVirtualFile().findFileByRelativePath(fileName) != null;
    }

    @Override
    public PsiFile doCreateTemplate(@NotNull PsiDirectory dir, @NotNull String fileName) {
      String relativePath = FileUtil.toSystemIndependentName(fileName);
      // For example, "blog\post\detail.html" becomes ["blog", "post", "detail.html"]. Every chunk
      // but the last is a directory.
      final List<String> chunks = StringUtil.split(relativePath, "/");
      boolean dirCreated = false;
      PsiDirectory currentDir = dir;
      String lastChunk = null;
      for (int i = 0; i < chunks.size(); i++) {
        final String chunk = chunks.get(i);
        if (i < (chunks.size()-1)) {
          PsiDirectory subDir = currentDir.findSubdirectory(chunk);
          if (subDir == null) {
            // The user is asked only for the first missing directory. Once one is created, deeper
            // missing directories are created without asking.
            if (!dirCreated) {
              int q = Messages.showOkCancelDialog("Directory '" + chunk + "' doesn't exist in '" + FileUtil.toSystemDependentName(currentDir.getVirtualFile().getPath()) +
                "'. Would you like to create it?", "Directory " + chunk + " doesn't exist", Messages.getQuestionIcon());
              if (q != Messages.OK) {
                // On cancel, currentDir is null, so nothing more is created and the method returns
                // null. Directories created earlier in the loop are kept.
                currentDir = null;
                break;
              }
            }
            subDir = currentDir.createSubdirectory(chunk);
            dirCreated = true;
          }
          currentDir = subDir;
        }
        else {
          // The final chunk is the template file name.
          lastChunk = chunk;
        }
      }
      return currentDir != null ? findOrCreateFile(currentDir, lastChunk) : null;
    }
  }
}
