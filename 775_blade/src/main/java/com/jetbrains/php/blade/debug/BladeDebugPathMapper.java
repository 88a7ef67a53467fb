/*
 * Maps debugger positions between Blade templates and the PHP files that Blade compiles into a
 * configured cache directory. Going from PHP to template, the template path is read from a path
 * comment on the first or last line of the compiled file and resolved to a local file. Going from
 * template to PHP, the cache directory is scanned for the compiled file whose path comment names
 * the template. Line numbers are then corrected for the path line, @extends directives, multi-line
 * comments and text blocks. The pathLineShift field is set by each path lookup and read by the
 * later line shift, so a lookup must come before each shift.
 */
package com.jetbrains.php.blade.debug;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IntPair;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.blade.BladeFileType;
import com.jetbrains.php.blade.parser.BladeElementTypes;
import com.jetbrains.php.blade.psi.BladeDirectivePsiImpl;
import com.jetbrains.php.blade.psi.BladeTokenTypes;
import com.jetbrains.php.debug.template.PhpTemplateDebugStateService;
import com.jetbrains.php.debug.template.PhpTemplateLanguagePathMapper;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Both mapping directions need the project's Blade debug state service to be configured; otherwise
 * they log a warning and return the input position unchanged.
 */
public final class BladeDebugPathMapper extends PhpTemplateLanguagePathMapper {
  private static final @NotNull Logger LOG = Logger.getInstance(BladeDebugPathMapper.class);
  /**
   * Prefix for the warnings this mapper logs.
   */
  public static final String BLADE = "Blade ";
  /**
   * Number of leading characters and trailing bytes searched for the path comment of a compiled
   * file.
   */
  private static final int TEMPLATE_PATH_SCAN_LIMIT = 4096;
  /**
   * True when the last path lookup found the path on the first line, so the compiled file has one
   * extra leading line; reset at the start of each lookup.
   */
  private boolean pathLineShift = false;

  /**
   * Only the Blade file type is treated as a template.
   */
  @Override
  public boolean isTemplateFileType(final @NotNull FileType fileType) {
    return fileType.equals(BladeFileType.INSTANCE);
  }

  /**
   * A file counts as generated when it lies under the configured cache directory; without a
   * configured service no file is generated.
   */
  @Override
  public boolean isGeneratedFile(final @NotNull VirtualFile file, final @NotNull Project project) {
    BladeDebugStateService stateService = BladeDebugStateService.getInstance(project);
    if (stateService != null && stateService.isWellConfigured()) {
      String cachePath = stateService.getCachePath();
      VirtualFile cacheDir = cachePath != null ? VfsUtil.findFile(Paths.get(cachePath), true) : null;
      return VfsUtilCore.isUnder(file, Collections.singleton(cacheDir));
    }
    return false;
  }

  @Override
  public XSourcePosition mapToTemplate(final @Nullable XSourcePosition phpPosition, final @NotNull Project project, final @NotNull PhpPathMapper remotePathMapper) {
    if (phpPosition == null) {
      return null;
    }

    BladeDebugStateService stateService = BladeDebugStateService.getInstance(project);
    if (stateService != null && stateService.isWellConfigured()) {
      final VirtualFile generatedFile = phpPosition.getFile();
      final String path = getTemplatePath(generatedFile);
      if (path != null) {
        // In unit test mode the template path is taken as a file name next to the compiled file;
        // otherwise the remote path mapper resolves it to a local file.
        final VirtualFile templateFile = ApplicationManager.getApplication().isUnitTestMode() ? generatedFile.getParent().findChild(path)
                                                                                : remotePathMapper.getLocalFile(path);
        if (templateFile != null) {
          // The document may be null, in which case only the path line shift is applied.
          int line = shiftLineBack(phpPosition.getLine(), FileDocumentManager.getInstance().getDocument(templateFile), project);
          return XDebuggerUtil.getInstance().createPosition(templateFile, line);
        }
      }
      // Falls back to the PHP position when no path comment or no local template file is found.
      return phpPosition;
    }
    else {
      LOG.warn(BLADE + PhpBundle.message("template.debug.cache.dir.is.not.specified"));
      return phpPosition;
    }
  }

