/*
 * Matches the text a user has typed against a list of framework commands and caches the result on
 * an editor Document. countInputData sorts enabled commands into prefix matches and picks the
 * longest command that the input fully contains. getOrUpdate reuses the cached result while the
 * input text is unchanged and recomputes it otherwise. clear drops the cache. findCommand then
 * picks a single command from the cached result according to its two flags.
 */
package com.jetbrains.php.framework;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Key;
import com.jetbrains.php.framework.data.FrameworkCommand;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FrameworkCurrentInputData {

    /**
     * Document user-data slot that holds at most one cached result per document.
     */
    private static final Key<FrameworkCurrentInputData> DOCUMENT_CURRENT_INPUT_DATA_KEY = Key.create("DOCUMENT_CURRENT_INPUT_DATA_KEY");

    private final String userInput;
    private final FrameworkCommand strictMatchingCommand;
    private final List<FrameworkCommand> matchingCommands;

    private FrameworkCurrentInputData(@NotNull String userInput, @Nullable FrameworkCommand strictMatchingCommand, @NotNull List<FrameworkCommand> matchingCommands) {
        this.userInput = userInput;
        this.strictMatchingCommand = strictMatchingCommand;
        this.matchingCommands = matchingCommands;
    }

    @NotNull
    protected String getUserInput() {
        return userInput;
    }

    /**
     * @param returnStrictMatchIfFound           returns command that start the writed text, if such command was found
     * @param userTextMustContainCommand         it is not necessary that command is writed completly in the text, but if user writed part of command, the command text must start the writed text
     * @return the found command, or null if there is none
     */
    @Nullable
    public FrameworkCommand findCommand(final boolean returnStrictMatchIfFound, final boolean userTextMustContainCommand) {
        // A strict match wins when it is asked for, even if other commands also match.
        if (returnStrictMatchIfFound && strictMatchingCommand != null) {
            return strictMatchingCommand;
        }
        else if (matchingCommands.size() == 1 && (!userTextMustContainCommand || userInput.startsWith(matchingCommands.get(0).getAliasedBasicText().trim()))) {
            return matchingCommands.get(0);
        }
        return null;
    }


    private static void putInDocument(@NotNull Document document, @Nullable FrameworkCurrentInputData data) {
        document.putUserData(DOCUMENT_CURRENT_INPUT_DATA_KEY, data);
    }

    @Nullable
    private static FrameworkCurrentInputData getFromDocument(@NotNull Document document) {
        return document.getUserData(DOCUMENT_CURRENT_INPUT_DATA_KEY);
    }

    @NotNull
    static FrameworkCurrentInputData countInputData(String userText, List<FrameworkCommand> commands) {
        final List<FrameworkCommand> matchingCommands = new ArrayList<FrameworkCommand>();
        FrameworkCommand strictMatchingCommand = null;
        for (FrameworkCommand command : commands) {
            if (!command.isEnabled()) {
                continue;
            }
            // The trailing space added below stops "make" from matching input "makefile".
            final String aliasedText = command.getAliasedBasicText().trim();
            if (userText.equals(aliasedText) || userText.startsWith(aliasedText + " ")) {
                // When several commands are contained in the input, the longest is kept. For "make
                // model x", "make model" beats "make". On equal length the earlier command stays.
                // Lengths here are taken before trimming.
                if (strictMatchingCommand == null || strictMatchingCommand.getAliasedBasicText().length() < command.getAliasedBasicText().length()) {
                    strictMatchingCommand = command;
                }
                matchingCommands.add(command);
            }
            else if (aliasedText.startsWith(userText)) {
                matchingCommands.add(command);
            }
        }
        return new FrameworkCurrentInputData(userText, strictMatchingCommand, matchingCommands);
    }

    @NotNull
    public static FrameworkCurrentInputData getOrUpdate(@NotNull Document document, String currentInput, List<FrameworkCommand> commands) {
        FrameworkCurrentInputData currentInputData = getFromDocument(document);

        // The cache is keyed only by the input text. The same text returns the stored result
        // without looking at commands again.
        if (currentInputData == null || !currentInput.equals(currentInputData.getUserInput())) {
            currentInputData = countInputData(currentInput, commands);
            putInDocument(document, currentInputData);
        }
        return currentInputData;
    }

    /**
     * Removes the cached result, so the next getOrUpdate recomputes it even for the same input.
     */
    public static void clear(@NotNull Document document) {
        putInDocument(document, null);
    }

}
