/*
 * Base class for inspections of PHPUnit data providers, which hands every resolved provider
 * reference to the subclass's doCheck for reporting. For each method, the visitor reads provider
 * names from @dataProvider doc tags and from the DataProvider and DataProviderExternal attributes.
 * Doc-tag names are split into a class FQN and a method name by PhpUnitUtil, then resolved through
 * resolveClassAndMethod against the test class. Attribute strings resolve through their
 * class-member callback references.
 */
package com.jetbrains.php.lang.inspections.phpunit;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.PhpCallbackReferenceBase;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocRef;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.phpunit.PhpUnitUtil;

import java.util.List;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpUnitDataProviderInspectionBase extends PhpInspection {
  /**
   * These names drive the visitor: the tag name is looked up with getTagElementsByName, and the
   * two attribute FQNs with getAttributes.
   */
  @ApiStatus.Internal
  public static final String DATA_PROVIDER_TAG = "@dataProvider";
  @ApiStatus.Internal
  public static final String DATA_PROVIDER_ATTRIBUTE_FQN = "\\PHPUnit\\Framework\\Attributes\\DataProvider";
  @ApiStatus.Internal
  public static final String DATA_PROVIDER_EXTERNAL_ATTRIBUTE_FQN = "\\PHPUnit\\Framework\\Attributes\\DataProviderExternal";

  @Override
  @ApiStatus.Internal
  public @NotNull PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpMethod(Method method) {
        PhpDocTag[] dataProvidersTags = getDataProvidersTags(method);
        if (!ArrayUtil.isEmpty(dataProvidersTags)) {
          PhpClass containingClass = method.getContainingClass();
          // Returning here also skips the attribute loops below. A non-test method that has
          // @dataProvider tags therefore gets no attribute checks, while a method with no such
          // tags still has its attributes checked.
          if (containingClass == null || !PhpUnitUtil.isTestMethod(containingClass, method)) {
            return;
          }
          for (PhpDocTag dataProviderTag : dataProvidersTags) {
            // A tag without a PhpDocRef child passes null, which check ignores.
            check(PsiTreeUtil.getChildOfType(dataProviderTag, PhpDocRef.class), containingClass);
          }
        }

        for (PhpAttribute attribute : method.getAttributes(DATA_PROVIDER_ATTRIBUTE_FQN)) {
          doCheckDataProviderAttribute(attribute);
        }

        for (PhpAttribute attribute : method.getAttributes(DATA_PROVIDER_EXTERNAL_ATTRIBUTE_FQN)) {
          doCheckDataProviderAttribute(attribute);
        }
      }

      private void doCheckDataProviderAttribute(PhpAttribute attribute) {
        // Only the last attribute argument is read, and only when it is a string literal; with
        // DataProviderExternal(Foo::class, 'provide') that is 'provide'.
        PsiElement lastElement = ArrayUtil.getLastElement(attribute.getParameters());
        if (lastElement instanceof StringLiteralExpression) {
          for (PsiReference reference : lastElement.getReferences()) {
            // Only class-member callback references expose a class and member name; other
            // references on the string are skipped.
            if (!(reference instanceof PhpCallbackReferenceBase.PhpClassMemberCallbackReferenceBase)) {
              continue;
            }

            // getOnlyItem gives null unless exactly one class resolves, so an ambiguous or
            // unresolved class drops this reference.
            PhpClass phpClass = ContainerUtil.getOnlyItem(
              ((PhpCallbackReferenceBase.PhpClassMemberCallbackReferenceBase<?>)reference).resolveClassReference());

            // The method may not resolve, in which case doCheck receives the class with a null
            // method; the name pair is built from the class FQN and the written member name.
            Method resolvedMethod = ObjectUtils.tryCast(reference.resolve(), Method.class);
            String name = ((PhpCallbackReferenceBase.PhpClassMemberCallbackReferenceBase<?>)reference).getClassMemberName();
            if (name != null && phpClass != null) {
              doCheck(lastElement, Pair.create(phpClass.getFQN(), name), Pair.create(phpClass, resolvedMethod), holder);
            }
          }
        }
      }

      private void check(final @Nullable PhpDocRef dataProvider, @NotNull PhpClass testClass) {
        if (dataProvider == null) return;

        // A null class part means the name refers to a method of the test class itself; a null
        // method name ends the check with nothing reported.
        Pair<String, @Nullable String> classFqnAndMethodName = PhpUnitUtil.getClassFqnAndMethodName(dataProvider, testClass.getNamespaceName());
        if (classFqnAndMethodName.getSecond() == null) return;

        var resolvedClassAndMethod =
          resolveClassAndMethod(classFqnAndMethodName.getFirst(), classFqnAndMethodName.getSecond(), dataProvider, testClass);
        doCheck(dataProvider, classFqnAndMethodName, resolvedClassAndMethod, holder);
      }
    };
  }

  /**
   * Called once per provider reference. dataProvider is the doc ref or the attribute's string
   * literal. The class part of classFqnAndMethodName is null only for doc refs naming a test-class
   * method. Either half of resolvedClassAndMethod may be null.
   */
  @ApiStatus.Internal
  protected abstract void doCheck(@NotNull PsiElement dataProvider,
                               Pair<String, @Nullable String> classFqnAndMethodName,
                               Pair<@Nullable PhpClass, @Nullable Method> resolvedClassAndMethod,
                               @NotNull final ProblemsHolder holder);

  /**
   * With a class FQN, the ref's references must resolve to exactly one PhpClass. That class is
   * accepted only when the ref text is fully qualified or the class shares the test class's
   * namespace; otherwise Pair.empty() gives two nulls. Without a class FQN, the method is searched
   * on the containing class and the class half stays null. findMethodByName may return null in
   * either case.
   */
  @ApiStatus.Internal
  protected static @NotNull Pair<@Nullable PhpClass, @Nullable Method> resolveClassAndMethod(
    @Nullable String classFqn,
    @NotNull String methodName,
    @NotNull PhpDocRef docRef,
    @NotNull PhpClass containingClass) {

    if (classFqn != null) {
      List<PhpClass> classes = StreamEx.of(docRef.getReferences())
        .map(PsiReference::resolve)
        .select(PhpClass.class)
        .toList();
      PhpClass clazz = classes.size() == 1 ? classes.get(0) : null;

      return clazz != null &&
             (PhpLangUtil.isFqn(docRef.getText()) || PhpLangUtil.equalsNamespaceNames(containingClass.getNamespaceName(),
                                                                                      clazz.getNamespaceName()))
             ? Pair.create(clazz, clazz.findMethodByName(methodName))
             : Pair.empty();
    }
    else {
      return Pair.create(null, containingClass.findMethodByName(methodName));
    }
  }

  @ApiStatus.Internal
  public static PhpDocTag @NotNull [] getDataProvidersTags(@NotNull Method method) {
    // PhpDocMethod instances never yield tags, and a method without a doc comment also gets an
    // empty array, so callers never receive null.
    if (method instanceof PhpDocMethod) return PhpDocTag.EMPTY_ARRAY;
    PhpDocComment doc = method.getDocComment();

    PhpDocTag[] tags = doc != null ? doc.getTagElementsByName(DATA_PROVIDER_TAG) : PhpDocTag.EMPTY_ARRAY;
    return tags;
  }
}
