/*
 * Translates a tree of nodes into a ControlFlow of reads, writes and jumps by visiting the tree
 * twice. buildFlow first runs the visitor with null placeholders to learn where every node starts
 * and ends. It then runs it again and emits real instructions, taking their jump targets from the
 * first flow. Most visit methods open their node with enterElement, visit the children in
 * execution order, insert jumps around the conditional parts, and close the node. A variable
 * reference produces a read or a write only when asAssignableTarget accepts it.
 */
package com.intellij.codeInsight.refactoring;

import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiAnnotationList;
import com.intellij.psi.PsiAnnotationMember;
import com.intellij.psi.PsiAnnotationTarget;
import com.intellij.psi.PsiArrayAccess;
import com.intellij.psi.PsiArrayHolder;
import com.intellij.psi.PsiAssignment;
import com.intellij.psi.PsiBinaryExpressionHolder;
import com.intellij.psi.PsiBinaryOperation;
import com.intellij.psi.PsiCallExpression;
import com.intellij.psi.PsiCastHolder;
import com.intellij.psi.PsiCatchBlock;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiCompositeElement;
import com.intellij.psi.PsiConstructorCall;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiInstanceOf;
import com.intellij.psi.PsiLabel;
import com.intellij.psi.PsiLambda;
import com.intellij.psi.PsiLambdaExpression;
import com.intellij.psi.PsiMemberHolder;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiNonCodeElement;
import com.intellij.psi.PsiOperatorHolder;
import com.intellij.psi.PsiParameterHolder;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiReferenceListOwner;
import com.intellij.psi.PsiReferenceOwner;
import com.intellij.psi.PsiScopeOwner;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiStatementHolder;
import com.intellij.psi.PsiSuperExpression;
import com.intellij.psi.PsiSuperHolder;
import com.intellij.psi.PsiThisExpression;
import com.intellij.psi.PsiTypeCast;
import com.intellij.psi.PsiTypeElementOwner;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiTypedElement;
import com.intellij.psi.PsiUnaryOperation;
import com.intellij.psi.PsiVariableDeclaration;
import com.intellij.psi.PsiVariableHolder;
import com.intellij.psi.TokenHolder;
import java.util.Vector;

class ControlFlowBuilder extends PsiElementVisitor
{
	/**
	 * The root passed to buildFlow. asAssignableTarget accepts a reference only when its
	 * variable's scope equals this element.
	 */
	private PsiNode voidElement;
	/**
	 * The flow from pass one. It holds null placeholders and is used only through getStartIndex
	 * and getEndIndex.
	 */
	private ControlFlow firstPass;
	private ControlFlow secondPass;
	private ControlFlow currentFlow;
	/**
	 * 1 during the placeholder pass, and 2 during the pass that builds the returned flow.
	 */
	private int passNumber;

	@Override
	public void visitExpressionList(PsiConstructorCall call)
	{
		// No element is entered here, so these expressions' instructions are owned by whichever
		// element is currently open.
		PsiExpression[] expressions = call.getExpressions();
		for(PsiExpression expression : expressions)
		{
			expression.accept(this);
		}
	}

	@Override
	public void visitMethodCallExpression(PsiLambda lambdaExpr)
	{
		currentFlow.enterElement(lambdaExpr);
		// The method expression is visited before the argument list, so its reads come first.
		lambdaExpr.getMethodExpression().accept(this);
		lambdaExpr.getArgumentList().accept(this);
		currentFlow.exitElement(lambdaExpr);
	}

	@Override
	public void visitCodeBlock(PsiCodeBlock block)
	{
		currentFlow.enterElement(block);

		PsiStatement[] statements = block.getStatements();
		for(PsiStatement statement : statements)
		{
			statement.accept(this);
		}

		currentFlow.exitElement(block);
	}

	@Override
	public void visitParenthesizedExpression(PsiCallExpression expression)
	{
		currentFlow.enterElement(expression);
		expression.getExpression().accept(this);
		currentFlow.exitElement(expression);
	}

