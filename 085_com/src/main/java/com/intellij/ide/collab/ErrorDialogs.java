/*
 * Implements ConnectionState by building error, confirmation and choice dialogs and by assembling
 * status message lists for a holder. Each public method XORs its long seed, or a fixed local key,
 * with constants to get per-call keys, and splits some of them into a one-byte id (the top 8 bits)
 * and a 56-bit remainder. It passes these, together with strings from decryptString, to
 * reflectively resolved methods run through invoke. Table strings are unpacked once by the static
 * initializer, then decrypted lazily and cached. Several dialogs end by opening a link in the
 * browser, and every failure leaves through rethrow.
 */
package com.intellij.ide.collab;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.ConnectionState;
import com.intellij.ide.remote.proxy.DateQuery;
import com.intellij.ide.remote.proxy.ProgressOwner;
import com.intellij.ide.remote.proxy.QueryExecutor;
import com.intellij.ide.remote.proxy.StatusQuery;
import com.intellij.ide.remote.proxy.StorageException;
import com.intellij.ide.remote.proxy.SuppressedHolder;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remotedev.account.BreakpointHolder;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.k;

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
 * Apart from the static string tables, the only per-instance state is the value given to the
 * constructor. Link-building code reads instance state through get(this) on the object that k.c
 * returns, not through the field by name.
 */
public class ErrorDialogs implements ConnectionState {
  @SuppressWarnings({"unused"})
  protected ConsentKey delegate;
  /**
   * The static initializer fills this table once with masked entries. decryptString reads from it
   * by slot and never writes to it.
   */
  private static final String[] ENCRYPTED;
  /**
   * This lazy cache has the same 36 slots as ENCRYPTED, and a null slot means the entry is not yet
   * decrypted. Once a slot is filled, later calls return the cached string no matter what key or
   * seed they pass.
   */
  private static final String[] DECRYPTED;

  // Per-string key shift, selected by the first character of an encrypted entry.
  private static final int[] KEY_SHIFTS = {
    14, 9, 30, 180, 123, 166, 42, 207, 1, 117,
    21, 139, 221, 191, 82, 246, 140, 48, 96, 224,
    178, 72, 64, 206, 75, 189, 93, 125, 73, 142,
    45, 89, 103, 136, 113, 25, 47, 190, 17, 248,
    38, 23, 61, 74, 94, 138, 99, 150, 165, 146,
    172, 197, 126, 109, 153, 110, 183, 127, 52, 241,
    41, 187, 159, 67, 156, 137, 118, 85, 133, 84,
    49, 226, 11, 195, 219, 115, 213, 179, 134, 90,
    62, 36, 209, 143, 147, 242, 57, 108, 132, 58,
    81, 168, 44, 212, 167, 105, 223, 254, 63, 193,
    4, 92, 104, 46, 161, 40, 68, 80, 112, 200,
    174, 196, 198, 171, 100, 39, 233, 129, 88, 106,
    163, 205, 135, 255, 119, 26, 148, 145, 91, 186,
    240, 149, 83, 225, 232, 0, 162, 215, 60, 157,
    98, 16, 31, 184, 37, 56, 230, 120, 253, 208,
    50, 194, 251, 235, 155, 239, 29, 12, 53, 236,
    20, 86, 151, 54, 24, 128, 10, 169, 222, 87,
    245, 19, 152, 122, 220, 77, 182, 97, 22, 199,
    160, 130, 181, 95, 102, 227, 237, 202, 33, 164,
    192, 78, 228, 43, 144, 211, 214, 65, 217, 158,
    101, 32, 124, 247, 13, 70, 210, 114, 111, 28,
    177, 79, 8, 107, 18, 203, 175, 59, 121, 55,
    5, 69, 244, 154, 229, 7, 252, 15, 66, 250,
    71, 216, 234, 218, 204, 3, 185, 188, 76, 131,
    35, 170, 249, 238, 141, 34, 231, 2, 116, 173,
    27, 51, 176, 243, 201, 6
  };

  // XOR masks used while unpacking the string table.
  private static final int[] CHUNK_MASKS = {30, 99, 43, 88, 37, 11, 93};

  static {
    // Unpacks two length-prefixed segments into the encrypted string table.
    String[] strings = new String[36];
    // count is the next free index into strings. Both loops share it, so the second segment
    // continues where the first one stopped.
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The first chunk length is given up front (the char '<' has value 60). Each later length is
    // the character stored just after the previous chunk.
    int chunkLength = '<';
    // position starts at -1 because every pass pre-increments it, skipping the length character
    // before the chunk is taken.
    int position = -1;
    while (true) {
      // The pre-increment happens before the end index is computed. So with position -1 and length
      // 60, this takes substring(0, 60) and leaves position at 0 before the addition below.
      strings[count++] = unmask(packed.substring(++position, position + chunkLength), 15);
      // Adding chunkLength moves position onto the next length character. The loop ends once that
      // index reaches the end of the segment.
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      // The numeric value of this character becomes the next chunk's length.
      chunkLength = packed.charAt(position);
    }
    packed = "";
    packedLength = ""
      .length();
    chunkLength = '\u001c';
    position = -1;
    while (true) {
      strings[count++] = unmask(packed.substring(++position, position + chunkLength), 31);
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }
    // The table is published only after both segments are unpacked. DECRYPTED starts with every
    // slot null.
    ENCRYPTED = strings;
    DECRYPTED = new String[36];
  }

