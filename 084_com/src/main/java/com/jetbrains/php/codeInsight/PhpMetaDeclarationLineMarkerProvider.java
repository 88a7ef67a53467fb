/*
 * Puts a gutter icon on the names of PHP functions and methods that meta declarations in indexed
 * files refer to, and opens those declarations when the icon is clicked. collectSlowLineMarkers
 * narrows identifiers down to the name identifiers of named functions and methods. For each one it
 * gathers MetaDeclarationInfoType entries from three file-based indexes: type-inference mappings,
 * expected arguments and exit points. A function gets a marker only when at least one entry is
 * found. The tooltip renderer and NavigateToMetaDeclarationAction share that one collection. The
 * caret offset inside the target file is worked out only at navigation time, by scanning that
 * file's function calls.
 */
package com.jetbrains.php.codeInsight;

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.codeInsight.controlFlow.PhpExitPointNoReturnProvider;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.resolve.types.PhpParameterBasedTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpExitPointFunctionData;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpExitPointFunctionIndex;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpMetaTypeInferenceMappingIndex;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionArgumentsIndex;

import icons.PhpIcons;

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows a gutter marker on functions that meta declarations refer to (type overrides,
 * expected arguments, exit points) and navigates to those declarations.
 */
@ApiStatus.Internal
public final class PhpMetaDeclarationLineMarkerProvider extends LineMarkerProviderDescriptor {

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @Nullable("null means disabled") String getName() {
    return PhpBundle.message("meta.declaration.line.marker.name");
  }

