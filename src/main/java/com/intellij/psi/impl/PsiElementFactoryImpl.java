/*
 * Builds PSI elements mostly by wrapping the requested text in a small Java template, parsing it
 * as a file named _Dummy_.java, and pulling out the one class, member, statement, expression or
 * import it produces. Parsing helpers throw MessageException unless exactly one element comes out,
 * and several also require its text to equal the input. Field, method and parameter builders parse
 * a placeholder type first and then splice the given PsiTypeElement into the tree. Primitive,
 * Object and String type elements are created once per factory and handed out as shared instances.
 */
package com.intellij.psi.impl;

import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiCompositeElement;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiKeywords;
import com.intellij.psi.PsiLiteralToken;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiThrowsHolder;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.element.ArrayType2;
import com.intellij.psi.impl.element.ClassReference;
import com.intellij.psi.impl.element.Identifier;
import com.intellij.psi.impl.element.ImportedReference;
import com.intellij.psi.impl.element.Keyword;
import com.intellij.psi.impl.element.PrimitiveType2;
import com.intellij.psi.impl.element.QualifiedReference;
import com.intellij.psi.impl.element.ReferenceElement;
import com.intellij.psi.impl.element.ReferenceType2;
import com.intellij.psi.impl.source.ChangeUtil;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;
import com.intellij.util.MessageException;

import java.util.HashMap;

public class PsiElementFactoryImpl implements PsiElementFactory{
  public final PsiTypeElement byteType;
  public final PsiTypeElement charType;
  public final PsiTypeElement doubleType;
  public final PsiTypeElement floatType;
  public final PsiTypeElement intType;
  public final PsiTypeElement longType;
  public final PsiTypeElement shortType;
  public final PsiTypeElement booleanType;
  public final PsiTypeElement voidType;
  public final PsiTypeElement nullType;
  public final PsiTypeElement objectType;
  public final PsiTypeElement stringType;
  /**
   * Maps each primitive keyword, plus "null" and "void", to the PrimitiveType2 built for it in the
   * constructor; only createImportFromText reads it, and nothing here writes to it after
   * construction.
   */
  private final HashMap primitiveTypes = new HashMap();

  private final PsiManagerImpl manager;

  /**
   * Builds every shared type element once, so the public type fields and the values stored in
   * primitiveTypes are the same instances for the factory's lifetime.
   */
  public PsiElementFactoryImpl(PsiManagerImpl manager){
    this.manager = manager;

    byteType = new PrimitiveType2(this.manager, "byte");
    charType = new PrimitiveType2(this.manager, "char");
    doubleType = new PrimitiveType2(this.manager, "double");
    floatType = new PrimitiveType2(this.manager, "float");
    intType = new PrimitiveType2(this.manager, "int");
    longType = new PrimitiveType2(this.manager, "long");
    shortType = new PrimitiveType2(this.manager, "short");
    booleanType = new PrimitiveType2(this.manager, "boolean");
    voidType = new PrimitiveType2(this.manager, "void");
    nullType = new PrimitiveType2(this.manager, "null");
    primitiveTypes.put("byte", byteType);
    primitiveTypes.put("char", charType);
    primitiveTypes.put("double", doubleType);
    primitiveTypes.put("float", floatType);
    primitiveTypes.put("int", intType);
    primitiveTypes.put("long", longType);
    primitiveTypes.put("short", shortType);
    primitiveTypes.put("boolean", booleanType);
    primitiveTypes.put("void", voidType);
    primitiveTypes.put("null", nullType);
    // Object and String are reference types, so they are not put in primitiveTypes and
    // createImportFromText("String") throws.
    objectType = new ReferenceType2(new QualifiedReference(this.manager, "Object", "java.lang.Object"));
    stringType = new ReferenceType2(new QualifiedReference(this.manager, "String", "java.lang.String"));
  }

  public PsiFile createFileFromText(String text) throws MessageException{
    return new PsiFileImpl(manager, text, "");
  }

  /**
   * Wraps text as the name of an empty public class, e.g. "Foo" becomes "public class Foo{ }", and
   * fails unless exactly one class is parsed out.
   */
  public PsiClassLike createClassFromText(String text) throws MessageException{
    PsiModificationChecks.checkIdentifier(text);
    PsiClassLike[] classes = createFileFromText("_Dummy_.java", "public class " + text + "{ }").getClasses();
    if (classes.length == 1) return classes[0];
    else throw new MessageException();
  }

