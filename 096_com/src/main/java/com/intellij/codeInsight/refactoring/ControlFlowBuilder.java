package com.intellij.codeInsight.refactoring;

import com.intellij.psi.a2;
import com.intellij.psi.a4;
import com.intellij.psi.a5;
import com.intellij.psi.a6;
import com.intellij.psi.a8;
import com.intellij.psi.aa;
import com.intellij.psi.ab;
import com.intellij.psi.ac;
import com.intellij.psi.ad;
import com.intellij.psi.ae;
import com.intellij.psi.af;
import com.intellij.psi.ah;
import com.intellij.psi.ai;
import com.intellij.psi.ak;
import com.intellij.psi.am;
import com.intellij.psi.ar;
import com.intellij.psi.au;
import com.intellij.psi.av;
import com.intellij.psi.aw;
import com.intellij.psi.ay;
import com.intellij.psi.az;
import com.intellij.psi.bc;
import com.intellij.psi.bd;
import com.intellij.psi.bf;
import com.intellij.psi.bg;
import com.intellij.psi.bi;
import com.intellij.psi.bj;
import com.intellij.psi.bk;
import com.intellij.psi.bl;
import com.intellij.psi.bn;
import com.intellij.psi.bo;
import com.intellij.psi.bp;
import com.intellij.psi.bs;
import com.intellij.psi.bt;
import com.intellij.psi.h;
import com.intellij.psi.i;
import com.intellij.psi.j;
import com.intellij.psi.k;
import com.intellij.psi.l;
import com.intellij.psi.n;
import com.intellij.psi.o;
import com.intellij.psi.p;
import com.intellij.psi.s;
import com.intellij.psi.t;
import com.intellij.psi.w;
import com.intellij.psi.y;

import java.util.Vector;

/**
 * Builds a ControlFlow for one root element in two passes. Every visit method must emit the same
 * number of instructions, in the same order, in both passes. Pass 1 emits null placeholders so
 * that the start and end indices it records are valid jump targets in pass 2. An instruction
 * emitted in only one pass shifts every later target.
 */
class ControlFlowBuilder extends az
{
	/**
	 * Only targets whose derived type equals this element get READ or WRITE instructions; see
	 * asAssignableTarget.
	 */
	private bk voidElement;
	private ControlFlow firstPass;
	private ControlFlow secondPass;
	private ControlFlow currentFlow;
	private int passNumber;

	@Override
	public void a(ah call)
	{
		bi[] expressions = call.by();
		for(bi expression : expressions)
		{
			expression.a(this);
		}
	}

	@Override
	public void a(ai lambdaExpr)
	{
		currentFlow.enterElement(lambdaExpr);
		lambdaExpr.s().a(this);
		lambdaExpr.t().a(this);
		currentFlow.exitElement(lambdaExpr);
	}

	@Override
	public void a(ae block)
	{
		currentFlow.enterElement(block);

		h[] statements = block.bE();
		for(h statement : statements)
		{
			statement.a(this);
		}

		currentFlow.exitElement(block);
	}

	@Override
	public void a(a6 expression)
	{
		currentFlow.enterElement(expression);
		expression.aQ().a(this);
		currentFlow.exitElement(expression);
	}

	@Override
	public void a(a8 assignExpr)
	{
		currentFlow.enterElement(assignExpr);
		String op = assignExpr.aS().null_();

		assignExpr.aT().a(this);
		// After the left operand, "&&" or "||" adds a conditional jump to this expression's end,
		// so aR may be skipped. Any other operator falls straight through to aR.
		if(op.equals("&&") || op.equals("||"))
		{
			if(passNumber == 2)
			{
				int index = firstPass.getEndIndex(assignExpr);
				ControlFlow.Instruction instr = new ControlFlow.CondGotoInstruction(index);
				currentFlow.emit(instr);
			}
			else
			{
				currentFlow.emit(null);
			}
		}

		assignExpr.aR().a(this);

		currentFlow.exitElement(assignExpr);
	}