	@Override
	public void visitBinaryExpression(PsiAssignment assignExpr)
	{
		currentFlow.enterElement(assignExpr);
		String op = assignExpr.getOperationSign().getName();

		assignExpr.getLeftExpression().accept(this);
		// After the left operand, "&&" or "||" adds a conditional jump to this expression's end,
		// so the right operand may be skipped. Any other operator falls straight through to it.
		if(op.equals("&&") || op.equals("||"))
		{
			// Example: entered at 0, left operand at 0–1, conditional jump at 2, right operand at
			// 3–4. The exit records 5, so the jump targets 5.
			if(passNumber == 2)
			{
				int index = firstPass.getEndIndex(assignExpr);
				ControlFlow.Instruction instr = new ControlFlow.CondGotoInstruction(index);
				currentFlow.emit(instr);
			}
			else
			{
				// A null in pass one keeps the instruction count identical to pass two, so the
				// positions recorded now stay valid. Every placeholder branch below follows the
				// same rule.
				currentFlow.emit(null);
			}
		}

		assignExpr.getRightExpression().accept(this);

		currentFlow.exitElement(assignExpr);
	}

	@Override
	public void visitSwitchLabelStatement(PsiLabel label)
	{
		// Nothing is emitted here apart from a debug comment. This element's start index is what
		// visitSwitchStatement's conditional jumps aim at.
		currentFlow.enterElement(label);
		currentFlow.exitElement(label);
	}

	@Override
	public void visitContinueStatement(PsiAnnotationMember annoMember)
	{
		currentFlow.enterElement(annoMember);

		PsiStatement target = annoMember.getTargetStatement();
		if(target != null)
		{
			if(passNumber == 2)
			{
				int index = -1;
				if(target instanceof PsiReferenceListOwner)
				{
					// For a target of this type, the jump lands just past its getReferenceTarget()
					// part. visitForStatement follows that part with the getReferenceName() part
					// and the back jump.
					final PsiStatement targetTarget = ((PsiReferenceListOwner) target).getReferenceTarget();
					index = firstPass.getEndIndex(targetTarget);
				}
				else if(target instanceof PsiMemberHolder)
				{
					// Here the jump lands at the end of getMemberOwner(), which
					// visitWhileStatement follows directly with its backward goto.
					final PsiStatement ownerElement = ((PsiMemberHolder) target).getMemberOwner();
					index = firstPass.getEndIndex(ownerElement);
				}
				else if(target instanceof PsiThisExpression)
				{
					// Here the jump lands at the end of getBody(), which visitDoWhileStatement
					// follows with the condition.
					final PsiStatement memberElement = ((PsiThisExpression) target).getBody();
					index = firstPass.getEndIndex(memberElement);
				}

				// When no case matches, an EmptyInstruction still fills the slot that pass one
				// filled with null.
				ControlFlow.Instruction instruction = index != -1 ? new ControlFlow.GotoInstruction(index) : new ControlFlow.EmptyInstruction();
				currentFlow.emit(instruction);
			}
			else
			{
				currentFlow.emit(null);
			}
		}

		currentFlow.exitElement(annoMember);
	}

	@Override
	public void visitBreakStatement(PsiArrayAccess arrayExpr)
	{
		currentFlow.enterElement(arrayExpr);
		PsiStatement expr = arrayExpr.findTargetStatement();
		// When findTargetStatement() gives null, nothing is emitted in either pass. Otherwise the
		// jump lands just past the target.
		if(expr != null)
		{
			if(passNumber == 2)
			{
				int index = firstPass.getEndIndex(expr);
				ControlFlow.Instruction instr = new ControlFlow.GotoInstruction(index);
				currentFlow.emit(instr);
			}
			else
			{
				currentFlow.emit(null);
			}
		}
		currentFlow.exitElement(arrayExpr);
	}

	@Override
	public void visitTypeCast(PsiTypeCast typeCast)
	{
		currentFlow.enterElement(typeCast);
		typeCast.getOperand().accept(this);
		currentFlow.exitElement(typeCast);
	}

	@Override
	public void visitClass(PsiClassLike classElem)
	{
		// Reads are gathered from the class's whole subtree and emitted once per variable, in
		// order of first appearance. The class is neither entered nor otherwise visited, so these
		// reads are owned by the enclosing open element.
		Vector reads = new Vector();
		collectReads(reads, classElem);
		for(int i = 0; i < reads.size(); i++)
		{
			addReadInstruction(((PsiTypeHolder) reads.elementAt(i)));
		}
	}

	@Override
	public void visitLiteralExpression(PsiNonCodeElement element)
	{
		currentFlow.enterElement(element);
		currentFlow.exitElement(element);
	}

