/*
 * Implements the BrowserLauncher dialogs and texts by building each message from looked-up
 * patterns and calling methods and fields resolved through ReflectionHelper. Each public method
 * derives sub-keys from its key argument by XOR with fixed constants and hands them to those
 * resolved calls. It picks message patterns with decrypt and formats them through a resolved
 * static method. The dialog methods do their Swing work through
 * EdtInvocationManager.invokeAndWaitIfNeeded and pass the user's choice back through a one-element
 * array or a Ref, then open a URL with BrowserUtil when the chosen button index matches. decrypt
 * depends on the two static arrays filled by the static initializer, and checked failures leave
 * the class unchecked through rethrow.
 */
package com.intellij.ide.dialog;

import com.intellij.consent.state.ConsentState;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.BrowserLauncher;
import com.intellij.ide.license.PluginNode;
import com.intellij.ide.license.Result;
import com.intellij.ide.reflect.BrowserAction;
import com.intellij.ide.reflect.CommercialPluginMarker;
import com.intellij.ide.license.reflect.DateArgument;
import com.intellij.ide.reflect.DateValue;
import com.intellij.ide.license.reflect.Descriptor;
import com.intellij.ide.reflect.KeyHolder;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Most public methods wrap their body in a try and pass any Throwable to rethrow, so exceptions
 * from reflection or from the resolved targets reach the caller without being declared. The
 * exception is showErrorDialog, which swallows every failure.
 */
public class ErrorReporter implements BrowserLauncher {
  /**
   * Visible to subclasses; the constructor does not assign it directly but stores its holder
   * argument into a field resolved reflectively from a fixed id and the caller's key.
   */
  protected Holder holder;
  /**
   * The encoded table filled exactly once by the static initializer; only decrypt reads it, and it
   * is indexed by the same slot numbers as the decoded cache.
   */
  private static final String[] encryptedStrings;
  /**
   * A cache parallel to the encoded table: a slot stays null until decrypt first decodes it, and
   * from then on holds the interned result returned to every later caller of that slot.
   */
  private static final String[] decryptedStrings;

  // Builds the encoded string table used by decrypt
  static {
    // The table has room for 48 chunks; count is the next free slot and grows by one for each
    // chunk cut from either data string.
    String[] table = new String[48];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk length comes from this char literal, 60, and each later length is read from
    // the char that sits right after the previous chunk.
    int chunkLength = '<';
    // Starting at -1 lets the increment at the top of the loop step over the length char; for the
    // first chunk it lands on index 0.
    int position = -1;
    // Each pass uses its own seed, XORed with the rotating mask to form the per-char key; the
    // second pass switches it.
    int seed = 89;
    // Marks that the second data string is being read, so the loop ends after its last chunk
    // instead of starting a third pass.
    boolean secondPart = false;
    // The loop ends only through the break, after both data strings have been cut into chunks.
    while (true) {
      position++;
      // Cuts the next chunk; with the start length of 60 the first chunk spans indices 0 to 59,
      // the length of the next chunk is the char at 60, and that chunk starts at 61.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by char position within the chunk, so positions 0,
        // 7 and 14 share the same mask.
        switch (index % 7) {
          case 0:
            mask = 78;
            break;
          case 1:
            mask = 52;
            break;
          case 2:
            mask = 102;
            break;
          case 3:
            mask = 30;
            break;
          case 4:
            mask = 101;
            break;
          case 5:
            mask = 21;
            break;
          default:
            mask = 125;
            break;
        }
        // XOR with seed ^ mask is its own inverse, so each char is restored by the same operation
        // that encoded it.
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal chunks share one String instance.
      table[count++] = new String(chars).intern();
      // Moves past the chunk so the position points at the length char of the next chunk, if any
      // is left.
      position += chunkLength;
      // While data remains, the char at the position is taken as the next chunk length and the
      // loop goes on with the same seed.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Reached when the current data string is used up; after the second string there is nothing
      // left to read.
      if (secondPart) {
        break;
      }
      // Switches to the second data string with a fresh position, a start length of 28 and a new
      // seed before the next loop pass.
      secondPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = '\u001c';
      position = -1;
      seed = 100;
    }
    // The encoded table is only published after both passes finish.
    encryptedStrings = table;
    // The cache is sized to match the encoded table so that one slot number indexes both arrays.
    decryptedStrings = new String[48];
  }