  /**
   * Hands this and d to the object that k.c returns for the seed. Any Throwable, checked or not,
   * leaves the constructor unchanged through rethrow.
   */
  public ErrorDialogs(ConsentKey d, long seed) {
    try {
      k.c(4894896273931282063L, seed).set(this, d);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Neither parameter is used. A fixed local key drives everything, so the dialog text never
   * depends on the context or the seed. The work runs through invokeAndWaitIfNeeded, so the caller
   * waits until the dialog is closed.
   */
  @Override
  public void showErrorDialog(ActionContext context, long seed) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        // bundleKey is split into bundleId, its top byte, and bundleSeed, its low 56 bits; the
        // same split is used throughout this class. For example, 0x0123456789ABCDEF gives bundleId
        // 0x01 and bundleSeed 0x23456789ABCDEF.
        long key = 26982801147844L;
        long bundleKey = key ^ 0x35251d93db0cL;
        int bundleId = (int) (bundleKey >>> 56);
        // Shifting left by 8 and then unsigned right by 8 clears the top byte and keeps the other
        // 56 bits.
        long bundleSeed = bundleKey << 8 >>> 8;
        Frame root = JOptionPane.getRootFrame();
        Object[] messageArgs = k.a((byte) bundleId,
          decryptString(-1816630200 - -(char) -32664, -1816630200 - -17775, (int) key), bundleSeed, new Object[0]);
        // A null target means the resolved method is called as a static method. The message and
        // the title use the same resolved method with no format arguments; only the table entry
        // differs.
        String message = (String) invoke(k.d(491344518857033410L, key), null, messageArgs);
        Object[] titleArgs = k.a((byte) bundleId,
          decryptString(-1816630200 - -(char) -32663, -1816630200 - -(char) -27738, (int) key), bundleSeed, new Object[0]);
        String title = (String) invoke(k.d(491344518857033410L, key), null, titleArgs);

        Messages.showMessageDialog(
          root,
          message,
          title,
          Messages.getErrorIcon()
        );
      }
      catch (Throwable t) {
        // The lambda body cannot declare checked exceptions, so rethrow carries any Throwable from
        // invoke out of it unchanged.
        throw rethrow(t);
      }
    });
  }

  @Override
  public void showExceptionDialog(long seed, ActionContext context, final StorageException exception) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long key = 38421876551572L;
        long bundleKey = key ^ 0xf5ebb99735cL;
        int bundleId = (int) (bundleKey >>> 56);
        long bundleSeed = bundleKey << 8 >>> 8;
        String id = NotificationHelper.getTag();
        Throwable e = exception.getCause();
        // With no tag and no cause, the exception's own message is used. In every other case the
        // cause's message is taken.
        String message = (id == null && e == null ? exception.getMessage() : e.getMessage());
        Frame root = JOptionPane.getRootFrame();
        Object[] textArgs = k.a((byte) bundleId,
          decryptString(900844110 + 31380, -900844110 - 14429, (int) key), bundleSeed, new Object[]{message});
        String text = (String) invoke(k.d(-5872235111947850094L, key), null, textArgs);
        Object[] titleArgs = k.a((byte) bundleId,
          decryptString(900844110 + 31381, -900844110 + -(char) -24934, (int) key), bundleSeed, new Object[0]);
        String title = (String) invoke(k.d(-5872235111947850094L, key), null, titleArgs);

        Messages.showMessageDialog(
          root,
          text,
          title,
          Messages.getErrorIcon()
        );
      }
      catch (Throwable t) {
        throw rethrow(t);
      }
    });
  }

  /**
   * Has two paths. When no tag is set and the holder is not a ProgressOwner, it builds a single
   * summary string from the holder's date, flags and detail. Otherwise it treats the holder as a
   * ProgressOwner, queries its executor for a status and a finish date, and collects lines in
   * errorMessages. Either result goes through one last resolved method, which produces the
   * returned List.
   */
  @Override
  public List buildMessageList(long seed, ActionContext context, BreakpointHolder holder) {
    try {
      // Each key is the seed XORed with its own constant, so one seed yields a distinct value for
      // every reflective call below. The query, bundle and notice keys are then split into an id
      // byte and a 56-bit seed.
      long executorKey = seed ^ 0x494d166a4f47L;
      long productKey = seed ^ 0x14e60db77537L;
      long progressDateKey = seed ^ 0x12816731ce41L;
      long queryKey = seed ^ 0x55c2a916b42L;
      int queryId = (int) (queryKey >>> 56);
      long querySeed = queryKey << 8 >>> 8;
      long executeKey = seed ^ 0x6af392bd85dfL;
      long bundleKey = seed ^ 0x6a256f534f25L;
      int bundleId = (int) (bundleKey >>> 56);
      long bundleSeed = bundleKey << 8 >>> 8;
      long dateKey = seed ^ 0x3d8e52ccf6b6L;
      long dateQueryKey = seed ^ 0x3eb0cf0d49afL;
      long detailKey = seed ^ 0x726f7433e266L;
      long firstFlagKey = seed ^ 0xd4d2dd035a0L;
      long secondFlagKey = seed ^ 0x7e4bf4fe307cL;
      long noticeKey = seed ^ 0x151addd9a2dcL;
      int noticeId = (int) (noticeKey >>> 56);
      long noticeSeed = noticeKey << 8 >>> 8;

      String tag = NotificationHelper.getTag();

      ArrayList<Object> errorMessages = new ArrayList<>();
      // This is the summary path, used only when there is no tag and the holder is not a
      // ProgressOwner.
      if (tag == null && !(holder instanceof ProgressOwner)) {
        StringBuilder builder = new StringBuilder();
        Object[] dateArgs = k.a(dateKey);
        Date startTime = (Date) invoke(k.d(-7875006372734512302L, seed), holder, dateArgs);
        // The else branch runs when the seed is zero, or when it is positive but no start time was
        // returned. A negative seed skips both branches.
        if (seed > 0L && startTime != null) {
          String pattern = decryptString(-512221560 - -23088, -512221560 - -23244, (int) seed);
          Object[] patternArgs = new Object[1];
          // The start time is first formatted by one resolved method, and that text then becomes
          // the only argument of the date pattern.
          Object[] formatArgs = k.a(startTime);
          patternArgs[0] = (String) invoke(k.d(-7876718933570902006L, seed), null, formatArgs);
          Object[] dateTextArgs = k.a((byte) bundleId, pattern, bundleSeed, patternArgs);
          String dateText = (String) invoke(k.d(-7856313784110968085L, seed), null, dateTextArgs);

          Object[] firstFlagArgs = k.a(firstFlagKey);
          boolean firstFlag = (Boolean) invoke(k.d(-7874835322281974748L, seed), holder, firstFlagArgs);
          // The first flag takes precedence, then the second flag. Plain date text is used only
          // when neither flag holds, and then only for holders that are not a SuppressedHolder.
          if (firstFlag) {
            String firstPattern = decryptString(-512221560 - -23095, -512221560 - 4093, (int) seed);
            Object[] firstArgs = k.a((byte) bundleId, firstPattern, bundleSeed, new Object[]{dateText});
            builder.append((String) invoke(k.d(-7856313784110968085L, seed), null, firstArgs));
          }
          else {
            Object[] secondFlagArgs = k.a(secondFlagKey);
            if ((Boolean) invoke(k.d(-7876376144817131120L, seed), holder, secondFlagArgs)) {
              String secondPattern = decryptString(-512221560 - -23094, 512221560 + 916, (int) seed);
              Object[] secondArgs = k.a((byte) bundleId, secondPattern, bundleSeed, new Object[]{dateText});
              builder.append((String) invoke(k.d(-7856313784110968085L, seed), null, secondArgs));
            }
            else if (!(holder instanceof SuppressedHolder)) {
              builder.append(dateText);
            }
          }
        }
        else if (seed >= 0L) {
          Object[] noticeArgs = k.a((byte) noticeId, noticeSeed);
          if ((Boolean) invoke(k.d(-7874914207602577885L, seed), holder, noticeArgs)) {
            Object[] noticeTextArgs = k.a((byte) bundleId,
              decryptString(-512221560 - -23093, 512221560 + 6155, (int) seed), bundleSeed, new Object[0]);
            builder.append((String) invoke(k.d(-7856313784110968085L, seed), null, noticeTextArgs));
          }
        }

        Object detailValue = holder;
        // For a negative seed the detail lookup is skipped, and detailValue keeps the holder
        // itself.
        if (seed >= 0L) {
          Object[] detailArgs = k.a(detailKey);
          detailValue = invoke(k.d(-7876323759910053007L, seed), holder, detailArgs);
        }
        String detail = (String) detailValue;

        // The detail is appended only when it is non-empty. When text already exists, a separator
        // entry from the table is placed between them.
        if (detail != null && !detail.isEmpty()) {
          boolean hasText = !builder.isEmpty();
          if (seed < 0L) {
            if (hasText) {
              return (List) (Object) detail;
            }
          }
          else {
            if (hasText) {
              builder.append(decryptString(-512221560 - -23092, 512221560 + 5914, (int) seed));
            }
            builder.append(detail);
            if (hasText && !detail.endsWith("")) {
              builder.append("");
            }
          }
        }
        // The finished summary passes through one more resolved method, whose result is the
        // returned List.
        Object summary = builder.toString();
        Object[] summaryArgs = k.a(summary);
        return (List) invoke(k.d(-7876493496720512372L, seed), null, summaryArgs);
      }

      // Every case the summary path did not take ends up here, including any call with a non-null
      // tag.
      ProgressOwner owner = (ProgressOwner) holder;
      Object[] executorArgs = k.a(executorKey);
      // The executor taken from the owner answers both queries below, and executeKey is passed
      // along with each one.
      QueryExecutor executor = (QueryExecutor) invoke(k.d(-7869255853510011771L, seed), owner, executorArgs);

      Boolean expected = Boolean.TRUE;
      Object[] productArgs = k.a(productKey);
      String product = (String) invoke(k.d(-7862589870088762883L, seed), context, productArgs);
      byte queryTag = (byte) queryId;
      Object[] progressDateArgs = k.a(progressDateKey);
      Date progressDate = (Date) invoke(k.d(-7875079324268777750L, seed), owner, progressDateArgs);
      // The status query carries the query id byte, the product name, the owner's progress date
      // and the 56-bit query seed.
      Object[] statusArgs = k.a(new StatusQuery(queryTag, product, progressDate, querySeed), executeKey);
      Object status = invoke(k.d(-7869318503634976239L, seed), executor, statusArgs);
      // The notice is added only with no tag and only when the status equals Boolean.TRUE. Any
      // other result, null included, adds nothing.
      if (tag == null && expected.equals(status)) {
        Object[] noticeArgs = k.a((byte) bundleId,
          decryptString(-512221560 - -23091, -512221560 - 2846, (int) seed), bundleSeed, new Object[0]);
        Object notice = invoke(k.d(-7856313784110968085L, seed), null, noticeArgs);
        Object[] addArgs = k.a(notice);
        ((Boolean) invoke(k.d(-7860773793451749317L, seed), errorMessages, addArgs)).booleanValue();
      }

      Object[] dateArgs = k.a(dateKey);
      Date startTime = (Date) invoke(k.d(-7875006372734512302L, seed), holder, dateArgs);
      Object[] productNameArgs = k.a(productKey);
      String productName = (String) invoke(k.d(-7862589870088762883L, seed), context, productNameArgs);
      // The second query is a DateQuery for the product, and the executor answers it with the
      // finish date.
      Object[] finishArgs = k.a(new DateQuery(dateQueryKey, productName), executeKey);
      Date finishDate = (Date) invoke(k.d(-7869318503634976239L, seed), executor, finishArgs);

      // checked starts as the finish date. With a non-negative seed and no tag, a null finish date
      // suppresses the date message, and a non-null one switches the check to the start time.
      Object checked = finishDate;
      boolean skipDateMessage = false;
      if (seed >= 0L && tag == null) {
        if (finishDate == null) {
          skipDateMessage = true;
        }
        else {
          checked = startTime;
        }
      }
      Object detailValue;
      // When the seed is zero or negative and nothing was skipped, the date message and the detail
      // lookup are both bypassed.
      if (!skipDateMessage && seed <= 0L) {
        detailValue = checked;
      }
      else {
        if (!skipDateMessage && checked != null) {
          Date now = new Date();
          Object[] compareArgs = k.a(finishDate);
          // A resolved method compares the current time with the finish date. A true result picks
          // the entry formatted with the start time; otherwise the entry formatted with the finish
          // date is used.
          boolean passed = (Boolean) invoke(k.d(-7876270088884038022L, seed), now, compareArgs);
          String dateMessage;
          if (passed) {
            Object[] passedArgs = k.a((byte) bundleId,
              decryptString(-512221560 - -23090, -512221560 - -17369, (int) seed), bundleSeed,
              new Object[]{NlsMessages.formatDateLong(startTime)});
            dateMessage = (String) invoke(k.d(-7856313784110968085L, seed), null, passedArgs);
          }
          else {
            Object[] pendingArgs = k.a((byte) bundleId,
              decryptString(-512221560 - -23089, 512221560 + 5719, (int) seed), bundleSeed,
              new Object[]{NlsMessages.formatDateLong(finishDate)});
            dateMessage = (String) invoke(k.d(-7856313784110968085L, seed), null, pendingArgs);
          }
          Object[] addArgs = k.a(dateMessage);
          invoke(k.d(-7860773793451749317L, seed), errorMessages, addArgs);
        }
        Object[] detailArgs = k.a(detailKey);
        detailValue = invoke(k.d(-7876323759910053007L, seed), holder, detailArgs);
      }
      String additionalMessage = (String) detailValue;

      if (seed < 0L) {
        return (List) (Object) additionalMessage;
      }
      // A non-empty additional message becomes the last line of the list, after any notice and
      // date lines.
      if (!StringUtil.isEmpty(additionalMessage)) {
        String line = tag == null && additionalMessage.endsWith("") ? additionalMessage : additionalMessage + "";
        Object[] addArgs = k.a(line);
        invoke(k.d(-7860773793451749317L, seed), errorMessages, addArgs);
      }
      // errorMessages passes through a final resolved method, and its result is what the caller
      // receives.
      Object[] resultArgs = k.a(errorMessages);
      return (List) invoke(k.d(-7868730041723221842L, seed), null, resultArgs);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows a two-button dialog inside invokeAndWaitIfNeeded. When no tag is set and button index 1
   * is chosen, it opens a link. It then returns a boolean derived from the chosen index.
   */
  @Override
  public boolean showConfirmDialog(ActionContext context,
                                   long seed, boolean isEnterprise, final boolean isGateway
  ) {
    try {
      long accountKey = seed ^ 0x66662687df84L;
      long linkKey = seed ^ 0x67db0cf51abcL;
      int linkId = (int) (linkKey >>> 56);
      long linkSeed = linkKey << 8 >>> 8;
      long fallbackLinkKey = seed ^ 0x3e9db06e6286L;
      String tag = NotificationHelper.getTag();
      // answer carries the chosen index out of the event-thread task. It is read only after
      // invokeAndWaitIfNeeded has returned.
      Ref<Integer> answer = new Ref<>();
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long key = 103028855176391L;
          long productKey = key ^ 0x5d9477f07a99L;
          long bundleKey = key ^ 0x701b3784a00fL;
          int bundleId = (int) (bundleKey >>> 56);
          long bundleSeed = bundleKey << 8 >>> 8;
          // The tag is read again inside the task. innerTag chooses the title, while the outer tag
          // decides on the link and the result.
          String innerTag = NotificationHelper.getTag();
          Object[] productArgs = k.a(productKey, context, isEnterprise);
          String product = (String) invoke(k.d(9050370843360379657L, key), null, productArgs);

          String titlePattern;
          // With no tag and enterprise, isGateway chooses between two entries. Otherwise the
          // selector is isEnterprise when a tag is set and isGateway when none is, and it chooses
          // between two more entries.
          if (innerTag == null && isEnterprise) {
            titlePattern = isGateway
              ? decryptString(-1179630000 + -(char) -20789, 1179630000 + 25826, (int) key)
              : decryptString(-1179630000 + -(char) -20788, 1179630000 + 23046, (int) key);
          }
          else if (innerTag != null ? isEnterprise : isGateway) {
            titlePattern = decryptString(-1179630000 + -(char) -20791, 1179630000 + 19482, (int) key);
          }
          else {
            titlePattern = decryptString(-1179630000 + -(char) -20790, -1179630000 - 21698, (int) key);
          }
          Object[] titleArgs = k.a((byte) bundleId, titlePattern, bundleSeed, new Object[]{product});
          String title = (String) invoke(k.d(9066553103223389633L, key), null, titleArgs);

          // The text entry depends only on isGateway, while the product name fills the pattern in
          // every case.
          String textPattern = isGateway
            ? decryptString(-1179630000 + -(char) -20796, 1179630000 + (char) -19728, (int) key)
            : decryptString(-1179630000 + -(char) -20799, -1179630000 + -(char) -28780, (int) key);
          Object[] textArgs = k.a((byte) bundleId, textPattern, bundleSeed, new Object[]{product});
          String text = (String) invoke(k.d(9066553103223389633L, key), null, textArgs);

          // There are two answer labels, and index 0 is the dialog's default.
          String[] answers = new String[2];
          Object[] firstAnswerArgs = k.a((byte) bundleId,
            decryptString(-1179630000 + -(char) -20798, 1179630000 + 23975, (int) key), bundleSeed, new Object[0]);
          answers[0] = (String) invoke(k.d(9066553103223389633L, key), null, firstAnswerArgs);
          Object[] secondAnswerArgs = k.a((byte) bundleId,
            decryptString(-1179630000 + -(char) -20794, -1179630000 + -(char) -23139, (int) key), bundleSeed, new Object[0]);
          answers[1] = (String) invoke(k.d(9066553103223389633L, key), null, secondAnswerArgs);

          answer.set(Messages.showDialog(
            JOptionPane.getRootFrame(),
            text,
            title,
            answers,
            0,
            Messages.getErrorIcon()
          ));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      int result = answer.get();
      if (tag == null && result == 1) {
        String link;
        // The enterprise link is built from the context's account plus the link id byte and the
        // 56-bit seed. Otherwise a fallback link is built from fallbackLinkKey alone. Both are
        // built on a value read from this instance.
        if (isEnterprise) {
          Object owner = k.c(4036157867882437986L, seed).get(this);
          Object[] accountArgs = k.a(accountKey);
          Object account = invoke(k.d(4058036472718484302L, seed), context, accountArgs);
          Object[] linkArgs = k.a(account, (byte) linkId, linkSeed);
          link = (String) invoke(k.d(4036242176679955626L, seed), owner, linkArgs);
        }
        else {
          Object owner = k.c(4036157867882437986L, seed).get(this);
          Object[] linkArgs = k.a(fallbackLinkKey);
          link = (String) invoke(k.d(4036316729597438247L, seed), owner, linkArgs);
        }
        BrowserUtil.browse(link);
      }
      // With no tag the index is inverted: index 0 returns true and any other index returns false.
      // With a tag the low bit decides, so index 1 returns true, and so does -1, because -1 & 1 is
      // 1.
      if (tag == null) {
        result = result == 0 ? 1 : 0;
      }
      return (result & 1) != 0;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Works like showConfirmDialog, but the dialog has three buttons, and the link is chosen and
   * opened inside the event-thread task.
   */
  @Override
  public boolean showChoiceDialog(ActionContext context, boolean isEnterprise, long seed, boolean isGateway) {
    Ref<Integer> answer = new Ref<>();
    String tag = NotificationHelper.getTag();
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long key = 58923954742019L;
        long productKey = key ^ 0x35b77cc4255dL;
        long bundleKey = key ^ 0x18383cb0ffcbL;
        int bundleId = (int) (bundleKey >>> 56);
        long bundleSeed = bundleKey << 8 >>> 8;
        long accountKey = key ^ 0x66fb5e54c5d9L;
        long linkKey = key ^ 0x7ec285e04fa0L;
        long fallbackLinkKey = key ^ 0x59a6ee1e7e16L;
        String innerTag = NotificationHelper.getTag();
        Object[] productArgs = k.a(productKey, context, isEnterprise);
        String product = (String) invoke(k.d(2476144680794332365L, key), null, productArgs);

        String titlePattern;
        if (innerTag == null && isEnterprise) {
          titlePattern = isGateway
            ? decryptString(-1298379420 + -(char) -31453, 1298379420 + (char) -28998, (int) key)
            : decryptString(-1298379420 + -(char) -31452, 1298379420 + (char) -26154, (int) key);
        }
        else if (innerTag != null ? isEnterprise : isGateway) {
          titlePattern = decryptString(-1298379420 + -(char) -31455, 1298379420 + (char) -22670, (int) key);
        }
        else {
          titlePattern = decryptString(-1298379420 + -(char) -31454, -1298379420 + -(char) -24806, (int) key);
        }
        Object[] titleArgs = k.a((byte) bundleId, titlePattern, bundleSeed, new Object[]{product});
        String title = (String) invoke(k.d(2456350902679511557L, key), null, titleArgs);

        String textPattern = isGateway
          ? decryptString(-1298379420 + -(char) -31465, 1298379420 + 20196, (int) key)
          : decryptString(-1298379420 + -(char) -31464, 1298379420 + (char) -20417, (int) key);
        Object[] textArgs = k.a((byte) bundleId, textPattern, bundleSeed, new Object[]{product});
        String text = (String) invoke(k.d(2456350902679511557L, key), null, textArgs);

        Frame root = JOptionPane.getRootFrame();
        String[] answers = new String[3];
        Object[] firstAnswerArgs = k.a((byte) bundleId,
          decryptString(-1298379420 + -(char) -31467, -1298379420 + -(char) -14961, (int) key), bundleSeed,
          new Object[0]);
        answers[0] = (String) invoke(k.d(2456350902679511557L, key), null, firstAnswerArgs);
        Object[] secondAnswerArgs = k.a((byte) bundleId,
          decryptString(-1298379420 + -(char) -31466, -1298379420 - 19949, (int) key), bundleSeed, new Object[0]);
        answers[1] = (String) invoke(k.d(2456350902679511557L, key), null, secondAnswerArgs);
        Object[] thirdAnswerArgs = k.a((byte) bundleId,
          decryptString(-1298379420 + -(char) -31461, 1298379420 + (char) -27875, (int) key), bundleSeed,
          new Object[0]);
        answers[2] = (String) invoke(k.d(2456350902679511557L, key), null, thirdAnswerArgs);

        answer.set(Messages.showDialog(root, text, title, answers, 0, Messages.getErrorIcon()));
        int choice = answer.get();
        // With no tag, only button 1 opens a link, and isEnterprise then picks the link kind. With
        // a tag, the raw index picks it: 0 gives the fallback link and any other index gives the
        // account link. For example, no tag, choice 1 and isEnterprise false give choice 0, so the
        // fallback link opens.
        if (innerTag == null) {
          if (choice != 1) {
            // This return leaves only the lambda. answer is already set, so the outer method still
            // computes its result.
            return;
          }
          choice = isEnterprise ? 1 : 0;
        }

        String link;
        if (choice != 0) {
          Object owner = k.c(2476505558662039359L, key).get(this);
          Object[] accountArgs = k.a(accountKey);
          Object account = invoke(k.d(2453347126489774355L, key), context, accountArgs);
          // Here linkKey is passed whole, not split into an id byte and a 56-bit seed as in the
          // other account links.
          Object[] linkArgs = k.a(account, linkKey);
          link = (String) invoke(k.d(2476259624437111098L, key), owner, linkArgs);
        }
        else {
          Object owner = k.c(2476505558662039359L, key).get(this);
          Object[] linkArgs = k.a(fallbackLinkKey);
          link = (String) invoke(k.d(2476291798194871447L, key), owner, linkArgs);
        }
        BrowserUtil.browse(link);
      }
      catch (Throwable t) {
        throw rethrow(t);
      }
    });

    int result = answer.get();
    // The mapping is the same as in showConfirmDialog: with no tag, index 0 gives true; with a
    // tag, odd indices give true.
    if (tag == null) {
      result = result == 0 ? 1 : 0;
    }
    return (result & 1) != 0;
  }

  /**
   * Unlike the other dialogs, this one is not wrapped in invokeAndWaitIfNeeded. It always ends by
   * opening one of two links, unless a positive seed with no tag meets a button other than 0.
   */
  @Override
  public void showErrorWithLinks(ActionContext context, final boolean isEnterprise, long seed, final boolean isGateway) {
    try {
      long productKey = seed ^ 0x687b68a26c64L;
      long bundleKey = seed ^ 0x45f428d6b6f2L;
      int bundleId = (int) (bundleKey >>> 56);
      long bundleSeed = bundleKey << 8 >>> 8;
      long accountKey = seed ^ 0x3b374a328ce0L;
      long linkKey = seed ^ 0x3a8a604049d8L;
      int linkId = (int) (linkKey >>> 56);
      long linkSeed = linkKey << 8 >>> 8;
      long fallbackLinkKey = seed ^ 0x63ccdcdb31e2L;

      String tag = NotificationHelper.getTag();
      Object[] productArgs = k.a(productKey, context, isEnterprise);
      String product = (String) invoke(k.d(7738404325056992756L, seed), null, productArgs);

      String titlePattern;
      // The enterprise case also needs a non-negative seed here. Any negative seed falls through
      // to the selector below.
      if (seed >= 0L && tag == null && isEnterprise) {
        titlePattern = isGateway
          ? decryptString(-1493280510 + -(char) -10338, 1493280510 + (char) -12112, (int) seed)
          : decryptString(-1493280510 + -(char) -10339, -1493280510 + -(char) -29841, (int) seed);
      }
      else {
        // When the seed is not positive, the flag itself is used as the string index.
        int selector = seed < 0L || tag != null ? (isEnterprise ? 1 : 0) : (isGateway ? 1 : 0);
        // Example: seed 0, no tag, isEnterprise false and isGateway true give selector 1. The seed
        // is not positive, so decryptString receives 1 as its id.
        if (seed > 0L && selector != 0) {
          titlePattern = decryptString(-1493280510 + -(char) -10340, 1493280510 + (char) -11318, (int) seed);
        }
        else {
          if (seed > 0L) {
            selector = -1493280510 + -(char) -10341;
          }
          titlePattern = decryptString(selector, 1493280510 + 27542, (int) seed);
        }
      }
      Object[] titleArgs = k.a((byte) bundleId, titlePattern, bundleSeed, new Object[]{product});
      String title = (String) invoke(k.d(7723651291813669692L, seed), null, titleArgs);

      String messagePattern;
      if (seed >= 0L && tag == null && isEnterprise) {
        messagePattern = isGateway
          ? decryptString(-1493280510 + -(char) -10334, -1493280510 + -(char) -24303, (int) seed)
          : decryptString(-1493280510 + -(char) -10335, 1493280510 + 31078, (int) seed);
      }
      else {
        // Unlike the title, these tests use seed >= 0. So for seed 0 a non-zero selector picks the
        // fixed entry, and only a negative seed passes the raw selector on.
        int selector = seed < 0L || tag != null ? (isEnterprise ? 1 : 0) : (isGateway ? 1 : 0);
        if (seed >= 0L && selector != 0) {
          messagePattern = decryptString(-1493280510 + -(char) -10336, -1493280510 - 27280, (int) seed);
        }
        else {
          if (seed >= 0L) {
            selector = -1493280510 + -(char) -10337;
          }
          messagePattern = decryptString(selector, -1493280510 - 22874, (int) seed);
        }
      }
      Object[] messageArgs = k.a((byte) bundleId, messagePattern, bundleSeed, new Object[]{product});
      String message = (String) invoke(k.d(7723651291813669692L, seed), null, messageArgs);

      Frame root = JOptionPane.getRootFrame();
      String[] options = new String[2];
      Object[] firstOptionArgs = k.a((byte) bundleId,
        decryptString(-1493280510 + -(char) -10362, 1493280510 + (char) -19522, (int) seed), bundleSeed, new Object[0]);
      options[0] = (String) invoke(k.d(7723651291813669692L, seed), null, firstOptionArgs);
      Object[] secondOptionArgs = k.a((byte) bundleId,
        decryptString(-1493280510 + -(char) -10363, -1493280510 + -(char) -12354, (int) seed), bundleSeed, new Object[0]);
      options[1] = (String) invoke(k.d(7723651291813669692L, seed), null, secondOptionArgs);
      int result = Messages.showDialog(
        root,
        message,
        title,
        options,
        0,
        Messages.getErrorIcon()
      );

      int choice = result;
      // With a positive seed and no tag, only button 0 opens a link, and isEnterprise picks its
      // kind. Otherwise the raw index picks it: 0 gives the fallback link and any other index
      // gives the account link.
      if (seed > 0L && tag == null) {
        if (choice != 0) {
          return;
        }
        choice = isEnterprise ? 1 : 0;
      }

      String link;
      if (choice != 0) {
        Object owner = k.c(7739169204186811910L, seed).get(this);
        Object[] accountArgs = k.a(accountKey);
        Object account = invoke(k.d(7725177469313200170L, seed), context, accountArgs);
        Object[] linkArgs = k.a(account, (byte) linkId, linkSeed);
        link = (String) invoke(k.d(7739367302918840270L, seed), owner, linkArgs);
      }
      else {
        Object owner = k.c(7739169204186811910L, seed).get(this);
        Object[] linkArgs = k.a(fallbackLinkKey);
        link = (String) invoke(k.d(7739363388784540227L, seed), owner, linkArgs);
      }
      BrowserUtil.browse(link);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns one of two table messages. With withProduct, it returns one formatted with the product
   * name, requested with its flag false. Otherwise it returns one with no arguments.
   */
  @Override
  public String getProductMessage(ActionContext context, long seed, boolean withProduct) {
    try {
      long productKey = seed ^ 0x445dc4e87482L;
      long bundleKey = seed ^ 0x69d2849cae14L;
      int bundleId = (int) (bundleKey >>> 56);
      long bundleSeed = bundleKey << 8 >>> 8;
      String message;
      if (withProduct) {
        String pattern = decryptString(179828040 - 23472, 179828040 - 11858, (int) seed);
        Object[] patternArgs = new Object[1];
        Object[] productArgs = k.a(productKey, context, false);
        patternArgs[0] = (String) invoke(k.d(8323348778548743442L, seed), null, productArgs);
        Object[] messageArgs = k.a((byte) bundleId, pattern, bundleSeed, patternArgs);
        message = (String) invoke(k.d(8343419459603559386L, seed), null, messageArgs);
      }
      else {
        Object[] messageArgs = k.a((byte) bundleId,
          decryptString(179828040 - 23471, -179828040 - -11484, (int) seed), bundleSeed, new Object[0]);
        message = (String) invoke(k.d(8343419459603559386L, seed), null, messageArgs);
      }
      return message;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Formats the date in the long style of Locale.ENGLISH, independent of the default locale.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
  }

  /**
   * Builds the same two link kinds that the dialogs open, without showing anything: the account
   * link for enterprise and the fallback link otherwise.
   */
  @Override
  public String getDialogMessage(long seed, ActionContext context, boolean isEnterprise) {
    try {
      long accountKey = seed ^ 0x44a1d8034eebL;
      long linkKey = seed ^ 0x451cf2718bd3L;
      int linkId = (int) (linkKey >>> 56);
      long linkSeed = linkKey << 8 >>> 8;
      long fallbackLinkKey = seed ^ 0x1c5a4eeaf3e9L;
      if (isEnterprise) {
        Object owner = k.c(-6238484984101647347L, seed).get(this);
        Object[] accountArgs = k.a(accountKey);
        Object account = invoke(k.d(-6251514788028714463L, seed), context, accountArgs);
        Object[] linkArgs = k.a(account, (byte) linkId, linkSeed);
        return (String) invoke(k.d(-6238402373275755067L, seed), owner, linkArgs);
      }
      Object owner = k.c(-6238484984101647347L, seed).get(this);
      Object[] linkArgs = k.a(fallbackLinkKey);
      return (String) invoke(k.d(-6238397623928375224L, seed), owner, linkArgs);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads instance state through get(this) on the object k.c returns for the seed, rather than
   * naming the field.
   */
  @Override
  public ConsentKey getDelegate(long seed) {
    try {
      return (ConsentKey) k.c(-6313943660994867967L, seed).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The name comes from the context when fromContext is true, otherwise from the application's
   * full product name. If that name is null and no tag is set, the context is asked as a fallback.
   */
  private static String getProductName(long seed, ActionContext context, boolean fromContext) {
    try {
      long nameKey = seed ^ 0x6ce9489bbe27L;
      String id = NotificationHelper.getTag();
      String productName;
      if (fromContext) {
        Object[] nameArgs = k.a(nameKey);
        productName = (String) invoke(k.d(527956248459471443L, seed), context, nameArgs);
      }
      else {
        productName = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      if (id != null || productName != null) {
        return productName;
      }
      Object[] nameArgs = k.a(nameKey);
      return (String) invoke(k.d(527956248459471443L, seed), context, nameArgs);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls a reflectively resolved method and rethrows whatever the target threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers see the target's own exception instead of the reflection wrapper.
      // Other reflection errors propagate as they are.
      throw e.getTargetException();
    }
  }

  /**
   * XORs each char with the key combined with a mask that cycles through seven values by position,
   * then interns the result. For example, index 8 uses CHUNK_MASKS[1], which is 99, so with key 15
   * that char is XORed with 15 ^ 99, or 108. The do-while touches index 0 before it checks, so the
   * chunk must be non-empty.
   */
  private static String unmask(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      chars[index] = (char) (chars[index] ^ (key ^ CHUNK_MASKS[index % 7]));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  // Decrypts and caches an entry of the string table.
  private static String decryptString(int id, int key, int seed) {
    // The slot is the low 16 bits of id ^ seed ^ 0xffffeb56, and it must fall in 0..35 for the
    // lookup to succeed. For example, if id ^ seed ends in 0xeb50, the slot is 0xeb50 ^ 0xeb56,
    // which is 6.
    int slot = (id ^ seed ^ 0xffffeb56) & 0xffff;
    if (DECRYPTED[slot] == null) {
      char[] chars = ENCRYPTED[slot].toCharArray();
      // The entry's first char picks the shift. Masking it with 0xff keeps the index inside the
      // 256-value KEY_SHIFTS table.
      int shift = KEY_SHIFTS[chars[0] & 0xff];
      int mixed = key ^ seed;
      // The two byte keys come from the low two bytes of key ^ seed. Each is reduced by the shift
      // and wrapped into 0..255, so a low byte of 10 with shift 14 gives -4, which wraps to 252.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        // Even and odd positions use separate running keys. After each char, its key is rotated
        // right by 3 within 8 bits and XORed with the decrypted char; for example, a key of 1
        // rotates to 32. So each output depends on all earlier chars of the same parity.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes equal table strings share one instance, and the cache makes later calls
      // for this slot return it directly.
      DECRYPTED[slot] = new String(chars).intern();
    }
    return DECRYPTED[slot];
  }

  /**
   * The unchecked generic cast lets any Throwable, checked or not, be thrown from methods and
   * lambdas that declare none. The RuntimeException return type lets callers write throw
   * rethrow(t), so that statement ends the branch.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
