/*
 * Shows error, exception and confirmation dialogs on the Swing event thread and builds the titles,
 * labels and text lines those dialogs and related panels display. Almost every visible string
 * comes from decodeString, which lazily decodes one entry of a static 48-slot table, and is then
 * formatted by a static method that Invoker resolves from a 64-bit key. Collaborator fields and
 * methods are reached the same way, through Invoker lookups rather than direct calls. Each lookup
 * key is derived from one per-call long, either passed in or packed from an int, short and int
 * triple, XORed with a constant and split back into parts. Whether InProductNotifier.getKey()
 * returns null chooses between branches throughout, and dialog results leave the EDT lambdas
 * through a one-element array or a Ref.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.core.CommandOwner;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.errors.ErrorHandler;
import com.intellij.ide.errors.ErrorResult;
import com.intellij.ide.errors.ErrorSource;
import com.intellij.ide.P.security.ConfirmablePanel;
import com.intellij.ide.P.security.ErrorContext;
import com.intellij.ide.P.security.ErrorDescriptor;
import com.intellij.ide.P.security.ErrorInfo;
import com.intellij.ide.P.security.ErrorLabel;
import com.intellij.ide.P.security.ErrorRecord;
import com.intellij.ide.errors.security.Invoker;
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
 * Implements ErrorHandler so that nearly every public method catches Throwable and rethrows it
 * through sneakyThrow, letting checked exceptions from reflective calls escape undeclared; the
 * exceptions are the dialog blocks whose failures are deliberately swallowed.
 */
public class ErrorDialogs implements ErrorHandler {

  /**
   * Not read or written by name anywhere in this class; the constructor, getState and the URL and
   * text lookups reach instance fields only through Invoker field lookups.
   */
  protected ErrorState state;

  /**
   * Filled once by the static initializer with the 48 strings left after the first XOR layer;
   * decodeString removes the second layer per index on demand.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; each slot stays null until decodeString first decodes that
   * index, then holds the interned result for every later call.
   */
  private static final String[] decodedStrings;

