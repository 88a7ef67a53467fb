/*
 * Turns a quality tool's line-by-line XML output into editor messages. parseLine gathers lines
 * into one buffer, starting at a line that begins with "<" and ending when the subclass's
 * getMessageEnd finds an end in the gathered text. processMessage then parses that text with the
 * shared SAX parser and a handler from getXmlMessageHandler, maps the handler's line and column to
 * a document range, and adds the message unless the same text was already reported on that line.
 * Non-XML lines seen before the first message are kept and thrown as an error by done, which is
 * meant to be called after the last parseLine.
 */
package com.jetbrains.php.tools.quality;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.jetbrains.php.tools.quality.QualityToolMessage.Severity;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses messages produced in XML output mode.
 */
public abstract class QualityToolXmlMessageProcessor extends QualityToolMessageProcessor {

  /**
   * Null while no candidate message is being gathered; once created, every following line is
   * appended to it until the message ends or is dropped.
   */
  private StringBuilder messageBuf;
  /**
   * Line of the last message passed on; together with lineMessages it keeps duplicate texts on one
   * line from being reported twice.
   */
  private int myPrevLine = -1;
  @NotNull private final Set<String> lineMessages = new HashSet<>();
  /**
   * Lines are appended with no separator, so several output lines end up joined into one string.
   */
  private StringBuilder errorBuf;
  /**
   * Set when the first complete message is handed to processMessage; after that, stray text is no
   * longer stored as error output.
   */
  private boolean myHasMessages = false;
  /**
   * Built once here and reused for every message parsed by processMessage.
   */
  protected SAXParser mySAXParser;
  private static final Logger LOG = Logger.getInstance(QualityToolXmlMessageProcessor.class);

  protected QualityToolXmlMessageProcessor(QualityToolAnnotatorInfo<?> annotatorInfo) {
    super(annotatorInfo);

    try {
      // newDefaultInstance takes the JDK's built-in implementation instead of a service lookup.
      SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
      // Do not resolve external entities or DTDs from the tool output
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      mySAXParser = factory.newSAXParser();
    }
    catch (ParserConfigurationException | SAXException e) {
      LOG.error(e.getMessage());
    }
  }

