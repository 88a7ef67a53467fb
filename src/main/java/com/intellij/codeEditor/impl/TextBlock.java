/*
 * Tracks one pending edited range of a document that has not yet been written to its PSI file.
 * startOffset is the shared start, endOffset is the range's end in the document text, and
 * newEndOffset is its end in the PSI text; -1 in all three means nothing is pending. markChanged
 * and shiftEnd grow the range as edits arrive, the commit reads it, and clear resets it. These
 * mutators and restore each first push a TextBlockState snapshot to the undo manager, so undoing
 * an edit also restores the range.
 */
package com.intellij.codeEditor.impl;

import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.undo.UndoException;
import com.intellij.undo.UndoManager;
import com.intellij.undo.Undoable;

public class TextBlock
{
  private int startOffset = -1;
  private int newEndOffset = -1;
  private int endOffset = -1;
  private PsiFile file = null;


  private UndoManager undoManager;
  private Project project;

  public TextBlock(PsiFile file, Project project)
  {
    this.project = project;
    this.file = file;
    undoManager = UndoManager.getInstance();
  }

  public void setFile(PsiFile file)
  {
    this.file = file;
  }

  public PsiFile getFile()
  {
    return file;
  }

  private void restore(int startOffset, int endOffset, int newEndOffset, PsiFile file)
  {
    undoManager.addAction(new TextBlockState(this));
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.newEndOffset = newEndOffset;
    this.file = file;
  }

  /**
   * newEndOffset is mapped before endOffset is raised, because mapEndOffset reads the old document
   * end. Example: with start 10, document end 10 and PSI end 15, markChanged(20, 22) keeps start
   * 10, sets the PSI end to 27 and the document end to 22.
   */
  public void markChanged(int startOffset, int endOffset)
  {
    undoManager.addAction(new TextBlockState(this));
    this.startOffset = mapStartOffset(startOffset);
    this.newEndOffset = mapEndOffset(endOffset);
    if (this.endOffset == -1 || this.endOffset < endOffset)
    {
      this.endOffset = endOffset;
    }
  }

  public int mapStartOffset(int offset)
  {
    if (startOffset <= offset && startOffset != -1)
    {
      return startOffset;
    }
    else
    {
      return offset;
    }
  }

  /**
   * Document offsets past the range's document end are shifted by the range's net growth into PSI
   * coordinates; offsets within the range map to the range's PSI end.
   */
  public int mapEndOffset(int offset)
  {
    if (endOffset == -1)
    {
      return offset;
    }
    if (endOffset < offset)
    {
      return offset + (newEndOffset - endOffset);
    }
    else
    {
      return newEndOffset;
    }
  }

  public void shiftEnd(int delta)
  {
    undoManager.addAction(new TextBlockState(this));
    endOffset += delta;
  }

  public void clear()
  {
    undoManager.addAction(new TextBlockState(this));
    startOffset = -1;
    endOffset = -1;
    newEndOffset = -1;
  }

  private static class TextBlockState implements Undoable
  {
    private int savedStartOffset;
    private int savedEndOffset;
    private int savedNewEndOffset;
    private PsiFile savedFile;
    private TextBlock owner;

    public TextBlockState(TextBlock owner)
    {
      this.owner = owner;
      savedStartOffset = owner.startOffset;
      savedEndOffset = owner.endOffset;
      savedNewEndOffset = owner.newEndOffset;
      savedFile = owner.file;
    }

    public void perform() throws UndoException
    {
      owner.restore(savedStartOffset, savedEndOffset, savedNewEndOffset, savedFile);
    }

    public boolean isUndoable()
    {
      return true;
    }

  }


  public boolean isEmpty()
  {
    return startOffset == -1;
  }

  public int getStartOffset()
  {
    return startOffset;
  }

  public int getEndOffset()
  {
    return endOffset;
  }

  public int getNewEndOffset()
  {
    return newEndOffset;
  }
}
