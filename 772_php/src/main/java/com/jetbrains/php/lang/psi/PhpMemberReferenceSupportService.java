package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.ParameterListOwner;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.PhpMemberResolveResult;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Service for resolving, inferring and working with PHP member references and related signatures.
 * It represents a set of methods for working with MemberReferences.
 *
 * @see MemberReference
 * @see PhpMemberReferenceSupportService#getInstance()
 */
@ApiStatus.Internal
public interface PhpMemberReferenceSupportService {
  /**
   * Finds generic instantiation type from field type
   *
   * @param fieldType field which should be checked for types comprised of instantiation
   * @param className instantiation class FQN (after refining @method's type in callhierarchy)
   * @return found instantiation or null
   */
  @Nullable
  String findGenericInstantiationType(@NotNull PhpType fieldType, @NotNull String className);

  /**
   * Substitutes subtypes using type mapping
   *
   * @param type               type to substitute
   * @param substitutionMap    substitution map
   * @param substitutionsLimit substitutions limit
   * @return type with all instances of subtypes replaced
   */
  @NotNull
  PhpType substituteTypesWithMapping(@NotNull PhpType type,
                                     @NotNull Map<String, String> substitutionMap,
                                     int substitutionsLimit);

  /**
   * Retrieves signature parts for member reference
   *
   * @param memberReference reference
   * @return signature parts
   */
  @NotNull
  Collection<String> getSignatureParts(@NotNull MemberReference memberReference);

  /**
   * Refines method type according to PhpDoc changes. They usually come during CallHierarchy analysis.
   *
   * @param globalMethodRef A reference for which @see{localMethodRef} is inferred.
   * @param localMethodType method return type in its original class
   * @param originalGlobalType Refined global type of the selected method reference. Usually from the editor.
   * @return corrected global type if necessary
   */
  @NotNull
  PhpType refineMethodGlobalType(@NotNull MethodReference globalMethodRef, @NotNull PhpType localMethodType, @NotNull PhpType originalGlobalType);

  /**
   * Looks up an anonymous class by signature, with tracedElement as the context of the search. A
   * null result means no class was found.
   */
  @Nullable
  PhpClass findAnonymousClass(@NotNull PsiElement tracedElement, @NotNull String signature);

  /**
   * A function that looks for a field in the superclass of the class containing this field, if the field is not found,
   * then it returns the declared fields having the same name.
   */
  @NotNull
  Collection<PhpMemberResolveResult> resolveFieldReferenceUndefinedFallback(@NotNull FieldReference fieldRef);

  /**
   * Finds fields named fieldName in fieldClass that come from constructor assignments, starting
   * from the reference prevField. The collection is never null.
   */
  @NotNull
  Collection<Field> resolveConstructorAssignedFields(@NotNull MemberReference prevField, @NotNull PhpClass fieldClass, @NotNull CharSequence fieldName);

  /**
   * Believes that there are only unintentional reasons for field not be found.
   * Usually these are errors in tests and framework issues, - that we don't have this field.
   * Note, that this quick fix helps only to hide warning on reference, it won't show the field in autocomplete.
   *
   * @param field reference
   * @return whether you're better to ignore field typehint from attributes
   * @see Field#acceptField(Field)
   */
  boolean isNonPrivateFieldWithTypeOnlyFromDefaultValue(@NotNull PhpNamedElement field);

  boolean isDfaReachable(@NotNull ClassConstantReference classConstantReference);

  /**
   * Returns the element to keep using after the rename. It can differ from fieldReference.
   */
  @NotNull
  public PsiElement renameFieldReference(@NotNull FieldReference fieldReference, @NotNull String newRenamingElementName);

  /**
   * Tells if element is a part of functional call with by pass by reference parameters
   * The method is quite dirty for now, and shouldn't be used.
   */
  boolean isPassByRefParameter(@NotNull PsiElement caller, boolean variableWrite);

  /**
   * Verifies if a method's signature matches its override/implementation and vice versa
   * . Might not be very accurate since we don't have proper support for generics yet and weird
   * type hinting might be encountered.
   *
   * @return true if a signature is generously valid, false otherwise
   * @see Method#signatureMatches(Method)
   */
  boolean methodSignatureMatches(@NotNull ParameterListOwner implementation, @NotNull Method parameterOwner);

  /**
   * Accepts a null file and may return null, so callers need their own fallback text. The project
   * argument is always required.
   */
  @Nullable
  String getPresentablePathForFile(@Nullable VirtualFile virtualFile, @NotNull Project project);

  /**
   * Retrieves the PhpMemberReferenceSupportService.
   *
   * @return The instance of the PhpMemberReferenceSupportService service.
   */
  static @NotNull PhpMemberReferenceSupportService getInstance() {
    // The lookup is application-wide, so a single instance serves every open project.
    return ApplicationManager.getApplication().getService(PhpMemberReferenceSupportService.class);
  }
}