  @Override
  public LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) {
    // Returns null so nothing is produced on the fast pass; markers come only from
    // collectSlowLineMarkers, which does the index queries.
    return null;
  }

  @Override
  public void collectSlowLineMarkers(@NotNull List<? extends PsiElement> elements, @NotNull Collection<? super LineMarkerInfo<?>> result) {
    for (PsiElement element : elements) {
      // Only identifier tokens qualify, so each function gets at most one marker, anchored on its
      // name rather than on the whole declaration.
      if (!PhpPsiUtil.isOfType(element, PhpTokenTypes.IDENTIFIER)) {
        continue;
      }

      Function function = ObjectUtils.tryCast(element.getParent(), Function.class);
      // The identifier must be the function's own name identifier, which skips identifiers
      // elsewhere in the body. PHPDoc method declarations and closures are excluded.
      if (function == null || function.getNameIdentifier() != element || function instanceof PhpDocMethod || function.isClosure()) {
        continue;
      }

      // Methods of anonymous classes are skipped; a method whose containing class is null still
      // goes on.
      if (function instanceof Method) {
        PhpClass containingClass = ((Method)function).getContainingClass();
        if (containingClass != null && containingClass.isAnonymous()) {
          continue;
        }
      }

      Collection<MetaDeclarationInfoType> metaDeclarationInfoTypes = getMetaDeclarationInfoTypes(function);
      // No marker is added when none of the three indexes contributed an entry.
      if (metaDeclarationInfoTypes.isEmpty()) {
        continue;
      }

      //noinspection unchecked,rawtypes
      LineMarkerInfo<PsiElement> info = new LineMarkerInfo(
        element,
        element.getTextRange(),
        PhpIcons.Metadata,
        createTypeHintRenderer(function, metaDeclarationInfoTypes),
        new NavigateToMetaDeclarationAction(metaDeclarationInfoTypes),
        GutterIconRenderer.Alignment.RIGHT);

      result.add(info);
    }
  }

  private static @NotNull com.intellij.util.Function<PsiElement, String> createTypeHintRenderer(Function function, Collection<MetaDeclarationInfoType> metaDeclarationInfoTypes) {
    com.intellij.util.Function<PsiElement, String> renderer = o -> {
      // Runs when the tooltip is rendered, not when the marker is built. getOnlyItem is non-null
      // only for exactly one entry, which names the declaration kind; otherwise the message names
      // only the function.
      MetaDeclarationInfoType onlyDeclarationInfo = ContainerUtil.getOnlyItem(metaDeclarationInfoTypes);
      return onlyDeclarationInfo != null
             ? PhpBundle.message("meta.declaration.exists", onlyDeclarationInfo.getName(), function.getName())
             : PhpBundle.message("meta.multiple.declaration.exists", function.getName());
    };
    return renderer;
  }

  private static Collection<MetaDeclarationInfoType> getMetaDeclarationInfoTypes(Function function) {
    // The LinkedHashSet keeps the order type overrides, expected arguments, exit points. It
    // collapses entries that are equal by declaration name, function signature, file and class.
    Collection<MetaDeclarationInfoType> result = new LinkedHashSet<>();

    addFromTypeOverrides(function, result);
    addFromExpectedArguments(function, result);
    addFromExitPoints(function, result);

    return result;
  }

  private static void addFromExitPoints(Function function, Collection<MetaDeclarationInfoType> result) {
    // This lookup is not keyed by the function: every key in the exit-point index is enumerated
    // and each stored entry is matched against the function, so the cost grows with the size of
    // the index.
    for (String key : FileBasedIndex.getInstance().getAllKeys(PhpExitPointFunctionIndex.KEY, function.getProject())) {
      FileBasedIndex.getInstance().processValues(PhpExitPointFunctionIndex.KEY, key, null, (file, value) -> {
        for (PhpExitPointFunctionData data : value) {
          // Entries that come from an attribute are ignored; every other matching entry adds an
          // "exitPoint" entry for its file.
          if (!data.fromAttribute() && PhpExitPointNoReturnProvider.matchesFunction(function, data)) {
            result.add(new MetaDeclarationInfoType("exitPoint", function, file));
          }
        }

        // Returning true keeps the processor going over the remaining files.
        return true;
      }, GlobalSearchScope.allScope(function.getProject()));
    }
  }

  private static void addFromExpectedArguments(Function function, Collection<MetaDeclarationInfoType> result) {
    // Expected-argument entries are keyed directly by the function's fully qualified name.
    FileBasedIndex.getInstance().processValues(
      PhpExpectedFunctionArgumentsIndex.KEY, function.getFQN(), null, (file, value) -> {
        // Files that isMeta rejects are skipped, while processing of the other files continues.
        if (!PhpParameterBasedTypeProvider.isMeta(file)) {
          return true;
        }

        result.add(new MetaDeclarationInfoType("expectedArguments", function, file));

        return true;
      }, createScope(function));
  }

  private static void addFromTypeOverrides(Function function, Collection<MetaDeclarationInfoType> result) {
    // Override mappings are keyed by the function's type signature. The same signature is stored
    // in each entry and later used to find the matching call in the target file.
    String signature = PhpTypeSignatureKey.getSignature(function);

    FileBasedIndex.getInstance().processValues(PhpMetaTypeInferenceMappingIndex.KEY, signature, null, (file, value) -> {
      // Each mapping key in a file yields its own entry, named by getInstructionName instead of
      // "override".
      for (String typeMapping : value.getKeys()) {
        String instructionName = getInstructionName(typeMapping);

        result.add(new MetaDeclarationInfoType("override", function, file) {
          @Override
          protected @NotNull Stream<FunctionReference> metaReferencedDirectives(PsiFile file) {
            var stream = super.metaReferencedDirectives(file)
              .filter(f -> {
                // Parameter 1 is the instruction call. For example, with instructionName "map", an
                // override call whose second argument is a call named map is kept, and one whose
                // second argument is named type is dropped.
                FunctionReference instruction = ObjectUtils.tryCast(f.getParameter(1), FunctionReference.class);
                return instruction != null && instructionName.equals(instruction.getName());
              });
            return stream;
          }

          @Override
          public String getName() {
            return instructionName;
          }
        });
      }

      return true;
    }, createScope(function));
  }

  private static @NotNull GlobalSearchScope createScope(Function function) {
    GlobalSearchScope result = GlobalSearchScope.allScope(function.getProject());
    return result;
  }

  private static @NotNull String getInstructionName(String key) {
    // Two specific keys map to fixed instruction names; any other key falls through to "map".
    return switch (key) {
      case "\u03c0\u2020" -> "type";
      case "\u03c0e\u2020" -> "elementType";
      default -> "map";
    };
  }

  /**
   * Identifies one kind of meta declaration for one function in one file. It stores the function's
   * signature rather than the PSI element, so entries can be hashed, compared and later matched
   * against calls in the file.
   */
  private static class MetaDeclarationInfoType {

    private final String myDeclarationName;
    private final String myReferencedFunctionSignature;
    private final VirtualFile myFile;

    private MetaDeclarationInfoType(String declarationName, Function referencedFunctionSignature, VirtualFile file) {
      myDeclarationName = declarationName;
      myReferencedFunctionSignature = PhpTypeSignatureKey.getSignature(referencedFunctionSignature);
      myFile = file;
    }

    protected int computeOffset(PsiFile file) {
      // Among calls named after the declaration, takes argument 0 when it is a function reference
      // and keeps the first whose signature equals the stored one by class-name comparison.
      // Returns that reference's start offset, or -1 when nothing matches.
      return metaReferencedDirectives(file)
        .map(f -> ObjectUtils.<FunctionReference>tryCast(f.getParameter(0), FunctionReference.class))
        .filter(Objects::nonNull)
        .filter(e -> PhpLangUtil.equalsClassNames(e.getSignature(), myReferencedFunctionSignature))
        .mapToInt(e -> e.getTextRange().getStartOffset())
        .findFirst()
        .orElse(-1);
    }

    protected @NotNull Stream<FunctionReference> metaReferencedDirectives(PsiFile file) {
      // Walks every FunctionReference in the whole file and keeps those whose name equals the
      // declaration name, for example "expectedArguments". The override subclass narrows this
      // stream further.
      var stream = PsiTreeUtil.findChildrenOfType(file, FunctionReference.class).stream()
        .filter(f -> myDeclarationName.equals(f.getName()));
      return stream;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      // Because getClass is compared, an override entry, which is an anonymous subclass, never
      // equals a plain entry with the same fields.
      if (o == null || getClass() != o.getClass()) return false;
      MetaDeclarationInfoType type = (MetaDeclarationInfoType)o;
      return myDeclarationName.equals(type.myDeclarationName) &&
             myReferencedFunctionSignature.equals(type.myReferencedFunctionSignature) &&
             myFile.equals(type.myFile);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myDeclarationName, myReferencedFunctionSignature, myFile);
    }

    public String getName() {
      return myDeclarationName;
    }
  }

  private static final class NavigateToMetaDeclarationAction implements GutterIconNavigationHandler<PsiElement> {

    /**
     * This is the same collection instance the tooltip renderer reads, so the popup lists exactly
     * the entries the tooltip counted.
     */
    private final Collection<MetaDeclarationInfoType> myMetaDeclarationsInfos;

    private NavigateToMetaDeclarationAction(Collection<MetaDeclarationInfoType> metaDeclarationsInfos) {
      myMetaDeclarationsInfos = metaDeclarationsInfos;
    }

    @Override
    public void navigate(MouseEvent e, PsiElement elt) {
      // With exactly one entry the editor opens directly, with no popup.
      MetaDeclarationInfoType onlyDeclarationType = ContainerUtil.getOnlyItem(myMetaDeclarationsInfos);
      if (onlyDeclarationType != null) {
        navigate(elt.getProject(), onlyDeclarationType);
        return;
      }

      // Builds one action per entry, labelled with the entry's getName(), for example "type" or
      // "expectedArguments".
      List<AnAction> actions = ContainerUtil.map(myMetaDeclarationsInfos, type ->
        new AnAction(PhpBundle.message("navigate.to.meta.declaration", type.getName())) {
          @Override
          public void actionPerformed(@NotNull AnActionEvent e) {
            NavigateToMetaDeclarationAction.navigate(elt.getProject(), type);
          }
        }
      );

      // The popup has no title, supports speed search, and opens at the mouse position of the
      // click.
      JBPopupFactory
        .getInstance()
        .createActionGroupPopup(
          null,
          new DefaultActionGroup(actions),
          DataContext.EMPTY_CONTEXT,
          JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
          true
        )
        .show(new RelativePoint(e));
    }

    private static void navigate(Project project, MetaDeclarationInfoType type) {
      PsiFile file = PsiManager.getInstance(project).findFile(type.myFile);
      // When the file has no PSI, or no matching call is found, the offset stays -1 and is passed
      // to the descriptor unchanged.
      int offset = file != null ? type.computeOffset(file) : -1;
      FileEditorManager
        .getInstance(project)
        .openEditor(new OpenFileDescriptor(project, type.myFile, offset), true);
    }
  }
}
