/*
 * Moves a PHP file into the directory a PSR provider suggests for a new namespace. The constructor
 * computes the target path relative to the parent of the file's source root. That path labels the
 * fix and its preview and is resolved again when applied. isAvailable runs the same computation,
 * so callers can check before constructing; the constructor throws when no path exists. applyFix
 * creates missing directories under the source root and refuses if a same-named file is already
 * there. It reports each failure through showErrorMessage rather than throwing.
 */
package com.jetbrains.php.lang.inspections.quickfix;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFilesOrDirectoriesUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.PlatformIcons;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.roots.PhpDirectoryByPsrProvider;

import java.io.IOException;
import java.util.Objects;
import java.util.Optional;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpMoveClassToCorrespondingDirectoryQuickFix extends PhpQuickFixBase {
  private final @NotNull @NlsSafe String myNewRelativePath;

  public PhpMoveClassToCorrespondingDirectoryQuickFix(@NotNull PsiFile file, @NotNull String newNamespace) {
    super();
    // requireNonNull throws NullPointerException when no suggested directory lies under the source
    // root's parent; isAvailable should be checked first.
    myNewRelativePath = Objects.requireNonNull(getNewRelativePath(file, newNamespace));
  }

  @Override
  public @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String getFamilyName() {
    return PhpBundle.message("quickfix.move.class.to.corresponding.directory", myNewRelativePath);
  }

  public static boolean isAvailable(@NotNull PsiFile file, @NotNull String newNamespace) {
    // Rejects both null and an empty path, while the constructor only rejects null.
    return StringUtil.isNotEmpty(getNewRelativePath(file, newNamespace));
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiFile file = descriptor.getPsiElement().getContainingFile();
    if (file == null) {
      return;
    }

    // The source root is looked up again here, so the relative path is resolved against the root
    // the file has at apply time.
    VirtualFile srcDir = ProjectRootManager.getInstance(project).getFileIndex().getSourceRootForFile(file.getVirtualFile());
    if (srcDir == null) {
      return;
    }

    // The stored path starts at the source root's parent and so includes the root's own name; with
    // root /p/src and stored path "src/App/Models", relativizing against "src" gives "App/Models".
    // notNullize turns a null result into "", which createDirectoryIfMissing treats as the root
    // itself.
    String destinationPath = StringUtil.notNullize(FileUtilRt.getRelativePath(srcDir.getName(), myNewRelativePath, '/'));
    PsiDirectory destination = createDirectoryIfMissing(project, srcDir, destinationPath);
    if (destination == null) {
      showErrorMessage(project, PhpBundle.message("quickfix.move.class.to.corresponding.directory.error.unable.create.directories",
                                                  myNewRelativePath), file);
      return;
    }

    // An existing file with the same name blocks the move, so nothing is overwritten.
    PsiFile anotherFile = destination.findFile(file.getName());
    if (anotherFile != null) {
      String filePath = destinationPath + "/" + file.getName();
      showErrorMessage(project, PhpBundle.message("quickfix.move.class.to.corresponding.directory.error.file.exists", filePath), file);
      return;
    }

    try {
      // A failed move is reported to the user instead of propagating the exception.
      MoveFilesOrDirectoriesUtil.doMoveFile(file, destination);
    }
    catch (IncorrectOperationException e) {
      showErrorMessage(project, PhpBundle.message("quickfix.move.class.to.corresponding.directory.error.unable.move.file",
                                                  myNewRelativePath), file);
    }
  }

  private static @Nullable @NlsSafe String getNewRelativePath(@NotNull PsiFile file, @NotNull String newNamespace) {
    Project project = file.getProject();

    VirtualFile srcDir = ProjectRootManager.getInstance(project).getFileIndex().getSourceRootForFile(file.getVirtualFile());
    // A missing source root, parent or canonical path yields null; otherwise a trailing slash is
    // added, except for the filesystem root "/", so root /p/src gives "/p/".
    String parentPath = Optional.ofNullable(srcDir)
      .flatMap(dir -> Optional.ofNullable(dir.getParent()))
      .flatMap(dir -> Optional.ofNullable(dir.getCanonicalPath()))
      .map(path -> path.equals("/") ? "/" : path + "/")
      .orElse(null);
    if (StringUtil.isEmpty(parentPath)) {
      return null;
    }

    // Suggestions are normalised to forward slashes and the first one under the parent wins,
    // trimmed to a relative path: "/p/src/App/Models" becomes "src/App/Models". If none lies under
    // the parent, the result is null.
    return PhpDirectoryByPsrProvider.getSourceRootProvide().suggestDirectories(project, srcDir, newNamespace)
      .stream()
      .map(path -> PathUtil.toSystemIndependentName(path))
      .filter(path -> path.startsWith(parentPath))
      .map(path -> path.substring(parentPath.length()))
      .findFirst()
      .orElse(null);
  }

  private static @Nullable PsiDirectory createDirectoryIfMissing(@NotNull Project project,
                                                                 @NotNull VirtualFile parentDir,
                                                                 @NotNull String relativePath) {
    // An empty path or "." means the source root itself, so no directory is created.
    if (relativePath.isEmpty() || relativePath.equals(".")) {
      return ObjectUtils.tryCast(PsiUtilCore.findFileSystemItem(project, parentDir), PsiDirectory.class);
    }

    VirtualFile virtualFile;
    try {
      // Creates each missing path segment below parentDir; an I/O failure returns null, which
      // applyFix reports as unable to create directories.
      virtualFile = VfsUtil.createDirectoryIfMissing(parentDir, relativePath);
    }
    catch (IOException e) {
      return null;
    }

    // Yields null when no directory PSI element is found for the created path.
    return ObjectUtils.tryCast(PsiUtilCore.findFileSystemItem(project, virtualFile), PsiDirectory.class);
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
    // The preview only renders HTML showing the file name, an arrow and the target path; nothing
    // is moved or created.
    PsiFile file = previewDescriptor.getPsiElement().getContainingFile();
    if (file == null) {
      return IntentionPreviewInfo.EMPTY;
    }

    HtmlBuilder builder = new HtmlBuilder()
      .append(HtmlChunk.icon("file", PhpFileType.INSTANCE.getIcon())).nbsp().append(file.getName())
      .append(" ").append(HtmlChunk.htmlEntity("&rarr;")).append(" ")
      .append(HtmlChunk.icon("dir", PlatformIcons.FOLDER_ICON)).nbsp().append(myNewRelativePath);
    return new IntentionPreviewInfo.Html(builder.wrapWith("p"));
  }
}
