/*
 * Implements function-related PHP support for the frontend, mostly with neutral results. It gives
 * no local type from a gist or stub, empty type maps, return tags, inferred types and value types,
 * and it refuses return-type updates. generaliseIntRange passes its type through unchanged. The
 * only real work is in getDocExceptions, which gathers the exception type names listed in a doc
 * comment into one set.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.CollectionFactory;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpFunctionSupportService;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpFunctionSupportServiceFrontendImpl implements PhpFunctionSupportService {
    @Override
    public @Nullable PhpType getLocalTypeFromGistOrStub(@NotNull StubBasedPsiElementBase<?> target) {
        return null;
    }

    @Override
    public @NotNull Map<String, String> getShortNameToParametrisedTypes(@NotNull PhpType docType) {
        return Map.of();
    }

    @Override
    public @NotNull PhpType generaliseIntRange(@NotNull PhpType type) {
        // Acts as the identity: the same PhpType object comes back with no range widening.
        return type;
    }

    @Override
    public @NotNull PhpType getInferredControlFlowType(@NotNull PhpControlFlow controlFlow, @NotNull Function<PsiElement, Boolean> isSelfDefined) {
        return PhpType.EMPTY;
    }

    @Override
    public @NotNull PhpType getValueType(@Nullable PsiElement element) {
        return PhpType.EMPTY;
    }

    @Override
    public boolean updateReturnType(@NotNull com.jetbrains.php.lang.psi.elements.Function function, @NotNull PhpType type) {
        return false;
    }

    @Override
    public @NotNull Collection<PhpDocTag> getCustomReturnTags(@Nullable PhpDocComment docComment) {
        return List.of();
    }

    @Override
    public @NotNull Collection<String> getDocExceptions(@Nullable PhpDocComment docComment) {
        // A missing doc comment gives an empty immutable set rather than null.
        if (docComment == null) {
            return Collections.emptySet();
        }

        // The set ignores letter case, so names that differ only in case merge into one entry. For
        // example, \Foo\Ex and \foo\ex coming from two types end up as a single element.
        Set<String> exceptions = CollectionFactory.createCaseInsensitiveStringSet();
        // A single PhpType can carry several type strings, and all of them are added.
        for (PhpType type : docComment.getExceptionClasses()) {
            exceptions.addAll(type.getTypes());
        }

        return exceptions;
    }
}
