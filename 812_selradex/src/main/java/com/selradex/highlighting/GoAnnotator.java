/*
 * Reports Go errors and warnings in the editor by running a list of PSI visitors on each element
 * the platform passes to annotate. Every call builds fresh visitors: spec checkers, led by the
 * nested BasicErrorsChecker, write through a GoAnnotationHolder, and legacy inspection visitors
 * write through a GoAnnotationHolderAdapter, both wrapping the same platform holder. A visitor is
 * skipped when any suppressor, from the extension point or from the constructor, names its class.
 * In unit-test mode, flags kept in TestModeFlags can turn off the spec checkers or replace the
 * legacy set with constructors the test chooses.
 */
package com.selradex.highlighting;

import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.highlighting.errors.GoAddressOperatorsSpecChecker;
import com.selradex.highlighting.errors.GoAssignmentStatementSpecChecker;
import com.selradex.highlighting.errors.GoBuildDirectiveSpecChecker;
import com.selradex.highlighting.errors.GoCallExpressionSpecChecker;
import com.selradex.highlighting.errors.GoConstDeclarationSpecChecker;
import com.selradex.highlighting.errors.GoConstraintTermSpecChecker;
import com.selradex.highlighting.errors.GoDeferGoStatementSpecChecker;
import com.selradex.highlighting.errors.GoEmbedDirectiveSpecChecker;
import com.selradex.highlighting.errors.GoErrorsChecker;
import com.selradex.highlighting.errors.GoExpressionStatementSpecChecker;
import com.selradex.highlighting.errors.GoExpressionSwitchStatementSpecChecker;
import com.selradex.highlighting.errors.GoForStatementSpecChecker;
import com.selradex.highlighting.errors.GoFunctionDeclarationSpecChecker;
import com.selradex.highlighting.errors.GoFunctionTypeSpecChecker;
import com.selradex.highlighting.errors.GoIncDecStatementSpecChecker;
import com.selradex.highlighting.errors.GoInstantiationSpecChecker;
import com.selradex.highlighting.errors.GoInterfaceTypeSpecChecker;
import com.selradex.highlighting.errors.GoLabelScopesSpecChecker;
import com.selradex.highlighting.errors.GoMethodExpressionSpecChecker;
import com.selradex.highlighting.errors.GoNumericLiteralSpecChecker;
import com.selradex.highlighting.errors.GoRuneLiteralSpecChecker;
import com.selradex.highlighting.errors.GoSelectStatementSpecChecker;
import com.selradex.highlighting.errors.GoShortVariableDeclarationSpecChecker;
import com.selradex.highlighting.errors.GoStringLiteralSpecChecker;
import com.selradex.highlighting.errors.GoStructTypeSpecChecker;
import com.selradex.highlighting.errors.GoTypeAliasesSpecChecker;
import com.selradex.highlighting.errors.GoTypeDeclarationsSpecChecker;
import com.selradex.highlighting.errors.GoTypeInferenceSpecChecker;
import com.selradex.highlighting.errors.GoTypeParametersSpecChecker;
import com.selradex.highlighting.errors.GoTypeSwitchStatementSpecChecker;
import com.selradex.highlighting.errors.GoVariableDeclarationSpecChecker;
import com.selradex.highlighting.legacyErrorInspections.GoAssignmentNilWithoutExplicitTypeInspection;
import com.selradex.highlighting.legacyErrorInspections.GoBinaryAndUnaryExpressionTypesCompatibilityInspection;
import com.selradex.highlighting.legacyErrorInspections.GoCgoInTestInspection;
import com.selradex.highlighting.legacyErrorInspections.GoDuplicateCaseInspection;
import com.selradex.highlighting.legacyErrorInspections.GoDuplicateInspection;
import com.selradex.highlighting.legacyErrorInspections.GoExplicitDereferenceRequiredInspection;
import com.selradex.highlighting.legacyErrorInspections.GoExtendedMethodExprSyntaxInspection;
import com.selradex.highlighting.legacyErrorInspections.GoFunctionCallInspection;
import com.selradex.highlighting.legacyErrorInspections.GoImpossibleTypeAssertionInspection;
import com.selradex.highlighting.legacyErrorInspections.GoInvalidCompositeLiteralInspection;
import com.selradex.highlighting.legacyErrorInspections.GoInvalidExpressionConversionInspection;
import com.selradex.highlighting.legacyErrorInspections.GoInvalidIndexOrSliceExpressionInspection;
import com.selradex.highlighting.legacyErrorInspections.GoInvalidPackageImportInspection;
import com.selradex.highlighting.legacyErrorInspections.GoInvalidReceiverTypeInspection;
import com.selradex.highlighting.legacyErrorInspections.GoInvalidTildeInspection;
import com.selradex.highlighting.legacyErrorInspections.GoInvalidVarAssignInVarOrConstSpecInspection;
import com.selradex.highlighting.legacyErrorInspections.GoJumpOverDeclarationInspection;
import com.selradex.highlighting.legacyErrorInspections.GoMultiplePackagesInspection;
import com.selradex.highlighting.legacyErrorInspections.GoNonFunctionCallInspection;
import com.selradex.highlighting.legacyErrorInspections.GoRecursiveTypeInspection;
import com.selradex.highlighting.legacyErrorInspections.GoSelfImportInspection;
import com.selradex.highlighting.legacyErrorInspections.GoStringAndByteTypeMismatchInspection;
import com.selradex.highlighting.legacyErrorInspections.GoTestSignaturesInspection;
import com.selradex.highlighting.legacyErrorInspections.GoTypesCompatibilityInspection;
import com.selradex.highlighting.legacyErrorInspections.GoUnderscoreUsedAsValueInspection;
import com.selradex.highlighting.legacyErrorInspections.GoUnresolvedReferenceInspection;
import com.selradex.highlighting.legacyErrorInspections.GoUnusedImportInspection;
import com.selradex.highlighting.legacyErrorInspections.GoUnusedVariableInspection;
import com.selradex.highlighting.legacyErrorInspections.GoUsedAsValueInCondition;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.inspections.unresolved.GoExportQuickFix;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBreakStatement;
import com.selradex.psi.GoBuiltinArgumentList;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCaseClause;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoContinueStatement;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoExprCaseClause;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFallthroughStatement;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoTypeSwitchGuard;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoDeleteRangeQuickFix;
import com.selradex.quickfix.GoEmptySignatureQuickFix;
import com.selradex.quickfix.GoRenameQuickFix;
import com.selradex.quickfix.GoReplaceWithReturnStatementQuickFix;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.sdk.GoTargetSdkVersionProvider;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.selradex.vgo.mod.quickfix.VgoAddOrUpdateGoVersionFix;
import com.intellij.codeInsight.daemon.impl.HighlightRangeExtension;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * As an Annotator it supplies per-element errors, and as a HighlightRangeExtension it asks the
 * platform, through isForceHighlightParents, to force highlighting of parent elements in Go files.
 */
public final class GoAnnotator implements Annotator, HighlightRangeExtension {
  /**
   * When true in unit-test mode, buildErrorCheckers returns an empty list, so neither
   * BasicErrorsChecker nor any spec checker runs, while the legacy visitors are unaffected. It is
   * set by disableBasicChecks and lasts until that call's disposable is disposed.
   */
  private static final Key<Boolean> DISABLE_BASIC_CHECKS = Key.create("GoAnnotatorDisableBasicChecks");
  // USE_ALL_AVAILABLE_CHECKS applies only to legacy error inspections and has a priority over ENABLED_CHECKS
  @TestOnly
  private static final Key<Boolean> USE_ALL_AVAILABLE_CHECKS = Key.create("GoAnnotatorUseAllAvailableChecks");
  /**
   * Constructors of the legacy visitors a test wants, which buildTestVisitors applies to the
   * holder. It is read only in unit-test mode while USE_ALL_AVAILABLE_CHECKS is off, and an unset
   * key means no legacy visitor runs at all.
   */
  @TestOnly
  private static final Key<List<InspectionVisitorConstructor>> ENABLED_CHECKS = Key.create("GoAnnotatorEnabledChecks");

  /**
   * Extra suppressors from the constructor, consulted together with the extension-point ones on
   * every annotate call; a match from either source is enough to skip a visitor.
   */
  private final List<GoErrorAnnotatorSuppressor> mySuppressors;

