/*
 * Diagram provider that ties the JavaScript modules diagram together. It turns the IDE selection
 * (files, directories or the current file) into a root JSStructuralDiagramItem. It derives a
 * search scope from that item and passes the scope to JSModuleDependencyData, which computes the
 * nodes and edges of the data model. An anonymous element manager supplies titles, icons and
 * import/export markers, and a content manager with one "all" category keeps every item visible.
 * Static helpers write items as a plain path or "path#name#offset" and read them back, using the
 * same title rules as the rest of the provider.
 */
package com.intellij.lang.javascript.modules.diagram;

import com.intellij.diagram.AbstractDiagramElementManager;
import com.intellij.diagram.AbstractDiagramNodeContentManager;
import com.intellij.diagram.BaseDiagramProvider;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramCategory;
import com.intellij.diagram.DiagramColorManager;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.diagram.DiagramVisibilityManager;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.icons.AllIcons;
import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.GotItComponentBuilder;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.uml.utils.DiagramBundle;
import com.intellij.util.ArrayUtil;
import com.intellij.util.LazyKt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.StartupUiUtil;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import kotlin.Lazy;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class JSModulesDiagramProvider extends BaseDiagramProvider<JSStructuralDiagramItem> {
  @NonNls private static final String INTRO_TOOLTIP_ID = "js.modules.diagram.intro";
  @NonNls private static final String EMPTY_TOOLTIP_ID = "js.modules.diagram.empty";
  /**
   * Returned by getID, so it has to satisfy the [a-zA-Z0-9_-]* pattern declared there.
   */
  public static final String JAVASCRIPT_MODULES_DIAGRAM = "JavaScript-modules-diagram";

  /**
   * Built on the first getNodeContentManager call; with lazyPub, concurrent first calls may each
   * run the factory, but only one published result is kept.
   */
  private final Lazy<DiagramNodeContentManager> myNodeContentManager = LazyKt.lazyPub(this::createNodeContentManager);

  private final DiagramElementManager<JSStructuralDiagramItem> myElementManager = new AbstractDiagramElementManager<>() {
    @Override
    public Object @NotNull [] getNodeItems(final JSStructuralDiagramItem parent) {
      // A node's items are its used/exported children, so an item without children shows an empty
      // node.
      return ArrayUtil.toObjectArray(parent.getUsedExported());
    }

    @Override
    @Nullable
    public JSStructuralDiagramItem findInDataContext(@NotNull DataContext context) {
      final Project project = CommonDataKeys.PROJECT.getData(context);
      if (project == null) return null;
      final VirtualFile[] files = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(context);
      SmartPointerManager spm = SmartPointerManager.getInstance(project);
      PsiManager psiManager = PsiManager.getInstance(project);
      if (files != null) {
        List<VirtualFile> filteredFiles = checkFilesTypesAndFilterExcluded(project, files);
        if (filteredFiles.isEmpty()) return null;
        if (filteredFiles.size() == 1) {
          final VirtualFile file = filteredFiles.get(0);
          if (file.isDirectory()) {
            final PsiDirectory psiDirectory = psiManager.findDirectory(file);
            // A lone directory is accepted only if indexes are ready and it holds JavaScript or
            // TypeScript files somewhere below it; a folder with only stylesheets yields null.
            if (psiDirectory != null && containsJsOrTsFiles(psiDirectory)) {
              return new JSStructuralDiagramItem(spm.createSmartPsiElementPointer(psiDirectory), file.getName(), true);
            }
            return null;
          }
          final PsiFile psiFile = psiManager.findFile(file);
          if (psiFile == null) return null;
          return new JSStructuralDiagramItem(spm.createSmartPsiElementPointer(psiFile), file.getName(), true);
        }
        // For two or more entries, the project item wraps each one as a child marked as exported.
        // Entries whose PSI cannot be found are skipped instead of failing the whole selection.
        // Directories here are not checked for script content.
        final JSStructuralDiagramItem item = createProjectItem(project, spm);
        if (item == null) return null;
        for (VirtualFile file : filteredFiles) {
          final PsiElement psiFile = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
          if (psiFile == null) continue;
          item.addImportedOrExported(new JSStructuralDiagramItem(spm.createSmartPsiElementPointer(psiFile), file.getName(), true), true);
        }
        return item;
      }
      // With no file selection, the item points at the containing file of the PSI element in
      // context.
      final PsiElement element = CommonDataKeys.PSI_FILE.getData(context);
      return element == null
             ? null
             : new JSStructuralDiagramItem(spm.createSmartPsiElementPointer(element.getContainingFile()),
                                           JSModulesDiagramUtils.getFileNamePart(element.getContainingFile()), true);
    }

    // Keeps directories and files whose type is HTML-based, a JavaScript dialect or TypeScript.
    // Anything the project index marks as excluded is dropped first, directories included.
    private static @Unmodifiable List<VirtualFile> checkFilesTypesAndFilterExcluded(Project project, VirtualFile @NotNull [] files) {
      ProjectFileIndex fi = ProjectRootManager.getInstance(project).getFileIndex();
      return ContainerUtil.filter(files, file -> {
        if (fi.isExcluded(file)) return false;
        if (file.isDirectory()) return true;
        FileType type = file.getFileType();
        if (type instanceof LanguageFileType) {
          Language language = ((LanguageFileType)type).getLanguage();
          return language.isKindOf(HTMLLanguage.INSTANCE) ||
                 DialectDetector.JAVASCRIPT_FILE_TYPES.contains(type) ||
                 TypeScriptUtil.TYPESCRIPT_FILE_TYPES.contains(type);
        }
        return false;
      });
    }

    @Override
    public boolean isAcceptableAsNode(@Nullable Object element) {
      return element instanceof JSStructuralDiagramItem;
    }

    @Override
    @Nullable
    public String getElementTitle(final JSStructuralDiagramItem element) {
      return getElementTitleStatic(element);
    }

    @Override
    public @Nullable SimpleColoredText getItemName(@Nullable Object element, @NotNull DiagramState presentation) {
      if (element instanceof JSStructuralDiagramItem) {
        // Under Darcula a plain black foreground is used; otherwise the regular text attributes
        // apply.
        final SimpleTextAttributes attributes =
          StartupUiUtil.isUnderDarcula() ? new SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, JBColor.black) : SimpleTextAttributes.REGULAR_ATTRIBUTES;
        return new SimpleColoredText(getElementTitleStatic((JSStructuralDiagramItem)element), attributes);
      }
      return null;
    }

    @Override
    public @Nullable SimpleColoredText getItemType(@Nullable Object element) {
      // Only child items get a type marker. The parent decides the icon: export if it lists the
      // child as exported, import otherwise.
      if (element instanceof JSStructuralDiagramItem &&
          ((JSStructuralDiagramItem)element).getParent() != null) {
        boolean isExported = ((JSStructuralDiagramItem)element).getParent().isExported((JSStructuralDiagramItem)element);
        // Stores the icon itself and applies it to the target container after the text is
        // appended, so the icon reaches the rendered component.
        SimpleColoredText text = new SimpleColoredText() {
          private Icon myIcon;

          @Override
          public void setIcon(@Nullable Icon icon) {
            myIcon = icon;
          }

          @Override
          public void appendToComponent(@NotNull ColoredTextContainer component) {
            super.appendToComponent(component);
            if (myIcon != null) {
              component.setIcon(myIcon);
            }
          }
        };
        if (isExported) {
          text.setIcon(AllIcons.ToolbarDecorator.Export);
        } else {
          text.setIcon(AllIcons.ToolbarDecorator.Import);
        }
        return text;
      }
      return super.getItemType(element);
    }

    @Override
    @Nullable
    public Icon getItemIcon(@Nullable Object element, @NotNull DiagramState presentation) {
      if (element instanceof JSStructuralDiagramItem item) {
        // A preset icon wins; otherwise the icon is computed inside a blocking read action,
        // because computing it needs read access.
        if (item.getIcon() != null) return item.getIcon();
        return ReadAction.computeBlocking(() -> JSStructuralUiNode.calculateIcon(item));
      }
      return super.getItemIcon(element, presentation);
    }

    @Override
    @Nullable
    public @Nls String getNodeTooltip(JSStructuralDiagramItem element) {
      return JSModulesDiagramUtils.getJSStructuralItemTooltip(element);
    }

    @Override
    @Nls
    public @Nullable String getEditorTitle(JSStructuralDiagramItem element, @NotNull Collection<JSStructuralDiagramItem> additionalElements) {
      // The editor title is the root element's title; the additional elements do not affect it.
      return getElementTitle(element);
    }
  };

  /**
   * Returns false during dumb mode, since FileTypeIndex cannot be queried while indexing.
   * Otherwise it searches the directory recursively, first for JavaScript and then for TypeScript
   * files.
   */
  private static boolean containsJsOrTsFiles(@NotNull PsiDirectory element) {
    return !DumbService.isDumb(element.getProject()) &&
           (FileTypeIndex.containsFileOfType(JavaScriptFileType.INSTANCE, GlobalSearchScopesCore.directoryScope(element, true)) ||
            FileTypeIndex.containsFileOfType(TypeScriptFileType.INSTANCE, GlobalSearchScopesCore.directoryScope(element, true)));
  }

  /**
   * Builds the synthetic root for multi-entry selections from the project base directory, labelled
   * with a localized message. Returns null if no PSI directory exists for the base directory.
   */
  static @Nullable JSStructuralDiagramItem createProjectItem(final Project project, final SmartPointerManager spm) {
    final VirtualFile baseDir = project.getBaseDir();
    final PsiElement projectPsiFile = PsiManager.getInstance(project).findDirectory(baseDir);
    if (projectPsiFile == null) return null;
    final SmartPsiElementPointer<PsiElement> pointer = spm.createSmartPsiElementPointer(projectPsiFile);
    return new JSStructuralDiagramItem(pointer, JavaScriptBundle.message("modules.selected"), false);
  }


  public @NonNls @Pattern("[a-zA-Z0-9_-]*") @NotNull String getID() {
    return JAVASCRIPT_MODULES_DIAGRAM;
  }

  @Override
  public @NotNull DiagramVisibilityManager createVisibilityManager() {
    // The visibility manager is one application-level service, shared by all diagrams of this
    // kind.
    return ApplicationManager.getApplication().getService(JSModulesVisibilityManager.class);
  }

  @Override
  public @NotNull DiagramNodeContentManager getNodeContentManager() {
    return myNodeContentManager.getValue();
  }

  @NotNull
  public DiagramNodeContentManager createNodeContentManager() {
   // Content manager with exactly one category. It places every item in that category and turns
   // off category editing, which matches the presentation model refusing category changes.
   return new AbstractDiagramNodeContentManager() {
     {
       // The category is enabled in the instance initializer, so it is on before any diagram reads
       // it.
       setCategoryEnabled(Holder.myAllCategory, true);
     }

     @Override
     public boolean isInCategory(@Nullable Object nodeElement,
                                 @Nullable Object item,
                                 @NotNull DiagramCategory category,
                                 @Nullable DiagramBuilder builder) {
       return true;
     }

     @Override
     public boolean isEditCategoriesSettings() {
       return false;
     }

     @Override
     public DiagramCategory @NotNull [] getContentCategories() {
       return new DiagramCategory[]{Holder.myAllCategory};
     }
   };
  }

  @Override
  public @NotNull DiagramPresentationModel createPresentationModel(@NotNull Project project, @NotNull Graph2D graph) {
    // This provider fills both provider parameters of the presentation model.
    return new JSModulesDiagramPresentationModel(this, graph, project, this);
  }

  @NotNull
  static Point getBottomRightPoint(@NotNull Component component, @NotNull Balloon balloon) {
    int inset = JBUIScale.scale(12);
    int x = component.getWidth() - inset - balloon.getPreferredSize().width + GotItComponentBuilder.getArrowShift();
    return new Point(Math.max(inset, x), component.getHeight() - inset);
  }

  @Override
  public @NotNull DiagramColorManager getColorManager() {
    return JSDiagramColorManager.INSTANCE;
  }

  @Override
  public @NotNull DiagramElementManager<JSStructuralDiagramItem> getElementManager() {
    return myElementManager;
  }

  @Override
  public @NotNull DiagramVfsResolver<JSStructuralDiagramItem> getVfsResolver() {
    // The VFS resolver is likewise fetched as an application service on each call.
    return ApplicationManager.getApplication().getService(JSModulesDiagramVfsResolver.class);
  }


  @Override
  public @NotNull String getPresentableName() {
    return JavaScriptBundle.message("js.module.uml.presentable.name");
  }

  @Override
  public @NotNull DiagramExtras<JSStructuralDiagramItem> getExtras() {
    return new DiagramExtras<>() {
      @Override
      public void updateActions(DefaultActionGroup actions, @NotNull AnAction originalToolbarAction) {
        // Strips actions through JSModulesDiagramUtils.removeActions, then adds jump-to-source
        // followed by the module-specific actions, so the toolbar order is fixed here.
        JSModulesDiagramUtils.removeActions(actions);
        actions.addAction(new MyEditSourceAction());
        for (AnAction action : JSModulesDiagramUtils.getOtherActions()) {
          actions.addAction(action);
        }
      }

      @Override
      public @Nullable Object getData(@NotNull String dataId, Object @NotNull [] data) {
        // For the virtual-file-array key, maps the selected structural nodes to their files. Nodes
        // that are not structural, have no pointer, a dead pointer or no virtual file are skipped.
        // If no file remains, the request goes to the default extras.
        if (dataId.equals(CommonDataKeys.VIRTUAL_FILE_ARRAY.getName())) {
          // List.of is immutable, so the data is copied into an ArrayList before removeIf filters
          // it.
          final ArrayList<Object> nodes = new ArrayList<>(List.of(data));
          nodes.removeIf(node -> !(node instanceof JSStructuralUiNode));
          LinkedList<VirtualFile> files = new LinkedList<>();
          for (Object object : nodes) {
            SmartPsiElementPointer pointer = ((JSStructuralUiNode)object).getIdentifyingElement().getElementPointer();
            if (pointer != null) {
              PsiElement element = pointer.getElement();
              if (element != null) {
                VirtualFile file = PsiUtilCore.getVirtualFile(element);
                if (file != null) {
                  files.add(file);
                }
              }
            }
          }
          if (files.size() > 0) {
            return files.toArray(new VirtualFile[0]);
          }
        }
        return super.getData(dataId, data);
      }
    };
  }

  @Override
  public @NotNull DiagramDataModel<JSStructuralDiagramItem> createDataModel(@NotNull final Project project,
                                                                            @Nullable final JSStructuralDiagramItem element,
                                                                            final @Nullable VirtualFile file,
                                                                            @NotNull final DiagramPresentationModel presentationModel) {
    final JSModuleDependencyData data;
    GlobalSearchScope scope;
    // With children present, the scope starts as EMPTY_SCOPE and grows by each child's recursive
    // directory scope or file scope. Children with no pointer, or whose PSI is neither a file nor
    // a directory, add nothing, so the scope can stay empty.
    if (element != null && !element.getUsedExported().isEmpty()) {
      scope = GlobalSearchScope.EMPTY_SCOPE;
      for (JSStructuralDiagramItem item : element.getUsedExported()) {
        if (item.getElementPointer() == null) continue;
        PsiElement child = item.getElementPointer().getElement();
        if (child instanceof PsiFileSystemItem) {
          if (child instanceof PsiDirectory) {
            scope = scope.union(GlobalSearchScopesCore.directoryScope((PsiDirectory)child, true));
          } else if (child instanceof PsiFile) {
            scope = scope.union(GlobalSearchScope.fileScope((PsiFile)child));
          }
        }
      }
    } else if (element != null && element.getElementPointer() != null) {
      PsiElement psiElement = element.getElementPointer().getElement();
      if (psiElement instanceof PsiFileSystemItem) {
        if (psiElement instanceof PsiDirectory) {
          scope = GlobalSearchScopesCore.directoryScope(project, ((PsiDirectory)psiElement).getVirtualFile(), true);
        } else if (psiElement instanceof PsiFile) {
          scope = GlobalSearchScope.fileScope((PsiFile)psiElement);
        } else {
          // A file-system item that is neither a file nor a directory widens the scope to the
          // whole project.
          scope = GlobalSearchScope.projectScope(project);
        }
      } else {
        PsiFile psiFile = element.getElementPointer().getContainingFile();
        if (psiFile == null) return null;
        scope = GlobalSearchScope.fileScope(project, psiFile.getVirtualFile());
      }
    } else {
      // Without a usable element, every project file is in scope.
      scope = GlobalSearchScope.projectScope(project);
    }
    // calculate() is called on the dependency data before its nodes and edges are requested for
    // the model.
    data = new JSModuleDependencyData(project, scope);
    data.calculate();
    final Pair<List<JSStructuralUiNode>, List<JSStructuralUiEdge>> nodesAndEdges = data.getNodesAndEdges(this);
    return new JSStructuralDiagramModel(project, this, nodesAndEdges.getFirst(), nodesAndEdges.getSecond());
  }

  /**
   * Toolbar action that lists a single selected node's exported children in a popup so one can be
   * navigated to.
   */
  static class MyEditSourceAction extends AnAction {
    MyEditSourceAction() {
      super(JavaScriptBundle.message("action.jump.to.text"), JavaScriptBundle.message("action.jump.to.text"), AllIcons.Actions.EditSource);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      final Project project = e.getData(CommonDataKeys.PROJECT);
      if (project == null) {
          e.getPresentation().setEnabled(false);
          return;
      }
      List<DiagramNode<?>> nodes = JSModulesDiagramUtils.getSelectedNodes(e);
      // Enabled only with a project and exactly one selected node that is a structural node;
      // actionPerformed checks the same conditions again.
      e.getPresentation().setEnabled(nodes != null &&
                                     nodes.size() == 1 &&
                                     nodes.get(0) instanceof JSStructuralUiNode);
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
      // The update check runs on the EDT.
      return ActionUpdateThread.EDT;
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
      final Project project = e.getData(CommonDataKeys.PROJECT);
      List<DiagramNode<?>> nodes = JSModulesDiagramUtils.getSelectedNodes(e);
      if (project == null || nodes == null || nodes.size() != 1 || !(nodes.get(0) instanceof JSStructuralUiNode)) {
        return;
      }
      final JSStructuralDiagramItem main = (JSStructuralDiagramItem)nodes.get(0).getIdentifyingElement();
      final List<JSStructuralDiagramItem> exported = main.getUsedExported();
      // There is nothing to choose from when the node has no exported children, so no popup opens.
      if (exported.isEmpty()) return;
      // The popup header shows the node's title (an empty string if null), pointer and icon. Each
      // row does the same for one exported child.
      JSModulesDiagramUtils.showMembersSelectionPopup(
        StringUtil.notNullize(getElementTitleStatic(main)),
        main.getElementPointer(),
        JSStructuralUiNode.calculateIcon(main),
        ContainerUtil.map(exported,
                          (item) -> {
                            JSStructuralDiagramItem el = (JSStructuralDiagramItem)item;
                            return new JSModulesDiagramUtils.ChildData(StringUtil.notNullize(getElementTitleStatic(el)),
                                                                       el.getElementPointer(), JSStructuralUiNode.calculateIcon(el));
                          }), e.getDataContext());
    }
  }

  /**
   * A null element gives an empty title rather than throwing.
   */
  public static @NlsContexts.Label String getElementTitleStatic(JSStructuralDiagramItem element) {
    if (element != null) return getElementNamePart(element);
    return "";
  }

  /**
   * No pointer gives the last path segment of the name. A pointer to a file gives the file name
   * part, unless the name starts with an HTTP protocol, in which case the last segment is used.
   * Directories, inner elements and dead pointers give the stored name.
   */
  private static @NlsContexts.Label String getElementNamePart(JSStructuralDiagramItem element) {
    final SmartPsiElementPointer<PsiElement> pointer = element.getElementPointer();
    if (pointer == null) return onlyName(element);
    PsiElement target = pointer.getElement();
    if (target instanceof PsiFile) {
      PsiFile file = (PsiFile)target;
      if (JSModulesDiagramUtils.startsWithHttpProtocol(element.getName())) return onlyName(element);
      return JSModulesDiagramUtils.getFileNamePart(file);
    }
    return element.getName();
  }

  private static @Nls String onlyName(JSStructuralDiagramItem element) {
    // Turns backslashes into slashes and keeps the last segment: "src\\lib/a.js" gives "a.js".
    // split drops trailing empty strings, so "a/" gives "a", and "/" yields an empty array, in
    // which case the whole name is returned.
    String[] split = element.getName().replace("\\", "/").split("/");
    return split.length == 0 ? element.getName() : split[split.length - 1];
  }

  static final class Holder {
    private Holder() {}

    /**
     * The single category used by both the content manager and the presentation model.
     */
    final static DiagramCategory myAllCategory = new DiagramCategory(DiagramBundle.messagePointer("category.name.all"), null);
  }

  // Accepts either a plain path or "path#name#offset"
  @Nullable
  static JSStructuralDiagramItem deserializeOneItem(@NlsSafe String fqn, Project project) {
    // A blank string cannot name anything, so it yields null.
    if (StringUtil.isEmptyOrSpaces(fqn)) return null;
    PsiManager psiManager = PsiManager.getInstance(project);
    // Without '#', the string is a path. An existing local file or directory becomes an item
    // pointing at it. A path that does not resolve becomes a pointer-less item named by the raw
    // string, which is also how serializeOneItem writes pointer-less items.
    if (!fqn.contains("#")) {
      VirtualFile file = StandardFileSystems.local().findFileByPath(fqn);
      if (file != null) {
        PsiElement psiFile = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
        if (psiFile == null) return null;
        String name = psiFile instanceof PsiFile ? JSModulesDiagramUtils.getFileNamePart((PsiFile)psiFile) : file.getName();
        return new JSStructuralDiagramItem(SmartPointerManager.getInstance(project).createSmartPsiElementPointer(psiFile),
                                           name, true);
      } else {
        return new JSStructuralDiagramItem(null, fqn, true);
      }
    }
    // Only one or three parts are accepted. "/p/a.ts#foo#120" gives path, name "foo" and offset
    // 120. "/p/a.ts#foo" has two parts and yields null, while "/p/a.ts#" splits to one part
    // because the trailing empty string is dropped.
    String[] strings = fqn.split("#");

    if (strings.length != 1 && strings.length != 3) {
      return null;
    }
    VirtualFile file = StandardFileSystems.local().findFileByPath(strings[0]);
    // Unlike the branch without '#', an unknown path here yields null rather than a pointer-less
    // item.
    if (file == null) return null;
    PsiElement psiFile = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
    if (psiFile == null) return null;
    if (strings.length == 1) {
      String name = psiFile instanceof PsiFile ? JSModulesDiagramUtils.getFileNamePart((PsiFile)psiFile) : file.getName();
      return new JSStructuralDiagramItem(SmartPointerManager.getInstance(project).createSmartPsiElementPointer(psiFile), name, true);
    } else {
      final String name = strings[1];
      final int offset;
      try {
        // A non-numeric offset rejects the whole string.
        offset = Integer.parseInt(strings[2]);
      }
      catch (NumberFormatException ignored) {
        return null;
      }
      // findElementAt returns the leaf token at that offset, so the pointer targets that leaf
      // rather than a larger enclosing element.
      final PsiElement element = psiFile.findElementAt(offset);
      if (element == null || !element.isValid()) return null;
      return new JSStructuralDiagramItem(SmartPointerManager.getInstance(project).createSmartPsiElementPointer(element), name, false);
    }
  }

  @NotNull
  static String serializeOneItem(JSStructuralDiagramItem element) {
    // Pointer-less items serialize as their bare name, which deserializeOneItem reads back through
    // its unresolved-path branch.
    if (element.getElementPointer() == null) return element.getName();
    PsiElement psiElement = element.getElementPointer().getElement();
    // A dead pointer gives an empty string, which deserializeOneItem treats as blank and turns
    // into null.
    if (psiElement == null) return "";
    // File-system items use their own path; any other element uses its containing file's path.
    String path = psiElement instanceof PsiFileSystemItem ?
                  ((PsiFileSystemItem)psiElement).getVirtualFile().getPath() :
                  psiElement.getContainingFile().getVirtualFile().getPath();
    StringBuilder sb = new StringBuilder(path);
    // Only an inner element of a non-file item gets "#name#offset". For example, name "foo" at
    // offset 120 in /p/a.ts becomes "/p/a.ts#foo#120", which deserializeOneItem splits back into
    // three parts.
    if (!(psiElement instanceof PsiFileSystemItem) && !element.isFile()) {
      //other than file
      if (psiElement.getTextRange() == null) return path;
      sb.append("#").append(element.getName()).append("#").append(String.format("%d", psiElement.getTextRange().getStartOffset()));
    }
    return sb.toString();
  }
}
