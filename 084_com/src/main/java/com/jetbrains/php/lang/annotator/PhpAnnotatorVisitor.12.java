/*
 * Validates PHP class-member modifier lists, extends/implements targets, generator return types,
 * strict_types placement and shebang lines, and PhpDoc-declared methods, reporting problems as
 * editor annotations. Most checks attach a delete or switch-level quick fix. checkMemberModifiers
 * is the largest part: it walks the modifier keywords in source order and keeps per-kind counters,
 * so both its duplicate rule and its abstract/final conflict rules depend on which keyword comes
 * first. Static checks take an AnnotationHolder argument, while instance methods report through
 * the visitor's own holder field.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.inspections.PhpInconsistentReturnPointsInspection;
import com.jetbrains.php.lang.inspections.quickfix.PhpExchangeExtendsImplementsQuickFix;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpMatchExpression;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpModifierList;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.impl.FieldImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpModifierListImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import one.util.streamex.StreamEx;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Instance checks and highlightInfo write to the holder field; the static helpers can be called
 * without a visitor instance.
 */
public final class PhpAnnotatorVisitor extends PhpElementVisitor {

  /**
   * Receives every annotation made by the instance methods: class-reference kind errors, generator
   * return type errors and informational highlights.
   */
  private final AnnotationHolder holder;
  /**
   * Read once when the class loads; it decides whether informational highlights carry a message
   * that tests can observe or are silent.
   */
  private static final boolean isUnitTestMode = ApplicationManager.getApplication().isUnitTestMode();

