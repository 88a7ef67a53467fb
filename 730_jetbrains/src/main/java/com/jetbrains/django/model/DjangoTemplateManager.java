/*
 * Finds the Django template, static and media folders of one module and links template files to
 * the Python code that names them. Template folders come from the Django model API plus the
 * configured templates service, with duplicates removed, and templates are looked up by path
 * relative to those folders. Static and media roots are read from settings expressions and turned
 * into files by resolveVirtualFile, which falls back from a direct path lookup to the project base
 * dir and then the settings file's folder. Static helpers decide from its call position whether a
 * string literal names a template, and the reverse lookup turns a template file into its relative
 * name before scanning view and urls.py files for references under that name.
 */
package com.jetbrains.django.model;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleServiceManager;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.openapi.vfs.newvfs.impl.StubVirtualFile;
import com.intellij.openapi.vfs.newvfs.impl.VirtualFileSystemEntry;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.QualifiedName;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.django.codeInsight.DjangoSettingsPy;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.model.modelApi.DjangoApplicationModel;
import com.jetbrains.django.model.modelApi.DjangoModelApi;
import com.jetbrains.django.model.modelApi.NoDjangoModuleException;
import com.jetbrains.django.model.viewManagemenet.ViewManagementFacade;
import com.jetbrains.django.util.DjangoStringUtil;
import com.jetbrains.django.util.DjangoUtil;
import com.jetbrains.django.util.PythonDataflowUtil;
import com.jetbrains.django.util.VirtualFileUtil;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyKeywordArgument;
import com.jetbrains.python.psi.PyParenthesizedExpression;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.impl.PyPathEvaluator;
import com.jetbrains.python.psi.impl.PyPsiUtils;
import com.jetbrains.python.psi.resolve.QualifiedNameResolverImpl;
import com.jetbrains.python.templateLanguages.TemplatesService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Obtained per module through getInstance as a module service; its only state is the module it was
 * built for.
 */
public class DjangoTemplateManager {
  @NotNull
  private final Module module;

  public DjangoTemplateManager(@NotNull final Module module) {
    this.module = module;
  }

  @NotNull
  public List<PsiFile> getAllTemplates() {
    final PsiManager psiManager = PsiManager.getInstance(module.getProject());
    final List<PsiFile> templates = new ArrayList<PsiFile>();

    // Collect every file under the template folders that has a PSI representation
    for (VirtualFile potentialTemplateFolder : getTemplatesFolderList()) {
      for (VirtualFile virtualFile : VfsUtil.collectChildrenRecursively(potentialTemplateFolder)) {
        final PsiFile psiTemplate = psiManager.findFile(virtualFile);
        if (psiTemplate != null)
          templates.add(psiTemplate);
      }
    }

    return templates;
  }

  @Nullable
  public PsiFile getTemplate(@NotNull final String templatePath) {
    for (VirtualFile templateFolder : getTemplatesFolderList()) {
      final VirtualFile virtualFile = templateFolder.findFileByRelativePath(templatePath);
      if (virtualFile != null) {
        return PsiManager.getInstance(module.getProject()).findFile(virtualFile);
      }
    }
    return null;
  }

  @NotNull
  public List<VirtualFile> getTemplatesFolderList() {
    List<VirtualFile> templateFolders = Lists.newArrayList();
    // A module without Django throws NoDjangoModuleException; it is swallowed so the configured
    // template folders are still returned.
    try {
      templateFolders.addAll(new DjangoModelApi(module).getTemplateFolders());
    }
    catch (NoDjangoModuleException e) {
      //do nothing
    }
    templateFolders.addAll(getConfigurationTemplatesFolders());
    // A folder reported both by the model API and by the templates service is kept once.
    ContainerUtil.removeDuplicates(templateFolders);
    return templateFolders;
  }

  @NotNull
  public List<VirtualFile> getStaticFolderList() {
    List<VirtualFile> staticFolders = Lists.newArrayList();
    staticFolders.addAll(getStaticfilesDirs());
    final VirtualFile staticRoot = getStaticRoot();
    if (staticRoot != null) staticFolders.add(staticRoot);
    List<VirtualFile> appStaticFolders = getAppStaticFolders();
    staticFolders.addAll(appStaticFolders);
    return staticFolders;
  }

