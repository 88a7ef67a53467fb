/*
 * Supplies the go-to-class list from the class and interface stub indexes only. It lists their
 * keys as names and resolves a picked name against the same two indexes.
 */
package com.jetbrains.php.gotoByName;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.ArrayUtil;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.stubs.PhpClassIndex;
import com.jetbrains.php.lang.psi.stubs.PhpInterfaceIndex;

import java.util.ArrayList;

public class PhpGotoClassContributor implements ChooseByNameContributor {

    @Override
    public String[] getNames(Project project, boolean includeNonProjectItems) {
        ArrayList<String> names = new ArrayList<String>();

        // Class keys come first and interface keys follow. Nothing is merged, so a name used by
        // both a class and an interface is listed twice.
        names.addAll(StubIndex.getInstance().getAllKeys(PhpClassIndex.KEY, project));
        names.addAll(StubIndex.getInstance().getAllKeys(PhpInterfaceIndex.KEY, project));

        return ArrayUtil.toStringArray(names);
    }

    @Override
    public NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems) {
        // The flag widens the search from project content to the all-scope. Each matching class
        // comes first, then each matching interface.
        GlobalSearchScope scope = includeNonProjectItems ? GlobalSearchScope.allScope(project) : GlobalSearchScope.projectScope(project);
        ArrayList<PhpPsiElement> items = new ArrayList<PhpPsiElement>();
        items.addAll(StubIndex.getInstance().get(PhpClassIndex.KEY, name, project, scope));
        items.addAll(StubIndex.getInstance().get(PhpInterfaceIndex.KEY, name, project, scope));

        return items.toArray(new NavigationItem[items.size()]);
    }
}