  /**
   * Each modifier node is checked as it is reached, and the counters only hold modifiers to its
   * left, so a conflict is reported on the later keyword. For example, on a method "final
   * abstract" flags abstract because finalityMod is already 1, while "abstract final" flags final
   * because abstractnessMod is already 1.
   */
  static void checkMemberModifiers(@NotNull PhpClassMember member, @NotNull PhpModifierList modifierList, AnnotationHolder holder) {
    // A null filter returns every child node, including whitespace; the type test below drops
    // anything that is not a modifier keyword.
    ASTNode[] nodes = modifierList.getNode().getChildren(null);
    int staticMod = 0;
    int visibilityMod = 0;
    int visibilityWriteMod = 0;
    int abstractnessMod = 0;
    int finalityMod = 0;
    int readonlyMod = 0;
    PhpClass containingClass = member.getContainingClass();
    // This is the member's parsed modifier, independent of node order; the privacy and
    // asymmetric-visibility rules use it rather than the counters.
    PhpModifier modifier = member.getModifier();
    boolean isInterface = containingClass != null && containingClass.isInterface();
    Project project = member.getProject();
    for (ASTNode node : nodes) {
      IElementType type = node.getElementType();
      // readonly is only recognised through isReadonlyKeyword, which is false when the project
      // level lacks readonly properties.
      if (PhpTokenTypes.tsVARIABLE_MODIFIERS.contains(type) || PhpAnnotatorVisitor.isReadonlyKeyword(project, node)) {
        // Class constants are represented as Field instances whose isConstant returns true.
        boolean isClassConstant = member instanceof Field field && field.isConstant();
        if (type == PhpTokenTypes.kwSTATIC) {
          staticMod++;
          // Reported only when property hooks are supported and the property actually has a hooks
          // container.
          if (member instanceof Field field && (PhpLanguageFeature.PROPERTY_HOOKS.isSupported(project) &&
                                                field.hasPropertyHooksContainer())) {
            PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(),
                                                      PhpBundle.message(
                                                        "php.annotator.cannot.declare.hooks.for.static.property"),
                                                      new PhpDeleteElementQuickFix(node.getPsi()));
          }
          if (isClassConstant) {
            PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(), PhpBundle.message("static.modifier.is.not.allowed.here"),
                                                      new PhpDeleteElementQuickFix(node.getPsi()));
          }
          // In a readonly class the offered fix removes the class's readonly keyword rather than
          // this static keyword.
          if (containingClass != null && member instanceof Field && containingClass.isReadonly()) {
            PhpAnnotatorVisitor.createErrorAnnotation(
              holder,
              node.getPsi(),
              PhpBundle.message("cannot.declare.static.properties.in.readonly.class"),
              new PhpDeleteElementQuickFix(Objects.requireNonNull(FieldImpl.getReadonlyKeyword(containingClass)))
            );
          }
          // Property hooks accept none of these modifiers, so each branch reports the modifier by
          // name on a hook.
          if (member instanceof PhpPropertyHook) {
            registerModifierErrorOnPropertyHook(node.getPsi(), "static", holder);
          }
        }
        else if (type == PhpTokenTypes.kwABSTRACT) {
          if (member instanceof Field field) {
            // From PHP 8.4 an abstract property is checked in order: not inside an interface, must
            // have hooks, must not be private. At most one of these three errors is reported.
            if (PhpLanguageLevel.current(project).isAtLeast(PhpLanguageLevel.PHP840)) {
              if (isInterface) {
                PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(),
                                                          PhpBundle.message(
                                                            "php.annotator.property.in.interface.cannot.be.explicitly.abstract"),
                                                          new PhpDeleteElementQuickFix(node.getPsi()));
              }
              else if (!field.hasPropertyHooksContainer()) {
                PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(),
                                                          PhpBundle.message(
                                                            "php.annotator.only.hooked.properties.may.be.declared.abstract"),
                                                          new PhpDeleteElementQuickFix(node.getPsi()),
                                                          new PhpAddPropertyHooksQuickFix(field));
              }
              else if (field.getModifier().isPrivate()) {
                PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(),
                                                          PhpBundle.message(
                                                            "php.annotator.property.cannot.be.both.abstract.and.private"),
                                                          new PhpDeleteElementQuickFix(node.getPsi()));
              }
              // This check runs whichever branch above fired, so one abstract keyword can carry
              // two errors.
              List<PhpPropertyHook> hooksList = field.getPropertyHooksList();
              if (!hooksList.isEmpty() && ContainerUtil.all(hooksList, propertyHook -> _lambda$checkMemberModifiers$0(propertyHook))) {
                PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(),
                                                          PhpBundle.message(
                                                            "php.annotator.abstract.property.must.specify.at.least.one.hook"),
                                                          new PhpDeleteElementQuickFix(node.getPsi()));
              }
            }
            else {
              // Below 8.4 the fixes either delete the keyword or raise the project language level
              // to 8.4.
              PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(), PhpBundle.message("fields.cannot.be.declared.abstract"),
                                                        new PhpDeleteElementQuickFix(node.getPsi()),
                                                        new PhpSwitchLanguageLevelModCommandAction(project,
                                                                                                   PhpLanguageLevel.PHP840));
            }
          }
          else if ((finalityMod > 0) || (isInterface || modifier.isPrivate() && (containingClass == null || !containingClass.isTrait()))) {
            PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(), PhpBundle.message("abstract.modifier.is.not.allowed.here"),
                                                      new PhpDeleteElementQuickFix(node.getPsi()));
          }
          else if (member instanceof PhpPropertyHook) {
            registerModifierErrorOnPropertyHook(node.getPsi(), "abstract", holder);
          }
          // Incremented even when an error was reported, so a later final and the duplicate check
          // still see this abstract.
          abstractnessMod++;
        }
        else if (type == PhpTokenTypes.kwFINAL) {
          // Only non-constant properties take this path; final on class constants is handled by
          // the branch below.
          if (member instanceof Field && !((Field)member).isConstant()) {
            // The 8.4 rules mirror abstract: final properties are rejected in interfaces and when
            // private.
            if (PhpLanguageLevel.current(project).isAtLeast(PhpLanguageLevel.PHP840)) {
              if (isInterface) {
                PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(),
                                                          PhpBundle.message(
                                                            "php.annotator.property.in.interface.cannot.be.final"),
                                                          new PhpDeleteElementQuickFix(node.getPsi()));
              }
              else if (member.getModifier().isPrivate()) {
                PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(),
                                                          PhpBundle.message(
                                                            "php.annotator.property.cannot.be.both.final.and.private"),
                                                          new PhpDeleteElementQuickFix(node.getPsi()));
              }
            }
            else {
              PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(), PhpBundle.message("fields.cannot.be.declared.final"),
                                                        new PhpDeleteElementQuickFix(node.getPsi()),
                                                        new PhpSwitchLanguageLevelModCommandAction(project,
                                                                                                   PhpLanguageLevel.PHP840));
            }
          }
          else if ((abstractnessMod <= 0 && !isInterface) || isClassConstant) {
            // For example, "final private const X" is flagged only where final class constants are
            // supported.
            if (isClassConstant && modifier.isPrivate() && PhpLanguageFeature.FINAL_CLASS_CONSTANTS.isSupported(project)) {
              PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(), PhpBundle.message("private.constant.cannot.be.final"),
                                                        new PhpDeleteElementQuickFix(node.getPsi()));
            }
            else if (member instanceof PhpPropertyHook hook && hook.getModifier().isPrivate()) {
              PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(),
                                                        PhpBundle.message(
                                                          "php.annotator.property.hook.cannot.be.both.final.and.private"),
                                                        new PhpDeleteElementQuickFix(node.getPsi()));
            }
            else if (member instanceof PhpPropertyHook hook && hook.isAbstract()) {
              PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(),
                                                        PhpBundle.message(
                                                          "php.annotator.property.hook.cannot.be.both.abstract.and.final"),
                                                        new PhpDeleteElementQuickFix(node.getPsi()));
            }
          }
          else {
            PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(), PhpBundle.message("final.modifier.is.not.allowed.here"),
                                                      new PhpDeleteElementQuickFix(node.getPsi()));
          }
          finalityMod++;
        }
        else if (PhpAnnotatorVisitor.isReadonlyKeyword(project, node)) {
          if (member instanceof Field field && (PhpLanguageFeature.PROPERTY_HOOKS.isSupported(project) &&
                                                field.hasPropertyHooksContainer())) {
            String message = PhpBundle.message("php.annotator.hooked.properties.cannot.be.readonly");
            PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(), message, new PhpDeleteElementQuickFix(node.getPsi()));
          }
          // hasStatic looks at the whole list, so "static readonly" and "readonly static" both
          // flag the readonly keyword.
          if (modifierList.hasStatic()) {
            PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(), PhpBundle.message("static.property.cannot.be.readonly"),
                                                      new PhpDeleteElementQuickFix(node.getPsi()));
          }
          if (member instanceof PhpPropertyHook) {
            registerModifierErrorOnPropertyHook(node.getPsi(), "readonly", holder);
          }
          readonlyMod++;
        }
        else if (PhpTokenTypes.tsVISIBILITY_MODIFIERS.contains(type)) {
          // Nodes accepted by isSetOperationModifier are exempt, so only plain private or
          // protected visibility is rejected on interface members.
          if (isInterface && (PhpTokenTypes.kwPRIVATE == type || PhpTokenTypes.kwPROTECTED == type) && !PhpModifierListImpl.isSetOperationModifier(node)) {
            PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(),
                                                      PhpBundle.message("access.type.for.interface.member.must.be.omitted"),
                                                      new PhpDeleteElementQuickFix(node.getPsi()));
          }
          if (member instanceof PhpPropertyHook) {
            // The token type's string form is used as the modifier name in the message.
            registerModifierErrorOnPropertyHook(node.getPsi(), type.toString(), holder);
          }
          // When asymmetric visibility is supported, set-visibility modifiers on properties get
          // their own counter, so one ordinary and one set visibility do not trigger the duplicate
          // error.
          if (PhpLanguageFeature.ASYMMETRIC_VISIBILITY.isSupported(project) && member instanceof Field field && PhpModifierListImpl.isSetOperationModifier(node)) {
            PhpModifier.Access setAccess = modifier.getSetAccess();
            // Error when the set access is weaker than the read access, e.g. a private property
            // with a public set visibility.
            if (setAccess != null && setAccess.isWeakerThan(modifier.getAccess())) {
              PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(),
                                                        PhpBundle.message(
                                                          "php.annotator.visibility.of.property.must.not.be.weaker.than.set.visibility"),
                                                        new PhpDeleteElementQuickFix(node.getPsi()));
            }
            checkIfAsymmetricVisibilityPropertyIsVirtualAndReadOrWriteOnly((Field)field, node.getPsi(), holder);
            visibilityWriteMod++;
          }
          else {
            visibilityMod++;
          }
        }
        // Checked after every modifier node, so the error lands on the second and each later
        // repeat: "public public public" flags the second and third, and "public protected" flags
        // protected.
        if (staticMod > 1 || abstractnessMod > 1 || finalityMod > 1 || visibilityMod > 1 || readonlyMod > 1 ||
            visibilityWriteMod > 1) {
          PhpAnnotatorVisitor.createErrorAnnotation(holder, node.getPsi(), PhpBundle.message("multiple.modifiers.are.not.allowed"),
                                                    new PhpDeleteElementQuickFix(node.getPsi()));
        }
      }
    }
  }

  /**
   * Returns without reporting when hooks are unsupported, when the field has no hooks container,
   * or when it has no readonly keyword; otherwise it flags that keyword with a delete fix.
   */
  private static void checkReadonlyHookedProperty(@NotNull Field field,
                                                  AnnotationHolder holder,
                                                  Project project
  ) {
    if (!PhpLanguageFeature.PROPERTY_HOOKS.isSupported(project) || !field.hasPropertyHooksContainer()) {
      return;
    }
    PsiElement readonlyKw = FieldImpl.getReadonlyKeyword(field);
    if (readonlyKw == null) {
      return;
    }
    String message = PhpBundle.message("php.annotator.hooked.properties.cannot.be.readonly");
    createErrorAnnotation(holder, readonlyKw, message, new PhpDeleteElementQuickFix(readonlyKw));
  }

  /**
   * Applies only to virtual properties that declare a set visibility. An asymmetric visibility is
   * rejected when the property can only be read or only be written.
   */
  private static void checkIfAsymmetricVisibilityPropertyIsVirtualAndReadOrWriteOnly(Field field, PsiElement node, AnnotationHolder holder) {
    if (field.getModifier().getSetAccess() == null || !field.isVirtualProperty()) {
      return;
    }
    // find returns null when no hook matches, so each flag starts as "declared on this field".
    // Both are wrapped in Ref and passed to the super-field callback.
    Ref<Boolean> hasSetHook = new Ref<>(ContainerUtil.find(field.getPropertyHooksList(), PhpPropertyHook.IS_SET_HOOK) != null);
    Ref<Boolean> hasGetHook = new Ref<>(ContainerUtil.find(field.getPropertyHooksList(), PhpPropertyHook.IS_GET_HOOK) != null);
    // With both hooks declared locally, the hierarchy walk is skipped.
    if (hasGetHook.get() && hasSetHook.get()) {
      return;
    }
    // hooks inherited from overridden properties count as well
    PhpClassHierarchyUtils.processSuperFields(field, (superField, superClass, baseClass) ->
      _lambda$checkIfAsymmetricVisibilityPropertyIsVirtualAndReadOrWriteOnly$0(hasSetHook, hasGetHook, (Field)superField, superClass,
                                                                               baseClass));
    // A missing set hook is reported first, so a property with neither hook only gets the
    // read-only message.
    if (!hasSetHook.get()) {
      PhpAnnotatorVisitor.createErrorAnnotation(holder, node,
                                                PhpBundle.message(
                                                  "php.annotator.read.only.virtual.property.must.not.specify.asymmetric.visibility"),
                                                new PhpDeleteElementQuickFix(node));
    }
    else if (!hasGetHook.get()) {
      PhpAnnotatorVisitor.createErrorAnnotation(holder, node,
                                                PhpBundle.message(
                                                  "php.annotator.write.only.virtual.property.must.not.specify.asymmetric.visibility"),
                                                new PhpDeleteElementQuickFix(node));
    }
  }

  /**
   * The modifier text fills the message placeholder, and the fix deletes the offending keyword.
   */
  private static void registerModifierErrorOnPropertyHook(PsiElement psi, String modifier, AnnotationHolder holder) {
    PhpAnnotatorVisitor.createErrorAnnotation(holder, psi,
                                              PhpBundle.message("php.annotator.cannot.use.the.0.modifier.on.a.property.hook", modifier),
                                              new PhpDeleteElementQuickFix(psi));
  }

  /**
   * Used by checkMemberModifiers both to admit readonly nodes into the loop and to pick the
   * readonly branch.
   */
  public static boolean isReadonlyKeyword(@NotNull Project project, @NotNull ASTNode node) {
    return PhpLanguageFeature.READONLY_PROPERTIES.isSupported(project) && FieldImpl.isReadonlyKeyword(node);
  }

  /**
   * References that resolve to nothing, or to something other than a PhpClass, are skipped.
   * Otherwise a mismatch between interface and class is flagged, with a fix that moves the
   * reference between extends and implements.
   */
  private void checkClassRefsOfAppropriateType(PhpClass clazz,
                                               boolean expectingInterfaces,
                                               @NotNull List<? extends ClassReference> referenceElements) {
    for (ClassReference classRef : referenceElements) {
      PsiElement element = classRef.resolve();
      if (element instanceof PhpClass && ((PhpClass)element).isInterface() != expectingInterfaces) {
        createErrorAnnotation(holder, classRef,
                              PhpBundle.message(expectingInterfaces ? "php.annotator.expecting.interface" : "php.annotator.expecting.class"),
                              new PhpExchangeExtendsImplementsQuickFix(clazz, classRef));
      }
    }
  }

  /**
   * Runs only for a non-empty return type declaration. It errs when the globalised declared type
   * neither intersects the Generator type nor passes isProbablyGenerator, and the message shows
   * the type relative to the function's namespace.
   */
  private void checkCorrectReturnGeneratorType(@NotNull com.jetbrains.php.lang.psi.elements.Function function) {
    PsiElement returnType = function.getTypeDeclaration();
    if (returnType != null && returnType.getTextLength() != 0) {
      PhpType declaredType = function.getDeclaredType().global(function.getProject());
      if (!PhpType.intersects(PhpInconsistentReturnPointsInspection.GENERATOR_TYPE, declaredType) &&
          !PhpInconsistentReturnPointsInspection.isProbablyGenerator(declaredType)) {
        String type = declaredType.toStringRelativized(function.getNamespaceName());
        createErrorAnnotation(holder, returnType,
                              PhpBundle.message(
                                "inspection.message.generators.may.only.declare.return.type.generator.iterator.or.traversable.or.iterable.permitted",
                                type));
      }
    }
  }

  public static boolean allowedPlaceForStrictTypesDeclareStatement(PsiElement place) {
    // The first child of the place's parent is expected to be the opening tag, or a shebang that
    // precedes it.
    PsiElement phpOpeningTag = place.getParent().getFirstChild();
    if (isShebang(phpOpeningTag)) {
      phpOpeningTag = phpOpeningTag.getNextSibling();
    }
    // declare is the sibling found after the tag under a not-a-Statement condition; the place
    // passes only if it is that element and the tag really is a PHP opening tag.
    PsiElement declare = PhpPsiUtil.getNextSibling(phpOpeningTag, Conditions.not(Statement.INSTANCEOF));
    return PhpPsiUtil.isOfType(phpOpeningTag, PhpTokenTypes.PHP_OPENING_TAG) && place == declare;
  }

  @Override
  public void visitPhpElement(PhpPsiElement element) {
    // Only PhpDoc comments owned by a class trigger checks here, and the duplicate checks run in
    // doc-method mode; every other element is ignored.
    if (element instanceof PhpDocComment phpDocComment) {
      PhpClass clazz = ObjectUtils.tryCast(phpDocComment.getOwner(), PhpClass.class);
      if (clazz == null) {
        return;
      }
      markDuplicateMethods(clazz, true);
      markDuplicateFields(clazz, true);
    }
  }

  /**
   * The four collections are shared across every callback from processMethods, so each method is
   * compared against those processed before it. Doc-method names are grouped under a string key,
   * which getAlreadyProcessedDocMethodsToCheck reads as the owning tag's name.
   */
  private void markDuplicateMethods(PhpClass clazz, boolean docMethods) {
    Set<String> dynamicMethodNames = new HashSet<>();
    Set<String> staticMethodNames = new HashSet<>();
    Map<@NotNull String, @NotNull Set<String>> dynamicDocMethodNames = new HashMap<>();
    Map<@NotNull String, @NotNull Set<String>> staticDocMethodNames = new HashMap<>();
    PhpClassHierarchyUtils.processMethods(clazz, clazz, (method, superClass, baseClass) ->
      _lambda$markDuplicateMethods$0(staticMethodNames, dynamicMethodNames, staticDocMethodNames, dynamicDocMethodNames, docMethods,
                                     (Method)method, superClass, baseClass), true, false);
  }

  /**
   * A doc method in doc mode is compared only against names recorded under its own tag name with
   * the same static-ness; a doc method outside any tag gets an empty list. Any other case compares
   * against the union of all recorded doc names, static and dynamic.
   */
  private @Unmodifiable static Collection<String> getAlreadyProcessedDocMethodsToCheck(@NotNull Method method,
                                                                                       boolean docMethods,
                                                                                       Map<String, Set<String>> dynamicDocMethods,
                                                                                       Map<String, Set<String>> staticDocMethods) {
    if (docMethods && method instanceof PhpDocMethod) {
      PhpDocTag tag = PhpPsiUtil.getParentByCondition(method, PhpDocTag.INSTANCEOF, PhpDocComment.INSTANCEOF);
      if (tag == null) {
        return Collections.emptyList();
      }
      else if (method.isStatic()) {
        return staticDocMethods.getOrDefault(tag.getName(), Collections.emptySet());
      }
      else {
        return dynamicDocMethods.getOrDefault(tag.getName(), Collections.emptySet());
      }
    }
    else {
      return ContainerUtil.union(staticDocMethods.values().stream().flatMap(StreamEx::of).toList(),
                                 dynamicDocMethods.values().stream().flatMap(StreamEx::of).toList());
    }
  }

  /**
   * Recognises a "#!" data line whose text is followed, at the end of that line, by the PHP outer
   * element. Template HTML is first swapped for the leaf at the same offset in the file's HTML
   * tree.
   */
  public static boolean isShebang(@NotNull PsiElement element) {
    // HTML element in -> Html file
    if (PhpPsiUtil.isOfType(element, PhpElementTypes.HTML)) {
      PsiFile phpFile = element.getContainingFile();
      if (phpFile != null) {
        PsiFile htmlFile = phpFile.getViewProvider().getPsi(HTMLLanguage.INSTANCE);
        if (htmlFile != null) {
          element = htmlFile.findElementAt(element.getTextOffset());
        }
      }
    }
    if (PhpPsiUtil.isOfType(element, XmlTokenType.XML_DATA_CHARACTERS) && element.getText().startsWith("#!")) {
      PsiElement next = element.getNextSibling();
      // Walks data characters and whitespace up to the first whitespace containing a line break.
      // With "#!/usr/bin/php\n<?php" the whitespace is "\n", lineBreak 0 equals length 1 minus 1,
      // so next advances to the PHP element and the result is true.
      while (next instanceof PsiWhiteSpace || PhpPsiUtil.isOfType(next, XmlTokenType.XML_DATA_CHARACTERS)) {
        if (next instanceof PsiWhiteSpace) {
          String text = next.getText();
          int lineBreak = text.indexOf('\n');
          if (lineBreak != -1) {
            // With whitespace "\n\n", lineBreak 0 is not 1, so next stays on the whitespace, fails
            // the outer-type test and the result is false.
            if (lineBreak == text.length() - 1) {
              next = next.getNextSibling();
            }
            break;
          }
        }
        next = next.getNextSibling();
      }
      if (next == null) {
        next = element.getParent().getNextSibling(); // If shebang doesn't contain '\n', it can be a part at the end of a file
      }
      if (PhpPsiUtil.isOfType(next, PhpElementTypes.PHP_OUTER_TYPE)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Null nodes are ignored. In unit test mode the annotation carries the attribute key's external
   * name as its message; otherwise it is silent and only colours the range.
   */
  private void highlightInfo(@Nullable ASTNode node, TextAttributesKey textAttributeKey) {
    if (node == null) return;
    @NlsSafe String name = textAttributeKey.getExternalName();
    (isUnitTestMode
     ? holder.newAnnotation(HighlightSeverity.INFORMATION, name)
     : holder.newSilentAnnotation(HighlightSeverity.INFORMATION))
      .range(node.getTextRange()).textAttributes(textAttributeKey).create();
  }

  @Override
  public void visitPhpMatchExpression(PhpMatchExpression matchExpression) {
    // The base visit runs first, then the check that the match expression's argument is handled.
    super.visitPhpMatchExpression(matchExpression);
    checkMatchArgumentIsHandled(matchExpression);
  }
}