  @NotNull
  public List<VirtualFile> getMediaFolderList() {
    // Holds at most the media root; empty when the setting is missing or does not resolve to a
    // file.
    final List<VirtualFile> staticFolders = Lists.newArrayList();
    final VirtualFile root = getMediaRoot();
    if (root != null) staticFolders.add(root);
    return staticFolders;
  }

  @NotNull
  public List<VirtualFile> getConfigurationTemplatesFolders() {
    return TemplatesService.getInstance(module).getTemplateFolders();
  }

  /**
   * VirtualFile with prefix
   */
  public static class PrefixedVirtualDirectory extends StubVirtualFile {

    private VirtualFile file;
    private String prefix;
    private PyStringLiteralExpression prefixElement;

    public PrefixedVirtualDirectory(final VirtualFileSystemEntry virtualFile, final String prefix, final PyStringLiteralExpression e) {
      file = virtualFile;
      this.prefix = prefix;
      prefixElement = e;
    }

    public VirtualFile getVirtualFile() {
      return file;
    }

    public String getPrefix() {
      return prefix;
    }

    public PyStringLiteralExpression getPrefixElement() {
      return prefixElement;
    }
  }

  /**
   * Each settings entry is either a plain path expression or a parenthesized (prefix, path) pair;
   * for ("css", "/srv/assets") the path is resolved and, if found, wrapped with prefix "css". A
   * parenthesized entry that does not flatten to exactly two items with a string literal first
   * yields nothing.
   */
  public Collection<VirtualFile> getStaticfilesDirs() {
    final List<VirtualFile> result = Lists.newArrayList();
    VirtualFile file;
    for (PyExpression e : DjangoSettingsPy.getStaticfilesDirs(module)) {
      if (e instanceof PyParenthesizedExpression) {
        final List<PyExpression> expressions = PyUtil.flattenedParensAndTuples(e);
        if (expressions.size() == 2 && expressions.get(0) instanceof PyStringLiteralExpression) {
          final String prefix = DjangoStringUtil.getStringValue(expressions.get(0));
          // The second tuple item is evaluated to a path and resolved against the file system of
          // the tuple's own file.
          file = resolveVirtualFile(PyPathEvaluator.evaluatePath(expressions.get(1)), e);
          // Only a VirtualFileSystemEntry fits the wrapper constructor; any other resolved file is
          // added without its prefix.
          if (file != null && file instanceof VirtualFileSystemEntry) {
            file = new PrefixedVirtualDirectory((VirtualFileSystemEntry)file, prefix, (PyStringLiteralExpression)expressions.get(0));
          }
        }
        else {
          file = null;
        }
      }
      else {
        file = resolveVirtualFile(PyPathEvaluator.evaluatePath(e), e);
      }
      if (file != null)
        result.add(file);
    }
    return result;
  }

  @Nullable
  public VirtualFile getStaticRoot() {
    // The settings file supplies the file system to resolve in; if it is null,
    // resolveVirtualFile's catch falls back to the local file system.
    return resolveVirtualFile(DjangoSettingsPy.getStaticRoot(module), DjangoSettingsPy.findSettingsFile(module));
  }

  @Nullable
  public VirtualFile getMediaRoot() {
    return resolveVirtualFile(DjangoSettingsPy.getMediaRoot(module), DjangoSettingsPy.findSettingsFile(module));
  }

  @Nullable
  public String getMediaUrl() {
    return DjangoSettingsPy.getMediaUrl(module);
  }

  @Nullable
  public VirtualFile resolveVirtualFile(final String url, final PsiElement element) {
    if (StringUtil.isEmpty(url)) return null;

    VirtualFileSystem fileSystem;
    // Any failure along this chain, including a null element, no containing file or an in-memory
    // file without a virtual file, falls back to the local file system.
    try {
      fileSystem = element.getContainingFile().getVirtualFile().getFileSystem();
    }
    catch (Exception e) {
      fileSystem = LocalFileSystem.getInstance();
    }

    VirtualFile result = fileSystem.findFileByPath(url);
    if (result != null) {
      return result;
    }
    else {
      List<VirtualFile> usualRoots = new ArrayList<VirtualFile>();
      usualRoots.add(module.getProject().getBaseDir());
      PyFile file = DjangoSettingsPy.getSettingsFile(module);
      if (!StringUtil.isEmpty(url) && file != null && file.getVirtualFile() != null)
        usualRoots.add(file.getVirtualFile().getParent());

      // try to resolve with some popular folders
      for (VirtualFile root : usualRoots) {
        result = root.findFileByRelativePath(url);
        if (result != null) return result;
      }
      return result;
    }
  }

