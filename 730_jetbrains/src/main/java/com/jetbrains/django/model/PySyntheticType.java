/*
 * Python type whose members are a fixed set of dynamic members given at construction. Member
 * lookup resolves each member with a matching name against the anchor element, and completion
 * offers the names of all members.
 */
package com.jetbrains.django.model;

import com.google.common.collect.Lists;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import com.jetbrains.python.codeInsight.PyDynamicMember;
import com.jetbrains.python.psi.AccessDirection;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.impl.ResolveResultList;
import com.jetbrains.python.psi.resolve.PyResolveContext;
import com.jetbrains.python.psi.resolve.RatedResolveResult;
import com.jetbrains.python.psi.types.PyType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PySyntheticType implements PyType {
  private List<PyDynamicMember> members;
  private final String name;
  private final PsiElement anchor;

  public PySyntheticType(String name, PsiElement anchor, PyDynamicMember... objs) {
    this.name = name;
    this.anchor = anchor;
    // The varargs array is copied into a new list, so later changes to the array do not affect the
    // members.
    this.members = Lists.newArrayList(objs);
  }

  @Override
  public List<? extends RatedResolveResult> resolveMember(@NotNull String name, @Nullable PyExpression location, @NotNull AccessDirection direction, @NotNull PyResolveContext resolveContext) {
    // Every member with the requested name is added at rate 0; no match gives an empty list, and
    // location, direction and context are not used.
    ResolveResultList res = new ResolveResultList();
    for (PyDynamicMember member : members) {
      if (name.equals(member.getName())) 
        res.poke(member.resolve(anchor), 0);
    }
    return res;
  }

  @Override
  public Object[] getCompletionVariants(String completionPrefix, PsiElement location, ProcessingContext context) {
    List<LookupElementBuilder> res = Lists.newArrayList();
    for (PyDynamicMember member : members) {
      // The completion prefix and location are not applied here; every member name is offered.
      res.add(LookupElementBuilder.create(member.getName())); 
    }
    return res.toArray();
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isBuiltin() {
    return false;
  }

  @Override
  public void assertValid(String message) {
  }
}