  public PsiClassLike createTypeFromText(String text) throws MessageException{
    PsiModificationChecks.checkIdentifier(text);
    // Same as createClassFromText but with an interface template, e.g. "interface Foo{ }".
    PsiClassLike[] classes = createFileFromText("_Dummy_.java", "interface " + text + "{ }").getClasses();
    if (classes.length == 1) return classes[0];
    else throw new MessageException();
  }

  public PsiField createFieldFromText(String text, PsiTypeElement type) throws MessageException{
    PsiModificationChecks.checkIdentifier(text);
    // A field cannot have the null or void pseudo-type, so both are rejected before any parsing.
    if (type.getName().equals("null") || type.getName().equals("void"))
      throw new MessageException("Cannot create field with type \"" + type.getName() + "\".");
    TreeElement typeCopy = ChangeUtil.copyToElement(type);

    // Parses with int as a placeholder type, so the name can be parsed before the real type is
    // known.
    PsiTypeHolder field = (PsiTypeHolder)createFileFromText("_Dummy_.java", "class _Dummy_ {private int " + text + ";}").getClasses()[0].getFieldList()[0];
    // Swaps the placeholder int subtree for the element built from type; restoreReference then
    // runs on the whole field, after the splice.
    TreeLinks.replaceChild((TreeElement)field.getThrowsType(), typeCopy);
    ChangeUtil.restoreReference((TreeElement)field);
    return (PsiField)CodeStyleManager.getInstance().reformatElement(field, CodeStyleManager.REFORMAT_FULL);
  }

  public PsiMethod createMethodFromText(String text, PsiTypeElement type) throws MessageException{
    PsiModificationChecks.checkIdentifier(text);
    // Only the null type is rejected here, because void is a valid return type.
    if (type.getName().equals("null"))
      throw new MessageException("Cannot create method with return type \"" + type.getName() + "\".");
    TreeElement typeCopy = ChangeUtil.copyToElement(type);

    // The template uses void as the placeholder return type; the next line replaces it with the
    // requested type.
    PsiMethod method = createFileFromText("_Dummy_.java", "class _Dummy_ { public void " + text + "(){} }")
            .getClasses()[0].getMethodList()[0];
    TreeLinks.replaceChild((TreeElement)method.getReturnTypeElement(), typeCopy);
    ChangeUtil.restoreReference((TreeElement)method);
    return (PsiMethod)CodeStyleManager.getInstance().reformatElement(method, CodeStyleManager.REFORMAT_FULL);
  }

  /**
   * Returns a reformatted public no-argument constructor of a class named _Dummy_, parsed from
   * fixed text, or null if parsing throws.
   */
  public PsiMethod getDefaultValueElement(){
    String text = "class _Dummy_ { public _Dummy_(){} }";
    try{
      PsiMethod element = createFileFromText("_Dummy_.java", text).getClasses()[0].getMethodList()[0];
      return (PsiMethod)CodeStyleManager.getInstance().reformatElement(element, CodeStyleManager.REFORMAT_FULL);
    }
    catch(MessageException e){
      PsiLogger.isDefaultEnabled(false);
      return null;
    }
  }

  /**
   * Builds a method parameter: text becomes the parameter name in "void _dummy_(int text){}", and
   * the int placeholder is then replaced by type.
   */
  public PsiAnnotatedElement createConstructorFromText(String text, PsiTypeElement type) throws MessageException{
    PsiModificationChecks.checkIdentifier(text);
    if (type.getName().equals("null"))
      throw new MessageException("Cannot create parameter with type \"" + type.getName() + "\".");
    TreeElement typeCopy = ChangeUtil.copyToElement(type);
    PsiTypeHolder param =
            (PsiTypeHolder)createFileFromText("_Dummy_.java", "class _Dummy_ { void _dummy_(int " + text + "){} }")
                    .getClasses()[0].getMethodList()[0].getParameterList().getParameters()[0];
    TreeLinks.replaceChild((TreeElement)param.getThrowsType(), typeCopy);
    ChangeUtil.restoreReference((TreeElement)param);
    return (PsiAnnotatedElement)CodeStyleManager.getInstance().reformatElement(param, CodeStyleManager.REFORMAT_FULL);
  }

