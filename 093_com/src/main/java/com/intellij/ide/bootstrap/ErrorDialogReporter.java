/*
 * Shows error dialogs, link prompts and descriptive texts, and returns page addresses and message
 * strings for the callers of a ProviderFactory. Each method XORs a seed with fixed constants to
 * make lookup keys. It then calls methods and fields that CallDispatcher resolves from numeric
 * keys, and either returns the text or shows a Swing dialog. String keys come from decode(), which
 * reads a table unpacked once in the static initializer and caches each decoded entry. Dialogs run
 * through EdtInvocationManager, and many branches depend on whether ServicesHolder.getServices()
 * returns null. Checked exceptions are rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.bootstrap;

import com.intellij.core.options.ActionOptions;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.ActionEvent2;
import com.intellij.ide.license.ApplicationServices;
import com.intellij.ide.license.PromptResult;
import com.intellij.ide.license.ProviderFactory;
import com.intellij.ide.license.AssetIOException;
import com.intellij.ide.license.AssetRecord;
import com.intellij.ide.license.AssetSource;
import com.intellij.ide.license.ComponentHandle;
import com.intellij.ide.license.model.DatedModelArgs;
import com.intellij.ide.license.ModelArgsI;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.CallDispatcher;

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
 * Most overridden methods wrap their whole body in a try block so that any throwable from
 * reflection or from the resolved targets reaches the caller unchanged through sneakyThrow.
 */
public class ErrorDialogReporter implements ProviderFactory {
  /**
   * The constructor stores its argument through a field handle that CallDispatcher resolves, and
   * the URL methods read a field the same way instead of using this name directly.
   */
  protected UrlProvider handler;

  /**
   * Seven salts are cycled by character position (index % 7) while chunks are unpacked. With the
   * first table's mask 57, position 0 uses 57 ^ 17 = 40, position 1 uses 57 ^ 95 = 102, and
   * position 7 wraps back to salt 17.
   */
  private static final int[] CHUNK_SALTS = {17, 95, 103, 125, 15, 62, 96};

  /**
   * There are sixteen rows of sixteen, so 256 entries, one per possible low byte. decode() indexes
   * it with the first encoded char masked by 0xff, which always stays in range.
   */
  private static final int[] KEY_SHIFTS = {
    198, 0, 128, 99, 84, 109, 199, 21, 95, 107, 68, 219, 137, 119, 1, 124,
    45, 188, 191, 125, 224, 65, 155, 56, 162, 127, 77, 79, 244, 98, 113, 118,
    11, 218, 76, 81, 23, 147, 59, 83, 6, 223, 200, 222, 53, 255, 225, 193,
    148, 70, 7, 139, 209, 236, 17, 237, 245, 75, 134, 2, 74, 252, 57, 170,
    73, 187, 145, 13, 173, 40, 91, 39, 86, 66, 52, 8, 129, 161, 5, 141,
    151, 156, 228, 150, 106, 243, 55, 120, 182, 121, 214, 239, 157, 110, 160, 169,
    171, 192, 25, 46, 210, 48, 213, 9, 247, 22, 217, 4, 176, 35, 136, 153,
    92, 18, 144, 103, 38, 34, 42, 167, 14, 250, 89, 131, 62, 227, 24, 117,
    20, 216, 58, 253, 26, 254, 196, 88, 234, 27, 132, 189, 111, 29, 10, 186,
    105, 179, 138, 72, 37, 159, 101, 229, 163, 233, 190, 195, 180, 140, 231, 135,
    177, 164, 232, 80, 71, 123, 166, 87, 12, 235, 178, 32, 122, 212, 108, 143,
    3, 230, 130, 28, 204, 85, 249, 60, 251, 149, 96, 215, 67, 44, 205, 64,
    175, 61, 174, 100, 50, 69, 49, 240, 115, 185, 104, 183, 168, 43, 238, 248,
    154, 152, 41, 63, 116, 93, 184, 112, 15, 30, 207, 194, 51, 114, 94, 90,
    47, 126, 241, 181, 220, 208, 202, 142, 82, 221, 133, 158, 242, 203, 16, 246,
    146, 172, 78, 36, 102, 97, 226, 211, 33, 31, 201, 165, 54, 197, 206, 19
  };

  /**
   * Holds the raw entries of both unpacked tables in order; decode() reads from here by index.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * A lazily filled cache parallel to ENCODED_STRINGS; a slot stays null until decode() first asks
   * for that index.
   */
  private static final String[] DECODED_STRINGS;