	@Override
	public void visitConditionalExpression(PsiSuperExpression expression)
	{
		currentFlow.enterElement(expression);
		// Every child is visited in order, with no jumps between them.
		PsiNode[] children = expression.getChildren();
		for(int i = 0; i < children.length; i++)
		{
			children[i].accept(this);
		}
		currentFlow.exitElement(expression);
	}

	@Override
	public void visitBlockStatement(PsiTypeElementOwner typeElementOwner)
	{
		currentFlow.enterElement(typeElementOwner);
		typeElementOwner.getTypeElement().accept(this);
		currentFlow.exitElement(typeElementOwner);
	}

	@Override
	public void visitDoWhileStatement(PsiThisExpression expression)
	{
		currentFlow.enterElement(expression);
		expression.getBody().accept(this);

		expression.getCondition().accept(this);

		// Emitted after the body and the condition. It targets this statement's own start, so both
		// can run again.
		if(passNumber == 2)
		{
			// Example: entered at 5, body at 5–7, condition at 8. The jump at 9 targets 5.
			final int index = firstPass.getStartIndex(expression);
			ControlFlow.Instruction instruction = new ControlFlow.CondGotoInstruction(index);
			currentFlow.emit(instruction);
		}
		else
		{
			currentFlow.emit(null);
		}

		currentFlow.exitElement(expression);
	}

	@Override
	public void visitSuperExpression(PsiTypedElement element)
	{
		currentFlow.enterElement(element);
		currentFlow.exitElement(element);
	}

	@Override
	public void visitNewExpression(PsiVariableHolder varHolder)
	{
		currentFlow.enterElement(varHolder);
		PsiNode[] children = varHolder.getChildren();
		for(int i = 0; i < children.length; i++)
		{
			children[i].accept(this);
		}
		currentFlow.exitElement(varHolder);
	}

	@Override
	public void visitClassObjectAccessExpression(PsiVariableDeclaration varDecl)
	{
		currentFlow.enterElement(varDecl);
		PsiNode[] children = varDecl.getChildren();
		for(int i = 0; i < children.length; i++)
		{
			children[i].accept(this);
		}
		currentFlow.exitElement(varDecl);
	}

	@Override
	public void visitExpressionStatement(PsiSuperHolder superHolder)
	{
		currentFlow.enterElement(superHolder);
		superHolder.getSuperType().accept(this);
		currentFlow.exitElement(superHolder);
	}

	@Override
	public void visitWhileStatement(PsiMemberHolder memberHolder)
	{
		currentFlow.enterElement(memberHolder);
		memberHolder.getMemberType().accept(this);

		// This makes a conditional exit after the condition, then runs the body, then jumps
		// unconditionally back to the start, which runs the condition again.
		if(passNumber == 2)
		{
			// Example: entered at 10, condition at 10–11, conditional exit at 12, body at 13–15,
			// back jump at 16 to 10. The exit records 17, which the conditional exit targets.
			final int index = firstPass.getEndIndex(memberHolder);
			final ControlFlow.Instruction instruction = new ControlFlow.CondGotoInstruction(index);
			currentFlow.emit(instruction);
		}
		else
		{
			currentFlow.emit(null);
		}

		memberHolder.getMemberOwner().accept(this);

		if(passNumber == 2)
		{
			final int index = firstPass.getStartIndex(memberHolder);
			final ControlFlow.Instruction instruction = new ControlFlow.GotoInstruction(index);
			currentFlow.emit(instruction);
		}
		else
		{
			currentFlow.emit(null);
		}

		currentFlow.exitElement(memberHolder);
	}

	@Override
	public void visitIfStatement(PsiBinaryExpressionHolder binExpr)
	{
		// Example: condition at 0, conditional jump at 1, then-branch at 2, jump to end at 3,
		// else-branch at 4, end at 5. The conditional jump targets 4 and the unconditional jump
		// targets 5.
		currentFlow.enterElement(binExpr);

		binExpr.getLeftOperand().accept(this);

		final PsiNode rightOperand = binExpr.getRightOperand();
		final PsiNode operatorType = binExpr.getOperatorType();

		if(passNumber == 2)
		{
			// With an else branch, the conditional jump skips the then branch and lands on the else
			// branch. Without it, the jump lands on the end.
			final int index = operatorType != null ? firstPass.getStartIndex(operatorType) : firstPass.getEndIndex(binExpr);
			final ControlFlow.Instruction instruction = new ControlFlow.CondGotoInstruction(index);
			currentFlow.emit(instruction);
		}
		else
		{
			currentFlow.emit(null);
		}

		rightOperand.accept(this);

		// The jump to the end after the then branch keeps that path from falling into the else branch.
		if(operatorType != null)
		{
			if(passNumber == 2)
			{
				final int index = firstPass.getEndIndex(binExpr);
				final ControlFlow.Instruction instruction = new ControlFlow.GotoInstruction(index);
				currentFlow.emit(instruction);
			}
			else
			{
				currentFlow.emit(null);
			}

			operatorType.accept(this);
		}

		currentFlow.exitElement(binExpr);
	}