  /**
   * With this constructor only the extension-point suppressors can skip visitors.
   */
  public GoAnnotator() {
    this(Collections.emptyList());
  }

  /**
   * The list is stored as passed, so the caller keeps it and any later change to it is seen by
   * later annotate calls.
   */
  @ApiStatus.Experimental
  public GoAnnotator(List<GoErrorAnnotatorSuppressor> suppressors) {
    mySuppressors = suppressors;
    PluginVerifier.verifyUltimatePlugin();
  }

  /**
   * The platform calls this for each PSI element; accept dispatches to the visit method for this
   * element's own type, so one call checks only this element and its children are covered by their
   * own calls.
   */
  @Override
  public void annotate(@NotNull final PsiElement element, @NotNull AnnotationHolder holder) {
    // An invalidated element is dropped before its containing file is read.
    if (!element.isValid()) return;
    // getOriginalFile maps a non-physical copy back to its original file; a file of any other
    // language casts to null and returns on the next line.
    GoFile file = ObjectUtils.tryCast(element.getContainingFile().getOriginalFile(), GoFile.class);
    // A file that shouldProcessFile rejects gets no annotations at all, neither from spec checkers
    // nor from legacy visitors.
    if (file == null || !GoInspectionBase.shouldProcessFile(file)) return;

    // Both lists are rebuilt on each call, so any state a checker keeps lasts only for this
    // element. The wrappers differ in type, a GoAnnotationHolder for spec checkers and a
    // GoProblemsHolder adapter for legacy visitors, yet both end in the same platform holder.
    List<GoVisitor> errorCheckers = buildErrorCheckers(new GoAnnotationHolder(holder));
    List<GoVisitor> legacyVisitors = buildVisitors(new GoAnnotationHolderAdapter(holder), file);
    // Spec checkers come first in the combined list, so for one element their annotations are
    // created before the legacy ones.
    List<GoVisitor> visitors = ContainerUtil.concat(errorCheckers, legacyVisitors);
    List<GoErrorAnnotatorSuppressor> suppressors = GoErrorAnnotatorSuppressor.EP_NAME.getExtensionList();
    for (GoVisitor visitor : visitors) {
      // Suppression is decided per visitor class, e.g. a suppressor returning true for
      // GoUnusedVariableInspection.class skips that visitor for every element. The two suppressor
      // lists are concatenated again for each visitor.
      if (!ContainerUtil.exists(ContainerUtil.concat(suppressors, mySuppressors), it -> it.isSuppressed(visitor.getClass()))) {
        element.accept(visitor);
      }
    }
  }

  @Override
  public boolean isForceHighlightParents(@NotNull PsiFile file) {
    // True only for Go files.
    return file instanceof GoFile;
  }

  /**
   * True when e is the qualifier of parent or lies inside it; the non-strict ancestor test lets e
   * equal the qualifier. For parent `a.b`, e = `a` gives true, and any parent that is not a
   * GoReferenceExpression gives false.
   */
  private static boolean isInQualifierOfRefExpression(@NotNull PsiElement e, @Nullable PsiElement parent) {
    return parent instanceof GoReferenceExpression && PsiTreeUtil.isAncestor(((GoReferenceExpression)parent).getQualifier(), e, false);
  }

  @NotNull
  private static GoInspectionMessage useOfPackageNameWithoutSelectorMessage(@NotNull PsiElement ref) {
    // The reference text fills the message; an empty text falls back to the literal word name.
    return GoInspectionMessageWithI18n.message(
      "go.error.annotator.use.of.package.without.selector", StringUtil.defaultIfEmpty(ref.getText(), "name")
    );
  }

  @NotNull
  private static List<GoVisitor> buildErrorCheckers(@NotNull GoAnnotationHolder holder) {
    // Outside unit-test mode the flag is not read, so production runs the full list below.
    if (ApplicationManager.getApplication().isUnitTestMode() &&
        TestModeFlags.is(DISABLE_BASIC_CHECKS)) return Collections.emptyList();
    // Every checker shares one holder, and list order is the order in which they visit the element
    // and add annotations.
    return Arrays.asList(
      new BasicErrorsChecker(holder),
      new GoAddressOperatorsSpecChecker(holder),
      new GoAssignmentStatementSpecChecker(holder),
      new GoCallExpressionSpecChecker(holder),
      new GoConstDeclarationSpecChecker(holder),
      new GoDeferGoStatementSpecChecker(holder),
      new GoExpressionSwitchStatementSpecChecker(holder),
      new GoForStatementSpecChecker(holder),
      new GoFunctionDeclarationSpecChecker(holder),
      new GoFunctionTypeSpecChecker(holder),
      new GoIncDecStatementSpecChecker(holder),
      new GoInterfaceTypeSpecChecker(holder),
      new GoLabelScopesSpecChecker(holder),
      new GoNumericLiteralSpecChecker(holder),
      new GoRuneLiteralSpecChecker(holder),
      new GoSelectStatementSpecChecker(holder),
      new GoShortVariableDeclarationSpecChecker(holder),
      new GoStringLiteralSpecChecker(holder),
      new GoStructTypeSpecChecker(holder),
      new GoTypeSwitchStatementSpecChecker(holder),
      new GoVariableDeclarationSpecChecker(holder),
      new GoEmbedDirectiveSpecChecker(holder),
      new GoBuildDirectiveSpecChecker(holder),
      new GoTypeParametersSpecChecker(holder),
      new GoConstraintTermSpecChecker(holder),
      new GoInstantiationSpecChecker(holder),
      new GoTypeDeclarationsSpecChecker(holder),
      new GoTypeInferenceSpecChecker(holder),
      new GoMethodExpressionSpecChecker(holder),
      new GoTypeAliasesSpecChecker(holder)
    );
  }

  /**
   * In unit-test mode the legacy set comes from buildTestVisitors unless USE_ALL_AVAILABLE_CHECKS
   * is true. Otherwise code fragments get only the common visitors, and other Go files get those
   * followed by the three from buildNonCodeFragmentVisitors.
   */
  @NotNull
  private static List<GoVisitor> buildVisitors(@NotNull GoProblemsHolder holder, @NotNull GoFile file) {
    if (ApplicationManager.getApplication().isUnitTestMode() && !TestModeFlags.is(USE_ALL_AVAILABLE_CHECKS)) {
      return buildTestVisitors(holder);
    }
    List<GoVisitor> visitors = buildCommonVisitors(holder);
    if (!(file instanceof GoCodeFragment)) {
      visitors = ContainerUtil.concat(visitors, buildNonCodeFragmentVisitors(holder));
    }
    return visitors;
  }

  /**
   * These legacy visitors run on every processed Go file, code fragments included; each gets the
   * adapter holder, and list order sets the order of their visits.
   */
  @NotNull
  private static List<GoVisitor> buildCommonVisitors(@NotNull GoProblemsHolder holder) {
    return Arrays.asList(
      new GoUsedAsValueInCondition(holder),
      new GoAssignmentNilWithoutExplicitTypeInspection(holder),
      new GoFunctionCallInspection(holder),
      new GoMultiplePackagesInspection(holder),
      new GoCgoInTestInspection(holder),
      new GoTestSignaturesInspection(holder),
      new GoSelfImportInspection(holder),
      new GoUnderscoreUsedAsValueInspection(holder),
      new GoRecursiveTypeInspection(holder),
      new GoStringAndByteTypeMismatchInspection(holder),
      new GoInvalidVarAssignInVarOrConstSpecInspection(holder),
      new GoInvalidTildeInspection(holder),
      new GoInvalidReceiverTypeInspection(holder),
      new GoImpossibleTypeAssertionInspection(holder),
      new GoJumpOverDeclarationInspection(holder),
      new GoNonFunctionCallInspection(holder),
      new GoExtendedMethodExprSyntaxInspection(holder),
      new GoExplicitDereferenceRequiredInspection(holder),
      new GoUnresolvedReferenceInspection(holder),
      new GoTypesCompatibilityInspection(holder),
      new GoBinaryAndUnaryExpressionTypesCompatibilityInspection(holder),
      new GoInvalidCompositeLiteralInspection(holder),
      new GoInvalidExpressionConversionInspection(holder),
      new GoInvalidIndexOrSliceExpressionInspection(holder),
      new GoDuplicateCaseInspection(holder),
      new GoUnusedVariableInspection(holder)
    );
  }

