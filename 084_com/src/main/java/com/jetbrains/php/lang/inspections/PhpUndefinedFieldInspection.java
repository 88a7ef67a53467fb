/*
 * Reports PHP property accesses that resolve to no declared field. buildVisitor hands the base
 * visitor two hooks: one for accesses served by magic methods and one for dynamic or undeclared
 * properties. The static helpers walk the control flow backwards from an access, looking for
 * earlier writes to the same object's property and for isset/empty guards on it. Two shared Ref
 * flags, canBeDefined and canBeUndefined, carry the result of that walk. getReachability turns
 * those flags into a Reachability, and falls back to a property_exists analysis when no definition
 * covers every path.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInsight.PsiEquivalenceUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.PhpSwitchCaseAwareInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessFieldByVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpArrayAccessInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpEntryPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.dataFlow.PhpConditionDFAnalyzer;
import com.jetbrains.php.codeInsight.dataFlow.reachingDefinition.PhpReachingDefinitionDFAnalyzer;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.inspections.quickfix.PhpAddFieldDeclarationQuickFix;
import com.jetbrains.php.lang.inspections.quickfix.PhpAddPropertyQuickFix;
import com.jetbrains.php.lang.inspections.quickfix.PhpQuickFixBase;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpEmpty;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpIsset;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.impl.FieldReferenceImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.phpunit.PhpUnitUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpUndefinedFieldInspection extends PhpUndefinedMemberInspection {
    @ApiStatus.Internal
    public static final @IntentionName String ADD_PROPERTY_FIX_NAME = PhpBundle.message("add.property");
    /**
     * One shared instance, reused as the second entry of FIXES.
     */
    private static final PhpAddPropertyQuickFix ADD_PROPERTY_FIX = new PhpAddPropertyQuickFix();

    /**
     * The declaration fix comes first and the add-property fix second. The array is static, so
     * every inspection instance shares it.
     */
    @ApiStatus.Internal
    public static final LocalQuickFix[] FIXES = new LocalQuickFix[]{PhpAddFieldDeclarationQuickFix.INSTANCE, ADD_PROPERTY_FIX};

    /**
     * The field name must stay equal to the checkbox id in getOptionsPane, because OptPane binds
     * options to fields by name. resetOptions restores it to true.
     */
    @ApiStatus.Internal
    public boolean NOTIFY_ACCESS_VIA_MAGIC_METHOD = true;
    /**
     * Read by checkDynamicDeclaration. When false, reads of undefined properties are not reported
     * there.
     */
    @ApiStatus.Internal
    public boolean NOTIFY_DYNAMIC_READ = true;

    @Override
    @NotNull
    @ApiStatus.Internal
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
        // The base visitor gets the inherited warn-on-mixed setting and calls back into the two
        // overridden hooks below.
        return new PhpUndefinedClassVisitorBase(holder, isOnTheFly, isWarnOnMixed()) {
            @Override
            protected void checkMagicMethodAccess(FieldReference reference, Project project, PsiElement fieldName) {
                // Fixes are offered only when the owning class resolves to a file inside the
                // project. A rename fix is then appended to what getFixes returns; otherwise no
                // fixes are attached.
                LocalQuickFix[] fixes = isClassQuickFixApplicable(project, fieldName) ? PhpRenameWrongReferenceQuickFix
                        .appendQuickFix(reference, getFixes(reference)) : LocalQuickFix.EMPTY_ARRAY;
                // The fixes are computed even when this option is off, but nothing is registered
                // then.
                if (isNotifyAccessViaMagicMethod()) {
                    holder.registerProblem(fieldName, getPROBLEM_1(), ProblemHighlightType.WEAK_WARNING, fixes);
                }
            }

            @Override
            protected void checkDynamicDeclaration(FieldReference reference,
                                                   Project project,
                                                   PsiElement fieldNameElement,
                                                   PhpAccessInstruction.Access access,
                                                   PhpUndefinedMethodInspection.Reachability reachability,
                                                   PhpType classReferenceType,
                                                   boolean probablyUndefined) {
                // A pure write such as $obj->x = 1 creates the dynamic property, so it is not
                // reported. A compound $obj->x .= 'a' is both read and write and falls through to
                // the checks below.
                if (reference.getReferenceType() == PhpModifier.State.DYNAMIC && access.isWrite() && !access.isRead()) {
                    return;
                }

                // A dynamic read that the caller marks as only probably undefined gets a weak
                // warning with its own message and no fixes. The method then returns, so the full
                // descriptor below is not also registered.
                if (reference.getReferenceType() == PhpModifier.State.DYNAMIC && isNotifyDynamicRead() &&
                    access.isRead() && probablyUndefined) {
                    myHolder.registerProblem(fieldNameElement, PhpBundle.message("inspection.probably.undefined.property"),
                                             ProblemHighlightType.WEAK_WARNING);
                    return;
                }

                // The access is recomputed here from the reference itself rather than taken from
                // the access parameter. With NOTIFY_DYNAMIC_READ off, only non-read accesses reach
                // the full descriptor.
                if (isNotifyDynamicRead() || !PhpCodeInsightUtil.getAccess(reference).isRead()) {
                    myHolder.registerProblem(createDescriptor(fieldNameElement, reference, reachability, classReferenceType));
                }
            }

            private ProblemDescriptor createDescriptor(PsiElement nameIdentifier,
                                                       FieldReference reference,
                                                       PhpUndefinedMethodInspection.Reachability reachability,
                                                       PhpType type) {
                LocalQuickFix[] fixes = isClassQuickFixApplicable(nameIdentifier.getProject(), nameIdentifier) ? PhpRenameWrongReferenceQuickFix
                        .appendQuickFix(reference, getFixes(reference)) : LocalQuickFix.EMPTY_ARRAY;
                // The number is a choice argument for the bundle messages. For example,
                // MIGHT_BE_DEFINED gives 1 and a weak warning; any other reachability gives 0 and
                // the generic error-or-warning level.
                int reachabilityChoice = reachability == PhpUndefinedMethodInspection.Reachability.MIGHT_BE_DEFINED ? 1 : 0;
                // On-the-fly messages name the class type, relativized to the reference's
                // namespace. Batch messages leave the type out.
                String template = myIsOnTheFly ? PhpBundle.message("property.is.undefined.in.class",
                        type.toStringRelativized(reference.getNamespaceName()),
                        reachabilityChoice) : PhpBundle.message("property.is.undefined",
                        reachabilityChoice);
                ProblemHighlightType highlightType = reachability == PhpUndefinedMethodInspection.Reachability.MIGHT_BE_DEFINED
                        ? ProblemHighlightType.WEAK_WARNING : ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
                // myIsOnTheFly is passed as the descriptor's on-the-fly flag, together with the
                // fixes chosen above.
                return InspectionManager.getInstance(nameIdentifier.getProject())
                        .createProblemDescriptor(nameIdentifier, template, myIsOnTheFly, fixes, highlightType);
            }
        };
    }

    @ApiStatus.Internal
    public static boolean isExplicitlyNotDefined(FieldReference reference) {
        PhpExpression classReference = reference.getClassReference();
        if (classReference == null) {
            return false;
        }
        Ref<Boolean> canBeDefined = new Ref<>(false);
        Ref<Boolean> canBeUndefined = new Ref<>(false);
        processDfaReachability(reference, canBeDefined, canBeUndefined,
                new PhpUndefinedFieldInspection.MyReachingDefinitionDFAnalyzer(classReference, reference.getName(), null) {
                    @Override
                    public @NotNull PhpReachingDefinitionDFAnalyzer.Result performDFA(@NotNull PhpConditionInstruction instruction) {
                        // Inverting the branch result means leaving isset($o->x) on its false
                        // branch, or empty($o->x) on its true branch, marks a hit. Writes to $o->x
                        // found by the processor still set canBeDefined as usual.
                        return this.performDFA(instruction.getCondition(), !instruction.getResult());
                    }
                });
        // True only when at least one predecessor path produced a hit and no path reached the
        // entry point, which is what sets canBeUndefined.
        return  canBeDefined.get() && !canBeUndefined.get();
    }

    @ApiStatus.Internal
    public static boolean isTraitWithMagicMethodsInAllUsages(@NotNull PhpType type,
                                                             @NotNull PhpIndex index,
                                                             @NotNull String magicMethod) {
        final List<PhpClass> traitUsages = type.getTypes().stream()
                .flatMap(t -> index.getTraitsByFQN(t).stream())
                .flatMap(trait -> index.getTraitUsages(trait).stream())
                .toList();

        // No trait usages at all, for example when the type is an ordinary class, gives false
        // rather than a vacuous true.
        if (traitUsages.isEmpty()) {
            return false;
        }

        return traitUsages.stream()
                .map(PhpTypedElement::getType)
                .allMatch(ut -> PhpCodeInsightUtil.hasMagicMethod(ut, index, magicMethod));

    }

    @ApiStatus.Internal
    public static void processDfaReachability(FieldReference reference, Ref<Boolean> canBeDefined, Ref<Boolean> canBeUndefined) {
        PhpExpression classReference = reference.getClassReference();
        if (classReference == null) return;

        processDfaReachability(reference, canBeDefined, canBeUndefined,
                new MyReachingDefinitionDFAnalyzer(classReference, reference.getName(), null));
    }

    @ApiStatus.Internal
    public static void processDfaReachability(FieldReference reference, Ref<Boolean> canBeDefined, Ref<Boolean> canBeUndefined,
                                              MyReachingDefinitionDFAnalyzer analyzer) {
        // Without a field-by-variable access instruction for the reference, nothing is analysed
        // and both flags keep their incoming values.
        final PhpAccessFieldByVariableInstruction instruction =
                PhpControlFlowUtil.getAccessInstruction(reference, PhpAccessFieldByVariableInstruction.class);
        if (instruction != null) {
            // A light read sets the flags directly to defined and not undefined, overwriting
            // whatever the caller passed in, and skips the walk.
            if (instruction.getAccess().isLightRead()) {
                canBeDefined.set(true);
                canBeUndefined.set(false);
                return;
            }

            PhpExpression classReference = reference.getClassReference();
            if (classReference == null) return;

            String fieldName = reference.getName();

            processReachability(classReference, fieldName, instruction, canBeDefined, canBeUndefined, null, analyzer);
        }
    }

    @ApiStatus.Internal
    public static @NotNull PhpUndefinedMethodInspection.Reachability getReachability(FieldReference reference,
                                                                                     Ref<Boolean> canBeDefined,
                                                                                     Ref<Boolean> canBeUndefined) {
        PhpExpression classReference = reference.getClassReference();
        if (classReference == null) return PhpUndefinedMethodInspection.Reachability.UNDEFINED;

        processDfaReachability(reference, canBeDefined, canBeUndefined);
        if (canBeDefined.get() && !canBeUndefined.get()) return PhpUndefinedMethodInspection.Reachability.DEFINED;

        // When the first pass is inconclusive, a second analysis starts from the object
        // expression's own access instruction, looking for a guarding property_exists call.
        final PhpAccessInstruction classReferenceAccessInstruction =
                PhpControlFlowUtil.getAccessInstruction(classReference, PhpAccessInstruction.class);

        final String fieldName = reference.getName();
        // A reference without a name cannot match any property_exists argument, so it is reported
        // as UNDEFINED.
        if (fieldName != null) {
            return PhpUndefinedMethodInspection.performReachingDefinition(new PhpFieldExistsReachingDFAnalyzer(classReference, fieldName),
                    classReferenceAccessInstruction);
        }

        return PhpUndefinedMethodInspection.Reachability.UNDEFINED;
    }

    @ApiStatus.Internal
    public static boolean noResolvedDeclarationExists(PhpReference reference) {
        Collection<PsiElement> resolve = resolve(reference);
        return allFieldsDynamicallyInitialized(resolve);
    }

    @ApiStatus.Internal
    public static boolean allFieldsDynamicallyInitialized(Collection<? extends PsiElement> resolve) {
        return ContainerUtil.and(resolve,
                                 e -> e instanceof PhpClassImpl.MyRenamableFakePsiElement myRenamableFakePsiElement &&
                                      isDynamicallyInitialised(myRenamableFakePsiElement));
    }

    private static boolean isDynamicallyInitialised(PhpClassImpl.MyRenamableFakePsiElement e) {
        // The switch expression over the init place must cover every enum constant, so adding a
        // constant needs a new case here. Fields set in a PHPUnit setUp or setUpBeforeClass count
        // as dynamic only when their class does not extend the root test class.
        return switch (e.getInitPlace()) {
            case CONSTRUCTOR -> false;
            case PHPUNIT_SETUP, PHPUNIT_SETUP_BEFORE_CLASS -> !PhpUnitUtil.extendsRootTestClass(e.getContainingClass());
            case DYNAMIC -> true;
        };
    }

    @ApiStatus.Internal
    public static @NotNull Collection<PsiElement> resolve(PhpReference reference) {
        return Arrays.stream(reference.multiResolve(false))
                .map(ResolveResult::getElement)
                .filter(e -> !(e instanceof FieldReferenceImpl.DynamicallyDeclaredField))
                .collect(Collectors.toList());
    }

    @ApiStatus.Internal
    public static void processReachability(@NotNull PhpExpression classReference,
                                           @Nullable String fieldName,
                                           PhpInstruction instruction,
                                           Ref<Boolean> canBeDefined,
                                           Ref<Boolean> canBeUndefined,
                                           @Nullable Consumer<FieldReference> fieldNameProcessor) {
        processReachability(classReference, fieldName, instruction, canBeDefined, canBeUndefined, fieldNameProcessor,
                new MyReachingDefinitionDFAnalyzer(classReference, fieldName, fieldNameProcessor));
    }

    private static void processReachability(@NotNull PhpExpression classReference,
                                            @Nullable String fieldName,
                                            PhpInstruction instruction,
                                            Ref<Boolean> canBeDefined,
                                            Ref<Boolean> canBeUndefined,
                                            @Nullable Consumer<FieldReference> fieldNameProcessor,
                                            MyReachingDefinitionDFAnalyzer analyzer) {
        // Walks predecessors of the access, ignoring initial back edges. Each handler's boolean
        // decides whether the walk goes on; false stops it, as the inline comments mark.
        PhpControlFlowUtil.processPredecessorsIgnoreInitialBackEdges(instruction, false, new PhpSwitchCaseAwareInstructionProcessor<>() {
            @Override
            protected PhpConditionDFAnalyzer<PhpReachingDefinitionDFAnalyzer.Result> getAnalyzer() {
                return analyzer;
            }

            @Override
            protected boolean processBaseConditionInstruction(PhpConditionInstruction instruction) {
                // Condition instructions without a condition are passed through. Otherwise the DFA
                // result for the condition is applied to the two flags, and its return value
                // decides whether to keep walking.
                return instruction.getCondition() == null || performDFA(instruction).apply(canBeDefined, canBeUndefined);
            }

            @Override
            public boolean processEntryPointInstruction(PhpEntryPointInstruction entryPointInstruction) {
                // Reaching the entry point means some path arrives with no definition on the way,
                // so the property may be undefined.
                canBeUndefined.set(true);
                return true;
            }

            @Override
            public boolean processAccessFieldByVariableInstruction(PhpAccessFieldByVariableInstruction instruction) {
                PhpAccessInstruction.Access access = instruction.getAccess();
                // Only writes, including writes by reference, can define a property; reads are
                // walked past.
                if (access.isWrite() || access.isWriteRef()) {
                    FieldReference writeFieldRef = ObjectUtils.tryCast(instruction.getAnchor(), FieldReference.class);
                    if (writeFieldRef != null && !processWriteFieldRef(writeFieldRef)) {
                        return false;
                    }
                }

                return true;
            }

            private boolean processWriteFieldRef(FieldReference writeFieldRef) {
                PhpExpression writeClassRef = writeFieldRef.getClassReference();
                // Objects are matched by PSI equivalence. For example, $obj->x = 1 before echo
                // $obj->x has an equivalent $obj and the same name, so canBeDefined becomes true
                // and the walk stops.
                if (writeClassRef != null && PsiEquivalenceUtil.areElementsEquivalent(classReference, writeClassRef)) {
                    // The callback sees writes to any property of the same object, even when
                    // fieldName is null and no name can match.
                    if (fieldNameProcessor != null) {
                        fieldNameProcessor.accept(writeFieldRef);
                    }
                    if (fieldName != null && PhpLangUtil.equalsClassNames(writeFieldRef.getName(), fieldName)) {
                        canBeDefined.set(true);
                        return false;  // stop processing
                    }
                }
                return true;
            }

            @Override
            public boolean processArrayAccessInstruction(PhpArrayAccessInstruction instruction) {
                PhpAccessInstruction.Access access = instruction.getAccess();
                if (access.isWrite() || access.isWriteRef()) {
                    // Array writes such as $obj->x[] = 1 or $obj->x['k'] = 1 count as writes to x,
                    // because the array access's value is the field reference.
                    ArrayAccessExpression arrayAccess = ObjectUtils.tryCast(instruction.getAnchor(), ArrayAccessExpression.class);
                    FieldReference writeFieldRef = arrayAccess != null ? ObjectUtils.tryCast(arrayAccess.getValue(),
                            FieldReference.class) : null;
                    if (writeFieldRef != null && !processWriteFieldRef(writeFieldRef)) {
                        return false;
                    }
                }

                return true;
            }
        });
    }

    private boolean isNotifyAccessViaMagicMethod() {
        return NOTIFY_ACCESS_VIA_MAGIC_METHOD;
    }

    private boolean isNotifyDynamicRead() {
        return NOTIFY_DYNAMIC_READ;
    }

    /**
     * Restores every option to its default. WARN_ON_MIXED, an inherited field, defaults to false
     * here.
     */
    @ApiStatus.Internal
    @Override
    public void resetOptions() {
        super.resetOptions();
        NOTIFY_ACCESS_VIA_MAGIC_METHOD = true;
        NOTIFY_DYNAMIC_READ = true;
        WARN_ON_MIXED = false;
    }

    @ApiStatus.Internal
    @Override
    public @NotNull OptPane getOptionsPane() {
        // Each checkbox id has to match a public field name exactly, since the pane binds by name.
        // WARN_ON_MIXED comes from the base inspection.
        return OptPane.pane(
                OptPane.checkbox("NOTIFY_ACCESS_VIA_MAGIC_METHOD", PhpBundle.message("inspection.undefined.field.notify.access.magic.method")),
                OptPane.checkbox("NOTIFY_DYNAMIC_READ", PhpBundle.message("inspection.undefined.field.notify.dynamic.read")),
                OptPane.checkbox("WARN_ON_MIXED", PhpBundle.message("inspection.undefined.member.warnOnMixed"))
        );
    }

    @ApiStatus.Internal
    public static boolean isClassQuickFixApplicable(Project project, PsiElement psiElement) {
        MemberReference fieldReference = PhpPsiUtil.getParentOfClass(psiElement, false, MemberReference.class);
        if (fieldReference == null) {
            return false;
        }
        PhpClass phpClass = PhpQuickFixBase.resolveClass(fieldReference, true);
        if (phpClass == null) {
            return false;
        }
        if (!ModuleUtilCore.projectContainsFile(project, phpClass.getContainingFile().getVirtualFile(), false)) {
            return false;
        }
        return true;
    }

    /**
     * Extends the reaching-definition analysis so that isset and empty guards on the tracked
     * object's property count as definitions. All other conditions are left to the base class.
     */
    private static class MyReachingDefinitionDFAnalyzer extends PhpReachingDefinitionDFAnalyzer {
        private final @NotNull PsiElement myReference;
        private final String myName;
        private final @Nullable Consumer<FieldReference> myFieldNameProcessor;

        private MyReachingDefinitionDFAnalyzer(@NotNull PsiElement classReference,
                                               @Nullable String fieldName,
                                               @Nullable Consumer<FieldReference> fieldNameProcessor) {
            myReference = classReference;
            myName = fieldName;
            myFieldNameProcessor = fieldNameProcessor;
        }

        @Override
        public @NotNull Result performDFA(@Nullable PsiElement condition, boolean result) {
            if (condition instanceof PhpIsset) {
                Result dfaResult = new Result();
                if (result) {
                    for (PhpExpression expression : ((PhpIsset)condition).getVariables()) {
                        if (!processExpression(dfaResult, expression)) {
                            break;
                        }
                    }
                }
                return dfaResult;
            }
            else if (condition instanceof PhpEmpty) {
                Result dfaResult = new Result();
                if (!result) {
                    for (PhpExpression expression : ((PhpEmpty)condition).getVariables()) {
                        if (!processExpression(dfaResult, expression)) {
                            break;
                        }
                    }
                }
                return dfaResult;
            }

            return super.performDFA(condition, result);
        }

        /**
         * Climbs from the checked expression out through the object and array parts. For example,
         * with the tracked object $o and name a, isset($o->a->b) first fails on $o->a->b, then
         * unwraps to $o->a and hits. The return value is false on a hit and true when the chain is
         * exhausted.
         */
        private boolean processExpression(Result dfaResult, PhpExpression expression) {
            while (expression != null) {
                if (expression instanceof FieldReference) {
                    PhpExpression issetClassReference = ((FieldReference)expression).getClassReference();
                    if (issetClassReference != null && PsiEquivalenceUtil.areElementsEquivalent(issetClassReference, myReference)) {
                        String issetFieldName = expression.getName();
                        // The callback receives every property checked on the tracked object,
                        // whether or not its name matches myName.
                        if (myFieldNameProcessor != null) {
                            myFieldNameProcessor.accept((FieldReference)expression);
                        }
                        if (myName != null && PhpLangUtil.equalsClassNames(myName, issetFieldName)) {
                            dfaResult.setDefined(true);
                            return false;  // stop processing
                        }
                    }
                }
                expression = unwrapExpression(expression);
            }

            return true;
        }

        private static @Nullable PhpExpression unwrapExpression(PhpExpression expression) {
            // A member reference yields its object expression and an array access yields its base
            // value. Anything else returns null, which ends the loop in processExpression.
            if (expression instanceof MemberReference) {
                return ((MemberReference)expression).getClassReference();
            }
            else if (expression instanceof ArrayAccessExpression) {
                return ObjectUtils.tryCast(((ArrayAccessExpression)expression).getValue(), PhpExpression.class);
            }
            return null;
        }
    }

    @ApiStatus.Internal
    public static class PhpFieldExistsReachingDFAnalyzer extends PhpUndefinedMethodInspection.PhpEntityDefinedViaFunctionCallDFAnalyzer {
        public PhpFieldExistsReachingDFAnalyzer(PhpExpression classReference, String name) {
            super(classReference, name);
        }

        @Override
        protected @NotNull String getDefiningFunctionName() {
            return "property_exists";
        }
    }

    @InspectionMessage
    private static String getPROBLEM_1() {
        return PhpBundle.message("inspection.undefined.field.problem1");
    }
}
