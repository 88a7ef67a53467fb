/*
 * Lists groups of fully qualified Django names that the Python name resolver can match against:
 * URL configuration functions, generic view template mixins and model relation fields. Each
 * constant holds one or more alternative dotted paths, such as both the full module path and the
 * shorter package path of ForeignKey. Each also holds a flag, reported by isClass, that marks the
 * names as classes.
 */
package com.jetbrains.django;

import com.intellij.psi.util.QualifiedName;
import com.jetbrains.python.nameResolver.FQNamesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public enum DjangoFQNamesProvider implements FQNamesProvider {
  URL_PATTERNS_FUNCTION("django.conf.urls.patterns", "django.conf.urls.i18n.i18n_patterns", "django.conf.urls.defaults.patterns"),
  URL_FUNCTION("django.conf.urls.url", "django.conf.urls.defaults.url"),
  INCLUDE_FUNCTION("django.conf.urls.include", "django.conf.urls.defaults.include"),

  SINGLE_OBJECT_MIXIN(true, "django.views.generic.detail.SingleObjectTemplateResponseMixin"),
  MULTIPLE_OBJECT_MIXIN(true, "django.views.generic.list.MultipleObjectTemplateResponseMixin"),
  /**
   * Takes the names of the two constants above, in order, so this constant matches either mixin.
   * It can refer to them because enum constants are created in declaration order.
   */
  ANY_OBJECT_MIXIN(true, SINGLE_OBJECT_MIXIN, MULTIPLE_OBJECT_MIXIN),


  RELATION_FOREIGN_KEY(true,
                       "django.db.models.fields.related.ForeignKey",
                       "django.db.models.ForeignKey"),

  RELATION_ONE_TO_ONE_KEY(true,
                          "django.db.models.fields.related.OneToOneField",
                          "django.db.models.OneToOneField"),

  RELATION_MANY_TO_MANY_KEY(true,
                            "django.db.models.fields.related.ManyToManyField",
                            "django.db.models.ManyToManyField");
  
  @NotNull
  private final String[] names;
  private final boolean classOnly;

  DjangoFQNamesProvider(boolean classOnly, @NotNull String... names) {
    assert names.length > 0 : "At least one name should be passed";
    // The array is cloned on the way in, and getNames clones it on the way out, so neither the
    // varargs caller nor any reader can change a constant's names. The length check is an assert,
    // so it only fires when assertions are enabled.
    this.names = names.clone();
    this.classOnly = classOnly;
  }

  DjangoFQNamesProvider(@NotNull String... names) {
    this(false, names);
  }

  DjangoFQNamesProvider(boolean classOnly, @NotNull DjangoFQNamesProvider... providers) {
    this(classOnly, collectNames(providers));
  }

  @NotNull
  private static String[] collectNames(@NotNull DjangoFQNamesProvider... provider) {
    final List<String> names = new ArrayList<String>();
    for (DjangoFQNamesProvider p : provider) {
      names.addAll(Arrays.asList(p.getNames()));
    }
    return names.toArray(new String[names.size()]);
  }

  @NotNull
  public String[] getNames() {
    return names.clone();
  }

  @NotNull
  public List<String> getShortNames() {
    List<String> result = new ArrayList<String>();
    // Keeps the last dotted component of each name, or the whole name if there is none, giving one
    // entry per name with duplicates kept. For example, RELATION_FOREIGN_KEY yields "ForeignKey"
    // twice.
    for (String fqn : getNames()) {
      String lastComponent = QualifiedName.fromDottedString(fqn).getLastComponent();
      if (lastComponent != null) {
        result.add(lastComponent);
      }
      else {
        result.add(fqn);
      }
    }
    return result;
  }

  @Override
  public boolean isClass() {
    return classOnly;
  }
}