  /**
   * Visitors that run only on files that are not GoCodeFragment instances.
   */
  @NotNull
  private static List<GoVisitor> buildNonCodeFragmentVisitors(@NotNull GoProblemsHolder holder) {
    return Arrays.asList(
      new GoInvalidPackageImportInspection(holder),
      new GoUnusedImportInspection(holder),
      new GoDuplicateInspection(holder)
    );
  }

  /**
   * An unset ENABLED_CHECKS yields an empty list, so a test that sets neither flag runs no legacy
   * visitor; otherwise each stored constructor is applied to the holder in stored order.
   */
  @TestOnly
  @NotNull
  private static List<GoVisitor> buildTestVisitors(@NotNull GoProblemsHolder holder) {
    List<InspectionVisitorConstructor> enabledChecks = TestModeFlags.get(ENABLED_CHECKS);
    return enabledChecks != null
           ? ContainerUtil.map(enabledChecks, constructor -> constructor.apply(holder))
           : Collections.emptyList();
  }

  /**
   * Turns off the spec checkers until the disposable is disposed; which legacy visitors run still
   * depends on the other two flags.
   */
  @TestOnly
  public static void disableBasicChecks(@NotNull Disposable disposable) {
    TestModeFlags.set(DISABLE_BASIC_CHECKS, true, disposable);
  }

  /**
   * Passing true makes tests run the full production legacy set regardless of ENABLED_CHECKS, and
   * false returns to the ENABLED_CHECKS list. The value lasts until the disposable is disposed.
   */
  @TestOnly
  public static void enableAllChecks(@NotNull Disposable disposable, boolean enable) {
    TestModeFlags.set(USE_ALL_AVAILABLE_CHECKS, enable, disposable);
  }

  /**
   * Stores the constructors as a list; with USE_ALL_AVAILABLE_CHECKS off these are the only legacy
   * visitors tests run, and a call with no constructors has the same effect as never calling it.
   */
  @TestOnly
  public static void enableChecks(@NotNull Disposable disposable, InspectionVisitorConstructor @NotNull ... constructors) {
    TestModeFlags.set(ENABLED_CHECKS, Arrays.asList(constructors), disposable);
  }

  /**
   * Turns a holder into a legacy visitor, e.g. the constructor reference
   * GoUnusedVariableInspection::new, since each such inspection is built from a GoProblemsHolder.
   */
  @TestOnly
  public interface InspectionVisitorConstructor extends Function<GoProblemsHolder, GoVisitor> {
  }

  /**
   * Checks many independent rules, one visit method per element kind, all reporting through the
   * inherited myHolder. Some visit methods call super first so the base checker's handling of the
   * same element still runs.
   */
  private static final class BasicErrorsChecker extends GoErrorsChecker {
    private BasicErrorsChecker(@NotNull GoAnnotationHolder holder) {
      super(holder);
    }

    @Override
    public void visitPackageClause(@NotNull GoPackageClause packageClause) {
      PsiElement identifier = packageClause.getIdentifier();
      // Only the blank identifier is rejected as a package name; a clause with no identifier yet
      // is left alone.
      if (identifier != null && identifier.textMatches("_")) {
        myHolder.newErrorAnnotation(identifier, GoInspectionMessageWithI18n.message("go.error.annotator.invalid.package.name")).create();
      }
    }

    @Override
    public void visitContinueStatement(@NotNull GoContinueStatement o) {
      // A null owner means no enclosing statement the continue can target, as for a continue
      // directly in a function body; the quick fix offered replaces it with a return.
      if (GoPsiUtil.getContinueStatementOwner(o) == null) {
        GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.continue.statement.not.inside.a.for.loop");
        myHolder.newErrorAnnotation(o, message)
          .withFix(new GoReplaceWithReturnStatementQuickFix(o))
          .create();
      }
    }

    @Override
    public void visitBreakStatement(@NotNull GoBreakStatement o) {
      // A null owner from getBreakStatementOwner gets the error plus the same return quick fix as
      // continue.
      if (GoPsiUtil.getBreakStatementOwner(o) == null) {
        GoInspectionMessage message =
          GoInspectionMessageWithI18n.message("go.error.annotator.break.statement.not.inside.a.for.loop.select.or.switch");
        myHolder.newErrorAnnotation(o, message)
          .withFix(new GoReplaceWithReturnStatementQuickFix(o))
          .create();
      }
    }

    /**
     * The three checks run in order and each returns false only after reporting, so one field name
     * gets at most one of these errors.
     */
    @Override
    public void visitFieldName(@NotNull GoFieldName field) {
      PsiElement resolve = field.resolve();
      if (!checkUnexportedReferenceUsage(field, resolve)) return;
      if (!checkInvalidPackageReferenceUsage(field, resolve)) return;
      checkIllegalTypeReference(field, resolve);
    }

    /**
     * Same chain as for field names; the cyclic-definition test below runs only when none of the
     * three reported.
     */
    @Override
    public void visitReferenceExpression(@NotNull GoReferenceExpression ref) {
      PsiElement resolve = ref.resolve();
      if (!checkUnexportedReferenceUsage(ref, resolve)) return;
      if (!checkInvalidPackageReferenceUsage(ref, resolve)) return;
      if (!checkIllegalTypeReference(ref, resolve)) return;

      // For `var x = x + 1` at package level, x resolves to its own definition in this file, its
      // value `x + 1` is the outermost expression holding the reference, and the error is
      // reported.
      if (resolve instanceof GoVarOrConstDefinition varOrConstDefinition &&
          resolve.getContainingFile() == ref.getContainingFile() &&
          resolve.getParent() instanceof GoVarOrConstSpec && PsiTreeUtil.getParentOfType(ref, GoVarOrConstDeclaration.class) != null) {
        // a definition whose own value expression refers to it
        GoExpression value = varOrConstDefinition.findExpression();
        // The non-strict lookup lets the reference itself be the whole value, as in `const c = c`.
        // A reference inside another definition's value does not equal this definition's value and
        // is not reported here.
        if (value != null && value.equals(GoPsiImplUtil.getNonStrictTopmostParentOfType(ref, GoExpression.class))) {
          myHolder.newErrorAnnotation(ref, GoInspectionMessageWithI18n.message("go.error.annotator.cyclic.definition.detected")).create();
        }
      }
    }

    /**
     * Returns false only after reporting, which tells the caller to stop; anything that is not a
     * GoNamedElement, null included, passes.
     */
    @Contract("_, null -> true")
    private boolean checkUnexportedReferenceUsage(@NotNull GoReferenceExpressionBase ref, @Nullable PsiElement resolve) {
      if (!(resolve instanceof GoNamedElement)) return true;
      // Passes when the target is not an unexported name from another package, or when a
      // visibility-ignoring code fragment may use it.
      if (!GoPsiUtil.isUnexportedAndFromOtherPackage(resolve, ref) || isUnexportedAllowed(ref, resolve)) return true;
      createUnexportedReferenceUsageError(ref, (GoNamedElement)resolve);
      return false;
    }

    /**
     * The error covers only the identifier, so in `pkg.name` just `name` is marked; refType names
     * the kind of element for both the message and the export quick fix.
     */
    private void createUnexportedReferenceUsageError(@NotNull GoReferenceExpressionBase ref, @NotNull GoNamedElement namedElement) {
      PsiElement id = ref.getIdentifier();
      String refType = UsageViewUtil.getType(namedElement);
      GoInspectionMessage message =
        GoInspectionMessageWithI18n.message("go.error.annotator.unexported.reference.usage", refType, id.getText());
      AnnotationBuilder annotation = myHolder.newErrorAnnotation(id, message);
      // A quick fix is attached only when isExportable allows it: a name that can be capitalized
      // gets the export fix, any other name a rename fix wrapped in a local quick fix whose
      // descriptor reuses the same message. Without either, the bare error is still created.
      if (GoPsiUtil.isExportable(ref.getProject(), namedElement)) {
        if (StringUtil.canBeCapitalized(namedElement.getName())) {
          annotation = annotation.withFix(new GoExportQuickFix(ref, refType));
        }
        else {
          annotation = annotation.newLocalQuickFix(new GoRenameQuickFix(namedElement),
                                                   GoAnnotationHolderBase.createDescriptor(ref, message)).registerFix();
        }
      }
      annotation.create();
    }