  private int shiftLineBack(int initialLine, @Nullable Document templateDocument, @NotNull Project project) {
    int line = initialLine - getPathLineShift(false);
    if (templateDocument != null) {
      line += getExtendsShift(templateDocument, project, false);
      line += getCommentsShift(line, false, templateDocument, project);
      line -= getTextBlocksShift(initialLine, templateDocument, project);
    }
    return line;
  }

  /**
   * Returns the template path from the compiled file's path comment, or null when neither
   * candidate line matches or reading fails. The first line of the head is checked before the last
   * line of the tail.
   */
  private @Nullable String getTemplatePath(VirtualFile file) {
    pathLineShift = false;
    try {
      String head = VfsUtilCore.loadText(file, TEMPLATE_PATH_SCAN_LIMIT);
      String tail = loadTail(file);

      String[] headLines = StringUtil.splitByLines(head);
      String[] tailLines = StringUtil.splitByLines(tail);

      // An empty file yields no lines and therefore no path.
      if (headLines.length == 0 || tailLines.length == 0) {
        return null;
      }

      String firstLine = StringUtil.strip(headLines[0], CharFilter.NOT_WHITESPACE_FILTER);
      String lastLine = StringUtil.strip(tailLines[tailLines.length - 1], CharFilter.NOT_WHITESPACE_FILTER);

      // Only a first-line match sets pathLineShift; a path at the end adds no line before the
      // template content.
      if (matchTemplatePathLine(firstLine)) {
        // path is in the beginning of the file
        pathLineShift = true;
        return retrieveTemplatePath(firstLine);
      }
      if (matchTemplatePathLine(lastLine)) {
        // path is at the end of the file
        return retrieveTemplatePath(lastLine);
      }
      LOG.warn("Blade debug is not supported for Laravel versions less than 5.8");
    }
    catch (IOException e) {
      LOG.warn(e.getMessage());
    }
    return null;
  }

  /**
   * Reads at most the last scan-limit bytes: a 10000-byte file skips 5904 bytes and reads 4096,
   * while a 100-byte file skips nothing and reads all 100.
   */
  private static @NotNull String loadTail(@NotNull VirtualFile file) throws IOException {
    long length = file.getLength();
    long skip = Math.max(0, length - TEMPLATE_PATH_SCAN_LIMIT);
    int readSize = (int)Math.min(TEMPLATE_PATH_SCAN_LIMIT, length);
    try (InputStream in = file.getInputStream()) {
      in.skipNBytes(skip);
      return new String(in.readNBytes(readSize), file.getCharset());
    }
  }

  private static @NotNull String retrieveTemplatePath(final @NotNull String firstLine) {
    String trimmed = StringUtil.trimEnd(StringUtil.trimStart(firstLine, "<?php/*"), "*/?>");
    return trimmed.contains("*PATH") ?
           StringUtil.trimEnd(StringUtil.notNullize(StringUtil.substringAfter(trimmed, "*PATH")), "ENDPATH*") :
           trimmed;
  }

  /**
   * Accepts a whitespace-free line that is a whole PHP comment block, or one that contains the
   * PATH opener and ends with the ENDPATH closer.
   */
  private static boolean matchTemplatePathLine(final @NotNull String lastLine) {
    return lastLine.startsWith("<?php/*") && lastLine.endsWith("*/?>") ||
           lastLine.contains("<?php/**PATH") && lastLine.endsWith("ENDPATH**/?>");
  }

