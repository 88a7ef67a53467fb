package com.jetbrains.php.lang.documentation.phpdoc.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.codeInsight.PhpScope;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTemplateParameter;
import com.jetbrains.php.lang.documentation.phpdoc.psi.stubs.PhpDocTagStub;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides methods validate and infer types from perDoc types.<br/>
 * Provides method to remove type redundant signs<br/>
 * Provides methods to resolve key doc types in phpdoc type structure(colon,pipe,amp,angle)<br/>
 * Provides templates naming strategy for PhpDoc support.<br/>
 * Provides methods for creating elements of PhpDoc psi trees based on Psi.LeafPsiElement.
 */
@ApiStatus.Internal
public interface PhpDocSupportService {
  /**
   * Resolves type of current reference in local context (obvious, without extending)
   *
   * @param reference
   * @return inferred type or {@link PhpType.MIXED}
   */
  @NotNull PhpType getLocalType(@NotNull PhpReference reference);

  /**
   * Infers type from phpdoc type.
   *
   * @param docType
   * @return inferred type or {@link PhpType.EMPTY}
   */
  @NotNull PhpType inferDocType(@NotNull PhpDocType docType);


  /**
   * Infers type from phpdoc type simplifying some advanced phpdoc types to native php.
   *
   * @param docType
   * @return inferred type or {@link PhpType.EMPTY}
   */
  @NotNull PhpType inferNativeType(@NotNull PhpDocType docType);

  /**
   * Checks if the specified class name may refer to another class.
   *
   * @param className String to check
   * @param project   a project, the call is related with
   * @return {@code true} if the specified class name may refer to another class<br/>
   * {@code false} otherwise
   * @see com.jetbrains.php.lang.documentation.phpdoc.psi.reference.PhpDocReferencePhpClassOrConstant#mayBeReferenceToUserDefinedClass(String, Project)
   */
  boolean mayBeReferenceToUserDefinedClass(@NotNull String className, @NotNull Project project);

  /**
   * Tries to find an element that defines a specified template type.<br/>
   * It's either {@code @template}, {@code @template-covariant} or {@code @template-contravariant} defined in a {@code docComment} of {@code scope}.<br/>
   * Lookups recursively in case when {@code scope} is {@link com.jetbrains.php.lang.psi.elements.PhpLambdaFunction lambda function}
   * or {@link com.jetbrains.php.lang.psi.elements.PhpArrowFunction arrow function}.
   */
  @Nullable PhpDocTemplateParameter findTemplateParameterWithName(@NotNull String templateName,
                                                                  @NotNull PhpDocComment phpDocComment);

  /**
   * Tries to resolve doc type as reference to another type using static analysis
   *
   * @param phpDocType
   * @return array of resolve results or empty array in case of abscence of possible results or on any error.
   */
  PsiElementResolveResult @NotNull [] resolveDocTypeAliases(@NotNull PhpDocType phpDocType);

  /**
   * Returns fully-qualified class strings of templates defined via {@code class-string}/{@code-class-string} tag
   * in the scope of the {@code tagOwner}.
   * <p>
   * It fully qualifies resolvable templates only if {@code classString.getDefaultValue()}
   * was resolved as a class reference via imports; otherwise the {@code classString.getName()}'ed values are returned.
   */
  @NotNull List<String> getClassStringTemplateFQNs(@NotNull PhpReference classString,
                                                   @NotNull PhpNamedElement tagOwner);

  /**
   * Returns the signed templates of {@code tagOwner}.
   */
  @NotNull List<String> getSignedTemplates(@NotNull PhpNamedElement tagOwner);

  /**
   * Returns template signature built by name.
   */
  @NotNull String getTemplateTypeSignature(@NotNull String templateName);

  /**
   * Removes class-string, callable-string, callable-array and callable signs from a callback type.
   */
  @NotNull PhpType signCallbackType(@NotNull PhpType callbackType);

  /**
   * Returns reference text. Creates fully qualified class name for signature if necessary.
   */
  @NotNull
  String getTypeString(@NotNull String name, @NotNull PhpReference reference);


  /**
   * Builds a name node for a doc type from the given identifier element type and text. Callers
   * must handle null, which means no node was built.
   */
  @Nullable ASTNode createDocTypeNameNode(@NotNull PsiElement element,
                                                 @NotNull IElementType docIdentifierElementType,
                                                 @NotNull String text);

  /**
   * Builds a method name node for the given name. Null means none was built.
   */
  @Nullable ASTNode createDocMethodNameNode(@NotNull PsiElement element, @NotNull String name);

  /**
   * Builds a variable name node for the given name. Null means none was built.
   */
  @Nullable ASTNode createDocVariableNameNode(@NotNull PsiElement element, @NotNull String name);

  /**
   * Builds a property name node for the given name. Null means none was built.
   */
  @Nullable ASTNode createDocPropertyNameNode(@NotNull PsiElement element, @NotNull String name);

  /**
   * Builds a template parameter name node for the given name. Null means none was built.
   */
  @Nullable ASTNode createDocTemplateParameterNameNode(@NotNull PsiElement element, @NotNull String name);

  /**
   * @return empty PhpDoc method scope
   */
  @NotNull PhpScope createEmptyMethodScope();

  /**
   * For a context to a method-tag node({@link com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes#phpDocMethod phpDocMethod}) returns
   * a type of the method's return value. The context is kept in {@code element} argument of the method.
   */
  @NotNull PhpType inferMethodTagType(@NotNull PsiElement element);

  /**
   * Extracts a custom tag value from phpdoc tag.
   */
  @Nullable String getCustomDocTagValue(@NotNull PhpDocTag phpDocTag);

  /**
   * Extracts a tag value from phpdoc tag.
   */
  String getTagValue(@NotNull PhpDocTag phpDocTag);

  /**
   * Resolves a {@code file-path} reference to a set of {@link PsiReference}s.
   */
  PsiReference @NotNull [] getFilePathReferences(@NotNull PsiElement filePath,  @NotNull PhpPsiElement resolveContext);

  /**
   * Extracts a variable name from a param tag stub.
   */
  @Nullable String getParamTagStubVarName(@NotNull PhpDocTagStub docTagStub);

  /**
   * Resolves a class referenced by a {@code coversDefaultClass} annotation on a class level.
   * See {@link com.jetbrains.php.lang.documentation.phpdoc.psi.reference.PhpDocReferenceCoversTag#getClassReferences here}
   */
  @Nullable String getCoversDefaultClassName(@Nullable PhpClass phpClass);

  /**
   * Returns phpdoc tags that support class property style annotation
   */
  String @NotNull [] getPropertyDocTagNames();

  /**
   * Returns phpdoc tags that support template annotation
   */
  String @NotNull [] getTemplateDocTagNames();

  /**
   * Creates an identifier element of a doc ref. This identifier has no references to resolve.
   */
  @Nullable
  PsiElement createDocRefIdentifier(@NotNull PsiElement parent, @NotNull String name);

  /**
   * @return PhpDocSupportService implementation
   */
  static @NotNull PhpDocSupportService getInstance() {
    // This is an application-level service: one instance serves every project, which is why
    // methods that need a project take it as an argument. PhpDocPsiCreator fetches it for every
    // tag element it creates.
    return ApplicationManager.getApplication().getService(PhpDocSupportService.class);
  }
}