    /**
     * Only code fragments with isIgnoreVisibilityRules set may use unexported names, and only
     * field and var/const definitions; unexported functions and types are still reported there.
     */
    private static boolean isUnexportedAllowed(@NotNull PsiElement usage, @NotNull PsiElement resolve) {
      GoCodeFragment fragment = ObjectUtils.tryCast(usage.getContainingFile(), GoCodeFragment.class);
      return fragment != null && fragment.isIgnoreVisibilityRules() && (GoPsiImplUtil.isFieldDefinition(resolve) ||
                                                                        resolve instanceof GoVarOrConstDefinition);
    }

    /**
     * A package or import name is valid as the qualifier of a reference, where its parent is that
     * reference, as `pkg` in `pkg.F`, or inside a package clause. Used alone, as in `x := pkg`, it
     * is reported and false stops further checks.
     */
    private boolean checkInvalidPackageReferenceUsage(@NotNull GoReferenceExpressionBase ref, @Nullable PsiElement resolve) {
      if (GoPsiUtil.isImportSpecOrPackage(resolve)) {
        if (!(ref.getParent() instanceof GoReferenceExpression) && PsiTreeUtil.getParentOfType(ref, GoPackageClause.class) == null) {
          myHolder.newErrorAnnotation(ref, useOfPackageNameWithoutSelectorMessage(ref)).create();
          return false;
        }
      }
      return true;
    }

    /**
     * Type names and type parameters are legal only where isIllegalUseOfTypeAsExpression accepts
     * them; a plain value use such as `x := T` is reported and returns false.
     */
    private boolean checkIllegalTypeReference(@NotNull GoReferenceExpressionBase ref, @Nullable PsiElement resolve) {
      if ((resolve instanceof GoTypeSpec || resolve instanceof GoTypeParamDefinition) && isIllegalUseOfTypeAsExpression(ref)) {
        myHolder.newErrorAnnotation(ref, GoInspectionMessageWithI18n.message("go.error.annotator.type.is.not.an.expression", ref.getText())).create();
        return false;
      }
      return true;
    }

    @Override
    public void visitTypeReferenceExpression(@NotNull GoTypeReferenceExpression ref) {
      super.visitTypeReferenceExpression(ref);
      PsiElement type = ref.resolve();
      // An unexported type from another package is reported, yet checking continues, so the same
      // reference can also get the not-a-type error below.
      if (type instanceof GoNamedElement && GoPsiUtil.isUnexportedAndFromOtherPackage(type, ref)) {
        createUnexportedReferenceUsageError(ref, ((GoNamedElement)type));
      }

      PsiElement parent = ref.getParent();
      // A type written as an argument of a builtin call, such as T in `new(T)`, ends the checks
      // when the call is not truly builtin or is new in its expression form, so its resolve is not
      // required to be a type.
      if (parent instanceof GoType &&
          parent.getParent() instanceof GoBuiltinArgumentList &&
          parent.getParent().getParent() instanceof GoBuiltinCallExpr) {
        GoBuiltinCallExpr builtinCallExpr = (GoBuiltinCallExpr)parent.getParent().getParent();
        if (!builtinCallExpr.isTrulyBuiltin() || isNewWithExpression(builtinCallExpr)) return;
      }

      // Unresolved references and qualifiers of a longer type reference, such as `pkg` in `pkg.T`,
      // stop here without a report.
      boolean isQualifier = parent instanceof GoTypeReferenceExpression;
      if (type == null || isQualifier) return;

      // Check for error: use of package without selector
      if (GoPsiUtil.isImportSpecOrPackage(type)) {
        myHolder.newErrorAnnotation(ref, useOfPackageNameWithoutSelectorMessage(ref)).create();
        return;
      }

      // Accepted targets are type specs, type references and type parameters, and `case nil:` in a
      // type switch is exempt; any other target, like a variable named in type position, is
      // reported.
      if (!(type instanceof GoTypeSpec || type instanceof GoTypeReferenceExpression || type instanceof GoTypeParamDefinition) &&
          !isNilCaseOfTypeSwitch(ref, type)) {
        // Check for error: reference resolves to something that is not a type
        myHolder.newErrorAnnotation(ref, GoInspectionMessageWithI18n.message("go.error.annotator.reference.is.not.a.type", ref.getIdentifier().getText())).create();
      }
    }

    /**
     * Parenthesized types and type lists are skipped on the way up, so nil counts both alone and
     * in a list such as `case int, nil:`.
     */
    private static boolean isNilCaseOfTypeSwitch(@NotNull GoTypeReferenceExpression ref, @NotNull PsiElement resolve) {
      PsiElement parent = ref.getParent();
      return parent instanceof GoType &&
             PsiTreeUtil.skipParentsOfType(parent, GoParType.class, GoTypeList.class) instanceof GoTypeCaseClause &&
             GoExpressionUtil.isNil(resolve);
    }

    /**
     * Only the callee text new qualifies, and only when the SDK check answers YES; any other
     * answer counts as unsupported.
     */
    private static boolean isNewWithExpression(@NotNull GoBuiltinCallExpr call) {
      return call.getExpression().textMatches("new") &&
             GoSdkUtil.featureSupported(call, true, GoSdkVersion::supportsNewWithExpression) == GoSdkUtil.FeatureSupported.YES;
    }

    @Override
    public void visitCompositeLit(@NotNull GoCompositeLit o) {
      // Only map literals are checked; each element without a key is reported, so
      // `map[string]int{"a": 1, 2}` marks `2`.
      if (!(o.getType() instanceof GoMapType)) return;
      GoLiteralValue literalValue = o.getLiteralValue();
      if (literalValue == null) return;
      for (GoElement literalElement : literalValue.getElementList()) {
        if (literalElement.getKey() != null) continue;
        myHolder.newErrorAnnotation(literalElement, GoInspectionMessageWithI18n.message("go.error.annotator.missing.key.in.map.literal")).create();
      }
    }

    @Override
    public void visitTypeAssertionExpr(@NotNull GoTypeAssertionExpr o) {
      // An assertion still missing its closing parenthesis is not checked. The `x.(type)` form,
      // which has getType_ set, is valid only as a type switch guard, and there the guard becomes
      // the subject of the messages.
      if (o.getRparen() == null) return;
      if (o.getType_() != null) {
        PsiElement parent = o.getParent();
        if (!(parent instanceof GoTypeSwitchGuard)) {
          myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.use.of.type.outside.type.switch")).create();
          return;
        }
        checkTypeAssertionExpression(o.getExpression(), o, parent);
      } else {
        checkTypeAssertionExpression(o.getExpression(), o, o);
      }
    }

    /**
     * Type parameters are rejected first, then any operand whose underlying type is neither an
     * interface nor a C type; typeAssertionOrGuard only chooses the message wording and the text
     * it quotes.
     */
    private void checkTypeAssertionExpression(@NotNull GoExpression expression, @NotNull GoTypeAssertionExpr typeAssertionExpr,
                                              @NotNull PsiElement typeAssertionOrGuard) {
      GoType type = expression.getGoType(null);
      // An operand of unknown type gets no report.
      if (type == null) return;

      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(expression);
      if (GoTypeUtil.isTypeParameter(type, context)) {
        GoInspectionMessage message = typeAssertionOrGuard instanceof GoTypeAssertionExpr
               ? GoInspectionMessageWithI18n.message("go.error.annotator.cannot.use.type.assertion.on.type.parameter", expression.getText())
               : GoInspectionMessageWithI18n.message("go.error.annotator.cannot.use.type.switch.on.type.parameter", expression.getText());
        // The range runs from the left parenthesis to the end of the assertion, so for `v.(int)`
        // it covers `(int)`.
        TextRange range = TextRange.create(typeAssertionExpr.getLparen().getTextRange().getStartOffset(), typeAssertionExpr.getTextRange().getEndOffset());
        myHolder.newErrorAnnotation(range, message).create();
        return;
      }

      // The underlying type is taken in the substitution context, so a named interface passes; for
      // `n.(string)` with n an int, the error marks n itself.
      GoType underlyingType = type.getUnderlyingType(context);
      if (!(underlyingType instanceof GoInterfaceType) && !(underlyingType instanceof GoCType)) {
        GoInspectionMessage message = typeAssertionOrGuard instanceof GoTypeAssertionExpr
                 ? GoInspectionMessageWithI18n.message("go.error.annotator.invalid.type.assertion", typeAssertionOrGuard.getText(), type.getPresentationText())
                 : GoInspectionMessageWithI18n.message("go.error.annotator.invalid.type.switch.guard", typeAssertionOrGuard.getText(), type.getPresentationText());
        myHolder.newErrorAnnotation(expression, message).create();
        return;
      }
    }