  @Override
  public void parseLine(String line) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("'" + line + "'");
    }

    // Only a line whose trimmed text starts with "<" opens a buffer; once one is open, later lines
    // are appended whatever they contain.
    if (canBeMessageStart(line) && messageBuf == null) {
      // Start gathering the whole error message
      messageBuf = new StringBuilder();
    }
    if (messageBuf == null) {
      // Empty lines are never stored, and nothing is stored once a real message has been seen.
      if (!myHasMessages && StringUtil.isNotEmpty(line)) {
        // Not a message: collect it as error output
        if (errorBuf == null) {
          errorBuf = new StringBuilder();
        }
        errorBuf.append(line);
      }
      return;
    }

    // The whole buffer is trimmed and tested again on each call. If a subclass matched "<error" as
    // start and "</error>" as end, the lines "<error line="3">" and "msg</error>" would first give
    // a text with a start but no end, so it waits, then "<error line="3">msg</error>", which is
    // parsed.
    String message = messageBuf.append(line).toString().trim();
    boolean isErrorMessageStart = getMessageStart(message) > -1;

    // A complete-looking tag with no message start, such as a header line, is discarded so the
    // next line begins a fresh buffer.
    if (canBeMessageEnd(message) && !isErrorMessageStart) {
      // Looks like a complete tag but is no error message: drop it
      messageBuf = null;
      return;
    }

    boolean isErrorMessageEnd = getMessageEnd(message) > -1;
    if (isErrorMessageEnd) {
      // Error message is already collected terminate it and process
      InputSource source = new InputSource(new StringReader(message));
      // The flag and the buffer reset happen before parsing, so a message that then fails to parse
      // still counts as output and does not stay in the buffer.
      myHasMessages = true;
      messageBuf = null;
      // A SAXException from malformed XML drops just this message silently, while I/O errors are
      // logged.
      try {
        processMessage(source);
      }
      catch (SAXException ignored) {
      }
      catch (IOException e) {
        LOG.error(e.getMessage());
      }
    }
  }

  protected void processMessage(InputSource source)
    throws SAXException, IOException {
    // The handler receives the tag callbacks and text of this one message, and its getters are
    // read right after parsing.
    XMLMessageHandler messageHandler = getXmlMessageHandler();
    mySAXParser.parse(source, messageHandler);

    // Nothing is added when the handler found no line or no text, or when the project is already
    // disposed.
    if (messageHandler.isStatusValid() && !getFile().getProject().isDisposed()) {
      Document document = ReadAction.compute(
        () -> PsiDocumentManager.getInstance(myFile.getProject()).getDocument(myFile));
      final QualityToolMessage qualityToolMessage;
      // Base handlers report column 0, so only a handler that overrides getColumn reaches the
      // range branch; the line must also be at least 1 and below the line count.
      if (document != null && messageHandler.getColumn() != 0 && messageHandler.getLineNumber() > 0 &&
          messageHandler.getLineNumber() < document.getLineCount()) {
        int startOffset = document.getLineStartOffset(messageHandler.getLineNumber() - 1) + messageHandler.getColumn();
        int endOffset = document.getLineEndOffset(messageHandler.getLineNumber() - 1);
        qualityToolMessage =
          new QualityToolMessage(this, startOffset < endOffset ? TextRange.create(startOffset, endOffset) : TextRange.EMPTY_RANGE,
                                 messageHandler.getSeverity(), messageHandler.getMessageText(),
                                 getQuickFix(messageHandler));
      }
      else {
        // Fallback that carries only the reported line number, with no text range.
        qualityToolMessage = new QualityToolMessage(this, messageHandler.getLineNumber(), messageHandler.getSeverity(),
                                                    messageHandler.getMessageText(), getQuickFix(messageHandler));
      }

      int currLine = qualityToolMessage.getLineNum();
      if (currLine != myPrevLine) {
        // New line: forget the messages seen on the previous one, duplicates are only skipped within a line
        lineMessages.clear();
        myPrevLine = currLine;
      }
      String messageText = qualityToolMessage.getMessageText();
      // add returns false for a text already seen on this line, so that duplicate is skipped.
      if (lineMessages.add(messageText)) {
        addMessage(qualityToolMessage);
      }
    }
  }

  /**
   * No quick fixes by default; subclasses can build them from the handler's data.
   */
  protected IntentionAction @NotNull [] getQuickFix(XMLMessageHandler messageHandler) {
    return IntentionAction.EMPTY_ARRAY;
  }

  private static boolean canBeMessageStart(String message) {
    return StringUtil.startsWith(message.trim(), "<");
  }

  private static boolean canBeMessageEnd(String message) {
    return StringUtil.endsWith(message, ">");
  }

  @Override
  public void done() throws QualityToolExecutionException {
    // No messages but only error text
    if (!myHasMessages && errorBuf != null) {
      throw new QualityToolExecutionException(errorBuf.toString());
    }
  }

  protected abstract XMLMessageHandler getXmlMessageHandler();

  /**
   * Only whether the result is above -1 is used, both to keep a buffered tag and to reject tags
   * with no message.
   */
  public abstract int getMessageStart(@NotNull String message);

  public abstract int getMessageEnd(@NotNull String message);

  /**
   * SAX handler for one message: startElement passes each tag to parseTag, where subclasses set
   * myLineNumber and mySeverity, and character data from every element is appended to one buffer.
   */
  public static abstract class XMLMessageHandler extends DefaultHandler {
    /**
     * -1 means no line was parsed; isStatusValid rejects that value.
     */
    protected int myLineNumber = -1;
    protected Severity mySeverity;
    protected final StringBuilder myMessageBuf = new StringBuilder();


    protected XMLMessageHandler() {
    }

    @Override
    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes attributes) throws SAXException {
      parseTag(qName, attributes);
    }

    /**
     * Can be called multiple times for one text block, so the chunks are appended.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
      myMessageBuf.append(ch, start, length);
    }

    protected abstract void parseTag(@NotNull String qName, @NotNull Attributes attributes);

    public int getLineNumber() {
      return myLineNumber;
    }

    protected int getColumn() {
      return 0;
    }

    public Severity getSeverity() {
      return mySeverity;
    }

    @NlsSafe
    public String getMessageText() {
      // Newlines become spaces, so "a\nb" becomes "a b"; other characters are left as they are.
      String messageText = myMessageBuf.toString().trim();
      if (messageText.indexOf('\n') >= 0) {
        messageText = messageText.replace('\n', ' ');
      }
      return messageText;
    }

    public boolean isStatusValid() {
      // Text is checked before trimming, so whitespace-only text still counts as present.
      return myLineNumber > -1 && !myMessageBuf.isEmpty();
    }

    /**
     * "12" gives 12, while null or "x" give -1, which makes isStatusValid false; a missing value
     * logs a warning and a bad value logs an error.
     */
    protected static int parseLineNumber(@Nullable String lineNumStr) {
      if (lineNumStr != null) {
        try {
          return Integer.parseInt(lineNumStr);
        }
        catch (NumberFormatException nfe) {
          LOG.error("Invalid line number: " + lineNumStr);
        }
      }
      else {
        LOG.warn("Missing line number");
      }
      return -1;
    }
  }

  /**
   * Immutable holder for one problem's severity, position, text and file name, all set in the
   * constructor.
   */
  public static class ProblemDescription {
    private final Severity mySeverity;
    private final int myLineNumber;
    private final int myColumn;
    @NlsSafe private final String myMessage;
    private final String myFile;

    public ProblemDescription(Severity severity, int lineNumber, int column, @NlsSafe String message, String file) {
      mySeverity = severity;
      myLineNumber = lineNumber;
      myColumn = column;
      myMessage = message;
      myFile = file;
    }

    public Severity getSeverity() {
      return mySeverity;
    }

    public int getLineNumber() {
      return myLineNumber;
    }

    public int getColumn() {
      return myColumn;
    }

    @NlsSafe
    public String getMessage() {
      return myMessage;
    }

    public String getFile() {
      return myFile;
    }
  }
}
