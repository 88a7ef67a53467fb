/*
 * Provides find and replace for an editor view on top of the shared FindManager and its FindModel,
 * both fetched from ComponentRegistry on every call. findPrevious opens the dialog in find mode
 * and looks for one match. findNext opens it in replace mode and runs the replace loop in
 * searchAll. findOrReplace and continueFind repeat the last operation without a dialog, and fall
 * back to findPrevious when no search is active. Every match found by findMatch moves the caret or
 * selection onto it and adds a search-result highlight that a local listener clears on the next
 * caret-state change.
 */
package com.intellij.editor;

import com.intellij.application.ComponentRegistry;
import com.intellij.editor.listeners.CaretState;
import com.intellij.editor.listeners.CaretStateListener;
import com.intellij.find.FindManager;
import com.intellij.find.FindModel;
import com.intellij.find.FindResult;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;

public class FindActions
{
	/**
	 * Finds previous occurence of a pattern obtained through Find Dialog
	 */
	public static void findPrevious( EditorView editor )
	{
		FindManager findManager = ( FindManager ) ComponentRegistry.getInstance().getComponent( FindManager.class );
		String selectedText = EditorLineActions.getSelectedText( editor );
		// Only use the selection as find string if it consists of a single line
		if ( selectedText != null && selectedText.indexOf( "\r" ) == -1 && selectedText.indexOf( "\n" ) == -1 )
		{
			findManager.setFindString( selectedText );
		}

		FindModel findModel = findManager.getFindModel();
		// The model is shared, so find mode stays set until findNext switches it to replace.
		findModel.setReplaceState( false );
		// When showDialog returns false, no search runs and the caret is left untouched.
		if ( findManager.showDialog( findModel ) )
		{
			// In a selection-scoped search the caret is first placed at the selection start, so
			// the search begins inside the selected range; otherwise it starts from the current
			// caret.
			if ( findModel.isGlobal() || !editor.hasSelection() )
			{
			}
			else
			{
				selectOffset( editor, editor.getSelectionStart() );
			}

			// With displayErrors set to true, a bad pattern or a miss is reported in a message
			// dialog.
			findMatch( editor, EditorLineActions.getCaretOffset( editor ), true );
		}
	}

	/**
	 * Repeats the last operation with the direction reversed, then flips the direction back, so
	 * the shared model keeps its original setting for later calls.
	 */
	public static void continueFind( EditorView editor )
	{
		FindManager findManager = ( FindManager ) ComponentRegistry.getInstance().getComponent( FindManager.class );
		if ( !findManager.isSearchActive() )
		{
			findPrevious( editor );
		}
		else
		{
			FindModel findModel = findManager.getFindModel();
			// A selection-scoped model has no scope when nothing is selected, so it is switched to
			// global; this change persists in the shared model.
			if ( !findModel.isGlobal() && !editor.hasSelection() )
			{
				findModel.setGlobal( true );
			}
			findModel.setForward( !findModel.isForward() );
			findOrReplace( editor );
			findModel.setForward( !findModel.isForward() );
		}
	}

	/**
	 * Returns true whenever the model is in replace state, whatever searchAll found, and false for
	 * a plain find or when no search was active.
	 */
	public static boolean findOrReplace( EditorView editor )
	{
		FindManager findManager = ( FindManager ) ComponentRegistry.getInstance().getComponent( FindManager.class );
		if ( !findManager.isSearchActive() )
		{
			findPrevious( editor );
			return false;
		}
		else
		{
			int offset = EditorLineActions.getCaretOffset( editor );
			FindModel findModel = findManager.getFindModel();
			if ( !findModel.isGlobal() && !editor.hasSelection() )
			{
				findModel.setGlobal( true );
			}

			if ( findModel.isReplaceState() )
			{
				// Setting promptOnReplace makes searchAll ask before each replacement, starting
				// from the caret offset captured above.
				findModel.setPromptOnReplace( true );
				findModel.setFromCursor( false );
				searchAll( editor, offset );
				return true;
			}
			findMatch( editor, offset, true );
		}
		return false;
	}

	/**
	 * Finds next occurence of a pattern obtained through Find Dialog
	 */
	public static boolean findNext( EditorView view )
	{
		FindManager findManager = ( FindManager ) ComponentRegistry.getInstance().getComponent( FindManager.class );
		String selText = EditorLineActions.getSelectedText( view );
		if ( selText != null )
		{
			findManager.setFindString( selText );
		}

		FindModel findModel = findManager.getFindModel();
		findModel.setReplaceState( true );
		if ( !findManager.showDialog( findModel ) )
			return false;
		if ( findModel.isGlobal() || !view.hasSelection() )
		{
		}
		else
		{
			selectOffset( view, view.getSelectionStart() );
		}
		return searchAll( view, EditorLineActions.getCaretOffset( view ) );
	}