  /**
   * Returns an empty code block, obtained by parsing "{}" as a class initializer and reformatting
   * it; a parse failure is logged and yields null.
   */
  public PsiCodeBlock getPackageElement(){
    try{
      PsiCodeBlock block = createNullExpressionFromText("{}");
      return (PsiCodeBlock)CodeStyleManager.getInstance().reformatElement(block, CodeStyleManager.REFORMAT_FULL);
    }
    catch(MessageException e){
      PsiLogger.logException(e);
      return null;
    }
  }

  /**
   * Wraps the reference built by createReferenceToClass in a reference type element.
   */
  public PsiTypeElement createStatementFromClass(PsiClassLike aClass) throws MessageException{
    return new ReferenceType2(createReferenceToClass(aClass));
  }

  /**
   * Three cases: a name identifier that is a class gives a type bound to that class; a non-null
   * identifier of any other kind throws; a null identifier gives a type holding only the name and
   * the name string.
   */
  public PsiTypeElement createStatementFromReference(PsiNameHolder reference) throws MessageException{
    PsiNode refElement = reference.getNameIdentifier();
    if (refElement != null){
      if (refElement instanceof PsiClassLike){
        return new ReferenceType2(new QualifiedReference(manager, reference.getName(), ((PsiClassLike)refElement)));
      }
      throw new MessageException();
    }
    return new ReferenceType2(new QualifiedReference(manager, reference.getName(), reference.getNameString()));
  }

  public PsiTypeElement createImportFromText(String text) throws MessageException{
    // Returns the shared instance, so two calls with "int" give the identical object; any other
    // text, including reference type names, throws.
    PsiTypeElement typeElement = (PsiTypeElement)primitiveTypes.get(text);
    if (typeElement != null) return typeElement;

    throw new MessageException("Incorrect primitive type \"" + text + "\".");
  }

  public PsiTypeElement createStatementCopy(PsiTypeElement type) throws MessageException{
    // Arrays of null or void cannot exist; for intType the result is an ArrayType2 wrapping it,
    // i.e. int[].
    if (type.getName().equals("null") || type.getName().equals("void"))
      throw new MessageException("Cannot create array type with component type \"" + type.getName() + "\".");
    return new ArrayType2(type);
  }

  public PsiTypeElement createAnnotationFromText(String text) throws MessageException{
    // Pairs the short name from PsiUtilCore.simpleName with the full text, the same pairing
    // objectType uses for "Object" and "java.lang.Object".
    return new ReferenceType2(new QualifiedReference(manager, PsiUtilCore.simpleName(text), text));
  }

  public PsiNameHolder createReferenceToClass(PsiClassLike aClass) throws MessageException{
    String identifier;
    // An anonymous class has no name identifier of its own, so the name is taken from its base
    // class reference.
    if (aClass instanceof PsiAnonymousClass){
      identifier = ((PsiAnonymousClass)aClass).getBaseClassReference().getName();
    }
    else{
      identifier = aClass.getNameIdentifier().getName();
    }
    return new QualifiedReference(manager, identifier, aClass);
  }

  public PsiNameHolder createReferenceToType(PsiNamedNode type) throws MessageException{
    // An empty qualified name is refused because, as the message says, it would denote the default
    // package.
    if (type.getQualifiedName().length() == 0) throw new MessageException("Cannot create reference to default package.");
    return new ReferenceElement(manager, type);
  }

  /**
   * Chooses the name the same way as createReferenceToClass, but produces a ClassReference.
   */
  public PsiCompositeRef createExpressionFromClass(PsiClassLike aClass) throws MessageException{
    String identifier;
    if (aClass instanceof PsiAnonymousClass){
      identifier = ((PsiAnonymousClass)aClass).getBaseClassReference().getName();
    }
    else{
      identifier = aClass.getNameIdentifier().getName();
    }
    return new ClassReference(manager, identifier, aClass);
  }


  public PsiCompositeRef createExpressionFromType(PsiNamedNode type) throws MessageException{
    // Applies the same default-package check as createReferenceToType and produces an
    // ImportedReference.
    if (type.getQualifiedName().length() == 0) throw new MessageException("Cannot create reference to default package.");
    return new ImportedReference(manager, type);
  }

