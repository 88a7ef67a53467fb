/*
 * Supplies extra attributes for code insight on any class that subclasses pyramid.request.Request.
 * getMembers checks the class hierarchy first and returns an empty collection for every other
 * class. For a Request subclass it returns a "registry" member plus one member per entry of a
 * static name-to-type table. Each table entry becomes a member whose type is looked up in the
 * builtin cache of the class being inspected.
 */
package com.jetbrains.pyramid.codeInsight;

import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.jetbrains.python.codeInsight.PyDynamicMember;
import com.jetbrains.python.psi.impl.PyBuiltinCache;
import com.jetbrains.python.psi.types.PyClassMembersProviderBase;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyClassTypeImpl;
import com.jetbrains.python.psi.types.PyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PyramidRequestClassMembersProvider extends PyClassMembersProviderBase {

  /**
   * Maps an attribute name to the class name that is looked up in the builtin cache. The static
   * block fills it once and nothing writes to it afterwards; because it is a HashMap, members come
   * back in no fixed order.
   */
  private static final Map<String, String> attributeTypes = new HashMap<String, String>();

  static {
    // "context" and "root" map to their own names, so those names are looked up as builtin class
    // names as well.
    attributeTypes.put("context", "context");
    attributeTypes.put("root", "root");
    attributeTypes.put("view_name", "str");
    attributeTypes.put("subpath", "tuple");
    attributeTypes.put("traversed", "tuple");
    attributeTypes.put("virtual_root", "str");
    attributeTypes.put("virtual_root_path", "tuple");
  }

  @NotNull
  @Override
  public Collection<PyDynamicMember> getMembers(PyClassType type, PsiElement location) {
    if (type.getPyClass().isSubclass("pyramid.request.Request")) {
      List<PyDynamicMember> results = new ArrayList<PyDynamicMember>();
      // Registry is added on its own because its type is a dotted qualified name and is not looked
      // up through the builtin cache.
      results.add(new PyDynamicMember("registry", "pyramid.registry.Registry", false));
      for (Map.Entry<String, String> entry : attributeTypes.entrySet()) {
        results.add(createBuiltinAttribute(entry.getKey(), entry.getValue(), type));
      }
      return results;
    }
    return Collections.emptyList();
  }

  private static PyDynamicMember createBuiltinAttribute(@NotNull String name,
                                                        @NotNull String pyClassName,
                                                        @NotNull final PyClassType type) {
    // The type is resolved once, when the member is built, and the function below returns that
    // same object for every element it is asked about.
    final PyClassTypeImpl pyType = PyBuiltinCache.getInstance(type.getPyClass()).getObjectType(pyClassName);
    return new PyDynamicMember(name, pyClassName,
                               new Function<PsiElement, PyType>() {
                                 @Override
                                 public PyType fun(PsiElement element) {
                                   return pyType;
                                 }
                               }).resolvesToClass(pyClassName);
  }
}
