/*
 * Implements the PSI element for a PHP class, interface, trait or enum, answering structural
 * questions (modifiers, supertypes, traits, mixins, namespace) from the green stub when one is
 * loaded and from the syntax tree otherwise. Own fields and methods are gathered into name-keyed
 * multimaps held in per-element cached values. Declared fields, doc @property entries and promoted
 * constructor parameters take precedence over synthetic fields inferred from assignments.
 * Hierarchy lookups build on those maps: findMethodsByName searches own methods, then traits,
 * superclasses, interfaces and mixins with one shared visited set, while findFieldsByName walks
 * supertypes breadth-first and tracks PHPUnit setUp overrides. Synthetic fields are
 * MyRenamableFakePsiElement instances that locate their field reference by a stored text range.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.google.common.base.Predicates;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntheticElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.stubs.StubBuildCachedValuesManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpFrontBackBundle;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpClassSupportService;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.ExtendsList;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.ImplementsList;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassFieldsList;
import com.jetbrains.php.lang.psi.elements.PhpDeprecationAttributeOwner;
import com.jetbrains.php.lang.psi.elements.PhpEnumCase;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpFieldType;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclarationOwner;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.stubs.PhpClassStub;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Icon;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class PhpClassImpl extends PhpNamedElementImpl<PhpClassStub> implements PhpClass, PhpDeprecationAttributeOwner,
        PhpTypeDeclarationOwner<PhpBackedEnumTypeImpl> {

  /**
   * Gates the collection of synthetic fields in collectDynamicFields; while it is true, only the
   * stub's hasConstructorFields flag can turn that collection off.
   */
  private static final boolean FIELDS_FROM_CONSTRUCTORS = true;

  /**
   * Element types of the field-list and constant-list nodes, the containers whose children are the
   * individual Field elements; getOwnFieldsInternal scans them on both the stub path and the tree
   * path.
   */
  private static final TokenSet FIELDS_TS = TokenSet.create(PhpElementTypes.CLASS_FIELDS, PhpElementTypes.CLASS_CONSTANTS);

  /**
   * Fully qualified names of the implicit enum interfaces: getImplicitEnumInterfaces chooses only
   * between BackedEnum and UnitEnum, while getEnumInterfaceFQN also picks the int- or
   * string-specific variant from the backing type.
   */
  public static final String BACKED_ENUM_FQN = "\\BackedEnum";
  public static final String INT_BACKED_ENUM_FQN = "\\IntBackedEnum";
  public static final String STRING_BACKED_ENUM_FQN = "\\StringBackedEnum";
  public static final String UNIT_ENUM_FQN = "\\UnitEnum";

  /**
   * Builds the element over a parsed tree node; the stub-aware getters below fall back to walking
   * the tree when no green stub is attached.
   */
  public PhpClassImpl(ASTNode node) {
    super(node);
  }

  /**
   * Builds the element from an index stub, so most queries here are answered from stub data
   * without walking the tree.
   */
  @ApiStatus.Internal
  public PhpClassImpl(PhpClassStub stub) {
    super(stub, PhpStubElementTypes.CLASS);
  }

  /**
   * Collects the fields visible in this class, inherited ones included, keyed by lower-cased name
   * plus the constant and doc-property flags, so a constant and a property with the same name both
   * survive. Each call rebuilds the map; nothing is cached.
   */
  @Override
  public Collection<Field> getFields() {
    Map<PhpFieldDescriptor, Field> allFields = new HashMap<>();
    getFieldsInternal(this, allFields);
    return allFields.values();
  }

  @Override
  public @NotNull Collection<@NotNull PhpAttribute> getAttributes() {
    return getAttributesStubAware(this);
  }

  @Override
  public @Nullable PhpDeprecationAttributeOwner.PhpDeprecationInfo getDeprecationInfo() {
    return FunctionImpl.getDeprecationInfoFromAttribute(this);
  }

  /**
   * Merge rule for hierarchy fields: a new field replaces the recorded one only if the recorded
   * one is absent, belongs to Object or belongs to a trait, and a synthetic field never replaces
   * an existing entry. Example: if trait T's $x is recorded first and class A's $x comes next, A's
   * wins; if A's comes first, T's is ignored.
   */
  private static void getFieldsInternal(final PhpClass aClass, final Map<PhpFieldDescriptor, Field> allFields) {
    PhpClassHierarchyUtils.processFields(aClass, aClass, (member, subClass, baseClass) -> {
      Field field = (Field)member;
      @NonNls String name = field.getName();
      // Fields with empty names, as produced by incomplete code, are left out of the map.
      if (!StringUtil.isEmpty(name)) {
        // Lower-casing makes names that differ only in letter case share one key, so whichever is
        // kept hides the others.
        name = StringUtil.toLowerCase(name);
        final PhpFieldDescriptor key = new PhpFieldDescriptor(name, field.isConstant(), field instanceof PhpDocProperty);
        final Field current = allFields.get(key);
        final PhpClass currentContainingClass = current == null ? null : current.getContainingClass();
        if ((current == null || !(field instanceof MyRenamableFakePsiElement)) &&
            (currentContainingClass == null || PhpLangUtil.isObject(currentContainingClass) || currentContainingClass.isTrait())) {
          allFields.put(key, field);
        }
      }
      // Returning true lets processFields continue through the whole hierarchy instead of stopping
      // at the first field.
      return true;
    }, false, true);
  }

  /**
   * Pure delegation; the rule for which classes count as declared-if-not-exists lives in the
   * support service.
   */
  public static boolean isDeclaredIfNotExists(PhpClass c) {
    return PhpClassSupportService.getInstance().isDeclaredIfNotExists(c);
  }

  /**
   * Default view of own fields: synthetic fields are kept only when their init place is the
   * constructor.
   */
  public Field[] getOwnFields() {
   return getOwnFields(true);
  }

  /**
   * Reads the cached own-field map and, when asked, drops synthetic fields assigned outside the
   * constructor (in other methods, in PHPUnit set-up hooks or outside any method). Passing false
   * returns every own field, doc properties and promoted parameters included.
   */
  public Field[] getOwnFields(boolean dynamicFieldsOnlyFromConstructor) {
    Collection<? extends Field> values = getOwnFieldMap().values();
    if (dynamicFieldsOnlyFromConstructor) {
      values = ContainerUtil.filter(values, (field) -> !isDynamicFieldNotFromConstructor(field));
    }
    return values.toArray(Field.ARRAY_FACTORY.create(values.size()));
  }

  /**
   * Cached union of declared and synthetic fields; synthetic ones appear only for names that have
   * no declared field (see OWN_FIELD_MAP_PROVIDER).
   */
  private MultiMap<CharSequence, Field> getOwnFieldMap() {
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(this, OWN_FIELD_MAP_PROVIDER);
  }

  public MultiMap<CharSequence, Field> getOwnDeclaredFieldMap() {
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(this, OWN_DECLARED_FIELD_MAP_PROVIDER);
  }

  /**
   * Cached result of collectDynamicFields, holding only synthetic fields; findOwnFieldsByName
   * consults it after the declared map comes up empty.
   */
  MultiMap<CharSequence, Field> getOwnDynamicFieldMap() {
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(this, OWN_DYNAMIC_FIELD_MAP_PROVIDER);
  }

  /**
   * Streams the PhpDocProperty elements found under the tags of this class's doc comment; tags
   * that carry no such child are dropped by nonNull, and a class without a doc comment yields an
   * empty stream.
   */
  private @NotNull Stream<PhpDocProperty> docProperties() {
    final PhpDocComment docComment = getDocComment();
    if (docComment == null) return Stream.empty();

    return StreamEx.of(PsiTreeUtil.getStubChildrenOfTypeAsList(docComment, PhpDocTag.class))
      .map((tag) -> PsiTreeUtil.getStubChildOfType(tag, PhpDocProperty.class))
      .nonNull();
  }

  /**
   * Builds the declared-field map in a fixed order: doc properties first, then fields and
   * constants from the field lists, then promoted constructor parameters. Entries with the same
   * name accumulate side by side in the multimap rather than replacing each other.
   */
  private MultiMap<CharSequence, Field> getOwnFieldsInternal() {
    final MultiMap<CharSequence, Field> fields = MultiMap.create();
    PhpClassStub stub = getGreenStub();

    // With no green stub the doc comment is always scanned; with one, the stub's hasPropertyTags
    // flag lets a class without property tags skip the doc-comment walk.
    if (stub == null || stub.hasPropertyTags()) {
      docProperties().forEach(phpDocProperty -> {
        final String phpDocPropertyName = phpDocProperty.getName();

        // Doc properties whose name is empty, as in an unfinished tag, are not added.
        if (!phpDocPropertyName.isEmpty()) {
          fields.putValue(phpDocPropertyName, phpDocProperty);
        }
      });
    }

    if (stub != null) {
      // Stub path: field lists are read as stub children, so the tree is not consulted.
      for (PhpClassFieldsList list : stub.getChildrenByType(FIELDS_TS, PhpClassFieldsList.ARRAY_FACTORY)) {
        for (Field field : list.getFields()) {
          fields.putValue(field.getName(), field);
        }
      }
    }
    else {
      // Tree path: only direct children of each list node are examined, and only those that are
      // Field instances count.
      for (PsiElement element : findChildrenByType(FIELDS_TS)) {
        for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
          if (child instanceof Field) {
            fields.putValue(((Field)child).getName(), (Field)child);
          }
        }
      }
    }

    // Promoted constructor parameters declare properties, so they are added as own fields;
    // getOwnConstructor may return an old-style constructor for a class in the global namespace.
    Method constructor = getOwnConstructor();

    if (constructor != null) {
      for (Parameter parameter : constructor.getParameters()) {
        if (parameter instanceof PhpPromotedFieldParameterImpl) {
          fields.putValue(parameter.getName(), (PhpPromotedFieldParameterImpl) parameter);
        }
      }
    }

    return fields;
  }

  /**
   * Builds the synthetic-field map from the stub's stored constructor-field data when a green stub
   * exists, otherwise by asking the support service to find the fields in the tree. With a stub
   * whose hasConstructorFields flag is false the map stays empty.
   */
  private MultiMap<CharSequence, Field> collectDynamicFields() {
    final MultiMap<CharSequence, Field> fields = MultiMap.create();
    final PhpClassStub stub = getGreenStub();

    if (FIELDS_FROM_CONSTRUCTORS && (stub == null || stub.hasConstructorFields())) {
      if (stub != null) {
        for (PhpClassStub.PhpConstructorFieldStubData data : stub.getConstructionFieldsStubData()) {
          final String name = data.getName();
          // Each stored record supplies range, dynamic flag, type, init place and name, which are
          // copied into a fresh synthetic field owned by this class.
          fields.putValue(name, new MyRenamableFakePsiElement(data.getRange(), this, data.isDynamic(), data.getType(), data.getInitPlace(), name));
        }
      }
      else {
        final PhpClassSupportService service = PhpClassSupportService.getInstance();
        // The service receives the map being filled, still empty at this point; each returned
        // field is then stored under its own name.
        for (Field field : service.getDynamicFields(this, fields)) {
          fields.putValue(field.getName(), field);
        }
      }
    }
    return fields;
  }

  /**
   * Returns a processor that merges hierarchy methods into a map keyed by lower-cased name. A
   * recorded method is replaced only when it is absent, belongs to Object, or is an abstract trait
   * method and the incoming one is concrete. Example: if trait T's abstract foo() is recorded
   * first and a parent's concrete foo() follows, the parent's wins; a later abstract foo() from an
   * interface cannot replace a class's method.
   */
  public static PhpClassHierarchyUtils.HierarchyMethodProcessor getCollectingMethodProcessor(final Map<String, Method> allMethods) {
    return (member, subClass, baseClass) -> {
      final Method method = (Method)member;
      @NonNls String methodName = method.getName();
      if (!StringUtil.isEmpty(methodName)) {
        methodName = StringUtil.toLowerCase(methodName);
        Method current = allMethods.get(methodName);
        PhpClass currentContainingClass = current == null ? null : current.getContainingClass();
        // Also true when a recorded method has no containing class, so such an entry can always be
        // overwritten.
        if (currentContainingClass == null || PhpLangUtil.isObject(currentContainingClass) ||
            current.isAbstract() && currentContainingClass.isTrait() && !method.isAbstract()) {
          allMethods.put(methodName, method);
        }
      }
      // Always true, so every member of the hierarchy is seen.
      return true;
    };
  }

  /**
   * Rebuilds the full method map on every call with the collecting processor; one method per
   * lower-cased name survives.
   */
  public Collection<Method> getMethods() {
    final Map<String, Method> allMethods = new HashMap<>();
    PhpClassHierarchyUtils.processMethods(this, this, getCollectingMethodProcessor(allMethods), false, true);
    return allMethods.values();
  }

  public Method[] getOwnMethods() {
    return getOwnMethodsMap().values().toArray(Method.EMPTY);
  }

  /**
   * Cached own methods filtered by language level; the cache also depends on the language-level
   * tracker, so changing the project's PHP level recomputes it.
   */
  private @NotNull MultiMap<CharSequence, Method> getOwnMethodsMap() {
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(this, OWN_METHODS_MAP_PROVIDER);
  }

  public @NotNull MultiMap<CharSequence, Method> getOwnMethodsInternal(boolean filterByLanguageLevelAvailability) {
    final MultiMap<CharSequence, Method> result = new MultiMap<>(CollectionFactory.createCharSequenceMap(false));
    final Method[] normalMethods = getStubOrPsiChildren(TokenSet.create(PhpStubElementTypes.CLASS_METHOD), Method.ARRAY_FACTORY);

    PhpClassStub stub = getGreenStub();
    final PhpClassSupportService service = PhpClassSupportService.getInstance();

    for (final Method method : normalMethods) {
      if (!filterByLanguageLevelAvailability || service.suitsPhpStormStubsLanguageLevel(method)) {
        result.putValue(method.getName(), method);
      }
    }

    // Doc @method entries are added after the real methods under the same keys, so a name can map
    // to both; getOwnConstructors filters the doc ones out with NOT_DOC_METHOD.
    if (stub == null || stub.hasMethodTags()) {
      final PhpDocComment comment = getDocComment();

      if (comment != null) {
        for (PhpDocMethod method : comment.getMethods()) {
          result.putValue(method.getName(), method);
        }
      }
    }

    return result;
  }

  public boolean hasMethodTags() {
    final PhpDocComment comment = getDocComment();

    if (comment == null) return false;

    return comment.getMethods().length > 0;
  }

  /**
   * Tree-based check for at least one doc property; findAny stops at the first match.
   */
  public boolean hasPropertyTags() {
    return docProperties().findAny().isPresent();
  }

  /**
   * True when the own-field map holds any synthetic field; since that map drops synthetic fields
   * whose names are declared, a class whose assigned fields are all declared reports false.
   */
  public boolean hasConstructorFields() {
    for (Field field : getOwnFieldMap().values()) {
      if (field instanceof MyRenamableFakePsiElement) {
        return true;
      }
    }
    return false;
  }

  /**
   * Short name of the superclass, the text after the last backslash of its FQN: "\App\Base" gives
   * "Base" and "Base" stays "Base"; null when there is no superclass or this is an interface.
   */
  @Nullable
  public String getSuperName() {
    String superFQN = getSuperFQN();
    if (superFQN != null) {
      final int i = superFQN.lastIndexOf('\\');
      if (i >= 0) {
        return superFQN.substring(i + 1);
      }
      else {
        return superFQN;
      }
    }
    return null;
  }

  /**
   * Interfaces get null here: their extends list names parent interfaces, which getInterfaceNames
   * reports instead. Otherwise the stub value is used, or the FQN of the first extends-list
   * reference.
   */
  @Override
  public String getSuperFQN() {
    if (isInterface()) {
      return null;
    }

    PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.getSuperclass();
    }
    else {
      ClassReference superRef = getSuperRef();
      return superRef != null ? superRef.getFQN() : null;
    }
  }

  /**
   * Only the first reference of the extends list is used; null when the list is empty.
   */
  @Nullable
  public ClassReference getSuperRef() {
    ExtendsList list = getExtendsList();
    return ContainerUtil.getFirstItem(list.getReferenceElements());
  }

  /**
   * A single candidate is returned as is; with several, as when the parent FQN is defined in more
   * than one file, the one whose file path is closest to this class wins, and an empty candidate
   * set yields null.
   */
  @Override
  @Nullable
  public PhpClass getSuperClass() {
    Collection<PhpClass> classes = getSuperClasses();
    return classes.size() == 1? classes.iterator().next() : ContainerUtil.getFirstItem(selectBestClasses(classes, this));
  }

  /**
   * Resolution of the parent FQN may return several classes, one per definition found.
   */
  @Override
  public Collection<PhpClass> getSuperClasses() {
    return PhpClassHierarchyUtils.getSuperClasses(this);
  }

  /**
   * Walks the superclass chain level by level, asking each class for its own static members;
   * traits and interfaces are not consulted. The visited set ends the loop on cyclic hierarchies,
   * and Object is excluded at every level.
   */
  public boolean hasStaticMembers() {
    final Set<PhpClass> visited = new HashSet<>();
    Collection<PhpClass> phpClass = Collections.singleton(this);

    do {
      if (ContainerUtil.exists(phpClass, (cls) -> cls.hasOwnStaticMembers())) {
        return true;
      }

      visited.addAll(phpClass);

      phpClass = phpClass.stream().flatMap((c) -> c.getSuperClasses().stream())
        .filter((c) -> !PhpLangUtil.isObject(c) && !visited.contains(c)).collect(Collectors.toSet());
    } while (!phpClass.isEmpty());

    return false;
  }

  /**
   * Picks the candidates most related to origin: a class in origin's own file scores
   * Integer.MAX_VALUE, others score the length of the common prefix of their file path with
   * origin's path, and all classes sharing the top score are returned. Example: origin
   * /p/src/a/X.php against /p/src/a/Y.php (prefix 9) and /p/lib/Y.php (prefix 3) returns only the
   * first. If origin has no file path, nothing is returned.
   */
  public static @NotNull Collection<PhpClass> selectBestClasses(Collection<? extends PhpClass> classes, PhpPsiElement origin) {
    String my = getPath(origin);

    if (my == null) return Collections.emptyList();

    Function<PhpClass, Integer> by = aClass -> getProximity(aClass, origin, my);
    // Classes with equal scores are merged with union, so ties survive as one group.
    Map<Integer, Collection<PhpClass>> map = StreamEx.of(classes).toMap(by, Collections::singleton, ContainerUtil::union);
    Optional<Integer> max = map.keySet().stream().max(Comparator.comparingInt(Integer::intValue));

    return max.isPresent() ? map.get(max.get()) : Collections.emptyList();
  }

  /**
   * Scores one candidate; a candidate that is not in a file with a virtual file trips the assert
   * when assertions are enabled.
   */
  private static int getProximity(PhpClass aClass, PhpPsiElement origin, @NotNull String my) {
    if (aClass.getContainingFile() == origin.getContainingFile()) {
      return Integer.MAX_VALUE;
    }

    String path = getPath(aClass);
    assert path != null;

    return StringUtil.commonPrefixLength(my, path);
  }

  /**
   * File-system path of the element's file, or null when there is no containing file or the file
   * has no virtual file, as for in-memory files.
   */
  static @Nullable String getPath(PsiElement e) {
    PsiFile file = e.getContainingFile();

    if (file == null) return null;

    VirtualFile virtualFile = file.getVirtualFile();

    if (virtualFile == null) return null;
    return virtualFile.getPath();
  }

  /**
   * Stub-backed classes answer from the stub; otherwise the inherited tree-based lookup is used.
   */
  @Override
  public @NlsSafe @NotNull String getNamespaceName() {
    PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.getNamespaceName();
    }
    return super.getNamespaceName();
  }

  /**
   * For classes the implements list supplies the names; for interfaces the extends list does,
   * because interfaces extend other interfaces. References whose FQN is null are dropped, so the
   * array may be shorter than the list.
   */
  public String @NotNull [] getInterfaceNames() {
    PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.getInterfaces();
    }
    else {
      final List<ClassReference> referenceElements = !isInterface() ? getImplementsList().getReferenceElements() : getExtendsList().getReferenceElements();
      if (referenceElements.isEmpty()) {
        return ArrayUtilRt.EMPTY_STRING_ARRAY;
      }
      return StreamEx.of(referenceElements).map(PhpReference::getFQN).nonNull().toArray(String.class);
    }
  }

  /**
   * Combines direct interfaces with the implicit enum interface chosen by
   * getImplicitEnumInterfaces; for non-enums only the direct ones remain.
   */
  public PhpClass[] getImplementedInterfaces() {
    final List<PhpClass> interfaceList = getDirectImplementedInterfaces();
    interfaceList.addAll(getImplicitEnumInterfaces());
    return interfaceList.toArray(PhpClass.EMPTY_ARRAY);
  }

  /**
   * Enums get \BackedEnum when a backing type is declared and \UnitEnum otherwise; non-enums, or a
   * project with no index available, get an empty list. getTypeAwareImplicitEnumInterfaces is the
   * variant that separates int and string backing.
   */
  public @NotNull Collection<PhpClass> getImplicitEnumInterfaces() {
    if (!isEnum()) {
      return Collections.emptyList();
    }

    final PhpIndex index = PhpIndex.getInstanceOrNull(getProject());
    if (index == null) {
      return Collections.emptyList();
    }

    final PhpType backedEnumType = getBackedEnumType();
    return index.getInterfacesByFQN(!backedEnumType.isEmpty() ? BACKED_ENUM_FQN : UNIT_ENUM_FQN);
  }

  /**
   * Stub value when available; otherwise a cached flag that is true when at least one trait-use
   * target in the class body has a non-null FQN.
   */
  public boolean hasTraitUses() {
    final PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.hasTraitUses();
    }
    else {
      return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(this, HAS_TRAIT_USES_PROVIDER);
    }
  }

  /**
   * FQNs of trait-use targets, skipping references whose FQN cannot be computed.
   */
  @NotNull
  private JBIterable<String> useListTargetReferencesFQNs() {
    return useListTargetReferences().map(PhpReference::getFQN).filter(Objects::nonNull);
  }

  /**
   * The tree path goes through a cached HashSet, so duplicate trait names collapse and the
   * returned order is not the source order.
   */
  public String @NotNull [] getTraitNames() {
    final PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.getTraits();
    }
    else {
      final Set<String> names = StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(this, TRAIT_NAMES_PROVIDER);
      return ArrayUtilRt.toStringArray(names);
    }
  }

  /**
   * Trait-use targets come from the use lists that are direct stub children of the class,
   * flattened over their declarations; declarations without a target reference are skipped.
   */
  public JBIterable<PhpReference> useListTargetReferences() {
    return traitUseLists()
      .flatMap((useList) -> JBIterable.of(useList.getDeclarations()))
      .map(PhpUse::getTargetReference)
      .filter(Objects::nonNull);
  }

  /**
   * Each trait name may match several traits in the index, one per definition, and all of them are
   * returned; an unavailable index yields an empty array.
   */
  @Override
  public PhpClass[] getTraits() {
    final List<PhpClass> traits = new ArrayList<>();
    final PhpIndex phpIndex = PhpIndex.getInstanceOrNull(getProject());
    if (phpIndex == null) {
      return PhpClass.EMPTY_ARRAY;
    }
    for (String fqn : getTraitNames()) {
      traits.addAll(phpIndex.getTraitsByFQN(fqn));
    }

    return traits.toArray(PhpClass.EMPTY_ARRAY);
  }

  public String @NotNull [] getMixinNames() {
    final PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.getMixins();
    }
    else {
      return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(this, MIXIN_NAMES_PROVIDER);
    }
  }

  @Override
  public PhpClass[] getMixins() {
    final List<PhpClass> mixins = new ArrayList<>();
    final PhpIndex phpIndex = PhpIndex.getInstanceOrNull(getProject());
    if (phpIndex == null) {
      return PhpClass.EMPTY_ARRAY;
    }
    for (String fqn : getMixinNames()) {
      mixins.addAll(phpIndex.getAnyByFQN(fqn));
    }

    return mixins.toArray(PhpClass.EMPTY_ARRAY);
  }

  @Override
  public boolean hasGenericMixins() {
    return PhpClassSupportService.getInstance().hasGenericMixins(this);
  }

  /**
   * Maps the class's generic parameters to the concrete types in the instantiation string, then
   * resolves mixins with that mapping.
   */
  @Override
  public PhpClass[] getMixinsIncludingGeneric(String genericInstantiationType) {
    final Map<String, String> genericParameterToRealTypeMapping = createGenericMappingFromInstantiation(this, genericInstantiationType);
    return getMixinsIncludingGeneric(genericParameterToRealTypeMapping);
  }

  /**
   * Searches own constructors, then traits, then superclasses, with a fresh visited set; when
   * several overloads are found, getAny returns one of them.
   */
  @Override
  public @Nullable Method getConstructor() {
    return getConstructors(this, new HashSet<>()).getAny();
  }

  @Override
  public @Nullable Method getOwnConstructor() {
    return getOwnConstructors(this).getAny();
  }

  /**
   * First own method with the given name that passes the predicate; a null name finds nothing.
   */
  private @Nullable Method findOwnMethodByName(@Nullable CharSequence name, @NotNull Predicate<? super Method> predicate) {
    return ContainerUtil.find(findOwnMethodsByName(name).getMethods(), predicate::test);
  }

  @Override
  public PhpOverloadedMethods findOwnMethodsByName(@Nullable CharSequence name) {
    // Looks the name up in the case-insensitive own-method map; a null name gives the shared EMPTY
    // instance.
    return name != null ? PhpOverloadedMethods.from(getOwnMethodsMap().get(name)) : PhpOverloadedMethods.EMPTY;
  }

  /**
   * The name is the first IDENTIFIER sibling after the class, interface, trait or enum keyword;
   * null when no such keyword child exists or no identifier follows it, as for an anonymous class.
   */
  @Override
  public @Nullable ASTNode getNameNode() {
    return TreeUtil.findSibling(getNode().findChildByType(tsDECLARATION_KEYWORDS), PhpTokenTypes.IDENTIFIER);
  }

  /**
   * Renaming is delegated to the rename service, which may throw IncorrectOperationException for a
   * name it rejects.
   */
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    return PhpElementRenameService.getInstance().rename(this, name);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpClass(this);
  }

  /**
   * Uses the icon supplied by the support service and falls back to the plain class icon when the
   * service returns null.
   */
  @Override
  public @NotNull Icon getIcon() {
    PhpClassSupportService service = PhpClassSupportService.getInstance();
    Icon icon = service.getClassIcon(this);
    return icon != null ? icon : PhpIcons.CLASS;
  }

  /**
   * Tree path: interfaces count as abstract, and otherwise the first significant child after
   * attributes and a readonly keyword must be the abstract keyword, so "#[A] readonly abstract
   * class C" is abstract.
   */
  @Override
  public boolean isAbstract() {
    PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.isAbstract();
    }

    return isInterface() || getFirstChildSkippingAttributesAndReadonlyKw(this) == PhpTokenTypes.kwABSTRACT;
  }

  /**
   * Tree path: a leading final keyword or the enum keyword makes the class final, so every enum
   * reports final.
   */
  @Override
  public boolean isFinal() {
    PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.isFinal();
    }

    final IElementType firstChildType = getFirstChildSkippingAttributesAndReadonlyKw(this);
    return firstChildType == PhpTokenTypes.kwFINAL || firstChildType == PhpTokenTypes.kwENUM;
  }

  /**
   * Stub-backed classes are never anonymous. In the tree, the class must sit directly inside a new
   * expression, have no name node and contain no parse-error child.
   */
  @Override
  public boolean isAnonymous() {
    return getStub() == null && getParent() instanceof NewExpression && getNameNode() == null
           && findChildByClass(PsiErrorElement.class) == null;
  }

  /**
   * Tree path: true when a readonly keyword is found and that element is not the class's own name
   * identifier.
   */
  @Override
  public boolean isReadonly() {
    PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.isReadonly();
    }

    PsiElement readonlyKeyword = FieldImpl.getReadonlyKeyword(this);
    return readonlyKeyword != null && readonlyKeyword != getNameIdentifier();
  }

  /**
   * Tree path: compares the first child after attributes with the interface keyword; isTrait and
   * isEnum below apply the same test to their own keywords.
   */
  @Override
  public boolean isInterface() {
    PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.isInterface();
    }

    return PhpClassFieldsListImpl.getFirstChildNodeSkippingAttributes(this).getElementType() == PhpTokenTypes.kwINTERFACE;
  }

  @Override
  public boolean isTrait() {
    PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.isTrait();
    }

    return PhpClassFieldsListImpl.getFirstChildNodeSkippingAttributes(this).getElementType() == PhpTokenTypes.kwTRAIT;
  }

  @Override
  public boolean isEnum() {
    PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.isEnum();
    }

    return PhpClassFieldsListImpl.getFirstChildNodeSkippingAttributes(this).getElementType() == PhpTokenTypes.kwENUM;
  }

  /**
   * Backing type of an enum as recorded in the stub or declared in the tree; PhpType.EMPTY when
   * there is no backing declaration, as for unit enums and non-enums.
   */
  public @NotNull PhpType getBackedEnumType() {
    final PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.getBackedEnumType();
    }

    PhpBackedEnumTypeImpl declaration = getTypeDeclaration();
    return declaration != null ? declaration.getType() : PhpType.EMPTY;
  }

  /**
   * The backing-type declaration is looked up among direct children only.
   */
  @Override
  public @Nullable PhpBackedEnumTypeImpl getTypeDeclaration() {
    return (PhpBackedEnumTypeImpl)PsiTreeUtil.getChildOfType(this, PhpBackedEnumTypeImpl.class);
  }

  /**
   * A stub that records no trait uses short-circuits to an empty iterable; otherwise rules are
   * gathered from every trait use list of the class.
   */
  @Override
  public JBIterable<PhpTraitUseRule> traitUseRules() {
    PhpClassStub stub = getGreenStub();
    if (stub != null && !stub.hasTraitUses()) {
      return JBIterable.empty();
    }

    return traitUseLists().flatMap((useList) -> PsiTreeUtil.getStubChildrenOfTypeAsList(useList, PhpTraitUseRule.class));
  }

  /**
   * Use lists that are direct stub children of the class, which at this level are its trait uses.
   */
  private @NotNull JBIterable<PhpUseList> traitUseLists() {
    return JBIterable.from(PsiTreeUtil.getStubChildrenOfTypeAsList(this, PhpUseList.class));
  }

  /**
   * Direct supertypes only: resolved superclasses, interfaces including the implicit enum one, and
   * used traits; mixins are not included.
   */
  public PhpClass[] getSupers() {
    List<PhpClass> superClasses = new ArrayList<>(getSuperClasses());
    Collections.addAll(superClasses, getImplementedInterfaces());
    Collections.addAll(superClasses, getTraits());
    return superClasses.toArray(PhpClass.EMPTY_ARRAY);
  }

  /**
   * Tree path checks own methods, then own fields including synthetic ones; a synthetic field
   * whose dynamic flag is false has a static modifier and so counts.
   */
  @Override
  public boolean hasOwnStaticMembers() {
    final PhpClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.hasOwnStaticMembers();
    }
    else {
      for (Method method : getOwnMethods()) {
        if (method.isStatic()) {
          return true;
        }
      }

      for (Field field : getOwnFieldMap().values()) {
        if (field.getModifier().isStatic()) {
          return true;
        }
      }

      return false;
    }
  }

  /**
   * Abstract takes precedence over final, and since isAbstract is true for interfaces they get
   * PUBLIC_ABSTRACT_DYNAMIC.
   */
  @Override
  public @NotNull PhpModifier getModifier() {
    if (isAbstract()) {
      return PhpModifier.PUBLIC_ABSTRACT_DYNAMIC;
    }
    if (isFinal()) {
      return PhpModifier.PUBLIC_FINAL_DYNAMIC;
    }
    return PhpModifier.PUBLIC_IMPLEMENTED_DYNAMIC;
  }

  /**
   * Hands the doc comment of each class visited by processSuperClasses to the processor; the
   * comment is null for classes without one.
   */
  @Override
  public void processDocs(Processor<PhpDocComment> processor) {
    PhpClassHierarchyUtils.processSuperClasses(this, true, false, aClass -> processor.process(aClass.getDocComment()));
  }

  /**
   * Found among direct children only; getSuperRef and getInterfaceNames read their references from
   * this list.
   */
  public @NotNull ExtendsList getExtendsList() {
    ExtendsList list = findChildByClass(ExtendsList.class);
    return  list;
  }

  public @NotNull ImplementsList getImplementsList() {
    ImplementsList list = findChildByClass(ImplementsList.class);
    return  list;
  }

  /**
   * A named class's type is just its FQN. An anonymous class gets a synthetic name built from its
   * text offset, plus its superclass, interfaces and callable when it defines __invoke; an
   * anonymous class at offset 120 extending \Base with __invoke yields __anonymous@120, \Base and
   * callable.
   */
  @NotNull
  @Override
  public PhpType getType() {
    if (isAnonymous()) {
      final PhpType type = new PhpType().add("__anonymous@" + getTextOffset());

      type.add(getSuperFQN());
      for (String s : getInterfaceNames()) {
        type.add(s);
      }
      if (findOwnMethodByName("__invoke") != null) {
        type.add(PhpType.CALLABLE);
      }
      return type.createImmutableType();
    }

    final String fqn = getFQN();
    return new PhpType().add(fqn).createImmutableType();
  }

  @Override
  public String toString() {
    return "PhpClass: " + getName();
  }

  /**
   * True when the reference's qualifier text is exactly $this or parent; synthetic fields built
   * from such references get a non-static modifier.
   */
  private static boolean isDynamicReference(@NotNull FieldReference ref) {
    PhpExpression classReference = ref.getClassReference();
    return classReference != null && ("$this".equals(classReference.getText()) || "parent".equals(classReference.getText()));
  }

  /**
   * Classifies where an assignment occurs: outside any method it is DYNAMIC, inside setUp or
   * setUpBeforeClass it is the matching PHPUnit place, inside the containing class's own
   * constructor it is CONSTRUCTOR, and in any other method DYNAMIC. The set-up names are tested
   * before the constructor check.
   */
  private static PhpDynamicFieldInitPlace getInitPlace(@NotNull FieldReference ref) {
    Method method = PhpPsiUtil.getParentOfClass(ref, Method.class);
    if (method == null) {
      return PhpDynamicFieldInitPlace.DYNAMIC;
    }
    else if (PhpLangUtil.equalsMethodNames(method.getName(), PHPUNIT_SETUP_METHOD)) {
      return PhpDynamicFieldInitPlace.PHPUNIT_SETUP;
    }
    else if (PhpLangUtil.equalsMethodNames(method.getName(), PHPUNIT_SETUP_BEFORE_CLASS_METHOD)) {
      return PhpDynamicFieldInitPlace.PHPUNIT_SETUP_BEFORE_CLASS;
    }
    else {
      PhpClass containingClass = method.getContainingClass();
      if (containingClass != null && containingClass.getOwnConstructor() == method) {
        return PhpDynamicFieldInitPlace.CONSTRUCTOR;
      }
      else {
        return PhpDynamicFieldInitPlace.DYNAMIC;
      }
    }
  }

  /**
   * Matches enum cases by exact, case-sensitive name; with no match the result is the immutable
   * empty set, so callers must not add to it.
   */
  @NotNull
  public static Set<PhpNamedElement> tryResolveEnumCases(@NotNull PhpClass klass, final String referenceName) {
    final Collection<PhpEnumCase> enumCase = findEnumCasesByName(klass, referenceName);
    final Set<PhpNamedElement> res = !enumCase.isEmpty() ? new HashSet<>(enumCase) : Collections.emptySet();
    return res;
  }

  /**
   * Filters getEnumCases by name; a class without cases gives an empty list.
   */
  @NotNull
  private static @Unmodifiable Collection<PhpEnumCase> findEnumCasesByName(@NotNull PhpClass klass, String referenceName) {
    List<PhpEnumCase> list = ContainerUtil.filter(klass.getEnumCases(), enumCase -> enumCase.getName().equals(referenceName));
    return list;
  }

  @Override
  public @Nullable Method findOwnMethodByName(@Nullable CharSequence name) {
    return findOwnMethodByName(name, Predicates.alwaysTrue());
  }

  /**
   * Convenience entry with a fresh visited set; returns one method even when several overloads
   * match.
   */
  public @Nullable Method findMethodByName(@Nullable CharSequence name) {
    return findMethodByName(name, new HashSet<>());
  }

  /**
   * The visited collection is shared across the whole recursive search, so a caller can pre-seed
   * it to keep classes out of the search.
   */
  @Override
  public @Nullable Method findMethodByName(@Nullable CharSequence name, Collection<PhpClass> visited) {
    return findMethodsByName(this, name, visited, null).getAny();
  }

  /**
   * All methods found for the name, using the same search order as findMethodByName.
   */
  @NotNull
  public Collection<Method> findMethodsByName(@Nullable CharSequence name) {
    return findMethodsByName(name, new HashSet<>());
  }

  @NotNull
  public Collection<Method> findMethodsByName(@Nullable CharSequence name, HashSet<PhpClass> visited) {
    return findMethodsByName(this, name, visited, null).getMethods();
  }

  /**
   * Walks up the superclass chain, returning the first non-empty result from a class's own
   * constructors, then from its traits, searched recursively with the same visited set. Interfaces
   * and enums stop the search with EMPTY, as does revisiting a class, which ends cyclic
   * hierarchies; reaching Object or a missing superclass also gives EMPTY.
   */
  @ApiStatus.Internal
  public static @NotNull PhpOverloadedMethods getConstructors(PhpClass aClass, Set<PhpClass> visited) {
    while (aClass != null && !PhpLangUtil.isObject(aClass)) {
      if (aClass.isInterface() || aClass.isEnum()) {
        return PhpOverloadedMethods.EMPTY;
      }

      if (!visited.add(aClass)) {
        return PhpOverloadedMethods.EMPTY;
      }

      PhpOverloadedMethods own = getOwnConstructors(aClass);
      if (!own.isEmpty()) {
        return own;
      }

      for (PhpClass trait : aClass.getTraits()) {
        PhpOverloadedMethods constructors = getConstructors(trait, visited);
        if (!constructors.isEmpty()) {
          return constructors;
        }
      }

      aClass = aClass.getSuperClass();
    }
    return PhpOverloadedMethods.EMPTY;
  }

  @NotNull
  public static PhpOverloadedMethods getOwnConstructors(PhpClass aClass) {
    if (aClass.isInterface() || aClass.isEnum()) {
      return PhpOverloadedMethods.EMPTY;
    }

    PhpOverloadedMethods c = aClass.findOwnMethodsByName("__construct").filter(NOT_DOC_METHOD);

    if (c.isEmpty() && "\\".equals(aClass.getNamespaceName())) {
      // Old constructor style is acceptable if class has no namespace but not otherwise
      return aClass.findOwnMethodsByName(aClass.getName()).filter(NOT_DOC_METHOD);
    }

    return c;
  }

  private static final Predicate<Method> NOT_DOC_METHOD = t -> !(t instanceof PhpDocMethod);

  /**
   * @param aClass                     begin class
   * @param name                       member name
   * @param visited                    the list of classes already visited
   * @param genericInstantiationType   type contained in generic annotation, null, when it is not supported
   */
  @ApiStatus.Internal
  public static @NotNull PhpOverloadedMethods findMethodsByName(@Nullable PhpClass aClass, @Nullable CharSequence name, Collection<PhpClass> visited, @Nullable String genericInstantiationType) {
    // A null class or name gives EMPTY, and so does a class already in visited. Because visited is
    // shared by every branch, a class reached first through a trait is not searched again when it
    // reappears as a superclass or interface.
    if (aClass == null || name == null || !visited.add(aClass)) {
      return PhpOverloadedMethods.EMPTY;
    }

    PhpOverloadedMethods ownMethods = aClass.findOwnMethodsByName(name);
    //0. local
    if (!ownMethods.isEmpty()) {
      return ownMethods;
    }
    // 1. trait methods should be before inherited ones.
    PhpOverloadedMethods methodsFromTrait = findMethodInTraits(aClass, name, visited);
    if (!methodsFromTrait.isEmpty()) {
      // A trait result that came only through mixins yields to a non-mixin result from the
      // superclass; both are then returned together, superclass methods first.
      if (methodsFromTrait.isFromMixin()) {
        PhpOverloadedMethods methodFromSuperClass = findMethodInSuperClass(aClass, name, visited);
        if (!methodFromSuperClass.isEmpty() && !methodFromSuperClass.isFromMixin()) {
          return PhpOverloadedMethods.from(ContainerUtil.union(methodFromSuperClass.getMethods(), methodsFromTrait.getMethods()));
        }
      }

      return methodsFromTrait;
    }

    //2. local parent
    PhpOverloadedMethods methodFromSuperClass = findMethodInSuperClass(aClass, name, visited);
    if (!methodFromSuperClass.isEmpty()) {
      return methodFromSuperClass;
    }

    //3.1 interface
    PhpOverloadedMethods methodFromInterface = findMethodInInterfaces(aClass, name, visited);
    if (!methodFromInterface.isEmpty()) {
      return methodFromInterface;
    }

    //3.2 mixins
    if (genericInstantiationType != null && aClass.hasGenericMixins()) {
      PhpClass[] mixins = aClass.getMixinsIncludingGeneric(genericInstantiationType);
      return PhpOverloadedMethods.fromMethods(findMethodInClasses(Arrays.stream(mixins), name, visited).values()).fromMixin(true);
    }

    return PhpOverloadedMethods.fromMethods(findMethodInClasses(Arrays.stream(aClass.getMixins()), name, visited).values())
        .fromMixin(true);
  }

  /**
   * Searches each class and keys the results by containing class, then sorts those classes with
   * COMPARATOR. When the first two sorted classes are ordered by inheritance, only the first one's
   * methods are kept; otherwise all results are returned. Only those two classes are compared.
   */
  private static @NotNull Map<PhpClass, PhpOverloadedMethods> findMethodInClasses(final Stream<PhpClass> classes,
                                                                                  @NotNull CharSequence methodName,
                                                                                  final Collection<PhpClass> visited) {

    Map<PhpClass, PhpOverloadedMethods> methodsInClasses = methodsInClasses(classes, methodName, visited);

    List<PhpClass> sortedClasses = methodsInClasses.keySet().stream().sorted(COMPARATOR).toList();

    if (sortedClasses.size() > 1 && COMPARATOR.compare(sortedClasses.get(0), sortedClasses.get(1)) != 0) {
      return Map.of(sortedClasses.get(0), methodsInClasses.get(sortedClasses.get(0)));
    }

    return methodsInClasses;
  }

  /**
   * Runs findMethodsByName on each class with the shared visited set and no generic type, pairs
   * each method with its mixin flag and removes duplicate pairs. Entries are keyed by the method's
   * containing class rather than by the searched class, and two entries for the same class are
   * merged into one overloaded set.
   */
  private static @NotNull Map<PhpClass, PhpOverloadedMethods> methodsInClasses(@NotNull Stream<PhpClass> classes,
                                                                               @NotNull CharSequence methodName,
                                                                               final Collection<PhpClass> visited) {
    StreamEx<Pair<Boolean, Method>> pairStream = StreamEx.of(classes).flatMap((c) -> {
      PhpOverloadedMethods method = findMethodsByName(c, methodName, visited, null);
      return method.getMethods().stream().map((m) -> Pair.create(method.isFromMixin(), m));
    }).distinct();

    return pairStream
      .mapToEntry(t -> t.getSecond().getContainingClass(), m -> PhpOverloadedMethods.from(Collections.singleton(m.getSecond())).fromMixin(m.getFirst()))
      .toMap((o1, o2) -> PhpOverloadedMethods.fromMethods(Set.of(o1, o2)));
  }

  /**
   * A single superclass result is returned directly; several results, which arise when the parent
   * FQN resolves to more than one class, are narrowed by file-path proximity to aClass. An empty
   * narrowing gives EMPTY.
   */
  @NotNull
  private static PhpOverloadedMethods findMethodInSuperClass(@NotNull PhpClass aClass,
                                                                 @NotNull CharSequence name,
                                                                 Collection<PhpClass> visited) {
    final Map<PhpClass, PhpOverloadedMethods> methodsFromSuperClass = findMethodInClasses(PhpClassHierarchyUtils.getSuperClasses(aClass).stream(), name, visited);
    if (methodsFromSuperClass.size() == 1) {
      return ContainerUtil.getFirstItem(methodsFromSuperClass.values());
    }
    else if (methodsFromSuperClass.size() > 1) {
      final PhpOverloadedMethods methodsFromBestClass = chooseMethodFromBestClass(aClass, methodsFromSuperClass);
      if (!methodsFromBestClass.isEmpty()) {
        return methodsFromBestClass;
      }
    }

    return PhpOverloadedMethods.EMPTY;
  }

  /**
   * Combines the methods of all classes tied for best proximity into one overloaded set.
   */
  @NotNull
  private static PhpOverloadedMethods chooseMethodFromBestClass(@NotNull PhpClass aClass,
                                                                    Map<PhpClass, PhpOverloadedMethods> methodsFromSuperClass) {

    Collection<PhpClass> bestClasses = selectBestClasses(methodsFromSuperClass.keySet(), aClass);
    return PhpOverloadedMethods.fromMethods(ContainerUtil.map(bestClasses, methodsFromSuperClass::get));
  }


  /**
   * Delegates the test to PhpLangUtil.
   */
  public static boolean isImplicitEnumFQN(@Nullable String classFQN) {
   return PhpLangUtil.isImplicitEnumFQN(classFQN);
  }

  /**
   * Direct interfaces are searched, and enums also search the implicit interface chosen from their
   * backing type, so methods declared there resolve for enums.
   */
  private static @NotNull PhpOverloadedMethods findMethodInInterfaces(@NotNull PhpClass aClass,
                                                                         @NotNull CharSequence name,
                                                                         Collection<PhpClass> visited) {
    StreamEx<PhpClass> interfaces = StreamEx.of(aClass.getDirectImplementedInterfaces());

    if (aClass.isEnum()) {
      final Collection<PhpClass> fqn = aClass.getTypeAwareImplicitEnumInterfaces();
      interfaces = interfaces.append(fqn);
    }

    return PhpOverloadedMethods.fromMethods(findMethodInClasses(interfaces, name, visited).values());
  }

  /**
   * Like getImplicitEnumInterfaces but chooses among four FQNs according to the backing type;
   * non-enums, or a missing index, give an empty list.
   */
  @Override
  public @NotNull Collection<PhpClass> getTypeAwareImplicitEnumInterfaces() {
    if (!isEnum()) {
      return Collections.emptyList();
    }

    final PhpIndex index = PhpIndex.getInstanceOrNull(getProject());

    return index != null ? index.getInterfacesByFQN(getEnumInterfaceFQN()) : Collections.emptyList();
  }

  /**
   * String is tested before int, so a backing type intersecting both yields the string variant.
   * Int backing gives \IntBackedEnum, string gives \StringBackedEnum, any other non-empty backing
   * gives \BackedEnum, and no backing gives \UnitEnum.
   */
  private @NotNull String getEnumInterfaceFQN() {
    final PhpType backedEnumType = getBackedEnumType();

    if (PhpType.intersects(backedEnumType, PhpType.STRING)) {
      return STRING_BACKED_ENUM_FQN;
    }

    if (PhpType.intersects(backedEnumType, PhpType.INT)) {
      return INT_BACKED_ENUM_FQN;
    }

    if (!backedEnumType.isEmpty()) {
      return BACKED_ENUM_FQN;
    }

    return UNIT_ENUM_FQN;
  }

  /**
   * A trait-use rule whose method has a matching name under PHP method-name comparison and is
   * valid wins at once as a single method; otherwise the used traits are searched through
   * findMethodInClasses with the shared visited set.
   */
  private static @NotNull PhpOverloadedMethods findMethodInTraits(PhpClass aClass, CharSequence methodName, Collection<PhpClass> visited) {
    for (PhpTraitUseRule rule : aClass.traitUseRules()) {
      Method method = rule.getMethod();
      if (method != null && PhpLangUtil.equalsMethodNames(method.getName(), methodName) &&
          method.isValid()) {
        return PhpOverloadedMethods.from(Collections.singleton(method));
      }
    }
    
    //1.1 trait
    return PhpOverloadedMethods.fromMethods(findMethodInClasses(Arrays.stream(aClass.getTraits()),
                                                                methodName, visited).values());
  }


  /**
   * First own field of the requested kind, skipping synthetic fields not assigned in the
   * constructor; null when none.
   */
  @Override
  public @Nullable Field findOwnFieldByName(@Nullable CharSequence name, boolean findConstant) {
    return ContainerUtil.getFirstItem(findOwnFieldsByName(name, findConstant, true));
  }

  /**
   * Declared fields are tried first; the synthetic-field map is consulted only when no declared
   * field of the requested kind has that name.
   */
  public Collection<Field> findOwnFieldsByName(@Nullable CharSequence name, boolean findConstant,
                                               boolean dynamicFieldsOnlyFromConstructor) {
    Collection<Field> fields = findOwnFieldsByName(name, findConstant, dynamicFieldsOnlyFromConstructor, getOwnDeclaredFieldMap());

    if (!fields.isEmpty()) {
      return fields;
    }

    return findOwnFieldsByName(name, findConstant, dynamicFieldsOnlyFromConstructor, getOwnDynamicFieldMap());
  }

  /**
   * Filters one map's entries for the name, keeping only constants or only non-constants, then
   * optionally dropping synthetic fields whose init place is not the constructor.
   */
  public static Collection<Field> findOwnFieldsByName(@Nullable CharSequence name, boolean findConstant,
                                                      boolean dynamicFieldsOnlyFromConstructor, MultiMap<CharSequence, Field> map) {
    return map.get(name).stream().filter((f) -> (f.isConstant() == findConstant))
                                 .filter((f) -> (!dynamicFieldsOnlyFromConstructor || !isDynamicFieldNotFromConstructor(f)))
                                 .collect(Collectors.toList());
  }

  /**
   * True only for synthetic fields not initialized in the constructor; real fields and
   * constructor-assigned synthetic fields return false.
   */
  private static boolean isDynamicFieldNotFromConstructor(Field field) {
   return field instanceof MyRenamableFakePsiElement &&
                 ((MyRenamableFakePsiElement)field).getInitPlace() != PhpClass.PhpDynamicFieldInitPlace.CONSTRUCTOR;
  }

  /**
   * First field found by the hierarchy search with no generic instantiation; that search prefers
   * real fields over synthetic ones.
   */
  public @Nullable Field findFieldByName(@Nullable CharSequence name, boolean findConstant) {
    return ContainerUtil.getFirstItem(findFieldsByName(this, name, findConstant, null));
  }

  /**
   * Same search with dfaReachable false, so language-level availability is checked.
   */
  public static Collection<Field> findFieldsByName(PhpClass base, @Nullable CharSequence name, boolean findConstant, @Nullable String genericInstantiationType) {
    return findFieldsByName(base, name, findConstant, false, genericInstantiationType);
  }

  /**
   * Breadth-first walk over base and its supertypes, visiting each class once. A class whose
   * accepted own fields include a real one stops expansion of its supertypes, while synthetic-only
   * matches let the walk continue. The result prefers real fields, then synthetic ones, then the
   * first set rejected as unavailable at the current language level.
   */
  public static Collection<Field> findFieldsByName(PhpClass base, @Nullable CharSequence name, boolean findConstant,
                                                   boolean dfaReachable,
                                                   @Nullable String genericInstantiationType) {
    if (name == null) return Collections.emptyList();

    final Collection<Field> res = new ArrayList<>();
    final Collection<Field> firstNotAvailableElements = new ArrayList<>();
    final Set<PhpClass> processed = new HashSet<>();
    final Deque<PhpClass> processorPool = new ArrayDeque<>();
    processorPool.add(base);

    // accumulative sets
    Collection<PhpClass> classesToSkipSetUpMethod = new HashSet<>();
    // Both sets hold classes whose PHPUnit setUp or setUpBeforeClass fields must be ignored: a
    // class enters when its own hook cannot call the super hook, and every class reached from a
    // marked class is marked too.
    Collection<PhpClass> classesToSkipSetUpBeforeClassMethod = new HashSet<>();

    while (!processorPool.isEmpty()) {
      final PhpClass aClass = processorPool.pollFirst();
      // Supertypes reachable by several paths, and cyclic hierarchies, are processed once.
      if (!processed.add(aClass)) {
        continue;
      }
      // fetchOwnFields does not filter synthetic fields by init place; fields assigned in a
      // PHPUnit hook of an already-marked class are removed here.
      final Collection<Field> ownFields = ContainerUtil
        .filter(fetchOwnFields(name, findConstant, aClass),
                f -> isPhpUnitDynamicFieldToSkip(classesToSkipSetUpMethod, classesToSkipSetUpBeforeClassMethod, aClass, f));

      boolean appendNext = true;
      if (!ownFields.isEmpty()) {
        // A private field of a supertype is not accepted when a synthetic field was already found
        // lower in the hierarchy, since private members are not visible from the subclass that
        // assigned it; traits are exempt because their members become part of the using class.
        boolean privateSuperFieldInPresenceOfDynamic = aClass != base && ContainerUtil
          .exists(res, f -> f instanceof MyRenamableFakePsiElement) &&
                                                       ContainerUtil.exists(ownFields, f -> f.getModifier().isPrivate()) &&
                                                       !aClass.isTrait();

        // if dfa is reachable, element is already resolved to the exact one, so we don't have to perform any checks
        if (!privateSuperFieldInPresenceOfDynamic && (dfaReachable || !notAvailableByLanguageLevel(ownFields))) {
          res.addAll(ownFields);
          // Only a real field ends the upward search from this class; a purely synthetic match
          // leaves room for a declaration in a supertype.
          if (ContainerUtil.exists(ownFields, f -> !(f instanceof MyRenamableFakePsiElement))) {
            appendNext = false;
          }
        }
        else if (notAvailableByLanguageLevel(ownFields) && firstNotAvailableElements.isEmpty()) {
          // Keeps only the first set rejected by language level, used as a last-resort answer when
          // nothing else is accepted.
          firstNotAvailableElements.addAll(ownFields);
        }
      }


      // The mark is added after this class's own fields were filtered, so it affects its
      // supertypes; the class is already marked if a subclass on the path passed the mark down.
      if (!canCallSuperMethod(aClass.findOwnMethodByName("setUp"))){
        classesToSkipSetUpMethod.add(aClass);
      }

      if (!canCallSuperMethod(aClass.findOwnMethodByName("setUpBeforeClass"))) {
        classesToSkipSetUpBeforeClassMethod.add(aClass);
      }

      // Next classes come from the hierarchy appender, plus resolved generic mixins when an
      // instantiation type is given and the class has generic mixins.
      if (appendNext) {
        final Deque<PhpClass> tmp = new ArrayDeque<>();
        PhpClassHierarchyUtils.SUPER_APPENDER_AMBIGUITY_WITH_MIXINS.appendNextElements(aClass, tmp);
        if (genericInstantiationType != null && aClass.hasGenericMixins()) {
          final PhpClass[] mixins = aClass.getMixinsIncludingGeneric(genericInstantiationType);
          ContainerUtil.addAll(tmp, mixins);
        }

        // Marks are copied to each next class before it is queued, so an overriding hook hides
        // hook fields in every supertype reached through it. Example: a Child::setUp that cannot
        // call the parent hook marks Child, then Parent, and $x assigned in Parent::setUp is
        // skipped.
        for (final PhpClass nextClass : tmp) {
          if (classesToSkipSetUpMethod.contains(aClass)) {
            classesToSkipSetUpMethod.add(nextClass);
          }
          if (classesToSkipSetUpBeforeClassMethod.contains(aClass)) {
            classesToSkipSetUpBeforeClassMethod.add(nextClass);
          }
          processorPool.add(nextClass);
        }
      }
    }

    // Real fields win whenever any were accepted; otherwise synthetic ones, and when nothing was
    // accepted the language-level fallback, which may be empty.
    final List<Field> withoutDynamic = ContainerUtil.filter(res, f -> !(f instanceof MyRenamableFakePsiElement));
    if (!withoutDynamic.isEmpty()) return withoutDynamic;
    if (res.isEmpty()) return firstNotAvailableElements;
    return res;
  }

  /**
   * The support service decides whether the method can reach the parent's version; it receives
   * null when the class has no such method.
   */
  private static boolean canCallSuperMethod(@Nullable Method method) {
    final PhpClassSupportService service = PhpClassSupportService.getInstance();
    return service.canCallSuperMethod(method);
  }

  /**
   * Returns true to keep the field: it is false only for a synthetic field set in setUp while the
   * class is in the setUp set, or set in setUpBeforeClass while the class is in the other set.
   */
  private static boolean isPhpUnitDynamicFieldToSkip(Collection<PhpClass> classesToSkipSetUpMethod,
                                                     Collection<PhpClass> classesToSkipSetUpBeforeClassMethod,
                                                     PhpClass containingClass, Field field) {
    return !(field instanceof MyRenamableFakePsiElement && (
      ((MyRenamableFakePsiElement)field).getInitPlace() == PhpClass.PhpDynamicFieldInitPlace.PHPUNIT_SETUP
      && classesToSkipSetUpMethod.contains(containingClass) ||
      ((MyRenamableFakePsiElement)field).getInitPlace() == PhpClass.PhpDynamicFieldInitPlace.PHPUNIT_SETUP_BEFORE_CLASS
      && classesToSkipSetUpBeforeClassMethod.contains(containingClass)));
  }

  /**
   * PhpClassImpl instances return all own fields of the kind, synthetic ones included; other
   * implementations give at most the single field from findOwnFieldByName.
   */
  private static Collection<Field> fetchOwnFields(@NotNull CharSequence name, boolean findConstant, PhpClass aClass) {
    return aClass instanceof PhpClassImpl ?
           ((PhpClassImpl)aClass).findOwnFieldsByName(name, findConstant, false) :
           findOwnFields(name, findConstant, aClass);
  }

  /**
   * Language-level availability is judged by the support service for the whole collection at once.
   */
  private static boolean notAvailableByLanguageLevel(Collection<Field> fields) {
    return PhpClassSupportService.getInstance().notAvailableByLanguageLevel(fields);
  }

  /**
   * Wraps the single lookup result; an absent field gives an empty list.
   */
  @NotNull
  private static List<Field> findOwnFields(@NotNull CharSequence name, boolean findConstant, PhpClass aClass) {
    Field field = aClass.findOwnFieldByName(name, findConstant);
    return ContainerUtil.createMaybeSingletonList(field);
  }

  /**
   * Resolves the class that owns a position: the point itself if it is a class, then the class
   * documented by an enclosing doc comment, then, inside an anonymous class, that class or the
   * class around it. Otherwise a method enclosing the point, searched up to a namespace, supplies
   * its containing class, and lastly the nearest enclosing class is returned.
   */
  public static @Nullable PhpClass getContainingClass(@NotNull PsiElement point) {
    if (point instanceof PhpClass) {
      return (PhpClass)point;
    }

    PhpDocComment docComment = PhpPsiUtil.getParentOfClass(point, PhpDocComment.class);
    PsiElement owner = docComment != null ? docComment.getOwner() : null;
    if (owner instanceof PhpClass) {
      return (PhpClass) owner;
    }

    PhpClass outerClass = getOuterClass(point);
    if (outerClass != null && outerClass.isAnonymous()) {
      // Points inside the anonymous class's ParameterList child are attributed to the class around
      // the anonymous class, which may be null.
      if (PsiTreeUtil.isAncestor(PhpPsiUtil.getChildByCondition(outerClass, ParameterList.INSTANCEOF), point, false)) {
        return getOuterClass(outerClass);
      }
      return outerClass;
    }

    Method method = PhpPsiUtil.getParentByCondition(point, true, Method.INSTANCEOF, PhpNamespace.INSTANCEOF);
    if (method != null) return method.getContainingClass();

    return outerClass;
  }

  /**
   * Nearest enclosing class strictly above point, with the search stopped at a namespace.
   */
  private static @Nullable PhpClass getOuterClass(@NotNull PsiElement point) {
    return PhpPsiUtil.getParentByCondition(point, true, PhpClass.INSTANCEOF, PhpNamespace.INSTANCEOF);
  }

  /**
   * FQN converted to its display form by PhpLangUtil.
   */
  @NotNull
  public String getPresentableFQN() {
    String fqn = getFQN();
    return PhpLangUtil.toPresentableFQN(fqn);
  }

  /**
   * Enum cases come from stub or tree children of type ENUM_CASE in child order; the returned list
   * is a fixed-size view of the array.
   */
  @Override
  public Collection<PhpEnumCase> getEnumCases() {
    PhpEnumCase[] enumCases = getStubOrPsiChildren(TokenSet.create(PhpStubElementTypes.ENUM_CASE), PhpEnumCaseImpl.EMPTY_ENUM_ARRAY);
    return Arrays.asList(enumCases);
  }

  /**
   * Grouping of constructor field assignments by field name is done by the support service.
   */
  @NotNull
  public static MultiMap<String, FieldReference> getConstructorAssignmentsPerField(@NotNull PhpClass phpClass) {
    return PhpClassSupportService.getInstance().getConstructorAssignmentsPerField(phpClass);
  }

  /**
   * Same grouping for assignments in PHPUnit setUp methods, also done by the support service.
   */
  @NotNull
  public static MultiMap<String, AssignmentExpression> getPhpUnitSetUpAssignmentsPerField(@NotNull PhpClass phpClass) {
    return PhpClassSupportService.getInstance().getPhpUnitSetUpAssignmentsPerField(phpClass);
  }

  /**
   * Element type of the first non-whitespace child after skipping attribute lists and readonly
   * keywords; isAbstract and isFinal need this because a readonly keyword may come before abstract
   * or final.
   */
  @NotNull
  private static IElementType getFirstChildSkippingAttributesAndReadonlyKw(@NotNull PsiElement element) {
    return PhpClassFieldsListImpl.getFirstNonWhitespaceChildSkippingCondition(element, (node) -> {
      IElementType type = node.getElementType();
      return type == PhpElementTypes.ATTRIBUTES_LIST || FieldImpl.isReadonlyKeyword(node);
    }).getElementType();
  }


  /**
   * Maps each lower-cased alias from the trait-use rules to the lower-cased names of the methods
   * it aliases. Rules without an alias produce a null key and are dropped, rules whose first child
   * is not a named method reference contribute nothing, and rules sharing an alias are united, so
   * aliasing foo and Baz as Bar and bar gives bar mapped to foo and baz.
   */
  public Map<String, Set<@NotNull String>> getAliasedTraitMethods() {
    return StreamEx.of(traitUseRules().toStream())
      .mapToEntry(e -> StringUtil.toLowerCase(e.getAlias()), e -> {
        final PhpPsiElement psiChild = e.getFirstPsiChild();
        if (psiChild instanceof MethodReference methodReference) {
          final String name = methodReference.getName();
          if (name != null) {
            return Collections.singleton(StringUtil.toLowerCase(name));
          }
        }
        return Collections.emptySet();
      })
      .nonNullKeys()
      .filterValues(e -> !e.isEmpty())
      .toMap(ContainerUtil::union);
  }


  /**
   * Parsing the instantiation string into a parameter-to-type map is left to the support service.
   */
  @NotNull
  public static Map<String, String> createGenericMappingFromInstantiation(PhpNamedElement element, String genericInstantiationType) {
    return PhpClassSupportService.getInstance().createGenericMappingFromInstantiation(element, genericInstantiationType);
  }

  /**
   * Resolution of mixins under a generic mapping is delegated to the support service.
   */
  public PhpClass[] getMixinsIncludingGeneric(Map<String, String> genericParameterToRealTypeMapping) {
    return PhpClassSupportService.getInstance().getMixinsIncludingGeneric(this, genericParameterToRealTypeMapping);
  }

  /**
   * Map key for getFieldsInternal: lower-cased name plus constant and doc-property flags, so $x,
   * const X and a doc property x stay distinct entries; all three parts take part in equals and
   * hashCode.
   */
  private static final class PhpFieldDescriptor {
    @NotNull
    private final String myName;
    private final boolean myIsConstant;
    private final boolean myIsDocProperty;

    private PhpFieldDescriptor(@NotNull String name, boolean isConstant, boolean isDocProperty) {
      myName = name;
      myIsConstant = isConstant;
      myIsDocProperty = isDocProperty;
    }

    /**
     * Equal only when name and both flags match.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      PhpFieldDescriptor that = (PhpFieldDescriptor)o;

      if (myIsConstant != that.myIsConstant) return false;
      if (myIsDocProperty != that.myIsDocProperty) return false;
      if (!myName.equals(that.myName)) return false;

      return true;
    }

    /**
     * Standard 31-multiplier combination of the name hash and both flags.
     */
    @Override
    public int hashCode() {
      int result = myName.hashCode();
      result = 31 * result + (myIsConstant ? 1 : 0);
      result = 31 * result + (myIsDocProperty ? 1 : 0);
      return result;
    }
  }

  /**
   * Starts from the declared map and adds synthetic fields only for names with no declared entry,
   * keeping every synthetic field of such a name; the cached value is tied to the class element as
   * its dependency.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<MultiMap<CharSequence, Field>,
    PhpClassImpl> OWN_FIELD_MAP_PROVIDER =
    new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.class.ownFieldMap", (owner) -> {
      PhpClassImpl cls = (PhpClassImpl)owner;
      MultiMap<CharSequence, Field> res = MultiMap.create();
      res.putAllValues(cls.getOwnDeclaredFieldMap());

      HashSet<CharSequence> declaredFields = new HashSet<>(res.keySet());

      for (Map.Entry<CharSequence, Collection<Field>> entry : cls.getOwnDynamicFieldMap().entrySet()) {
        for (Field field : entry.getValue()) {
          if (!declaredFields.contains(field.getName())) {
            res.putValue(field.getName(), field);
          }
        }
      }

      return CachedValueProvider.Result.create(res, cls);
    });

  /**
   * Caches getOwnFieldsInternal with the class element as dependency.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<MultiMap<CharSequence, Field>, PhpClassImpl>
    OWN_DECLARED_FIELD_MAP_PROVIDER = new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.class.ownDeclaredFieldMap",
                                                                                                      (owner) -> {
                                                                                                        PhpClassImpl cls =
                                                                                                          (PhpClassImpl)owner;
                                                                                                        return CachedValueProvider.Result.create(
                                                                                                          cls.getOwnFieldsInternal(),
                                                                                                          cls);
                                                                                                      });

  /**
   * Caches collectDynamicFields with the class element as dependency.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<MultiMap<CharSequence, Field>, PhpClassImpl>
    OWN_DYNAMIC_FIELD_MAP_PROVIDER = new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.class.ownDynamicFieldMap",
                                                                                                     (owner) -> {
                                                                                                       PhpClassImpl cls = (PhpClassImpl)owner;
                                                                                                       return CachedValueProvider.Result.create(
                                                                                                         cls.collectDynamicFields(), cls);
                                                                                                     });

  /**
   * Unlike the field caches, this one also depends on the language-level tracker, because
   * getOwnMethodsInternal(true) filters methods by language level.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<MultiMap<CharSequence, Method>,
    PhpClassImpl> OWN_METHODS_MAP_PROVIDER =
    new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.class.ownMethodsMap", (owner) -> {
      PhpClassImpl cls = (PhpClassImpl)owner;
      PhpClassSupportService service = PhpClassSupportService.getInstance();
      ModificationTracker tracker = service.languageLevelChangedModificationTracker();

      return CachedValueProvider.Result.create(cls.getOwnMethodsInternal(true), cls, tracker);
    });

  /**
   * Tree-only fallback for hasTraitUses: true when any trait-use target yields a non-null FQN.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<Boolean, PhpClassImpl>
    HAS_TRAIT_USES_PROVIDER = new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.class.hasTraitUses", (owner) -> {
    PhpClassImpl cls = (PhpClassImpl)owner;
    return CachedValueProvider.Result.create(cls.useListTargetReferencesFQNs().isNotEmpty(), cls);
  });


  /**
   * Tree-only fallback for getTraitNames; the HashSet removes duplicate trait names.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<Set<String>, PhpClassImpl> TRAIT_NAMES_PROVIDER =
    new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.traitNames", (owner) -> {
      PhpClassImpl cls = (PhpClassImpl)owner;
      Set<String> res = new HashSet<>();
      cls.useListTargetReferencesFQNs().forEach(res::add);

      return new CachedValueProvider.Result<>(res, cls);
    });

  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<String[], PhpClass> MIXIN_NAMES_PROVIDER =
    new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.mixinNames", (owner) -> {
      PhpClass cls = (PhpClass)owner;
      Set<String> names = new HashSet<>();

      PhpDocComment comment = cls.getDocComment();
      if (comment != null) {
        PhpDocTag[] mixinTags = comment.getTagElementsByName("@mixin");

        for (PhpDocTag tag : mixinTags) {
          PhpType type = tag.getType();
          names.addAll(type.getTypes());
        }
      }

      return new CachedValueProvider.Result<>(ArrayUtilRt.toStringArray(names), cls);
    });

  /**
   * Synthetic field for a property known only from assignments. The superclass receives the
   * containing class as its parent, which getContainingClass reads through super.getParent, while
   * getParent, the name node and navigation use the field reference found at the stored range. It
   * is valid only while both the class and the element are valid.
   */
  public static class MyRenamableFakePsiElement extends RenameableFakePsiElement implements Field, SyntheticElement {
    private final TextRange myRange;
    private final PhpType myType;
    final protected boolean myDynamic;
    final protected PhpClass.PhpDynamicFieldInitPlace myInitPlace;
    protected final String myName;

    /**
     * Stores every property as given; the range is later used to find the field reference in the
     * file.
     */
    protected MyRenamableFakePsiElement(TextRange range,
                                        PhpClass containingClass,
                                        boolean dynamic,
                                        @NotNull PhpType type,
                                        PhpClass.PhpDynamicFieldInitPlace initPlace, String name) {
      super(containingClass);
      myRange = range;
      myType = type;
      myDynamic = dynamic;
      myInitPlace = initPlace;
      myName = name;
    }

    /**
     * Rebuilds the field against the matching class in a file copy with the same range, which
     * assumes the copy keeps the original offsets.
     */
    public @NotNull PsiElement findSameElementInCopy(@NotNull PsiFile copy) {
      final PhpClass copyClass = (PhpClass)PsiTreeUtil.findSameElementInCopy(getContainingClass(), copy);
      return new MyRenamableFakePsiElement(myRange, copyClass, myDynamic, myType, myInitPlace, myName);
    }

    @Override
    public boolean isValid() {
      // Checks the containing class, reached through the superclass parent, as well as the element
      // itself.
      return super.getParent().isValid() && super.isValid();
    }

    /**
     * Starts at the leaf at the range's start offset and climbs until an element covers exactly
     * the stored range; null when no ancestor matches or the match is not a FieldReference, for
     * example after edits moved the text.
     */
    private @Nullable FieldReference findFieldReference() {
      PsiElement elementAt = getContainingFile().findElementAt(myRange.getStartOffset());
      while (elementAt != null && !myRange.equals(elementAt.getTextRange())) {
        elementAt = elementAt.getParent();
      }
      return ObjectUtils.tryCast(elementAt, FieldReference.class);
    }

    /**
     * Type name shown in the UI, read from the message bundle.
     */
    public String getTypeName() {
      return PhpFrontBackBundle.message("constructor.field");
    }

    public Icon getIcon() {
      return PhpIcons.FIELD;
    }

    @NotNull
    @Override
    public String getFQN() {
      // Joins the class FQN and the field name with "->", e.g. \App\User->email.
      return getContainingClass().getFQN() + "->" + getName();
    }

    @Override
    public @NotNull String getNamespaceName() {
      return getContainingClass().getNamespaceName();
    }

    public boolean isDeprecated() {
      return false;
    }

    public boolean isInternal() {
      return false;
    }

    /**
     * Returns the located field reference, not the class; code that needs the class must call
     * getContainingClass.
     */
    @Override
    public PsiElement getParent() {
      return findFieldReference();
    }

    /**
     * Name node of the located reference, null when no reference is found at the range.
     */
    @Override
    public ASTNode getNameNode() {
      final FieldReference reference = findFieldReference();
      return reference != null ? reference.getNameNode() : null;
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Nullable
    @Override
    public TextRange getTextRange() {
      // Range fixed at construction; it is not recomputed from the file.
      return myRange;
    }

    @NotNull
    @Override
    public CharSequence getNameCS() {
      return getName();
    }

    @Override
    public PhpDocComment getDocComment() {
      return null;
    }

    /**
     * Passes the doc comments of matching members in supertypes to the processor, since this
     * element has no doc comment of its own.
     */
    public void processDocs(Processor<PhpDocComment> processor) {
      PhpClassHierarchyUtils.processSuperMembers(this, (method, subClass, baseClass) -> processor.process(method.getDocComment()));
    }

    /**
     * A dynamic field, one reached through $this or parent, is a public instance member; otherwise
     * the field is reported as public static.
     */
    @NotNull
    @Override
    public PhpModifier getModifier() {
      return myDynamic ? PhpModifier.PUBLIC_IMPLEMENTED_DYNAMIC : PhpModifier.PUBLIC_IMPLEMENTED_STATIC;
    }

    @Override
    public boolean isReadonly() {
      return false;
    }

    @Override
    public @NotNull PhpClass getContainingClass() {
      return (PhpClass) super.getParent();
    }

    @Override
    public boolean isConstant() {
      return false;
    }

    public PsiElement getDefaultValue() {
      return null;
    }

    public String getDefaultValuePresentation() {
      return null;
    }

    public @Nullable PhpClassFieldsList getParentList() {
      return null;
    }

    /**
     * Always reports write access.
     */
    public boolean isWriteAccess() {
      return true;
    }

    @Override
    public PhpPsiElement getFirstPsiChild() {
      return null;
    }

    @Override
    public PhpPsiElement getNextPsiSibling() {
      return null;
    }

    @Override
    public PhpPsiElement getPrevPsiSibling() {
      return null;
    }

    @NotNull
    @Override
    public PhpType getType() {
      return myType;
    }

    @Override
    public PsiElement getNameIdentifier() {
      ASTNode node = getNameNode();
      return node != null ? node.getPsi() : null;
    }

    @Override
    public String toString() {
      return "FakeConstructorField " + getName();
    }

    @Override
    public @Nullable PhpFieldType getTypeDeclaration() {
      return null;
    }

    public @NotNull Collection<@NotNull PhpAttribute> getAttributes() {
      return Collections.emptyList();
    }

    /**
     * Navigation goes to the located field reference.
     */
    public @NotNull PsiElement getNavigationElement() {
      return findFieldReference();
    }

    /**
     * True when built from a $this- or parent-qualified reference, or when stub data recorded it
     * so.
     */
    public boolean isDynamic() {
      return myDynamic;
    }

    /**
     * Read by the own-field filters and by the PHPUnit skip logic in findFieldsByName.
     */
    @ApiStatus.Internal
    public PhpClass.PhpDynamicFieldInitPlace getInitPlace() {
      return myInitPlace;
    }
  }

  /**
   * Variant built directly from a field reference in the tree; its type is computed on each call
   * from the original reference instead of being stored.
   */
  public static class MyASTRenamableFakePsiElement extends MyRenamableFakePsiElement {
    private final @NotNull FieldReference myOriginalRef;

    /**
     * Range, dynamic flag, init place and name all come from the reference; the stored type is
     * EMPTY because getType is overridden.
     */
    public MyASTRenamableFakePsiElement(PhpClass containingClass, @NotNull FieldReference ref) {
      super(ref.getTextRange(), containingClass, PhpClassImpl.isDynamicReference(ref), PhpType.EMPTY, PhpClassImpl.getInitPlace(ref),
            ref.getName());
      myOriginalRef = ref;
    }

    @Override
    public @NotNull PhpType getType() {
      return PhpClassSupportService.getInstance().getFieldReferenceType(myOriginalRef);
    }
  }

  /**
   * Method names that getInitPlace treats as PHPUnit set-up hooks; findFieldsByName looks up the
   * same names when marking classes to skip.
   */
  public static final String PHPUNIT_SETUP_METHOD = "setUp";
  public static final String PHPUNIT_SETUP_BEFORE_CLASS_METHOD = "setUpBeforeClass";

  /**
   * Declaration keywords that anchor getNameNode's search for the class name identifier.
   */
  private static final TokenSet tsDECLARATION_KEYWORDS = TokenSet.create(
    PhpTokenTypes.kwCLASS,
    PhpTokenTypes.kwINTERFACE,
    PhpTokenTypes.kwTRAIT,
    PhpTokenTypes.kwENUM);

  /**
   * Element types of individual fields and class constants, as opposed to the list-node types in
   * FIELDS_TS.
   */
  public static final TokenSet FIELDS = TokenSet.create(PhpStubElementTypes.CLASS_FIELD,
                                                        PhpStubElementTypes.CLASS_CONST);


  /**
   * Returns 0 for the same class or equal FQNs, for unrelated classes, and when no index is
   * available; otherwise -1 when PhpType.findSuper holds for (o2, o1) and 1 when it holds for (o1,
   * o2). It is not a total order, and findMethodInClasses compares only the first two sorted
   * classes.
   */
  private final static Comparator<PhpClass> COMPARATOR =
    (o1, o2) -> {
      if (o1 == o2 || PhpLangUtil.equalsClassNames(o1.getFQN(), o2.getFQN())) return 0;
      PhpIndex index = PhpIndex.getInstanceOrNull(o1.getProject());
      if (index == null) return 0;

      if (PhpType.findSuper(o2.getFQN(), o1.getFQN(), index)) {
        return -1;
      }
      if (PhpType.findSuper(o1.getFQN(), o2.getFQN(), index)) {
        return 1;
      }
      return 0;
    };
}