	@Override
	public void visitReferenceExpression(PsiCompositeRef compExpr)
	{
		currentFlow.enterElement(compExpr);
		PsiNode[] children = compExpr.getChildren();
		// With exactly one child, asAssignableTarget may yield a variable to read. Otherwise only
		// children[0] is visited, and the remaining children emit nothing.
		if(children.length == 1)
		{
			PsiTypeHolder target = asAssignableTarget(compExpr);
			if(target != null)
			{
				addReadInstruction(target);
			}
		}
		else
		{
			children[0].accept(this);
		}
		currentFlow.exitElement(compExpr);
	}

	@Override
	public void visitCompositeElement(PsiCompositeElement declaration)
	{
		currentFlow.enterElement(declaration);
		PsiNode[] elements = declaration.getChildElements();
		for(int index = 0; index < elements.length; index++)
		{
			PsiNode element = elements[index];
			// Only class-like children and PsiTypeHolder children are handled. Other children emit
			// nothing.
			if(element instanceof PsiClassLike)
			{
				element.accept(this);
			}
			else if(element instanceof PsiTypeHolder)
			{
				PsiNode initializer = ((PsiTypeHolder) element).getMethodOwner();
				if(initializer != null)
				{
					// The node from getMethodOwner() is visited before the write, so any reads it
					// emits come before the WRITE of the declared element.
					initializer.accept(this);
				}
				addWriteInstruction((PsiTypeHolder) element);
			}
		}
		currentFlow.exitElement(declaration);
	}

	@Override
	public void visitAssignmentExpression(PsiBinaryOperation assignment)
	{
		currentFlow.enterElement(assignment);
		// The right operand is visited first, so its reads come before anything emitted for the
		// left operand.
		assignment.getRightOperand().accept(this);
		PsiNode leftOperand = assignment.getLeftOperand();
		if(leftOperand instanceof PsiCompositeRef)
		{
			if(leftOperand.getChildren().length == 1)
			{
				PsiTypeHolder target = asAssignableTarget((PsiCompositeRef) leftOperand);
				if(target != null)
				{
					// A read of the old value comes before the write unless the operator's token type
					// is 70. The right operand has already been visited in either case.
					if(assignment.getOperationSign().getTokenType() != 70)
					{
						addReadInstruction(target);
					}
					addWriteInstruction(target);
				}
			}
			else
			{
				// A left operand with several children is visited like any expression and yields
				// no write.
				leftOperand.accept(this);
			}
		}
		else
		{
			// A left operand of any other kind is visited normally, and no write is emitted for
			// it.
			leftOperand.accept(this);
		}
		currentFlow.exitElement(assignment);
	}

	@Override
	public void visitArrayAccessExpression(PsiUnaryOperation expression)
	{
		currentFlow.enterElement(expression);
		expression.getOperand().accept(this);
		expression.getOperationToken().accept(this);
		currentFlow.exitElement(expression);
	}

	@Override
	public void visitArrayInitializerExpression(PsiArrayHolder arrayHolder)
	{
		currentFlow.enterElement(arrayHolder);
		PsiExpression[] elemens = arrayHolder.getElements();
		for(int i = 0; i < elemens.length; i++)
		{
			elemens[i].accept(this);
		}
		currentFlow.exitElement(arrayHolder);
	}

