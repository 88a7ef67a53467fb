/*
 * Finds and rewrites a name where it appears as text rather than as a code reference.
 * collectTextOccurrences searches string literals and text occurrences in the element's search
 * scope and records one UsageInfo, with start and end offsets, for each whole-word match.
 * replaceTextOccurrences later groups those usages by the node that holds them and rebuilds each
 * node's text with the new name.
 */
package com.intellij.usageTree.model;

import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiLiteralToken;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiNonCodeElement;
import com.intellij.psi.PsiSearchHelper;
import com.intellij.psi.TargetRef;
import com.intellij.util.MessageException;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

class TextOccurrences {

    public static void collectTextOccurrences(PsiManager psiManager, String referenceName, PsiNode element, Vector usages) {
        PsiSearchHelper searchHelper = psiManager.getSearchHelper();
        TargetRef targetRef = searchHelper.getSearchScope(element);
        PsiNonCodeElement[] occurrences = searchHelper.findStringLiterals(referenceName, targetRef, true);

        for (int i = 0; i < occurrences.length; i++) {
            addTextMatches(occurrences[i], referenceName, usages);
        }

        PsiLiteralToken[] literalOccurrences = searchHelper.findTextOccurrences(referenceName, targetRef, true);
        for (int i = 0; i < literalOccurrences.length; i++) {
            addTextMatches(literalOccurrences[i], referenceName, usages);
        }
    }

    /**
     * A match counts only when the characters on both sides are not Java identifier parts. For s
     * "Foo" in "Foo.FooBar", offsets 0 to 3 are recorded, and the match at 4 is skipped because
     * 'B' follows it.
     */
    private static void addTextMatches(PsiNode element, String s, Vector usages) {
        String text = element.getName();
        for (int i = 0; i < text.length(); i++) {
            i = text.indexOf(s, i);
            if (i < 0) {
                break;
            }
            if (i > 0 && Character.isJavaIdentifierPart(text.charAt(i - 1))) continue;
            if (i + s.length() < text.length() && Character.isJavaIdentifierPart(text.charAt(i + s.length()))) {
                continue;
            }
            usages.add(new UsageInfo(element, i, i + s.length()));
            // Jumping past the match keeps recorded matches from overlapping.
            i += s.length();
        }
    }

    public static void replaceTextOccurrences(UsageInfo[] usages, String newName) {
        try {
            // Keyed by the holding node, so several matches inside one node are applied together
            // to a single copy of its text.
            Map usagesInElement = new HashMap();
            for (int i = 0; i < usages.length; i++) {
                UsageInfo usage = usages[i];
                if (usage.isSelected()) {
                    continue;
                }
                PsiNode element = usage.element;
                if (!element.isValid() || !element.isWritable()) {
                    continue;
                }

                // Only text-match usages are grouped; any other usage in the array is ignored
                // here.
                if (element instanceof PsiNonCodeElement || element instanceof PsiLiteralToken) {
                    Vector fileUsages = (Vector)usagesInElement.get(usage.element);
                    if (fileUsages == null) {
                        fileUsages = new Vector();
                        usagesInElement.put(usage.element, fileUsages);
                    }
                    fileUsages.add(usage);
                }
            }
            // Orders the usages of one node by ascending start offset.
            Comparator comparator = new Comparator() {
                public int compare(Object usage1, Object usage2) {
                    return ((UsageInfo)usage1).startOffset < ((UsageInfo)usage2).startOffset ? -1 : 1;
                }
            };
            for (Iterator itin = usagesInElement.keySet().iterator(); itin.hasNext();) {
                PsiNode element = (PsiNode)itin.next();
                PsiElementFactory factory = element.getManager().getElementFactory();

                Vector fileUsages = (Vector)usagesInElement.get(element);
                UsageInfo[] usageInfos = (UsageInfo[])fileUsages.toArray(new UsageInfo[fileUsages.size()]);
                Arrays.sort(usageInfos, comparator);

                String text = element.getName();
                // Replacing from the last match backward keeps earlier offsets valid. In "x Foo y
                // Foo", with matches 2 to 5 and 8 to 11 and newName "Bar", the second match gives
                // "x Foo y Bar", then the first gives "x Bar y Bar".
                for (int i = usageInfos.length - 1; i >= 0; i--) {
                    UsageInfo usage = usageInfos[i];
                    text = text.substring(0, usage.startOffset) + newName + text.substring(usage.endOffset);
                }
                // The node is replaced by one built from the new text, using the factory method
                // that matches its kind.
                if (element instanceof PsiNonCodeElement) {
                    element.copy(factory.createBindingFromText(text));
                }
                else {
                    element.copy(factory.createIntegerLiteralFromText(text));
                }

            }
        }
        catch (MessageException ie) {
            RefactoringLog.logError(ie);
        }
    }



}
