/*
 * Works out how TypeScript imports should point into linked workspace packages and declaration
 * output, and detects a config's effective rootDir. getLinkedProject maps an imported source file
 * to a symlinked package whose compiled output lives in an out directory. adjustFileToImport
 * redirects an import into a separate declaration directory in workspace monorepos. Both rely on
 * detectRootDir, which takes an explicit rootDir, then the config directory for composite or
 * TypeScript 6+ projects, and otherwise a cached breadth-first search for the shallowest source
 * directory. All of them read the builder state inherited from JSImportPathBuilder, such as
 * myFileToImport, myProject, myExtensions and myPlaceModuleFile.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.javascript.library.JSLibraryVersions;
import com.intellij.javascript.nodejs.monorepo.JSMonorepoManager;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.config.JSFileImports;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.frameworks.modules.resolver.JSParsedPathElement;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptImportPathBuilder extends JSImportPathBuilder {

  /**
   * Limits findRootDirectory to levels 0 through 5 below the config directory, so at most six
   * levels are scanned.
   */
  private static final int MAX_DIRECTORY_SEARCH_DEPTH = 5;
  private static final Logger log = Logger.getInstance(TypeScriptImportPathBuilder.class);

  /**
   * Both services are looked up once from the configuration's project in the constructor and
   * reused for every call.
   */
  private final @NotNull JSMonorepoManager myMonorepoManager;
  private final @NotNull TypeScriptConfigService myConfigService;

  public TypeScriptImportPathBuilder(@NotNull JSImportPathConfiguration configuration) {
    super(configuration);
    Project project = configuration.getProject();
    myMonorepoManager = JSMonorepoManager.getInstance(project);
    myConfigService = TypeScriptConfigService.Provider.get(project);
  }

  @Override
  protected @Nullable JSLinkedProject getLinkedProject(@NotNull VirtualFile referencedRoot,
                                                       @Nullable VirtualFile placePackageJson,
                                                       @Nullable String importPackageName) {
    // Without a package name no linked project is built, and the base class is not consulted.
    if (importPackageName == null) {
      return null;
    }
    JSLinkedProject linkedProject = super.getLinkedProject(referencedRoot, placePackageJson, importPackageName);
    // Definition files get the base result unchanged, with no source-to-output mapping.
    if (TypeScriptUtil.isDefinitionFile(myFileToImport)) {
      return linkedProject;
    }
    VirtualFile linkedPackage = linkedProject != null ? linkedProject.getLinkedPackageRoot() : null;
    if (linkedPackage == null) {
      return null;
    }
    TypeScriptConfig config = TypeScriptConfigUtil.getConfigForFile(myProject, myFileToImport);
    if (config == null) {
      return null;
    }
    VirtualFile configDirectory = config.getConfigDirectory();
    // The check is strict, so the file must lie inside the config directory and not be that
    // directory itself.
    if (!VfsUtilCore.isAncestor(configDirectory, myFileToImport, true)) {
      return null;
    }
    VirtualFile sourceRoot = getSourceRoot(config, myFileToImport);
    if (sourceRoot == null) {
      return null;
    }
    var outDirectory = config.getEffectiveOutDirectory();
    // When output and sources share one directory, the referenced root serves as both the source
    // root and the output root of the linked project.
    if (outDirectory.equals(sourceRoot)) {
      return new TypeScriptSymlinkLinkedProject(referencedRoot, linkedPackage, referencedRoot, referencedRoot, importPackageName);
    }
    // The check is non-strict: the out directory may equal the referenced root or lie below it,
    // but outside it no linked project is returned.
    if (!VfsUtilCore.isAncestor(referencedRoot, outDirectory, false)) {
      return null;
    }
    return new TypeScriptSymlinkLinkedProject(referencedRoot, linkedPackage, sourceRoot, outDirectory, importPackageName);
  }

  @Override
  protected @NotNull VirtualFile adjustFileToImport(String mapping) {
    // Outside a workspace monorepo the imported file is always kept as is.
    if (!myMonorepoManager.isWorkspaceMonorepo()) {
      return myFileToImport;
    }
    TypeScriptConfig config = getConfigWithExplicitDeclarationDir();
    if (config == null) {
      return myFileToImport;
    }
    VirtualFile declarationDir = config.getEffectiveDeclarationDirectory();
    String declarationDirName = declarationDir.getName();
    JSParsedPathElement[] pathElements = JSParsedPathElement.Parser.parseReferenceText(mapping, false);
    if (!ContainerUtil.exists(pathElements, el -> declarationDirName.equals(el.getText()))) {
      return myFileToImport;
    }
    VirtualFile sourceRootDir = detectRootDir(myProject, config, myFileToImport);
    var canonicalFile = myFileToImport.getCanonicalFile();
    if (canonicalFile == null) {
      return myFileToImport;
    }
    // Mirrors the file's place under the source root into the declaration directory. For example,
    // with root /lib/src and file /lib/src/util/a.ts, the relative path "util" resolves to
    // /lib/dist/util.
    var relativeOutPath = VfsUtilCore.getRelativePath(canonicalFile.getParent(), sourceRootDir);
    var directory = relativeOutPath == null ? null : declarationDir.findFileByRelativePath(relativeOutPath);
    if (directory == null) {
      return myFileToImport;
    }
    // A mapping that names a concrete file, such as "dist/index.js", contributes its last segment
    // "index.js". Mappings ending in "*" or "/" fall back to the imported file's own name.
    var fileName = !mapping.endsWith("*") && !mapping.endsWith("/")
                   ? StringUtil.substringAfterLast(mapping, "/")
                   : myFileToImport.getName();
    var fileNameWithoutExtension = JSFileReferencesUtil.getFileNameWithoutExtension(fileName, myExtensions);
    if (StringUtil.isEmpty(fileNameWithoutExtension)) {
      return myFileToImport;
    }
    // The first extension in myExtensions order whose file exists in the mirrored directory wins.
    for (String extension : myExtensions) {
      var child = directory.findChild(fileNameWithoutExtension + extension);
      if (child == null) {
        continue;
      }
      return child;
    }
    return myFileToImport;
  }

  private @Nullable TypeScriptConfig getConfigWithExplicitDeclarationDir() {
    // Finds the nearest tsconfig.json above the imported file. It returns null when the importing
    // module lies in that config's tree, since the import then stays within one project.
    VirtualFile parentTsConfigFile = TypeScriptConfigUtil.getParentConfigWithName(myFileToImport, "tsconfig.json");
    VirtualFile parentConfigDirectory = parentTsConfigFile != null ? parentTsConfigFile.getParent() : null;
    VirtualFile moduleFileDirectory = myPlaceModuleFile.getParent();
    if (parentConfigDirectory == null || moduleFileDirectory == null) {
      return null;
    }
    if (VfsUtilCore.isAncestor(parentConfigDirectory, moduleFileDirectory, false)) {
      return null;
    }
    TypeScriptConfig parentConfig = myConfigService.parseConfigFile(parentTsConfigFile);
    if (parentConfig == null) {
      return null;
    }
    VirtualFile parentDir = parentConfig.getConfigDirectory();
    VirtualFile declarationDir = parentConfig.getEffectiveDeclarationDirectory();
    // A declaration directory equal to the config directory is treated as not set explicitly, so
    // referenced configs are tried next.
    if (!declarationDir.equals(parentDir)) {
      return parentConfig;
    }
    for (VirtualFile referencedConfigFile : parentConfig.getReferences()) {
      // Only referenced configs sitting beside the parent tsconfig.json are considered, and the
      // first one with its own declaration directory is returned.
      if (!Objects.equals(referencedConfigFile.getParent(), parentDir)) {
        continue;
      }
      TypeScriptConfig referencedConfig = myConfigService.parseConfigFile(referencedConfigFile);
      if (referencedConfig == null) {
        continue;
      }
      declarationDir = referencedConfig.getEffectiveDeclarationDirectory();
      if (!declarationDir.equals(parentDir)) {
        return referencedConfig;
      }
    }
    return null;
  }

  private @Nullable VirtualFile getSourceRoot(@NotNull TypeScriptConfig importFileConfig,
                                             @NotNull VirtualFile fileToImport) {
    VirtualFile rootDir = detectRootDir(myProject, importFileConfig, fileToImport);
    // Returns null when the file does not lie strictly inside the detected root.
    return VfsUtilCore.isAncestor(rootDir, fileToImport, true) ? rootDir : null;
  }

  private static @NotNull VirtualFile getCommonGraphAncestor(@NotNull VirtualFile configDir,
                                                            @NotNull Set<VirtualFile> nodes) {
    // Goes through all non-definition nodes and finds their common ancestor
    List<VirtualFile> realFiles = ContainerUtil.filter(nodes, el -> !TypeScriptUtil.isDefinitionFile(el));
    // With one non-definition file the ancestor is its parent. With several it is their common
    // ancestor, and with none it is whatever VfsUtil returns for an empty list.
    VirtualFile ancestor = realFiles.size() == 1
                           ? realFiles.getFirst().getParent()
                           : VfsUtil.getCommonAncestor(realFiles);
    // The result is clamped to the config directory. A missing ancestor or one outside configDir
    // yields configDir.
    VirtualFile file = ancestor != null && VfsUtilCore.isAncestor(configDir, ancestor, false)
                       ? ancestor
                       : configDir;
    return file;
  }

  private static @Nullable VirtualFile getDefaultRoot(@NotNull Project project,
                                                      @NotNull TypeScriptConfig importFileConfig,
                                                      @NotNull VirtualFile contextFile) {
    // An explicit rootDir always wins.
    VirtualFile rootDir = importFileConfig.getRootDirFile();
    if (rootDir != null) {
      return rootDir;
    }
    // Null here means the caller must fall back to the directory search heuristics.
    if (!importFileConfig.isComposite() && !JSLibraryVersions.isTS6OrGreater(project, importFileConfig.getConfigFile(), contextFile)) {
      return null;
    }
    rootDir = importFileConfig.getConfigDirectory();
    return rootDir;
  }

  /**
   * Try to detect the actual 'rootDir' of the project, using single module heuristics.
   */
  public static @NotNull VirtualFile detectRootDir(@NotNull Project project,
                                                   @NotNull TypeScriptConfig importFileConfig,
                                                   @NotNull VirtualFile contextFile) {
    VirtualFile rootDir = getDefaultRoot(project, importFileConfig, contextFile);
    if (rootDir != null) {
      return rootDir;
    }
    VirtualFile configDirectory = importFileConfig.getConfigDirectory();
    // Only configs that can hold user data get the cached search. Others return the config
    // directory directly.
    if (importFileConfig instanceof UserDataHolder dataHolder) {
      return CachedValuesManager.getManager(project).getCachedValue(dataHolder, () -> {
        VirtualFile result = findRootDirectory(configDirectory);
        // The root-files common-ancestor algorithm runs only when the search finds nothing and the
        // registry flag is on.
        if (result == null && Registry.is("typescript.config.rootDir.detection.fallback.old.algorithm")) {
          JSFileImports structure = importFileConfig.getConfigImportResolveStructure();
          var file = importFileConfig.getConfigFile();
          Set<VirtualFile> roots = structure.getRootFiles();
          result = getCommonGraphAncestor(file.getParent(), roots);
        }
        if (result == null) {
          log.warn("Cannot detect rootDir, use typescript.config.rootDir.detection.fallback.old.algorithm");
          result = configDirectory;
        }
        // The cache is dropped when the config's dependencies change or the VFS structure changes,
        // because the search reads directory listings.
        List<Object> dependencies = new ArrayList<Object>(importFileConfig.getDependencies());
        dependencies.add(VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS);
        return CachedValueProvider.Result.create(result, dependencies);
      });
    }
    return configDirectory;
  }

  // Breadth-first search for the shallowest directory with TypeScript sources;
  // if sources appear in several directories of one level, their parent is returned
  private static @Nullable VirtualFile findRootDirectory(@NotNull VirtualFile configDir) {
    // Two deques hold the directories of the current and next levels, and the first level is just
    // the config directory.
    ArrayDeque<VirtualFile> currentLevel = new ArrayDeque<>();
    ArrayDeque<VirtualFile> nextLevel = new ArrayDeque<>();
    currentLevel.add(configDir);
    VirtualFile directoryWithSourceFiles = null;
    int depth = 0;
    while (!currentLevel.isEmpty() && depth <= MAX_DIRECTORY_SEARCH_DEPTH) {
      while (!currentLevel.isEmpty()) {
        VirtualFile dir = currentLevel.poll();
        for (VirtualFile child : dir.getChildren()) {
          boolean isDir = child.isDirectory();
          if (!isDir && isTypeScriptSourceFile(child.getNameSequence())) {
            // A second directory with sources met on the same level ends the search with the
            // parent of the first one. For example, config/src and config/test both holding .ts
            // files gives config.
            if (directoryWithSourceFiles != null && !directoryWithSourceFiles.equals(dir)) {
              return directoryWithSourceFiles.getParent();
            }
            else {
              directoryWithSourceFiles = dir;
            }
          }
          // Directories named in JSLibraryUtil.LIBRARY_ROOT_DIR_NAME_SET are never descended into.
          if (isDir && !isLibraryDirectory(child)) {
            nextLevel.add(child);
          }
        }
      }
      // If exactly one directory on this level held sources, it is returned before going deeper.
      if (directoryWithSourceFiles != null) {
        return directoryWithSourceFiles;
      }
      // The inner loop empties currentLevel, so after the swap it serves as the empty nextLevel
      // for the following pass.
      var temp = currentLevel;
      currentLevel = nextLevel;
      nextLevel = temp;
      depth++;
    }
    return null;
  }

  private static boolean isTypeScriptSourceFile(@NotNull CharSequence fileName) {
    // The decision is made from the file name alone, and declaration files do not count as
    // sources.
    if (!TypeScriptUtil.isTypeScriptFile(fileName)) {
      return false;
    }
    return !TypeScriptUtil.isDefinitionFile(fileName);
  }

  private static boolean isLibraryDirectory(@NotNull VirtualFile dir) {
    String name = dir.getName();
    return JSLibraryUtil.LIBRARY_ROOT_DIR_NAME_SET.contains(name);
  }
}
