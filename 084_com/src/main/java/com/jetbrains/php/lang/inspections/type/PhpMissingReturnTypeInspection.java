/*
 * Reports PHP functions, methods and closures that declare no return type but whose inferred type
 * can be written as one, and offers a quick fix that inserts it. The visitor drops PHPDoc-only
 * methods, checked magic methods, constructors, destructors and, optionally, test methods, then
 * hands everything else to doCheck. doCheck stops on empty bodies, existing declarations, or types
 * that cannot be expressed, builds the hint with createTypeHint and registers a problem. Closures
 * and functions with an inferred mixed that PHPDoc does not state get a weaker, on-the-fly-only
 * report, and the quick fix rebuilds its hint through the same createTypeHint.
 */
package com.jetbrains.php.lang.inspections.type;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.PhpCodeUtil;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.inspections.classes.PhpIncorrectMagicMethodSignatureInspection;
import com.jetbrains.php.lang.inspections.phpdoc.PhpDocSignatureInspection;
import com.jetbrains.php.lang.inspections.quickfix.PhpAddMethodDeclarationQuickFix;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpReturnType;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.phpunit.PhpUnitUtil;
import com.jetbrains.php.refactoring.changeSignature.PhpChangeSignatureProcessor;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.codeInspection.options.OptPane.checkbox;
import static com.intellij.codeInspection.options.OptPane.pane;

public final class PhpMissingReturnTypeInspection extends PhpInspection {

  /**
   * Bound by name to the first checkbox in getOptionsPane, so renaming the field breaks that
   * binding.
   */
  @ApiStatus.Internal
  public boolean myIgnoreTestMethods = true;

  /**
   * Bound by name to the second checkbox in getOptionsPane and read in doCheck.
   */
  @ApiStatus.Internal
  public boolean myIgnoreEmptyFunction = true;