  /**
   * Converts a template position to a position in the compiled file that records this template's
   * remote path, then shifts the line forward. An invalid or missing cache directory, or a file
   * that is not a template, returns the input unchanged.
   */
  @Override
  public XSourcePosition mapToPhp(final @NotNull XSourcePosition templatePosition, final @NotNull Project project, final @NotNull PhpPathMapper remotePathMapper) {
    BladeDebugStateService stateService = BladeDebugStateService.getInstance(project);
    if (stateService != null && stateService.isWellConfigured()) {
      String cachePath = stateService.getCachePath();
      Path path;
      try {
        path = Paths.get(cachePath);
      } catch (InvalidPathException ipe) {
        LOG.warn(BLADE + PhpBundle.message("template.debug.cache.dir.is.incorrect"));
        return templatePosition;
      }
      VirtualFile cacheDir = VfsUtil.findFile(path, true);
      if (cacheDir == null) {
        return templatePosition;
      }

      VirtualFile file = templatePosition.getFile();

      // The document is read once and reused for both the line count check and the line shift;
      // with no document the count is zero.
      final Document document = ReadAction.compute(() -> FileDocumentManager.getInstance().getDocument(file));
      int templateLinesCount = document != null ? document.getLineCount() : 0;

      if (!isTemplateFile(file)) {
        return templatePosition;
      }
      // In unit test mode the compiled file's recorded path is compared with the bare template
      // file name.
      final String remoteFilePath = ApplicationManager.getApplication().isUnitTestMode() ? PathUtil.getFileName(file.getPath()) : remotePathMapper.getRemoteFilePath(file);
      // Holds the match found inside the traversal lambda. It starts as the template file itself,
      // so an unchanged value afterwards means no match.
      AtomicReference<VirtualFile> newPath = new AtomicReference<>(file);
      // Each compiled file's path comment is read during the walk, which also sets pathLineShift.
      // Returning false stops at the first match, so the field then describes the matched file.
      ReadAction.run(() -> VfsUtilCore.processFilesRecursively(cacheDir, generatedFile -> {
        if (generatedFile.isDirectory()) {
          return true;
        }

        if (remoteFilePath == null) {
          return true;
        }

        // check that this file is a compiled template version
        if (FileUtil.pathsEqual(
          PathUtil.toSystemIndependentName(getTemplatePath(generatedFile)), PathUtil.toSystemIndependentName(remoteFilePath))) {
          // Only logs a warning; the match is used regardless.
          checkNotIdentityMappings(project, file, document, templateLinesCount, generatedFile);
          newPath.set(generatedFile);
          return false;
        }
        return true;
      }));
      // With no match the position stays in the template file and no path line is added, though
      // the other corrections still apply.
      if (templatePosition.getFile().equals(newPath.get())) {
        LOG.warn(BLADE + PhpBundle.message("template.debug.php.file.not.found", file.getPath()));
        pathLineShift = false;
      }
      int line = shiftLine(templatePosition.getLine(), document, project, false);
      return XDebuggerUtil.getInstance().createPosition(newPath.get(), line);
    }
    else {
      LOG.warn(BLADE + PhpBundle.message("template.debug.cache.dir.is.not.specified"));
      return templatePosition;
    }
  }

  /**
   * Warns when the template's line count, shifted as a count, does not predict the compiled file's
   * line count.
   */
  private void checkNotIdentityMappings(final @NotNull Project project, VirtualFile file, Document document, int templateLinesCount, VirtualFile generatedFile) {
    Document genDocument = FileDocumentManager.getInstance().getDocument(generatedFile);
    int genLinesCount = genDocument != null ? genDocument.getLineCount() : 0;

    // A difference of exactly one means only the path line was added, so no prediction is needed.
    if (genLinesCount - templateLinesCount != 1) {
      // line counts differ by other than the single path line, compare with the predicted count
      int predictedLineCount = shiftLine(templateLinesCount, document, project, true);
      if (predictedLineCount != genLinesCount) {
        LOG.warn(BLADE + "Not-identity line mappings are found. Debug lines shift may happen in: " + file);
      }
    }
  }

  private int shiftLine(int initialLine, @Nullable Document document, @NotNull Project project, boolean lineCount) {
    int line = initialLine + getPathLineShift(lineCount);
    if (document != null) {
      line -= getExtendsShift(document, project, lineCount);
      // The comment correction uses the original template line, unlike the backward direction.
      line -= getCommentsShift(initialLine, true, document, project);
      line += getTextBlocksShift(initialLine, document, project);
    }
    return line;
  }