  public PsiIdentifier createParameterFromText(String text) throws MessageException{
    PsiModificationChecks.checkIdentifier(text);
    return new Identifier(manager, text);
  }

  public PsiKeywords createModifierFromText(String text) throws MessageException{
    PsiModificationChecks.checkNotKeyword(text);
    return new Keyword(manager, text);
  }

  /**
   * Anonymous classes, nested classes (parent is a class) and local classes (parent is a composite
   * element) all throw before any parsing.
   */
  public PsiThrowsHolder createImportStatement(PsiClassLike aClass) throws MessageException{
    if (aClass instanceof PsiAnonymousClass)
      throw new MessageException("Cannot create import statement for anonymous class.");
    if (aClass.getParent() instanceof PsiClassLike)
      throw new MessageException("Cannot create import statement for inner class.");
    if (aClass.getParent() instanceof PsiCompositeElement)
      throw new MessageException("Cannot create import statement for local class.");
    // A class with qualified name a.b.C yields "import a.b.C;", and the first import statement of
    // that parsed file is returned.
    PsiThrowsHolder imp =
            createFileFromText("_Dummy_.java", "import " + aClass.getQualifiedName() + ";").getImportList().getImportStatements()[
                    0];
    return (PsiThrowsHolder)CodeStyleManager.getInstance().reformatElement(imp, CodeStyleManager.REFORMAT_FULL);
  }

  public PsiThrowsHolder createTypeReference(PsiNamedNode type) throws MessageException{
    String identifier = type.getQualifiedName();
    if (identifier.length() == 0) throw new MessageException("Cannot create import statement for default package.");
    // Builds an on-demand import; qualified name a.b gives "import a.b.*;".
    PsiThrowsHolder imp = createFileFromText("_Dummy_.java", "import " + identifier + ".*;")
            .getImportList().getImportStatements()[
                    0];
    return (PsiThrowsHolder)CodeStyleManager.getInstance().reformatElement(imp, CodeStyleManager.REFORMAT_FULL);
  }

  public PsiCompositeElement createAnnotationMethodFromText(String text, PsiTypeElement type, PsiExpression expr) throws MessageException{
    // Unlike the other builders, this one tests the identifier with PsiUtilCore.isIdentifier and
    // builds the error message itself.
    if (!PsiUtilCore.isIdentifier(text))
      throw new MessageException("\"" + text + "\" is not an identifier.");
    if (type.getName().equals("null"))
      throw new MessageException("Cannot create variable with type \"" + type.getName() + "\".");

    // parse a placeholder declaration, then swap in the real type and initializer
    StringBuffer buf = new StringBuffer();
    buf.append("X ");
    buf.append(text);
    // The placeholder initializer exists only when expr is given, so the initializer has a slot to
    // fill. With text "count": "X count=x;" or "X count;".
    if (expr != null) buf.append("=x");
    buf.append(";");

    // Parsed as a statement inside a method body, so the result is a local declaration statement
    // with X as its placeholder type.
    PsiCompositeElement dummyAnnoMethod = (PsiCompositeElement)createHierarchyFromText(buf.toString());
    dummyAnnoMethod = (PsiCompositeElement)CodeStyleManager.getInstance().reformatElement(dummyAnnoMethod, CodeStyleManager.REFORMAT_FULL);
    // The copies are made into the reformatted statement, so they land in the tree that is
    // returned.
    PsiTypeHolder field = (PsiTypeHolder)dummyAnnoMethod.getChildElements()[0];
    field.getThrowsType().copy(type);
    if (expr != null) field.getMethodOwner().copy(expr);
    return dummyAnnoMethod;
  }

  /**
   * The name is used as the file name and text as its content; every template-based builder here
   * calls this with "_Dummy_.java".
   */
  public PsiFile createFileFromText(String name, String text) throws MessageException{
    return new PsiFileImpl(manager, name, text);
  }

  public PsiClassLike createVoidTypeFromText(String text) throws MessageException{
    PsiLogger.unsupported();
    return null;
  }

  public PsiField createByteTypeFromText(String text) throws MessageException{
    PsiLogger.unsupported();
    return null;
  }

  public PsiMethod createNewExpressionFromText(String format) throws MessageException{
    PsiLogger.unsupported();
    return null;
  }

  public PsiAnnotatedElement createCatchClauseFromText(String text) throws MessageException{
    PsiLogger.unsupported();
    return null;
  }

