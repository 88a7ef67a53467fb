/*
 * Completion item for PHP code, built either from a resolved named element or from a bare name
 * plus the stub index it came from. In the second case the element is resolved lazily, the first
 * time the item is really rendered. Both paths fill lookupString, icon, typeText and tailText,
 * which renderElement copies into the presentation; public fields let callers adjust text, bold
 * and the insert handler after construction. Variables and parameters get a leading '$', and
 * getAllLookupStrings then also offers the bare name. Equality uses the lookup string plus the
 * index id, and the id is derived from the element kind when none was given.
 */
package com.jetbrains.php.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.indexing.ID;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.PhpPresentationUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocVariable;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.stubs.PhpClassIndex;
import com.jetbrains.php.lang.psi.stubs.PhpConstantIndex;
import com.jetbrains.php.lang.psi.stubs.PhpFieldIndex;
import com.jetbrains.php.lang.psi.stubs.PhpFunctionIndex;
import com.jetbrains.php.lang.psi.stubs.PhpNamespaceIndex;
import com.jetbrains.php.lang.psi.stubs.PhpVariableIndex;

import gnu.trove.THashSet;

import java.awt.Color;
import java.util.Collection;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpLookupElement extends LookupElement {
    private static final Logger LOG = Logger.getInstance("#com.jetbrains.php.completion");
    /**
     * Called from handleInsert; when null, insertion adds nothing here.
     */
    public InsertHandler handler;
    public String lookupString = "";
    /**
     * Index the item came from, set by the name-based constructor or derived lazily in getId; it
     * drives lazy resolution and is part of equals and hashCode.
     */
    private ID myId;
    private Project myProject;
    public String typeText = "";
    public String tailText = "";
    public boolean bold = false;
    public Icon icon;
    /**
     * Null for name-based items until getNamedElement resolves them, and stays null if resolution
     * fails.
     */
    @Nullable
    public PhpNamedElement myNamedElement;

    /**
     * Cache for getAllLookupStrings, holding the '$'-prefixed name and the bare name.
     */
    Set<String> lookupStrings;
    private static final boolean RENDER_TYPE_INFO = true;
    /**
     * Global type of the element, computed on the first real rendering and reused afterwards.
     */
    PhpType myPhpType;
    /**
     * Parameters have no index of their own, so this key gives them a non-null id for equals and
     * hashCode.
     */
    private static final ID PARAM_FAKE_KEY = ID.create("PARAM_FAKE_KEY");

    /**
     * Deferred form: only the name and index are known, and the element is looked up through
     * PhpIndex when first needed.
     */
    public PhpLookupElement(@NotNull String lookupString, @NotNull StubIndexKey id, Project project, InsertHandler handler) {
        this.lookupString = lookupString;
        myId = id;
        myProject = project;
        this.handler = handler;
    }

    /**
     * Eager form: icon and lookup string are taken from the element at once.
     */
    public PhpLookupElement(@NotNull PhpNamedElement element) {
        myNamedElement = element;
        updatePresentation();
        assert lookupString != null : element + element.getText();
    }

    /**
     * Copies icon and name from the element; Variable, PhpDocVariable and Parameter names get a
     * '$', so variable foo becomes "$foo". A stale PSI element is rethrown with the element in the
     * message.
     */
    private void updatePresentation() {

        try {
            icon = myNamedElement.getIcon();
            lookupString = myNamedElement.getName();
            if((myNamedElement instanceof Variable) || (myNamedElement instanceof PhpDocVariable) || (myNamedElement instanceof Parameter))
                lookupString = "$" + lookupString;
        } catch (PsiInvalidElementAccessException e) {
            throw new RuntimeException("myNamedElement = " + myNamedElement + " '" + myNamedElement.getName(), e);
        }
    }

    @NotNull
    public Object getObject() {
        // Items without a resolved element expose an empty string, because the result must not be
        // null.
        Object o = myNamedElement == null ? "" : myNamedElement;
        return o;
    }

    @NotNull
    public String getLookupString() {
        String lookupString = this.lookupString;
        return lookupString;
    }

    /**
     * For "$foo" returns {"$foo", "foo"} so typing without the sign still matches. The set is
     * reused only when an element is known, so deferred items rebuild it on each call and follow
     * any later change of lookupString.
     */
    public Set<String> getAllLookupStrings() {
        if (lookupString.length() != 0 && lookupString.charAt(0) == '$') {
            if(lookupStrings == null || myNamedElement == null) {
                lookupStrings = new THashSet(3);
                lookupStrings.add(lookupString);
                lookupStrings.add(lookupString.substring(1));
            }
            return lookupStrings;
        } else {
            return super.getAllLookupStrings();
        }
    }

    public void handleInsert(InsertionContext context) {
        if (handler != null) {
            handler.handleInsert(context, this);
        }
    }

    /**
     * Real rendering resolves a deferred element and shows its resolved global type after a space,
     * plus the formatted parameter list as tail for functions. Non-real rendering skips index
     * lookups and shows the raw type, or the lookup string itself when no element is known.
     * Classes keep whatever typeText and tailText were already set.
     */
    public void renderElement(LookupElementPresentation presentation) {
        presentation.setItemText(getLookupString());
        if (!(myNamedElement instanceof PhpClass)) {
            if (presentation.isReal()) {
                if (myNamedElement == null) {
                    myNamedElement = getNamedElement();
                }
                // A name that cannot be resolved leaves only the item text set above, with no
                // tail, bold, type or icon.
                if (myNamedElement == null) return;
                if (!(myNamedElement instanceof PhpClass)) {
                    if (myPhpType == null) {
                        myPhpType = myNamedElement.getType().global(myNamedElement.getProject());
                    }
                    typeText = " " + myPhpType.toStringResolved();
                } else {
                    typeText = "";
                }

                if (myNamedElement instanceof Function) {
                    tailText = PhpPresentationUtil.formatParameters(null, ((Function) myNamedElement).getParameters()).toString();
                } else {
                    if (myNamedElement instanceof Constant) {
                    }
                }

            } else {
                if (myNamedElement == null) {
                    typeText = lookupString;
                } else {
                    typeText = myNamedElement.getType().toString();
                }
            }
        }

        presentation.setTailText(tailText, Color.GRAY);
        presentation.setItemTextBold(bold);
        if (!(StringUtil.isEmpty(typeText))) {
            presentation.setTypeText(typeText);
        }
        presentation.setIcon(icon);
    }

    /**
     * Searches the index matching myId and takes the first hit of that name, looking up variables
     * without their '$'. Field, namespace and parameter ids have no branch here and so never
     * resolve.
     */
    @Nullable
    public PhpNamedElement getNamedElement() {
        if (myNamedElement == null) {
            final PhpIndex phpIndex = PhpIndex.getInstance(myProject);
            if (myNamedElement == null) {
                if (myId == PhpFunctionIndex.KEY) {
                    Collection<Function> items = phpIndex.getFunctionsByName(lookupString);
                    if (items.size() > 0) {
                        myNamedElement = items.iterator().next();
                    }
                }
                if (myId == PhpClassIndex.KEY) {
                    Collection<PhpClass> items = phpIndex.getClassesByName(lookupString);
                    if (items.size() > 0) {
                        myNamedElement = items.iterator().next();
                    }
                }
                if (myId == PhpConstantIndex.KEY) {
                    Collection<Constant> items = phpIndex.getConstantsByName(lookupString);
                    if (items.size() > 0) {
                        myNamedElement = items.iterator().next();
                    }
                }
                if (myId == PhpVariableIndex.KEY) {
                    String name = lookupString;
                    if (name.length() > 0 && name.charAt(0) == '$') {
                        name = name.substring(1);
                    }
                    Collection<Variable> items = phpIndex.getVariablesByName(name);
                    if (items.size() > 0) {
                        myNamedElement = items.iterator().next();
                    }
                }
            }
            // On failure the id becomes the variable index, so the next call searches variables
            // instead, and equals and hashCode change with it. On success the presentation is
            // refreshed, which may add a '$' to lookupString.
            if (myNamedElement == null) {
                LOG.warn("lookupString = " + lookupString + " " + myId);
                myId = PhpVariableIndex.KEY;
            } else {
                updatePresentation();
            }
        }
        return myNamedElement;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhpLookupElement)) return false;

        PhpLookupElement that = (PhpLookupElement) o;

        // Ids are compared by identity, since they are shared key constants.
        return (this.getLookupString().equals(that.getLookupString()) && this.getId() == that.getId());
    }

    public int hashCode() {
        return getLookupString().hashCode() * 31 + getId().hashCode();
    }

    /**
     * Derives the id once from the element kind and caches it; an element of none of the listed
     * kinds fails the assertion.
     */
    ID getId() {
        if (myId != null) return myId;
        if (myNamedElement instanceof Function) {
            myId = PhpFunctionIndex.KEY;
        } else if (myNamedElement instanceof Variable) {
            myId = PhpVariableIndex.KEY;
        } else if (myNamedElement instanceof PhpDocVariable) {
            myId = PhpVariableIndex.KEY;
        } else if (myNamedElement instanceof Field) {
            myId = PhpFieldIndex.KEY;
        } else if (myNamedElement instanceof Constant) {
            myId = PhpConstantIndex.KEY;
        } else if (myNamedElement instanceof PhpClass) {
            myId = PhpClassIndex.KEY;
        } else if (myNamedElement instanceof Parameter) {
            myId = PARAM_FAKE_KEY;
        } else if (myNamedElement instanceof PhpNamespace) {
            myId = PhpNamespaceIndex.KEY;
        }

        assert myId != null : myNamedElement.getClass().getName();

        return myId;
    }
}