  private static int getCommentsShift(int line, boolean forward,
                                      final @NotNull Document templateDocument,
                                      final @NotNull Project project) {
    Set<IntPair> comments = new HashSet<>();
    PsiFile templatePsiFile = ReadAction.compute(() -> PsiDocumentManager.getInstance(project).getPsiFile(templateDocument));
    SyntaxTraverser.psiTraverser(templatePsiFile)
      .filter(PsiComment.class)
      .forEach(comment ->
        comments.add(new IntPair(templateDocument.getLineNumber(comment.getTextRange().getStartOffset()) + 1,
                                 templateDocument.getLineNumber(comment.getTextRange().getEndOffset()) + 1))
      );

    List<IntPair> sorted = ContainerUtil.sorted(comments, Comparator.comparingInt(pair -> pair.first));

    int shift = 0;
    for (IntPair comment : sorted) {
      int commentLength = comment.second - comment.first;
      if (forward) {
        if (line >= comment.second) {
          shift += commentLength;
        } else if (line >= comment.first) {
          shift += line - comment.first;
        }
      } else {
        // Backward tests compare against the line plus the shift accumulated from earlier
        // comments, since those comments are already expanded.
        if (line + shift + commentLength > comment.second) {
          shift += commentLength;
        } else if (line + shift >= comment.first) {
          shift += line + shift - comment.first;
        }
      }
    }

    return shift;
  }

  private static int getTextBlocksShift(int line, final @NotNull Document templateDocument, final @NotNull Project project) {
    Set<IElementType> textBlockTypes = Set.of(BladeElementTypes.ESCAPED_TEXT_BLOCK, BladeElementTypes.TEXT_BLOCK, BladeElementTypes.RAW_TEXT_BLOCK);
    PsiFile file = ReadAction.compute(() -> PsiDocumentManager.getInstance(project).getPsiFile(templateDocument));

    Set<PsiElement> textBlocks = SyntaxTraverser.psiTraverser(file)
      .filter(element ->
                textBlockTypes.contains(element.getNode().getElementType()) &&
                element.getNextSibling() instanceof PsiWhiteSpaceImpl &&
                StringUtil.containsChar(element.getNextSibling().getText(), '\n'))
      .toSet();

    return ContainerUtil.count(textBlocks, element -> templateDocument.getLineNumber(element.getTextRange().getStartOffset()) + 1 < line);
  }

  // Lines shift caused by @extends directives and the empty lines following the last of them
  private static int getExtendsShift(final @NotNull Document templateDocument, final @NotNull Project project, boolean lineCount) {
    // The directives are sorted by offset only to find the last one; the newlines in the
    // whitespace after it are added to the shift.
    PsiFile file = ReadAction.compute(() -> PsiDocumentManager.getInstance(project).getPsiFile(templateDocument));
    List<PsiElement> elements =
      SyntaxTraverser.psiTraverser(file).filter(i -> i instanceof BladeDirectivePsiImpl &&
                                                     ((BladeDirectivePsiImpl)i).getDirectiveElementType() == BladeTokenTypes.EXTENDS_DIRECTIVE)
        .toList();

    List<PsiElement> sorted = ContainerUtil.sorted(elements, Comparator.comparingInt(i -> i.getTextRange().getStartOffset()));
    if (!sorted.isEmpty()) {
      int emptyLines = ContainerUtil.getLastItem(sorted).getNextSibling() instanceof PsiWhiteSpaceImpl o ?
                       StringUtil.countNewLines(o.getText()) : 0;
      // One directive followed by two newlines gives 1 + 2 - 1 = 2, or 2 - 1 = 1 when counting
      // lines.
      return (!lineCount ? elements.size() : 0) + emptyLines - 1;
    }
    else {
      // No directives were found here, so this evaluates to zero.
      return !lineCount ? elements.size() : 0;
    }
  }

  /**
   * Counting lines always assumes one path line; mapping a single line adds it only when the last
   * lookup found the path at the top.
   */
  private int getPathLineShift(boolean lineCount) {
    return !lineCount ? (pathLineShift ? 1 : 0) : 1;
  }

  /**
   * Supplies the Blade state service to the base class.
   */
  @Override
  protected PhpTemplateDebugStateService getTemplateDebugInstance(final @NotNull Project project) {
    return BladeDebugStateService.getInstance(project);
  }
}