  public static DjangoTemplateManager getInstance(@NotNull Module module) {
    return ModuleServiceManager.getService(module, DjangoTemplateManager.class);
  }

  /**
   * @return all html file references for django function
   */
  @NotNull
  public static Collection<? extends NavigatablePsiElement> getTemplateReferences(@NotNull final PyFunction function) {
    // Only the map's values are returned; the template path keys are dropped.
    final Collection<? extends NavigatablePsiElement> values = ViewManagementFacade.getTemplateReferences(function).values();
    return values;
  }

  public static boolean isTemplateReference(PyStringLiteralExpression literalExpression) {
    // Both tests must pass; the extension check runs first and short-circuits the position check.
    return DjangoUtil.hasDjangoTemplateExtension(literalExpression.getStringValue())
           && isTemplateReferenceExpected(literalExpression);
  }

  public static boolean isTemplateReferenceExpected(PyStringLiteralExpression expression) {
    // Fixed syntactic contexts are accepted first; otherwise each call the literal may flow into,
    // as found by PythonDataflowUtil.getCalls, is checked by the literal's argument index.
    if (TemplateParametersEvaluator.isTemplateValueInPatternsCall(expression)
        || TemplateParametersEvaluator.isTemplateValueInRenderDecorated(expression)
        || TemplateParametersEvaluator.isTemplateNameArg(expression)
        || TemplateParametersEvaluator.isTemplateNameInViewClass(expression)) {
      return true;
    }

    final Module[] modules = ModuleManager.getInstance(expression.getProject()).getModules();
    // The template language is read from the project's first module, not from the literal's own
    // module; with no modules the Mako branch is never taken.
    final TemplatesService templatesService = modules.length == 0 ? null : TemplatesService.getInstance(modules[0]);

    Collection<PyCallExpression> calls = PythonDataflowUtil.getCalls(expression);
    for (PyCallExpression call : calls) {
      int index = PyPsiUtils.findArgumentIndex(call, expression);
      // A literal passed first counts for render, get_template, inclusion tag or render decorator
      // calls, while one passed second counts for direct, TemplateResponse or shortcuts render
      // calls; the same literal at the other index falls through.
      if (index == 0 && (TemplateParametersEvaluator.isRenderMethod(call) ||
                         TemplateParametersEvaluator.isGetTemplateMethod(call) ||
                         TemplateParametersEvaluator.isInclusionTag(call) ||
                         TemplateParametersEvaluator.isRenderDecorator(call))) {
        return true;
      }
      else if (index == 1 && (TemplateParametersEvaluator.isDirectMethod(call) ||
                              TemplateParametersEvaluator.isTemplateResponse(call) ||
                              TemplateParametersEvaluator.isShortcutsRender(call))) {
        return true;
      }
      else if (templatesService != null &&
               (templatesService.getTemplateLanguage().equals("Mako")) &&
               expression.getParent() instanceof PyKeywordArgument &&
               "filename".equals(((PyKeywordArgument)expression.getParent()).getKeyword()) &&
               TemplateParametersEvaluator.isMakoTemplateCall(call)) {
        return true;
      }
    }
    return false;
  }

  private Set<NavigatablePsiElement> collectTemplateReferences(@Nullable String templatePath) {
    // templatePath is a name from getRelativeName; each view or urls file's reference map is
    // queried under that key and the results merged into one set.
    if (templatePath == null) return Collections.emptySet();
    final Set<NavigatablePsiElement> result = Sets.newHashSet();
    for (PyFile file : getViewFiles()) {
      result.addAll(ViewManagementFacade.getTemplateReferences(file).get(templatePath));
    }
    return result;
  }