	@Override
	public void visitTryStatement(PsiParameterHolder parameterHolder)
	{
		currentFlow.enterElement(parameterHolder);
		parameterHolder.getReturnTypeElement().accept(this);

		PsiCodeBlock[] parameterTypes = parameterHolder.getParameterTypes();
		for(int i = 0; i < parameterTypes.length; i++)
		{
			if(passNumber == 2)
			{
				// Minus one points at the instruction just before the block's start. That is the
				// WRITE of parameters[i], emitted in the loop below right before the block is
				// visited. enterElement records the start before any debug comment, so this holds
				// either way.
				int index = firstPass.getStartIndex(parameterTypes[i]) - 1;
				ControlFlow.Instruction instr = new ControlFlow.CondGotoInstruction(index);
				currentFlow.emit(instr);
			}
			else
			{
				currentFlow.emit(null);
			}
		}

		PsiNode defaultType = parameterHolder.getDefaultType();
		int endIndex = 0;
		if(passNumber == 2)
		{
			// endIndex stays 0 in pass one because only placeholders are emitted there.
			endIndex = defaultType == null ? firstPass.getEndIndex(parameterHolder) : firstPass.getStartIndex(defaultType);
		}

		if(passNumber == 2)
		{
			ControlFlow.Instruction instr = new ControlFlow.GotoInstruction(endIndex);
			// Placed after all the conditional jumps, it goes to the start of getDefaultType(), or
			// to this element's end when that is null.
			currentFlow.emit(instr);
		}
		else
		{
			currentFlow.emit(null);
		}

		PsiAnnotatedElement[] parameters = parameterHolder.getParameters();
		for(int i = 0; i < parameterTypes.length; i++)
		{
			addWriteInstruction(parameters[i]);

			parameterTypes[i].accept(this);

			if(passNumber == 2)
			{
				// Each block ends by jumping to the same endIndex, so it does not run into the
				// next block's write.
				ControlFlow.Instruction instr = new ControlFlow.GotoInstruction(endIndex);
				currentFlow.emit(instr);
			}
			else
			{
				currentFlow.emit(null);
			}
		}

		if(defaultType != null)
		{
			defaultType.accept(this);
		}
		currentFlow.exitElement(parameterHolder);
	}

	@Override
	public void visitThrowStatement(PsiScopeOwner scopeOwner)
	{
		currentFlow.enterElement(scopeOwner);
		scopeOwner.getScope().accept(this);
		currentFlow.exitElement(scopeOwner);
	}

	@Override
	public void visitInstanceOfExpression(PsiStatementHolder statementHolder)
	{
		currentFlow.enterElement(statementHolder);
		statementHolder.getStatementBody().accept(this);
		currentFlow.exitElement(statementHolder);
	}

	@Override
	public void visitExpressionListStatement(PsiReferenceOwner referenceHolder)
	{
		currentFlow.enterElement(referenceHolder);
		PsiExpression[] expressions = referenceHolder.getReferenceType().getExpressions();
		for(int i = 0; i < expressions.length; i++)
		{
			expressions[i].accept(this);
		}
		currentFlow.exitElement(referenceHolder);
	}

	@Override
	public void visitForStatement(PsiReferenceListOwner referenceHolder)
	{
		currentFlow.enterElement(referenceHolder);

		PsiNode owner = referenceHolder.getReferenceOwner();
		if(owner != null)
		{
			owner.accept(this);
		}

		PsiNode type = referenceHolder.getReferenceType();
		if(type != null)
		{
			type.accept(this);
		}

		// This is a conditional exit to the end, taken after the initializer and the condition and
		// before the body.
		if(passNumber == 2)
		{
			int index = firstPass.getEndIndex(referenceHolder);
			ControlFlow.Instruction instr = new ControlFlow.CondGotoInstruction(index);
			currentFlow.emit(instr);
		}
		else
		{
			currentFlow.emit(null);
		}

		referenceHolder.getReferenceTarget().accept(this);

		PsiNode name = referenceHolder.getReferenceName();
		if(name != null)
		{
			name.accept(this);
		}

		if(passNumber == 2)
		{
			// With an owner, the jump lands just after the owner's instructions, so the condition and
			// the exit check run again. Without one, it lands on this element's start.
			int index = owner != null ? firstPass.getEndIndex(owner) : firstPass.getStartIndex(referenceHolder);
			ControlFlow.Instruction instr = new ControlFlow.GotoInstruction(index);
			currentFlow.emit(instr);
		}
		else
		{
			currentFlow.emit(null);
		}

		currentFlow.exitElement(referenceHolder);
	}

