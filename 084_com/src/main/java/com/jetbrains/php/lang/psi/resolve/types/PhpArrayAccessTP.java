/*
 * Resolves array element types. getType infers the type of a foreach value variable from the
 * iterated expression, including variables destructured with list() or brackets. complete turns a
 * signature prefixed with element-access markers into the element type of the resolved base type.
 * getBySignature follows the same markers to find the classes and interfaces behind array values.
 * doComplete and getNumberOfElementSigns share one signature layout: zero or more two-character
 * element signs, each with the key character in its second position, followed by the reference
 * signature.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IntRef;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.PhpIndexImpl;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessInstruction;
import com.jetbrains.php.codeInsight.typeInference.PhpTypeAnalyzerProcessor;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.ForeachStatement;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsBaseExtendedWithGenericTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpTypeProviderEx;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpGeneratorsOperandsTypeIndex;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see PhpIteratedAccessTP
 * @see PhpKeyTypeProvider
 */
@ApiStatus.Internal
public final class PhpArrayAccessTP extends PhpTypeProviderEx {
    public static final char SEPARATOR = '.';

    @Override
    public char getKey() {
        return 'E';
    }

    @Override
    @Nullable
    public PhpType getType(PsiElement e) {
        if (e instanceof ArrayAccessExpression) {
        }
        // Only foreach value variables are handled; the key variable is excluded below, and every
        // other element yields null.
        if (e instanceof Variable) {
            PsiElement parent = e.getParent();
            if (parent instanceof ForeachStatement) {
                ForeachStatement foreach = (ForeachStatement) parent;
                PsiElement arr = foreach.getArray();
                if (foreach.getKey() != e) {
                    if (arr instanceof PhpTypedElement) {
                        PhpTypedElement typedElement = (PhpTypedElement) arr;
                        // A positive count means the variable sits inside destructuring brackets,
                        // so one extra element access is applied per nesting level.
                        int numberOfNestedList = countNestedList(e);
                        if (numberOfNestedList > 0) {
                            PhpType iteratedType = new PhpType().add(typedElement.getType());
                            // When the iterated reference resolves locally to a function with
                            // indexed generator operands, its raw signature parts join the type so
                            // that element access can also be derived through them.
                            if (arr instanceof PhpReference &&
                                    ContainerUtil.exists(((PhpReference) arr).resolveLocal(), s -> hasGeneratorOperands(s))) {
                                for (String signature : ((PhpReference) arr).getSignatureParts()) {
                                    iteratedType.add(signature);
                                }
                            }

                            // Applies one elementType for the iteration plus one per nesting
                            // level. For foreach ($rows as [$a, [$b]]) with $b, the count is 2, so
                            // elementType runs three times.
                            PhpType type = iteratedType.elementType(PhpIteratedAccessTP.TYPE_KEY);
                            for (int i = 0; i < numberOfNestedList; i++) {
                                type = type.elementType(PhpIteratedAccessTP.TYPE_KEY);
                            }
                            return type;
                        } else if (e == foreach.getValue()) {
                            PhpType iteratedType = new PhpType().add(((PhpTypedElement) arr).getType());
                            if (arr instanceof PhpReference &&
                                    ContainerUtil.exists(((PhpReference) arr).resolveLocal(), s -> hasGeneratorOperands(s))) {
                                for (String signature : ((PhpReference) arr).getSignatureParts()) {
                                    iteratedType.add(signature);
                                }
                            }
                            PhpType type = iteratedType.elementType(PhpIteratedAccessTP.TYPE_KEY);

                            // add the types the iterated variable had on the paths reaching the loop
                            PhpAccessInstruction instruction =
                                    PhpControlFlowUtil.getAccessInstruction((PhpPsiElement) arr, PhpAccessInstruction.class);
                            if (instruction != null) {
                                PhpTypeAnalyzerProcessor processor = PhpTypeAnalyserVisitor.createProcessor(arr, null);
                                if (processor != null) {
                                    // The result is the union of the element type and the type the
                                    // processor collected along the predecessors.
                                    PhpControlFlowUtil.processPredecessorsIgnoreBackEdges(instruction, false, processor);
                                    return new PhpType().add(type).add(processor.getType());
                                }
                            }
                            // Without a control flow instruction or a processor, only the element
                            // type is returned.
                            return type;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static boolean hasGeneratorOperands(PhpNamedElement s) {
        return s instanceof Function && !PhpGeneratorsOperandsTypeIndex.getGeneratorOperands((Function) s).isEmpty();
    }

    /**
     * Walks the foreach's direct children from the as keyword to the variable, keeping a stack
     * with one bracket counter per destructuring list still open; the stack size at the variable
     * is the nesting depth. A [ starts a counter at 1, list starts one at 0 that its ( raises to
     * 1, other parentheses adjust the top counter, and a counter reaching 0 is popped. For [[$a],
     * $b] at $b: push, push, then ] pops the inner counter, leaving a depth of 1.
     */
    private static int countNestedList(PsiElement variable) {
        PsiElement element = PhpPsiUtil.findPrevSiblingOfAnyType(variable, PhpTokenTypes.kwAS);
        ArrayDeque<IntRef> currentListParensDepth = new ArrayDeque<>();
        // Stops at the variable or when siblings run out; if no as keyword precedes the variable,
        // the loop never runs and the result is 0.
        while (element != null && element != variable) {
            element = element.getNextSibling();
            if (PhpPsiUtil.isOfType(element, PhpTokenTypes.chLBRACKET)) {
                currentListParensDepth.push(new IntRef(1));
            } else if (PhpPsiUtil.isOfType(element, PhpTokenTypes.kwLIST)) {
                currentListParensDepth.push(new IntRef(0));
            } else if (PhpPsiUtil.isOfType(element, PhpTokenTypes.chLPAREN)) {
                // Parentheses with no open list on the stack are ignored.
                IntRef p = currentListParensDepth.peek();
                if (p != null) {
                    p.inc();
                }
            } else if (PhpPsiUtil.isOfType(element, PhpTokenTypes.chRPAREN, PhpTokenTypes.chRBRACKET)) {
                IntRef p = currentListParensDepth.peek();
                if (p != null) {
                    int v = p.get() - 1;
                    p.set(v);
                    if (v == 0) {
                        currentListParensDepth.pop();
                    }

                }
            }
        }

        return currentListParensDepth.size();
    }

    @Override
    public @Nullable PhpType complete(Project project, String expression, int depth) {
        return doComplete(expression, project, PhpTypeSignatureKey.ARRAY_ELEMENT, depth);
    }

    public static PhpType doComplete(String expression, Project project, PhpTypeKey typeKey, int depth) {
        // The prefix takes two characters per element sign, so with two signs the reference
        // signature starts at index 4.
        int numberOfElementSigns = getNumberOfElementSigns(expression, typeKey);

        String refSignature = expression.substring(numberOfElementSigns * 2);
        PhpType completedSignature = new PhpType()
                .add(refSignature)
                .filterOut(PhpKeyTypeProvider::isArrayKeySignature)
                .global(project, depth + 1);
        PhpType result = new PhpType();
        boolean atLeastOnPluralType = false;
        // True when the reference is signed with a known signature key and cannot be omitted as
        // incomplete; it lets unresolved cases fall back to mixed instead of null.
        boolean anyKindOfSignature = !PhpIndexImpl.incompleteSignatureCanBeOmitted(refSignature) &&
                Arrays.stream(PhpTypeSignatureKey.values()).anyMatch(s -> s.isSigned(refSignature));

        // When nothing known resolves, the doc types of functions without a declared type are
        // tried. If those are empty too, a signed reference yields mixed; otherwise the loop below
        // runs over the unknown types.
        if (completedSignature.filterUnknown().isEmpty()) {
            @NotNull PhpType docFallback = completeSignatureFromDoc(refSignature, project, depth + 1);
            if (!docFallback.isEmpty()) {
                // Null is stripped so that element access applies only to the iterable part.
                PhpType iterable = docFallback.filter(PhpType.NULL);
                // keep the full type if it consisted of null only
                if (iterable.isEmpty()) {iterable = docFallback;}
                for (int i = 0; i < numberOfElementSigns; i++) {
                    iterable = iterable.elementType(typeKey);
                }
                return iterable;
            } else if (anyKindOfSignature) {
                return PhpType.MIXED;
            }
        }

        // Array and plural types get one elementType per sign, so with a single sign int[]
        // contributes int. Every other type contributes mixed, and counts as array-like only if it
        // is mixed itself or, for a signed reference, starts with '?'.
        for (String type : completedSignature.getTypesWithParametrisedParts()) {
            if (PhpType.isPluralType(type) || PhpType.isArray(type)) {
                atLeastOnPluralType = true;
                PhpType partType = new PhpType().add(type);
                for (int i = 0; i < numberOfElementSigns; i++) {
                    partType = partType.elementType(typeKey);
                }
                result.add(partType);
            } else {
                if (PhpType.isMixedType(type) || (anyKindOfSignature && StringUtil.startsWithChar(type, '?'))) {
                    atLeastOnPluralType = true;
                }
                result.add(PhpType.MIXED);
            }
        }

        // A resolved generic offsetGet type is added and returned even when no array-like type was
        // found.
        PhpType type = tryCompleteTypeFromGenericInstantiation(project, refSignature, numberOfElementSigns);
        if (type != null) {
            result.add(type);
            return result;
        }

        // Null means no completion. For example, a reference that resolves only to int has no
        // plural type and is rejected, even though mixed was collected for it.
        if (!atLeastOnPluralType) {
            return null;
        }

        return result;
    }

    @NotNull
    private static PhpType completeSignatureFromDoc(String refSignature, Project project, int depth) {
        // Only functions with an empty declared type contribute, through their local type; the
        // union is resolved globally only when it is non-empty.
        Set<String> visited = new HashSet<>();
        PhpType docType = new PhpType();
        for (PhpNamedElement element : PhpIndex.getInstance(project).getBySignature(refSignature, visited, depth)) {
            if (element instanceof Function func && func.getType().isEmpty()) {
                docType.add(func.getLocalType(false));
            }
        }
        PhpType type = docType.isEmpty() ? docType : docType.global(project, depth + 1);
        return type;
    }

    /**
     * Applies to parameterized class signatures only. The first class found by fully qualified
     * name must declare offsetGet, whose return type is substituted with the template mapping
     * built from the instantiation; any failing step returns null.
     */
    private static @Nullable PhpType tryCompleteTypeFromGenericInstantiation(Project project, String refSignature, int numberOfElementSigns) {
        if (!PhpType.hasParameterizedPart(refSignature)) return null;
        String rawClassName = PhpType.removeParametrisedType(refSignature);
        if (!PhpTypeSignatureKey.CLASS.isSigned(rawClassName)) return null;
        String className = PhpTypeSignatureKey.CLASS.unsign(rawClassName);
        Collection<PhpClass> classes = PhpIndex.getInstance(project).getAnyByFQN(className);
        if (classes.isEmpty()) return null;
        PhpClass clazz = ContainerUtil.getFirstItem(classes);
        Method method = clazz.findMethodByName("offsetGet");
        if (method == null) return null;
        Map<String, String> mapping = PhpClassImpl.createGenericMappingFromInstantiation(clazz, refSignature);
        PhpType returnType = method.getType();
        return PhpGenericsBaseExtendedWithGenericTypeProvider.substituteTypesWithMapping(returnType, mapping, numberOfElementSigns - 1);
    }

    /**
     * Counts consecutive two-character pairs whose second character is the key, checking indexes
     * 1, 3, 5 and so on, so two pairs followed by a reference signature give 2. The expression
     * must continue past the pairs, because charAt throws if it ends right after them.
     */
    public static int getNumberOfElementSigns(String expression, PhpTypeKey typeKey) {
        int numberOfSignatures = 0;
        int indexOfElementSignature = 0;
        while (typeKey.is(expression.charAt(indexOfElementSignature + 1))) {
            indexOfElementSignature += 2;
            numberOfSignatures++;
        }
        return numberOfSignatures;
    }

    @Override
    public Collection<? extends PhpNamedElement> getBySignature(String expression, Set<String> visited, int depth, Project project) {
        return getBySignature(expression,
                visited,
                depth,
                project,
                PhpTypeSignatureKey.ARRAY_ELEMENT,
                PhpIndexImpl.ARRAY_VALUE_PROVIDERS);
    }

    /**
     * Resolves the expression's elements one level deeper and takes the element type of each typed
     * one; elements that are not typed are skipped. Unresolved element types are resolved further,
     * and resolved names are looked up as both classes and interfaces, so a name that is neither
     * adds nothing.
     */
    public static @NotNull List<PhpNamedElement> getBySignature(String expression, Set<String> visited, int depth, Project project,
                                                                PhpTypeKey key, Map<String, String> providers) {
        List<PhpNamedElement> elements = new SmartList<>();
        PhpIndex index = PhpIndex.getInstance(project);

        depth++;
        Collection<? extends PsiElement> bySignature = index.getBySignature(expression, visited, depth);

        for (PsiElement psiElement : bySignature) {
            if (psiElement instanceof PhpTypedElement) {
                PhpType type = ((PhpTypedElement) psiElement).getType();
                type = type.elementType(key);
                Set<String> strings = type.getTypes();
                for (String name : strings) {
                    if (PhpType.isUnresolved(name)) {
                        // A nested element sign in the second position means the rest, after two
                        // characters, is resolved through the type methods of the given providers;
                        // any other unresolved name is resolved as a plain signature.
                        if (key.is(name.charAt(1))) {
                            elements.addAll(index.getTypeMethods(name.substring(2), visited, providers, depth + 1));
                        } else {
                            elements.addAll(index.getBySignature(name, visited, depth + 1));
                        }
                    } else {
                        Collection<PhpClass> classes = index.getClassesByFQN(name);
                        if (!classes.isEmpty()) {
                            elements.addAll(classes);
                        }
                        Collection<PhpClass> interfaces = index.getInterfacesByFQN(name);
                        if (!interfaces.isEmpty()) {
                            elements.addAll(interfaces);
                        }
                    }
                }
            }
        }
        return elements;
    }
}
