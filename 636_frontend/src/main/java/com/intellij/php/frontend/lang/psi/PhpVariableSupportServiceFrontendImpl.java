/*
 * Frontend implementation of the variable support service that does no resolution. The resolve,
 * lookup, declaration-collection, signature and completion methods return null, false or empty
 * results: EMPTY arrays, empty collections, sets and streams, and PhpType.EMPTY. Only two methods
 * read the PSI tree. getDocComment finds the doc comment of the statement enclosing the variable.
 * getDocTag asks the variable for its doc comment and keeps the comment's var tag only when that
 * tag names the same variable.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpVariableSupportService;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpVariableSupportServiceFrontendImpl implements PhpVariableSupportService {
    /**
     * The frontend resolves no target, so the result is null for every variable.
     */
    @Override
    public @Nullable PsiElement resolve(@NotNull Variable variable) {
        return null;
    }

    /**
     * Returns the shared empty array for either value of incompleteCode, so callers that iterate
     * the results see zero candidates.
     */
    @Override
    public ResolveResult @NotNull [] multiResolve(@NotNull Variable variable, boolean incompleteCode) {
        return ResolveResult.EMPTY_ARRAY;
    }

    @Override
    public @NotNull Collection<? extends PhpNamedElement> resolveLocal(@NotNull Variable variable) {
        return Collections.emptyList();
    }

    @Override
    public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(@NotNull Variable variable, boolean incompleteCode) {
        return Collections.emptyList();
    }

    @Override
    public @NotNull Stream<? extends PhpNamedElement> resolveVariables(@NotNull Variable variable, boolean allowGlobalLookup) {
        return Stream.empty();
    }

    @Override
    public @NotNull Collection<String> getSignatureParts(@NotNull Variable variable) {
        return Collections.emptyList();
    }

    @Override
    public @NotNull PhpType getDocType(@NotNull Variable variable) {
        return PhpType.EMPTY;
    }

    @Override
    public @NotNull Collection<PhpDocTag> getDocTags(@NotNull Variable variable) {
        return Collections.emptyList();
    }

    @Override
    public @Nullable ItemPresentation getPresentation(@NotNull Variable variable) {
        return null;
    }

    /**
     * Both reference checks answer false, so no element counts as a target of this variable and no
     * element as a by-reference parameter, for either value of global.
     */
    @Override
    public boolean isReferenceTo(@NotNull Variable variable, @NotNull PsiElement element) {
        return false;
    }

    @Override
    public boolean isPassByRefParameter(@NotNull PsiElement element, boolean global) {
        return false;
    }

    /**
     * The lambda given to getDocCommentFor maps an element to its enclosing Statement and casts it
     * to PhpPsiElement to match the result type the finder expects.
     */
    @Override
    public @Nullable PhpDocComment getDocComment(@NotNull Variable variable) {
        // The doc comment belongs to the enclosing statement; the search stops at a group statement.
        return PhpPsiUtil.getDocCommentFor(variable, element ->
                (PhpPsiElement) PhpPsiUtil.getParentByCondition(element, Statement.INSTANCEOF, GroupStatement.INSTANCEOF));
    }

    /**
     * Declaration collection is empty for every position and name, including a null name, and for
     * either lookup flag.
     */
    @Override
    public @NotNull Set<? extends PhpNamedElement> collectDeclarations(@NotNull PsiElement position, boolean allowGlobalLookup, @Nullable String name) {
        return Collections.emptySet();
    }

    @Override
    public @NotNull Set<? extends PhpNamedElement> collectDeclarationsByScope(@NotNull PsiElement scope,
                                                                              boolean allowGlobalLookup,
                                                                              @Nullable String name) {
        return Collections.emptySet();
    }

    @Override
    public @NotNull Collection<? extends PhpNamedElement> collectDeclarationsWithExternalRef(
            @NotNull PsiElement element,
            boolean allowGlobalLookup,
            @Nullable String name) {
        return Collections.emptyList();
    }

    @Override
    public @NotNull Collection<? extends PhpNamedElement> getDeclarationsUnionWithExternalRefs(@NotNull PsiElement point) {
        return Collections.emptyList();
    }

    @Override
    public LookupElement @NotNull [] getVariableVariants(
            @NotNull PsiElement point,
            @Nullable PsiElement originalPosition,
            boolean includeGlobal) {
        return LookupElement.EMPTY_ARRAY;
    }

    /**
     * A null variable is accepted and, like any other variable, yields an empty signature list.
     */
    @Override
    public @NotNull List<String> getSignaturesFromFunctionCall(@Nullable Variable variable) {
        return Collections.emptyList();
    }

    /**
     * A null comment is accepted and yields no custom var tags, the same as any other comment.
     */
    @Override
    public @NotNull Collection<PhpDocTag> customVarTags(@Nullable PhpDocComment comment) {
        return Collections.emptyList();
    }

    /**
     * Returns the var tag of the variable's doc comment only if that tag documents this same
     * variable; for example, a var tag naming a different variable is rejected and the method
     * returns null.
     */
    @Override
    public @Nullable PhpDocParamTag getDocTag(@NotNull Variable variable) {
        PhpDocComment docComment = variable.getDocComment();
        // A variable without a doc comment has no tag to check.
        if (docComment != null) {
            PhpDocParamTag varTag = docComment.getVarTag();
            // The var tag may describe a different variable, so its name is compared with the
            // variable's name through PhpLangUtil.equalsVariableNames rather than with plain
            // string equality.
            if (varTag != null && PhpLangUtil.equalsVariableNames(varTag.getVarName(), variable.getName())) {
                return varTag;
            }
        }

        // This line is reached when there is no comment, the comment has no var tag, or the tag
        // names a different variable.
        return null;
    }
}