  @Override
  @ApiStatus.Internal
  public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, final boolean isOnTheFly) {
    return new PhpElementVisitor() {

      @Override
      public void visitPhpFunction(final Function function) {
        doCheck(function, holder, isOnTheFly);
      }

      @Override
      public void visitPhpMethod(final Method method) {
        if (method instanceof PhpDocMethod) {
          return;
        }
        // Magic methods accepted by isCheckedMagicMethod are skipped before any return type is
        // inferred.
        if (PhpIncorrectMagicMethodSignatureInspection.isCheckedMagicMethod(method)) {
          return;
        }
        if (method.getMethodType(false) == Method.MethodType.CONSTRUCTOR) {
          return;
        }
        if ("__destruct".equalsIgnoreCase(method.getName())) {
          return;
        }
        if (myIgnoreTestMethods && PhpUnitUtil.isTestMethod(method)) {
          return;
        }
        doCheck(method, holder, isOnTheFly);
      }
    };
  }

  @ApiStatus.Internal
  public void doCheck(Function function, final @NotNull ProblemsHolder holder, final boolean isOnTheFly) {
    // A control flow of exactly two instructions counts as an empty body, but abstract methods
    // never take this early exit, so they are still checked.
    if (myIgnoreEmptyFunction &&
        (!(function instanceof Method) || !((Method)function).isAbstract()) &&
        function.getControlFlow().getInstructions().length == 2) { // empty function
      return;
    }
    var project = holder.getProject();
    PhpReturnType declarationType = function.getTypeDeclaration();
    if (declarationType != null) {
      return; // return type already exists
    }
    PhpType functionType = function.getType();
    // Two checks must both pass: first the locally inferred type with its unknown members removed,
    // then the type resolved across the project.
    if (!isReturnTypeCanBeAdded(functionType.filterUnknown(), project)) {
      return;
    }
    PhpType globalType = functionType.global(function.getProject());
    if (!isReturnTypeCanBeAdded(globalType, project)) {
      return;
    }
    // The report needs a function or fn keyword; it is anchored on the name, falling back to the
    // keyword for unnamed functions.
    PsiElement fnToken = PhpPsiUtil.getChildOfType(function, TokenSet.create(PhpTokenTypes.kwFUNCTION, PhpTokenTypes.kwFN));
    if (fnToken == null) {
      return;
    }
    var identifier = ObjectUtils.notNull(function.getNameIdentifier(), fnToken);
    // An empty range cannot be highlighted, so no problem is registered.
    if (identifier.getTextRange().isEmpty()) {
      return;
    }
    String hint = createTypeHint(PhpLanguageLevel.current(project), function, functionType);
    if (hint.isEmpty()) {
      return; // no type hint could be created
    }
    // Closures and inferred mixed types get an INFORMATION-level report that is only produced on
    // the fly, so batch runs skip them.
    if (function.isClosure() || hasMixedTypeNotFromPhpDoc(function, globalType)) {
      if (!isOnTheFly) return;
      holder.registerProblem(identifier,
                             PhpBundle.message("inspection.php.missing.return.type.description"),
                             ProblemHighlightType.INFORMATION,
                             new PhpAddReturnTypeQuickFix(PhpLanguageLevel.current(project), hint, function.getType()));
    }
    else {
      holder.registerProblem(identifier,
                             PhpBundle.message("inspection.php.missing.return.type.description"),
                             new PhpAddReturnTypeQuickFix(PhpLanguageLevel.current(project), hint, function.getType()));
    }
  }

  /**
   * Determine if return type annotation can be generated for the given PhpType.
   *
   * @see PhpDocSignatureInspection#isReturnTypeSupported(PhpType, Project)
   */
  private static boolean isReturnTypeCanBeAdded(PhpType globalType, @NotNull Project project) {
    // A type made only of unresolved parts, with or without null, gives no usable hint.
    if (isOnlyUnresolvedAmbiguity(globalType)) {
      return false;
    }
    // For example, void|int is rejected here, while void alone goes on to the support check.
    if (PhpType.intersects(PhpType.VOID, globalType) && !globalType.equals(PhpType.VOID)) {
      // disable intersection between void type and other types
      return false;
    }
    return PhpDocSignatureInspection.isReturnTypeSupported(globalType, project);
  }

  private static boolean isOnlyUnresolvedAmbiguity(@NotNull PhpType globalType) {
    // True when unknown members exist and nothing remains after removing unknowns and null.
    return globalType.hasUnknown() && globalType.filterUnknown().filterNull().isEmpty();
  }

  private static boolean hasMixedTypeNotFromPhpDoc(@NotNull Function function, PhpType globalType) {
    // True only when the resolved type contains mixed but the PHPDoc type does not, so an explicit
    // mixed in PHPDoc keeps the normal report.
    return !PhpType.intersects(PhpType.MIXED, function.getDocType()) && PhpType.intersects(PhpType.MIXED, globalType);
  }

  @Override
  @ApiStatus.Internal
  protected @Nullable PhpLanguageLevel getMinimumSupportedLanguageLevel() {
    return PhpLanguageLevel.PHP700;
  }

  @ApiStatus.Internal
  public static @NotNull String createTypeHint(@NotNull PhpLanguageLevel languageLevel,
                                               @NotNull PhpScopeHolder scopeHolder,
                                               @NotNull PhpType functionType) {
    Project project = scopeHolder.getProject();
    int size = functionType.size();

    // Polymorphic-class entries are removed only when the level can express static as a return
    // type; the size is compared before resolution, while those entries still carry their
    // signature key.
    if (languageLevel.hasFeature(PhpLanguageFeature.STATIC_RETURN_TYPE_HINT)) {
      functionType = functionType.filterOut(PhpTypeSignatureKey.POLYMORPHIC_CLASS::isSigned);
    }

    // For example, a size of 2 that drops to 1 means one polymorphic entry was removed, so static
    // is appended to the hint later.
    boolean addStatic = size != functionType.size();

    functionType = functionType.global(project);

    // Multiple types are allowed only when union types are supported at this level.
    boolean allowMultipleTypes = languageLevel.hasFeature(PhpLanguageFeature.UNION_TYPES);

    // An exact void type gets the void name directly, but only when the level supports void
    // returns; every other type goes through the general hint builder.
    String typeHint = functionType.equals(PhpType.VOID) && languageLevel.hasFeature(PhpLanguageFeature.RETURN_VOID)
                      ? PhpLangUtil.toPresentableFQN("\\void")
                      : PhpAddMethodDeclarationQuickFix.createTypeHint(languageLevel, functionType, scopeHolder, false, allowMultipleTypes);

    // Splitting on the bar lets static join as one more member before getTypeHintString
    // reassembles the list; notNullize turns a null result into an empty string, which doCheck
    // treats as no hint.
    List<String> typeHints = StringUtil.split(typeHint, "|");
    return addStatic ? StringUtil.notNullize(
      PhpCodeUtil.getTypeHintString(languageLevel, allowMultipleTypes, ContainerUtil.append(typeHints, "static"))) : typeHint;
  }

  @ApiStatus.Internal
  public static final class PhpAddReturnTypeQuickFix extends PsiUpdateModCommandQuickFix {
    /**
     * Used only in the name shown to the user; applyFix computes its own hint.
     */
    private final String myTypeHint;
    /**
     * Raw inferred type, converted to a hint again when the fix runs.
     */
    private final @NotNull PhpType myType;

    private final @NotNull PhpLanguageLevel myLanguageLevel;

    public PhpAddReturnTypeQuickFix(@NotNull PhpLanguageLevel languageLevel, String typeHint, @NotNull PhpType type) {
      myLanguageLevel = languageLevel;
      myTypeHint = typeHint;
      myType = type;
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      return PhpBundle.message("add.return.type");
    }

    @Override
    public @IntentionName @NotNull String getName() {
      return PhpBundle.message("intention.name.add.as.function.s.return.type", myTypeHint);
    }

    @Override
    protected void applyFix(@NotNull Project project, @NotNull PsiElement element, @NotNull ModPsiUpdater updater) {
      // Climbs from the highlighted name or keyword to the enclosing function and does nothing if
      // a return type was added in the meantime.
      Function function = PhpPsiUtil.getParentOfClass(element, false, Function.class);
      if (null == function || function.getTypeDeclaration() != null) return;
      // The hint is rebuilt with the stored level and type, scoped to the function found now.
      String hint = createTypeHint(myLanguageLevel, function, myType);
      PhpChangeSignatureProcessor.addReturnType(function, hint);
    }
  }

  @Override
  @ApiStatus.Internal
  public @NotNull OptPane getOptionsPane() {
    // Each checkbox id must match a public boolean field name, since the options pane binds them
    // by name.
    return pane(
      checkbox("myIgnoreTestMethods", PhpBundle.message("checkbox.ignore.test.methods")),
      checkbox("myIgnoreEmptyFunction", PhpBundle.message("checkbox.ignore.empty.functions"))
    );
  }
}