  // Unpacks the two length-prefixed string tables read by decode().
  static {
    // Both tables fill one array of 48 slots, and this size also bounds every index decode() may
    // compute.
    String[] unpacked = new String[48];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The char '<' has the value 60, so the first chunk of the first table is 60 chars long.
    int chunkLength = '<';
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk. For
    // later chunks the increment steps past the length char read at the end of the previous chunk.
    int offset = -1;
    // The first table's mask; it is combined with each positional salt before the XOR.
    int mask = 57;
    boolean lastTable = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        // Each char is XORed with mask ^ salt for its position. XOR is its own inverse, so this
        // reverses an identical packing step.
        chars[index] = (char) (chars[index] ^ (mask ^ CHUNK_SALTS[index % 7]));
      }
      while (++index < chars.length);
      // Each unpacked chunk becomes one table entry, so count rises by exactly one per chunk.
      unpacked[count++] = new String(chars).intern();
      // Moves offset to the char right after the chunk. If that is still inside the packed text,
      // the char there gives the length of the next chunk.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The loop ends only after the second table has been used up as well.
      if (lastTable) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001c';
      offset = -1;
      mask = 77;
      lastTable = true;
    }
    // Both arrays are assigned only after unpacking finishes, so decode() never sees a partly
    // filled table.
    ENCODED_STRINGS = unpacked;
    DECODED_STRINGS = new String[48];
  }

  public ErrorDialogReporter(UrlProvider handler, long seed) {
    try {
      // The field is resolved from a key and the seed, so the seed passed in decides which field
      // receives the provider.
      CallDispatcher.field(2369649198384584514L, seed).set(this, handler);
    }
    catch (Throwable t) {
      // Any reflection failure aborts construction with the original throwable.
      throw sneakyThrow(t);
    }
  }

  @Override
  public void showErrorMessage(long seed, ActionEvent2 type) {
    // Any failure, including one thrown inside the dialog, is swallowed by the outer catch, so
    // this method never throws to its caller.
    try {
      // Blocks until the dialog closes: the runnable runs on the event dispatch thread, directly
      // if already there.
      EdtInvocationManager.invokeAndWaitIfNeeded((Runnable)() -> {
        try {
          // The keys here come from a fixed constant and not from the seed argument, so every call
          // decodes the same entries.
          long dialogSeed = 22505904847216L;
          long bundleKey = dialogSeed ^ 0x1f1f0e9761f8L;
          Frame parentFrame = JOptionPane.getRootFrame();
          // The message and title are fetched with the same bundle key and method key; only the
          // decoded entry differs.
          String message = (String)call(null, CallDispatcher.args(bundleKey,
                                                                  decode(276164490 + (char) -15089, 276164490 + (char) -28282, (int) dialogSeed),
                                                                  new Object[0]),
                                        -5182647252694884292L, dialogSeed);
          String title = (String)call(null, CallDispatcher.args(bundleKey,
                                                                decode(276164490 + (char) -15090, 276164490 + (char) -25974, (int) dialogSeed),
                                                                new Object[0]),
                                      -5182647252694884292L, dialogSeed);
          Messages.showMessageDialog(parentFrame, message, title, Messages.getErrorIcon());
        }
        catch (Throwable t) {
          // Rethrowing lets the throwable leave the Runnable, which cannot declare checked
          // exceptions.
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable ignored) {
    }
  }

  @Override
  public void showFailure(ActionEvent2 type, long seed, AssetIOException cause) {
    // Unlike showErrorMessage there is no outer catch, so a failure inside the dialog code reaches
    // the caller.
    EdtInvocationManager.invokeAndWaitIfNeeded((Runnable)() -> {
      try {
        long dialogSeed = 120647370138951L;
        long bundleKey = dialogSeed ^ 0x66dd79423dcfL;
        ApplicationServices[] services = ServicesHolder.getServices();
        Throwable nested = cause.getCause();
        String message;
        // Reads the nested cause's message when services are present or a cause exists; otherwise
        // it falls back to the exception's own message.
        if (services != null || nested != null) {
          message = nested.getMessage();
        }
        else {
          message = cause.getMessage();
        }

        Frame rootFrame = JOptionPane.getRootFrame();
        // Text and title share one bundle key and one method key and differ only by the decoded
        // entry.
        String text = (String)call(null, CallDispatcher.args(bundleKey,
                                                             decode(1738774620 + 20560, 1738774620 + 7107, (int) dialogSeed),
                                                             new Object[]{}),
                                   -2007215607537009653L, dialogSeed);
        String title = (String)call(null, CallDispatcher.args(bundleKey,
                                                              decode(1738774620 + 20561, -1738774620 - 15793, (int) dialogSeed),
                                                              new Object[0]),
                                    -2007215607537009653L, dialogSeed);
        Messages.showMessageDialog(rootFrame, text, title, Messages.getErrorIcon());
      }
      catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
  }

  @Override
  public List describe(long seed, ActionEvent2 type, ActionOptions mode) {
    try {
      // Each key is the seed XORed with its own constant. Keys passed as two parts are split into
      // the high 32 bits and the unsigned low 32 bits.
      long handleKey = seed ^ 0x587462545334L;
      long handleKeyHigh = handleKey >>> 32;
      // Shifting left then unsigned right by 32 clears the high half. For example, with seed 0
      // handleKey is 0x587462545334, giving a high part of 0x5874 and a low part of 0x62545334.
      int handleKeyLow = (int) (handleKey << 32 >>> 32);
      long typeKey = seed ^ 0x6d961608e15bL;
      long typeKeyHigh = typeKey >>> 32;
      int typeKeyLow = (int) (typeKey << 32 >>> 32);
      long sourceDateKey = seed ^ 0x6ede0f5927c3L;
      long queryKey = seed ^ 0x38de37903f3dL;
      long evaluateKey = seed ^ 0x4154c37ace6eL;
      long evaluateKeyHigh = evaluateKey >>> 32;
      int evaluateKeyLow = (int) (evaluateKey << 32 >>> 32);
      long bundleKey = seed ^ 0x507f99741ba0L;
      long modeDateKey = seed ^ 0x45ea75a5ef3dL;
      long modelArgsKey = seed ^ 0x7f055ad35c75L;
      long modeTextKey = seed ^ 0x5abf4651d2b5L;
      long firstFlagKey = seed ^ 0x286f3f058411L;
      long secondFlagKey = seed ^ 0xe649b9b637aL;
      long extraFlagKey = seed ^ 0x5a67e6cb98caL;
      // Read once here; both the text branch and the list branch test this value.
      ApplicationServices[] services = ServicesHolder.getServices();
      ArrayList list = new ArrayList<>();

      // The single-text path, taken only when no services are registered and mode is not an
      // AssetSource. Its result is built as one string and converted at the end.
      if (services == null && !(mode instanceof AssetSource)) {
        StringBuilder builder = new StringBuilder();
        // The same date accessor is used again further down as issued; both read from mode with
        // modeDateKey.
        Date date = (Date)call(mode, CallDispatcher.args(modeDateKey), -4448896407651562615L, seed);
        Object[] textArguments;
        // A positive seed with a known date selects one of three lines, tried in order: the first
        // flag, then the second flag, then the dated line.
        if (seed > 0L && date != null) {
          // Records whether mode is an AssetRecord, which decides which of each pair of bundle
          // entries is used.
          boolean notRecord = !(mode instanceof AssetRecord);
          String datePattern = decode(-2020181910 + -(char) -22146, 2020181910 + (char) -26155, (int) seed);
          // The date is formatted by a resolved static method, then inserted as the single
          // parameter of the dated bundle pattern.
          String formattedDate = (String)call(null, CallDispatcher.args(date), -4566432533342218174L, seed);
          // datedLine is built before the flags are read, but it is appended only when both flags
          // are false and mode is not an AssetRecord.
          String datedLine = (String)call(null, CallDispatcher.args(bundleKey, datePattern, new Object[]{formattedDate}),
                                          -4446241778934949276L, seed);
          boolean firstFlag = (Boolean)call(mode, CallDispatcher.args(firstFlagKey), -4510711563251418112L, seed);
          if (firstFlag) {
            String line = (String)call(null, CallDispatcher.args(bundleKey,
                                                                 notRecord
                                                                 ? decode(-2020181910 + -(char) -22145, 2020181910 + (char) -21671, (int) seed)
                                                                 : decode(-2020181910 + -(char) -22144, 2020181910 + (char) -17581, (int) seed),
                                                                 new Object[0]),
                                       -4446241778934949276L, seed);
            builder.append(line);
          }
          else {
            // Read only when the first flag is false, so at most one of the two flag lines is
            // appended.
            boolean secondFlag = (Boolean)call(mode, CallDispatcher.args(secondFlagKey), -4510512355793789641L, seed);
            if (secondFlag) {
              String line = (String)call(null, CallDispatcher.args(bundleKey,
                                                                   notRecord
                                                                   ? decode(-2020181910 + -(char) -22143, 2020181910 + 31934, (int) seed)
                                                                   : decode(-2020181910 + -(char) -22142, 2020181910 + (char) -22207, (int) seed),
                                                                   new Object[0]),
                                         -4446241778934949276L, seed);
              builder.append(line);
            }
            else if (notRecord) {
              builder.append(datedLine);
            }
          }
          // Both positive-seed paths ask mode for its text with modeTextKey.
          textArguments = CallDispatcher.args(modeTextKey);
        }
        else if (seed <= 0L) {
          // Method.invoke treats a null argument array as empty, so the text accessor is called
          // with no arguments here.
          textArguments = null;
        }
        else {
          // A positive seed without a date may still add one line, depending on a third flag of
          // mode.
          boolean extraFlag = (Boolean)call(mode, CallDispatcher.args(extraFlagKey), -4511115999236868240L, seed);
          if (extraFlag) {
            String line = (String)call(null, CallDispatcher.args(bundleKey,
                                                                 decode(-2020181910 + -(char) -22141, 2020181910 + (char) -13460, (int) seed),
                                                                 new Object[0]),
                                       -4446241778934949276L, seed);
            builder.append(line);
          }
          textArguments = CallDispatcher.args(modeTextKey);
        }
        // mode's text is appended after the lines built above.
        String text = (String)call(mode, textArguments, -4448626152736267534L, seed);

        Object result;
        // With no text, the result is just the lines gathered so far, which may be empty.
        if (text == null || text.isEmpty()) {
          result = builder.toString();
        }
        else {
          // Taken before appending text, so it records only whether a flag or dated line was
          // added.
          boolean hadContent = !builder.isEmpty();
          if (seed > 0L) {
            if (hadContent) {
              // The separator is inserted only between existing lines and the text, never in front
              // of the text alone.
              builder.append(decode(-2020181910 + -(char) -22140, 2020181910 + (char) -9953, (int) seed));
            }
            builder.append(text);
          }
          if (hadContent) {
            if (seed < 0L) {
              return (List)(Object)text;
            }
            if (!text.endsWith("")) {
              builder.append("");
            }
          }
          result = builder.toString();
        }
        // The finished string is passed to a resolved static method, whose return value is the
        // List this method returns.
        return (List)call(null, CallDispatcher.args(result), -4419862506405161224L, seed);
      }

      // Reached when services exist or mode is an AssetSource. If services exist and mode is of
      // another type, this cast throws ClassCastException.
      AssetSource source = (AssetSource)mode;
      // The handle is obtained from the source and then queried twice: first with a dated query,
      // then with a ModelArgsI.
      ComponentHandle handle = (ComponentHandle)call(source, CallDispatcher.args(handleKeyHigh, handleKeyLow),
                                                     -4448996356276856357L, seed);
      Boolean expected = Boolean.TRUE;
      String typeText = (String)call(type, CallDispatcher.args(typeKeyHigh, typeKeyLow), -4420479294530439502L, seed);
      Date sourceDate = (Date)call(source, CallDispatcher.args(sourceDateKey), -4402674625319402559L, seed);
      // Combines the type's text and the source's date into one query object for the handle.
      DatedModelArgs query = new DatedModelArgs(typeText, sourceDate, queryKey);
      Object answer = call(handle, CallDispatcher.args(evaluateKeyHigh, evaluateKeyLow, query), -4449086682204397811L, seed);
      // Adds a bundle line only when no services are registered and the handle answered exactly
      // Boolean.TRUE; any other answer, including null, adds nothing.
      if (services == null && expected.equals(answer)) {
        Object line = call(null, CallDispatcher.args(bundleKey,
                                                     decode(-2020181910 + -(char) -22149, -2020181910 - 31400, (int) seed),
                                                     new Object[0]),
                           -4446241778934949276L, seed);
        ((Boolean)call(list, CallDispatcher.args(line), -4447640435667611820L, seed)).booleanValue();
      }

      Date issued = (Date)call(mode, CallDispatcher.args(modeDateKey), -4448896407651562615L, seed);
      // The type text is read again rather than reused from typeText; both reads use the same
      // keys.
      String currentTypeText = (String)call(type, CallDispatcher.args(typeKeyHigh, typeKeyLow), -4420479294530439502L, seed);
      // Passing a ModelArgsI instead of the dated query makes the same handle method return a
      // Date.
      Date expiration = (Date)call(handle, CallDispatcher.args(evaluateKeyHigh, evaluateKeyLow,
                                                               new ModelArgsI(modelArgsKey, currentTypeText)),
                                   -4449086682204397811L, seed);
      String extra;
      if (seed < 0L) {
        extra = (String)(Object)expiration;
      }
      else {
        // A status line is added only when an expiration exists and either services are present or
        // mode has an issue date.
        if (expiration != null && (services != null || issued != null)) {
          // A resolved method is called on the current time with the expiration as argument. Its
          // Boolean result picks one of two status entries.
          boolean passed = (Boolean)call(new Date(), CallDispatcher.args(expiration), -4449222762100634699L, seed);
          String status = (String)call(null, CallDispatcher.args(bundleKey,
                                                                 passed
                                                                 ? decode(-2020181910 + -(char) -22148, 2020181910 + (char) -19243, (int) seed)
                                                                 : decode(-2020181910 + -(char) -22147, 2020181910 + (char) -20025, (int) seed),
                                                                 new Object[]{}),
                                       -4446241778934949276L, seed);
          call(list, CallDispatcher.args(status), -4447640435667611820L, seed);
        }
        // mode's text is appended last, after any handle and status lines.
        extra = (String)call(mode, CallDispatcher.args(modeTextKey), -4448626152736267534L, seed);
      }

      if (seed <= 0L) {
        return (List)(Object)extra;
      }
      // Empty or null text adds no line.
      if (!StringUtil.isEmpty(extra)) {
        String line = services == null && extra.endsWith("") ? extra : extra + "";
        call(list, CallDispatcher.args(line), -4447640435667611820L, seed);
      }
      // The raw list is handed to a resolved static method, whose result is returned.
      return (List)call(null, CallDispatcher.args(list), -4497691330231900379L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public PromptResult showLinkPrompt(ActionEvent2 type,
                                     boolean customDeviceUsed,
                                     long seedHigh,
                                     int seedLow,
                                     boolean secondary) {
    try {
      // Rebuilds one 64-bit seed from two halves, treating seedLow as unsigned. For example,
      // seedHigh 1 and seedLow -1 give 0x1FFFFFFFF.
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      long typeKey = seed ^ 0x4d5a663372adL;
      long typeKeyHigh = typeKey >>> 32;
      int typeKeyLow = (int) (typeKey << 32 >>> 32);
      long pageKey = seed ^ 0x531882cf87bdL;
      long defaultPageKey = seed ^ 0x7dcc1e873ecL;
      // A one-element array lets the lambda report the dialog's exit code. It stays -1 if the
      // dialog code fails.
      int[] exitCode = {-1};
      String url;
      // The address is resolved before the dialog opens: a type-specific page when a custom device
      // was used, otherwise the default page.
      if (customDeviceUsed) {
        Object provider = CallDispatcher.field(6005155934122206454L, seed).get(this);
        Object typeValue = call(type, CallDispatcher.args(typeKeyHigh, typeKeyLow), 5859584767274558788L, seed);
        url = (String)call(provider, CallDispatcher.args(pageKey, typeValue), 6005349010626430065L, seed);
      }
      else {
        Object provider = CallDispatcher.field(6005155934122206454L, seed).get(this);
        url = (String)call(provider, CallDispatcher.args(defaultPageKey), 6005310459790458649L, seed);
      }

      try {
        // Failures inside the dialog are swallowed below, so the method still returns its result
        // when the dialog cannot be shown.
        EdtInvocationManager.invokeAndWaitIfNeeded((Runnable)() -> {
          try {
            // All keys inside the lambda come from a fixed constant, independent of the method's
            // seed.
            long dialogSeed = 108446427643066L;
            long nameKey = dialogSeed ^ 0x32cf1279ce65L;
            long bundleKey = dialogSeed ^ 0x69c6b82a2432L;
            long dialogKey = dialogSeed ^ 0x73bf19695419L;
            ApplicationServices[] services = ServicesHolder.getServices();
            String productName = (String)call(null, CallDispatcher.args(nameKey, type, customDeviceUsed),
                                              -57489557452497007L, dialogSeed);

            String messageKey;
            // Without services and with a custom device, secondary picks between two message
            // entries. Otherwise the choice follows customDeviceUsed when services exist and
            // secondary when they do not.
            if (services == null && customDeviceUsed) {
              messageKey = secondary
                           ? decode(-1496557260 - 26577, 1496557260 + 25992, (int) dialogSeed)
                           : decode(-1496557260 - 26578, 1496557260 + (char) -11093, (int) dialogSeed);
            }
            else {
              messageKey = (services != null ? customDeviceUsed : secondary)
                           ? decode(-1496557260 - 26583, 1496557260 + 31910, (int) dialogSeed)
                           : decode(-1496557260 - 26584, 1496557260 + (char) -22490, (int) dialogSeed);
            }
            String message = (String)call(null, CallDispatcher.args(bundleKey, messageKey, new Object[]{}),
                                          -154812259857930762L, dialogSeed);

            // The secondary title is kept only when secondary is true and services are null; in
            // every other case the second lookup replaces it.
            String title = null;
            if (secondary) {
              title = (String)call(null, CallDispatcher.args(bundleKey,
                                                             decode(-1496557260 - 26592, 1496557260 + (char) -20970, (int) dialogSeed),
                                                             new Object[]{}),
                                   -154812259857930762L, dialogSeed);
            }
            if (!secondary || services != null) {
              title = (String)call(null, CallDispatcher.args(bundleKey,
                                                             decode(-1496557260 - 26589, -1496557260 + -(char) -22274, (int) dialogSeed),
                                                             new Object[]{}),
                                   -154812259857930762L, dialogSeed);
            }

            // Two buttons; index 0 is the default selection passed to the dialog.
            String[] options = new String[2];
            options[0] = (String)call(null, CallDispatcher.args(bundleKey,
                                                                decode(-1496557260 - 26590, 1496557260 + (char) -20030, (int) dialogSeed),
                                                                new Object[0]),
                                      -154812259857930762L, dialogSeed);
            options[1] = (String)call(null, CallDispatcher.args(bundleKey,
                                                                decode(-1496557260 - 26588, -1496557260 - 32319, (int) dialogSeed),
                                                                new Object[0]),
                                      -154812259857930762L, dialogSeed);
            OptionsDialog dialog =
              new OptionsDialog(JOptionPane.getRootFrame(), title, message, dialogKey, options, 0, Messages.getErrorIcon());
            ((EventId2)CallDispatcher.field(-58474783288334649L, dialogSeed).get(null)).log(customDeviceUsed, secondary);
            // Shows the dialog through a resolved method; the exit code is read only after that
            // call returns.
            call(dialog, CallDispatcher.noArgs(), -58525477977411172L, dialogSeed);
            exitCode[0] = dialog.getExitCode();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }
      catch (Throwable ignored) {
      }
      int choice = exitCode[0];
      // The page opens only for exit code 1 and a non-negative high seed half. The -1 left by a
      // failed dialog never opens it.
      if (seedHigh >= 0L && choice == 1) {
        BrowserUtil.browse(url);
      }
      // The returned value is a static field read through the dispatcher; it does not depend on
      // the user's choice.
      return (PromptResult)CallDispatcher.field(6004685574828909996L, seed).get(null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean askToOpenPage(long seed, ActionEvent2 type, boolean customDeviceUsed, boolean secondary) {
    try {
      // This outer read decides the final mapping of the answer, while the read inside the lambda
      // decides which dialogs appear.
      ApplicationServices[] services = ServicesHolder.getServices();
      // Carries the chosen button index out of the lambda; whatever is stored last is what the
      // method returns.
      Ref ref = new Ref();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded((Runnable)() -> {
          try {
            long dialogSeed = 98830154500112L;
            long nameKey = dialogSeed ^ 0x98c04f2bacfL;
            long bundleKey = dialogSeed ^ 0x5285aea15098L;
            long typeKey = dialogSeed ^ 0x6f6c21ddaa63L;
            long typeKeyHigh = typeKey >>> 32;
            int typeKeyLow = (int) (typeKey << 32 >>> 32);
            long pageKey = dialogSeed ^ 0xbc0a0c3812aL;
            long pageKeyHigh = pageKey >>> 32;
            int pageKeyLow = (int) (pageKey << 32 >>> 32);
            ApplicationServices[] currentServices = ServicesHolder.getServices();
            String productName = (String)call(null, CallDispatcher.args(nameKey, type, customDeviceUsed),
                                              -8387397067203105989L, dialogSeed);

            String titleKey;
            // Same selection rule as in showLinkPrompt: without services and with a custom device,
            // secondary picks the title; otherwise the flag used depends on whether services
            // exist.
            if (currentServices == null && customDeviceUsed) {
              titleKey = secondary
                         ? decode(-1337962560 - -13833, 1337962560 - 14146, (int) dialogSeed)
                         : decode(-1337962560 - -13832, 1337962560 - (char) -24477, (int) dialogSeed);
            }
            else {
              titleKey = (currentServices != null ? customDeviceUsed : secondary)
                         ? decode(-1337962560 - -13879, 1337962560 - 22632, (int) dialogSeed)
                         : decode(-1337962560 - -13878, 1337962560 - 30184, (int) dialogSeed);
            }
            String title = (String)call(null, CallDispatcher.args(bundleKey, titleKey, new Object[]{}),
                                        -8542268207652564644L, dialogSeed);

            // The message depends only on secondary, unlike the title.
            String messageKey = secondary
                                ? decode(-1337962560 - -13877, -1337962560 - -30512, (int) dialogSeed)
                                : decode(-1337962560 - -13876, -1337962560 - -(char) -32130, (int) dialogSeed);
            String message = (String)call(null, CallDispatcher.args(bundleKey, messageKey, new Object[]{}),
                                          -8542268207652564644L, dialogSeed);

            // A custom device or registered services lead first to the page-opening step.
            // Otherwise control goes straight to the two-option dialog.
            if (currentServices != null || customDeviceUsed) {
              int choice;
              // Without services the user chooses among three buttons. With services the choice is
              // fixed at 1 for a custom device and 0 otherwise.
              if (currentServices == null) {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[3];
                options[0] = (String)call(null, CallDispatcher.args(bundleKey,
                                                                    decode(-1337962560 - -13875, -1337962560 - -(char) -31179, (int) dialogSeed),
                                                                    new Object[0]),
                                          -8542268207652564644L, dialogSeed);
                options[1] = (String)call(null, CallDispatcher.args(bundleKey,
                                                                    decode(-1337962560 - -13874, -1337962560 - -24223, (int) dialogSeed),
                                                                    new Object[0]),
                                          -8542268207652564644L, dialogSeed);
                options[2] = (String)call(null, CallDispatcher.args(bundleKey,
                                                                    decode(-1337962560 - -13873, -1337962560 - -(char) -25897, (int) dialogSeed),
                                                                    new Object[0]),
                                          -8542268207652564644L, dialogSeed);
                ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                choice = (Integer)ref.get();
              }
              else {
                choice = customDeviceUsed ? 1 : 0;
              }
              // Any choice other than 1 ends the dialog step. Ref then holds the three-button
              // answer if that dialog was shown.
              if (choice != 1) {
                return;
              }
              // The type-specific page is resolved and opened only after choice 1.
              Object provider = CallDispatcher.field(-8387747910690784200L, dialogSeed).get(this);
              Object typeValue = call(type, CallDispatcher.args(typeKeyHigh, typeKeyLow), -8530011780869620342L, dialogSeed);
              String url = (String)call(provider, CallDispatcher.args(pageKeyHigh, pageKeyLow, typeValue),
                                        -8387526965324815024L, dialogSeed);
              BrowserUtil.browse(url);
              // Without services, opening the page is the last step. With services, the two-option
              // dialog follows and its answer replaces Ref's value.
              if (currentServices == null) {
                return;
              }
            }

            Frame rootFrame = JOptionPane.getRootFrame();
            String[] options = new String[2];
            options[0] = (String)call(null, CallDispatcher.args(bundleKey,
                                                                decode(-1337962560 - -13872, -1337962560 - -(char) -28568, (int) dialogSeed),
                                                                new Object[0]),
                                      -8542268207652564644L, dialogSeed);
            options[1] = (String)call(null, CallDispatcher.args(bundleKey,
                                                                decode(-1337962560 - -13887, -1337962560 - -13061, (int) dialogSeed),
                                                                new Object[0]),
                                      -8542268207652564644L, dialogSeed);
            // This answer, from the two-button dialog, is the one stored in Ref at the end of this
            // path.
            ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }
      catch (Throwable ignored) {
      }

      // Any failure inside the lambda was swallowed, so this reads whatever Ref held when the
      // lambda stopped.
      int choice = (Integer)ref.get();
      if (services == null) {
        // Without services, index 0 becomes 1 and every other value, including -1, becomes 0.
        choice = choice == 0 ? 1 : 0;
      }
      // Odd values mean true. For example, without services button 0 maps to 1 and returns true,
      // while button 1 maps to 0 and returns false.
      return (choice & 1) != 0;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void showErrorAndOpenPage(ActionEvent2 type, long seed, boolean customDeviceUsed, boolean secondary) {
    try {
      long nameKey = seed ^ 0x56a156d4264bL;
      long bundleKey = seed ^ 0xda8fc87cc1cL;
      long typeKey = seed ^ 0x304173fb36e7L;
      long typeKeyHigh = typeKey >>> 32;
      int typeKeyLow = (int) (typeKey << 32 >>> 32);
      long pageKey = seed ^ 0x2e039707c3f7L;
      long defaultPageKey = seed ^ 0x7ac7d42037a6L;
      ApplicationServices[] services = ServicesHolder.getServices();
      String productName = (String)call(null, CallDispatcher.args(nameKey, type, customDeviceUsed), 1665669831859517375L, seed);

      String titleKey;
      // Positive seed, no services and a custom device: secondary picks between two title entries.
      if (seed > 0L && services == null && customDeviceUsed) {
        titleKey = secondary
                   ? decode(-496624230 - 1089, -496624230 - 2214, (int) seed)
                   : decode(-496624230 - 1090, -496624230 - 180, (int) seed);
      }
      else {
        // id starts as 0 or 1. A positive seed replaces it with a fixed entry id before decoding,
        // so the 0 or 1 is used directly only when seed <= 0.
        int id = (seed <= 0L || services != null ? customDeviceUsed : secondary) ? 1 : 0;
        if (seed > 0L && id != 0) {
          titleKey = decode(-496624230 - 1083, -496624230 - -24041, (int) seed);
        }
        else {
          if (seed > 0L) {
            id = -496624230 - 1084;
          }
          titleKey = decode(id, -496624230 - -1115, (int) seed);
        }
      }
      String title = (String)call(null, CallDispatcher.args(bundleKey, titleKey, new Object[]{}), 1582904766506667480L, seed);

      String messageKey;
      // Same three-way rule as for the title, but the seed checks here allow zero (>= 0) where the
      // title checks require a positive seed.
      if (seed > 0L && services == null && customDeviceUsed) {
        messageKey = secondary
                     ? decode(-496624230 - 1085, -496624230 - 6539, (int) seed)
                     : decode(-496624230 - 1086, -496624230 - 2117, (int) seed);
      }
      else {
        int id = (seed <= 0L || services != null ? customDeviceUsed : secondary) ? 1 : 0;
        if (seed >= 0L && id != 0) {
          messageKey = decode(-496624230 - 1111, 496624230 - 5188, (int) seed);
        }
        else {
          if (seed >= 0L) {
            id = -496624230 - 1112;
          }
          messageKey = decode(id, 496624230 + 1247, (int) seed);
        }
      }
      String message = (String)call(null, CallDispatcher.args(bundleKey, messageKey, new Object[]{}), 1582904766506667480L, seed);

      // Defaults to 1 so that a failed dialog is treated as choosing the second button.
      int choice = 1;
      try {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] options = new String[2];
        options[0] = (String)call(null, CallDispatcher.args(bundleKey,
                                                            decode(-496624230 - 1113, -496624230 - -11794, (int) seed),
                                                            new Object[0]),
                                  1582904766506667480L, seed);
        options[1] = (String)call(null, CallDispatcher.args(bundleKey,
                                                            decode(-496624230 - 1114, -496624230 - 7239, (int) seed),
                                                            new Object[0]),
                                  1582904766506667480L, seed);
        // Called directly on the current thread, without the EDT wrapper used by the other dialog
        // methods.
        choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
      }
      catch (Throwable ignored) {
      }

      int selector = choice;
      // With a non-negative seed and no services, any button except 0 ends the method without
      // opening a page. Button 0 then opens the type-specific page for a custom device and the
      // default page otherwise.
      if (seed >= 0L && services == null) {
        if (selector != 0) {
          return;
        }
        selector = customDeviceUsed ? 1 : 0;
      }
      String url;
      // With services present, or a negative seed, the raw button index picks the page: non-zero
      // opens the type-specific page.
      Object provider = CallDispatcher.field(1665457314307940540L, seed).get(this);
      if (selector != 0) {
        Object typeValue = call(type, CallDispatcher.args(typeKeyHigh, typeKeyLow), 1520827269268431118L, seed);
        url = (String)call(provider, CallDispatcher.args(pageKey, typeValue), 1665544614341869627L, seed);
      }
      else {
        url = (String)call(provider, CallDispatcher.args(defaultPageKey), 1665587564233833299L, seed);
      }
      // The page is opened on the current thread after the dialog has closed.
      BrowserUtil.browse(url);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String formatNotice(ActionEvent2 type, long seedHigh, boolean customDeviceUsed, int seedLow) {
    try {
      // Rebuilds the 64-bit seed with seedLow treated as unsigned, as in showLinkPrompt.
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      long nameKey = seed ^ 0x3ca839329ef1L;
      long bundleKey = seed ^ 0x67a1936174a6L;
      // A custom device gives a formatted pattern with one parameter; otherwise a fixed entry with
      // no parameters is returned.
      if (customDeviceUsed) {
        String pattern = decode(-1920961920 - -12157, -1920961920 - -15453, (int) seed);
        Object[] parameters = new Object[1];
        // The name is fetched by a resolved static method with false as its flag, even though a
        // custom device was used.
        parameters[0] = (String)call(null, CallDispatcher.args(nameKey, type, false), -5789430189902229755L, seed);
        return (String)call(null, CallDispatcher.args(bundleKey, pattern, parameters), -5958841239359867550L, seed);
      }
      return (String)call(null, CallDispatcher.args(bundleKey,
                                                    decode(-1920961920 - -12156, -1920961920 - -26867, (int) seed),
                                                    new Object[0]),
                          -5958841239359867550L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String formatDate(Date date) {
    // Long date style with English month names, whatever the default locale.
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
  }

  @Override
  public String getPageUrl(ActionEvent2 type, long seedHigh, boolean customDeviceUsed, int seedLow) {
    try {
      // Uses the same split-seed rebuild as formatNotice.
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      long typeKey = seed ^ 0x59b7703eff91L;
      long typeKeyHigh = typeKey >>> 32;
      int typeKeyLow = (int) (typeKey << 32 >>> 32);
      long pageKey = seed ^ 0x47f594c20a81L;
      long defaultPageKey = seed ^ 0x1331d7e5fed0L;
      // Same page choice as showLinkPrompt: a type-specific page for a custom device, the default
      // page otherwise.
      if (customDeviceUsed) {
        Object provider = CallDispatcher.field(-2419966352813758006L, seed).get(this);
        Object typeValue = call(type, CallDispatcher.args(typeKeyHigh, typeKeyLow), -2563258876233439112L, seed);
        return (String)call(provider, CallDispatcher.args(pageKey, typeValue), -2419737061143852723L, seed);
      }
      Object provider = CallDispatcher.field(-2419966352813758006L, seed).get(this);
      return (String)call(provider, CallDispatcher.args(defaultPageKey), -2419784408544120283L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getOptionalUrl(ActionEvent2 type, boolean customDeviceUsed, long seed) {
    try {
      // The keys are computed before the customDeviceUsed check, so they are derived even when
      // null is returned.
      long fallbackKey = seed ^ 0x3887480d6d1dL;
      long pageKey = seed ^ 0xfd1dde956eeL;
      long pageKeyHigh = pageKey >>> 32;
      int pageKeyLow = (int) (pageKey << 32 >>> 32);
      if (customDeviceUsed) {
        // A custom device never has an optional address.
        return null;
      }
      Object provider = CallDispatcher.field(-4717598250126931673L, seed).get(this);
      // A resolved instance method on this supplies the fallback, so a subclass override of that
      // method changes what is passed to the provider.
      Object fallback = call(this, CallDispatcher.args(fallbackKey), -4718163589918277112L, seed);
      return (String)call(provider, CallDispatcher.args(pageKeyHigh, pageKeyLow, fallback), -4718551235676550031L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  protected String getFallbackText(long seed) {
    // Returns the decoded entry directly, with no bundle lookup. Because decode() caches by index,
    // later calls return the first decoded value.
    return decode(832818780 + 3943, -832818780 - 603, (int) seed);
  }

  @Override
  public String getStatusText(long seed, ActionEvent2 type, boolean customDeviceUsed) {
    try {
      // The key is the seed XORed with a constant. Of the arguments, only seed is used in the
      // lookup.
      return (String)call(null, CallDispatcher.args(seed ^ 0x1fbca6821361L,
                                                    decode(-1201387620 + -(char) -32413, -1201387620 - 26288, (int) seed),
                                                    new Object[0]),
                          -3852115434398362971L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getHintText(ActionEvent2 type, boolean customDeviceUsed, long seed) {
    try {
      // Same pattern as getStatusText with its own key constant and method key.
      return (String)call(null, CallDispatcher.args(seed ^ 0x4c028bca5747L,
                                                    decode(-1792251180 + -(char) -5948, 1792251180 + (char) -19086, (int) seed),
                                                    new Object[0]),
                          -8165911412348381565L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public UrlProvider getUrlProvider(long seed) {
    try {
      // Reads the provider through a dispatcher field handle; failures are rethrown unchanged.
      return (UrlProvider)CallDispatcher.field(8866105923902360746L, seed).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Prefers the full product name from ApplicationNamesInfo unless a custom device was used. If
   * the name is null and no services are registered, it asks the type again.
   */
  private static String getProductName(long seed, ActionEvent2 type, boolean customDeviceUsed) {
    try {
      long nameKey = seed ^ 0x14859519a748L;
      ApplicationServices[] services = ServicesHolder.getServices();
      String productName;
      // A custom device takes the name from the type through a resolved method.
      if (customDeviceUsed) {
        productName = (String)call(type, CallDispatcher.args(nameKey), 3700236299038403123L, seed);
      }
      else {
        productName = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      // A non-null name, or registered services, returns at once, so null can be returned only
      // when services exist.
      if (services != null || productName != null) {
        return productName;
      }
      // Reached only when services are null and the name is null. It repeats the type lookup,
      // which for a custom device is the same call made above.
      return (String)call(type, CallDispatcher.args(nameKey), 3700236299038403123L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getTitleText(long seed, ActionEvent2 type) {
    try {
      // Same single-entry lookup as getStatusText, using its own key constant.
      return (String)call(null, CallDispatcher.args(seed ^ 0x5e29bddda57fL,
                                                    decode(-1556325180 - -4965, -1556325180 - -5110, (int) seed),
                                                    new Object[0]),
                          8977020954290775227L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getDetailsText(ActionEvent2 type, long seed) {
    try {
      // One bundle-style lookup keyed by seed ^ a constant, with no parameters.
      return (String)call(null, CallDispatcher.args(seed ^ 0x5edf72b57fecL,
                                                    decode(1817547690 - (char) -5903, 1817547690 - (char) -48, (int) seed),
                                                    new Object[0]),
                          -6482993201105486296L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getFooterText(ActionEvent2 type, long seed) {
    try {
      // Same lookup pattern, with the footer's key constant and method key.
      return (String)call(null, CallDispatcher.args(seed ^ 0x4688a87b86d7L,
                                                    decode(-1231402650 - -2589, -1231402650 - 7147, (int) seed),
                                                    new Object[0]),
                          6862589042741692179L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getLabelText(long seed, ActionEvent2 type, String value) {
    try {
      // The value argument is not passed to the lookup; the parameter array is empty.
      return (String)call(null, CallDispatcher.args(seed ^ 0x61790fb7db62L,
                                                    decode(290844330 + 8071, -290844330 - 5167, (int) seed),
                                                    new Object[]{}),
                          182949587988191910L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getCaptionText(long seed, String value) {
    try {
      // Same pattern as getLabelText, with its own key and method key.
      return (String)call(null, CallDispatcher.args(seed ^ 0x388a4318206L,
                                                    decode(-1160755920 - -4644, -1160755920 - 9116, (int) seed),
                                                    new Object[]{}),
                          6624114866352374722L, seed);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Resolves the method through the dispatcher after the arguments are built and rethrows whatever the target threw.
   */
  private static Object call(Object target, Object[] arguments, long methodKey, long seed) throws Throwable {
    // The method key and seed together select the target Method, so the same key with a different
    // seed can resolve to a different method.
    Method method = CallDispatcher.method(methodKey, seed);
    try {
      // A null target is valid only when the resolved method is static; invoking an instance
      // method on null throws NullPointerException.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwraps the exception so callers see the target's own exception. Access and argument
      // errors from invoke propagate as they are.
      throw e.getTargetException();
    }
  }

  /**
   * Decodes one entry of the packed string table and caches the result.
   */
  private static String decode(int id, int mask, int seed) {
    // The index is the low 16 bits of id ^ seed ^ 0xdc7, and it must fall within the 48 table
    // slots or the array access throws.
    int index = (id ^ seed ^ 0xdc7) & 0xffff;
    // Decodes only on first use. Later calls with the same index return the cached string,
    // whatever mask and seed they pass.
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      // The shift is chosen by the low byte of the first encoded char, before that char is itself
      // decoded.
      int shift = KEY_SHIFTS[chars[0] & 0xff];
      // Only the low 16 bits of mask ^ seed matter: the low byte keys even positions and the next
      // byte keys odd positions.
      int mixed = mask ^ seed;
      // Subtraction wraps into 0..255. For example, a low byte of 16 with shift 198 gives -182,
      // which becomes 74.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        // Even and odd positions each use their own key, so each stream evolves independently.
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // Rotates the 8-bit key right by 3 and then mixes in the decoded char, so each key
          // depends on the chars before it. For example, key 74 rotates to 73 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  /**
   * Used as "throw sneakyThrow(t)" so the compiler treats the branch as ending, while the
   * throwable is rethrown unchanged.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At the call sites T is inferred as RuntimeException, so a checked throwable passes through
    // without being declared; the method never returns normally.
    throw (T) thrown;
  }
}
