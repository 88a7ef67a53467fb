/*
 * Builds a flat list of instructions while a visitor walks a tree of nodes, and records which node
 * was open when each instruction was added. Callers bracket each node with enterElement and
 * exitElement, and these calls must nest. Between them, emit appends instructions. The start and
 * end position of each node is stored so that later code can aim jumps at it. The instructions are
 * reads, writes, gotos, conditional gotos, empty instructions, and a text line that is added only
 * while debugging.
 */
package com.intellij.codeInsight.refactoring;

import com.intellij.codeInsight.DebugLog;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiTypeHolder;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

class ControlFlow
{
	public interface Instruction
	{
	}

	public static class ReadInstruction implements Instruction
	{
		public final PsiTypeHolder element;

		public ReadInstruction(PsiTypeHolder resolver)
		{
			element = resolver;
		}

		@Override
		public String toString()
		{
			return "READ " + element.getTypeName().getName();
		}
	}

	public static class WriteInstruction implements Instruction
	{
		public final PsiTypeHolder element;

		public WriteInstruction(PsiTypeHolder resolver)
		{
			element = resolver;
		}

		@Override
		public String toString()
		{
			return "WRITE " + element.getTypeName().getName();
		}
	}

	public static class GotoInstruction implements Instruction
	{
		/**
		 * An index into the instruction list. An end index from getEndIndex is one past the
		 * element's last instruction, so it can equal the list size.
		 */
		public final int target;

		public GotoInstruction(int target)
		{
			this.target = target;
		}

		@Override
		public String toString()
		{
			return "GOTO " + target;
		}
	}

	public static class CondGotoInstruction implements Instruction
	{
		public final int target;

		public CondGotoInstruction(int target)
		{
			this.target = target;
		}

		@Override
		public String toString()
		{
			return "CONDGOTO " + target;
		}
	}

	public static class EmptyInstruction implements Instruction
	{
		@Override
		public String toString()
		{
			return "EMPTY";
		}
	}

	/**
	 * Runs parallel to instructionOwners: for each index i, instructionOwners holds the node that
	 * was on top of elementStack when instruction i was emitted.
	 */
	private Vector instructions = new Vector();
	/**
	 * Maps a node to the list size when it was entered, and endIndices maps it to the size when it
	 * was exited, so a node's instructions occupy [start, end). Entering the same node again
	 * overwrites its entries.
	 */
	private HashMap startIndices = new HashMap();
	private HashMap endIndices = new HashMap();
	private Vector instructionOwners = new Vector();
	private Stack elementStack = new Stack();
	
	public void emit(Instruction instr)
	{
		instructions.add(instr);
		// Stack.peek throws EmptyStackException when no element is open, so emit may only be
		// called between enterElement and exitElement.
		instructionOwners.add(elementStack.peek());
	}

	public void enterElement(PsiNode elem)
	{
		elementStack.push(elem);
		// The start is recorded before the debug comment is emitted, so the comment falls inside
		// this element's range and is owned by it.
		startIndices.put(elem, new Integer(instructions.size()));

		if(DebugLog.enabled && elem instanceof PsiStatement)
		{
			String s = elem.getName();
			// cut the text at its first line break
			int pos = s.indexOf('\n');
			// Example: in "if (a)\r\n{" the '\r' is at 6 and the '\n' at 7, so pos becomes 6 and
			// the text is cut to "if (a)".
			int crPos = s.indexOf('\r');
			if(pos < 0 || (crPos >= 0 && crPos < pos))
			{
				pos = crPos;
			}
			if(pos >= 0)
			{
				s = s.substring(0, pos);
			}
			emit(new CommentInstruction(s));
		}
	}

	public void exitElement(PsiNode elem)
	{
		// Enter and exit must nest. The popped element is compared with elem and the result is
		// passed to DebugLog.check.
		DebugLog.check(elementStack.pop().equals(elem));
		// Example: an element entered at size 4 that emitted 3 instructions exits at size 7, so
		// its end index 7 is the first instruction after it.
		endIndices.put(elem, new Integer(instructions.size()));
	}

	public Instruction[] getInstructions()
	{
		return (Instruction[]) instructions.toArray(new Instruction[instructions.size()]);
	}

	public int getStartIndex(PsiNode elem)
	{
		Integer index = (Integer) (startIndices.get(elem));
		// -1 means the element was never entered in this flow.
		return index == null ? -1 : index.intValue();
	}

	public int getEndIndex(PsiNode elem)
	{
		Integer index = (Integer) (endIndices.get(elem));
		return index == null ? -1 : index.intValue();
	}

	public PsiNode getElement(int index)
	{
		return (PsiNode) instructionOwners.elementAt(index);
	}

	public String toString()
	{
		// Each line has the form "index: instruction", for example "3: GOTO 9".
		StringBuffer result = new StringBuffer();
		for(int i = 0; i < instructions.size(); i++)
		{
			Instruction instr = (Instruction) instructions.elementAt(i);
			result.append(Integer.toString(i));
			result.append(": ");
			result.append(instr.toString());
			result.append("\n");
		}

		return result.toString();
	}

	private static class CommentInstruction implements Instruction
	{
		private final String text;

		public CommentInstruction(String text)
		{
			this.text = text;
		}

		@Override
		public String toString()
		{
			return ";  " + text;
		}
	}
}