	@Override
	public void visitReturnStatement(PsiCastHolder castHolder)
	{
		currentFlow.enterElement(castHolder);

		final PsiNode cast = castHolder.getCastType();
		if(cast != null)
		{
			// When getCastType() is null, nothing is visited before the jump.
			cast.accept(this);
		}

		// Climbs parents to the first code block whose parent is a method. If none is found, no jump is
		// emitted in either pass.
		PsiNode node = castHolder.getParent();
		// If the parent is itself a code block whose parent is a method, the loop body never runs.
		while(!(node instanceof PsiCodeBlock) || !(node.getParent() instanceof PsiMethod))
		{
			node = node.getParent();
			if(node == null)
			{
				break;
			}
		}
		if(node instanceof PsiCodeBlock)
		{
			final int endIndex;
			if(passNumber == 2)
			{
				// The jump targets one past the last instruction of that method body.
				endIndex = firstPass.getEndIndex(node);
				final ControlFlow.Instruction instr = new ControlFlow.GotoInstruction(endIndex);
				currentFlow.emit(instr);
			}
			else
			{
				currentFlow.emit(null);
			}
		}

		currentFlow.exitElement(castHolder);
	}

	@Override
	public void visitPrefixExpression(TokenHolder operator)
	{
		currentFlow.enterElement(operator);
		final String text = operator.getToken().getName();
		PsiNode element = operator.getExpression();
		// The operand is visited before the write, so any reads it emits come first.
		element.accept(this);
		if((text.equals("++") || text.equals("--")) && element instanceof PsiCompositeRef)
		{
			PsiTypeHolder target = asAssignableTarget((PsiCompositeRef) element);
			if(target != null)
			{
				addWriteInstruction(target);
			}
		}
		currentFlow.exitElement(operator);
	}

	@Override
	public void visitPostfixExpression(PsiOperatorHolder input)
	{
		currentFlow.enterElement(input);
		final String output = input.getOperatorToken().getName();
		PsiNode element = input.getOperand();
		// The order matches visitPrefixExpression: the operand is visited first and the write
		// follows, whichever operator position is used.
		element.accept(this);
		if((output.equals("++") || output.equals("--")) && element instanceof PsiCompositeRef)
		{
			final PsiTypeHolder target = asAssignableTarget((PsiCompositeRef) element);
			if(target != null)
			{
				addWriteInstruction(target);
			}
		}
		currentFlow.exitElement(input);
	}

	@Override
	public void visitThisExpression(PsiInstanceOf instanceOfExpr)
	{
		currentFlow.enterElement(instanceOfExpr);
		currentFlow.exitElement(instanceOfExpr);
	}

	@Override
	public void visitSynchronizedStatement(PsiAnnotationList annotationList)
	{
		currentFlow.enterElement(annotationList);
		// The lock expression's instructions come before the body's.
		annotationList.getLockExpression().accept(this);
		annotationList.getBody().accept(this);
		currentFlow.exitElement(annotationList);
	}

	@Override
	public void visitEmptyStatement(PsiComment annotationBody)
	{
		currentFlow.enterElement(annotationBody);
		currentFlow.exitElement(annotationBody);
	}

	@Override
	public void visitLabeledStatement(PsiAnnotationTarget target)
	{
		currentFlow.enterElement(target);
		target.getStatement().accept(this);
		currentFlow.exitElement(target);
	}

	@Override
	public void visitSwitchStatement(PsiCatchBlock catchBlock)
	{
		currentFlow.enterElement(catchBlock);
		// Example: selector at 0, two labels giving conditional jumps at 1 and 2, no default label
		// so a goto at 3, and the body starting at 4.
		catchBlock.getExpression().accept(this);

		PsiCodeBlock body = catchBlock.getBody();
		PsiStatement[] statements = body.getStatements();
		// If several labels report hasDefault(), the last one is kept. Any such label suppresses the
		// jump past the body.
		PsiLabel defaultLabel = null;
		for(int i = 0; i < statements.length; i++)
		{
			PsiStatement statement = statements[i];
			if(statement instanceof PsiLabel)
			{
				if(((PsiLabel) statement).hasDefault())
				{
					defaultLabel = (PsiLabel) statement;
				}

				// One conditional jump per label, in statement order, each to that label's start.
				if(passNumber == 2)
				{
					int index = firstPass.getStartIndex(statement);
					ControlFlow.Instruction instr = new ControlFlow.CondGotoInstruction(index);
					currentFlow.emit(instr);
				}
				else
				{
					currentFlow.emit(null);
				}
			}
		}

		// Without a label reporting hasDefault(), the final jump skips the whole body.
		if(defaultLabel == null)
		{
			if(passNumber == 2)
			{
				// The body's end equals this element's end, because nothing is emitted after the
				// body.
				int endIndex = firstPass.getEndIndex(body);
				ControlFlow.Instruction instr = new ControlFlow.GotoInstruction(endIndex);
				currentFlow.emit(instr);
			}
			else
			{
				currentFlow.emit(null);
			}
		}

		body.accept(this);

		currentFlow.exitElement(catchBlock);
	}

