/*
 * Implements PHP class support queries: picking a class's icon, checking language-level
 * availability and conditional declaration, and collecting field assignments from method control
 * flow. Icons come from the priority chain in CLASS_ICON_EVALUATOR, with an attribute overlay
 * applied on top and wrapped in a deferred icon. Field assignments go through
 * FieldsAssignmentsInMethodsCachedValueProvider. Its subclasses choose which methods to scan,
 * PhpFieldAccessProcessor narrows flow instructions to writes of $this/self fields inside
 * assignments, and for each name the writes nearest the exit are stored in a MultiMap. Constructor
 * and PHPUnit results are cached per class; dynamic fields are computed on each call and wrapped
 * as fake Field elements.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.LastComputedIconCache;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubBuildCachedValuesManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.ui.IconManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformIcons;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.PhpIndexImpl;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessFieldByVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessFieldInObjectContextInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpArrayAccessInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCallInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpClassDeclarationInstruction;
import com.jetbrains.php.codeInsight.dataFlow.reachingDefinition.PhpDFAUtil;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil;
import com.jetbrains.php.lang.inspections.PhpElementIsNotAvailableInCurrentPhpVersionInspection;
import com.jetbrains.php.lang.inspections.PhpUndefinedClassInspection;
import com.jetbrains.php.lang.psi.PhpClassSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeAnalyserVisitor;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsBaseExtendedWithGenericTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsExtendedTypeProvider;
import com.jetbrains.php.lang.psi.stubs.PhpClassStub;
import com.jetbrains.php.lang.psi.stubs.PhpClassStubImpl;
import com.jetbrains.php.phpunit.PhpUnitUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpClassSupportServiceImpl implements PhpClassSupportService {
  /**
   * Picks the icon by priority: the kind of class (trait, interface, enum) wins first, then
   * PHPUnit test ancestry, then Exception ancestry, then abstract, final, readonly and anonymous,
   * falling back to the plain class icon; so an abstract class extending Exception gets
   * ABSTRACT_EXCEPTION, not the abstract-class icon.
   */
  private static final @NotNull Function<PhpClass, Icon> CLASS_ICON_EVALUATOR = (PhpClass clazz) -> {
    if (clazz.isTrait()) {
      return PhpIcons.TRAIT;
    }
    if (clazz.isInterface()) {
      return PhpIcons.INTERFACE;
    }
    if (clazz.isEnum()) {
      return PlatformIcons.ENUM_ICON;
    }

    final var isTestClassRef = new Ref<>(false);
    final var isExceptionClassRef = new Ref<>(false);
    // In dumb mode indexes are unavailable, so both the hierarchy walk and the PHPDoc final tag
    // lookup are skipped and only modifier-based icons can result.
    final var isDumb = DumbService.getInstance(clazz.getProject()).isDumb();

    if (clazz.isValid() && !isDumb) {
      PhpClassHierarchyUtils.processSuperClasses(clazz, true, true, superClass -> {
        if (PhpUnitUtil.isRootTestClass(superClass)) {
          isTestClassRef.set(true);
        }
        else if (PhpLangUtil.equalsClassNames("Exception", superClass.getNameCS())) {
          isExceptionClassRef.set(true);
        }

        // The walk stops at the first ancestor matching either test rule, so at most one of the
        // two flags is set by it.
        return !isTestClassRef.get() && !isExceptionClassRef.get();
      });
    }

    if (isTestClassRef.get()) {
      if (clazz.isFinal()) {
        return PhpIcons.FINAL_TEST_CLASS;
      }
      if (clazz.isAbstract()) {
        return PhpIcons.ABSTRACT_TEST_CLASS;
      }
      return PhpIcons.PHP_TEST_CLASS;
    }

    if (isExceptionClassRef.get()) {
      if (clazz.isFinal()) {
        return PhpIcons.FINAL_EXCEPTION;
      }
      if (clazz.isAbstract()) {
        return PhpIcons.ABSTRACT_EXCEPTION;
      }
      return PhpIcons.EXCEPTION;
    }

    if (clazz.isAbstract()) {
      return IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.AbstractClass);
    }
    // A class counts as final either by its modifier or, outside dumb mode, by a final PHPDoc tag.
    if (clazz.isFinal() || (!isDumb && PhpDocUtil.getFinalDocTag(clazz) != null)) {
      return PhpIcons.FINAL_CLASS;
    }
    if (clazz.isReadonly()) {
      return PhpIcons.READONLY_CLASS;
    }
    if (clazz.isAnonymous()) {
      return PlatformIcons.ANONYMOUS_CLASS_ICON;
    }
    return PhpIcons.CLASS;
  };

  /**
   * Same choice as CLASS_ICON_EVALUATOR, then replaced by an attribute icon when the class is
   * itself marked as an attribute.
   */
  public static final @NotNull Function<PhpClass, Icon> CLASS_ATTRIBUTE_ICON_EVALUATOR = phpClass -> withAttribute(phpClass, CLASS_ICON_EVALUATOR.apply(phpClass));

  /**
   * Matches an element when either its since tag or its removed tag puts it outside the current
   * PHP version.
   */
  public static final @NotNull Condition<PhpNamedElement> NOT_AVAILABLE_BY_LANGUAGE_LEVEL =
    Conditions.or(PhpElementIsNotAvailableInCurrentPhpVersionInspection::notAvailableBySinceTag,
                  PhpElementIsNotAvailableInCurrentPhpVersionInspection::notAvailableByRemovedTag);

  /**
   * Per-class cached map from field name to the constructor's last writes of that field, computed
   * by the constructor-only provider.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<MultiMap<String, FieldReference>, PhpClass> CONSTRUCTOR_ASSIGNMENTS_PER_FIELD_PROVIDER =
    new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.constructorAssignmentsPerField", new ConstructorFieldsAssignmentsInMethodsCachedValueProvider());

  /**
   * Same kind of cache as above, but built from the setUp and setUpBeforeClass methods.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<MultiMap<String, FieldReference>, PhpClass> PHPUNIT_ASSIGNMENTS_PER_FIELD_PROVIDER =
    new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.phpUnitAssignmentsPerField", new PhpUnitFieldsAssignmentsInMethodsCachedValueProvider());

  /**
   * Any class carrying \Attribute loses its computed icon: an interface becomes
   * INTERFACE_ATTRIBUTE and everything else, including traits, enums, tests and exceptions,
   * becomes CLASS_ATTRIBUTE.
   */
  private static Icon withAttribute(@NotNull PhpClass phpClass, @NotNull Icon icon) {
    if (phpClass.getAttributes("\\Attribute").isEmpty()) {
      return icon;
    }
    return icon == PhpIcons.INTERFACE ? PhpIcons.INTERFACE_ATTRIBUTE
                                      : PhpIcons.CLASS_ATTRIBUTE;
  }

  @Override
  public @Nullable Icon getClassIcon(@NotNull PhpClass aClass) {
    // The deferred icon shows the last computed icon (or the plain class icon on first use) until
    // the evaluator runs, and the result is stored back under the same flags, so the next
    // placeholder already matches.
    var prevIcon = LastComputedIconCache.get(aClass, 0);
    var base = prevIcon != null ? prevIcon : PhpIcons.CLASS;
    return IconManager.getInstance().createDeferredIcon(base, aClass, trg -> {
      var icon = CLASS_ATTRIBUTE_ICON_EVALUATOR.apply(trg);

      LastComputedIconCache.put(trg, icon, 0);
      return icon;
    });
  }

  @Override
  public boolean notAvailableByLanguageLevel(@NotNull Collection<Field> fields) {
    // True as soon as any one field is unavailable; an empty collection gives false.
    return ContainerUtil.exists(fields, NOT_AVAILABLE_BY_LANGUAGE_LEVEL);
  }

  @Override
  public boolean isDeclaredIfNotExists(@NotNull PhpClass c) {
    // Only PhpClassImpl is examined; any other class, or one with no declaration instruction,
    // gives false.
    if (c instanceof PhpClassImpl) {
      // The green stub, when present, answers directly without building control flow.
      PhpClassStub stub = (PhpClassStub) ((PhpClassImpl) c).getGreenStub();
      if (stub instanceof PhpClassStubImpl) {
        return ((PhpClassStubImpl) stub).isDeclaredIfNotExists();
      }

      PhpClassDeclarationInstruction instruction = PhpControlFlowUtil.getInstruction(c, PhpClassDeclarationInstruction.class);
      if (instruction != null) {
        Ref<Boolean> canBeDefined = Ref.create(false);
        Ref<Boolean> canBeUndefined = Ref.create(false);
        // Reaching-definitions analysis on the class FQN at its declaration point fills the two
        // flags.
        PhpDFAUtil.performReachingDefinitions(instruction, canBeDefined, canBeUndefined, c.getFQN(), PhpUndefinedClassInspection.DF_ANALYZER);
        // True only when the class cannot already be defined there but can be undefined, i.e. the
        // declaration is reached just in the absent case.
        return !canBeDefined.get() && canBeUndefined.get();
      }
    }

    return false;
  }

  @Override
  public boolean suitsPhpStormStubsLanguageLevel(@NotNull Method method) {
    // Methods that are not MethodImpl are always treated as suitable.
    return !(method instanceof MethodImpl) || PhpIndexImpl.suitsPhpStormStubsLanguageLevel(method.getProject(), (MethodImpl)method);
  }

  @Override
  public @NotNull ModificationTracker languageLevelChangedModificationTracker() {
    return PhpProjectConfigurationFacade.LANGUAGE_LEVEL_CHANGED_MODIFICATION_TRACKER;
  }

  @Override
  public @NotNull PhpType getFieldReferenceType(@NotNull FieldReference ref) {
    PhpTypeAnalyserVisitor visitor = new PhpTypeAnalyserVisitor();

    // The type is inferred from the reference expression, and parametrised (generic) parts are
    // stripped before returning.
    visitor.addTypeFromExpression(ref);
    PhpType type = visitor.getType();

    return type.removeParametrisedParts();
  }

  @Override
  public boolean canCallSuperMethod(@Nullable Method method) {
    // A missing method is treated as able to call the super method.
    if (method == null) return true;

    // Starts false and becomes true on the first qualifying call; returning false from the
    // processor then ends the scan.
    Ref<Boolean> res = new Ref<>(false);
    PhpControlFlowUtil.processFlow(method.getControlFlow(), new PhpInstructionProcessor() {
      @Override
      public boolean processPhpCallInstruction(PhpCallInstruction instruction) {
        final FunctionReference functionReference = instruction.getFunctionReference();
        if (functionReference instanceof MethodReference) {
          final PhpExpression classReference = ((MethodReference)functionReference).getClassReference();
          // Only method calls with a special class name qualify here; arguments of such method
          // calls are not checked for $this, only those of the other call branch.
          if (classReference != null && (PhpLangUtil.isClassNameSpecial(classReference.getName()))) {
            res.set(true); // we have something like parent::/self::/static::foo();
            return false;
          }
        }
        else if (ContainerUtil.exists(functionReference.getParameters(), PhpLangUtil::isThisReference)) {
          res.set(true); // we have something like foo($this);
          return false;
        }

        // No match: continue with the default handling so the scan goes on.
        return super.processPhpCallInstruction(instruction);
      }
    });

    return res.get();
  }

  @Override
  public @NotNull MultiMap<String, FieldReference> getConstructorAssignmentsPerField(@NotNull PhpClass phpClass) {
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(phpClass, CONSTRUCTOR_ASSIGNMENTS_PER_FIELD_PROVIDER);
  }

  @Override
  public @NotNull MultiMap<String, AssignmentExpression> getPhpUnitSetUpAssignmentsPerField(@NotNull PhpClass phpClass) {
    // Each cached field reference is replaced by its enclosing assignment; references are only
    // collected when such an assignment parent exists, so every mapped value has one.
    final var fields = StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(phpClass, PHPUNIT_ASSIGNMENTS_PER_FIELD_PROVIDER);
    final var res = new MultiMap<String, AssignmentExpression>();
    for (final var entry : fields.entrySet()) {
      res.put(entry.getKey(), ContainerUtil.map(entry.getValue(),
                                                fieldReference -> PhpPsiUtil.getParentOfClass(fieldReference, AssignmentExpression.class)));
    }
    return res;
  }

  @Override
  public @NotNull Collection<Field> getDynamicFields(@NotNull PhpClass aClass, @NotNull MultiMap<CharSequence, Field> knownFields) {
    Collection<Field> fakeFields = new ArrayList<>();
    // Computed directly, not cached, because the result depends on the caller's known field names;
    // each remaining last-write reference becomes its own fake field, so a name written on two
    // paths yields two fake fields.
    MultiMap<String, FieldReference> map = (MultiMap)new DynamicFieldsAssignmentsInMethodsProvider(knownFields.keySet()).compute(aClass).getValue();
    for (@NonNls String name: map.keySet()) {
      for (FieldReference expression: map.get(name)) {
        final PhpClassImpl.MyASTRenamableFakePsiElement fakeField = new PhpClassImpl.MyASTRenamableFakePsiElement(aClass, expression);
        fakeFields.add(fakeField);
      }
    }
    return fakeFields;
  }

  @Override
  public boolean hasGenericMixins(@NotNull PhpClass aClass) {
    // True if any mixin name carries the generics signature.
    return ContainerUtil.or(aClass.getMixinNames(), PhpGenericsExtendedTypeProvider.KEY::signed);
  }

  @Override
  public PhpClass @NotNull [] getMixinsIncludingGeneric(@NotNull PhpClass aClass, @NotNull Map<String, String> genericParameterToRealTypeMapping) {
    List<PhpClass> mixins = new ArrayList<>();
    PhpIndex phpIndex = PhpIndex.getInstance(aClass.getProject());
    // Each mixin FQN is first looked up as a real class; only when nothing is found is it treated
    // as a generic parameter.
    for (String fqn: aClass.getMixinNames()) {
      Collection<PhpClass> found = phpIndex.getAnyByFQN(fqn);
      if (!found.isEmpty()) {
        mixins.addAll(found);
      }
      else {
        if (PhpGenericsExtendedTypeProvider.KEY.signed(fqn)) {
          // The signature is removed and a trailing dot trimmed to get the template name, which is
          // then mapped to a concrete type; unmapped or unresolved names add nothing.
          String name = StringUtil.trimEnd(PhpGenericsExtendedTypeProvider.unsign(fqn), ".");
          String actualClass = genericParameterToRealTypeMapping.getOrDefault(name, null);
          if (actualClass != null) {
            found = phpIndex.getAnyByFQN(actualClass);
            mixins.addAll(found);
          }
        }
      }
    }
    return mixins.toArray(PhpClass.EMPTY_ARRAY);
  }

  @Override
  public @NotNull Map<String, String> createGenericMappingFromInstantiation(PhpNamedElement element, String genericInstantiationType) {
    // Templates and parametrised parts are paired by position and surplus on either side is
    // dropped; templates [T, U] with parts [A] give {T: A}.
    List<String> genericParts = PhpType.getParametrizedParts(genericInstantiationType);

    List<String> templates = PhpGenericsBaseExtendedWithGenericTypeProvider.getTemplates(element).stream().toList();

    Map<String, String> mapping = new HashMap<>();
    for (int i = 0; i < Math.min(templates.size(), genericParts.size()); i++) {
      mapping.put(templates.get(i), genericParts.get(i));
    }
    return mapping;
  }

  /**
   * Scans only the class's own constructor; without one the resulting map is empty.
   */
  private static class ConstructorFieldsAssignmentsInMethodsCachedValueProvider extends FieldsAssignmentsInMethodsCachedValueProvider {
    @Override
    protected Collection<Method> getMethods(PhpClass cls) {
      Method constructor = cls.getOwnConstructor();
      return constructor != null ? Collections.singleton(constructor) : Collections.emptyList();
    }
  }

  /**
   * Scans the class's own setUp and setUpBeforeClass; either may be absent and is then skipped.
   */
  private static class PhpUnitFieldsAssignmentsInMethodsCachedValueProvider extends FieldsAssignmentsInMethodsCachedValueProvider {

    @Override
    protected Collection<Method> getMethods(PhpClass cls) {
      final var res = new SmartList<Method>();
      ContainerUtil.addIfNotNull(res, cls.findOwnMethodByName("setUp"));
      ContainerUtil.addIfNotNull(res, cls.findOwnMethodByName("setUpBeforeClass"));
      return res;
    }
  }

  /**
   * Builds, for one class, a map from field name to the field references that are the last writes
   * of that field before a method's exit.
   */
  private static class FieldsAssignmentsInMethodsCachedValueProvider implements ParameterizedCachedValueProvider<MultiMap<String, FieldReference>, PhpClass> {

    @Override
    public CachedValueProvider.Result<MultiMap<String, FieldReference>> compute(PhpClass cls) {
      final MultiMap<String, FieldReference> accessMap = new MultiMap<>();
      // Filled in parallel with accessMap but not part of the returned result.
      final MultiMap<String, PhpAccessInstruction> instructionsMap = new MultiMap<>();

      // Names already written by a constructor are skipped for later methods, which relies on
      // getMethods returning the constructor first.
      final Collection<String> fieldNamesSetInConstructor = new HashSet<>();

      for (Method method : getMethods(cls)) {
        if(method != null) {
          final PhpControlFlow flow = method.getControlFlow();

          // store last assignments in exit point for each field found
          for (CharSequence name : collectAssignedFieldsNames(cls, flow)) {
            // optimization for dynamic fields; avoid storing if have already constructor's fields
            if (!fieldNamesSetInConstructor.contains(name.toString())) {
              putLastWrittenInstructions(cls, accessMap, instructionsMap, flow, name);
            }
          }

          if (method.getMethodType(false) == Method.MethodType.CONSTRUCTOR) {
            // Once a constructor has been processed, every name gathered so far is frozen against
            // later methods.
            fieldNamesSetInConstructor.addAll(accessMap.keySet());
          }
        }

      }

      // The class is the dependency, so the cached value is dropped when the class changes.
      return new CachedValueProvider.Result<>(accessMap, cls);
    }

    /**
     * All own methods, with the constructor sorted first (key -1 against 1 for every other
     * method).
     */
    protected Collection<Method> getMethods(PhpClass cls) {
      return ContainerUtil.sorted(
        Arrays.asList(cls.getOwnMethods()),
        Comparator.comparingInt(value -> value.getMethodType(false) == Method.MethodType.CONSTRUCTOR ? -1 : 1)
      );
    }

    /**
     * Precondition: special parents aren't supported!
     */
    protected @NotNull Collection<CharSequence> collectAssignedFieldsNames(final PhpClass myClass, PhpControlFlow flow) {
      // A set, so a field written several times is collected once.
      final Collection<CharSequence> res = new HashSet<>();

      PhpControlFlowUtil.processFlow(flow, new PhpFieldAccessProcessor(myClass) {
        @Override
        protected boolean processFieldAccessInstruction( PhpAccessInstruction instruction,  FieldReference reference) {
          final String name = reference.getName();
          // References without a name are ignored.
          if (StringUtil.isNotEmpty(name)) {
            res.add(name);
          }
          return true;
        }
      });

      return res;
    }

    private void putLastWrittenInstructions(final PhpClass myClass,
                                            final MultiMap<String, FieldReference> accessMap,
                                            final MultiMap<String, PhpAccessInstruction> instructionsMap,
                                            PhpControlFlow flow, final CharSequence dynamicFieldName) {
      // Walks backward from the exit point; returning false on the first matching write met stops
      // there, so the recorded writes are those nearest the exit, not earlier ones.
      PhpControlFlowUtil.processPredecessorsIgnoreInitialBackEdges(flow.getExitPoint(), false, new PhpFieldAccessProcessor(myClass) {
        @Override
        protected boolean processFieldAccessInstruction(PhpAccessInstruction instruction, FieldReference reference) {
          final String name = reference.getName();
          // Names are compared with PHP field-name rules rather than plain string equality.
          if (StringUtil.isNotEmpty(name) && PhpLangUtil.equalsFieldNames(dynamicFieldName, name)) {
            accessMap.putValue(name, reference);
            instructionsMap.putValue(name, instruction);
            return false;
          }
          return true;
        }
      });

    }
  }

  /**
   * Routes field, variable-field and array access instructions to one filter. The filter passes on
   * only writes to a named field of $this, or of self when it cannot resolve in subclasses, that
   * sit inside an assignment. Anything filtered out returns true so the traversal continues.
   */
  public abstract static class PhpFieldAccessProcessor extends PhpInstructionProcessor {
    private final PhpClass myClass;

    protected PhpFieldAccessProcessor(PhpClass aClass) {
      myClass = aClass;
    }

    @Override
    public boolean processAccessFieldInObjectContextInstruction(PhpAccessFieldInObjectContextInstruction instruction) {
      return processFieldAccessInstruction(instruction, instruction.getAnchor());
    }

    @Override
    public boolean processAccessFieldByVariableInstruction( PhpAccessFieldByVariableInstruction instruction) {
      return processFieldAccessInstruction(instruction, instruction.getAnchor());
    }

    @Override
    public boolean processArrayAccessInstruction( PhpArrayAccessInstruction instruction) {
      PsiElement value = instruction.getAnchor();

      // Unwraps nested array access to its base, so a write like $this->a[1][2] = $x counts as a
      // write to field a.
      while (value instanceof ArrayAccessExpression) {
        value = ((ArrayAccessExpression)value).getValue();
      }

      return processFieldAccessInstruction(instruction, value);
    }

    private boolean processFieldAccessInstruction( PhpAccessInstruction instruction, @Nullable PsiElement anchor) {
      // Anchors that are not field references are ignored.
      FieldReference reference = ObjectUtils.tryCast(anchor, FieldReference.class);
      if (reference == null) {
        return true;
      }

      // Reads are ignored; only write access counts.
      if (!instruction.getAccess().isWrite()) {
        return true;
      }

      AssignmentExpression expr = (AssignmentExpression) PhpPsiUtil.getParentOfClass(reference, AssignmentExpression.class);

      if (expr == null) {
        return true;
      }

      try {
        PhpExpression classReference = reference.getClassReference();

        // Accepted only when the qualifier text is exactly "$this", or "self" that cannot be
        // resolved in subclasses; any other qualifier or none is skipped.
        if (classReference == null ||
            (!"$this".equals(classReference.getText())) && (!"self".equals(classReference.getText()) ||
                                                            PhpLangUtil.canBeResolvedInSubclasses(classReference))
        ) {
          return true;
        }

        // A reference without a name node, such as a computed field name, is skipped.
        if (reference.getNameNode() == null) {
          return true;
        }

        // The argument is typed FieldReference here, so this calls the abstract overload that
        // subclasses implement.
        return processFieldAccessInstruction(instruction, reference);
      }
      catch (ProcessCanceledException e) {
        throw e;
      }
      catch (Exception e) {
        throw new RuntimeException("expr = " + expr.getText() + " for " + myClass.getText(), e);
      }
    }

    protected abstract boolean processFieldAccessInstruction(PhpAccessInstruction instruction, FieldReference reference);
  }

  /**
   * Collects only assignments to names outside a given set of known fields, i.e. fields created
   * dynamically in methods.
   */
  private static class DynamicFieldsAssignmentsInMethodsProvider extends FieldsAssignmentsInMethodsCachedValueProvider {
    private final Set<CharSequence> myRealFields;

    private DynamicFieldsAssignmentsInMethodsProvider(Set<CharSequence> realFields) {
      myRealFields = realFields;
    }

    @Override
    protected @NotNull Collection<CharSequence> collectAssignedFieldsNames(final PhpClass myClass, PhpControlFlow flow) {
      // Names of known fields are removed before the last-write search, so only the remaining
      // names are traced.
      return ContainerUtil.subtract(super.collectAssignedFieldsNames(myClass, flow), myRealFields);
    }
  }
}
