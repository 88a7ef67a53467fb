/*
 * Resolves and completes a member name that follows a dot in a Django template expression such as
 * a.b. It draws on two sources. The first is the reference on the element just before the dot: its
 * inferred Python type is asked for members named like this element. The second is the set of
 * Python assignments whose qualified name matches the chain so far, found by crawling up from the
 * first Python expression among the file's template references. resolveMulti merges both sources,
 * resolve takes its first hit, and resolveType unions the types of all hits so the next member in
 * the chain can build on this one.
 */
package com.jetbrains.django.lang.template.ref;

import com.google.common.collect.Lists;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.QualifiedName;
import com.intellij.util.ProcessingContext;
import com.jetbrains.django.lang.template.psi.DjangoTemplateElementTypes;
import com.jetbrains.django.lang.template.psi.impl.DjangoMemberExpressionImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoMemberNameImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoVariableReferenceImpl;
import com.jetbrains.django.model.DjangoTemplateManager;
import com.jetbrains.django.ref.BaseReference;
import com.jetbrains.django.ref.TypedReference;
import com.jetbrains.django.ref.VariableReference;
import com.jetbrains.django.util.DjangoPsiUtil;
import com.jetbrains.python.PythonStringUtil;
import com.jetbrains.python.psi.AccessDirection;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyQualifiedExpression;
import com.jetbrains.python.psi.resolve.AssignmentCollectProcessor;
import com.jetbrains.python.psi.resolve.PyResolveContext;
import com.jetbrains.python.psi.resolve.PyResolveUtil;
import com.jetbrains.python.psi.resolve.RatedResolveResult;
import com.jetbrains.python.psi.types.PyClassTypeImpl;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.PyUnionType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoQualifiedMemberReference extends BaseReference implements TypedReference {

    private final DjangoMemberNameImpl memberName;

    public DjangoQualifiedMemberReference(DjangoMemberNameImpl element) {
        super(element);
        this.memberName = element;
    }

    @Override
    public PsiElement resolve() {
        // Returns the first result of resolveMulti or null when there is none; type members come
        // before assignments, so a type member wins over an assignment.
        for (PsiElement result : resolveMulti(TypeEvalContext.deepCodeInsight())) {
            return result;
        }
        return null;
    }

    @Override
    @NotNull
    public Object[] getVariants() {
        PyExpression expression = findTemplateExpression();
        ProcessingContext context = new ProcessingContext();
        // Asks type-based completion to offer member names without parentheses.
        context.put(PyClassTypeImpl.CTX_SUPPRESS_PARENTHESES, Boolean.TRUE);
        List<Object> members = Lists.newArrayList();

        // Null when no dot precedes this element; then only assignment variants are offered.
        PsiReference[] prevReferences = getPrevReferences();
        if (prevReferences != null) {
            // Completion runs on a copy of the file, so types are evaluated in the original file.
            TypeEvalContext typeEvalContext = TypeEvalContext.userInitiated(CompletionUtil.getOriginalOrSelf(myElement).getContainingFile());

            for (PsiReference prevReference : prevReferences) {
                if (!(prevReference instanceof TypedReference))
                    continue;
                final TypedReference typedRef = (TypedReference) prevReference;
                final PyType type = typedRef.resolveType(typeEvalContext);
                if (type == null)
                    continue;
                // Variants from every typed previous reference are appended; duplicates across
                // several types are not removed.
                members.addAll(Arrays.asList(
                                type.getCompletionVariants(getElement().getText(), expression,
                                        context)
                        )
                );
            }
        }

        members.addAll(collectAssignments(memberName, expression));

        return members.toArray();
    }

    /**
     * Turns the chain before the member into a qualified name and collects the assignments to it
     * that are visible from anchor upward. For example, if template variable user resolves to
     * request.user, the path for user.name is [request, user].
     */
    private Collection<PyExpression> collectAssignments(DjangoMemberNameImpl e, final PsiElement anchor) {
        List<String> path = getQualifierPath(e);
        // A null path (some variable did not resolve to a qualified expression) or an empty one
        // (nothing before the member) skips the crawl.
        if (path == null || path.size() <= 0)
            return Collections.emptyList();
        AssignmentCollectProcessor processor = new AssignmentCollectProcessor(
                QualifiedName.fromComponents(path)
        );
        PyResolveUtil.treeCrawlUp(processor, anchor);
        return processor.getResult();
    }

    @Override
    @Nullable
    public PyType resolveType(@NotNull TypeEvalContext context) {
        PyType res = null;
        // Members are always found with the deep code insight context; only their types come from
        // the given context.
        for (PsiElement directly : resolveMulti(TypeEvalContext.deepCodeInsight())) {
            if (directly instanceof PyExpression) {
                PyType type = context.getType((PyExpression) directly);
                if (type != null) {
                    // Types of several hits are merged into a union; the result is null when no
                    // hit is a PyExpression with a known type.
                    if (res == null)
                        res = type;
                    else
                        res = PyUnionType.union(res, type);
                }
            }
        }

        return res;
    }

    /**
     * Collects type members for this element's text from each typed previous reference, followed
     * by matching assignments, in that order.
     */
    public List<PsiElement> resolveMulti(TypeEvalContext typeEvalContext) {
        List<PsiElement> members = Lists.newArrayList();

        PsiReference[] prevReferences = getPrevReferences();
        if (prevReferences != null) {
            for (PsiReference prevReference : prevReferences) {
                if (!(prevReference instanceof TypedReference))
                    continue;
                final TypedReference typedRef = (TypedReference) prevReference;
                final PyType type = typedRef.resolveType(typeEvalContext);
                if (type != null) {
                    final PyResolveContext resolveContext = PyResolveContext.defaultContext().withTypeEvalContext(typeEvalContext);
                    // Looks up the member for reading, without a location.
                    List<? extends RatedResolveResult> res = type.resolveMember(
                            getElement().getText(), null,
                            AccessDirection.READ, resolveContext
                    );
                    if (res != null) {
                        for (RatedResolveResult rate : res) {
                            members.add(rate.getElement());
                        }
                    }
                }
            }
        }

        for (PyExpression pyExpression : collectAssignments(memberName, findTemplateExpression())) {
            // Keeps only assignments whose last dotted segment equals this member's text: for
            // name, request.user.name is kept and request.user.email is dropped.
            if (PythonStringUtil.getLastSuffix(pyExpression.getText(), ".").equals(getElement().getText())) {
                members.add(pyExpression);
            }
        }
        return members;
    }

    /**
     * Requires the immediate previous sibling to be a dot token. The element before the dot may be
     * a variable, a member name, or a nested member expression whose last child holds the
     * references; any other shape gives null.
     */
    @Nullable
    public PsiReference[] getPrevReferences() {
        PsiElement prevDot = getElement().getPrevSibling();
        if (prevDot == null || !".".equals(prevDot.getText()))
            return null;
        PsiElement prevElement = prevDot.getPrevSibling();
        if (prevElement instanceof DjangoVariableReferenceImpl || prevElement instanceof DjangoMemberNameImpl) {
            return prevElement.getReferences();
        } else if (prevElement instanceof DjangoMemberExpressionImpl && prevElement.getLastChild() != null) {
            final PsiElement last = prevElement.getLastChild();
            return last.getReferences();
        } else {
            return null;
        }
    }

    /**
     * True when the chain containing the element starts at a template variable.
     */
    public static boolean isVariableMember(DjangoMemberNameImpl element) {
        return getVariableReference(element) != null;
    }

    @Nullable
    public static DjangoVariableReferenceImpl getVariableReference(DjangoMemberNameImpl element) {
        // A member name outside a member expression has no variable.
        if (element.getParent() instanceof DjangoMemberExpressionImpl) {
            DjangoMemberExpressionImpl expression = (DjangoMemberExpressionImpl) element.getParent();
            return getVariableReference(expression);
        }
        return null;
    }

    @Nullable
    public static DjangoVariableReferenceImpl getVariableReference(DjangoMemberExpressionImpl memberName) {
        // Descends through first children until it reaches a VAR node; for a chain nested as
        // (a.b).c it recurses into a.b and returns a.
        if (memberName.getNode().getFirstChildNode().getElementType() == DjangoTemplateElementTypes.VAR) {
            // Relies on the PSI of a VAR node being a DjangoVariableReferenceImpl.
            return (DjangoVariableReferenceImpl) memberName.getNode().getFirstChildNode().getPsi();
        } else if (memberName.getNode().getFirstChildNode().getPsi() instanceof DjangoMemberExpressionImpl) {
            final DjangoMemberExpressionImpl varNode = (DjangoMemberExpressionImpl) memberName.getNode().getFirstChildNode().getPsi();
            return getVariableReference(varNode);
        }
        return null;
    }

    @Nullable
    private PyExpression findTemplateExpression() {
        // Returns the first PyExpression among the template references of the containing file, or
        // null when there is none.
        for (NavigatablePsiElement memberEl : DjangoTemplateManager.getTemplateReferences(DjangoPsiUtil.getFile(getElement()))) {
            if (memberEl instanceof PyExpression) {
                return (PyExpression) memberEl;
            }
        }
        return null;
    }

    /**
     * Builds the qualified path of the member chain up to {@code end}; variables are replaced by the
     * qualified name of their resolved value. Returns null if a variable does not resolve to a qualified expression.
     */
    @Nullable
    public List<String> getQualifierPath(DjangoMemberNameImpl end) {
        List<String> res = Lists.newArrayList();
        PsiElement start;
        // Starts at the first child of the enclosing expression so the path covers the chain from
        // its beginning. Without a parent expression it starts at the member itself, and when end
        // is that member the path is empty.
        if (memberName.getParent() instanceof DjangoMemberExpressionImpl) {
            final DjangoMemberExpressionImpl parent = (DjangoMemberExpressionImpl) memberName.getParent();
            start = parent.getFirstChild();
        } else start = memberName;
        // Walks siblings left to right until end; if end is never met, it runs past the last
        // sibling.
        while (start != null && start != end) {
            final PsiReference startRef = start.getReference();
            if (startRef == null || !(startRef instanceof VariableReference)) {
                // Dot tokens are dropped and every other sibling contributes its literal text.
                if (!".".equals(start.getText())) {
                    res.add(start.getText());
                }
            } else {
                PyExpression resolve = ((VariableReference) startRef).resolveTypeValueExpression();
                if (resolve == null || !(resolve instanceof PyQualifiedExpression)) {
                    // One unresolvable variable makes the whole path null.
                    return null;
                }
                final QualifiedName name = ((PyQualifiedExpression) resolve).asQualifiedName();
                // A variable whose value has no qualified name adds nothing, but the walk goes on.
                if (name != null) {
                    res.addAll(name.getComponents());
                }
            }
            start = start.getNextSibling();
        }
        return res;
    }

}
