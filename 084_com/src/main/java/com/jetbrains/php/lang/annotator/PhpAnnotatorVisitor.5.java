/*
 * Reports PHP declaration errors for a class, interface, trait or enum node through the shared
 * holder, and offers quick-fixes where a change can be made. visitPhpClass runs its checks in a
 * fixed order: enum rules, a backed type outside an enum, readonly and hooked-property conflicts,
 * and final and readonly rules against the super classes. It then checks the extends and
 * implements lists and duplicate members. Next it walks every field in the hierarchy with a
 * processor that keeps the first declaration seen under each name and compares each later one
 * against it. Constants gathered during that walk are passed to the duplicated-case check, so that
 * check must run last.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty;
import com.jetbrains.php.lang.inspections.PhpClassCanBeReadonlyInspection;
import com.jetbrains.php.lang.inspections.PhpElementIsNotAvailableInCurrentPhpVersionInspection;
import com.jetbrains.php.lang.intentions.PhpClassCanBeConvertedToEnumIntention;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.ExtendsList;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.ImplementsList;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.elements.impl.FieldImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpModifierListImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import org.jetbrains.annotations.Nls;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {

  /**
   * Receives every annotation made by the checks, including those from the field-walk processor.
   */
  private final AnnotationHolder holder;

  /**
   * Walks the fields of aClass and returns true when it meets a non-constant field whose trait is
   * also the base class of that step; returning false from the callback stops the walk at that
   * point. A Ref holds the result because the lambda cannot assign a local variable.
   */
  private static boolean hasNonConstantProperty(PhpClass aClass) {
    final Ref<Boolean> res = new Ref<>(false);
    PhpClassHierarchyUtils.processFields(aClass, aClass, (member, subClass, baseClass) -> {
      PhpClass containingClass = member.getContainingClass();
      if (containingClass != null && containingClass.isTrait() && !member.isConstant() &&
          (baseClass == containingClass)) {
        res.set(true);
        return false;
      }
      return true;
    }, false, false);
    return res.get();
  }

  @Override
  public void visitPhpClass(final PhpClass clazz) {
    // The generic visitor handling runs before any class-specific check.
    super.visitPhpClass(clazz);
    ASTNode nameNode = clazz.getNameNode();
    // Cached once, because it chooses the wording of the self-extension message and the
    // constant-inheritance rules inside the field walk.
    boolean anInterface = clazz.isInterface();

    // enum related checks
    if (clazz.isEnum()) {
      checkBackedEnumConsistency(clazz);
      for (Method method : clazz.getOwnMethods()) {
        // Doc-declared methods are excluded, so only real method declarations can be flagged as
        // redeclaring the enum's implicit interface methods.
        if (!(method instanceof PhpDocMethod) &&
            isOverriddenFromEnumImplicitInterface(method)) {
          createErrorAnnotation(holder, method.getNameNode(), PhpBundle.message("cannot.redeclare.methods.from.enum.implicit.interfaces"));
        }
      }

      // The lookup goes through the project index, and the error is placed on the implements list.
      if (PhpType.findSuper("\\Serializable", clazz.getFQN(), PhpIndex.getInstance(clazz.getProject()))) {
        createErrorAnnotation(holder, clazz.getImplementsList(), PhpBundle.message("enums.may.not.implement.the.serializable.interface"));
      }

      // Duplicate case values only matter when the enum has a backing type.
      if (!clazz.getBackedEnumType().isEmpty()) {
        checkBackedEnumUniqueValues(clazz.getEnumCases());
      }
    }


    // Fires when a backing type is present, the enum-conversion intention accepts the declaration
    // and it has no own fields. The error sits on the type declaration and offers that conversion.
    if (!clazz.getBackedEnumType().isEmpty() &&
        PhpClassCanBeConvertedToEnumIntention.canBeReplacedWithEnum(clazz) &&
        clazz.getOwnFields().length == 0) {
      // getTypeDeclaration exists only on the implementation class, and tryCast gives null for any
      // other PhpClass, which skips the check.
      PhpClassImpl phpClass = ObjectUtils.tryCast(clazz, PhpClassImpl.class);
      if (phpClass != null) {
        PsiElement typeDeclaration = phpClass.getTypeDeclaration();
        PsiElement identifier = clazz.getNameIdentifier();
        if (typeDeclaration != null && identifier != null) {
          PhpClassCanBeConvertedToEnumIntention intention = new PhpClassCanBeConvertedToEnumIntention();
          createErrorAnnotation(holder, typeDeclaration, PhpBundle.message("classes.can.not.have.backed.type"), intention);
        }
      }
    }

    // Applies only when the project's language level supports property hooks. A single hooked own
    // field is enough to flag the class-level readonly keyword.
    if (clazz.isReadonly() && PhpLanguageFeature.PROPERTY_HOOKS.isSupported(clazz.getProject())) {
      var containsHookedProperties = ContainerUtil.exists(clazz.getOwnFields(), field -> field.hasPropertyHooksContainer());
      var readonlyKw = FieldImpl.getReadonlyKeyword(clazz);
      // The keyword element is needed both to place the error and to build the quick-fix that
      // deletes it.
      if (containsHookedProperties && readonlyKw != null) {
        createErrorAnnotation(holder,
                              readonlyKw,
                              PhpBundle.message("php.annotator.hooked.properties.cannot.be.readonly"),
                              new PhpDeleteElementQuickFix(readonlyKw));
      }
    }

    Collection<PhpClass> superClasses = clazz.getSuperClasses();
    // Only the first super class supplies the message name and the quick-fix target, while
    // checkSuperClassModifiers receives the whole collection.
    final PhpClass superClass = ContainerUtil.getFirstItem(superClasses);

    if (superClass != null) {
      // The make-non-final fix is withheld when the parent is an enum, because enums cannot be
      // made non-final.
      checkSuperClassModifiers(clazz, superClasses, PhpClass::isFinal,
                               PhpBundle.message("inspection.message.class.may.inherit.from.final.class"), superClass.isEnum()
                                                                                                           ? null
                                                                                                           : new PhpMakeClassNonFinalQuickFix(
                                 superClass));

      final String name = superClass.getName();
      if (clazz.isReadonly()) {
        // A readonly child of a non-readonly parent is fixed by deleting the child's own readonly
        // keyword.
        checkSuperClassModifiers(clazz, superClasses, Conditions.not(PhpClass::isReadonly),
                                 PhpBundle.message("inspection.message.readonly.class.cannot.extend.non.readonly.class", name),
                                 new PhpDeleteElementQuickFix(FieldImpl.getReadonlyKeyword(clazz)));
      }
      else {
        // Making this class readonly is offered only when it is named, or anonymous readonly
        // classes are supported, and it declares no fields. Every direct subclass must also
        // already be readonly, since a non-readonly subclass of a readonly class is itself an
        // error. With no subclasses, ContainerUtil.all returns true.
        boolean canMakeClassReadonly =
          (!clazz.isAnonymous() || PhpLanguageFeature.ANONYMOUS_READONLY_CLASSES.isSupported(clazz.getProject())) &&
          clazz.getOwnFields(false).length == 0 &&
          ContainerUtil.all(PhpClassHierarchyUtils.getDirectSubclasses(clazz), subclass -> subclass.isReadonly());
        checkSuperClassModifiers(clazz, superClasses, PhpClass::isReadonly,
                                 PhpBundle.message("inspection.message.non.readonly.class.cannot.extend.readonly.class", name),
                                 canMakeClassReadonly ? new PhpClassCanBeReadonlyInspection.PhpMakeClassReadonlyQuickFix(clazz) : null);
      }
    }

    ExtendsList extendsList = clazz.getExtendsList();
    List<ClassReference> referenceElements = extendsList.getReferenceElements();
    // For interfaces, this set collects each extended name together with the super interfaces
    // added by addAllSuperInterfaces. If handling A has already added B, a later B in the same
    // extends list is reported.
    Set<String> extendedClasses = new HashSet<>();
    for (ClassReference it : referenceElements) {
      String itFQN = it.getFQN();

      // A reserved name is an error only when written without a namespace qualifier. The else
      // branch means a reserved name is not also tested for self-extension.
      if (PhpLangUtil.isPhpReservedClassName(it.getName()) && it.getImmediateNamespaceName().isEmpty()) {
        createErrorAnnotation(holder, it, PhpBundle.message("annotator.reserved.class.name", it.getName()));
      }
      else if (PhpLangUtil.equalsClassNames(clazz.getFQN(), itFQN)) {
        createErrorAnnotation(holder, extendsList, PhpBundle.message("0.should.not.extend.itself", anInterface ? "Interface" : "Class"));
      }

      PsiElement element = it.resolve();

      // Traits are excluded here because any trait with an extends entry is reported separately
      // below.
      if (element instanceof PhpClass && ((PhpClass)element).isTrait() && !clazz.isTrait()) {
        createErrorAnnotation(holder, extendsList, PhpBundle.message("class.cannot.extend.from.trait"));
      }
      if (anInterface) {
        if (extendedClasses.contains(itFQN)) {
          createErrorAnnotation(holder, it, PhpBundle.message("interface.cannot.extend.previously.extended.interface"));
        }

        // Names are added after the check, so the first occurrence of an interface is never
        // flagged.
        addAllSuperInterfaces(it, extendedClasses);
      }
    }

    checkClassRefsOfAppropriateType(clazz, anInterface, referenceElements);

    if (clazz.isTrait() && !referenceElements.isEmpty()) {
      createErrorAnnotation(holder, extendsList, PhpBundle.message("a.trait.cannot.extend.a.class"));
    }

    // A first child means the extends clause is present in the source even when it holds no
    // references. That gives the empty-list error, and for enums an error whose fix deletes the
    // whole clause.
    if (extendsList.getFirstChild() != null) {
      if (clazz.isEnum()) {
        createErrorAnnotation(holder, extendsList,
                              PhpBundle.message("enum.may.not.include.extend"),
                              new PhpDeleteElementQuickFix(extendsList));
      }
      if (referenceElements.isEmpty()) {
        createErrorAnnotation(holder, extendsList, PhpBundle.message("empty.extends.list"));
      }
    }

    ImplementsList implementsList = clazz.getImplementsList();
    // The variable now holds the implements references, and every check below refers to this list.
    referenceElements = implementsList.getReferenceElements();

    Set<String> implementedInterfaces = new HashSet<>();
    for (ClassReference it : referenceElements) {
      String itFQN = it.getFQN();
      if (PhpLangUtil.equalsClassNames(clazz.getFQN(), itFQN)) {
        createErrorAnnotation(holder, implementsList, PhpBundle.message("class.should.not.implement.itself"));
      }
      // Implicit enum interfaces cannot be listed by hand. Enums and other classes get different
      // messages, both using the short interface name.
      if (PhpClassImpl.isImplicitEnumFQN(itFQN)) {
        @Nls String message =
          clazz.isEnum() ? PhpBundle.message("cannot.implement.interface.0.directly", PhpLangUtil.toShortName(itFQN)) :
          PhpBundle.message("cannot.implement.interface.0", PhpLangUtil.toShortName(itFQN));
        createErrorAnnotation(holder, it, message);
      }
      if (implementedInterfaces.contains(itFQN)) {
        createErrorAnnotation(holder, it, PhpBundle.message("class.cannot.implement.previously.implemented.interface"));
      }

      // Adding after the duplicate check flags only repeats, including an interface already
      // covered as a parent of an earlier entry.
      addAllSuperInterfaces(it, implementedInterfaces);

    }

    checkEnumInterracesIndirectImplementation(clazz, nameNode);
    // Unlike the extends check, the flag is true here for every kind of class.
    checkClassRefsOfAppropriateType(clazz, true, referenceElements);

    if (clazz.isTrait() && !referenceElements.isEmpty()) {
      createErrorAnnotation(holder, implementsList, PhpBundle.message("a.trait.cannot.implement.an.interface"));
    }
    // An implements keyword followed by no references is reported as an empty list.
    if (implementsList.getFirstChild() != null && referenceElements.isEmpty()) {
      createErrorAnnotation(holder, implementsList, PhpBundle.message("empty.implements.list"));
    }

    markDuplicateMethods(clazz, false);
    markDuplicateFields(clazz, false);

    // Maps each constant name to the first constant seen under it and that constant's modifier.
    // The walk fills it, and checkDuplicatedCasesNames reads it afterwards.
    final Map<String, Pair<Field, PhpModifier>> classConstants = new HashMap<>();
    // The processor's maps live for this single walk. Returning false from process ends the walk
    // early, and returning true continues it.
    PhpClassHierarchyUtils.processFields(clazz, clazz, new PhpClassHierarchyUtils.HierarchyFieldProcessor() {
      // The first property seen under each name is kept in exactly one of these two maps, chosen
      // by whether it is static.
      final Map<String, Field> myStaticSet = new HashMap<>();
      final Map<String, Field> myNonStaticSet = new HashMap<>();
      // Stores the first property under each name with its get and set access, so later
      // declarations can be compared against it.
      final Map<String, Pair<Field, Pair<PhpModifier.Access, PhpModifier.Access>>> myFieldMap = new HashMap<>();
      // Fields already reported, so an access or trait-compatibility error is made at most once
      // per stored field; Set.add returns false on a repeat.
      final Set<Field> myVisitedFields = new HashSet<>();

      @Override
      public boolean process(Field field, PhpClass subClass, PhpClass baseClass) {
        // Doc-declared properties are skipped without stopping the walk, so later fields are
        // still checked.
        if (field instanceof PhpDocProperty) {
          return true;
        }

        // skip fake renamable elements
        if (field instanceof PhpClassImpl.MyRenamableFakePsiElement) {
          return true;
        }

        String fieldName = field.getName();

        final PhpModifier modifier = field.getModifier();
        final PhpModifier.Access superAccess = modifier.getAccess();
        // The set access is null when the declaration has no separate set visibility.
        final PhpModifier.Access superSetAccess = modifier.getSetAccess();
        if (field.isConstant()) {
          // skip constants that are not available in the current PHP version
          if (PhpElementIsNotAvailableInCurrentPhpVersionInspection.notAvailableByRemovedTag(field) ||
              PhpElementIsNotAvailableInCurrentPhpVersionInspection.notAvailableBySinceTag(field)) {
            return true;
          }

          // The error normally goes on the class name, but it moves to the stored constant's name
          // when that constant belongs to this class.
          ASTNode nameNode = clazz.getNameNode();
          if (classConstants.containsKey(fieldName)) {
            Field f = classConstants.get(fieldName).first;
            PhpClass containingClass = f.getContainingClass();

            boolean isRedeclaration = containingClass == clazz;
            // True when subClass is one of the interfaces this class implements.
            boolean isDirectRedeclaration = ArrayUtil.contains(subClass, clazz.getImplementedInterfaces());

            if (isRedeclaration) {
              nameNode = f.getNameNode();
            }
            // A constant compared with one from the same class is not treated as an override.
            if (!haveSameFQNs(subClass, containingClass)) {
              // final constants declared in traits may be redeclared
              PhpClass fieldContainingClass = field.getContainingClass();
              if (modifier.isFinal() && (fieldContainingClass == null || !fieldContainingClass.isTrait())) {
                createErrorAnnotation(holder, nameNode,
                                      PhpBundle.message("cannot.override.final.constant", fieldName, subClass.getName()));
              }
              else if (!PhpLanguageFeature.FINAL_CLASS_CONSTANTS.isSupported(clazz.getProject()) &&
                       (anInterface || subClass.isInterface()) &&
                       (isDirectRedeclaration || isInheritanceChainOfInterfaces(subClass, clazz))) {
                  createErrorAnnotation(holder, nameNode,
                                        PhpBundle.message("cannot.inherit.previously.inherited.or.override.constant.0.from.interface.1",
                                                          fieldName, subClass.getName()));
              }
            }

            // The stored constant's access is compared with the one now visited. For example, a
            // stored protected constant against a public one seen later yields "must be public ...
            // or weaker".
            PhpModifier.Access childAccess = classConstants.get(fieldName).second.getAccess();
            if (superAccess.isWeakerThan(childAccess)) {
              if (myVisitedFields.add(f)) {
                createErrorAnnotation(holder, nameNode, PhpBundle
                  .message("access.level.to.0.1.must.be.2.as.in.class.3.or.weaker2", clazz.getName(), fieldName, superAccess,
                           subClass.getName()));
              }
            }
            // Constants are checked for trait compatibility when either side is a trait.
            if (subClass.isTrait() || baseClass.isTrait()) {
              checkFieldsCompatibility(field, subClass, baseClass, fieldName, nameNode, f);
            }
          }
          else {
            // The first constant seen under a name becomes the reference for later ones.
            classConstants.put(fieldName, Pair.create(field, modifier));
          }
        }
        else {
          // nameNode stays null unless the stored property belongs to this class, so the access
          // checks below apply only to this class's own declarations.
          ASTNode nameNode = null;
          if (myFieldMap.containsKey(fieldName)) {
            Field f = myFieldMap.get(fieldName).first;

            if (f != null && f.getContainingClass() == clazz) {
              nameNode = f.getNameNode();
            }

            PhpModifier.Access childAccess = myFieldMap.get(fieldName).second.first;
            PhpModifier.Access childSetAccess = myFieldMap.get(fieldName).second.second;

            // After the first access error on a property, the rest of the walk stops.
            if (superAccess.isWeakerThan(childAccess) && nameNode != null && nameNode.getPsi() != null) {
              createErrorAnnotation(holder, nameNode.getPsi(), PhpBundle
                                      .message("access.level.to.0.1.must.be.2.as.in.class.3.or.weaker",
                                               clazz.getName(), fieldName, superAccess, subClass.getName()),
                                      new PhpAdjustMemberAccessFix(f, superAccess)
              );
              return false;
            }


            // Set-visibility rules run only when asymmetric visibility is supported and the stored
            // property is this class's own.
            if (PhpLanguageFeature.ASYMMETRIC_VISIBILITY.isSupported(subClass.getProject()) && nameNode != null && nameNode.getPsi() != null) {
              // The own property sets a set access that the visited property lacks and the access
              // is not compatible. The fix deletes the set modifier when one exists, and the error
              // is shown without a fix when no get modifier is found.
              if (childSetAccess != null && superSetAccess == null &&
                  !isAccessCompatible(field, f, superAccess, childSetAccess)) {
                final PsiElement getModifier = FieldImpl.getVisibilityPsi(f);
                final PsiElement setModifier = PhpModifierListImpl.getSetOperationModifierPsiElement(f);
                if (getModifier == null) {
                  createErrorAnnotation(holder, nameNode.getPsi(),
                                        PhpBundle.message("php.annotator.set.access.level.must.be.omitted",
                                                          baseClass.getName(), fieldName, subClass.getName())
                  );
                }
                else if (setModifier != null) {
                  createErrorAnnotation(holder, nameNode.getPsi(),
                                        PhpBundle.message("php.annotator.set.access.level.must.be.omitted",
                                                          baseClass.getName(), fieldName, subClass.getName()),
                                        new PhpDeleteElementQuickFix(setModifier)
                  );
                }
              }
              else if (superSetAccess != null && superSetAccess.isPrivate()) {
                createErrorAnnotation(holder, nameNode,
                                      PhpBundle.message("inspection.message.cannot.override.final.property.1", subClass.getName(), fieldName));
              }
              else if (superSetAccess != null && childSetAccess != null &&
                       superSetAccess.isWeakerThan(childSetAccess)) {
                createErrorAnnotation(holder, nameNode.getPsi(), PhpBundle
                                        .message("set.access.level.to.0.1.must.be.2.as.in.class.3.or.weaker",
                                                 clazz.getName(), fieldName, superSetAccess, subClass.getName()),
                                        new PhpAdjustMemberAccessFix(f, superSetAccess, true)
                );
              }
            }

            // Properties, unlike constants, are checked only when a trait meets a non-trait class.
            if (subClass.isTrait() && !baseClass.isTrait()) {
              checkFieldsCompatibility(field, subClass, baseClass, fieldName, nameNode, f);
            }
          }
          else {
            myFieldMap.put(fieldName, Pair.create(field, Pair.create(superAccess, superSetAccess)));
          }

          // Static-ness is compared only against the first declaration of a name, and private
          // declarations are exempt. A mismatch ends the walk.
          if (myStaticSet.containsKey(fieldName)) {
            final PhpClass containingClass = myStaticSet.get(fieldName).getContainingClass();
            if (!haveSameFQNs(subClass, containingClass) && !modifier.isStatic() &&
                !modifier.isPrivate()) {
              createErrorAnnotation(holder, nameNode,
                                    PhpBundle.message("cannot.redeclare.non.static.0.1.as.static.2.3", subClass.getName(), fieldName, clazz.getName(), fieldName));
              return false;
            }
          }
          else if (myNonStaticSet.containsKey(fieldName)) {
            final PhpClass containingClass = myNonStaticSet.get(fieldName).getContainingClass();
            if (!haveSameFQNs(subClass, containingClass) && modifier.isStatic() &&
                !modifier.isPrivate()) {
              createErrorAnnotation(holder, nameNode,
                                    PhpBundle.message("cannot.redeclare.static.0.1.as.non.static.2.3", subClass.getName(), fieldName, clazz.getName(), fieldName));
              return false;
            }
          }
          else {
            // A name is registered only when it is in neither map, so the first declaration
            // decides which rule later ones must follow.
            if (modifier.isStatic()) {
              myStaticSet.put(fieldName, field);
            } else {
              myNonStaticSet.put(fieldName, field);
            }
          }
        }
        return true;
      }

      // Called with the visited field as superField and the stored one as field. The access is
      // compatible when the get access is not weaker than the set access. Otherwise it is
      // compatible only for an abstract or virtual super field that has hooks but no set hook.
      private static boolean isAccessCompatible(Field superField, Field field, PhpModifier.Access superAccess, PhpModifier.Access childSetAccess) {
        if (superAccess.isWeakerThan(childSetAccess)) {
          if (superField.isAbstract() || (superField.isVirtualProperty())) {
            return superField.hasPropertyHooksContainer() && ContainerUtil.find(superField.getPropertyHooksList(), PhpPropertyHook.IS_SET_HOOK) == null;
          }
          return false;
        }
        return true;
      }

      private void checkFieldsCompatibility(Field field, PhpClass subClass, PhpClass baseClass, String fieldName, ASTNode nameNode, Field f) {
        if (!fieldsAreCompatible(field, f)) {
          // Reported only when subClass is one of the traits used by baseClass, and at most once
          // per stored field.
          if (ArrayUtil.contains(subClass.getFQN(), baseClass.getTraitNames())) {
            if (myVisitedFields.add(f)) {
              createErrorAnnotation(holder, nameNode,
                                    PhpBundle.message("0.and.1.define.the.same.property.2", baseClass.getName(), subClass.getName(),
                                                      fieldName));
            }
          }
        }
      }

      // Breadth-first search over the interfaces implemented by clazz, comparing elements by
      // identity. The visited set lets each interface be expanded once, which also ends the loop
      // on cyclic hierarchies.
      private static boolean isInheritanceChainOfInterfaces(PhpClass subClass, PhpClass clazz) {
        Queue<PhpClass> implementedInterfaces = new LinkedList<>();
        Set<PhpClass> visited = new HashSet<>();
        ContainerUtil.addAll(implementedInterfaces, clazz.getImplementedInterfaces());
        while (!implementedInterfaces.isEmpty()) {
          PhpClass implementedInterface = implementedInterfaces.poll();
          if (!visited.add(implementedInterface)) continue;
          if (implementedInterface == subClass) return true;
          ContainerUtil.addAll(implementedInterfaces, implementedInterface.getImplementedInterfaces());
        }
        return false;
      }

      private static boolean haveSameFQNs(PhpClass subClass, PhpClass containingClass) {
        // A null containing class counts as a different class.
        return containingClass != null && PhpLangUtil.equalsClassNames(subClass.getFQN(), containingClass.getFQN());
      }
    }, false, false);

    if (clazz.hasTraitUses()) {
      checkTraitMethodsConflictsWithAppliedMethods(clazz, holder);
    }

    // Runs after the walk, when classConstants holds the first declaration of every constant name.
    checkDuplicatedCasesNames(clazz, classConstants);
  }

}
