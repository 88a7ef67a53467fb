/*
 * Shared generics logic for class members, with subclasses supplying the signature key. getType
 * marks a member reference with its own signature parts only when a locally resolved member may
 * involve templates. Template info comes first from the provider's own lookup. When that lookup is
 * empty and the search is global, it is gathered from super members instead. Declared types
 * combine doc types with types from the array-shape and object-shape providers.
 */
package com.jetbrains.php.lang.psi.resolve.types.generics;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpArrayShapeIndexTP;
import com.jetbrains.php.lang.psi.resolve.types.PhpCharBasedTypeKey;
import com.jetbrains.php.lang.psi.resolve.types.PhpObjectShapeTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeProvider4;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public abstract class PhpGenericsMemberBaseExtendedWithGenericTypeProvider extends PhpGenericsBaseExtendedWithGenericTypeProvider<PhpClassMember> {

  @Override
  public @Nullable PhpType getType(PsiElement element) {
    // The first resolved member that passes the test decides; if none passes, null means this
    // provider contributes nothing.
    if (element instanceof MemberReference) {
      for (PhpNamedElement member : ((MemberReference)element).resolveLocal()) {
        if (member instanceof PhpClassMember &&
            (mayExtendSuperTemplates(((PhpClassMember)member).getContainingClass()) ||
             !getSubstitutedTemplateInfo((PhpClassMember)member, false).isEmpty() ||
             containsTemplatesInDocTag(member))) {
          return getSignatureType((MemberReference)element);
        }
      }
    }
    return null;
  }

  /**
   * True when any PhpDocType inside any of the member's doc tags has text equal to one of its
   * template names; a member without templates returns false at once.
   */
  public static boolean containsTemplatesInDocTag(PhpNamedElement member) {
    Collection<String> templates = getTemplates(member);
    if (templates.isEmpty()) return false;
    return member.getDocTags().stream()
                 .flatMap(t -> PsiTreeUtil.findChildrenOfType(t, PhpDocType.class).stream())
                 .anyMatch(t -> ContainerUtil.exists(templates, template -> t.textMatches(template)));
  }

  protected abstract @NotNull PhpCharBasedTypeKey getSignatureKey();

  @Override
  public char getKey() {
    return getSignatureKey().getKey();
  }

  /**
   * When the class has a superclass or interfaces and a doc comment, that comment alone decides:
   * it must declare templates or carry one of the extended tag names. Only otherwise are
   * usedClassesTags consulted. A null class is false.
   */
  public static boolean mayExtendSuperTemplates(PhpClass aClass) {
    if (aClass == null) return false;

    if (aClass.getSuperFQN() != null || aClass.getInterfaceNames().length > 0) {
      PhpDocComment comment = aClass.getDocComment();
      if (comment != null) {
        return !getTemplates(comment).isEmpty() ||
               ContainerUtil.exists(PhpGenericsTemplatesCustomDocTagValueStubProvider.getExtendedNames(),
                                    name -> comment.getTagElementsByName(name).length > 0);
      }
    }

    return usedClassesTags(aClass).findAny().isPresent();
  }

  private @NotNull PhpType getSignatureType(MemberReference element) {
    final PhpType type = new PhpType();
    for (String part : element.getSignatureParts()) {
      // Only parts signed with this provider's key are kept, so other providers' parts never leak
      // into the result.
      if (getSignatureKey().signed(part)) {
        type.add(part);
      }
    }
    return type;
  }

  @Override
  protected Class<PhpClassMember> getElementClass() {
    return PhpClassMember.class;
  }

  @Override
  protected PhpClass getContainingClass(PhpClassMember element) {
    return element.getContainingClass();
  }

  @Override
  protected @Nullable Collection<TemplateInfo> getSubstitutedTemplateInfo(PhpClassMember m, Collection<PhpClassMember> visited, boolean global) {
    return doGetSubstitutedTemplateInfo(this, m, m, visited, member -> member, global);
  }

  /**
   * A null from the provider's own lookup is turned into an empty list here, while a null from a
   * super member makes the whole result null.
   */
  public static <T extends PhpNamedElement> @Nullable Collection<TemplateInfo> doGetSubstitutedTemplateInfo(
    PhpGenericsBaseExtendedWithGenericTypeProvider<T> provider,
    T element,
    PhpClassMember m,
    Collection<T> visited,
    java.util.function.Function<PhpClassMember, T> elementSupplier,
    boolean global) {

    final Collection<TemplateInfo> infos = provider.doGetSubstitutedTemplateInfo(element, visited);

    if (infos == null) return Collections.emptyList();
    // Info found on the member itself wins, and supers are not consulted.
    if (!infos.isEmpty()) return infos;

    final Collection<TemplateInfo> res = new ArrayList<>();

    // Super members are searched only for global resolution.
    if (global) {
      PhpDocComment comment = m.getDocComment();
      // The member inherits when it has no doc comment, or when it has an inheritdoc tag but no
      // return tag of its own; a return tag blocks inheritance.
      if (comment == null || comment.hasInheritDocTag() && comment.getReturnTag() == null) {
        PhpClassHierarchyUtils.processSuperMembers(m, (classMember, subClass, baseClass) -> {
          final Collection<TemplateInfo> info =
            doGetSubstitutedTemplateInfo(provider, elementSupplier.apply(classMember), classMember, visited, elementSupplier, true);
          // a null entry marks a super member whose templates could not be resolved
          if (info != null) res.addAll(info);
          else res.add(null);
          return false;
        });
      }
    }

    // A single unresolved super member makes the whole answer null rather than a partial list.
    return res.contains(null) ? null : res;
  }

  @Override
  protected Collection<String> getDeclaredTypes(PhpClassMember m) {
    PhpClass containingClass = m.getContainingClass();
    // For trait members, parametrized polymorphic types keep their prefix. The LinkedHashSet drops
    // duplicates while keeping doc order before the shape types.
    LinkedHashSet<String> declaredTypes = new LinkedHashSet<>(getDocDeclaredTypes(m, containingClass != null && containingClass.isTrait()));

    for (PhpTypeProvider4 provider : EP_NAME.getExtensionList()) {
      // Of the registered type providers, only the array-shape and object-shape ones are asked for
      // extra declared types.
      if (provider instanceof PhpArrayShapeIndexTP || provider instanceof PhpObjectShapeTypeProvider) {
        final PhpType shapeType = provider.getType(m);
        if (shapeType != null) {
          declaredTypes.addAll(shapeType.getTypesWithParametrisedParts());
        }
      }
    }
    return declaredTypes;
  }

  public static @NotNull Set<@NlsSafe String> getDocDeclaredTypes(PhpTypedElement m) {
    return getDocDeclaredTypes(m, false);
  }

  private static @NotNull Set<@NlsSafe String> getDocDeclaredTypes(PhpTypedElement m, boolean preserveParameterizedPolymorphicType) {
    // A type signed as a polymorphic class loses its two-character prefix. It keeps the prefix
    // only when preserving is on and the type has a parametrized part.
    return m.getDocType()
      .map(t -> !PhpTypeSignatureKey.POLYMORPHIC_CLASS.isSigned(t) ||
                preserveParameterizedPolymorphicType && PhpType.hasParameterizedPart(t) ? t : t.substring(2))
      .getTypesWithParametrisedParts();
  }
}