  private Set<PyFile> getViewFiles() {
    // Without a Django facet no files are scanned, so template reverse lookup finds nothing.
    if (DjangoFacet.getInstance(module) == null) {
      return Collections.emptySet();
    }

    Set<PyFile> viewFileSet = Sets.newHashSet();

    for (String appName : DjangoSettingsPy.getInstalledApps(module)) {
      // An installed app "blog" becomes the qualified name "blog.views", which may resolve to a
      // module file or a package directory.
      final QualifiedName qName = QualifiedName.fromDottedString(appName).append("views");
      final QualifiedNameResolverImpl resolver = new QualifiedNameResolverImpl(qName);
      final List<PsiFileSystemItem> items = resolver.fromModule(module).resultsOfType(PsiFileSystemItem.class);
      for (PsiFileSystemItem item : items) {
        // Only items in project content are kept, so views resolved into libraries are ignored.
        if (ProjectRootManager.getInstance(module.getProject()).getFileIndex()
          .isInContent(item.getVirtualFile())) { 
          if (item instanceof PyFile) {
            viewFileSet.add((PyFile)item);
          }
          else if (item instanceof PsiDirectory) {
            // A views package contributes only its direct Python children; nested subpackages are
            // not searched.
            for (PsiElement file : item.getChildren()) {
              if (file instanceof PyFile) viewFileSet.add((PyFile) file);
            }
          }
        }
      } 
    }

    // Every urls.py in the project is added to the same set, since URL configurations can also
    // name templates.
    collectUrlFiles(viewFileSet);
    return viewFileSet;
  }

  @Deprecated
  public void collectUrlFiles(Set<PyFile> viewFileSet) {
    collectFilesByName(viewFileSet, "urls.py");
  }

  private void collectFilesByName(final Set<PyFile> viewFileSet, final String filename) {
    final Project project = module.getProject();
    // Searches the whole project scope by exact name, so urls.py files of other modules are
    // included too.
    for (PsiFile file : FilenameIndex.getFilesByName(project, filename, ProjectScope.getProjectScope(project))) {
      if (file instanceof PyFile) {
        viewFileSet.add((PyFile)file);
      }
    }
  }

  public static Set<NavigatablePsiElement> getTemplateReferences(@NotNull PsiFile templateFile) {
    // Templates outside any module, or without a usable name, have no references.
    final Module module = ModuleUtil.findModuleForPsiElement(templateFile);
    if (module == null) return Collections.emptySet();
    String relativeName = getRelativeName(module, templateFile);
    if (relativeName != null) {
      return DjangoTemplateManager.getInstance(module).collectTemplateReferences(relativeName);
    }
    return Collections.emptySet();
  }

  @Nullable
  public static String getRelativeName(@NotNull final Module module, @NotNull final PsiFile element) {
    List<VirtualFile> folderList = getInstance(module).getTemplatesFolderList();
    final VirtualFile tDir = findTemplateFolder(folderList, element);
    if (tDir != null) {
      return VirtualFileUtil.getRelativePath(tDir, element.getVirtualFile());
    }
    VirtualFile file = element.getVirtualFile();
    if (file != null) {
      return file.getPath();
    }
    return null;
  }

  @Nullable
  private static VirtualFile findTemplateFolder(List<VirtualFile> folderList, PsiFile element) {
    int maxlastIndex = -1;
    VirtualFile result = null;
    VirtualFile virtualFile = element.getVirtualFile();
    if (virtualFile == null) return null;
    for (VirtualFile folder : folderList) {
      String path = folder.getPath();
      if (!path.endsWith("/")) path += "/";
      // The strict comparison keeps the earlier folder when two paths have equal length.
      if (virtualFile.getPath().startsWith(path) && path.length() > maxlastIndex) {
        maxlastIndex = path.length();
        result = folder;
      }
    }
    return result;
  }

  @NotNull
  public List<VirtualFile> getAppStaticFolders() {
    return getAppFolders("static");
  }

  /**
   * Get sub folders under corresponding app folders
   */
  @NotNull
  private List<VirtualFile> getAppFolders(@NotNull final String folderName) {
    try {
      return DjangoApplicationModel.getFoldersUnderEachApp(folderName, new DjangoModelApi(module));
    }
    catch (NoDjangoModuleException e) {
      //do nothing
    }
    return Collections.emptyList();
  }
}