	/**
	 * Repeats find-then-replace from offset until findMatch returns null, and returns true if at
	 * least one replacement was made.
	 */
	private static boolean searchAll( EditorView editor, int offset )
	{
		FindManager findManager = ( FindManager ) ComponentRegistry.getInstance().getComponent( FindManager.class );
		FindModel findModel = findManager.getFindModel();
		// replaceAll holds the prompt flag. While it is true, askReplace decides each match: 2
		// skips past it, 1 stops the loop, 3 replaces it and stops prompting for the rest, and any
		// other answer replaces it.
		boolean replaceAll = findModel.isPromptOnReplace();
		boolean replaceInProgress = false;
		findModel.reset();
		// loop for replace all
		while ( true )
		{
			// Error dialogs appear only while nothing has been replaced yet, so running out of
			// matches after a replacement ends the loop silently.
			FindResult result = findMatch( editor, offset, !replaceInProgress );
			if ( result == null )
				break;

			if ( replaceAll )
			{
				int answer = findManager.askReplace( findModel );
				if ( answer == 2 )
				{
					offset = result.getEnd();
					continue;
				}

				if ( answer == 1 )
					break;
				if ( answer == 3 )
				{
					replaceAll = false;
				}
			}
			// The search resumes just past the inserted text; for example, a match at 10–13
			// replaced by five characters continues from 15.
			offset = replaceMatch( editor, findModel, result );
			replaceInProgress = true;
		}
		return replaceInProgress;
	}

	/**
	 * Searches the whole document text from offset. It returns null after a search error, a null
	 * pattern, a miss, or a match outside the selection when the model is not global; otherwise it
	 * moves to the match, highlights it and returns the result.
	 */
	private static FindResult findMatch( EditorView editor, int offset, boolean displayErrors )
	{
		FindManager findManager = ( FindManager ) ComponentRegistry.getInstance().getComponent( FindManager.class );
		String text = editor.getDocument().getText();
		FindModel findModel = findManager.getFindModel();
		FindResult result = findManager.findString( text, offset, findModel );
		if ( result == null )
			return null;
		String pattern = findModel.getStringToFind();
		if ( pattern == null )
			return null;
		if ( result.hasError() )
		{
			if ( displayErrors )
			{
				JOptionPane.showMessageDialog( editor.getComponent(), "Bad pattern \"" + pattern + "\" !", "Information", 1 );
			}
			return null;
		}
		boolean found = result.isFound();
		if ( !findModel.isGlobal() )
		{
			// A match must lie fully inside the selection; with a selection of 5–20, a match at
			// 18–22 is rejected.
			if ( result.getEnd() > editor.getSelectionEnd() || result.getStart() < editor.getSelectionStart() )
				found = false;
		}
		if ( !found )
		{
			if ( displayErrors )
			{
				JOptionPane.showMessageDialog( editor.getComponent(), "Search string \"" + pattern + "\" not found", "Information", 1 );
			}
			return null;
		}
		@SuppressWarnings("unused") int patternLen = pattern.length();
		// Global results move the caret with moveCaret, first to the start and then to the end;
		// selection-scoped results go through selectOffset for both ends.
		if ( findModel.isGlobal() )
		{
			EditorLineActions.moveCaret( editor, result.getStart(), false, 1 );
			EditorLineActions.moveCaret( editor, result.getEnd(), false, 1 );
		}
		else
		{
			selectOffset( editor, result.getStart() );
			selectOffset( editor, result.getEnd() );
		}
		EditorSettings settings = ( EditorSettings ) ComponentRegistry.getInstance().getComponent( EditorSettings.class );
		TextAttributes textAttributes = settings.getSearchResultAttributes();

		// Each successful match gets its own highlighter and its own remover, so the two are
		// always removed together.
		final AttributedMarker segmentHighlighter = editor.addSegmentHighlighter( result.getStart(), result.getEnd(), textAttributes );

		// Removes the search result highlight on the next caret state change
		class HighlightRemover implements FocusListener, CaretStateListener

		{
			public void focusGained( FocusEvent fe )
			{
			}

			public void focusLost( FocusEvent fe )
			{
			}

			/**
			 * Only a caret-state change clears the highlight; both focus callbacks leave it in
			 * place.
			 */
			public void caretStateChanged( CaretState state )
			{
				removeHighlight();
			}

			/**
			 * Unregisters from both listener lists as well, so later caret changes do not try to
			 * remove the same highlighter again.
			 */
			private void removeHighlight()
			{
				editor.removeSegmentHighlighter( segmentHighlighter );
				editor.removeFocusListener( this );
				editor.removeCaretStateListener( this );
			}
		}
		HighlightRemover highlightRemover = new HighlightRemover();

		editor.addFocusListener( highlightRemover );
		editor.addCaretStateListener( highlightRemover );
		return result;
	}

	/**
	 * Replaces a single occurence of "findModel" pattern by model's replace string.
	 */
	private static int replaceMatch( EditorView editor, FindModel model, FindResult result )
	{
		FindManager findManager = ( FindManager ) ComponentRegistry.getInstance().getComponent( FindManager.class );
		EditorModel doc = editor.getDocument();
		String text = doc.getText();
		String oldText = text.substring( result.getStart(), result.getEnd() );
		doc.deleteRange( result.getStart(), result.getEnd() );
		String newText = findManager.getReplacement( oldText, model );
		doc.insertText( newText, result.getStart() );
		if ( model.isGlobal() )
		{
			EditorLineActions.moveCaret( editor, result.getStart() + newText.length(), false, 1 );
		}
		else
		{
			selectOffset( editor, result.getStart() + newText.length() );
		}

		return result.getStart() + newText.length();
	}

	/**
	 * Converts the offset to a column and line for setCaretPosition, then scrolls the caret into
	 * view.
	 */
	private static void selectOffset( EditorView editor, int offset )
	{
		editor.setCaretPosition( editor.offsetToColumn( offset ), editor.offsetToLine( offset ) );
		editor.scrollToCaret( 1 );
	}

}
