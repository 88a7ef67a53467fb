package com.intellij.editor;

/**
 * Bounded - an entity associated with text, starting and ending at some character positions
 */
public interface Bounded
{
	/**
	 * Position, which conceptually starts this structure
	 */
	public int getStartOffset();
	/**
	 * Position, which conceptually ends this structure
	 */
	public int getEndOffset();

	/**
	 * Checks whether this entity is valid
	 */
	public boolean isValid();
}