  /**
   * Stores the holder through a field resolved from a fixed id and the caller's key; any failure
   * of that lookup or of the set call is rethrown unchecked to the caller.
   */
  public ErrorReporter(long key, Holder holder) {
    try {
      ReflectionHelper.field(-7687213448837455979L, key).set(this, holder);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows an error message dialog on the root frame with a message and a title taken from two
   * table entries. Any failure, on the event thread or while scheduling, is caught and dropped, so
   * the caller gets no signal that nothing was shown.
   */
  @Override
  public void showErrorDialog(PluginNode node, int keyHigh, short keyMid, int keyLow) {
    try {
      // The dialog must be built and shown on the event dispatch thread; this call runs the lambda
      // there and blocks the caller until it returns.
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // The seed serves two purposes: its low 32 bits, taken by the int cast, select and
          // decode table entries, and the full value is passed as the key for method resolution.
          long seed = 5084723550566L;
          // The bundle key is the seed XORed with a constant and goes with every pattern into the
          // formatting call.
          long bundleKey = seed ^ 0x1a3368517ef5L;
          Frame rootFrame = JOptionPane.getRootFrame();
          // The pattern, the bundle key and an empty parameter array are packed into the argument
          // array for the resolved formatting method.
          Object[] messageArgs = ReflectionHelper.args(decrypt(517726500 - 11635, -517726500 - -1137, (int) seed),
              bundleKey, new Object[0]);
          Method messageMethod = ReflectionHelper.method(1793362696274000987L, seed);
          // A null target works only because the resolved method is static; an instance method
          // would make Method.invoke throw NullPointerException.
          String message = (String) invoke(messageMethod, null, messageArgs);
          Object[] titleArgs = ReflectionHelper.args(decrypt(517726500 - 11636, 517726500 - 15111, (int) seed),
              bundleKey, new Object[0]);
          // The same method id as for the message resolves the title formatter; only the table
          // entry passed to it differs.
          Method titleMethod = ReflectionHelper.method(1793362696274000987L, seed);
          String title = (String) invoke(titleMethod, null, titleArgs);
          // Both strings must exist before this call, since the dialog takes them as finished
          // text.
          Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable ignored) {
      // failures while showing the dialog are ignored
    }
  }

  /**
   * Shows the message of a failure in an error dialog on the root frame. Unlike showErrorDialog
   * this method does not catch failures itself, so whatever the lambda rethrows is left to
   * invokeAndWaitIfNeeded and its caller.
   */
  @Override
  public void showThrowableDialog(PluginNode node, Descriptor error, long key) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long seed = 59185589103661L;
        long bundleKey = seed ^ 0x2b78b176cbbeL;
        // Prefers the cause's message over the wrapper's own; when a cause exists but carries no
        // message, detail stays null and is still passed on as the format argument.
        Throwable cause = error.getCause();
        String detail;
        if (cause != null) {
          detail = cause.getMessage();
        } else {
          detail = error.getMessage();
        }
        Frame rootFrame = JOptionPane.getRootFrame();
        // The detail is the single parameter given to the text pattern, while the title pattern
        // below gets none.
        Object[] textArgs = ReflectionHelper.args(decrypt(-939771900 - 12556, 939771900 - 17642, (int) seed),
            bundleKey, new Object[]{detail});
        // Text and title both go through the method resolved from this id; only the pattern and
        // the parameters differ.
        Method textMethod = ReflectionHelper.method(-5933355528695674608L, seed);
        String text = (String) invoke(textMethod, null, textArgs);
        Object[] titleArgs = ReflectionHelper.args(decrypt(-939771900 - 12555, 939771900 - 16083, (int) seed),
            bundleKey, new Object[0]);
        Method titleMethod = ReflectionHelper.method(-5933355528695674608L, seed);
        String title = (String) invoke(titleMethod, null, titleArgs);
        // The error icon marks the dialog as a failure report.
        Messages.showMessageDialog(rootFrame, text, title, Messages.getErrorIcon());
      } catch (Throwable t) {
        throw rethrow(t);
      }
    });
  }

  /**
   * Builds the detail lines for a node in one of two ways, chosen by the type of state. A state
   * that is not a BrowserAction yields one combined string built from its date, its flags and its
   * text, handed to a resolved static method that turns it into the returned List. A BrowserAction
   * state yields separate lines for validity, for the date or expiry and for the state text,
   * collected in an ArrayList and handed to another resolved static method.
   */
  @Override
  public List buildDetailLines(long key, PluginNode node, ConsentState state) {
    try {
      // Each sub-key is the key XORed with its own constant, and each one goes to exactly one kind
      // of resolved call below.
      long providerKey = key ^ 0x6c76d0cf3fe6L;
      long nodeTextKey = key ^ 0x52b7fd02b3e1L;
      long managedDateKey = key ^ 0x52442b48ee6aL;
      long validityKey = key ^ 0x2cfa9e479c6fL;
      long queryKey = key ^ 0x3530b104d544L;
      long bundleKey = key ^ 0x7976d4208821L;
      long dateKey = key ^ 0x3f8d9da94720L;
      // The key is split into three parts for calls that take an int, a short and an int. For a
      // key of 0x123456789ABC the high part is 0x1234, the middle part 0x5678 and the low part
      // 0x9ABC; lookupText shows how such a split is joined again.
      int dateKeyHigh = (int) (dateKey >>> 32);
      int dateKeyMid = (int) (dateKey << 32 >>> 48);
      int dateKeyLow = (int) (dateKey << 48 >>> 48);
      long expiryKey = key ^ 0x4fd41fc2b946L;
      long textKey = key ^ 0x2eb942c2e020L;
      long flagKey = key ^ 0x5cd6f84c3010L;
      int flagKeyHigh = (int) (flagKey >>> 32);
      int flagKeyMid = (int) (flagKey << 32 >>> 48);
      int flagKeyLow = (int) (flagKey << 48 >>> 48);
      long secondFlagKey = key ^ 0x2aca1e9cfee3L;
      long fallbackFlagKey = key ^ 0x7d710fd62f3cL;
      // Used only on the BrowserAction path; the other path returns from its own block and never
      // touches it.
      ArrayList lines = new ArrayList<>();

      // States that are not BrowserAction are reduced to one string; BrowserAction states skip
      // this block and continue below with the line list.
      if (!(state instanceof BrowserAction)) {
        StringBuilder builder = new StringBuilder();
        // The split date key is passed as its three parts, with the middle part narrowed to short
        // to match the resolved method's parameters.
        Object[] dateArgs = ReflectionHelper.args(dateKeyHigh, (short) dateKeyMid, dateKeyLow);
        Method dateMethod = ReflectionHelper.method(-1302820217342907361L, key);
        // The date is queried on the state itself, so the resolved method must be an instance
        // method of the state's class.
        Date date = (Date) invoke(dateMethod, state, dateArgs);
        // A null date drops all date lines and leads to the fallback flag branch instead.
        if (date != null) {
          // Controls whether the flag lines quote the formatted date: states marked
          // CommercialPluginMarker get the fixed variants without a date.
          boolean notLocal = !(state instanceof CommercialPluginMarker);
          // The date pattern is fetched before the flags are read because every notLocal line
          // below embeds the date text built from it.
          String datePattern = decrypt(-1565893290 - 6158, -1565893290 - 19235, (int) key);
          Object[] dateParams = new Object[1];
          // The date is first turned into a string by a resolved static formatter and then
          // inserted as the single parameter of the date pattern.
          Object[] formatArgs = ReflectionHelper.args(date);
          Method formatMethod = ReflectionHelper.method(-1436584056751485122L, key);
          dateParams[0] = (String) invoke(formatMethod, null, formatArgs);
          // The formatted date goes into a one-element parameter array, so the pattern can refer
          // to one parameter only.
          Object[] dateTextArgs = ReflectionHelper.args(datePattern, bundleKey, dateParams);
          Method dateTextMethod = ReflectionHelper.method(-1281504324154242417L, key);
          String dateText = (String) invoke(dateTextMethod, null, dateTextArgs);

          // The split flag key is passed in three parts in the same way as the date key.
          Object[] flagArgs = ReflectionHelper.args(flagKeyHigh, (short) flagKeyMid, flagKeyLow);
          Method flagMethod = ReflectionHelper.method(-1302503854188063767L, key);
          // The unboxing throws NullPointerException if the resolved method returns null; rethrow
          // passes that on to the caller.
          boolean flagged = ((Boolean) invoke(flagMethod, state, flagArgs)).booleanValue();
          // The flags are checked in order: the first flag wins, the second one is consulted only
          // when the first is false, and the plain date text is the last resort.
          if (flagged) {
            String line;
            // A notLocal state gets the variant that quotes the date text, while a marked state
            // gets a fixed line with no parameters.
            if (notLocal) {
              Object[] lineArgs = ReflectionHelper.args(decrypt(-1565893290 - 6151, -1565893290 - -2165, (int) key),
                  bundleKey, new Object[]{dateText});
              Method lineMethod = ReflectionHelper.method(-1281504324154242417L, key);
              line = (String) invoke(lineMethod, null, lineArgs);
            } else {
              Object[] lineArgs = ReflectionHelper.args(decrypt(-1565893290 - 6152, -1565893290 - 20133, (int) key),
                  bundleKey, new Object[0]);
              Method lineMethod = ReflectionHelper.method(-1281504324154242417L, key);
              line = (String) invoke(lineMethod, null, lineArgs);
            }
            builder.append(line);
          } else {
            // The second flag takes its key as one long rather than as three parts.
            Object[] secondArgs = ReflectionHelper.args(secondFlagKey);
            Method secondMethod = ReflectionHelper.method(-1302288415001132373L, key);
            boolean secondFlagged = ((Boolean) invoke(secondMethod, state, secondArgs)).booleanValue();
            // Same choice as above, dated variant for notLocal and fixed variant otherwise, but
            // with its own pair of table entries.
            if (secondFlagged) {
              String line;
              if (notLocal) {
                Object[] lineArgs = ReflectionHelper.args(decrypt(-1565893290 - 6153, 1565893290 + 3729, (int) key),
                    bundleKey, new Object[]{dateText});
                Method lineMethod = ReflectionHelper.method(-1281504324154242417L, key);
                line = (String) invoke(lineMethod, null, lineArgs);
              } else {
                Object[] lineArgs = ReflectionHelper.args(decrypt(-1565893290 - 6154, 1565893290 + 6893, (int) key),
                    bundleKey, new Object[0]);
                Method lineMethod = ReflectionHelper.method(-1281504324154242417L, key);
                line = (String) invoke(lineMethod, null, lineArgs);
              }
              builder.append(line);
            } else if (notLocal) {
              builder.append(dateText);
            }
          }
        } else {
          // Without a date, one fixed line is added only when this flag is true; otherwise the
          // builder stays empty up to the state text.
          Object[] fallbackArgs = ReflectionHelper.args(fallbackFlagKey);
          Method fallbackMethod = ReflectionHelper.method(-1301705934961994880L, key);
          // Auto-unboxing here also throws NullPointerException on a null result.
          boolean fallback = (Boolean) invoke(fallbackMethod, state, fallbackArgs);
          if (fallback) {
            Object[] lineArgs = ReflectionHelper.args(decrypt(-1565893290 - 6163, -1565893290 - -731, (int) key),
                bundleKey, new Object[0]);
            Method lineMethod = ReflectionHelper.method(-1281504324154242417L, key);
            String line = (String) invoke(lineMethod, null, lineArgs);
            builder.append(line);
          }
        }

        // The state's own text is appended after whatever the date and flag logic produced.
        Object[] textArgs = ReflectionHelper.args(textKey);
        Method textMethod = ReflectionHelper.method(-1311965582380637725L, key);
        String text = (String) invoke(textMethod, state, textArgs);
        // A null or empty text leaves the builder as it is, and an empty builder then yields an
        // empty string for the result method.
        if (text != null && !text.isEmpty()) {
          // Content is checked before the text is appended, so the separator goes only between
          // earlier content and the text; a text on its own gets no leading separator.
          boolean hasContent = !builder.isEmpty();
          if (hasContent) {
            builder.append(decrypt(-1565893290 - 6164, -1565893290 - -3230, (int) key));
          }
          builder.append(text);
          if (hasContent && !text.endsWith("")) {
            builder.append("");
          }
        }
        // The whole combined string is the single argument of the static method that builds the
        // returned List.
        Object[] resultArgs = ReflectionHelper.args((Object) builder.toString());
        Method resultMethod = ReflectionHelper.method(-1352528092004951536L, key);
        return (List) invoke(resultMethod, null, resultArgs);
      }

      // From here on the state is known to be a BrowserAction, since every other state returned
      // above.
      BrowserAction managed = (BrowserAction) state;
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Method providerMethod = ReflectionHelper.method(-1292266760670723051L, key);
      // The provider returned by the state answers both later queries, validity and expiry.
      KeyHolder provider = (KeyHolder) invoke(providerMethod, managed, providerArgs);

      // Comparing with expected.equals lets a null or non-Boolean validity result count as false
      // instead of throwing.
      Boolean expected = Boolean.TRUE;
      Object[] nodeTextArgs = ReflectionHelper.args(nodeTextKey);
      Method nodeTextMethod = ReflectionHelper.method(-1279149356275577586L, key);
      String nodeText = (String) invoke(nodeTextMethod, node, nodeTextArgs);
      Object[] managedDateArgs = ReflectionHelper.args(managedDateKey);
      Method managedDateMethod = ReflectionHelper.method(-1317593513698449945L, key);
      Date managedDate = (Date) invoke(managedDateMethod, managed, managedDateArgs);
      // The validity query wraps the node text, the state's date and the validity key in a
      // DateArgument and sends it along with the query key.
      Object[] validityArgs = ReflectionHelper.args(queryKey, new DateArgument(nodeText, managedDate, validityKey));
      Method validityMethod = ReflectionHelper.method(-1292335438569673109L, key);
      // The result is kept as Object because only its equality to TRUE matters.
      Object validity = invoke(validityMethod, provider, validityArgs);
      // A valid result adds one fixed line as the first entry of the list.
      if (expected.equals(validity)) {
        Object[] lineArgs = ReflectionHelper.args(decrypt(-1565893290 - 6155, -1565893290 - 19126, (int) key),
            bundleKey, new Object[0]);
        Method lineMethod = ReflectionHelper.method(-1281504324154242417L, key);
        Object line = invoke(lineMethod, null, lineArgs);
        Object[] addArgs = ReflectionHelper.args(line);
        // The line is added through a resolved method invoked on the list itself.
        Method addMethod = ReflectionHelper.method(-1288979305737954580L, key);
        ((Boolean) invoke(addMethod, lines, addArgs)).booleanValue();
      }

      // The same date query as on the other path, now run on the managed state.
      Object[] dateArgs = ReflectionHelper.args(dateKeyHigh, (short) dateKeyMid, dateKeyLow);
      Method dateMethod = ReflectionHelper.method(-1302820217342907361L, key);
      Date stateDate = (Date) invoke(dateMethod, state, dateArgs);
      Object[] expiryNodeArgs = ReflectionHelper.args(nodeTextKey);
      Method expiryNodeMethod = ReflectionHelper.method(-1279149356275577586L, key);
      String expiryNodeText = (String) invoke(expiryNodeMethod, node, expiryNodeArgs);
      // The same provider method as the validity query, but given a DateValue, and its result is
      // cast to Date.
      Object[] expiryArgs = ReflectionHelper.args(queryKey, new DateValue(expiryKey, expiryNodeText));
      Method expiryMethod = ReflectionHelper.method(-1292335438569673109L, key);
      Object expiryValue = invoke(expiryMethod, provider, expiryArgs);
      Date expiryDate = (Date) expiryValue;
      // A date line is added only when both the state date and the expiry date exist; if either is
      // missing no line appears.
      if (expiryDate != null && stateDate != null) {
        Date now = new Date();
        Object[] compareArgs = ReflectionHelper.args(expiryDate);
        Method compareMethod = ReflectionHelper.method(-1242139559230028594L, key);
        // The comparison is run on the current time with the expiry date as argument, and its
        // Boolean picks which of the two dates is shown.
        boolean passed = (Boolean) invoke(compareMethod, now, compareArgs);
        String line;
        // When the comparison is true the line shows the state date; otherwise it shows the expiry
        // date, both formatted by NlsMessages.formatDateLong.
        if (passed) {
          Object[] lineArgs = ReflectionHelper.args(decrypt(-1565893290 - 6156, -1565893290 - 7362, (int) key),
              bundleKey, new Object[]{NlsMessages.formatDateLong(stateDate)});
          Method lineMethod = ReflectionHelper.method(-1281504324154242417L, key);
          line = (String) invoke(lineMethod, null, lineArgs);
        } else {
          // The else branch shows the expiry date with its own table entry.
          Object[] lineArgs = ReflectionHelper.args(decrypt(-1565893290 - 6157, -1565893290 - -2205, (int) key),
              bundleKey, new Object[]{NlsMessages.formatDateLong(expiryDate)});
          Method lineMethod = ReflectionHelper.method(-1281504324154242417L, key);
          line = (String) invoke(lineMethod, null, lineArgs);
        }
        // Lines are added in order: validity first, then the date line, then the state text.
        Object[] addArgs = ReflectionHelper.args(line);
        Method addMethod = ReflectionHelper.method(-1288979305737954580L, key);
        invoke(addMethod, lines, addArgs);
      }

      // The same text query as on the other path, run on the managed state.
      Object[] textArgs = ReflectionHelper.args(textKey);
      Method textMethod = ReflectionHelper.method(-1311965582380637725L, key);
      String text = (String) invoke(textMethod, state, textArgs);
      // StringUtil.isEmpty is true for both null and the empty string, so neither adds a line.
      if (!StringUtil.isEmpty(text)) {
        String line;
        if (text.endsWith("")) {
          line = text;
        } else {
          line = text + "";
        }
        Object[] addArgs = ReflectionHelper.args(line);
        Method addMethod = ReflectionHelper.method(-1288979305737954580L, key);
        invoke(addMethod, lines, addArgs);
      }
      // The collected list, possibly empty, is handed to a resolved static method whose result is
      // returned.
      Object[] resultArgs = ReflectionHelper.args(lines);
      Method resultMethod = ReflectionHelper.method(-1326085643619295653L, key);
      return (List) invoke(resultMethod, null, resultArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows the report dialog and opens a URL when the user picks the button with index 1. The URL
   * is worked out on the calling thread before the dialog is shown, so a failing URL lookup is
   * rethrown before any dialog appears. The returned Result is read from a static field and does
   * not depend on the user's choice.
   */
  @Override
  public Result showReportDialog(long key, PluginNode pluginNode, boolean agree, boolean promptAgree) {
    try {
      // The node key and URL key serve the agree branch; the default URL key, split in three,
      // serves the other branch.
      long nodeKey = key ^ 0x435f846c9f6aL;
      long urlKey = key ^ 0x73a7b193b5efL;
      long defaultUrlKey = key ^ 0x3315a71d8c16L;
      // The split follows the same high, middle and low layout as in buildDetailLines.
      int urlKeyHigh = (int) (defaultUrlKey >>> 32);
      int urlKeyMid = (int) (defaultUrlKey << 32 >>> 48);
      int urlKeyLow = (int) (defaultUrlKey << 48 >>> 48);
      // A lambda can only capture effectively final locals, so the exit code goes back through a
      // one-element array; it stays -1 when the dialog fails or is never shown.
      int[] exitCode = {-1};

      String url;
      // With agree the URL is built from a value read off the node; without it a default URL is
      // built from the split key alone.
      if (agree) {
        Object owner = ReflectionHelper.field(-4567814181400262049L, key).get(this);
        Object[] nodeArgs = ReflectionHelper.args(nodeKey);
        Method nodeMethod = ReflectionHelper.method(-4416732056404860539L, key);
        Object nodeValue = invoke(nodeMethod, pluginNode, nodeArgs);
        Object[] urlArgs = ReflectionHelper.args(urlKey, nodeValue);
        Method urlMethod = ReflectionHelper.method(-4567869977714174533L, key);
        url = (String) invoke(urlMethod, owner, urlArgs);
      } else {
        // The field is read off this instance, as in the agree branch, but a different URL method
        // takes the split key.
        Object owner = ReflectionHelper.field(-4567814181400262049L, key).get(this);
        Object[] urlArgs = ReflectionHelper.args(urlKeyHigh, (short) urlKeyMid, urlKeyLow);
        Method urlMethod = ReflectionHelper.method(-4568211576565897924L, key);
        url = (String) invoke(urlMethod, owner, urlArgs);
      }

      // Any failure while building or showing the dialog is dropped, and the exit code then stays
      // -1, so no browser is opened.
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            // The lambda works with its own fixed seed instead of the caller's key, and derives
            // its sub-keys from it.
            long seed = 76467293299249L;
            long nameKey = seed ^ 0x7be59ac25dcdL;
            long bundleKey = seed ^ 0x5b2764afc5a2L;
            long dialogKey = seed ^ 0x4fc3e969a54L;
            // The product name comes from a resolved static method given the node, the agree flag
            // and the name key.
            Object[] nameArgs = ReflectionHelper.args(pluginNode, agree, nameKey);
            Method nameMethod = ReflectionHelper.method(-6804371884426257338L, seed);
            String productName = (String) invoke(nameMethod, null, nameArgs);

            String titlePattern;
            // The title pattern is one of four table entries, chosen by agree and promptAgree
            // together.
            if (agree) {
              if (promptAgree) {
                titlePattern = decrypt(304475610 - (char) -6908, -304475610 - -(char) -21498, (int) seed);
              } else {
                titlePattern = decrypt(304475610 - (char) -6909, -304475610 - -(char) -18900, (int) seed);
              }
            } else {
              if (promptAgree) {
                titlePattern = decrypt(304475610 - (char) -6926, -304475610 - -(char) -15448, (int) seed);
              } else {
                titlePattern = decrypt(304475610 - (char) -6927, -304475610 - -(char) -22766, (int) seed);
              }
            }
            Object[] titleArgs = ReflectionHelper.args(titlePattern, bundleKey, new Object[]{productName});
            Method titleMethod = ReflectionHelper.method(-6650676684034439412L, seed);
            String title = (String) invoke(titleMethod, null, titleArgs);

            String message;
            // The message pattern depends only on promptAgree, and every pattern gets the product
            // name as its single parameter.
            if (promptAgree) {
              Object[] messageArgs = ReflectionHelper.args(
                  decrypt(304475610 - (char) -6919, -304475610 - -(char) -13918, (int) seed), bundleKey,
                  new Object[]{productName});
              Method messageMethod = ReflectionHelper.method(-6650676684034439412L, seed);
              message = (String) invoke(messageMethod, null, messageArgs);
            } else {
              Object[] messageArgs = ReflectionHelper.args(
                  decrypt(304475610 - (char) -6920, -304475610 - -(char) -5864, (int) seed), bundleKey,
                  new Object[]{productName});
              Method messageMethod = ReflectionHelper.method(-6650676684034439412L, seed);
              message = (String) invoke(messageMethod, null, messageArgs);
            }

            // Two buttons; the exit code of 1 checked later stands for the second one.
            String[] buttons = new String[2];
            Object[] firstArgs = ReflectionHelper.args(decrypt(304475610 - (char) -6921, -304475610 - -28307, (int) seed),
                bundleKey, new Object[0]);
            Method firstMethod = ReflectionHelper.method(-6650676684034439412L, seed);
            buttons[0] = (String) invoke(firstMethod, null, firstArgs);
            Object[] secondArgs = ReflectionHelper.args(
                decrypt(304475610 - (char) -6931, 304475610 - (char) -6117, (int) seed), bundleKey, new Object[0]);
            Method secondMethod = ReflectionHelper.method(-6650676684034439412L, seed);
            buttons[1] = (String) invoke(secondMethod, null, secondArgs);

            // The dialog receives the root frame, the texts, the buttons, 0 and the dialog key
            // derived from the seed.
            ErrorReportDialog reportDialog = new ErrorReportDialog(JOptionPane.getRootFrame(), message, title, buttons,
                0, dialogKey, Messages.getErrorIcon());
            ((EventId2) ReflectionHelper.field(-6804204184938672035L, seed).get(null)).log(agree, promptAgree);
            // Before this, the agree and promptAgree flags are logged through the event held in a
            // static field; the dialog is then shown through a resolved method with no arguments.
            Object[] showArgs = ReflectionHelper.noArgs();
            Method showMethod = ReflectionHelper.method(-6803421968272522771L, seed);
            invoke(showMethod, reportDialog, showArgs);
            // The exit code is read after the resolved show call returns and copied out through
            // the array.
            exitCode[0] = reportDialog.getExitCode();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      } catch (Throwable ignored) {
        // failures while showing the dialog are ignored
      }

      // Only exit code 1 opens the URL that was computed before the dialog.
      if (exitCode[0] == 1) {
        BrowserUtil.browse(url);
      }
      // The same static Result field is returned whichever button was chosen.
      return (Result) ReflectionHelper.field(-4567481598405456604L, key).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks the user to confirm a report and returns true only when the button with index 0 is
   * chosen. With agree there are three buttons, and index 1 opens the node's page and leads to
   * false. If the dialog fails before a choice is stored, ref holds null and the unboxing below
   * throws NullPointerException, which is rethrown.
   */
  @Override
  public boolean confirmReport(int keyHigh, PluginNode node, short keyMid, int keyLow, boolean agree,
      boolean promptAgree) {
    try {
      // The Ref carries the chosen index out of the event-thread lambda.
      Ref ref = new Ref();
      try {
        // All dialog work, including building the URL for the second button, runs inside this
        // lambda on the event dispatch thread.
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long seed = 14715214389019L;
            long nameKey = seed ^ 0x330c5038a0e7L;
            long bundleKey = seed ^ 0x13ceae553888L;
            long nodeKey = seed ^ 0x380f87770348L;
            long urlKey = seed ^ 0x3b7c656faaebL;
            // The URL key is split in three parts and later passed with the node value placed
            // between the high part and the middle part.
            int urlKeyHigh = (int) (urlKey >>> 32);
            int urlKeyMid = (int) (urlKey << 32 >>> 48);
            int urlKeyLow = (int) (urlKey << 48 >>> 48);
            // As in showReportDialog, the product name depends on the node and the agree flag.
            Object[] nameArgs = ReflectionHelper.args(node, agree, nameKey);
            Method nameMethod = ReflectionHelper.method(6681172767064514924L, seed);
            String productName = (String) invoke(nameMethod, null, nameArgs);

            String titlePattern;
            if (agree) {
              if (promptAgree) {
                titlePattern = decrypt(-656398560 - 12580, 656398560 + 27174, (int) seed);
              } else {
                titlePattern = decrypt(-656398560 - 12579, 656398560 + 23704, (int) seed);
              }
            } else {
              if (promptAgree) {
                titlePattern = decrypt(-656398560 - 12638, 656398560 + 20484, (int) seed);
              } else {
                titlePattern = decrypt(-656398560 - 12637, 656398560 + 27442, (int) seed);
              }
            }
            Object[] titleArgs = ReflectionHelper.args(titlePattern, bundleKey, new Object[]{productName});
            Method titleMethod = ReflectionHelper.method(6817961803652102694L, seed);
            String title = (String) invoke(titleMethod, null, titleArgs);

            String messagePattern;
            // The message pattern depends only on promptAgree, while the title above depends on
            // both flags.
            if (promptAgree) {
              messagePattern = decrypt(-656398560 - 12640, -656398560 - 12340, (int) seed);
            } else {
              messagePattern = decrypt(-656398560 - 12639, 656398560 + (char) -31838, (int) seed);
            }
            Object[] messageArgs = ReflectionHelper.args(messagePattern, bundleKey, new Object[]{productName});
            Method messageMethod = ReflectionHelper.method(6817961803652102694L, seed);
            String message = (String) invoke(messageMethod, null, messageArgs);

            // With agree the user gets three buttons; the lambda returns early in every case, so
            // the two-button dialog below is only for agree false.
            if (agree) {
              Frame rootFrame = JOptionPane.getRootFrame();
              // Three labels are read from three table entries in button order.
              String[] buttons = new String[3];
              Object[] firstArgs = ReflectionHelper.args(decrypt(-656398560 - 12634, 656398560 + 17049, (int) seed),
                  bundleKey, new Object[0]);
              Method firstMethod = ReflectionHelper.method(6817961803652102694L, seed);
              buttons[0] = (String) invoke(firstMethod, null, firstArgs);
              Object[] secondArgs = ReflectionHelper.args(decrypt(-656398560 - 12633, -656398560 - 11915, (int) seed),
                  bundleKey, new Object[0]);
              Method secondMethod = ReflectionHelper.method(6817961803652102694L, seed);
              buttons[1] = (String) invoke(secondMethod, null, secondArgs);
              Object[] thirdArgs = ReflectionHelper.args(decrypt(-656398560 - 12636, -656398560 - 28553, (int) seed),
                  bundleKey, new Object[0]);
              Method thirdMethod = ReflectionHelper.method(6817961803652102694L, seed);
              buttons[2] = (String) invoke(thirdMethod, null, thirdArgs);
              // The choice is stored before it is tested so the outer code sees it even after the
              // early return.
              ref.set(Messages.showDialog(rootFrame, message, title, buttons, 0, Messages.getErrorIcon()));
              int choice = (Integer) ref.get();
              // Every choice except 1 returns right away; index 0 then yields true at the end, and
              // any other index yields false.
              if (choice != 1) {
                return;
              }
              // the second button opens the page for this node
              Object owner = ReflectionHelper.field(6681554470855169661L, seed).get(this);
              Object[] nodeArgs = ReflectionHelper.args(nodeKey);
              Method nodeMethod = ReflectionHelper.method(6815888834735373735L, seed);
              Object nodeValue = invoke(nodeMethod, node, nodeArgs);
              // The URL method takes the node value between the high and middle key parts.
              Object[] urlArgs = ReflectionHelper.args(urlKeyHigh, nodeValue, (short) urlKeyMid, urlKeyLow);
              Method urlMethod = ReflectionHelper.method(6681240373969222457L, seed);
              String url = (String) invoke(urlMethod, owner, urlArgs);
              // The page opens while still on the event thread, and the method later returns false
              // because the stored choice is 1.
              BrowserUtil.browse(url);
              return;
            }

            // Without agree there are only two buttons, and the choice is stored without further
            // action.
            Frame rootFrame = JOptionPane.getRootFrame();
            String[] buttons = new String[2];
            Object[] firstArgs = ReflectionHelper.args(decrypt(-656398560 - 12635, 656398560 + 13895, (int) seed),
                bundleKey, new Object[0]);
            Method firstMethod = ReflectionHelper.method(6817961803652102694L, seed);
            buttons[0] = (String) invoke(firstMethod, null, firstArgs);
            Object[] secondArgs = ReflectionHelper.args(decrypt(-656398560 - 12630, 656398560 + 19533, (int) seed),
                bundleKey, new Object[0]);
            Method secondMethod = ReflectionHelper.method(6817961803652102694L, seed);
            buttons[1] = (String) invoke(secondMethod, null, secondArgs);
            // The stored index is read after invokeAndWaitIfNeeded returns.
            ref.set(Messages.showDialog(rootFrame, message, title, buttons, 0, Messages.getErrorIcon()));
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      } catch (Throwable ignored) {
        // failures while showing the dialog are ignored
      }
      // Unboxing a null Ref value throws NullPointerException; that happens when the dialog failed
      // before storing a choice.
      int choice = (Integer) ref.get();
      // Only the first button confirms.
      return choice == 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks whether to open a link and opens it only when the first button is chosen. Unlike the
   * other dialog methods, this one shows the dialog on the calling thread without an event-thread
   * wrapper. The URL is worked out only after the user confirms, so a declined dialog makes no URL
   * lookups.
   */
  @Override
  public void showLinkDialog(long key, PluginNode node, boolean agree, boolean promptAgree) {
    try {
      long nameKey = key ^ 0x7ea88b137337L;
      long bundleKey = key ^ 0x5e6a757eeb58L;
      long nodeKey = key ^ 0x75ab5c5cd098L;
      long urlKey = key ^ 0x455369a3fa1dL;
      long defaultUrlKey = key ^ 0x5e17f2dc3e4L;
      int urlKeyHigh = (int) (defaultUrlKey >>> 32);
      int urlKeyMid = (int) (defaultUrlKey << 32 >>> 48);
      int urlKeyLow = (int) (defaultUrlKey << 48 >>> 48);
      // The product name is fetched first because both the title and the message patterns take it
      // as their parameter.
      Object[] nameArgs = ReflectionHelper.args(node, agree, nameKey);
      Method nameMethod = ReflectionHelper.method(-8113227446912863556L, key);
      String productName = (String) invoke(nameMethod, null, nameArgs);

      String titlePattern;
      // Four title patterns, chosen by agree and promptAgree together.
      if (agree) {
        if (promptAgree) {
          titlePattern = decrypt(66321420 + 10796, -66321420 - 22794, (int) key);
        } else {
          titlePattern = decrypt(66321420 + 10797, -66321420 - 22986, (int) key);
        }
      } else {
        if (promptAgree) {
          titlePattern = decrypt(66321420 + 10802, 66321420 + 29804, (int) key);
        } else {
          titlePattern = decrypt(66321420 + 10803, 66321420 + 5468, (int) key);
        }
      }
      Object[] titleArgs = ReflectionHelper.args(titlePattern, bundleKey, new Object[]{productName});
      Method titleMethod = ReflectionHelper.method(-8264657786492245514L, key);
      String title = (String) invoke(titleMethod, null, titleArgs);

      String messagePattern;
      // The message also has four variants, chosen by both flags in the same way as the title.
      if (agree) {
        if (promptAgree) {
          messagePattern = decrypt(66321420 + 10800, 66321420 + 16228, (int) key);
        } else {
          messagePattern = decrypt(66321420 + 10801, 66321420 + 28052, (int) key);
        }
      } else {
        if (promptAgree) {
          messagePattern = decrypt(66321420 + 10774, 66321420 + 13616, (int) key);
        } else {
          messagePattern = decrypt(66321420 + 10775, 66321420 + 19365, (int) key);
        }
      }
      Object[] messageArgs = ReflectionHelper.args(messagePattern, bundleKey, new Object[]{productName});
      Method messageMethod = ReflectionHelper.method(-8264657786492245514L, key);
      String message = (String) invoke(messageMethod, null, messageArgs);

      // Preset to 1 so that a failing dialog counts as declined and nothing is opened.
      int choice = 1;
      // Failures from building the labels or showing the dialog are caught here, and choice then
      // keeps its preset 1.
      try {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] buttons = new String[2];
        Object[] firstArgs = ReflectionHelper.args(decrypt(66321420 + 10772, -66321420 - 18352, (int) key), bundleKey,
            new Object[0]);
        Method firstMethod = ReflectionHelper.method(-8264657786492245514L, key);
        buttons[0] = (String) invoke(firstMethod, null, firstArgs);
        Object[] secondArgs = ReflectionHelper.args(decrypt(66321420 + 10773, -66321420 - 3610, (int) key), bundleKey,
            new Object[0]);
        Method secondMethod = ReflectionHelper.method(-8264657786492245514L, key);
        buttons[1] = (String) invoke(secondMethod, null, secondArgs);
        // Messages.showDialog returns the index of the chosen button, with 0 as the default.
        choice = Messages.showDialog(rootFrame, message, title, buttons, 0, Messages.getErrorIcon());
      } catch (Throwable ignored) {
        // a failed dialog counts as cancelled
      }
      // Any index other than 0, including the preset 1 or a closed dialog, returns without opening
      // a URL.
      if (choice != 0) {
        return;
      }

      String url;
      // As in showReportDialog, agree builds a node-specific URL and otherwise the split default
      // key is used.
      if (agree) {
        Object owner = ReflectionHelper.field(-8112694040281676371L, key).get(this);
        Object[] nodeArgs = ReflectionHelper.args(nodeKey);
        Method nodeMethod = ReflectionHelper.method(-8266731582730523017L, key);
        Object nodeValue = invoke(nodeMethod, node, nodeArgs);
        Object[] urlArgs = ReflectionHelper.args(urlKey, nodeValue);
        Method urlMethod = ReflectionHelper.method(-8112781179387864503L, key);
        url = (String) invoke(urlMethod, owner, urlArgs);
      } else {
        Object owner = ReflectionHelper.field(-8112694040281676371L, key).get(this);
        Object[] urlArgs = ReflectionHelper.args(urlKeyHigh, (short) urlKeyMid, urlKeyLow);
        Method urlMethod = ReflectionHelper.method(-8113158644976702770L, key);
        url = (String) invoke(urlMethod, owner, urlArgs);
      }
      // The browser is opened on the calling thread once the URL is known.
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a description: with agree, a pattern filled with the product name; without it, a fixed
   * text with no parameters.
   */
  @Override
  public String getDescription(long key, PluginNode node, boolean agree) {
    try {
      long nameKey = key ^ 0xc4d2c92d5eaL;
      long bundleKey = key ^ 0x2c8fd2ff4d85L;
      // Only the agree branch needs a product name; the other branch formats a fixed table entry.
      if (agree) {
        String pattern = decrypt(-1535747190 + -(char) -9585, 1535747190 + (char) -17068, (int) key);
        Object[] params = new Object[1];
        // The name call receives false as its flag rather than the agree argument.
        Object[] nameArgs = ReflectionHelper.args(node, false, nameKey);
        Method nameMethod = ReflectionHelper.method(3005436397085430881L, key);
        params[0] = (String) invoke(nameMethod, null, nameArgs);
        Object[] textArgs = ReflectionHelper.args(pattern, bundleKey, params);
        Method textMethod = ReflectionHelper.method(3139989027562131243L, key);
        return (String) invoke(textMethod, null, textArgs);
      }
      // The fixed text goes through the same resolved formatter as the agree branch.
      Object[] textArgs = ReflectionHelper.args(decrypt(-1535747190 + -(char) -9584, -1535747190 - 23976, (int) key),
          bundleKey, new Object[0]);
      Method textMethod = ReflectionHelper.method(3139989027562131243L, key);
      return (String) invoke(textMethod, null, textArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Formats a date in the long style of DateFormat, given here by its value 1, with English
   * conventions whatever the default locale.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
  }

  /**
   * Returns the same kind of URL that showReportDialog computes, node-specific with agree and
   * built from the split default key otherwise, without showing any dialog.
   */
  @Override
  public String getSummary(long key, PluginNode node, boolean agree) {
    try {
      long nodeKey = key ^ 0x20cafb2d2d65L;
      long urlKey = key ^ 0x1032ced207e0L;
      long defaultUrlKey = key ^ 0x5080d85c3e19L;
      int urlKeyHigh = (int) (defaultUrlKey >>> 32);
      int urlKeyMid = (int) (defaultUrlKey << 32 >>> 48);
      int urlKeyLow = (int) (defaultUrlKey << 48 >>> 48);
      // With agree a value is read from the node and combined with the URL key by a method invoked
      // on the object held in a field of this instance.
      if (agree) {
        Object owner = ReflectionHelper.field(8256433617503582288L, key).get(this);
        Object[] nodeArgs = ReflectionHelper.args(nodeKey);
        Method nodeMethod = ReflectionHelper.method(8123365684859753354L, key);
        Object nodeValue = invoke(nodeMethod, node, nodeArgs);
        Object[] urlArgs = ReflectionHelper.args(urlKey, nodeValue);
        Method urlMethod = ReflectionHelper.method(8256445987387434932L, key);
        return (String) invoke(urlMethod, owner, urlArgs);
      }
      // Without agree the split default key goes to a different URL method on the same field's
      // object.
      Object owner = ReflectionHelper.field(8256433617503582288L, key).get(this);
      Object[] urlArgs = ReflectionHelper.args(urlKeyHigh, (short) urlKeyMid, urlKeyLow);
      Method urlMethod = ReflectionHelper.method(8256523441473574707L, key);
      return (String) invoke(urlMethod, owner, urlArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null when agree is true; otherwise returns a URL built from a text that an instance
   * method resolved on this produces from the split text key.
   */
  @Override
  public String getFootnote(long key, PluginNode node, boolean agree) {
    try {
      // The keys are derived before the agree check, but only the branch that goes on uses them.
      long textKey = key ^ 0x2d8faf5316b9L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long urlKey = key ^ 0x1aea48eaed6aL;
      // With agree there is no footnote, and no reflection runs.
      if (agree) {
        return null;
      }
      // The owner object is read from a field of this instance, as in the URL methods above.
      Object owner = ReflectionHelper.field(-5771120300373170900L, key).get(this);
      Object[] textArgs = ReflectionHelper.args(textKeyHigh, (short) textKeyMid, textKeyLow);
      Method textMethod = ReflectionHelper.method(-5769418521622314741L, key);
      // The text method is invoked on this, so it must be an instance method of this class or of a
      // subclass.
      Object text = invoke(textMethod, this, textArgs);
      Object[] urlArgs = ReflectionHelper.args(urlKey, text);
      Method urlMethod = ReflectionHelper.method(-5769472108024583085L, key);
      return (String) invoke(urlMethod, owner, urlArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Joins a high int, a middle short and a low int back into one long and passes its low 32 bits
   * as the decrypt key. For parts 0x1234, 0x5678 and 0x9ABC the long is 0x123456789ABC and the key
   * is 0x56789ABC.
   */
  protected String lookupText(int keyHigh, short keyMid, int keyLow) {
    // The shifts strip sign extension: a negative short such as (short) 0x9ABC widens to a long
    // with high bits set, and shifting left by 48 and then unsigned right by 32 leaves exactly
    // 0x9ABC0000 in the middle part.
    return decrypt(-1526441220 - 19168, -1526441220 - -6209,
        (int) ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48));
  }

  /**
   * Returns a fixed text from one table entry with no parameters, formatted with a sub-key derived
   * from the key.
   */
  @Override
  public String getPrivacyNotice(PluginNode pluginNode, boolean agree, long key) {
    try {
      // The bundle key is derived inline by XOR, and the parameter array is empty.
      Object[] textArgs = ReflectionHelper.args(decrypt(726652080 - 21240, 726652080 - 15277, (int) key),
          key ^ 0x3c555dc54cc5L, new Object[0]);
      Method textMethod = ReflectionHelper.method(3085928611275673195L, key);
      return (String) invoke(textMethod, null, textArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a fixed text from one table entry, formatted by a resolved static method with no
   * parameters.
   */
  @Override
  public String contactInfoText(long key, PluginNode node, boolean agree) {
    try {
      // The low 32 bits of the key decode the entry, and the whole key XORed with a constant is
      // the bundle key.
      Object[] textArgs = ReflectionHelper.args(decrypt(-682350420 - 17195, 682350420 + 16326, (int) key),
          key ^ 0x7031a1d928f3L, new Object[0]);
      Method textMethod = ReflectionHelper.method(5684993931164609117L, key);
      return (String) invoke(textMethod, null, textArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the object held in a field resolved from a fixed id and the key, read off this
   * instance.
   */
  @Override
  public Holder getContext(long key) {
    try {
      // A value of another type in that field makes the cast throw ClassCastException, which is
      // rethrown.
      return (Holder) ReflectionHelper.field(-4215207395106402492L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a product name: with agree, the name from a method resolved on the node; without it,
   * the full product name from ApplicationNamesInfo. When that yields null the node's name is used
   * instead, and that result may itself be null.
   */
  private static String getProductName(PluginNode pluginNode, boolean agree, long key) {
    try {
      long nameKey = key ^ 0x59ce8c218db1L;
      String name;
      // Only the agree branch reads from the node; the other branch asks the application for its
      // full product name.
      if (agree) {
        Object[] nameArgs = ReflectionHelper.args(nameKey);
        Method nameMethod = ReflectionHelper.method(-109784745290657662L, key);
        name = (String) invoke(nameMethod, pluginNode, nameArgs);
      } else {
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      // A non-null name from either source is returned at once.
      if (name != null) {
        return name;
      }
      // The fallback asks the node for its name with the same method and key as the agree branch.
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(-109784745290657662L, key);
      return (String) invoke(nameMethod, pluginNode, nameArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the label from one table entry with no parameters.
   */
  @Override
  public String getSubmitLabel(long key, PluginNode node) {
    try {
      // Decoded with the low 32 bits of the key and formatted with a bundle key derived from it.
      Object[] textArgs = ReflectionHelper.args(decrypt(798478440 - (char) -18483, 798478440 - 27491, (int) key),
          key ^ 0x50e7591dd5e8L, new Object[0]);
      Method textMethod = ReflectionHelper.method(-5476932353788635322L, key);
      return (String) invoke(textMethod, null, textArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the label from one table entry with no parameters, in the same way as getSubmitLabel
   * but with its own entry, bundle key and method id.
   */
  @Override
  public String getCancelLabel(long key, PluginNode node) {
    try {
      // The bundle key is the key XORed with this method's own constant.
      Object[] textArgs = ReflectionHelper.args(
          decrypt(-1287893820 - -(char) -8253, 1287893820 - (char) -1890, (int) key), key ^ 0x2639c5b7e1f7L,
          new Object[0]);
      Method textMethod = ReflectionHelper.method(-8655511852186360999L, key);
      return (String) invoke(textMethod, null, textArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a fixed text from one table entry, formatted by a resolved static method.
   */
  @Override
  public String getContactInfo(long key, PluginNode node) {
    try {
      // The empty parameter array means the pattern is used without any inserted values.
      Object[] textArgs = ReflectionHelper.args(
          decrypt(748278630 + (char) -9538, -748278630 + -(char) -17075, (int) key), key ^ 0x295b5a106355L,
          new Object[0]);
      Method textMethod = ReflectionHelper.method(379286117311586811L, key);
      return (String) invoke(textMethod, null, textArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Inserts the given message into a pattern from the table and returns the result.
   */
  @Override
  public String buildMessage(PluginNode node, String message, long key) {
    try {
      // The message is passed twice, filling the first two parameters of the pattern with the same
      // value.
      Object[] textArgs = ReflectionHelper.args(decrypt(-764531310 - -4816, -764531310 - -14812, (int) key),
          key ^ 0x57f8a4e48d14L, new Object[]{message, message});
      Method textMethod = ReflectionHelper.method(-1512646433903423558L, key);
      return (String) invoke(textMethod, null, textArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Inserts the given URL into a pattern from the table as its only parameter.
   */
  @Override
  public String getReportUrl(String url, long key) {
    try {
      // The URL is the single format parameter, so a null URL is passed through unchanged.
      Object[] textArgs = ReflectionHelper.args(
          decrypt(1756731210 + (char) -14192, -1756731210 + -(char) -29186, (int) key), key ^ 0xab31e3c92adL,
          new Object[]{url});
      Method textMethod = ReflectionHelper.method(-811952646973501437L, key);
      return (String) invoke(textMethod, null, textArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls a resolved method and rethrows what the target itself threw
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    // Other reflection failures, such as IllegalAccessException or an argument mismatch, pass
    // through unwrapped.
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Throwing the target exception lets callers see the original failure instead of the
      // reflection wrapper.
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table once and caches it
  private static String decrypt(int index, int salt, int key) {
    // The slot mixes index, key and a constant, keeping 16 bits; only results from 0 to 47 fit the
    // two arrays, and anything larger throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0xffffaaf9) & 0xffff;
    // The cache is keyed by slot only, so the salt and key of the first call to reach a slot
    // decide the cached text for every later call.
    if (decryptedStrings[slot] == null) {
      // An empty table entry would make the chars[0] read below throw
      // ArrayIndexOutOfBoundsException.
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks one shift from a fixed table of 256 values.
      switch (chars[0] & 0xff) {
        case 0: shift = 34; break;
        case 1: shift = 117; break;
        case 2: shift = 141; break;
        case 3: shift = 136; break;
        case 4: shift = 56; break;
        case 5: shift = 76; break;
        case 6: shift = 204; break;
        case 7: shift = 27; break;
        case 8: shift = 101; break;
        case 9: shift = 230; break;
        case 10: shift = 167; break;
        case 11: shift = 46; break;
        case 12: shift = 89; break;
        case 13: shift = 124; break;
        case 14: shift = 201; break;
        case 15: shift = 195; break;
        case 16: shift = 155; break;
        case 17: shift = 33; break;
        case 18: shift = 69; break;
        case 19: shift = 121; break;
        case 20: shift = 231; break;
        case 21: shift = 215; break;
        case 22: shift = 194; break;
        case 23: shift = 144; break;
        case 24: shift = 55; break;
        case 25: shift = 134; break;
        case 26: shift = 16; break;
        case 27: shift = 19; break;
        case 28: shift = 254; break;
        case 29: shift = 73; break;
        case 30: shift = 199; break;
        case 31: shift = 255; break;
        case 32: shift = 83; break;
        case 33: shift = 168; break;
        case 34: shift = 224; break;
        case 35: shift = 93; break;
        case 36: shift = 216; break;
        case 37: shift = 139; break;
        case 38: shift = 176; break;
        case 39: shift = 64; break;
        case 40: shift = 185; break;
        case 41: shift = 94; break;
        case 42: shift = 88; break;
        case 43: shift = 200; break;
        case 44: shift = 161; break;
        case 45: shift = 103; break;
        case 46: shift = 66; break;
        case 47: shift = 87; break;
        case 48: shift = 68; break;
        case 49: shift = 202; break;
        case 50: shift = 31; break;
        case 51: shift = 104; break;
        case 52: shift = 208; break;
        case 53: shift = 205; break;
        case 54: shift = 125; break;
        case 55: shift = 188; break;
        case 56: shift = 172; break;
        case 57: shift = 174; break;
        case 58: shift = 35; break;
        case 59: shift = 54; break;
        case 60: shift = 209; break;
        case 61: shift = 218; break;
        case 62: shift = 226; break;
        case 63: shift = 97; break;
        case 64: shift = 236; break;
        case 65: shift = 149; break;
        case 66: shift = 220; break;
        case 67: shift = 78; break;
        case 68: shift = 198; break;
        case 69: shift = 154; break;
        case 70: shift = 48; break;
        case 71: shift = 41; break;
        case 72: shift = 146; break;
        case 73: shift = 148; break;
        case 74: shift = 82; break;
        case 75: shift = 120; break;
        case 76: shift = 50; break;
        case 77: shift = 72; break;
        case 78: shift = 152; break;
        case 79: shift = 181; break;
        case 80: shift = 65; break;
        case 81: shift = 247; break;
        case 82: shift = 222; break;
        case 83: shift = 115; break;
        case 84: shift = 43; break;
        case 85: shift = 217; break;
        case 86: shift = 105; break;
        case 87: shift = 61; break;
        case 88: shift = 203; break;
        case 89: shift = 91; break;
        case 90: shift = 107; break;
        case 91: shift = 253; break;
        case 92: shift = 179; break;
        case 93: shift = 77; break;
        case 94: shift = 40; break;
        case 95: shift = 221; break;
        case 96: shift = 53; break;
        case 97: shift = 79; break;
        case 98: shift = 9; break;
        case 99: shift = 59; break;
        case 100: shift = 235; break;
        case 101: shift = 51; break;
        case 102: shift = 86; break;
        case 103: shift = 170; break;
        case 104: shift = 30; break;
        case 105: shift = 129; break;
        case 106: shift = 15; break;
        case 107: shift = 248; break;
        case 108: shift = 163; break;
        case 109: shift = 159; break;
        case 110: shift = 131; break;
        case 111: shift = 239; break;
        case 112: shift = 36; break;
        case 113: shift = 8; break;
        case 114: shift = 182; break;
        case 115: shift = 238; break;
        case 116: shift = 113; break;
        case 117: shift = 90; break;
        case 118: shift = 44; break;
        case 119: shift = 122; break;
        case 120: shift = 183; break;
        case 121: shift = 110; break;
        case 122: shift = 6; break;
        case 123: shift = 212; break;
        case 124: shift = 71; break;
        case 125: shift = 243; break;
        case 126: shift = 22; break;
        case 127: shift = 25; break;
        case 128: shift = 118; break;
        case 129: shift = 23; break;
        case 130: shift = 38; break;
        case 131: shift = 70; break;
        case 132: shift = 166; break;
        case 133: shift = 102; break;
        case 134: shift = 106; break;
        case 135: shift = 227; break;
        case 136: shift = 197; break;
        case 137: shift = 135; break;
        case 138: shift = 60; break;
        case 139: shift = 10; break;
        case 140: shift = 214; break;
        case 141: shift = 126; break;
        case 142: shift = 5; break;
        case 143: shift = 18; break;
        case 144: shift = 140; break;
        case 145: shift = 49; break;
        case 146: shift = 98; break;
        case 147: shift = 123; break;
        case 148: shift = 164; break;
        case 149: shift = 17; break;
        case 150: shift = 24; break;
        case 151: shift = 169; break;
        case 152: shift = 11; break;
        case 153: shift = 132; break;
        case 154: shift = 162; break;
        case 155: shift = 32; break;
        case 156: shift = 29; break;
        case 157: shift = 153; break;
        case 158: shift = 130; break;
        case 159: shift = 3; break;
        case 160: shift = 39; break;
        case 161: shift = 45; break;
        case 162: shift = 75; break;
        case 163: shift = 28; break;
        case 164: shift = 173; break;
        case 165: shift = 178; break;
        case 166: shift = 251; break;
        case 167: shift = 21; break;
        case 168: shift = 62; break;
        case 169: shift = 151; break;
        case 170: shift = 4; break;
        case 171: shift = 145; break;
        case 172: shift = 192; break;
        case 173: shift = 147; break;
        case 174: shift = 177; break;
        case 175: shift = 193; break;
        case 176: shift = 191; break;
        case 177: shift = 119; break;
        case 178: shift = 128; break;
        case 179: shift = 187; break;
        case 180: shift = 14; break;
        case 181: shift = 242; break;
        case 182: shift = 252; break;
        case 183: shift = 186; break;
        case 184: shift = 112; break;
        case 185: shift = 225; break;
        case 186: shift = 108; break;
        case 187: shift = 81; break;
        case 188: shift = 1; break;
        case 189: shift = 74; break;
        case 190: shift = 85; break;
        case 191: shift = 7; break;
        case 192: shift = 219; break;
        case 193: shift = 249; break;
        case 194: shift = 63; break;
        case 195: shift = 196; break;
        case 196: shift = 157; break;
        case 197: shift = 156; break;
        case 198: shift = 111; break;
        case 199: shift = 250; break;
        case 200: shift = 67; break;
        case 201: shift = 95; break;
        case 202: shift = 244; break;
        case 203: shift = 37; break;
        case 204: shift = 207; break;
        case 205: shift = 2; break;
        case 206: shift = 100; break;
        case 207: shift = 228; break;
        case 208: shift = 99; break;
        case 209: shift = 58; break;
        case 210: shift = 211; break;
        case 211: shift = 237; break;
        case 212: shift = 165; break;
        case 213: shift = 84; break;
        case 214: shift = 142; break;
        case 215: shift = 210; break;
        case 216: shift = 13; break;
        case 217: shift = 26; break;
        case 218: shift = 96; break;
        case 219: shift = 206; break;
        case 220: shift = 12; break;
        case 221: shift = 232; break;
        case 222: shift = 246; break;
        case 223: shift = 138; break;
        case 224: shift = 158; break;
        case 225: shift = 47; break;
        case 226: shift = 223; break;
        case 227: shift = 233; break;
        case 228: shift = 57; break;
        case 229: shift = 150; break;
        case 230: shift = 213; break;
        case 231: shift = 234; break;
        case 232: shift = 240; break;
        case 233: shift = 189; break;
        case 234: shift = 127; break;
        case 235: shift = 190; break;
        case 236: shift = 137; break;
        case 237: shift = 184; break;
        case 238: shift = 143; break;
        case 239: shift = 114; break;
        case 240: shift = 241; break;
        case 241: shift = 245; break;
        case 242: shift = 80; break;
        case 243: shift = 20; break;
        case 244: shift = 229; break;
        case 245: shift = 42; break;
        case 246: shift = 92; break;
        case 247: shift = 52; break;
        case 248: shift = 180; break;
        case 249: shift = 109; break;
        case 250: shift = 171; break;
        case 251: shift = 116; break;
        case 252: shift = 175; break;
        case 253: shift = 0; break;
        case 254: shift = 160; break;
        default: shift = 133; break;
      }
      // The salt and key together give two bytes, the low one for even positions and the next one
      // for odd positions.
      int mixed = salt ^ key;
      // The shift is subtracted modulo 256: with a low byte of 10 and a shift of 40 the result is
      // 10 - 40 + 256 = 226, so the mask stays within 0 to 255.
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      // Masking to 16 bits and shifting right by 8 isolates the second byte before the same
      // subtraction.
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // The whole entry is decoded in one pass, first char included.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        // Even and odd positions use separate masks, so each mask depends only on chars of its own
        // parity.
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenMask);
          // After each char the mask is rotated right by 3 within 8 bits and XORed with the
          // decoded char, so a wrong char spoils every later char of the same parity; a mask of 1
          // rotates to 32.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded text is interned and cached so that later calls skip the decoding.
      decryptedStrings[slot] = new String(chars).intern();
    }
    // Returns the cached value, which for a slot decoded earlier ignores this call's salt and key.
    return decryptedStrings[slot];
  }

  /**
   * Throws any Throwable without declaring it: the cast to T is unchecked and erased, so the
   * original object is thrown unchanged, while at call sites T is inferred as RuntimeException and
   * the compiler asks for no throws clause.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The method never returns normally; the RuntimeException return type only lets callers write
    // throw rethrow(t) so the compiler sees the path end.
    throw (T) thrown;
  }
}