	// The first pass only records where each element starts and ends; the second
	// pass uses those indices as jump targets.
	public ControlFlow buildFlow(PsiNode voidElement)
	{
		this.voidElement = voidElement;
		passNumber = 1;
		firstPass = new ControlFlow();
		currentFlow = firstPass;
		// The same tree is walked in both passes, and each pass-one visit emits a null wherever
		// pass two emits an instruction. That keeps the indices taken from firstPass matching
		// positions in secondPass.
		voidElement.accept(this);

		passNumber = 2;
		secondPass = new ControlFlow();
		currentFlow = secondPass;
		voidElement.accept(this);

		return secondPass;
	}

	private void collectReads(Vector reads, PsiNode elem)
	{
		if(elem instanceof PsiCompositeRef)
		{
			PsiTypeHolder target = asAssignableTarget((PsiCompositeRef) elem);
			// Vector.contains compares with equals, so each variable is added once. Variables are
			// kept in order of first appearance in a depth-first walk that checks a node before
			// its children.
			if(target != null && !reads.contains(target))
			{
				reads.add(target);
			}
		}
		PsiNode[] children = elem.getChildren();
		for(int i = 0; i < children.length; i++)
		{
			collectReads(reads, children[i]);
		}
	}

	private void addReadInstruction(PsiTypeHolder resolver)
	{
		if(passNumber == 2)
		{
			ControlFlow.Instruction instr = new ControlFlow.ReadInstruction(resolver);
			currentFlow.emit(instr);
		}
		else
		{
			// In pass one a null placeholder takes this slot, and addWriteInstruction does the
			// same.
			currentFlow.emit(null);
		}
	}

	private void addWriteInstruction(PsiTypeHolder resolver)
	{
		if(passNumber == 2)
		{
			ControlFlow.Instruction instr = new ControlFlow.WriteInstruction(resolver);
			currentFlow.emit(instr);
		}
		else
		{
			currentFlow.emit(null);
		}
	}

	private PsiTypeHolder asAssignableTarget(final PsiCompositeRef compExpr)
	{
		// Returns the target only when the parent is not a method call, there is exactly one child,
		// resolve() gives a local variable or a parameter, and its scope equals voidElement.
		// Otherwise it returns null.
		final PsiNode compExprParent = compExpr.getParent();
		if(compExprParent instanceof PsiLambda)
		{
			return null;
		}
		if(compExpr.getChildren().length != 1)
		{
			return null;
		}
		PsiNode target = compExpr.getNameIdentifier();
		if(!(target instanceof PsiMethodHolder || target instanceof PsiAnnotatedElement))
		{
			return null;
		}
		final PsiNode type;
		// For a method parameter the scope is the method's body.
		if(target instanceof PsiAnnotatedElement && target.getParent() instanceof PsiLambdaExpression && target.getParent().getParent() instanceof PsiMethod)
		{
			type = ((PsiMethod) target.getParent().getParent()).getBody();
		}
		else
		{
			type = getDeclarationScope(target);
		}
		// Example: when buildFlow was given a method body, a local declared in a nested block has
		// that nested block as its scope, so the reference is skipped.
		if(!voidElement.equals(type))
		{
			return null;
		}
		return (PsiTypeHolder) target;
	}

	/**
	 * The scope of a local variable or a catch parameter: its nearest enclosing code block.
	 */
	private static PsiNode getDeclarationScope(PsiNode variable)
	{
		// Returns null when no ancestor is a code block. In that case asAssignableTarget rejects
		// the variable, since equals(null) is false.
		PsiNode scope = variable.getParent();
		while(scope != null && !(scope instanceof PsiCodeBlock))
		{
			scope = scope.getParent();
		}
		return scope;
	}
}