  /**
   * Parses text as a type by declaring a field of it; e.g. "int" gives "class _Dummy_ { int dummy;
   * }", and the field's int type is returned.
   */
  public PsiTypeElement createLongStatementFromText(String text) throws MessageException{
    PsiClassLike[] dummyClass =
            createFileFromText("_Dummy_.java", "class _Dummy_ { " + text + " dummy; }").getClasses();
    if (dummyClass.length != 1) throw new MessageException("Incorrect type \"" + text + "\".");
    PsiField[] fields = dummyClass[0].getFieldList();
    if (fields.length != 1) throw new MessageException("Incorrect type \"" + text + "\".");
    PsiTypeElement type = fields[0].getReturnType();
    // Rejects input the parser did not take whole as the type, since the parsed type text must
    // equal the input exactly.
    if (!type.getName().equals(text)) throw new MessageException("Incorrect type \"" + text + "\".");
    return type;
  }

  /**
   * Parses text as a class initializer, e.g. "{}" gives "class _Dummy_ { {} }"; it needs one
   * class, one initializer and an exact text match.
   */
  public PsiCodeBlock createNullExpressionFromText(String text) throws MessageException{
    PsiClassLike[] dummyClass =
            createFileFromText("_Dummy_.java", "class _Dummy_ { " + text + " }").getClasses();
    if (dummyClass.length != 1)
      throw new MessageException("Incorrect code block \"" + text + "\".");
    PsiClassOwner[] initializers = dummyClass[0].getInitializers();
    if (initializers.length != 1) throw new MessageException("Incorrect code block \"" + text + "\".");
    PsiCodeBlock initializer = initializers[0].getTypeList();
    if (initializer == null || !initializer.getName().equals(text))
      throw new MessageException("Incorrect code block \"" + text + "\".");
    return initializer;
  }

  public PsiStatement createHierarchyFromText(String text) throws MessageException{
    PsiClassLike[] dummyClass =
            createFileFromText("_Dummy_.java", "class _Dummy_ { void dummy(){\n" + text + "\n} }").getClasses();
    if (dummyClass.length != 1)
      throw new MessageException("Incorrect statement \"" + text + "\".");
    PsiMethod[] methods = dummyClass[0].getMethodList();
    if (methods.length != 1)
      throw new MessageException("Incorrect statement \"" + text + "\".");
    PsiCodeBlock block = methods[0].getBody();
    if (block == null)
      throw new MessageException("Incorrect statement \"" + text + "\".");
    PsiStatement[] statements = block.getStatements();
    // Exactly one statement must result, and its text must equal the input, so "a(); b();" is
    // rejected as two statements.
    if (statements.length != 1 || !statements[0].getName().equals(text))
      throw new MessageException("Incorrect statement \"" + text + "\".");
    return statements[0];
  }

  public PsiExpression createBindingFromText(String text) throws MessageException{
    PsiClassLike[] dummyClass =
            createFileFromText("_Dummy_.java", "class _Dummy_ { int dummy =\n" + text + ";\n}").getClasses();
    if (dummyClass.length != 1) throw new MessageException("Incorrect expression \"" + text + "\".");
    PsiField[] fields = dummyClass[0].getFieldList();
    if (fields.length != 1)
      throw new MessageException("Incorrect expression \"" + text + "\".");
    PsiExpression expression = fields[0].getMethodOwner();
    // Null means no initializer was parsed; a text mismatch means the parser did not take the
    // whole input as one expression.
    if (expression == null || !expression.getName().equals(text))
      throw new MessageException("Incorrect expression \"" + text + "\".");
    return expression;
  }

  public PsiLiteralToken createIntegerLiteralFromText(String text) throws MessageException{
    // Parses text as a whole file and scans its top-level children in order; the first literal
    // token found must span the entire text, and a file with no literal token also throws.
    PsiNode[] nodes = createFileFromText("_Dummy_.java", text).getChildren();
    for(int j = 0; j < nodes.length; j++){
      if (nodes[j] instanceof PsiLiteralToken){
        if (!nodes[j].getName().equals(text))
          throw new MessageException("Incorrect comment \"" + text + "\".");
        return (PsiLiteralToken)nodes[j];
      }
    }
    throw new MessageException("Incorrect comment \"" + text + "\".");
  }
}
