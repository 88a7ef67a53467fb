/*
 * Maps debugger positions between Twig templates and the PHP classes compiled from them into a
 * configured cache directory. Going from PHP to the template, the generated file is read for the
 * template path it records and for the line table in its getDebugInfo method. Going the other way,
 * every file under the cache directory that mentions the template's file name is checked against
 * that path and translated line by line, and the most recently modified match is used. Both
 * directions return the input position unchanged whenever the settings, files or line table give
 * no answer. Template paths are cached per PSI file until the next PSI change.
 */
package com.intellij.twig.php.debug;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.debug.template.PhpTemplateDebugStateService;
import com.jetbrains.php.debug.template.PhpTemplateLanguagePathMapper;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayHashElement;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;
import com.jetbrains.twig.TwigFileType;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TwigDebugPathMapper extends PhpTemplateLanguagePathMapper {
  private static final Logger LOG = Logger.getInstance(TwigDebugPathMapper.class);
  /**
   * Substring looked for in class names to find the compiled template class inside a generated
   * file; the first class whose name contains it is used.
   */
  public static final String TWIG_TEMPLATE = "TwigTemplate";
  public static final String GET_DEBUG_INFO = "getDebugInfo";
  public static final String GET_SOURCE_CONTEXT = "getSourceContext";
  /**
   * Prefix for log warnings; the trailing space separates it from the bundle message.
   */
  public static final String TWIG = "Twig ";

  @Override
  public boolean isTemplateFileType(@NotNull FileType fileType) {
    return fileType.equals(TwigFileType.INSTANCE);
  }

  @Override
  public boolean isGeneratedFile(@NotNull VirtualFile file, @NotNull Project project) {
    TwigDebugStateService stateService = TwigDebugStateService.getInstance(project);
    // Without a well-configured state, no file is treated as generated.
    if (stateService == null || !stateService.isWellConfigured()) {
      return false;
    }

    String cachePath = stateService.getCachePath();
    VirtualFile cacheDir;
    try {
      // A file counts as generated only when it lies under the configured cache directory. A
      // malformed path string throws InvalidPathException, and that case is also treated as not
      // generated.
      cacheDir = cachePath != null ? VfsUtil.findFile(Paths.get(cachePath), true) : null;
    }
    catch (InvalidPathException ipe) {
      return false;
    }
    return VfsUtilCore.isUnder(file, Collections.singleton(cacheDir));
  }

  @Override
  @Nullable
  public XSourcePosition mapToTemplate(@Nullable XSourcePosition phpPosition,
                                       @NotNull Project project,
                                       @NotNull PhpPathMapper remotePathMapper) {
    if (phpPosition == null) return null;
    TwigDebugStateService stateService = TwigDebugStateService.getInstance(project);
    if (stateService == null || !stateService.isWellConfigured()) {
      LOG.warn(TWIG + PhpBundle.message("template.debug.cache.dir.is.not.specified"));
      // Falls back to the original PHP position when there are no settings to map with.
      return phpPosition;
    }

    VirtualFile generatedFile = phpPosition.getFile();
    // This is whatever path the generated file records, which may be a remote server path; null
    // means the file doesn't look like a compiled template.
    String path = getTemplatePath(generatedFile, project);
    if (path != null) {
      VirtualFile templateFile =
        ApplicationManager.getApplication().isUnitTestMode()       // in unit tests no remote path mapping is used
        ? generatedFile.getParent().findChild(path)                // the template is looked up next to the generated file
        : remotePathMapper.getLocalFile(path);
      if (templateFile != null) {
        // Backward mapping looks the PHP line up among the debug-info keys. A result of -1 means
        // no entry covers that exact line, and the PHP position is kept.
        int templateLine = getMappedLine(phpPosition.getLine(), generatedFile, project, false);
        if (templateLine != -1) {
          return XDebuggerUtil.getInstance().createPosition(templateFile, templateLine);
        }
      }
    }

    return phpPosition;
  }

  @Override
  @Nullable
  public XSourcePosition mapToPhp(@NotNull XSourcePosition templatePosition, @NotNull Project project,
                                  @NotNull PhpPathMapper remotePathMapper) {
    TwigDebugStateService stateService = TwigDebugStateService.getInstance(project);
    if (stateService == null || !stateService.isWellConfigured()) {
      LOG.warn(TWIG + PhpBundle.message("template.debug.cache.dir.is.not.specified"));
      return templatePosition;
    }

    String cachePath = stateService.getCachePath();
    Path path;
    try {
      path = Paths.get(cachePath);
    }
    catch (InvalidPathException ipe) {
      LOG.warn(TWIG + PhpBundle.message("template.debug.cache.dir.is.incorrect"));
      return templatePosition;
    }

    // The cache directory must be found in the VFS, with a refresh if needed; otherwise there is
    // nothing to search.
    VirtualFile cacheDir = VfsUtil.findFile(path, true);
    if (cacheDir == null) {
      return templatePosition;
    }

    VirtualFile file = templatePosition.getFile();
    // Only Twig templates are mapped; positions in any other file pass through unchanged.
    if (!isTemplateFile(file)) {
      return templatePosition;
    }

    // Generated files record server-side paths, so matching works against the remote path. Null
    // means no mapping is configured for this file.
    String remoteFilePath = ApplicationManager.getApplication().isUnitTestMode() // in unit tests no remote path mapping is used
                            ? PathUtil.getFileName(file.getPath())
                            : remotePathMapper.getRemoteFilePath(file);
    if (remoteFilePath == null) {
      return templatePosition;
    }

    List<Pair<VirtualFile, Integer>> generatedFiles = new ArrayList<>();
    String remoteFileName = PathUtil.getFileName(remoteFilePath);

    // recursive search of files in cache directory
    ReadAction.run(() -> VfsUtilCore.processFilesRecursively(
      cacheDir,
      generatedFile -> {
        if (generatedFile.isDirectory()) {
          return true;
        }

        // A cheap text check on the bare file name runs first, so the PSI-based path lookup only
        // runs on candidates. For example, with remote path /srv/app/base.html.twig every file
        // containing base.html.twig is a candidate, but only those whose recorded path equals the
        // full remote path are kept.
        if (Strings.contains(LoadTextUtil.loadText(generatedFile), remoteFileName)) {
          // check if the generated php file is related with the template file
          if (FileUtil.pathsEqual(PathUtil.toSystemIndependentName(getTemplatePath(generatedFile, project)),
                                  PathUtil.toSystemIndependentName(remoteFilePath))) {
            int generatedLine = getMappedLine(templatePosition.getLine(), generatedFile, project, true);
            if (generatedLine != -1) {
              generatedFiles.add(Pair.create(generatedFile, generatedLine));
              return true;
            }
          }
        }

        return true;
      }));

    // This is logged but not fatal: the stream below then finds no maximum, and the template
    // position is returned.
    if (generatedFiles.isEmpty()) {
      LOG.warn(TWIG + PhpBundle.message("template.debug.php.file.not.found", file.getPath()));
    }

    // pick the most recently modified generated file
    Optional<Pair<VirtualFile, Integer>> max =
      generatedFiles.stream().max(Comparator.comparingLong(i -> new File(i.first.getPath()).lastModified()));
    return max.isPresent()
           ? XDebuggerUtil.getInstance().createPosition(max.get().first, max.get().second)
           : templatePosition;
  }

  @Nullable
  private static String getTemplatePath(@NotNull VirtualFile generatedFile, @NotNull Project project) {
    // Returns null for anything that isn't parsed as a PHP file, so other files in the cache are
    // never read as compiled templates.
    PsiFile psiFile = PsiManager.getInstance(project).findFile(generatedFile);
    if (!(psiFile instanceof PhpFile)) return null;

    // The result, including a null one, is cached on the PSI file and recomputed after any PSI
    // modification in the project.
    return CachedValuesManager.getCachedValue(psiFile, () -> {
      // for cases where the path is written in the standard generated source declaration
      String standardPath = extractPathFromStandardTemplate(generatedFile);
      if (standardPath != null) {
        return CachedValueProvider.Result.create(standardPath, PsiModificationTracker.MODIFICATION_COUNT);
      }

      // otherwise extract the path from the `getSourceContext()` method
      PhpClass phpClass = PhpPsiUtil.findClass((PhpFile)psiFile, clazz -> clazz.getName().contains(TWIG_TEMPLATE));
      if (phpClass != null) {
        Method getSourceContext = phpClass.findMethodByName(GET_SOURCE_CONTEXT);
        // Takes the first `new` expression inside getSourceContext and reads its last argument,
        // which must be a plain string literal. For new X('a', 'b', 'c') the path is c; any other
        // shape yields null.
        NewExpression newExpression =
          (NewExpression)SyntaxTraverser.psiTraverser(getSourceContext).filter(NewExpression.class).first();
        PsiElement[] parameters = newExpression != null ? newExpression.getParameters() : null;
        PsiElement path = parameters != null && parameters.length != 0 ? parameters[parameters.length - 1] : null;
        String templatePath = path instanceof StringLiteralExpression ? ((StringLiteralExpression)path).getContents() : null;

        return CachedValueProvider.Result.create(templatePath, PsiModificationTracker.MODIFICATION_COUNT);
      }

      return CachedValueProvider.Result.create(null, PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  /**
   * Reads the template path from the third argument of the call found on the third line from the end
   * of the generated file (fourth, if the file ends with a blank line).
   */
  @Nullable
  private static String extractPathFromStandardTemplate(@NotNull VirtualFile generatedFile) {
    String[] lines = StringUtil.splitByLines(LoadTextUtil.loadText(generatedFile).toString());
    // Fewer than four lines can't hold the path line even without a trailing blank line, and the
    // index below would go out of range.
    if (lines.length < 4) return null;

    int pathLineIndex = 3;
    if (lines[lines.length - 1].isBlank()) pathLineIndex++;  // skip a trailing blank line
    String pathLine = lines[lines.length - pathLineIndex];
    // The line must split into exactly three comma-separated parts. For foo($a, 'b', "/t/a.twig");
    // the third part, once trimmed, stripped of the trailing ); and unquoted, is /t/a.twig; a path
    // containing a comma fails this count.
    String[] args = pathLine.split(",");
    if (args.length != 3) return null;

    String path = StringUtil.unquoteString(StringUtil.trimEnd(args[2].trim(), ");"));
    VirtualFile file = VfsUtil.findFile(Path.of(path), true);
    // The path is accepted only if it names an existing local file of Twig type; otherwise null
    // sends the caller on to the getSourceContext lookup.
    if (file != null && TwigFileType.INSTANCE.equals(file.getFileType())) return path;
    return null;
  }

  /**
   * Shared by both directions: forward maps a template line to a generated line and backward does
   * the reverse, both through the key-value pairs found anywhere inside getDebugInfo. Returns -1
   * when the file isn't PHP or has no matching class.
   */
  private static int getMappedLine(int position, VirtualFile generatedFile, @NotNull Project project, boolean forward) {
    PsiFile psiFile = PsiManager.getInstance(project).findFile(generatedFile);
    if (psiFile instanceof PhpFile) {
      PhpClass phpClass = PhpPsiUtil.findClass((PhpFile)psiFile, clazz -> clazz.getName().contains(TWIG_TEMPLATE));
      if (phpClass != null) {
        Method getDebugInfo = phpClass.findMethodByName(GET_DEBUG_INFO);
        JBIterable<ArrayHashElement> hashElements = SyntaxTraverser.psiTraverser(getDebugInfo).filter(ArrayHashElement.class);
        return forward ? getGeneratedLine(position, hashElements) : getTemplateLine(position, hashElements);
      }
    }

    return -1;
  }

  private static int getGeneratedLine(int templateLine, @NotNull Iterable<ArrayHashElement> hashElements) {
    ArrayHashElement element = ContainerUtil.find(
      hashElements, hashElement -> hashElement.getValue() != null &&
                                   StringUtil.parseInt(hashElement.getValue().getText(), -1) == templateLine + 1);
    return element != null && element.getKey() != null ? StringUtil.parseInt(element.getKey().getText(), -1) - 1 : -1;
  }

  private static int getTemplateLine(int genLine, @NotNull Iterable<ArrayHashElement> hashElements) {
    ArrayHashElement element = ContainerUtil.find(
      hashElements, hashElement -> hashElement.getKey() != null && StringUtil.parseInt(hashElement.getKey().getText(), -1) - 1 == genLine);
    return element != null && element.getValue() != null ? StringUtil.parseInt(element.getValue().getText(), -1) - 1 : -1;
  }

  @Override
  protected PhpTemplateDebugStateService getTemplateDebugInstance(@NotNull Project project) {
    return TwigDebugStateService.getInstance(project);
  }
}
