/*
 * Reports PHP readonly properties that are written a second time, and unset calls on readonly
 * properties that already have a default value. A visitor checks each field reference whose scope
 * holder is a method and requires every field it resolves to be readonly. It then uses the
 * method's control flow to look for an earlier write that is always reached before this one, and
 * when none is found in the current method it searches the class's own constructor instead. Where
 * the language feature is supported, a property default counts as the first write, while
 * unserialization methods and, from PHP 8.3, __clone may write again.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessFieldByVariableInstruction;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.findUsages.PhpSerializationMethodsReferenceSearcher;
import com.jetbrains.php.lang.inspections.controlFlow.PhpPrivateFieldCanBeLocalVariableInspection;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpUnset;
import com.jetbrains.php.lang.psi.elements.impl.FieldReferenceImpl;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpSecondWriteToReadonlyPropertyInspection extends PhpInspection {

  @Override
  public @org.jetbrains.annotations.NotNull PsiElementVisitor buildVisitor(final @org.jetbrains.annotations.NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
          @Override
          public void visitPhpFieldReference(final FieldReference fieldReference) {
            Method method = ObjectUtils.tryCast(PhpPsiUtil.getScopeHolder(fieldReference), Method.class);
            if (method == null) return;
            // Unset removes the value instead of writing one, so it gets its own check and skips
            // the write-access path below.
            if (fieldReference.getParent() instanceof PhpUnset) {
              checkUnset(fieldReference, method);
              return;
            }

            // Reads are not checked, nor are writes made by passing the property to a by-reference
            // parameter; without a control-flow access instruction there is nothing to compare
            // earlier writes with.
            if (!((FieldReferenceImpl)fieldReference).isWriteAccess(false) || PhpCodeInsightUtil.isPassByRefParameter(fieldReference, false)) return;
            PhpAccessFieldByVariableInstruction access = PhpControlFlowUtil.getAccessInstruction(fieldReference, PhpAccessFieldByVariableInstruction.class);
            if (access == null) return;
            Collection<Field> fields = fieldReference.multiResolveStrict(Field.class);
            // If nothing resolves, or any resolved field is not readonly, the reference is
            // skipped, so a reference that may mean either a readonly or a normal property is
            // never reported.
            if (fields.isEmpty() || ContainerUtil.exists(fields, field -> !field.isReadonly())) return;

            // When the method cannot reinitialize and the property has a default value, any write
            // here counts as the second one, so control goes straight to the report at the end;
            // otherwise an earlier write has to be found first.
            if (mayReinitialize(method) || !isInitializedByPropertyDefault(fields, method.getProject())) {
              // Static methods are skipped on this path, but a static write to a property with a
              // default is still reported through the branch above.
              if (method.isStatic()) return;
              Ref<PhpAccessFieldByVariableInstruction> prevAccess = PhpPrivateFieldCanBeLocalVariableInspection.findPreviousAlwaysAccessibleWriteInstruction(access, access::isSameFieldReference);
              // Even in __unserialize or __clone, a write that follows an earlier always-reached
              // write in the same method falls through to the report below.
              if (prevAccess.isNull()) {
                if (mayReinitialize(method)) return;
                PhpClass clazz = method.getContainingClass();
                if (clazz == null) return;
                Method constructor = clazz.getOwnConstructor();
                // When the current method is the constructor, its own earlier writes were already
                // searched above, and without an own constructor there is nothing more to search.
                if (method == constructor || constructor == null) return;
                // Searches back from the constructor's exit point, so only writes reached on every
                // path through the constructor count; matching by resolved fields as well lets a
                // reference in the constructor match one in this method.
                Ref<PhpAccessFieldByVariableInstruction> prevAccessInConstructor =
                  PhpPrivateFieldCanBeLocalVariableInspection.findPreviousAlwaysAccessibleWriteInstruction(constructor.getControlFlow().getExitPoint(), accessInConstructor -> isSameFieldReference(accessInConstructor, access, fields));
                if (!prevAccessInConstructor.isNull()) {
                  holder.registerProblem(getNodeToHighlight(access), PhpBundle.message("inspection.message.second.write.to.readonly.property"));
                }

                return;
              }
            }
            holder.registerProblem(getNodeToHighlight(access), PhpBundle.message("inspection.message.second.write.to.readonly.property"));
          }

          private void checkUnset(@NotNull FieldReference fieldReference, @NotNull Method method) {
            Collection<Field> fields = fieldReference.multiResolveStrict(Field.class);
            if (fields.isEmpty() || ContainerUtil.exists(fields, field -> !field.isReadonly())) return;
            // Unserialization and, from PHP 8.3, __clone may reset readonly state, so an unset
            // there is allowed.
            if (mayReinitialize(method)) return;

            if (isInitializedByPropertyDefault(fields, method.getProject())) {
              holder.registerProblem(fieldReference, PhpBundle.message("inspection.message.cannot.unset.readonly.property.with.default.value"));
            }
          }
        };
  }

  @Override
  protected @Nullable PhpLanguageLevel getMinimumSupportedLanguageLevel() {
    return PhpLanguageLevel.PHP810;
  }

  /**
   * True only when the readonly-property-defaults feature is supported for the project and every
   * field has a default value and is not a Parameter; callers rule out an empty collection first,
   * since all would hold for it.
   */
  private static boolean isInitializedByPropertyDefault(@NotNull Collection<Field> fields, @NotNull Project project) {
    return PhpLanguageFeature.READONLY_PROPERTY_DEFAULTS.isSupported(project) &&
           ContainerUtil.all(fields, field -> !(field instanceof Parameter) && field.getDefaultValue() != null);
  }

  private static boolean mayReinitialize(@NotNull Method method) {
    if (isUnserializationMethod(method)) return true;

    return PhpLanguageLevel.current(method.getProject()).isAtLeast(PhpLanguageLevel.PHP830) && "__clone".equalsIgnoreCase(method.getName());
  }

  private static boolean isUnserializationMethod(@NotNull Method method) {
    String name = method.getName();
    // Because && binds tighter than ||, __unserialize always qualifies, while unserialize
    // qualifies only when methodFromSerializableInterface also accepts it; names are compared
    // ignoring case.
    return name.equalsIgnoreCase("__unserialize") || name.equalsIgnoreCase("unserialize") && PhpSerializationMethodsReferenceSearcher.methodFromSerializableInterface(method);
  }

  private static boolean isSameFieldReference(@NotNull PhpAccessFieldByVariableInstruction prevAccess,
                                              @NotNull PhpAccessFieldByVariableInstruction currentAccess,
                                              Collection<Field> fields) {
    // Two accesses match if the instruction sees them as the same reference or they resolve to the
    // same set of fields, for example both only to A::$x; comparing sizes makes a larger previous
    // set fail.
    if (currentAccess.isSameFieldReference(prevAccess)) return true;
    Collection<Field> elements = prevAccess.resolveFields();
    return fields.size() == elements.size() && fields.containsAll(elements);
  }

  /**
   * Highlights the whole assignment when the written reference is its direct child, otherwise just
   * the reference.
   */
  private static @NotNull PsiElement getNodeToHighlight(PhpAccessFieldByVariableInstruction access) {
    PsiElement parent = access.getAnchor().getParent();
    return parent instanceof AssignmentExpression ? parent : access.getAnchor();
  }
}
