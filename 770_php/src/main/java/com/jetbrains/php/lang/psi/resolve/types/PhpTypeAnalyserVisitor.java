/*
 * Computes the PHP type of one PSI element by visiting it and collecting the result in the
 * package-visible `type` field, which PhpTypeInfo.getType reads after accept returns, using a new
 * instance per element. Most visit methods add to the type by handing a child element, resolved
 * declaration or name string to PhpType.add, while casts, operators, ternaries and some array
 * accesses replace it outright. References go through visitPhpReference, which resolves locally
 * and falls back to the reference's signature, marking the type incomplete. Functions with no doc
 * return type are typed from their own return statements, and fields also collect matching
 * assignments in their class's constructor.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocReturnTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.ArrayExpression;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.BinaryExpression;
import com.jetbrains.php.lang.psi.elements.Catch;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Foreach;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Global;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.MultiassignmentExpression;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpReturn;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.SelfAssignmentExpression;
import com.jetbrains.php.lang.psi.elements.TernaryExpression;
import com.jetbrains.php.lang.psi.elements.UnaryExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.ParenthesizedExpression;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import java.util.Set;

/**
 * Visitor that recognizes types of PsiElements and adds results (class FQNs or types like int|array) to the <code>type</code> variable.
 *
 * @see PhpTypeInfo#getType(PsiElement)
 */
public class PhpTypeAnalyserVisitor extends PhpElementVisitor implements PhpElementTypes {

    /**
     * When true, visitPhpFunction walks the function's return statements if no doc return type was
     * found.
     */
    public static final boolean INFER_FROM_RETURN = true;
    // recognize constructors as return types of class methods, which return classname
    public static final boolean INFER_FROM_CONSTRUCTOR = true;

    /**
     * Starts empty; several handlers assign shared constants such as PhpType.INT here instead of
     * adding, discarding anything gathered before.
     */
    PhpType type = new PhpType();

    /**
     * Shared by every reference handler; with no local targets the signature stands in for the
     * type and the type is flagged incomplete, otherwise each target is added, so a name resolving
     * to two declarations contributes both.
     */
    private void visitPhpReference(PhpReference ref) {
        final Set<? extends PhpNamedElement> targets = ref.resolveLocal();

        if (targets.size() == 0) {
            // unresolved target - use signature as a type name
            type.add(ref.getSignature());
            type.setComplete(false);
        } else {
            // resolved target - grab its type
            for (PhpNamedElement target : targets) {
                type.add(target);
            }
        }
    }

    @Override
    public void visitPhpUnaryExpression(final UnaryExpression expression) {
        // The operator token alone decides, so `(int)$x` gives INT whatever `$x` is; a cast token
        // not matched below leaves the type unchanged, and any non-cast operator other than `!`
        // passes the operand's type through.
        IElementType o = expression.getOperation().getNode().getElementType();
        if (PhpTokenTypes.tsCAST_OPS.contains(o)) {
            if (o == PhpTokenTypes.opINTEGER_CAST) {
                this.type = PhpType.INT;
            } else if (o == PhpTokenTypes.opFLOAT_CAST) {
                this.type = PhpType.FLOAT;
            } else if (o == PhpTokenTypes.opBOOLEAN_CAST) {
                this.type = PhpType.BOOLEAN;
            } else if (o == PhpTokenTypes.opSTRING_CAST) {
                this.type = PhpType.STRING;
            } else if (o == PhpTokenTypes.opARRAY_CAST) {
                this.type = PhpType.ARRAY;
            } else if (o == PhpTokenTypes.opOBJECT_CAST) {
                this.type = PhpType.OBJECT;
            } else if (o == PhpTokenTypes.opUNSET_CAST) {
                this.type = PhpType.UNSET;
            }
        } else if (o == PhpTokenTypes.opNOT) {
            this.type = PhpType.BOOLEAN;
        } else {
            // pass through
            this.type.add(expression.getValue());
        }
    }

