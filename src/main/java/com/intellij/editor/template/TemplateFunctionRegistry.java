/*
 * Static table mapping each template function's getName value to the function. The first lookup or
 * registration fills it with five default functions; a later registration under an existing name
 * replaces the earlier entry, and an unknown name looks up as null.
 */
package com.intellij.editor.template;

import com.intellij.codeInsight.macro.ArrayVariableFunction;
import com.intellij.codeInsight.macro.ClassNameFunction;
import com.intellij.codeInsight.macro.MethodNameFunction;
import com.intellij.codeInsight.macro.SuggestVariableNameFunction;
import com.intellij.codeInsight.macro.VariableOfTypeFunction;

import java.util.Hashtable;

public class TemplateFunctionRegistry {
  /**
   * Built lazily by the first getByName or register call. register writes into this table, so it needs the
   * table to exist.
   */
  private static Hashtable registry = null;

  public static TemplateFunction getByName(String name) {
    if (registry == null) registerDefaults();

    return (TemplateFunction) registry.get(name);
  }

  private static void registerDefaults() {
    // Assigned before the register calls below, because register sees a null table as the cue to
    // call registerDefaults and would re-enter it.
    registry = new Hashtable();

    register(new ArrayVariableFunction());
    register(new VariableOfTypeFunction());
    register(new SuggestVariableNameFunction());
    register(new ClassNameFunction());
    register(new MethodNameFunction());
  }

  public static void register(TemplateFunction arrayVariable) {
    if (registry == null) registerDefaults();

    registry.put(arrayVariable.getName(), arrayVariable);
  }
}