	@Override
	public void a(a5 label)
	{
		currentFlow.enterElement(label);
		currentFlow.exitElement(label);
	}

	@Override
	public void a(a2 annoMember)
	{
		currentFlow.enterElement(annoMember);

		h target = annoMember.bj();
		if(target != null)
		{
			if(passNumber == 2)
			{
				// Stays -1 when the target is none of the three handled kinds, or when the
				// looked-up element has no recorded end. An EmptyInstruction then fills the slot,
				// so the count still matches pass 1.
				int index = -1;
				if(target instanceof bc)
				{
					final h targetTarget = ((bc) target).bp();
					index = firstPass.getEndIndex(targetTarget);
				}
				else if(target instanceof bd)
				{
					final h ownerElement = ((bd) target).bx();
					index = firstPass.getEndIndex(ownerElement);
				}
				else if(target instanceof aw)
				{
					final h memberElement = ((bd) target).bx();
					index = firstPass.getEndIndex(memberElement);
				}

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
	public void a(am arrayExpr)
	{
		currentFlow.enterElement(arrayExpr);
		h expr = arrayExpr.bf();
		if(expr != null)
		{
			if(passNumber == 2)
			{
				// End indices are one past an element's last instruction, so this jump lands on
				// whatever follows expr.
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
	public void a(ak typeCast)
	{
		currentFlow.enterElement(typeCast);
		typeCast.u().a(this);
		currentFlow.exitElement(typeCast);
	}

	@Override
	public void a(j classElem)
	{
		// This method neither enters nor exits, so these reads belong to the element on top of the
		// stack. Each distinct target is read once, in tree order.
		Vector reads = new Vector();
		collectReads(reads, classElem);
		for(int i = 0; i < reads.size(); i++)
		{
			addReadInstruction(((bg) reads.elementAt(i)));
		}
	}

	@Override
	public void a(af element)
	{
		currentFlow.enterElement(element);
		currentFlow.exitElement(element);
	}

	@Override
	public void a(au expression)
	{
		currentFlow.enterElement(expression);
		bk[] children = expression.for_();
		for(int i = 0; i < children.length; i++)
		{
			children[i].a(this);
		}
		currentFlow.exitElement(expression);
	}

	@Override
	public void a(n typeElementOwner)
	{
		currentFlow.enterElement(typeElementOwner);
		typeElementOwner.a2().a(this);
		currentFlow.exitElement(typeElementOwner);
	}

	@Override
	public void a(aw expression)
	{
		currentFlow.enterElement(expression);
		expression.bh().a(this);

		expression.bg().a(this);

		// Emitted after bh and bg. It targets this expression's own start, so both can run again.
		if(passNumber == 2)
		{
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
	public void a(bf element)
	{
		currentFlow.enterElement(element);
		currentFlow.exitElement(element);
	}

	@Override
	public void a(l varHolder)
	{
		currentFlow.enterElement(varHolder);
		bk[] children = varHolder.for_();
		for(int i = 0; i < children.length; i++)
		{
			children[i].a(this);
		}
		currentFlow.exitElement(varHolder);
	}

	@Override
	public void a(y varDecl)
	{
		currentFlow.enterElement(varDecl);
		bk[] children = varDecl.for_();
		for(int i = 0; i < children.length; i++)
		{
			children[i].a(this);
		}
		currentFlow.exitElement(varDecl);
	}

	@Override
	public void a(bj superHolder)
	{
		currentFlow.enterElement(superHolder);
		superHolder.bq().a(this);
		currentFlow.exitElement(superHolder);
	}

	@Override
	public void a(bd memberHolder)
	{
		currentFlow.enterElement(memberHolder);
		memberHolder.bw().a(this);

		// This makes a conditional exit after bw, then runs bx, then jumps unconditionally back to
		// the start, which runs bw again.
		if(passNumber == 2)
		{
			final int index = firstPass.getEndIndex(memberHolder);
			final ControlFlow.Instruction instruction = new ControlFlow.CondGotoInstruction(index);
			currentFlow.emit(instruction);
		}
		else
		{
			currentFlow.emit(null);
		}

		memberHolder.bx().a(this);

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
	public void a(t binExpr)
	{
		currentFlow.enterElement(binExpr);

		binExpr.a6().a(this);

		final bk rightOperand = binExpr.a7();
		final bk operatorType = binExpr.a5();

		if(passNumber == 2)
		{
			// With a5 present, the conditional jump skips a7 and lands on a5. Without it, the jump
			// lands on the end.
			final int index = operatorType != null ? firstPass.getStartIndex(operatorType) : firstPass.getEndIndex(binExpr);
			final ControlFlow.Instruction instruction = new ControlFlow.CondGotoInstruction(index);
			currentFlow.emit(instruction);
		}
		else
		{
			currentFlow.emit(null);
		}

		rightOperand.a(this);

		// The jump to the end after a7 keeps that path from falling into a5.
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

			operatorType.a(this);
		}

		currentFlow.exitElement(binExpr);
	}

	@Override
	public void a(a4 compExpr)
	{
		currentFlow.enterElement(compExpr);
		bk[] children = compExpr.for_();
		// Only the first child is visited when there are several.
		if(children.length == 1)
		{
			bg target = asAssignableTarget(compExpr);
			if(target != null)
			{
				addReadInstruction(target);
			}
		}
		else
		{
			children[0].a(this);
		}
		currentFlow.exitElement(compExpr);
	}

	@Override
	public void a(i declaration)
	{
		currentFlow.enterElement(declaration);
		bk[] elements = declaration.a1();
		for(int index = 0; index < elements.length; index++)
		{
			bk element = elements[index];
			if(element instanceof j)
			{
				element.a(this);
			}
			else if(element instanceof bg)
			{
				bk initializer = ((bg) element).an();
				if(initializer != null)
				{
					initializer.a(this);
				}
				addWriteInstruction((bg) element);
			}
		}
		currentFlow.exitElement(declaration);
	}

	@Override
	public void a(bn assignment)
	{
		currentFlow.enterElement(assignment);
		assignment.aW().a(this);
		bk leftOperand = assignment.aX();
		if(leftOperand instanceof a4)
		{
			if(leftOperand.for_().length == 1)
			{
				bg target = asAssignableTarget((a4) leftOperand);
				if(target != null)
				{
					// A read of the old value comes before the write unless the operator's i() is
					// 70. aW has already been visited in either case.
					if(assignment.aY().i() != 70)
					{
						addReadInstruction(target);
					}
					addWriteInstruction(target);
				}
			}
			else
			{
				leftOperand.a(this);
			}
		}
		else
		{
			leftOperand.a(this);
		}
		currentFlow.exitElement(assignment);
	}

	@Override
	public void a(bo expression)
	{
		currentFlow.enterElement(expression);
		expression.a0().a(this);
		expression.aZ().a(this);
		currentFlow.exitElement(expression);
	}

	@Override
	public void a(bl arrayHolder)
	{
		currentFlow.enterElement(arrayHolder);
		bi[] elemens = arrayHolder.aV();
		for(int i = 0; i < elemens.length; i++)
		{
			elemens[i].a(this);
		}
		currentFlow.exitElement(arrayHolder);
	}

	@Override
	public void a(bt parameterHolder)
	{
		currentFlow.enterElement(parameterHolder);
		parameterHolder.bs().a(this);

		ae[] parameterTypes = parameterHolder.bt();
		for(int i = 0; i < parameterTypes.length; i++)
		{
			if(passNumber == 2)
			{
				// In the loop below, each parameter's write is emitted directly before
				// parameterTypes[i] is visited, so start minus one is that write. For example,
				// start 12 jumps to 11, the WRITE of parameters[i].
				int index = firstPass.getStartIndex(parameterTypes[i]) - 1;
				ControlFlow.Instruction instr = new ControlFlow.CondGotoInstruction(index);
				currentFlow.emit(instr);
			}
			else
			{
				currentFlow.emit(null);
			}
		}

		bk defaultType = parameterHolder.bv();
		// endIndex is only read in pass 2; the 0 set here is never used.
		int endIndex = 0;
		if(passNumber == 2)
		{
			// Without bv, the fall-through jump and each branch's trailing jump go to the end.
			// With bv, they go to bv's start, so bv runs after any of them.
			endIndex = defaultType == null ? firstPass.getEndIndex(parameterHolder) : firstPass.getStartIndex(defaultType);
		}

		if(passNumber == 2)
		{
			ControlFlow.Instruction instr = new ControlFlow.GotoInstruction(endIndex);
			currentFlow.emit(instr);
		}
		else
		{
			currentFlow.emit(null);
		}

		// parameters is indexed up to parameterTypes.length, so it must have at least that many
		// entries.
		k[] parameters = parameterHolder.bu();
		for(int i = 0; i < parameterTypes.length; i++)
		{
			addWriteInstruction(parameters[i]);

			parameterTypes[i].a(this);

			if(passNumber == 2)
			{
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
			defaultType.a(this);
		}
		currentFlow.exitElement(parameterHolder);
	}

	@Override
	public void a(o scopeOwner)
	{
		currentFlow.enterElement(scopeOwner);
		scopeOwner.a3().a(this);
		currentFlow.exitElement(scopeOwner);
	}

	@Override
	public void a(s statementHolder)
	{
		currentFlow.enterElement(statementHolder);
		statementHolder.o().a(this);
		currentFlow.exitElement(statementHolder);
	}

	@Override
	public void a(p referenceHolder)
	{
		currentFlow.enterElement(referenceHolder);
		bi[] expressions = referenceHolder.a4().by();
		for(int i = 0; i < expressions.length; i++)
		{
			expressions[i].a(this);
		}
		currentFlow.exitElement(referenceHolder);
	}

	@Override
	public void a(bc referenceHolder)
	{
		currentFlow.enterElement(referenceHolder);

		bk owner = referenceHolder.bo();
		if(owner != null)
		{
			owner.a(this);
		}

		bk type = referenceHolder.bn();
		if(type != null)
		{
			type.a(this);
		}

		// This is a conditional exit to the end, taken after bo and bn and before bp.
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

		referenceHolder.bp().a(this);

		bk name = referenceHolder.bm();
		if(name != null)
		{
			name.a(this);
		}

		if(passNumber == 2)
		{
			// With an owner, the jump lands just after the owner's instructions, so bn and the
			// exit check run again. Without one, it lands on this element's start.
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
	public void a(bp castHolder)
	{
		currentFlow.enterElement(castHolder);

		final bk cast = castHolder.br();
		if(cast != null)
		{
			cast.a(this);
		}

		// Climbs parents to the first ae whose parent is ay. If none is found, no jump is emitted
		// in either pass.
		bk node = castHolder.a();
		while(!(node instanceof ae) || !(node.a() instanceof ay))
		{
			node = node.a();
			if(node == null)
			{
				break;
			}
		}
		if(node instanceof ae)
		{
			final int endIndex;
			if(passNumber == 2)
			{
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
	public void a(w operator)
	{
		currentFlow.enterElement(operator);
		final String text = operator.r().null_();
		bk element = operator.q();
		element.a(this);
		// The operand is visited first. For a single-child a4 that already emits a READ, so "++"
		// or "--" yields READ then WRITE.
		if((text.equals("++") || text.equals("--")) && element instanceof a4)
		{
			bg target = asAssignableTarget((a4) element);
			if(target != null)
			{
				addWriteInstruction(target);
			}
		}
		currentFlow.exitElement(operator);
	}

	@Override
	public void a(com.intellij.psi.d input)
	{
		currentFlow.enterElement(input);
		final String output = input.l().null_();
		bk element = input.k();
		element.a(this);
		// This has the same order as the prefix form: the operand's READ, then the WRITE.
		if((output.equals("++") || output.equals("--")) && element instanceof a4)
		{
			final bg target = asAssignableTarget((a4) element);
			if(target != null)
			{
				addWriteInstruction(target);
			}
		}
		currentFlow.exitElement(input);
	}

	@Override
	public void a(ar instanceOfExpr)
	{
		currentFlow.enterElement(instanceOfExpr);
		currentFlow.exitElement(instanceOfExpr);
	}

	@Override
	public void a(ad annotationList)
	{
		currentFlow.enterElement(annotationList);
		annotationList.bc().a(this);
		annotationList.bd().a(this);
		currentFlow.exitElement(annotationList);
	}

	@Override
	public void a(ab annotationBody)
	{
		currentFlow.enterElement(annotationBody);
		currentFlow.exitElement(annotationBody);
	}

	@Override
	public void a(aa target)
	{
		currentFlow.enterElement(target);
		target.a8().a(this);
		currentFlow.exitElement(target);
	}

	@Override
	public void a(ac catchBlock)
	{
		currentFlow.enterElement(catchBlock);
		catchBlock.bb().a(this);

		ae body = catchBlock.ba();
		h[] statements = body.bE();
		// If several labels report bl(), the last one is kept. Any such label suppresses the jump
		// past the body.
		a5 defaultLabel = null;
		for(int i = 0; i < statements.length; i++)
		{
			h statement = statements[i];
			if(statement instanceof a5)
			{
				if(((a5) statement).bl())
				{
					defaultLabel = (a5) statement;
				}

				// One conditional jump per a5, in statement order, each to that label's start.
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

		// Without a label reporting bl(), the final jump skips the whole body.
		if(defaultLabel == null)
		{
			if(passNumber == 2)
			{
				int endIndex = firstPass.getEndIndex(body);
				ControlFlow.Instruction instr = new ControlFlow.GotoInstruction(endIndex);
				currentFlow.emit(instr);
			}
			else
			{
				currentFlow.emit(null);
			}
		}

		body.a(this);

		currentFlow.exitElement(catchBlock);
	}

	// The first pass only records where each element starts and ends; the second
	// pass uses those indices as jump targets.
	public ControlFlow buildFlow(bk voidElement)
	{
		this.voidElement = voidElement;
		passNumber = 1;
		firstPass = new ControlFlow();
		currentFlow = firstPass;
		voidElement.a(this);

		passNumber = 2;
		secondPass = new ControlFlow();
		currentFlow = secondPass;
		voidElement.a(this);

		return secondPass;
	}

	private void collectReads(Vector reads, bk elem)
	{
		if(elem instanceof a4)
		{
			bg target = asAssignableTarget((a4) elem);
			// contains compares with equals, so a target reached several times is collected once.
			if(target != null && !reads.contains(target))
			{
				reads.add(target);
			}
		}
		bk[] children = elem.for_();
		for(int i = 0; i < children.length; i++)
		{
			collectReads(reads, children[i]);
		}
	}

	private void addReadInstruction(bg resolver)
	{
		if(passNumber == 2)
		{
			ControlFlow.Instruction instr = new ControlFlow.ReadInstruction(resolver);
			currentFlow.emit(instr);
		}
		else
		{
			currentFlow.emit(null);
		}
	}

	private void addWriteInstruction(bg resolver)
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

	private bg asAssignableTarget(final a4 compExpr)
	{
		// Returns the target only when the parent is not ai, there is exactly one child, B() is a
		// bs or k, and its derived type equals voidElement. Otherwise it returns null.
		final bk compExprParent = compExpr.a();
		if(compExprParent instanceof ai)
		{
			return null;
		}
		if(compExpr.for_().length != 1)
		{
			return null;
		}
		bk target = compExpr.B();
		if(!(target instanceof bs || target instanceof k))
		{
			return null;
		}
		final bk type;
		// For a k under av under ay, the type comes from ay's aH() instead of b.a.
		if(target instanceof k && target.a() instanceof av && target.a().a() instanceof ay)
		{
			type = ((ay) target.a().a()).aH();
		}
		else
		{
			type = b.a(target);
		}
		if(!voidElement.equals(type))
		{
			return null;
		}
		return (bg) target;
	}
}