    @Override
    public void visitPhpVariable(final Variable variable) {
        // Declarations take their type from the construct that declares them; `$this` is excluded
        // so it is resolved like any other reference, as are all non-declaring uses.
        if (variable.isDeclaration() && !"this".equals(variable.getName())) {
            PsiElement parent = variable.getParent();
            if (parent instanceof AssignmentExpression) {
                // The whole assignment is added, so its type comes from the assigned value through
                // visitPhpAssignmentExpression.
                this.type.add(parent);
            } else if (parent instanceof Foreach) {
                PsiElement arr = ((Foreach) parent).getArray();
                // Only a typed iterated expression contributes, and it contributes its element
                // type to the value variable. A parent not listed here contributes nothing.
                if (arr instanceof PhpTypedElement && ((Foreach) parent).getValue() == variable) {
                    // In `foreach ($items as $k => $v)` only `$v` matches getValue, so `$v` gets
                    // the element type of `$items` and `$k` gets nothing; an untyped iterated
                    // expression also gives nothing.
                    PhpType collection = ((PhpTypedElement) arr).getType();
                    PhpType elementType = collection.elementType();
                    this.type.add(elementType);
                }
            } else if (parent instanceof Global) {
                // Global variables
                this.type.add(variable.getSignature());
            } else if (parent instanceof ParameterList) {
                // Function parameters
                this.type.add(variable.getSignature());
            } else if (parent instanceof Catch) {
                // In `catch (E $e)` the variable takes the class named in the catch clause.
                final ClassReference classReference = ((Catch) parent).getExceptionType();
                this.type.add(classReference);
            }
        } else {
            visitPhpReference(variable);
        }
    }

    @Override
    public void visitPhpAssignmentExpression(final AssignmentExpression expr) {
        PsiElement value = expr.getValue();	// "right" side of the assignment
        // A function value (a closure) is typed by the fixed name `\closure` and nothing else is
        // added.
        if (value instanceof Function) {	// anonymous function
            this.type.add("\\closure");
            return;
        }
        if (value instanceof FieldReference) {
            // field initialized with index access
            FieldReference ref = (FieldReference) value;
            // When the field reference's second PSI child is an ARRAY_INDEX node, the field's type
            // with that index applied replaces the accumulated type; otherwise control falls
            // through and the whole value is added.
            PhpPsiElement element = ref.getFirstPsiChild().getNextPsiSibling();
            if (element !=null && element.getNode().getElementType() == ARRAY_INDEX) {
                this.type = ref.getType().applyIndex(element);
                return;
            }
        }
        this.type.add(value);
    }

    @Override
    public void visitPhpSelfAssignmentExpression(final SelfAssignmentExpression expression) {
        // Compound assignments reuse the plain-assignment logic, so the type comes from the
        // right-hand value.
        visitPhpAssignmentExpression(expression);
    }

    @Override
    public void visitPhpMultiassignmentExpression(final MultiassignmentExpression multiassignmentExpression) {
        // Multi-assignments also reuse the plain-assignment logic and take the type of getValue.
        visitPhpAssignmentExpression(multiassignmentExpression);
    }

    @Override
    public void visitPhpConstant(final Constant constant) {
        final PsiElement value = constant.getValue();
        // skip self values
        if (value != null && !value.getText().equalsIgnoreCase(constant.getName())) {
            this.type.add(value);
        }
    }

    // $foo[$bar] = 3;
    @Override
    public void visitPhpArrayExpression(final ArrayExpression expression) {
        // With an index the value's type has that index applied; with none the result is just
        // ARRAY; both branches replace the accumulated type.
        final PsiElement index = expression.getIndex();

        if (index != null) {
            PsiElement value = expression.getValue();
            this.type = new PhpType().add(value).applyIndex(index);
        } else {
            this.type = new PhpType().add(PhpType.ARRAY);
        }
    }

    /**
     * Empty, so an expression dispatched here leaves the type as it was.
     */
    @Override
    public void visitPhpExpression(final PhpExpression expression) {
    }

    @Override
    public void visitPhpParenthesizedExpression(final ParenthesizedExpression expression) {
        // Parentheses are stripped and only the inner expression is added.
        this.type.add(ParenthesizedExpression.unparenthesize(expression));
    }