    @Override
    public void visitMapType(@NotNull GoMapType o) {
      // super runs first; the key type is then tested without a context, and a non-comparable key
      // is marked on the key type alone.
      super.visitMapType(o);
      GoType keyType = o.getKeyType();
      if (keyType != null && !GoTypeUtil.isComparable(keyType, null, false)) {
        myHolder.newErrorAnnotation(keyType, GoInspectionMessageWithI18n.message("go.error.annotator.map.key.type.is.not.comparable")).create();
      }
    }

    @Override
    public void visitBuiltinCallExpr(@NotNull GoBuiltinCallExpr o) {
      // Calls that are not truly builtin are ignored; otherwise make and new are chosen by callee
      // text, and other builtins get nothing here.
      if (o.isTrulyBuiltin()) {
        if (o.getExpression().textMatches("make")) {
          checkMakeCall(o);
        }
        else if (o.getExpression().textMatches("new")) {
          checkNewCall(o);
        }
      }
    }

    @Override
    public void visitCallExpr(@NotNull GoCallExpr o) {
      // Check for error: f() used as value
      int resultCount = GoInspectionUtil.getExpressionResultCount(o);
      // Zero results are allowed only for a call that makes up a simple statement or sits directly
      // under defer or go. So `x := f()` for a function with no results is reported, while `f()`
      // alone is not.
      if (resultCount == 0) {
        PsiElement parent = GoPsiUtil.skipParens(o).getParent();
        boolean simpleStatement =
          parent instanceof GoLeftHandExprList && parent.getParent() instanceof GoSimpleStatement;
        boolean inDeferOrGo = parent instanceof GoDeferStatement || parent instanceof GoGoStatement;
        if (!simpleStatement && !inDeferOrGo) {
          myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.call.used.as.value.but.it.returns.nothing", o.getText())).create();
        }
      }
      // Check for error: f(g()) where g() is multiple value and f() is single value
      if (resultCount > 1 && isMultipleValueInSingleValueContext(o)) {
        // Only calls with more than one result reach here, e.g. g returning two values inside
        // `f(g(), 1)`.
        myHolder.newErrorAnnotation(o, multipleValueInSingleValueContextMessage(o)).create();
      }

      // The substitution context goes to the cap/len check, which takes underlying types in it;
      // cap and len share one check, and min, max and clear another.
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
      if (GoPsiUtil.isBuiltinFunctionCall(o, "cap", "len")) {
        checkCapOrLenCall(o, context);
      }
      else if (GoPsiUtil.isBuiltinFunctionCall(o, "min", "max", "clear")) {
        checkMinMaxClearCall(o);
      }
    }

    /**
     * The nearest switch, statement holder or function literal is found first; if it is an
     * expression switch, the call counts only as that switch's tag. Otherwise it counts when it is
     * an argument of a call with other than one argument: `f(g(), 1)` gives true, `f(g())` gives
     * false.
     */
    private static boolean isMultipleValueInSingleValueContext(@NotNull GoCallExpr callExpression) {
      // check for switch
      PsiElement parent = PsiTreeUtil.getParentOfType(callExpression, GoExprSwitchStatement.class, GoStatementsHolder.class,
                                                      GoFunctionLit.class);
      GoExprSwitchStatement switchStatement = ObjectUtils.tryCast(parent, GoExprSwitchStatement.class);
      if (switchStatement != null) {
        GoExpression condition = switchStatement.getCondition();
        // if Condition == null then don't check for single/multiple context
        return condition != null && condition.unwrapParentheses() == callExpression;
      }
      // check for argument
      GoCallExpr parentCall = GoInspectionUtil.findCallFromArgument(callExpression);
      return parentCall != null && parentCall.getArgumentList().getExpressionList().size() != 1;
    }

    /**
     * The quoted call is the callee text plus `()` for no arguments or `(...)` otherwise, followed
     * by a space and the type text when known; for `g(a)` of unknown type the text is just
     * `g(...)`.
     */
    public static @NotNull GoInspectionMessage multipleValueInSingleValueContextMessage(@NotNull GoCallExpr call) {
      String callExpressionText = call.getExpression().getText();
      String callText = call.getArgumentList().getExpressionList().isEmpty()
                        ? callExpressionText + "()"
                        : callExpressionText + "(...)";
      GoType type = call.getGoType(null);
      String typeText = type != null ? type.getPresentationText() : "";
      String text = typeText.isEmpty() ? callText : callText + " " + typeText;
      return GoInspectionMessageWithI18n.message("go.error.annotator.multiple.value.in.single.value.context",
                                                                    text);
    }

