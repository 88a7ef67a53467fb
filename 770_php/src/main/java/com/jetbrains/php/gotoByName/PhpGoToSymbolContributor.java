/*
 * Feeds the go-to-symbol list from eight PHP stub indexes: use, constant, function, class,
 * interface, method, field and variable. getNames merges every key of those indexes, and
 * getItemsByName looks a chosen name up in the same eight indexes. The two methods must therefore
 * list the same indexes, or a name could be offered that yields no items.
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
import com.jetbrains.php.lang.psi.stubs.PhpConstantIndex;
import com.jetbrains.php.lang.psi.stubs.PhpFieldIndex;
import com.jetbrains.php.lang.psi.stubs.PhpFunctionIndex;
import com.jetbrains.php.lang.psi.stubs.PhpInterfaceIndex;
import com.jetbrains.php.lang.psi.stubs.PhpMethodIndex;
import com.jetbrains.php.lang.psi.stubs.PhpUseIndex;
import com.jetbrains.php.lang.psi.stubs.PhpVariableIndex;

import java.util.ArrayList;

public class PhpGoToSymbolContributor implements ChooseByNameContributor {

    @Override
    public String[] getNames(Project project, boolean includeNonProjectItems) {
        // Keys from different indexes are appended without merging. A name found in several
        // indexes, such as a class and a function both called Foo, therefore appears once per
        // index.
        ArrayList<String> names = new ArrayList<String>();

        names.addAll(StubIndex.getInstance().getAllKeys(PhpUseIndex.KEY, project));
        names.addAll(StubIndex.getInstance().getAllKeys(PhpConstantIndex.KEY, project));
        names.addAll(StubIndex.getInstance().getAllKeys(PhpFunctionIndex.KEY, project));
        names.addAll(StubIndex.getInstance().getAllKeys(PhpClassIndex.KEY, project));
        names.addAll(StubIndex.getInstance().getAllKeys(PhpInterfaceIndex.KEY, project));
        names.addAll(StubIndex.getInstance().getAllKeys(PhpMethodIndex.KEY, project));
        names.addAll(StubIndex.getInstance().getAllKeys(PhpFieldIndex.KEY, project));
        names.addAll(StubIndex.getInstance().getAllKeys(PhpVariableIndex.KEY, project));

        return ArrayUtil.toStringArray(names);
    }

    @Override
    public NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems) {
        // When true, the search covers everything the platform's all-scope holds. When false, it
        // covers only project content, so the same name can give fewer items.
        GlobalSearchScope scope = includeNonProjectItems ? GlobalSearchScope.allScope(project) : GlobalSearchScope.projectScope(project);
        ArrayList<PhpPsiElement> items = new ArrayList<PhpPsiElement>();

        // The lists are concatenated in the order below, so the returned array starts with use
        // entries and ends with variables, with no de-duplication.
        items.addAll(StubIndex.getInstance().get(PhpUseIndex.KEY, name, project, scope));
        items.addAll(StubIndex.getInstance().get(PhpConstantIndex.KEY, name, project, scope));
        items.addAll(StubIndex.getInstance().get(PhpFunctionIndex.KEY, name, project, scope));
        items.addAll(StubIndex.getInstance().get(PhpClassIndex.KEY, name, project, scope));
        items.addAll(StubIndex.getInstance().get(PhpInterfaceIndex.KEY, name, project, scope));
        items.addAll(StubIndex.getInstance().get(PhpMethodIndex.KEY, name, project, scope));
        items.addAll(StubIndex.getInstance().get(PhpFieldIndex.KEY, name, project, scope));
        items.addAll(StubIndex.getInstance().get(PhpVariableIndex.KEY, name, project, scope));

        // The target array's element type is NavigationItem, so every found PhpPsiElement must
        // also be a NavigationItem at runtime, or Java's array store check throws.
        return items.toArray(new NavigationItem[items.size()]);
    }
}
