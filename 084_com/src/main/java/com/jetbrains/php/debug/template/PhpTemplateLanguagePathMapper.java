/*
 * Defines an extension point through which template-language plugins translate debugger source
 * positions between template files and the PHP code generated from them. Static helpers query
 * every registered extension: one tests whether any extension claims a file's type, one picks the
 * extension responsible for a file, and one gathers each extension's mapping roots. The default
 * root lookup reads a cache path from the state service that each subclass supplies and resolves
 * it to a virtual file.
 */
package com.jetbrains.php.debug.template;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.ApiStatus.Internal;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpTemplateLanguagePathMapper {
  @Internal
  public static final ExtensionPointName<PhpTemplateLanguagePathMapper> EP_NAME =
    ExtensionPointName.create("com.intellij.php.debug.templateLanguage");

  public abstract boolean isTemplateFileType(@NotNull FileType fileType);

  public abstract boolean isGeneratedFile(@NotNull VirtualFile vFile, @NotNull Project project);

  public abstract XSourcePosition mapToPhp(@NotNull XSourcePosition templatePosition,
                                           @NotNull Project project,
                                           @NotNull PhpPathMapper phpPathMapper);

  public abstract XSourcePosition mapToTemplate(@Nullable XSourcePosition phpPosition,
                                                @NotNull Project project,
                                                @NotNull PhpPathMapper phpPathMapper);

  @Internal
  public static boolean isTemplateFile(@NotNull VirtualFile vFile) {
    final FileType fileType = vFile.getFileType();
    // Returns true as soon as one registered extension accepts the type, and false when no
    // extensions are registered.
    return ContainerUtil.exists(EP_NAME.getExtensions(), handler -> handler.isTemplateFileType(fileType));
  }

  @Internal
  public static PhpTemplateLanguagePathMapper getInstance(@NotNull VirtualFile phpFile, @NotNull Project project) {
    // A file that is neither PHP nor plain text is treated as a template and matched by its file
    // type. A PHP or plain-text file is matched instead by asking which extension considers it
    // generated output.
    if (!FileTypeRegistry.getInstance().isFileOfType(phpFile, PhpFileType.INSTANCE) &&
        !FileTypeRegistry.getInstance().isFileOfType(phpFile, PlainTextFileType.INSTANCE)) {

      return ContainerUtil.find(EP_NAME.getExtensions(), handler -> handler.isTemplateFileType(phpFile.getFileType()));
    }

    // When several extensions match, the first one registered wins; null comes back when none
    // match.
    return ContainerUtil.find(EP_NAME.getExtensions(), handler -> handler.isGeneratedFile(phpFile, project));
  }

  @Internal
  @NotNull
  public static Collection<VirtualFile> getTemplatesMappingPaths(@NotNull Project project) {
    List<VirtualFile> mappingPaths = new SmartList<>();

    // Results from all extensions are concatenated in registration order, and duplicates are kept.
    for (PhpTemplateLanguagePathMapper languagePathMapper : EP_NAME.getExtensions()) {
      mappingPaths.addAll(languagePathMapper.getTemplateMappingPaths(project));
    }

    return mappingPaths;
  }

  @Internal
  @NotNull
  protected Collection<VirtualFile> getTemplateMappingPaths(@NotNull Project project) {
    PhpTemplateDebugStateService stateService = getTemplateDebugInstance(project);
    // A null service, or a path that is blank, yields an empty list.
    if (stateService != null && stateService.isWellConfigured()) {
      String cachePath = stateService.getCachePath();
      VirtualFile cacheSourceFile;
      try {
        // The true argument lets VfsUtil refresh the virtual file system when the path is not yet
        // known to it.
        cacheSourceFile = cachePath != null ? VfsUtil.findFile(Paths.get(cachePath), true) : null;
      }
      catch (InvalidPathException ipe) {
        // A path string that the platform cannot parse gives an empty result instead of an
        // exception.
        return ContainerUtil.emptyList();
      }

      // A path that does not resolve to a file gives an empty list; otherwise the list holds
      // exactly one entry.
      return cacheSourceFile != null ? new SmartList<>(cacheSourceFile) : ContainerUtil.emptyList();
    }

    return ContainerUtil.emptyList();
  }

  /**
   * The result may be null, which getTemplateMappingPaths treats as not configured.
   */
  protected abstract PhpTemplateDebugStateService getTemplateDebugInstance(@NotNull Project project);
}
