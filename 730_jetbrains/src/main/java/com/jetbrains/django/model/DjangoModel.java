/*
 * Represents a Python class that inherits from django.db.models.base.Model and works out the
 * attributes Django adds to it at runtime, each as a PyDynamicMember that carries a name, a type
 * and the place it resolves to. Class-level members come from a fixed group of static members.
 * Instance members are gathered by addMembers from five sources: the defaults, the field "_id"
 * attributes, the reverse relations found through the foreign-key stub index, manager-creating
 * calls and relation calls. That set is cached on the class. Several of the scans share
 * forEachAssignedCall, which walks class attributes that are assigned from calls. Static helpers
 * also build manager types for reverse relations and read field and app names.
 */
package com.jetbrains.django.model;

import com.google.common.collect.Lists;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.QualifiedName;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.django.DjangoFQNamesProvider;
import com.jetbrains.django.DjangoFunctionParams;
import com.jetbrains.django.codeInsight.DjangoTypeProvider;
import com.jetbrains.django.model.relationalKeys.DjangoKeyRelationInfo;
import com.jetbrains.django.model.relationalKeys.DjangoRelationType;
import com.jetbrains.django.model.stubs.DjangoForeignKeyIndex;
import com.jetbrains.python.PyNames;
import com.jetbrains.python.codeInsight.PyDynamicMember;
import com.jetbrains.python.nameResolver.NameResolverTools;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.impl.PyBuiltinCache;
import com.jetbrains.python.psi.impl.PyCallExpressionHelper;
import com.jetbrains.python.psi.search.PyClassInheritorsSearch;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyClassTypeImpl;
import com.jetbrains.python.psi.types.PyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoModel {
  private final PyClass modelClass;
  /**
   * Key under which the computed instance-member set is cached on the model class's PSI element.
   */
  private static final Key<CachedValue<Set<PyDynamicMember>>> dynamicMembersKey = Key.create("DJANGO_DYNAMIC_MEMBERS");

  /**
   * The cast assumes the element passed in is a PyClass. The model class is attached to the
   * Manager type as user data so the type provider can tell which model a manager belongs to. The
   * result is null when no Manager class is found under that qualified name.
   */
  private static final Function<PsiElement,PyType> managerTypeFunction = new Function<PsiElement, PyType>() {
    public PyType fun(final PsiElement element) {
      final PyClass pyClass = (PyClass)element;
      final PyClassTypeImpl type = PyClassTypeImpl.createTypeByQName(pyClass.getProject(), "django.db.models.manager.Manager", false);
      if (type != null) {
        type.putUserData(DjangoTypeProvider.MODEL_CLASS_KEY, pyClass);
      }
      return type;
    }
  };

  /**
   * The declaration point is the add_to_class("objects") call inside ensure_default_manager.
   */
  private static final PyDynamicMember objectsMember =
    new PyDynamicMember("objects", "django.db.models.manager.Manager", managerTypeFunction)
      .resolvesTo("django.db.models.manager")
      .toFunction("ensure_default_manager")
      .toCall("add_to_class", "objects");

  /**
   * Typed as the builtin int. It is added to instance members only when the model declares no
   * AutoField with primary_key set to true.
   */
  private static final PyDynamicMember idMember = new PyDynamicMember("id", "django.db.models.fields.AutoField",
                                                                      new Function<PsiElement,PyType>() {
                                                                        public PyType fun(final PsiElement element) {
                                                                          return PyBuiltinCache.getInstance(element).getIntType();
                                                                        }
                                                                      })
    .resolvesTo("django.db.models.options")
    .toClass("Options")
    .toFunction("_prepare")
    .toCall("add_to_class", "id");

  /**
   * This member and the two exception members below resolve to their add_to_class calls inside
   * ModelBase.__new__.
   */
  private static final PyDynamicMember metaMember = new PyDynamicMember("_meta", "django.db.models.options.Options", true).resolvesTo(
    "django.db.models.base").toClass("ModelBase").toFunction("__new__").toCall("add_to_class", "_meta");

  private static final PyDynamicMember doesNotExistMember = new PyDynamicMember("DoesNotExist", "django.db.models.base.ModelBase",
                                                                                true)
    .resolvesTo("django.db.models.base")
    .toClass("ModelBase")
    .toFunction("__new__")
    .toCall("add_to_class", "DoesNotExist");

  private static final PyDynamicMember multipleObjectsReturnedMember = new PyDynamicMember("MultipleObjectsReturned",
                                                                                           "django.db.models.base.ModelBase", true)
    .resolvesTo("django.db.models.base")
    .toClass("ModelBase")
    .toFunction("__new__")
    .toCall("add_to_class", "MultipleObjectsReturned");


  /**
   * Private, so instances come only from createFromClass and always wrap a Model descendant.
   */
  private DjangoModel(PyClass modelClass) {
    this.modelClass = modelClass;
  }

  @Nullable
  public static DjangoModel createFromClass(@NotNull PyClass cls) {
    if (isDjangoModelDescendant(cls)) {
      return new DjangoModel(cls);
    }
    return null;
  }

  /**
   * Builds a new list on each call, so callers may change it. It holds four members; id is
   * deliberately not among them because it is instance-only and conditional.
   */
  public static Collection<PyDynamicMember> getClassMembers() {
    List<PyDynamicMember> result = new ArrayList<PyDynamicMember>();
    result.add(objectsMember);
    result.add(multipleObjectsReturnedMember);
    result.add(doesNotExistMember);
    result.add(metaMember);
    return result;

  }

  /**
   * The set is computed once per class and recomputed only after an out-of-code-block PSI change
   * or a project-roots change.
   */
  public Collection<PyDynamicMember> getInstanceMembers() {
    final Project project = modelClass.getProject();
    return CachedValuesManager.getManager(project).getCachedValue(
      modelClass,
      dynamicMembersKey,
      new CachedValueProvider<Set<PyDynamicMember>>() {
        @Override
        public Result<Set<PyDynamicMember>> compute() {
          // A HashSet, so members that PyDynamicMember's equals treats as equal, coming from
          // different sources, appear once.
          HashSet<PyDynamicMember> result = new HashSet<PyDynamicMember>();
          addMembers(modelClass, result);
          return Result.create(result, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT, ProjectRootManager.getInstance(project));
        }
      },
      false
    );
  }

  /**
   * The parameter shadows the field, but the caller passes that same field. Because the target is
   * a set, the order of the five sources does not affect the result.
   */
  private void addMembers(PyClass modelClass, Set<PyDynamicMember> result) {
    result.addAll(getDefaultInstanceMembers());
    result.addAll(getFieldDerivedAttributes());
    result.addAll(getAttributesFromForeignRelations(modelClass));
    result.addAll(getAssignedCallMembers(modelClass));
    result.addAll(getRelationCallMembers(modelClass));
  }

  /**
   * Callback for forEachAssignedCall; returning false stops the walk over the remaining
   * attributes.
   */
  interface AssignedCallsProcessor {
    boolean process(PyTargetExpression targetExpression, PyCallExpression value);
  }

  /**
   * A many-to-many field produces a member with the field's name, typed as the related-manager
   * class. A one-to-one or foreign-key field produces "<name>_id" typed int, so "author =
   * ForeignKey(...)" yields author_id. Attributes without a name are skipped.
   */
  private static Collection<? extends PyDynamicMember> getRelationCallMembers(PyClass pyClass) {
    final ArrayList<PyDynamicMember> result = Lists.newArrayList();
    forEachAssignedCall(pyClass, new AssignedCallsProcessor() {
      public boolean process(PyTargetExpression targetExpression, PyCallExpression value) {
        if (value.isCallee(DjangoFQNamesProvider.RELATION_MANY_TO_MANY_KEY_NEW)) {
          final String name = targetExpression.getName();
          if (name != null) {
            result.add(new PyDynamicMember(name, DjangoFQNamesProvider.MANAGER_RELATED_CLASS, false)
                         .toClassAttribute(targetExpression.getName()));
          }
        }
        else if (value.isCallee(DjangoFQNamesProvider.RELATION_ONE_TO_ONE_KEY_NEW, DjangoFQNamesProvider.RELATION_FOREIGN_KEY_NEW)) {
          final String name = targetExpression.getName();
          if (name != null) {
            result.add(new PyDynamicMember(name + "_id", "int", false)
                         .resolvesToClass(DjangoFQNamesProvider.MODEL_BASE_CLASS)
                         .toClassAttribute(targetExpression.getName()));
          }
        }
        return true;
      }
    });
    return result;
  }


  /**
   * Each attribute assigned from the create-manager call becomes a member with only its name and
   * an empty type name.
   */
  private static Collection<? extends PyDynamicMember> getAssignedCallMembers(PyClass pyClass) {
    final ArrayList<PyDynamicMember> result = Lists.newArrayList();
    forEachAssignedCall(pyClass, new AssignedCallsProcessor() {
      public boolean process(PyTargetExpression targetExpression, PyCallExpression value) {
        if (value.isCallee(DjangoFQNamesProvider.MANAGER_CREATE_MANAGER)) {
          final String name = targetExpression.getName();
          if (name != null) {
            result.add(new PyDynamicMember(name, "", false));
          }
        }
        return true;
      }
    });
    return result;
  }


  /**
   * id comes first unless a primary key is declared. The four class members follow, since an
   * instance also sees its class's attributes.
   */
  private Collection<PyDynamicMember> getDefaultInstanceMembers() {
    Collection<PyDynamicMember> res = new ArrayList<PyDynamicMember>();
    if (!hasExplicitPrimaryKey()) {
      res.add(idMember);
    }
    res.addAll(getClassMembers());
    return res;
  }

  /**
   * Stops at the first AutoField whose primary_key argument reads as true. A null read counts as
   * no explicit key, so id is then added.
   */
  private boolean hasExplicitPrimaryKey() {
    final Ref<Boolean> hasExplicitPrimaryKey = Ref.create(false);
    forEachAssignedCall(modelClass, new AssignedCallsProcessor() {
      public boolean process(PyTargetExpression targetExpression, PyCallExpression value) {
        if (value.isCallee(DjangoFQNamesProvider.FIELD_AUTO_FIELD)) {
          Boolean flag = PyUtil.readAsBoolean(value, "primary_key", null);
          if (flag != null && flag) {
            hasExplicitPrimaryKey.set(true);
            return false;
          }
        }
        return true;
      }
    });
    return hasExplicitPrimaryKey.get();
  }

  /**
   * Only attributes that have a callee name and whose assigned value is a call expression reach
   * the processor. The order is that of getClassAttributes, and the walk ends early when the
   * processor returns false.
   */
  private static void forEachAssignedCall(PyClass pyClass, AssignedCallsProcessor processor) {
    for (PyTargetExpression expr : pyClass.getClassAttributes()) {
      if (expr.getCalleeName() != null) {
        PyExpression value = expr.findAssignedValue();
        if (value instanceof PyCallExpression) {
          if (!processor.process(expr, (PyCallExpression)value)) {
            break;
          }
        }
      }
    }
  }

  /**
   * Linear search over the four class members. The first name match is resolved against this
   * model, and null is returned when no name matches.
   */
  @Nullable
  public PsiElement resolveClassMember(String name) {
    for (PyDynamicMember member : getClassMembers()) {
      if (member.getName().equals(name)) {
        return member.resolve(modelClass);
      }
    }
    return null;
  }

  /**
   * The default members are checked first, so id and the class members resolve without triggering
   * the cached computation. The cached set, which repeats the defaults, covers every other name.
   */
  @Nullable
  public PsiElement resolveInstanceMember(String name) {
    for (PyDynamicMember member : getDefaultInstanceMembers()) {
      if (member.getName().equals(name)) {
        return member.resolve(modelClass);
      }
    }
    for (PyDynamicMember member : getInstanceMembers()) {
      if (member.getName().equals(name)) {
        return member.resolve(modelClass);
      }
    }
    return null;
  }

  /**
   * Unlike getRelationCallMembers, this requires the callee to resolve to a class that has one of
   * the two key names. The "<name>_id" member resolves to this model's own qualified name.
   */
  public Collection<PyDynamicMember> getFieldDerivedAttributes() {
    List<PyDynamicMember> results = new ArrayList<PyDynamicMember>();
    for (PyTargetExpression expression : modelClass.getClassAttributes()) {
      PyCallExpression callExpression = PyUtil.as(expression.findAssignedValue(), PyCallExpression.class);
      if (callExpression != null) {
        if (callExpression.isCallee(DjangoFQNamesProvider.RELATION_ONE_TO_ONE_KEY, DjangoFQNamesProvider.RELATION_FOREIGN_KEY)) {
          PyClass calleeClass = PyCallExpressionHelper.resolveCalleeClass(callExpression);
          if (calleeClass != null && NameResolverTools.isName(calleeClass, DjangoFQNamesProvider.RELATION_ONE_TO_ONE_KEY, DjangoFQNamesProvider.RELATION_FOREIGN_KEY)) {
            String name = expression.getName() + "_id";
            PyClass mclass = modelClass;
            results.add(new PyDynamicMember(name, "int", false).resolvesToClass(mclass.getQualifiedName()).toClassAttribute(expression.getName()));
          }
        }
      }
    }
    return results;
  }

  /**
   * Collects reverse relations that point to the model itself and then to each ancestor. The loop
   * stops at django.db.models.base.Model, so that class and any ancestors listed after it are not
   * scanned.
   */
  public static
  @NotNull
  Collection<PyDynamicMember> getAttributesFromForeignRelations(@NotNull PyClass modelClass) {
    Set<PyDynamicMember> res = ContainerUtil.newHashSet();
    collectForeignRelations(modelClass, res);

    for (PyClass pyClass : modelClass.getAncestorClasses()) {
      if ("django.db.models.base.Model".equals(pyClass.getQualifiedName())) {
        break;
      }
      collectForeignRelations(pyClass, res);
    }
    return res;
  }

  /**
   * The stub index is keyed by the unqualified class name, so key targets in any class across the
   * whole project scope come back, including keys aimed at a different model with the same name.
   * processedClasses ensures each owning class is scanned at most once per call.
   */
  private static void collectForeignRelations(final PyClass model, final Set<PyDynamicMember> res) {
    String className = model.getName();
    if (className == null) return;
    Project project = model.getProject();
    Set<PyClass> processedClasses = ContainerUtil.newHashSet();
    Collection<PyTargetExpression> fks = StubIndex.getElements(
      DjangoForeignKeyIndex.KEY,
      className,
      project,
      ProjectScope.getAllScope(project),
      PyTargetExpression.class
    );

    for (PyTargetExpression fkTo : fks) {
      // The owner is the class that encloses the indexed target; a target with no enclosing class
      // is skipped.
      final PyClass owner = PsiTreeUtil.getStubOrPsiParentOfType(fkTo, PyClass.class);
      if (owner == null || processedClasses.contains(owner)) continue;

      processedClasses.add(owner);
      DjangoMeta meta = DjangoMeta.fromPyClass(owner);
      // Keys in an abstract class are inherited, so the members are created for each concrete
      // inheritor rather than for the abstract owner.
      if ((meta != null) && meta.isAbstract()) {
        // fields declared in the abstract owner are inherited by every concrete subclass
        PyClassInheritorsSearch.search(owner, true).forEach(new Processor<PyClass>() {
          public boolean process(PyClass concrete) {
            // Uses the owner's attributes but passes the inheritor as the declaring class, so
            // %(class)s in related_name expands to the inheritor's lowercased name.
            addMatchingForeignKeys(concrete, model, res, owner.getClassAttributes());
            return true;
          }
        });
      }
      else {
        getForeignKeyAttributes(owner, model, res);
      }
    }
    // When the index did not return the model as an owner, its own attributes are still scanned
    // for keys that name it as their destination.
    if (!processedClasses.contains(model)) {
      getForeignKeyAttributes(model, model, res);
    }
  }

  /**
   * Scans fksClass's own attributes for keys whose destination is modelClass.
   */
  public static void getForeignKeyAttributes(@NotNull PyClass fksClass,
                                             @NotNull PyClass modelClass,
                                             @NotNull Collection<PyDynamicMember> props) {
    addMatchingForeignKeys(fksClass, modelClass, props, fksClass.getClassAttributes());
  }

  /**
   * Matching is by unqualified destination name only, so models with the same name in different
   * apps both match. Attributes for which no relation info is created are skipped.
   */
  private static void addMatchingForeignKeys(PyClass fksClass,
                                             PyClass modelClass,
                                             Collection<PyDynamicMember> props, List<PyTargetExpression> attributes) {
    for (PyTargetExpression expression : attributes) {
      final DjangoKeyRelationInfo keyRelationInfo = DjangoKeyRelationInfo.create(expression, false);
      if (keyRelationInfo != null) {
        if (keyRelationInfo.getUnqualifiedDestClassName().equals(modelClass.getName())) {
          addForeignKeyAttribute(fksClass, props, keyRelationInfo.getInitCall(), keyRelationInfo.getRelationType());
        }
      }
    }
  }

  /**
   * The app name is the name of the directory that holds the model's Python file. The result is
   * null when the file is not a PyFile or has no parent directory.
   */
  @Nullable
  public static String getAppNameByModelClass(@NotNull PyClass model) {
    PyFile file = PyUtil.as(model.getContainingFile(), PyFile.class);
    if (file != null) {
      PsiDirectory parent = file.getParent();
      if (parent != null) return parent.getName();
    }
    return null;
  }

  /**
   * A file in directory "blog" with model "Post" gives "blog.Post"; without a parent directory the
   * bare model name is returned.
   */
  public static String getAppModelName(PsiFile file, String modelName) {
    PsiDirectory parent = file.getParent();
    if (parent == null) return modelName;
    return parent.getName() + "." + modelName;
  }

  /**
   * modelClass here is the class that declares the key, not its target. For example,
   * related_name="%(app_label)s_%(class)s_set" in class Comment in directory blog becomes
   * "blog_comment_set".
   */
  private static void addForeignKeyAttribute(@NotNull final PyClass modelClass,
                                             @NotNull Collection<PyDynamicMember> props,
                                             @NotNull PyCallExpression expression,
                                             @NotNull DjangoRelationType relationType) {
    String modelClassName = modelClass.getName();
    if (modelClassName == null) {
      return;
    }
    String related_name = PyUtil.getKeywordArgumentString(expression, "related_name");
    if (related_name != null) {
      related_name = related_name.replace("%(class)s", modelClassName.toLowerCase());
      PsiDirectory parent = modelClass.getContainingFile().getParent();
      // %(app_label)s is replaced only when the file has a directory. Otherwise the placeholder
      // remains, the identifier check below fails, and no member is added.
      if (parent != null) related_name = related_name.replace("%(app_label)s", parent.getName());
    }
    // A related_name that is not a valid identifier, such as "+", adds no member at all.
    if (related_name != null && !PyNames.isIdentifierString(related_name)) {
      return;
    }

    // A one-to-one reverse accessor defaults to the lowercased declaring-class name and is typed
    // as a single instance of that class. The type is built lazily from its qualified name and is
    // null if that name is null.
    if (relationType == DjangoRelationType.ONE_TO_ONE) {
      props.add(new PyDynamicMember(related_name != null ? related_name : modelClassName.toLowerCase(),
                                    modelClass.getQualifiedName(),
                                    new Function<PsiElement,PyType>() {
                                      public PyType fun(final PsiElement input) {
                                            final String qualifiedName = modelClass.getQualifiedName();
                                        if (qualifiedName != null) {
                                            return PyClassTypeImpl.createTypeByQName(modelClass.getProject(), qualifiedName, false);
                                        }
                                        return null;
                                      }
                                    }
                        ).resolvesToClass(modelClass.getQualifiedName()));
    }
    else {
      // A foreign-key or many-to-many reverse accessor defaults to "<lowercased class>_set", as in
      // comment_set, and is typed as a manager.
      PyDynamicMember dynamicMember = createForeignRelatedDynamicMember(related_name != null ? related_name : modelClassName.toLowerCase() + "_set",
                                                                            modelClass,
                                                                            expression);
      props.add(dynamicMember);
    }
  }

  /**
   * The type is computed lazily when requested, by delegating to createMultiRelationType with the
   * call that defines the relation.
   */
  private static PyDynamicMember createForeignRelatedDynamicMember(@NotNull String name,
                                                                  @NotNull final PyClass modelClass,
                                                                  @NotNull final PyCallExpression callExpression) {
    return new PyDynamicMember(name,
                               modelClass.getQualifiedName(),
                               new Function<PsiElement, PyType>() {
                                 public PyType fun(final PsiElement element) {
                                   return createMultiRelationType(new PyClassTypeImpl(modelClass, false), callExpression);
                                 }
                               }
    ).resolvesToClass(modelClass.getQualifiedName());
  }

  /**
   * When the call's through argument resolves to a class whose objects attribute is assigned a
   * call to a manager class with use_for_related_fields = True, that manager's type is returned.
   * Otherwise the generic Manager type is returned. Both carry the relation call under
   * RELATED_KEY. The result is null when Manager cannot be found.
   */
  @Nullable
  public static PyClassType createMultiRelationType(final PyClassType type1, final PyCallExpression callExpression) {
    PyExpression through = callExpression.getArgument(DjangoFunctionParams.MANY_TO_MANY_THROUGH, PyExpression.class);
    if (through instanceof PyReferenceExpression) {
      PsiElement throughModel = ((PyReferenceExpression)through).getReference().resolve();
      if (throughModel instanceof PyClass) {
        PyTargetExpression objectsExpression = ((PyClass)throughModel).findClassAttribute("objects", false);
        if (objectsExpression != null) {
          PyExpression assignedValue = objectsExpression.findAssignedValue();
          if (assignedValue instanceof PyCallExpression) {
            PyClass managerClass = PyCallExpressionHelper.resolveCalleeClass((PyCallExpression) assignedValue);
            if (managerClass != null) {
              PyTargetExpression useForRelatedFieldsAttr = managerClass.findClassAttribute("use_for_related_fields", false);
              if (useForRelatedFieldsAttr != null) {
                PyExpression value = useForRelatedFieldsAttr.findAssignedValue();
                // A plain text comparison, so only the literal True is accepted; a value such as 1
                // or an expression does not count.
                if (value != null && value.getText().equals("True")) {
                  return new PyClassTypeImpl(managerClass, false).withUserData(DjangoTypeProvider.RELATED_KEY, callExpression);
                }
              }
            }
          }
        }
      }
    }
    final PyClassTypeImpl type = PyClassTypeImpl.createTypeByQName(callExpression.getProject(), getMultiRelationTypeName(), false);
    return type == null ? null : type.<PyClassType>withUserData(DjangoTypeProvider.RELATED_KEY, callExpression);
  }

  public static String getMultiRelationTypeName() {
    return "django.db.models.manager.Manager";
  }

  public static boolean isDjangoModelDescendant(@Nullable PyClass cls) {
    return cls != null && cls.isSubclass("django.db.models.base.Model");
  }

  public static boolean isDjangoFieldDescendant(@Nullable PyClass cls) {
    return cls != null && cls.isSubclass("django.db.models.fields.Field");
  }

  /**
   * Maps each attribute name assigned from a call to the last part of the callee name. For
   * example, title = models.CharField(max_length=10) gives "title" to "CharField". When a name is
   * assigned twice, the later entry overwrites the earlier one.
   */
  public static Map<String, String> getFields(@NotNull PyClass model) {
    Map<String, String> fields = new HashMap<String, String>();
    for (PyTargetExpression target : model.getClassAttributes()) {
      String targetName = target.getName();
      QualifiedName targetCall = target.getCalleeName();
      if ((targetName != null) && (targetCall != null)) {
        fields.put(targetName, targetCall.getLastComponent());
      }
    }
    return fields;
  }
}