    @Override
    public void visitPhpBinaryExpression(final BinaryExpression expression) {
        // `.` gives STRING; instanceof, logical and comparison operators give BOOLEAN; `%` and
        // bitwise operators give INT; `/` gives FLOAT; any other operator takes only the left
        // operand, so `$a + 1.5` gets the type of `$a`.
        final IElementType o = expression.getOperation().getNode().getElementType();

        if (o == PhpTokenTypes.opCONCAT) {
            this.type = PhpType.STRING;
        } else if (o == PhpTokenTypes.kwINSTANCEOF || PhpTokenTypes.tsLOGICAL_OPS.contains(o) || PhpTokenTypes.tsCOMPARE_OPS.contains(o)) {
            this.type = PhpType.BOOLEAN;
        } else if (o == PhpTokenTypes.opREM || PhpTokenTypes.tsBIT_OPS.contains(o)) {
            this.type = PhpType.INT;
        } else if (o == PhpTokenTypes.opDIV) {
            this.type = PhpType.FLOAT;
        } else {
            this.type.add(expression.getLeftOperand());
        }
    }

    @Override
    public void visitPhpTernaryExpression(final TernaryExpression expression) {
        // The type is reset, then the last two PSI children are taken as the branches: `$c ? $a :
        // $b` has children `$c`, `$a`, `$b` and yields `$a` and `$b`, while `$c ?: $b` has two
        // children and yields `$c` and `$b`; fewer than two children yield nothing.
        PsiElement[] children = expression.getChildren();

        this.type = new PhpType();
        if (children.length >= 2) {
            this.type.add(children[children.length - 2]);
        }
        if (children.length > 1) {
            this.type.add(children[children.length - 1]);
        }
    }

    @Override
    public void visitPhpParameter(final Parameter parameter) {
        // Hint class, `array` keyword, default value and the @param tag are all added, so `Foo $p
        // = null` documented as `@param Foo|null` collects every one of them.
        final PhpPsiElement classReference = parameter.getFirstPsiChild();

        if (classReference instanceof ClassReference) {
            this.type.add(((ClassReference) classReference).getFQN());
        }

        // support array type hint: array $param
        final PsiElement firstChild = parameter.getFirstChild();
        if (firstChild != null) {
            final ASTNode childNode = firstChild.getNode();

            if (childNode != null && childNode.getElementType() == PhpTokenTypes.kwARRAY) {
                this.type.add(PhpType.ARRAY);
            }
        }

        // todo: replace with resolve?
        final PsiElement value = parameter.getDefaultValue();

        if (value != null) {
            this.type.add(value);
        }

        final PhpDocParamTag tag = parameter.getDocTag();

        if (tag != null) {
            this.type.add(tag.getType());
        }
    }

    // return FQN of classes
    // todo: return classname with refactoring
    @Override
    public void visitPhpNewExpression(final NewExpression value) {
        // Resolved class targets are added directly; when nothing resolves, a plain class name
        // adds its FQN, `parent` adds `#C` plus the enclosing class's super FQN, and `self`,
        // `static`, `$var` names and empty or null names add nothing.
        final ClassReference reference = value.getClassReference();

        if (reference != null) {
            final Set<? extends PhpNamedElement> phpNamedElements = reference.resolveLocal();

            if (phpNamedElements.size() > 0) {
                for (PhpNamedElement phpNamedElement : phpNamedElements) {
                    this.type.add(phpNamedElement);
                }
            } else {
                final String name = reference.getName();

                if (name != null && name.length() > 0 && (name.charAt(0) != '$') && !name.equals("self") && !name.equals("parent") && !name.equals("static")) {
                    this.type.add(reference.getFQN());
                } else if ("parent".equals(name)) {
                    final PhpClass phpClass = (PhpClass) PsiTreeUtil.getStubOrPsiParentOfType(value, PhpClass.class);
                    if (phpClass != null) {
                        this.type.add("#C" + phpClass.getSuperFQN());
                    }
                }
            }
        }
    }

    @Override
    public void visitPhpFunction(final Function function) {
        // A function with an empty name is taken as anonymous and typed only as `\closure`.
        if ("".equals(function.getName())) {    // anonymous function
            this.type.add("\\closure");
            return;
        }

        final PhpDocComment docComment = function.getDocComment();

        if (docComment != null) {
            final PhpDocReturnTag returnTag = docComment.getReturnTag();
            // The doc return tag goes in first, so inference from returns runs only when this
            // leaves the type empty.
            this.type.add(returnTag);
        }

        // only if none has been found
        if (this.type.isEmpty()) {
            // @todo don't count the return "return;"
            final int[] returnCount = {0};

            // The one-element array lets the anonymous visitor below update the count.
            if (INFER_FROM_RETURN) {
                function.accept(new PhpRecursiveElementVisitor() {
                    @Override
                    public void visitPhpFunction(Function nested) {
                        // Only the analysed function itself is descended into; returns in nested
                        // functions or closures are neither added nor counted.
                        if (nested == function) {
                            super.visitPhpFunction(nested);
                        }
                    }

                    @Override
                    public void visitPhpReturn(PhpReturn expr) {
                        final PsiElement value = expr.getArgument();

                        // Every return is added and counted, a bare `return;` included, and it
                        // passes its null argument to add.
                        type.add(value);
                        ++returnCount[0];
                    }
                });
            }

            // With no return statement at all the function is typed VOID.
            if (returnCount[0] == 0) {
                this.type.add(PhpType.VOID);
            }
        }
    }