  // Splits the packed string data into length-prefixed chunks and removes the first XOR layer
  static {
    // Room for 48 strings, the same size as the decode cache; count is the next free slot and
    // grows by one per chunk across both sections.
    String[] strings = new String[48];
    int count = 0;
    String data = "";
    // dataLength bounds the walk through the current section; it is reloaded when the loop
    // switches to the second section.
    int dataLength = ""
            .length();
    // The char literal sets the first chunk length to 60; every later chunk length is read from
    // the character that follows the previous chunk.
    int chunkLength = '<';
    // Starting at -1 works because the loop increments pos before each read, so the first chunk
    // begins at 0 and each later chunk begins just past its own length character.
    int pos = -1;
    // Section key mixed into every mask below; the second section replaces it with 124.
    int key = 17;
    // Stays false for the first section; when that section runs out the loop reloads data and sets
    // it, and the next exhaustion ends the loop.
    boolean lastSection = false;
    while (true) {
      pos++;
      // Copies the chunk so it can be transformed in place before becoming a String.
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      // A do-while touches chars[0] before the length test, so every chunk must hold at least one
      // character.
      do {
        int mask;
        // The mask cycles through seven constants by position and is XORed with the section key;
        // for example position 8 gives j % 7 = 1, mask 117, and with key 17 the applied value is
        // 17 ^ 117 = 100.
        switch (j % 7) {
          case 0: mask = 27; break;
          case 1: mask = 117; break;
          case 2: mask = 26; break;
          case 3: mask = 49; break;
          case 4: mask = 96; break;
          case 5: mask = 116; break;
          default: mask = 57; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      // Interning lets equal decoded strings share one instance across the program.
      strings[count++] = new String(chars).intern();
      // Moves pos past the chunk; if data remains, the character there is the next chunk length,
      // and the pos++ at the top of the loop steps over it before the next read.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // Second exhaustion: both sections are consumed and the table is complete.
      if (lastSection) {
        break;
      }
      // Switches to the second section with its own first length (28 from the char literal) and
      // key 124, and resets pos to -1 for the same pre-increment reason as before.
      data = "";
      dataLength = ""
              .length();
      chunkLength = '\u001c';
      pos = -1;
      key = 124;
      lastSection = true;
    }
    // Publishes the table; the decode cache starts with every slot empty.
    encodedStrings = strings;
    decodedStrings = new String[48];
  }

  /**
   * Packs the three key parts into one long, uses it to resolve a field through Invoker and sets
   * that field on this instance to the given state; any failure, including an unresolved lookup,
   * leaves unchecked through sneakyThrow.
   */
  public ErrorDialogs(int key1, short key2, int key3, ErrorState state) {
    try {
      // the three key parts are packed back into one 64-bit key
      long loc = (long) key1 << 32 | (long) key2 << 48 >>> 32 | (long) key3 << 48 >>> 48;
      // The packed key places key1 in bits 32 to 63, key2 in bits 16 to 31 and the low 16 bits of
      // key3 in bits 0 to 15; for example 1, 2, 3 give 0x100020003. The shift left then unsigned
      // shift right drops sign extension, so a key2 of -1 contributes exactly 0xFFFF0000.
      Invoker.field(-7792341343928767002L, loc).set(this, state);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Displays a fixed error message and title, both formatted with no arguments, and returns only
   * after the dialog closes or fails.
   */
  @Override
  public void showErrorDialog(long loc, ErrorSource errorSource) {
    try {
      // invokeAndWaitIfNeeded runs the lambda directly when the caller is already on the EDT, and
      // otherwise queues it there and blocks until it finishes.
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // The lambda derives its keys from a constant seed, so which texts are looked up does
          // not depend on the caller's loc.
          long seed = 78878067815781L;
          long textKey = seed ^ 0x71fa5ba95f8eL;
          Frame parent = JOptionPane.getRootFrame();
          String message = (String) message(8421797832451912326L, seed,
                  decodeString(993379530 + (char) -26508, 993379530 + 22903, (int) seed), textKey, new Object[0]);
          String title = (String) message(8421797832451912326L, seed,
                  decodeString(993379530 + (char) -26507, -993379530 + -(char) -29867, (int) seed), textKey, new Object[0]);
          Messages.showMessageDialog(parent, message, title, Messages.getErrorIcon());
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Shows an error dialog whose message embeds text taken from the ErrorInfo; unlike
   * showErrorDialog there is no catch around the EDT call, so failures from the lambda reach the
   * caller in whatever form invokeAndWaitIfNeeded passes them on.
   */
  @Override
  public void showExceptionDialog(long loc, ErrorSource errorSource, ErrorInfo errorInfo) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long seed = 12815951585249L;
        long textKey = seed ^ 0x3de092a2f50aL;
        // Read on the EDT inside the lambda, so the notifier key is checked at display time, not
        // when the method was called.
        boolean isInProduct = InProductNotifier.getKey() != null;
        Throwable ex = errorInfo.getCause();
        // The info's own message is used only when a notifier key exists and there is no cause; in
        // every other case the cause's message is used. Example: key present, cause null gives
        // errorInfo.getMessage().
        String errorMessage = (!isInProduct || ex != null) ? ex.getMessage() : errorInfo.getMessage();

        Frame parent = JOptionPane.getRootFrame();
        // The message pattern receives errorMessage as its single argument; the title pattern
        // below takes none.
        String message = (String) message(-2421686898184890366L, seed,
                decodeString(-230814270 - 5642, 230814270 + 20779, (int) seed), textKey, new Object[]{errorMessage});
        String title = (String) message(-2421686898184890366L, seed,
                decodeString(-230814270 - 5641, 230814270 + 24151, (int) seed), textKey, new Object[0]);
        Messages.showMessageDialog(parent, message, title, Messages.getErrorIcon());
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
  }

  /**
   * Builds the text lines for an error panel along two paths. With a notifier key and an owner
   * that is not an ErrorContext it joins status and notice text into one string and splits that
   * into lines. Otherwise it treats owner as an ErrorContext, adds optional match, date and notice
   * lines to a list and passes that list to a final static method. The sign of loc also switches
   * branches inside both paths.
   */
  @Override
  public List collectErrorLines(ErrorSource errorSource, CommandOwner owner, long loc) {
    try {
      // Each key is loc XORed with its own constant, so one caller value fixes every lookup in
      // this method.
      long descriptorKey = loc ^ 0x4bdf9749587aL;
      long sourceKey = loc ^ 0x1436c543a032L;
      // Splitting reverses the constructor's packing: bits 32 to 63, bits 16 to 31 and bits 0 to
      // 15; for example 0x100020003 splits into 1, 2 and 3.
      int sourceKey1 = (int) (sourceKey >>> 32);
      int sourceKey2 = (int) (sourceKey << 32 >>> 48);
      int sourceKey3 = (int) (sourceKey << 48 >>> 48);
      long contextKey = loc ^ 0x151dd918f0e8L;
      int contextKey1 = (int) (contextKey >>> 32);
      int contextKey2 = (int) (contextKey << 32 >>> 48);
      int contextKey3 = (int) (contextKey << 48 >>> 48);
      long recordKey = loc ^ 0x22985db276a7L;
      long queryKey = loc ^ 0x251850d2a471L;
      long textKey = loc ^ 0x126df2154b04L;
      long timeKey = loc ^ 0x686e551513d5L;
      long labelKey = loc ^ 0x1defd669abc0L;
      long noticeKey = loc ^ 0x66182e873fc0L;
      long firstCheckKey = loc ^ 0x31cf53a85ba4L;
      long secondCheckKey = loc ^ 0x3afde96f803fL;
      long thirdCheckKey = loc ^ 0x49eb430d470eL;
      // A null key forces the second path, which casts owner to ErrorContext, so callers without a
      // notifier key must pass an ErrorContext owner or the cast throws ClassCastException.
      String key = InProductNotifier.getKey();
      // Filled only on the second path; the first path returns a list produced by the splitting
      // method instead.
      ArrayList<Object> result = new ArrayList<>();
      if (key != null && !(owner instanceof ErrorContext)) {
        StringBuilder builder = new StringBuilder();
        Object[] timeArgs = Invoker.args(timeKey);
        Method timeMethod = Invoker.method(7185479500787384293L, loc);
        // The owner's date is resolved reflectively and may be null; null selects the branch that
        // uses the third check.
        Date time = (Date) invoke(timeMethod, owner, timeArgs);
        Object notice = owner;
        // Everything in this block runs only for a positive loc; for zero or negative loc the
        // builder stays empty and owner itself stands as the notice, which is then cast to String
        // below.
        if (loc > 0L) {
          if (time != null) {
            // Confirmable owners get the variants without the timestamp, and all others get the
            // variants that embed the formatted time.
            boolean notConfirmable = !(owner instanceof ConfirmablePanel);
            String pattern = decodeString(-1836421770 - 9181, -1836421770 - -2562, (int) loc);
            Object[] formatArgs = Invoker.args(time);
            Method formatMethod = Invoker.method(7083862505993297664L, loc);
            // A static method turns the date into text, which the pattern below wraps into
            // timeString.
            String formattedTime = (String) invoke(formatMethod, null, formatArgs);
            String timeString = (String) message(6947469921736418828L, loc, pattern, textKey, new Object[]{formattedTime});
            Object[] firstCheckArgs = Invoker.args(firstCheckKey);
            Method firstCheck = Invoker.method(7183609890359161601L, loc);
            // A three-way choice: the first check picks one pattern pair, otherwise the second
            // check picks another, and if neither holds only a non-confirmable owner gets the bare
            // timeString while a confirmable owner adds nothing.
            if ((Boolean) invoke(firstCheck, owner, firstCheckArgs)) {
              if (notConfirmable) {
                builder.append((String) message(6947469921736418828L, loc,
                        decodeString(-1836421770 - 9176, -1836421770 - 9469, (int) loc), textKey, new Object[]{timeString}));
              } else {
                builder.append((String) message(6947469921736418828L, loc,
                        decodeString(-1836421770 - 9175, -1836421770 - 16397, (int) loc), textKey, new Object[0]));
              }
            } else {
              Object[] secondCheckArgs = Invoker.args(secondCheckKey);
              Method secondCheck = Invoker.method(7183707690009265505L, loc);
              if ((Boolean) invoke(secondCheck, owner, secondCheckArgs)) {
                if (notConfirmable) {
                  builder.append((String) message(6947469921736418828L, loc,
                          decodeString(-1836421770 - 9178, -1836421770 - 3048, (int) loc), textKey, new Object[]{timeString}));
                } else {
                  builder.append((String) message(6947469921736418828L, loc,
                          decodeString(-1836421770 - 9177, 1836421770 + 25921, (int) loc), textKey, new Object[0]));
                }
              } else if (notConfirmable) {
                builder.append(timeString);
              }
            }
          } else {
            // Without a date only the third check can add a line, and that line takes no
            // arguments.
            Object[] thirdCheckArgs = Invoker.args(thirdCheckKey);
            Method thirdCheck = Invoker.method(7184269487190873507L, loc);
            if ((Boolean) invoke(thirdCheck, owner, thirdCheckArgs)) {
              builder.append((String) message(6947469921736418828L, loc,
                      decodeString(-1836421770 - 9188, 1836421770 + 2305, (int) loc), textKey, new Object[0]));
            }
          }
          Object[] noticeArgs = Invoker.args(noticeKey);
          Method noticeMethod = Invoker.method(7176239732948657254L, loc);
          // Resolved after the status text so the notice is appended after it in the joined
          // string.
          notice = invoke(noticeMethod, owner, noticeArgs);
        }
        String errorText = (String) notice;
        // An empty or null notice adds nothing; otherwise a separator goes in only when status
        // text already exists, so builder "A" and notice "B" give "A", the separator, then "B".
        if (errorText != null && !errorText.isEmpty()) {
          boolean hasText = !builder.isEmpty();
          if (hasText) {
            builder.append(decodeString(-1836421770 - 9187, -1836421770 - 25656, (int) loc));
          }
          builder.append(errorText);
          if (hasText && !errorText.endsWith("")) {
            builder.append("");
          }
        }
        Object joined = builder.toString();
        Object[] linesArgs = Invoker.args(joined);
        Method linesMethod = Invoker.method(7162697241962801140L, loc);
        // The joined text goes to a static method as its only argument, and that method's list is
        // returned directly.
        return (List) invoke(linesMethod, null, linesArgs);
      }

      ErrorContext context = (ErrorContext) owner;
      Object[] descriptorArgs = Invoker.args(descriptorKey);
      Method descriptorMethod = Invoker.method(6939396981143997265L, loc);
      // The descriptor taken from the context serves both queries below: the record match and the
      // label date.
      ErrorDescriptor errorNotice = (ErrorDescriptor) invoke(descriptorMethod, context, descriptorArgs);
      Boolean expected = Boolean.TRUE;
      Object[] nameArgs = Invoker.args(sourceKey1, (short) sourceKey2, sourceKey3);
      Method nameMethod = Invoker.method(6945324835740063398L, loc);
      String name = (String) invoke(nameMethod, errorSource, nameArgs);
      Object[] contextTimeArgs = Invoker.args(contextKey1, (short) contextKey2, contextKey3);
      Method contextTimeMethod = Invoker.method(7199948243712440413L, loc);
      Date contextTime = (Date) invoke(contextTimeMethod, context, contextTimeArgs);
      // The record pairs the source name with the context's date, and the query is resolved on the
      // descriptor.
      Object[] recordArgs = Invoker.args(new ErrorRecord(name, contextTime, recordKey), queryKey);
      Method recordMethod = Invoker.method(6939418949742462288L, loc);
      Object matched = invoke(recordMethod, errorNotice, recordArgs);
      // Only a result equal to Boolean.TRUE adds the fixed line, and calling equals on the
      // constant side keeps a null result from throwing.
      if (key != null && expected.equals(matched)) {
        Object line = message(6947469921736418828L, loc,
                decodeString(-1836421770 - 9180, -1836421770 - 17316, (int) loc), textKey, new Object[0]);
        Object[] addArgs = Invoker.args(line);
        Method addMethod = Invoker.method(6936064232260689847L, loc);
        invoke(addMethod, result, addArgs);
      }

      // The owner's date is fetched again here because the first path's copy is out of scope on
      // this path.
      Object[] timeArgs = Invoker.args(timeKey);
      Method timeMethod = Invoker.method(7185479500787384293L, loc);
      Date time = (Date) invoke(timeMethod, owner, timeArgs);
      Object[] labelNameArgs = Invoker.args(sourceKey1, (short) sourceKey2, sourceKey3);
      Method labelNameMethod = Invoker.method(6945324835740063398L, loc);
      String labelName = (String) invoke(labelNameMethod, errorSource, labelNameArgs);
      Object[] labelArgs = Invoker.args(new ErrorLabel(labelName, labelKey), queryKey);
      Method labelMethod = Invoker.method(6939418949742462288L, loc);
      // The label query returns a date (expiry) or null, and that decides whether a date line is
      // added.
      Date expiry = (Date) invoke(labelMethod, errorNotice, labelArgs);
      Object shown = expiry;
      // shown starts as the expiry date and, with a positive loc, a key and a non-null expiry,
      // becomes the owner's date; in the positive branch below only whether it is null matters.
      if (loc > 0L && key != null && shown != null) {
        shown = time;
      }
      Object noticeObject;
      // For a negative loc no date or notice line is added and shown itself is carried to the
      // early return below.
      if (loc < 0L) {
        noticeObject = shown;
      } else {
        if (shown != null) {
          // The comparison runs reflectively with now as the target and expiry as the argument;
          // true selects the pattern formatted with the owner's date, false the one formatted with
          // the expiry, both through NlsMessages.formatDateLong.
          Date now = new Date();
          Object[] afterArgs = Invoker.args(expiry);
          Method afterMethod = Invoker.method(6962079221049981408L, loc);
          String dateLine;
          if ((Boolean) invoke(afterMethod, now, afterArgs)) {
            dateLine = (String) message(6947469921736418828L, loc,
                    decodeString(-1836421770 - 9179, -1836421770 - -290, (int) loc), textKey,
                    new Object[]{NlsMessages.formatDateLong(time)});
          } else {
            dateLine = (String) message(6947469921736418828L, loc,
                    decodeString(-1836421770 - 9182, 1836421770 + 14573, (int) loc), textKey,
                    new Object[]{NlsMessages.formatDateLong(expiry)});
          }
          Object[] addArgs = Invoker.args(dateLine);
          Method addMethod = Invoker.method(6936064232260689847L, loc);
          invoke(addMethod, result, addArgs);
        }
        // Fetched after any date line so the notice lands after it in the list.
        Object[] noticeArgs = Invoker.args(noticeKey);
        Method noticeMethod = Invoker.method(7176239732948657254L, loc);
        noticeObject = invoke(noticeMethod, owner, noticeArgs);
      }
      String errorText = (String) noticeObject;
      if (loc < 0L) {
        // On a negative loc the method stops here and returns shown, cast to List, without calling
        // the final list method.
        return (List) noticeObject;
      }
      // StringUtil.isEmpty treats null and "" alike, so a missing notice adds no line.
      if (!StringUtil.isEmpty(errorText)) {
        String line = key != null && errorText.endsWith("") ? errorText : errorText + "";
        Object[] addArgs = Invoker.args(line);
        Method addMethod = Invoker.method(6936064232260689847L, loc);
        invoke(addMethod, result, addArgs);
      }
      // The accumulated list is handed to a static method, and that method's return value, not
      // result itself, is what callers receive.
      Object[] trimArgs = Invoker.args(result);
      Method trimMethod = Invoker.method(7189263404879707135L, loc);
      return (List) invoke(trimMethod, null, trimArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Resolves a URL, shows a two-button error dialog on the EDT, opens the URL in a browser when
   * the second button is chosen, and returns an ErrorResult read from a static field.
   */
  @Override
  public ErrorResult showErrorWithHelp(long loc, ErrorSource errorSource, boolean withHelpButton, boolean actionLabel) {
    try {
      long sourceKey = loc ^ 0x644945be5ecdL;
      int sourceKey1 = (int) (sourceKey >>> 32);
      int sourceKey2 = (int) (sourceKey << 32 >>> 48);
      int sourceKey3 = (int) (sourceKey << 48 >>> 48);
      long helpKey = loc ^ 0x15099417b9d8L;
      int helpKey1 = (int) (helpKey >>> 32);
      int helpKey2 = (int) (helpKey << 32 >>> 48);
      int helpKey3 = (int) (helpKey << 48 >>> 48);
      long versionKey = loc ^ 0x53e91e2fccabL;
      int versionKey1 = (int) (versionKey >>> 32);
      int versionKey2 = (int) (versionKey << 32 >>> 48);
      int versionKey3 = (int) (versionKey << 48 >>> 48);
      // One-element array so the lambda can hand back the exit code; -1 remains if the dialog
      // never ran or threw first.
      int[] code = {-1};
      String url;
      // The URL is resolved before the dialog. With a help button it comes from the state object
      // plus a value read from errorSource; otherwise from the state object using only the third
      // key triple.
      if (withHelpButton) {
        Object stateObject = Invoker.field(-7155548838567468408L, loc).get(this);
        Object[] sourceArgs = Invoker.args(sourceKey1, (short) sourceKey2, sourceKey3);
        Method sourceMethod = Invoker.method(-7017258733528815527L, loc);
        Object sourceValue = invoke(sourceMethod, errorSource, sourceArgs);
        Object[] urlArgs = Invoker.args(sourceValue, helpKey1, (short) helpKey2, helpKey3);
        Method urlMethod = Invoker.method(-7155641758809631301L, loc);
        url = (String) invoke(urlMethod, stateObject, urlArgs);
      } else {
        Object stateObject = Invoker.field(-7155548838567468408L, loc).get(this);
        Object[] urlArgs = Invoker.args(versionKey1, (short) versionKey2, versionKey3);
        Method urlMethod = Invoker.method(-7155375957515440906L, loc);
        url = (String) invoke(urlMethod, stateObject, urlArgs);
      }
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            // The lambda derives every key from its own constant seed rather than from loc.
            long seed = 45672641989785L;
            long nameKey = seed ^ 0x49268d1e53c5L;
            int nameKey1 = (int) (nameKey >>> 32);
            int nameKey2 = (int) (nameKey << 32 >>> 48);
            int nameKey3 = (int) (nameKey << 48 >>> 48);
            long textKey = seed ^ 0x1fce9d052672L;
            long dialogKey = seed ^ 0x2641d6ce8308L;
            String key = InProductNotifier.getKey();
            Object[] nameArgs = Invoker.args(nameKey1, errorSource, (short) nameKey2, nameKey3, withHelpButton);
            Method nameMethod = Invoker.method(1097687146226351878L, seed);
            // The product name comes from a static method called with the same argument shape as
            // getProductName.
            String productName = (String) invoke(nameMethod, null, nameArgs);
            String titlePattern;
            // Title choice: a key plus a help button lets actionLabel pick between two patterns.
            // Otherwise (key == null ? withHelpButton : actionLabel) picks between two more; for
            // example no key with a help button takes the first of that pair whatever actionLabel
            // is.
            if (key != null && withHelpButton) {
              titlePattern = actionLabel
                      ? decodeString(-40238490 - -8844, -40238490 - -4276, (int) seed)
                      : decodeString(-40238490 - -8845, 40238490 - 31130, (int) seed);
            } else if (key == null ? withHelpButton : actionLabel) {
              titlePattern = decodeString(-40238490 - -8806, 40238490 - 25318, (int) seed);
            } else {
              titlePattern = decodeString(-40238490 - -8807, 40238490 - 27821, (int) seed);
            }
            String title = (String) message(944720966898879354L, seed, titlePattern, textKey, new Object[]{productName});
            String text = null;
            // The actionLabel text survives only when a key exists, because the next block
            // overwrites it whenever actionLabel is false or the key is null.
            if (actionLabel) {
              text = (String) message(944720966898879354L, seed,
                      decodeString(-40238490 - -8799, -40238490 - -6798, (int) seed), textKey, new Object[]{productName});
            }
            if (!actionLabel || key == null) {
              text = (String) message(944720966898879354L, seed,
                      decodeString(-40238490 - -8800, -40238490 - -29852, (int) seed), textKey, new Object[]{productName});
            }
            // Two buttons with index 0 as the default; index 1 is the one that later opens the
            // URL.
            String[] buttons = new String[2];
            buttons[0] = (String) message(944720966898879354L, seed,
                    decodeString(-40238490 - -8801, -40238490 - -19462, (int) seed), textKey, new Object[0]);
            buttons[1] = (String) message(944720966898879354L, seed,
                    decodeString(-40238490 - -8803, 40238490 - 19016, (int) seed), textKey, new Object[0]);
            MessageDialog dialog = new MessageDialog(JOptionPane.getRootFrame(), text, title, buttons, 0, dialogKey,
                    Messages.getErrorIcon());
            ((EventId2) Invoker.field(1097275678470164827L, seed).get(null)).log(withHelpButton, actionLabel);
            Object[] showArgs = Invoker.emptyArgs();
            Method showMethod = Invoker.method(1097398039136407283L, seed);
            // The show call is resolved reflectively, and the exit code is read only after it
            // returns.
            invoke(showMethod, dialog, showArgs);
            code[0] = dialog.getExitCode();
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }
      catch (Throwable ignored) {
      }
      int resultCode = code[0];
      // The browser opens only when the exit code is 1 and loc is positive.
      if (loc > 0L && resultCode == 1) {
        BrowserUtil.browse(url);
      }
      // The same static ErrorResult is returned whichever button was pressed.
      return (ErrorResult) Invoker.field(-7155196961915849068L, loc).get(null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks the user to confirm via a two- or three-button dialog, may open a URL, and reduces the
   * chosen button index to a boolean whose meaning flips when a notifier key exists.
   */
  @Override
  public boolean confirmErrorDialog(long loc, ErrorSource errorSource, boolean root, boolean dialog) {
    try {
      // Captured before the EDT call; the lambda reads the key again for its own branching.
      boolean inProduct = InProductNotifier.getKey() != null;
      // Ref carries the button index out of the lambda and stays null on paths that show no
      // dialog.
      Ref<Integer> ref = new Ref<>();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long seed = 120396737641524L;
            long nameKey = seed ^ 0xd2f7c432368L;
            int nameKey1 = (int) (nameKey >>> 32);
            int nameKey2 = (int) (nameKey << 32 >>> 48);
            int nameKey3 = (int) (nameKey << 48 >>> 48);
            long textKey = seed ^ 0x5bc76c5856dfL;
            long sourceKey = seed ^ 0x5d9c5b0ebde9L;
            int sourceKey1 = (int) (sourceKey >>> 32);
            int sourceKey2 = (int) (sourceKey << 32 >>> 48);
            int sourceKey3 = (int) (sourceKey << 48 >>> 48);
            long urlKey = seed ^ 0x2e5fdb5e74bfL;
            String key = InProductNotifier.getKey();
            Object[] nameArgs = Invoker.args(nameKey1, errorSource, (short) nameKey2, nameKey3, root);
            Method nameMethod = Invoker.method(9193677170781196203L, seed);
            String productName = (String) invoke(nameMethod, null, nameArgs);
            String titlePattern;
            // The same three-way title choice as in showErrorWithHelp, with root in place of
            // withHelpButton and dialog in place of actionLabel.
            if (key != null && root) {
              titlePattern = dialog
                      ? decodeString(214430520 - (char) -24871, 214430520 - (char) -28799, (int) seed)
                      : decodeString(214430520 - (char) -24870, -214430520 - -(char) -6171, (int) seed);
            } else if (key == null ? root : dialog) {
              titlePattern = decodeString(214430520 - (char) -24873, -214430520 - -(char) -8879, (int) seed);
            } else {
              titlePattern = decodeString(214430520 - (char) -24872, -214430520 - -(char) -11400, (int) seed);
            }
            String title = (String) message(9057045336194972631L, seed, titlePattern, textKey, new Object[]{productName});
            // The body text depends only on dialog; both variants embed the product name.
            String textPattern = dialog
                    ? decodeString(214430520 - (char) -24875, 214430520 - (char) -13125, (int) seed)
                    : decodeString(214430520 - (char) -24874, 214430520 - (char) -28930, (int) seed);
            String text = (String) message(9057045336194972631L, seed, textPattern, textKey, new Object[]{productName});
            // With a key, a non-root call shows the two-button dialog and stops, while a root call
            // shows three buttons and continues to open the URL only when index 1 is chosen.
            if (key != null) {
              if (!root) {
                showTwoButtonDialog(ref, text, title, seed, textKey);
                return;
              }
              Frame parent = JOptionPane.getRootFrame();
              String[] buttons = new String[3];
              buttons[0] = (String) message(9057045336194972631L, seed,
                      decodeString(214430520 - (char) -24877, -214430520 - -31280, (int) seed), textKey, new Object[0]);
              buttons[1] = (String) message(9057045336194972631L, seed,
                      decodeString(214430520 - (char) -24876, -214430520 - -(char) -18633, (int) seed), textKey, new Object[0]);
              buttons[2] = (String) message(9057045336194972631L, seed,
                      decodeString(214430520 - (char) -24879, -214430520 - -(char) -13237, (int) seed), textKey, new Object[0]);
              ref.set(Messages.showDialog(parent, text, title, buttons, 0, Messages.getErrorIcon()));
              if (ref.get() != 1) {
                return;
              }
            } else if (!root) {
              return;
            }
            // The URL comes from the state object plus a value read from errorSource and is opened
            // before any further dialog.
            Object stateObject = Invoker.field(9193636754845516204L, seed).get(this);
            Object[] sourceArgs = Invoker.args(sourceKey1, (short) sourceKey2, sourceKey3);
            Method sourceMethod = Invoker.method(9059423349044743037L, seed);
            Object sourceValue = invoke(sourceMethod, errorSource, sourceArgs);
            Object[] urlArgs = Invoker.args(sourceValue, urlKey);
            Method urlMethod = Invoker.method(9193939008041985786L, seed);
            String url = (String) invoke(urlMethod, stateObject, urlArgs);
            BrowserUtil.browse(url);
            if (key != null) {
              return;
            }
            // Only the no-key root path reaches this point, so there the two-button dialog appears
            // after the browser opens.
            showTwoButtonDialog(ref, text, title, seed, textKey);
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }
      catch (Throwable ignored) {
      }
      // Unboxing needs ref to be set; when the lambda showed no dialog or failed, ref is null,
      // this throws NullPointerException, and the outer catch rethrows it.
      int res = ref.get();
      if (inProduct) {
        // With a key, index 0 maps to 1 and every other index to 0, so only the first button
        // yields true; a three-button choice of 2 gives false.
        res = res == 0 ? 1 : 0;
      }
      // Without a key the low bit decides, so index 1 gives true, 0 gives false, and -1 from a
      // closed dialog also gives true because -1 & 1 is 1.
      return (res & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows the shared two-button variant with default index 0 and stores the chosen index in ref;
   * it must run on the EDT, which both callers inside the lambda guarantee.
   */
  private static void showTwoButtonDialog(Ref<Integer> ref, String text, String title, long seed, long textKey) throws Throwable {
    Frame parent = JOptionPane.getRootFrame();
    String[] buttons = new String[2];
    buttons[0] = (String) message(9057045336194972631L, seed,
            decodeString(214430520 - (char) -24878, 214430520 - 31600, (int) seed), textKey, new Object[0]);
    buttons[1] = (String) message(9057045336194972631L, seed,
            decodeString(214430520 - (char) -24881, 214430520 - (char) -30469, (int) seed), textKey, new Object[0]);
    ref.set(Messages.showDialog(parent, text, title, buttons, 0, Messages.getErrorIcon()));
  }

  /**
   * Shows a two-button error dialog on the calling thread, with no EDT wrapping, then opens one of
   * two URLs unless a key path returns early; dialog failures leave code at 1.
   */
  @Override
  public void showErrorWithLink(ErrorSource errorSource, boolean withHelpButton, boolean actionLabel, long loc) {
    try {
      long nameKey = loc ^ 0xf305bc62998L;
      int nameKey1 = (int) (nameKey >>> 32);
      int nameKey2 = (int) (nameKey << 32 >>> 48);
      int nameKey3 = (int) (nameKey << 48 >>> 48);
      long textKey = loc ^ 0x59d84bdd5c2fL;
      long sourceKey = loc ^ 0x5f837c8bb719L;
      int sourceKey1 = (int) (sourceKey >>> 32);
      int sourceKey2 = (int) (sourceKey << 32 >>> 48);
      int sourceKey3 = (int) (sourceKey << 48 >>> 48);
      long helpKey = loc ^ 0x2ec3ad22500cL;
      int helpKey1 = (int) (helpKey >>> 32);
      int helpKey2 = (int) (helpKey << 32 >>> 48);
      int helpKey3 = (int) (helpKey << 48 >>> 48);
      long versionKey = loc ^ 0x6823271a257fL;
      int versionKey1 = (int) (versionKey >>> 32);
      int versionKey2 = (int) (versionKey << 32 >>> 48);
      int versionKey3 = (int) (versionKey << 48 >>> 48);
      String key = InProductNotifier.getKey();
      Object[] nameArgs = Invoker.args(nameKey1, errorSource, (short) nameKey2, nameKey3, withHelpButton);
      Method nameMethod = Invoker.method(8459592651607180635L, loc);
      // Called with the same argument shape as getProductName, and the name is embedded in both
      // title and text.
      String productName = (String) invoke(nameMethod, null, nameArgs);

      String titlePattern;
      // Title choice: a positive loc with a key and a help button lets actionLabel pick. Otherwise
      // flag is actionLabel when loc is positive with a key and withHelpButton in all other cases;
      // a positive loc picks from one pair by flag.
      if (loc > 0L && key != null && withHelpButton) {
        titlePattern = actionLabel
                ? decodeString(725734590 + (char) -30211, 725734590 + 20767, (int) loc)
                : decodeString(725734590 + (char) -30212, 725734590 + 30003, (int) loc);
      } else {
        boolean flag = loc > 0L && key != null ? actionLabel : withHelpButton;
        if (loc > 0L) {
          titlePattern = flag
                  ? decodeString(725734590 + (char) -30209, -725734590 - 32763, (int) loc)
                  : decodeString(725734590 + (char) -30210, 725734590 + (char) -28166, (int) loc);
        } else {
          // For zero or negative loc, flag itself (0 or 1) becomes decodeString's first argument,
          // so the index depends only on it and the low bits of loc; decodeString's XOR must still
          // land in 0 to 47.
          titlePattern = decodeString(flag ? 1 : 0, 725734590 + (char) -28166, (int) loc);
        }
      }
      String title = (String) message(8593172241913966887L, loc, titlePattern, textKey, new Object[]{productName});

      String textPattern;
      // The text uses loc >= 0 where the title used loc > 0, so a zero loc with a key and a help
      // button takes the inner branch that passes actionLabel as 0 or 1 to decodeString.
      if (loc >= 0L && key != null && withHelpButton) {
        if (loc > 0L) {
          textPattern = actionLabel
                  ? decodeString(725734590 + (char) -30207, 725734590 + 30365, (int) loc)
                  : decodeString(725734590 + (char) -30208, 725734590 + (char) -25778, (int) loc);
        } else {
          textPattern = decodeString(actionLabel ? 1 : 0, 725734590 + (char) -25778, (int) loc);
        }
      } else {
        boolean flag = loc >= 0L && key != null ? actionLabel : withHelpButton;
        if (loc >= 0L) {
          textPattern = flag
                  ? decodeString(725734590 + (char) -30237, -725734590 + -(char) -22519, (int) loc)
                  : decodeString(725734590 + (char) -30238, 725734590 + 25501, (int) loc);
        } else {
          textPattern = decodeString(flag ? 1 : 0, 725734590 + 25501, (int) loc);
        }
      }
      String text = (String) message(8593172241913966887L, loc, textPattern, textKey, new Object[]{productName});

      // Starting at 1 means a failure to show the dialog behaves like choosing the second button.
      int code = 1;
      try {
        Frame parent = JOptionPane.getRootFrame();
        String[] buttons = new String[2];
        buttons[0] = (String) message(8593172241913966887L, loc,
                decodeString(725734590 + (char) -30235, -725734590 + -(char) -31870, (int) loc), textKey, new Object[0]);
        buttons[1] = (String) message(8593172241913966887L, loc,
                decodeString(725734590 + (char) -30236, 725734590 + 25142, (int) loc), textKey, new Object[0]);
        code = Messages.showDialog(parent, text, title, buttons, 0, Messages.getErrorIcon());
      } catch (Throwable ignored) {
      }
      int choice = code;
      // With a non-negative loc and a key, any button other than the first returns without
      // browsing, and the first is remapped to the help flag, so withHelpButton true gives 1.
      if (loc >= 0L && key != null) {
        if (choice != 0) {
          return;
        }
        choice = withHelpButton ? 1 : 0;
      }
      String url;
      // A non-zero choice selects the URL built from the source value; zero selects the one built
      // from the fourth key triple only.
      if (choice != 0) {
        Object stateObject = Invoker.field(8459547854586760028L, loc).get(this);
        Object[] sourceArgs = Invoker.args(sourceKey1, (short) sourceKey2, sourceKey3);
        Method sourceMethod = Invoker.method(8595554841688015245L, loc);
        Object sourceValue = invoke(sourceMethod, errorSource, sourceArgs);
        Object[] urlArgs = Invoker.args(sourceValue, helpKey1, (short) helpKey2, helpKey3);
        Method urlMethod = Invoker.method(8459508812024822895L, loc);
        url = (String) invoke(urlMethod, stateObject, urlArgs);
      } else {
        Object stateObject = Invoker.field(8459547854586760028L, loc).get(this);
        Object[] urlArgs = Invoker.args(versionKey1, (short) versionKey2, versionKey3);
        Method urlMethod = Invoker.method(8459665210269893922L, loc);
        url = (String) invoke(urlMethod, stateObject, urlArgs);
      }
      // Reached on every path that did not return early, so a URL is always opened there.
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Packs the key triple into loc and formats one of two patterns: with parameter, the pattern
   * receives a product name from a static method called with getProductName's argument shape and a
   * false flag; without it, the pattern takes no arguments.
   */
  @Override
  public String getLocalizedText(ErrorSource errorSource, boolean parameter, int key1, short key2, int key3) {
    try {
      long loc = (long) key1 << 32 | (long) key2 << 48 >>> 32 | (long) key3 << 48 >>> 48;
      long nameKey = loc ^ 0x65ce2ce77988L;
      int nameKey1 = (int) (nameKey >>> 32);
      int nameKey2 = (int) (nameKey << 32 >>> 48);
      int nameKey3 = (int) (nameKey << 48 >>> 48);
      long textKey = loc ^ 0x33263cfc0c3fL;
      if (parameter) {
        String pattern = decodeString(1550033820 - (char) -27417, -1550033820 - -28533, (int) loc);
        Object[] params = new Object[1];
        Object[] nameArgs = Invoker.args(nameKey1, errorSource, (short) nameKey2, nameKey3, false);
        Method nameMethod = Invoker.method(2699600441526474059L, loc);
        params[0] = (String) invoke(nameMethod, null, nameArgs);
        return (String) message(2833184584565662007L, loc, pattern, textKey, params);
      }
      return (String) message(2833184584565662007L, loc,
              decodeString(1550033820 - (char) -27416, 1550033820 - (char) -30844, (int) loc), textKey, new Object[0]);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Long-style date in Locale.ENGLISH, independent of the default locale, unlike the NlsMessages
   * formatting used elsewhere.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
  }

  /**
   * Takes its key triple in the order key1, key2, then key3 after the other arguments; with
   * parameter the text is built from the state object and a value read from errorSource, otherwise
   * a description comes from the state object alone.
   */
  @Override
  public String getDetailText(int key1, short key2, ErrorSource errorSource, boolean parameter, int key3) {
    try {
      long loc = (long) key1 << 32 | (long) key2 << 48 >>> 32 | (long) key3 << 48 >>> 48;
      long sourceKey = loc ^ 0xf062fe76b4dL;
      int sourceKey1 = (int) (sourceKey >>> 32);
      int sourceKey2 = (int) (sourceKey << 32 >>> 48);
      int sourceKey3 = (int) (sourceKey << 48 >>> 48);
      long textKey = loc ^ 0x7e46fe4e8c58L;
      int textKey1 = (int) (textKey >>> 32);
      int textKey2 = (int) (textKey << 32 >>> 48);
      int textKey3 = (int) (textKey << 48 >>> 48);
      long descriptionKey = loc ^ 0x38a67476f92bL;
      int descriptionKey1 = (int) (descriptionKey >>> 32);
      int descriptionKey2 = (int) (descriptionKey << 32 >>> 48);
      int descriptionKey3 = (int) (descriptionKey << 48 >>> 48);
      if (parameter) {
        Object stateObject = Invoker.field(-6254926550146017528L, loc).get(this);
        Object[] sourceArgs = Invoker.args(sourceKey1, (short) sourceKey2, sourceKey3);
        Method sourceMethod = Invoker.method(-6116491844091585063L, loc);
        Object sourceValue = invoke(sourceMethod, errorSource, sourceArgs);
        Object[] textArgs = Invoker.args(sourceValue, textKey1, (short) textKey2, textKey3);
        Method textMethod = Invoker.method(-6254823730541076421L, loc);
        return (String) invoke(textMethod, stateObject, textArgs);
      }
      Object stateObject = Invoker.field(-6254926550146017528L, loc).get(this);
      Object[] descriptionArgs = Invoker.args(descriptionKey1, (short) descriptionKey2, descriptionKey3);
      Method descriptionMethod = Invoker.method(-6254773975705790090L, loc);
      return (String) invoke(descriptionMethod, stateObject, descriptionArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null at once when parameter is true, before any lookup; otherwise a title comes from a
   * method invoked on this with one long argument (the shape getDefaultTitle has) and is passed
   * with a second key to a method on the state object.
   */
  @Override
  public String getHintText(ErrorSource errorSource, long errorSourceHash, boolean parameter) {
    try {
      long titleKey = errorSourceHash ^ 0x7113970ba6a1L;
      long textKey = errorSourceHash ^ 0x3b4ad6c68195L;
      if (parameter) {
        return null;
      }
      Object stateObject = Invoker.field(-2266121311867412809L, errorSourceHash).get(this);
      Object[] titleArgs = Invoker.args(titleKey);
      Method titleMethod = Invoker.method(-2266662355786377489L, errorSourceHash);
      Object title = invoke(titleMethod, this, titleArgs);
      Object[] textArgs = Invoker.args(textKey, title);
      Method textMethod = Invoker.method(-2266620634430427119L, errorSourceHash);
      return (String) invoke(textMethod, stateObject, textArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Uses only the low 32 bits of sourceHash; repeated calls return the cached interned string from
   * decodeString.
   */
  protected String getDefaultTitle(long sourceHash) {
    return decodeString(-512352630 + -(char) -20323, -512352630 + -(char) -20700, (int) sourceHash);
  }

  /**
   * One fixed pattern formatted with no arguments; errorSource and parameter do not affect the
   * result.
   */
  @Override
  public String getSupportText(ErrorSource errorSource, boolean parameter, long errorSourceHash) {
    try {
      return (String) message(4735045704179533776L, errorSourceHash,
              decodeString(1050263910 - 22805, 1050263910 - (char) -28277, (int) errorSourceHash),
              errorSourceHash ^ 0xf835e066ad8L, new Object[0]);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as getSupportText with its own method key, pattern and XOR constant.
   */
  @Override
  public String getFooterText(ErrorSource errorSource, boolean parameter, long errorSourceHash) {
    try {
      return (String) message(9192975604225440242L, errorSourceHash,
              decodeString(821415690 - 30862, -821415690 - -(char) -22980, (int) errorSourceHash),
              errorSourceHash ^ 0x4fe3506a54faL, new Object[0]);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the state back through a reflective field lookup keyed by loc; a failed lookup or access
   * surfaces unchecked.
   */
  @Override
  public ErrorState getState(long loc) {
    try {
      return (ErrorState) Invoker.field(6794878511566676086L, loc).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * With parameter, the name comes from errorSource; otherwise it is the application's full
   * product name. A null name with a notifier key present falls back to the errorSource lookup,
   * while without a key even a null name is returned.
   */
  private static String getProductName(int key1, ErrorSource errorSource, short key2, int key3, boolean parameter) {
    try {
      long loc = (long) key1 << 32 | (long) key2 << 48 >>> 32 | (long) key3 << 48 >>> 48;
      long nameKey = loc ^ 0x685ced54030bL;
      int nameKey1 = (int) (nameKey >>> 32);
      int nameKey2 = (int) (nameKey << 32 >>> 48);
      int nameKey3 = (int) (nameKey << 48 >>> 48);
      String key = InProductNotifier.getKey();
      String productName;
      if (parameter) {
        Object[] nameArgs = Invoker.args(nameKey1, (short) nameKey2, nameKey3);
        Method nameMethod = Invoker.method(6834669367967683735L, loc);
        productName = (String) invoke(nameMethod, errorSource, nameArgs);
      } else {
        productName = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      if (key == null || productName != null) {
        return productName;
      }
      Object[] nameArgs = Invoker.args(nameKey1, (short) nameKey2, nameKey3);
      Method nameMethod = Invoker.method(6834669367967683735L, loc);
      return (String) invoke(nameMethod, errorSource, nameArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getTitleText(int key1, ErrorSource errorSource, short key2, int key3) {
    try {
      // Packs the triple as in the constructor and formats one fixed pattern with no arguments.
      long errorSourceHash = (long) key1 << 32 | (long) key2 << 48 >>> 32 | (long) key3 << 48 >>> 48;
      return (String) message(-2693693210610508552L, errorSourceHash,
              decodeString(-1041744360 - -(char) -19105, -1041744360 - -(char) -27133, (int) errorSourceHash),
              errorSourceHash ^ 0x5933a177f1f0L, new Object[0]);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fixed cancel-button text; the pattern and text key both derive from errorSourceHash.
   */
  @Override
  public String getCancelLabel(ErrorSource errorSource, long errorSourceHash) {
    try {
      return (String) message(-1047562453148633328L, errorSourceHash,
              decodeString(-229896780 - -(char) -13592, -229896780 - -(char) -7487, (int) errorSourceHash),
              errorSourceHash ^ 0x20792d3da18L, new Object[0]);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fixed confirm-button text built the same way as getCancelLabel with its own constants.
   */
  @Override
  public String getConfirmLabel(ErrorSource errorSource, long errorSourceHash) {
    try {
      return (String) message(-1293241748800739221L, errorSourceHash,
              decodeString(205779900 - 11222, 205779900 - 3236, (int) errorSourceHash),
              errorSourceHash ^ 0x36036cdcc563L, new Object[0]);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The same text is passed twice, so the pattern can reference it in two places.
   */
  @Override
  public String getFormattedLabel(ErrorSource errorSource, String text, long errorSourceHash) {
    try {
      return (String) message(-3226175806018038436L, errorSourceHash,
              decodeString(-1123007760 - -(char) -18458, -1123007760 - -(char) -18101, (int) errorSourceHash),
              errorSourceHash ^ 0x1f4add8ff854L, new Object[]{text, text});
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The pattern receives text as its only argument.
   */
  @Override
  public String getPrefixedText(String text, long errorSourceHash) {
    try {
      return (String) message(-3182240057071512144L, errorSourceHash,
              decodeString(1988069760 - (char) -28859, -1988069760 - -(char) -20329, (int) errorSourceHash),
              errorSourceHash ^ 0x24ff16e1f8b8L, new Object[]{text});
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Builds the arguments for a text pattern, resolves the text method by key and calls it statically
  private static Object message(long methodKey, long loc, String pattern, long textKey, Object[] params) throws Throwable {
    Object[] args = Invoker.args(pattern, textKey, params);
    // The method is resolved again on every call, with no caching in this class, and invoked
    // statically with a null target.
    Method method = Invoker.method(methodKey, loc);
    return invoke(method, null, args);
  }

  // Calls the method and rethrows whatever the invoked method threw
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping means callers see the invoked method's own exception; access and argument
      // errors from Method.invoke itself pass through unchanged.
      throw e.getTargetException();
    }
  }

  /**
   * Returns table entry index, decoding and caching it on first use. The index comes from loc and
   * errorSourceHashLow, and the per-string keys come from errorSourceHashHigh ^ errorSourceHashLow
   * and a shift chosen by the entry's first character.
   */
  private static String decodeString(int loc, int errorSourceHashHigh, int errorSourceHashLow) {
    // The index must fall in 0 to 47 or the array access throws; for example a loc of 0x2870 with
    // zero low bits in errorSourceHashLow gives 0x2870 ^ 0x2875 = 5.
    int index = (loc ^ errorSourceHashLow ^ 0x2875) & 0xFFFF;
    // The cache is keyed by index alone, so whichever call decodes a slot first fixes its text for
    // all later calls, and there is no locking around this check and store.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a shift from a table covering every
      // byte value, with default handling 0xFF.
      switch (chars[0] & 0xFF) {
        case 0x0: { shift = 176; break; }
        case 0x1: { shift = 31; break; }
        case 0x2: { shift = 84; break; }
        case 0x3: { shift = 198; break; }
        case 0x4: { shift = 85; break; }
        case 0x5: { shift = 3; break; }
        case 0x6: { shift = 181; break; }
        case 0x7: { shift = 29; break; }
        case 0x8: { shift = 61; break; }
        case 0x9: { shift = 40; break; }
        case 0xa: { shift = 152; break; }
        case 0xb: { shift = 242; break; }
        case 0xc: { shift = 12; break; }
        case 0xd: { shift = 10; break; }
        case 0xe: { shift = 224; break; }
        case 0xf: { shift = 99; break; }
        case 0x10: { shift = 98; break; }
        case 0x11: { shift = 24; break; }
        case 0x12: { shift = 229; break; }
        case 0x13: { shift = 63; break; }
        case 0x14: { shift = 144; break; }
        case 0x15: { shift = 133; break; }
        case 0x16: { shift = 213; break; }
        case 0x17: { shift = 27; break; }
        case 0x18: { shift = 248; break; }
        case 0x19: { shift = 179; break; }
        case 0x1a: { shift = 16; break; }
        case 0x1b: { shift = 159; break; }
        case 0x1c: { shift = 199; break; }
        case 0x1d: { shift = 143; break; }
        case 0x1e: { shift = 6; break; }
        case 0x1f: { shift = 9; break; }
        case 0x20: { shift = 132; break; }
        case 0x21: { shift = 108; break; }
        case 0x22: { shift = 186; break; }
        case 0x23: { shift = 35; break; }
        case 0x24: { shift = 127; break; }
        case 0x25: { shift = 86; break; }
        case 0x26: { shift = 145; break; }
        case 0x27: { shift = 21; break; }
        case 0x28: { shift = 141; break; }
        case 0x29: { shift = 80; break; }
        case 0x2a: { shift = 33; break; }
        case 0x2b: { shift = 90; break; }
        case 0x2c: { shift = 136; break; }
        case 0x2d: { shift = 22; break; }
        case 0x2e: { shift = 49; break; }
        case 0x2f: { shift = 151; break; }
        case 0x30: { shift = 42; break; }
        case 0x31: { shift = 110; break; }
        case 0x32: { shift = 251; break; }
        case 0x33: { shift = 217; break; }
        case 0x34: { shift = 153; break; }
        case 0x35: { shift = 116; break; }
        case 0x36: { shift = 195; break; }
        case 0x37: { shift = 129; break; }
        case 0x38: { shift = 82; break; }
        case 0x39: { shift = 55; break; }
        case 0x3a: { shift = 185; break; }
        case 0x3b: { shift = 58; break; }
        case 0x3c: { shift = 119; break; }
        case 0x3d: { shift = 17; break; }
        case 0x3e: { shift = 135; break; }
        case 0x3f: { shift = 210; break; }
        case 0x40: { shift = 114; break; }
        case 0x41: { shift = 147; break; }
        case 0x42: { shift = 249; break; }
        case 0x43: { shift = 187; break; }
        case 0x44: { shift = 46; break; }
        case 0x45: { shift = 236; break; }
        case 0x46: { shift = 201; break; }
        case 0x47: { shift = 194; break; }
        case 0x48: { shift = 239; break; }
        case 0x49: { shift = 189; break; }
        case 0x4a: { shift = 226; break; }
        case 0x4b: { shift = 234; break; }
        case 0x4c: { shift = 158; break; }
        case 0x4d: { shift = 47; break; }
        case 0x4e: { shift = 120; break; }
        case 0x4f: { shift = 126; break; }
        case 0x50: { shift = 169; break; }
        case 0x51: { shift = 209; break; }
        case 0x52: { shift = 232; break; }
        case 0x53: { shift = 66; break; }
        case 0x54: { shift = 128; break; }
        case 0x55: { shift = 237; break; }
        case 0x56: { shift = 124; break; }
        case 0x57: { shift = 188; break; }
        case 0x58: { shift = 1; break; }
        case 0x59: { shift = 161; break; }
        case 0x5a: { shift = 71; break; }
        case 0x5b: { shift = 227; break; }
        case 0x5c: { shift = 26; break; }
        case 0x5d: { shift = 183; break; }
        case 0x5e: { shift = 78; break; }
        case 0x5f: { shift = 148; break; }
        case 0x60: { shift = 53; break; }
        case 0x61: { shift = 2; break; }
        case 0x62: { shift = 74; break; }
        case 0x63: { shift = 77; break; }
        case 0x64: { shift = 200; break; }
        case 0x65: { shift = 13; break; }
        case 0x66: { shift = 113; break; }
        case 0x67: { shift = 190; break; }
        case 0x68: { shift = 174; break; }
        case 0x69: { shift = 57; break; }
        case 0x6a: { shift = 72; break; }
        case 0x6b: { shift = 54; break; }
        case 0x6c: { shift = 91; break; }
        case 0x6d: { shift = 117; break; }
        case 0x6e: { shift = 255; break; }
        case 0x6f: { shift = 170; break; }
        case 0x70: { shift = 167; break; }
        case 0x71: { shift = 154; break; }
        case 0x72: { shift = 11; break; }
        case 0x73: { shift = 102; break; }
        case 0x74: { shift = 225; break; }
        case 0x75: { shift = 180; break; }
        case 0x76: { shift = 38; break; }
        case 0x77: { shift = 95; break; }
        case 0x78: { shift = 254; break; }
        case 0x79: { shift = 164; break; }
        case 0x7a: { shift = 45; break; }
        case 0x7b: { shift = 67; break; }
        case 0x7c: { shift = 36; break; }
        case 0x7d: { shift = 205; break; }
        case 0x7e: { shift = 192; break; }
        case 0x7f: { shift = 142; break; }
        case 0x80: { shift = 39; break; }
        case 0x81: { shift = 50; break; }
        case 0x82: { shift = 247; break; }
        case 0x83: { shift = 107; break; }
        case 0x84: { shift = 96; break; }
        case 0x85: { shift = 175; break; }
        case 0x86: { shift = 122; break; }
        case 0x87: { shift = 18; break; }
        case 0x88: { shift = 112; break; }
        case 0x89: { shift = 156; break; }
        case 0x8a: { shift = 157; break; }
        case 0x8b: { shift = 0; break; }
        case 0x8c: { shift = 203; break; }
        case 0x8d: { shift = 253; break; }
        case 0x8e: { shift = 64; break; }
        case 0x8f: { shift = 163; break; }
        case 0x90: { shift = 233; break; }
        case 0x91: { shift = 93; break; }
        case 0x92: { shift = 196; break; }
        case 0x93: { shift = 125; break; }
        case 0x94: { shift = 197; break; }
        case 0x95: { shift = 212; break; }
        case 0x96: { shift = 69; break; }
        case 0x97: { shift = 65; break; }
        case 0x98: { shift = 207; break; }
        case 0x99: { shift = 94; break; }
        case 0x9a: { shift = 59; break; }
        case 0x9b: { shift = 235; break; }
        case 0x9c: { shift = 172; break; }
        case 0x9d: { shift = 240; break; }
        case 0x9e: { shift = 219; break; }
        case 0x9f: { shift = 7; break; }
        case 0xa0: { shift = 37; break; }
        case 0xa1: { shift = 111; break; }
        case 0xa2: { shift = 68; break; }
        case 0xa3: { shift = 44; break; }
        case 0xa4: { shift = 105; break; }
        case 0xa5: { shift = 220; break; }
        case 0xa6: { shift = 245; break; }
        case 0xa7: { shift = 103; break; }
        case 0xa8: { shift = 123; break; }
        case 0xa9: { shift = 252; break; }
        case 0xaa: { shift = 83; break; }
        case 0xab: { shift = 155; break; }
        case 0xac: { shift = 216; break; }
        case 0xad: { shift = 231; break; }
        case 0xae: { shift = 182; break; }
        case 0xaf: { shift = 221; break; }
        case 0xb0: { shift = 56; break; }
        case 0xb1: { shift = 214; break; }
        case 0xb2: { shift = 243; break; }
        case 0xb3: { shift = 208; break; }
        case 0xb4: { shift = 173; break; }
        case 0xb5: { shift = 89; break; }
        case 0xb6: { shift = 73; break; }
        case 0xb7: { shift = 8; break; }
        case 0xb8: { shift = 25; break; }
        case 0xb9: { shift = 104; break; }
        case 0xba: { shift = 149; break; }
        case 0xbb: { shift = 177; break; }
        case 0xbc: { shift = 131; break; }
        case 0xbd: { shift = 223; break; }
        case 0xbe: { shift = 100; break; }
        case 0xbf: { shift = 52; break; }
        case 0xc0: { shift = 146; break; }
        case 0xc1: { shift = 202; break; }
        case 0xc2: { shift = 121; break; }
        case 0xc3: { shift = 137; break; }
        case 0xc4: { shift = 4; break; }
        case 0xc5: { shift = 30; break; }
        case 0xc6: { shift = 81; break; }
        case 0xc7: { shift = 23; break; }
        case 0xc8: { shift = 218; break; }
        case 0xc9: { shift = 15; break; }
        case 0xca: { shift = 87; break; }
        case 0xcb: { shift = 150; break; }
        case 0xcc: { shift = 14; break; }
        case 0xcd: { shift = 19; break; }
        case 0xce: { shift = 130; break; }
        case 0xcf: { shift = 76; break; }
        case 0xd0: { shift = 109; break; }
        case 0xd1: { shift = 28; break; }
        case 0xd2: { shift = 88; break; }
        case 0xd3: { shift = 134; break; }
        case 0xd4: { shift = 215; break; }
        case 0xd5: { shift = 20; break; }
        case 0xd6: { shift = 250; break; }
        case 0xd7: { shift = 48; break; }
        case 0xd8: { shift = 140; break; }
        case 0xd9: { shift = 43; break; }
        case 0xda: { shift = 206; break; }
        case 0xdb: { shift = 115; break; }
        case 0xdc: { shift = 97; break; }
        case 0xdd: { shift = 139; break; }
        case 0xde: { shift = 92; break; }
        case 0xdf: { shift = 32; break; }
        case 0xe0: { shift = 160; break; }
        case 0xe1: { shift = 75; break; }
        case 0xe2: { shift = 101; break; }
        case 0xe3: { shift = 138; break; }
        case 0xe4: { shift = 191; break; }
        case 0xe5: { shift = 178; break; }
        case 0xe6: { shift = 162; break; }
        case 0xe7: { shift = 70; break; }
        case 0xe8: { shift = 118; break; }
        case 0xe9: { shift = 204; break; }
        case 0xea: { shift = 79; break; }
        case 0xeb: { shift = 222; break; }
        case 0xec: { shift = 168; break; }
        case 0xed: { shift = 238; break; }
        case 0xee: { shift = 34; break; }
        case 0xef: { shift = 171; break; }
        case 0xf0: { shift = 62; break; }
        case 0xf1: { shift = 60; break; }
        case 0xf2: { shift = 106; break; }
        case 0xf3: { shift = 41; break; }
        case 0xf4: { shift = 241; break; }
        case 0xf5: { shift = 193; break; }
        case 0xf6: { shift = 228; break; }
        case 0xf7: { shift = 165; break; }
        case 0xf8: { shift = 211; break; }
        case 0xf9: { shift = 246; break; }
        case 0xfa: { shift = 230; break; }
        case 0xfb: { shift = 166; break; }
        case 0xfc: { shift = 5; break; }
        case 0xfd: { shift = 184; break; }
        case 0xfe: { shift = 244; break; }
        default: { shift = 51; break; }
      }
      // Both rolling keys come from the low 16 bits of seed minus the shift, wrapped into 0 to
      // 255; for seed 0x1234 and shift 0x10, low is 0x24 and high is 0x02, while a shift of 0x40
      // makes low 0x34 - 0x40 = -12, wrapped to 244.
      int seed = errorSourceHashHigh ^ errorSourceHashLow;
      int low = (seed & 0xFF) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((seed & 0xFFFF) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // even and odd positions use two separate rolling keys
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ low);
          // The key rotates right by 3 within 8 bits and mixes in the character just decoded; for
          // example low 0x01 rotates to 0x20 before the XOR, so a change in one character alters
          // every later character of the same parity.
          low = ((low >>> 3 | low << 5) ^ chars[pos]) & 0xFF;
        } else {
          chars[pos] = (char) (chars[pos] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[pos]) & 0xFF;
        }
      }
      // Interned and stored, so later calls return this same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased and T is inferred as an unchecked type at each call site, so
    // checked throwables pass without a throws clause; the declared return type only lets callers
    // write throw, and the method never returns normally.
    throw (T) thrown;
  }
}