    @Override
    public void visitTypeDeclaration(@NotNull GoTypeDeclaration o) {
      // Only local type declarations are checked, and only when the SDK does not support declaring
      // types in generic code.
      if (o.getParent() instanceof GoFile) return;
      GoSdk sdk = GoSdkService.getInstance(o.getProject()).getSdk(GoUtil.module(o));
      if (sdk.supportsTypeDeclarationInGenerics()) return;

      // The topmost enclosing function or method decides, so a declaration inside a function
      // literal within a generic function still counts. A method is generic when its receiver type
      // has type arguments, as in `func (l List[T]) M()`, and a function when its signature has
      // type parameters.
      GoFunctionOrMethodDeclaration funcOrMethod = PsiTreeUtil.getTopmostParentOfType(o, GoFunctionOrMethodDeclaration.class);
      if (funcOrMethod instanceof GoMethodDeclaration method) {
        GoReceiver receiver = method.getReceiver();
        GoType receiverType = receiver != null ? receiver.getType() : null;
        GoTypeArguments typeArgs = receiverType != null ? receiverType.getTypeArguments() : null;
        if (typeArgs != null) {
          myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message(
            "go.error.annotator.type.cannot.be.declared.in.generic.method",
            sdk.getMajorVersion()
          )).create();
        }
      }
      else if (funcOrMethod instanceof GoFunctionDeclaration) {
        GoSignature signature = funcOrMethod.getSignature();
        GoTypeParameters typeParams = signature != null ? signature.getTypeParameters() : null;
        if (typeParams != null) {
          myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message(
            "go.error.annotator.type.cannot.be.declared.in.generic.function",
            sdk.getMajorVersion()
          )).create();
        }
      }
    }

    /**
     * Only package-level declarations are checked; each definition named init is reported on its
     * spec, and returning true keeps the walk going over the remaining definitions.
     */
    @Override
    public void visitVarOrConstDeclaration(@NotNull GoVarOrConstDeclaration o) {
      if (!(o.getParent() instanceof GoFile)) return;
      GoPsiUtil.processDefinitions(o, def -> {
        checkInitTextMatches(def.getParent(), def);
        return true;
      });
    }

    /**
     * Only top-level main or init functions with a signature are checked. A non-void result and
     * any parameters are reported separately with one message and one quick fix, so `func main(x
     * int) int` gets two errors.
     */
    @Override
    public void visitFunctionDeclaration(@NotNull GoFunctionDeclaration o) {
      super.visitFunctionDeclaration(o);
      if (!(o.getParent() instanceof GoFile)) return;
      if (!GoPsiUtil.isMainOrInitFunction(o)) return;
      GoSignature signature = o.getSignature();
      if (signature == null) return;

      GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.main.or.init.has.invalid.signature", o.getName());
      GoEmptySignatureQuickFix action = new GoEmptySignatureQuickFix(o);
      GoResult result = signature.getResult();
      if (result != null && !result.isVoid()) {
        myHolder.newErrorAnnotation(result, message).withFix(action).create();
      }
      GoParameters parameters = signature.getParameters();
      if (!parameters.getParameterDeclarationList().isEmpty()) {
        myHolder.newErrorAnnotation(parameters, message).withFix(action).create();
      }
    }

    /**
     * Reports a third index on a string operand, e.g. `s[1:2:3]`: the range runs from the second
     * colon to the end of the third index, covering `:3`, and the quick fix deletes it. Any colon
     * count other than two leaves the expression alone.
     */
    @Override
    public void visitIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr o) {
      GoExpression expr = o.getExpression();
      GoExpression thirdIndex = o.getIndices().third;
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
      if (expr == null || thirdIndex == null || !GoTypeUtil.isString(expr.getGoType(null), context)) return;
      ASTNode[] colons = o.getNode().getChildren(TokenSet.create(GoTypes.COLON));
      if (colons.length != 2) return;
      PsiElement secondColon = colons[1].getPsi();
      TextRange range = TextRange.create(secondColon.getTextRange().getStartOffset(), thirdIndex.getTextRange().getEndOffset());
      myHolder.newErrorAnnotation(range, GoInspectionMessageWithI18n.message("go.error.annotator.invalid.index.or.slice.operation", o.getText()))
              .withFix(new GoDeleteRangeQuickFix(secondColon, thirdIndex, GoBundle.message("go.fix.delete.third.index.name")))
              .create();
    }

    /**
     * Assignments are skipped here. Several expressions, such as `a, b` on their own, are an
     * unexpected end of statement marked on the last one, and a single expression goes to a fresh
     * GoExpressionStatementSpecChecker that shares this holder.
     */
    @Override
    public void visitLeftHandExprList(@NotNull GoLeftHandExprList o) {
      PsiElement parent = o.getParent();
      if (parent instanceof GoAssignmentStatement) return;
      // Syntax-only mode: the list is the statement of a switch with neither a tag nor a
      // semicolon, or of an if without a condition; then only the expression count is checked.
      boolean checkSyntaxOnly = (parent.getParent() instanceof GoExprSwitchStatement &&
                                 ((GoExprSwitchStatement)parent.getParent()).getExpression() == null &&
                                 ((GoExprSwitchStatement)parent.getParent()).getSemicolon() == null) ||
                                (parent.getParent() instanceof GoIfStatement &&
                                 ((GoIfStatement)parent.getParent()).getExpression() == null);
      List<GoExpression> list = o.getExpressionList();
      GoExpression last = ContainerUtil.getLastItem(list);
      if (last == null) return;
      if (list.size() > 1) {
        GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.unexpected.end.of.statement");
        myHolder.newErrorAnnotation(last.getTextRange(), message).create();
        return;
      }

      if (checkSyntaxOnly) return;
      new GoExpressionStatementSpecChecker(myHolder).visitExpression(last);
    }

    /**
     * Two separate reports: a missing condition, or a stray newline when one follows the init
     * statement, and a missing separator between the init statement and the condition.
     */
    @Override
    public void visitIfStatement(@NotNull GoIfStatement o) {
      GoExpression expression = o.getExpression();
      GoStatement statement = o.getStatement();
      PsiElement semicolon = o.getSemicolon();
      boolean hasNewLineAfterStatement = GoPsiUtil.hasNewLineAfter(statement);
      boolean hasSeparator = semicolon != null || hasNewLineAfterStatement;
      // For `if x := 1; {` the condition is null while the statement and semicolon exist, so
      // without a newline after the statement the missing-condition error goes on the if keyword.
      if ((expression == null && statement != null && hasSeparator) || statement == null || statement instanceof GoElseStatement) {
        if (hasNewLineAfterStatement && !(statement instanceof GoElseStatement)) {
          // a newline has been typed after the statement of an if without a condition
          PsiElement anchor = ObjectUtils.notNull(statement, o.getIf());
          PsiElement leafAfterAnchor = PsiTreeUtil.nextLeaf(anchor, true);
          PsiElement elementToReport = leafAfterAnchor != null && PsiTreeUtil.isAncestor(o, leafAfterAnchor, true) ? leafAfterAnchor : anchor;
          GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.unexpected.newline.after.if");
          if (elementToReport.textMatches("\n")) {
            myHolder.newErrorAnnotation(elementToReport, message).afterEndOfLine().create();
          }
          else {
            myHolder.newErrorAnnotation(elementToReport, message).create();
          }
        }
        else {
          myHolder.newErrorAnnotation(o.getIf(), GoInspectionMessageWithI18n.message("go.error.annotator.missing.condition.in.if.statement")).create();
        }
      }
      // With both parts present but neither a semicolon nor a newline between them, the gap from
      // the end of the statement to the start of the condition is marked.
      if (statement != null && expression != null && !hasSeparator) {
        TextRange range = TextRange.create(statement.getTextRange().getEndOffset(), expression.getTextRange().getStartOffset());
        myHolder.newErrorAnnotation(range, GoInspectionMessageWithI18n.message("go.error.annotator.semicolon.is.missing")).create();
      }
    }

    /**
     * A label around the fallthrough is looked through, both for its parent and for the clause's
     * last statement. In an expression switch it must be the last statement of a clause that is
     * not the final case, and in a type switch or anywhere else it is reported.
     */
    @Override
    public void visitFallthroughStatement(@NotNull GoFallthroughStatement o) {
      super.visitFallthroughStatement(o);
      PsiElement parent = o.getParent();
      GoCaseClause caseClause;
      if (parent instanceof GoLabeledStatement) {
        parent = parent.getParent();
      }
      if ((caseClause = ObjectUtils.tryCast(parent, GoCaseClause.class)) instanceof GoExprCaseClause) {
        GoStatement lastStatement = ContainerUtil.getLastItem(caseClause.getStatementList());
        if (lastStatement instanceof GoLabeledStatement) {
          lastStatement = ((GoLabeledStatement)lastStatement).getStatement();
        }
        // Any statement after it, as in `case 1: fallthrough; x++`, makes it out of place.
        if (lastStatement != null && !lastStatement.equals(o)) {
          myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.fallthrough.statement.out.of.place")).create();
        }
        else {
          GoExprSwitchStatement switchStatement = PsiTreeUtil.getParentOfType(caseClause, GoExprSwitchStatement.class);
          if (switchStatement != null) {
            GoExprCaseClause lastCase = ContainerUtil.getLastItem(switchStatement.getExprCaseClauseList());
            if (caseClause.equals(lastCase)) {
              myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.fallthrough.final.case.in.switch")).create();
            }
          }
        }
      }
      else if (caseClause instanceof GoTypeCaseClause) {
        myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.fallthrough.in.type.switch")).create();
      }
      else {
        myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.fallthrough.statement.out.of.place")).create();
      }
    }

    @Override
    public void visitComment(@NotNull PsiComment comment) {
      super.visitComment(comment);
      if (comment.getTokenType() == GoParserDefinition.Lazy.MULTILINE_COMMENT && !comment.getText().endsWith("*/")) {
        int errorStart = StringUtil.trimTrailing(comment.getText(), '\n').length() - 1;
        TextRange errorRange = TextRange.from(errorStart + comment.getTextRange().getStartOffset(), 1);
        myHolder.newErrorAnnotation(errorRange, GoInspectionMessageWithI18n.message("go.error.annotator.end.of.file.in.comment")).create();
      }
    }

    @Override
    public void visitArrayOrSliceType(@NotNull GoArrayOrSliceType arrayOrSliceType) {
      // Slices are skipped, and a missing length or one with no computed value ends the checks. A
      // non-constant length, a negative one like `[-1]int`, or one not representable as int is
      // reported, and only the first failure is.
      super.visitArrayOrSliceType(arrayOrSliceType);
      if (!arrayOrSliceType.isArray()) return;

      GoExpression arrayLengthExpression = arrayOrSliceType.getExpression();
      if (arrayLengthExpression == null) return;

      if (!arrayLengthExpression.isConstant()) {
        GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.array.bound.must.be.a.constant.expression", arrayLengthExpression.getText());
        myHolder.newErrorAnnotation(arrayLengthExpression, message).create();
        return;
      }

      Value<?> value = arrayLengthExpression.getValue();
      if (value == null) return;

      Long integerValue = value.getInteger();
      if (integerValue != null && integerValue < 0) {
        GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.array.bound.must.be.non.negative", arrayLengthExpression.getText());
        myHolder.newErrorAnnotation(arrayLengthExpression, message).create();
        return;
      }
      GoType type = arrayLengthExpression.getGoType(null);
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(arrayLengthExpression);
      // Only a definite NO is reported; any other answer from isRepresentable passes.
      if (type != null && ThreeState.NO == GoInvalidExpressionConversionInspection.isRepresentable(value, type, GoLightType.getIntType(arrayOrSliceType), false, context)) {
        GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.array.bound.must.be.representable.by.int.type", arrayLengthExpression.getText());
        myHolder.newErrorAnnotation(arrayLengthExpression, message).create();
      }
    }

    /**
     * Only single-argument calls of known type are checked; C types pass, and isLenCapAvailableTo
     * gets the isLen flag because its answer depends on which of the two builtins is called.
     */
    private void checkCapOrLenCall(@NotNull GoCallExpr call, @Nullable PsiElement context) {
      List<GoExpression> exprs = call.getArgumentList().getExpressionList();
      if (exprs.size() != 1) return;
      @NotNull GoExpression first = ContainerUtil.getFirstItem(exprs);
      GoType exprType = first.getGoType(null);
      if (exprType == null) return;
      boolean isLen = call.getExpression().textMatches("len");
      GoType baseType = exprType.getUnderlyingType(context);
      if (baseType instanceof GoCType) return;
      if (GoTypeUtil.isLenCapAvailableTo(baseType, isLen, context)) return;
      GoInspectionMessage message =
        isLen ? GoInspectionMessageWithI18n.message("go.error.annotator.invalid.argument.for.len") : GoInspectionMessageWithI18n.message("go.error.annotator.invalid.argument.for.cap");
      myHolder.newErrorAnnotation(first, message).create();
    }

    /**
     * Nothing is reported when the target SDK version is unknown or supports these builtins;
     * otherwise the whole call is marked with the function name and a VgoAddOrUpdateGoVersionFix
     * for GoSdkVersion.GO_1_21.
     */
    private void checkMinMaxClearCall(@NotNull GoCallExpr call) {
      GoSdkVersion sdkVersion = GoTargetSdkVersionProvider.getTargetGoSdkVersion(call);
      if (sdkVersion == null) return;
      if (!sdkVersion.supportsMinMaxClearBuiltinFunctions()) {
        GoReferenceExpression refExpr = ObjectUtils.tryCast(call.getExpression(), GoReferenceExpression.class);
        String funcName = refExpr != null ? refExpr.getIdentifier().getText() : null;
        // A callee that is not a plain reference has no name to quote and is skipped.
        if (funcName == null) return;
        myHolder.newErrorAnnotation(call, GoInspectionMessageWithI18n.message(
            "go.error.annotator.min.max.clear.call.requires.go.1.21",
            funcName
          ))
          .withFix(new VgoAddOrUpdateGoVersionFix(GoSdkVersion.GO_1_21))
          .create();
      }
    }

    private void checkInitTextMatches(@NotNull PsiElement spec, @NotNull GoNamedElement definition) {
      if ("init".equals(definition.getName())) {
        myHolder.newErrorAnnotation(spec, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.declare.init.must.be.a.function")).create();
      }
    }

    /**
     * With a type argument, `new(nil)` and any extra expression, as in `new(T, 1)`, are reported.
     * Without one, an empty call goes to reportMissingBuiltinCallType; if the SDK does not answer
     * YES for the expression form, the first argument is reported as not a type; otherwise more
     * than one expression is too many.
     */
    private void checkNewCall(@NotNull GoBuiltinCallExpr call) {
      GoBuiltinArgumentList args = call.getBuiltinArgumentList();
      GoType type = args.getType();
      List<GoExpression> expressions = args.getExpressionList();
      if (type != null) {
        if ("nil".equals(type.getText())) {
          myHolder.newErrorAnnotation(type, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.use.nil.in.new")).create();
        }
        else if (!expressions.isEmpty()) {
          myHolder.newErrorAnnotation(args, GoInspectionMessageWithI18n.message("go.error.annotator.too.many.arguments.to.new")).create();
        }
        return;
      }
      if (expressions.isEmpty()) {
        reportMissingBuiltinCallType(call);
        return;
      }
      if (GoSdkUtil.featureSupported(call, true, GoSdkVersion::supportsNewWithExpression) != GoSdkUtil.FeatureSupported.YES) {
        GoExpression first = ContainerUtil.getFirstItem(expressions);
        if (first != null) {
          myHolder.newErrorAnnotation(first, GoInspectionMessageWithI18n.message("go.error.annotator.argument.is.not.a.type", first.getText())).create();
        }
        return;
      }
      if (expressions.size() > 1) {
        myHolder.newErrorAnnotation(args, GoInspectionMessageWithI18n.message("go.error.annotator.too.many.arguments.to.new")).create();
      }
    }

    /**
     * A missing type is reported and ends the check; otherwise the core type, taken in the
     * substitution context, must be a slice, map or channel before argument counts and values are
     * checked.
     */
    private void checkMakeCall(@NotNull GoBuiltinCallExpr call) {
      GoBuiltinArgumentList args = call.getBuiltinArgumentList();
      GoType type = args.getType();
      if (type == null) {
        reportMissingBuiltinCallType(call);
        return;
      }
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(call);
      GoType coreType = GoTypeUtil.getCoreType(type, context);
      GoInspectionMessageWithI18n error = getCannotMakeTypeError(type, coreType);
      if (error != null) {
        myHolder.newErrorAnnotation(type, error).create();
        return;
      }
      checkMakeArguments(call, args.getExpressionList(), coreType, context);
    }

    /**
     * The first expression, if any, is marked as not a type; with no arguments at all the whole
     * argument list gets the missing-argument error.
     */
    private void reportMissingBuiltinCallType(@NotNull GoBuiltinCallExpr call) {
      GoBuiltinArgumentList args = call.getBuiltinArgumentList();
      GoExpression first = ContainerUtil.getFirstItem(args.getExpressionList());
      if (first != null) {
        myHolder.newErrorAnnotation(first, GoInspectionMessageWithI18n.message("go.error.annotator.argument.is.not.a.type", first.getText())).create();
      }
      else {
        myHolder.newErrorAnnotation(args, GoInspectionMessageWithI18n.message("go.error.annotator.missing.argument.to.make")).create();
      }
    }

    /**
     * Returns null when make accepts the type. A null core type means no single underlying type;
     * an array, which carries a length expression, fails, so `make([3]int)` is reported while
     * `make([]int, 2)` gets null; channels and maps pass and any other type fails.
     */
    @Nullable
    private static GoInspectionMessageWithI18n getCannotMakeTypeError(@NotNull GoType type, @Nullable GoType coreType) {
      if (coreType == null) return GoInspectionMessageWithI18n.message("go.error.annotator.cannot.make.type.no.single.underlying.type", type.getPresentationText());
      if (coreType instanceof GoArrayOrSliceType) {
        return ((GoArrayOrSliceType)coreType).getExpression() != null
          ? GoInspectionMessageWithI18n.message("go.error.annotator.cannot.make.type", type.getPresentationText())
          : null;
      }
      if (coreType instanceof GoChannelType || coreType instanceof GoMapType) {
        return null;
      }
      return GoInspectionMessageWithI18n.message("go.error.annotator.cannot.make.type", type.getPresentationText());
    }

    /**
     * Counts come first, and after a count error nothing else is checked. Size is the first
     * argument and capacity the second; each is checked for type, then sign, and the sign test is
     * skipped when the type fails. The redundant-size hint needs a valid size and no capacity, and
     * the capacity comparison needs both valid.
     */
    private void checkMakeArguments(@NotNull GoBuiltinCallExpr call, @NotNull List<GoExpression> argumentList, @Nullable GoType coreType,
                                    @NotNull PsiElement context) {
      if (!processMakeArgumentsCount(call, argumentList, coreType)) return;
      if (argumentList.isEmpty()) return;
      GoExpression sizeExpression = argumentList.get(0);
      GoExpression capacityExpression = ContainerUtil.getOrElse(argumentList, 1, null);
      boolean sizeIsValid = checkMakeArgumentType(sizeExpression, true, context) && checkMakeArgumentIsNotNegative(sizeExpression, true);
      boolean capacityIsValid = capacityExpression != null
                                && checkMakeArgumentType(capacityExpression, false, context)
                                && checkMakeArgumentIsNotNegative(capacityExpression, false);
      if (capacityExpression == null && sizeIsValid) {
        checkMakeRedundantSize(sizeExpression, coreType);
      }
      if (capacityExpression != null && sizeIsValid && capacityIsValid) {
        checkMakeCapacityLessOrEqualSize(sizeExpression, capacityExpression, context);
      }
    }

    /**
     * Because && binds tighter than ||, the weak warning comes either from equal known integer
     * values or from identical expressions where size has no side effects, as in `make([]int, n,
     * n)`. Otherwise a known size above a known capacity is reported: `make([]int, 5, 3)` is an
     * error since both are constant, and non-constant values give a warning.
     */
    private void checkMakeCapacityLessOrEqualSize(@NotNull GoExpression sizeExpression,
                                                  @NotNull GoExpression capacityExpression,
                                                  @Nullable PsiElement context) {
      Long size = ObjectUtils.doIfNotNull(sizeExpression.getValue(), Value::getInteger);
      Long capacity = ObjectUtils.doIfNotNull(capacityExpression.getValue(), Value::getInteger);
      if (size != null && size.equals(capacity) ||
          GoExpressionUtil.identical(sizeExpression, capacityExpression, context) && !GoExpressionUtil.hasSideEffects(sizeExpression)) {
        PsiElement previousComma = PsiTreeUtil.skipWhitespacesAndCommentsBackward(capacityExpression);
        // The quick fix deletes from the preceding comma through the capacity, so without such a
        // comma no hint is given.
        if (GoTypes.COMMA != PsiUtilCore.getElementType(previousComma)) return;
        myHolder.newWeakWarningAnnotation(capacityExpression, GoInspectionMessageWithI18n.message("go.error.annotator.problem.redundant.capacity.hint.to.make"))
                .withFix(
                  new GoDeleteRangeQuickFix(previousComma, capacityExpression,
                                            GoBundle.message("go.fix.delete.redundant.capacity.hint.to.make"))).create();
      }
      else if (size != null && capacity != null && size > capacity) {
        HighlightSeverity severity = sizeExpression.isConstant() && capacityExpression.isConstant()
                                     ? HighlightSeverity.ERROR
                                     : HighlightSeverity.WARNING;
        myHolder.newAnnotation(severity, capacityExpression,
                               GoInspectionMessageWithI18n.message("go.error.annotator.problem.capacity.less.than.size.to.make"))
                .create();
      }
    }

    /**
     * Slices are skipped; for a map or channel a size known to be 0, as in `make(map[string]int,
     * 0)`, gets a weak warning whose quick fix deletes `, 0`.
     */
    private void checkMakeRedundantSize(@NotNull GoExpression sizeExpression, @Nullable GoType coreType) {
      if (coreType instanceof GoArrayOrSliceType) return;
      Long size = ObjectUtils.doIfNotNull(sizeExpression.getValue(), Value::getInteger);
      if (Objects.equals(size, 0L)) {
        PsiElement previousComma = PsiTreeUtil.skipWhitespacesAndCommentsBackward(sizeExpression);
        if (GoTypes.COMMA != PsiUtilCore.getElementType(previousComma)) return;
        myHolder.newWeakWarningAnnotation(sizeExpression, GoInspectionMessageWithI18n.message("go.error.annotator.problem.redundant.size.hint.to.make"))
                .withFix(
                  new GoDeleteRangeQuickFix(previousComma, sizeExpression, GoBundle.message("go.fix.delete.redundant.size.hint.to.make")))
                .create();
      }
    }

    /**
     * Returns false without a report when int64 is not found or the type is unknown or unresolved,
     * which quietly skips the later checks for this argument. Integer and C types pass, an untyped
     * numeric constant passes unless isRepresentable gives a definite NO for int64, and every
     * other type is reported.
     */
    private boolean checkMakeArgumentType(@NotNull GoExpression expression, boolean isSizeArgument, @NotNull PsiElement context) {
      ResolveState state = GoPsiImplUtil.createContextOnElement(context);
      GoType type = expression.getGoUnderlyingType(state);
      GoType int64 = GoPsiImplUtil.getBuiltinType("int64", context);
      if (int64 == null || type == null || GoTypeUtil.isUnresolvedType(type, state)) return false;

      if (!GoTypeUtil.isIntegerType(type, context) && !GoTypeUtil.isCType(type, context)) {
        if (!GoTypeUtil.isUntypedNumericType(type) ||
            ThreeState.NO == GoInvalidExpressionConversionInspection.isRepresentable(expression, type, int64, false, context)) {
          GoInspectionMessage message = isSizeArgument ? GoInspectionMessageWithI18n.message("go.error.annotator.non.integer.size.argument.to.make")
                       : GoInspectionMessageWithI18n.message("go.error.annotator.non.integer.capacity.argument.to.make");
          myHolder.newErrorAnnotation(expression, message).create();
          return false;
        }
      }
      return true;
    }

    /**
     * A negative known integer value fails; it is an error for a constant expression and only a
     * warning when getValue computed it for a non-constant one.
     */
    private boolean checkMakeArgumentIsNotNegative(@NotNull GoExpression expression, boolean isSizeArgument) {
      Long value = ObjectUtils.doIfNotNull(expression.getValue(), Value::getInteger);
      if (value != null && value < 0) {
        GoInspectionMessage message = isSizeArgument
                     ? GoInspectionMessageWithI18n.message("go.error.annotator.problem.negative.size.to.make")
                     : GoInspectionMessageWithI18n.message("go.error.annotator.problem.negative.capacity.to.make");
        HighlightSeverity severity = expression.isConstant() ? HighlightSeverity.ERROR : HighlightSeverity.WARNING;
        myHolder.newAnnotation(severity, expression, message).create();
        return false;
      }
      return true;
    }

    /**
     * Slices take one or two arguments, channels and maps at most one; arrays do not reach here
     * because getCannotMakeTypeError rejects them first.
     */
    @Contract("_, _, null -> true")
    private boolean processMakeArgumentsCount(@NotNull GoBuiltinCallExpr call, @NotNull List<GoExpression> list, @Nullable GoType coreType) {
      if (coreType instanceof GoArrayOrSliceType) {
        if (list.isEmpty()) {
          myHolder.newErrorAnnotation(call, GoInspectionMessageWithI18n.message("go.error.annotator.missing.len.argument.to.make")).create();
          return false;
        }
        if (list.size() > 2) {
          myHolder.newErrorAnnotation(call, GoInspectionMessageWithI18n.message("go.error.annotator.too.many.arguments.to.make")).create();
          return false;
        }
      }
      if ((coreType instanceof GoChannelType || coreType instanceof GoMapType) && list.size() > 1) {
        myHolder.newErrorAnnotation(call, GoInspectionMessageWithI18n.message("go.error.annotator.too.many.arguments.to.make")).create();
        return false;
      }
      return true;
    }

    /**
     * Parentheses and unary operators are looked through. A qualifier position such as `T.M` is
     * legal, and so is a call or builtin call parent, as in the conversion `T(v)`; any other
     * parent is illegal.
     */
    private static boolean isIllegalUseOfTypeAsExpression(@NotNull PsiElement e) {
      PsiElement parent = PsiTreeUtil.skipParentsOfType(e, GoParenthesesExpr.class, GoUnaryExpr.class);
      if (parent instanceof GoReferenceExpression) return false;
      // For an instantiation like `List[int]` it is illegal when the declaration does not resolve,
      // or when it is a type, e sits in the indexed expression, and the result is not called,
      // indexed again or used as a qualifier; `x := List[int]` is reported while `List[int](v)` is
      // not.
      if (parent instanceof GoIndexOrSliceExpr) {
        GoNamedElement decl = GoPsiUtil.resolveInstantiatedDeclaration((GoIndexOrSliceExpr)parent);
        PsiElement grandParent = PsiTreeUtil.skipParentsOfType(parent, GoParenthesesExpr.class, GoUnaryExpr.class);
        return decl == null ||
               decl instanceof GoTypeSpec && PsiTreeUtil.isAncestor(((GoIndexOrSliceExpr)parent).getExpression(), e, false) &&
               !(grandParent instanceof GoCallExpr) &&
               !(grandParent instanceof GoIndexOrSliceExpr) &&
               !isInQualifierOfRefExpression(parent, grandParent);
      }
      return !(parent instanceof GoCallExpr) && !(parent instanceof GoBuiltinCallExpr);
    }
  }
}