    @Override
    public void visitPhpMethod(final Method method) {
        // A constructor is typed as its containing class's FQN, or gets nothing if there is no
        // containing class; every other method is typed like a function.
        if (INFER_FROM_CONSTRUCTOR && "__construct".equals(method.getName())) {
            PhpClass containingClass = method.getContainingClass();
            if (containingClass != null) {
                this.type.add(containingClass.getFQN());
            }
        } else {
            visitPhpFunction(method);
        }
    }

    @Override
    public void visitPhpField(final Field field) {
        // The default value, the @var tag and constructor assignments are all added, so the
        // field's type is their union.
        final PsiElement value = field.getDefaultValue();

        this.type.add(value);

        final PhpDocComment docComment = field.getDocComment();

        if (docComment != null) {
            final PhpDocTag varTag = docComment.getVarTag();
            this.type.add(varTag);
        }

        // grab type from constructor if it has initializer
        final PhpClass phpClass = field.getContainingClass();
        final Method method = phpClass != null ? phpClass.getOwnConstructor() : null;
        if (method != null) {
            // Walks the class's own constructor: an assignment like `$this->foo = new Bar()` or
            // `self->foo = ...` adds its type to field foo, while targets on other objects or with
            // other names are ignored.
            method.accept(new PhpRecursiveElementVisitor() {
                @Override
                public void visitPhpAssignmentExpression(AssignmentExpression expr) {
                    final PsiElement v = expr.getVariable();
                    if (!(v instanceof FieldReference)) {
                        return;
                    }

                    // ProcessCanceledException is rethrown as is so cancellation still propagates;
                    // any other failure is wrapped with the expression and field text to show
                    // where it happened.
                    try {
                        final String name = field.getName();
                        final FieldReference reference = (FieldReference) v;
                        final PhpReference classReference = reference.getClassReference();

                        if (classReference != null && ("$this".equals(classReference.getText()) || "self".equals(classReference.getText()))
                                && reference.getNameNode() != null && reference.getName().equals(name)) {
                            PhpTypeAnalyserVisitor.this.type.add(expr.getType());
                        }
                    } catch (ProcessCanceledException pce) {
                        throw pce;
                    } catch (Exception ex) {
                        throw new RuntimeException("expr = " + expr.getText() + " for " + field.getText(), ex);
                    }
                }

                @Override
                public void visitPhpSelfAssignmentExpression(SelfAssignmentExpression expression) {
                    // Compound and multi-assignments inside the constructor get the same
                    // field-target check.
                    visitPhpAssignmentExpression(expression);
                }

                @Override
                public void visitPhpMultiassignmentExpression(MultiassignmentExpression multiassignmentExpression) {
                    visitPhpAssignmentExpression(multiassignmentExpression);
                }
            });
        }
    }

    @Override
    public void visitPhpClassReference(final ClassReference ref) {
        // All reference kinds share visitPhpReference, so each is resolved locally with the
        // signature as fallback.
        visitPhpReference(ref);
    }

    @Override
    public void visitPhpMethodReference(final MethodReference ref) {
        visitPhpReference(ref);
    }

    @Override
    public void visitPhpClassConstantReference(final ClassConstantReference ref) {
        visitPhpReference(ref);
    }

    @Override
    public void visitPhpFieldReference(final FieldReference ref) {
        visitPhpReference(ref);
    }

    @Override
    public void visitPhpConstantReference(final ConstantReference ref) {
        visitPhpReference(ref);
    }

    @Override
    public void visitPhpFunctionCall(final FunctionReference ref) {
        visitPhpReference(ref);
    }
}
