/*
 * Builds a license notice as a run of rows, each put into a slot with a link, a Boolean or null,
 * and refreshes license state by requesting entries through a dispatcher and writing result or
 * error rows when the request completes. Every call to another component goes through
 * ReflectionHelper: a Method or Field is resolved from a numeric id plus a long key, and arguments
 * are packed with ReflectionHelper.args. An InvocationTargetException is unwrapped, and its cause
 * leaves through rethrow$ unchanged. The constructor stores its collaborators before it runs the
 * notice step. Text comes from a 16-entry table that is filled once at class load and decoded per
 * slot on first use.
 */
package com.intellij.ide.about;

import com.intellij.account.config.ConfigProvider;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionSession;
import com.intellij.ide.consent2.AsyncDispatcher;
import com.intellij.ide.consent2.LicenseContext;
import com.intellij.ide.consent2.LicenseEntry;
import com.intellij.ide.consent2.ServiceRegistry;
import com.intellij.ide.consent2.TipsSource;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.consent.RemoteChannel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class AiLicenseNotice extends AbstractAiLicenseAction implements LicenseAware {
  /**
   * Executor handed in at construction; it is assigned before any reflective call is made.
   */
  @NotNull private final Executor executor;
  /**
   * Dispatcher returned by the reflective call on serviceRegistry in the constructor, which is
   * built from entryKey, eapChecker, tipsRequester and session; being final, it stays fixed for
   * the life of this notice.
   */
  @NotNull private final AsyncDispatcher state;
  /**
   * Callback taking a Boolean, kept from the constructor and assigned before the notice step is
   * invoked.
   */
  @NotNull private final Consumer<Boolean> onDone;
  /**
   * Raw table entries produced by the static initializer, one per chunk, read by decodeString
   * through a 16-bit slot index.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decoded text, the same length as encodedStrings; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Decodes the packed string table; every chunk is XOR-ed with a seed and a rotating mask.
  static {
    // Both parts together may yield at most 16 chunks, the size of this array; count indexes the
    // next free entry.
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk's length is the char value itself, so '2' means 50 chars; each later length
    // is read from the char that follows the previous chunk.
    char chunkLength = '2';
    // Starts at -1 because the loop increments before reading; on later passes that same increment
    // steps over the length char.
    int position = -1;
    int seed = 120;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles every 7 chars, so index 7 uses the same mask as index 0.
        switch (index % 7) {
          case 0:
            mask = 122;
            break;
          case 1:
            mask = 115;
            break;
          case 2:
            mask = 7;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 87;
            break;
          case 5:
            mask = 40;
            break;
          default:
            mask = 51;
            break;
        }
        // Each char is XOR-ed with seed ^ mask. With seed 120 at index 0 (mask 122) that is 120 ^
        // 122 = 2, so only bit 1 of the char flips; XOR is its own inverse, so the same step both
        // encodes and decodes.
        chars[index] = (char)(chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal entries share one String instance.
      decoded[count++] = new String(chars).intern();
      // Moves to the char just after the chunk; if one exists it holds the next chunk's length,
      // and the position++ at the top of the loop then steps past it.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The end of the second part ends the initializer; the end of the first part instead
      // switches to the second part, which has its own seed and starting length.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0018';
      position = -1;
      seed = 18;
      secondPart = true;
    }
    // decodedStrings starts with every slot null, so each entry is decoded on demand by
    // decodeString.
    encodedStrings = decoded;
    decodedStrings = new String[16];
  }

  /**
   * Derives the superclass key and two local keys by XOR-ing the given key with fixed constants.
   * It then obtains the dispatcher and invokes the notice step with noticeKey split into three
   * parts. Any failure, checked or not, leaves the constructor through rethrow$ with its original
   * type.
   */
  AiLicenseNotice(@NotNull ActionContext context,
                  @NotNull ActionSession session,
                  @NotNull TipsSource tipsRequester,
                  long key,
                  @NotNull RemoteChannel eapChecker,
                  @NotNull Executor executor,
                  @NotNull ServiceRegistry serviceRegistry,
                  @NotNull Consumer<Boolean> onDone, @NotNull LicenseContext ai) {
    super(context, key ^ 0x5b6d67b07489L, session, tipsRequester, eapChecker, ai);
    try {
      long entryKey = key ^ 0x6b9650ccf63aL;
      long noticeKey = key ^ 0x55da39b8708bL;
      // Splits noticeKey into three parts: bits 32-63, bits 24-31 and bits 0-23. For
      // 0x0000123456789ABC that gives high 0x1234, middle 0x56 and low 0x789ABC; showLicenseNotice
      // rejoins them into the same long.
      int noticeHigh = (int)(noticeKey >>> 32);
      int noticeMiddle = (int)(noticeKey << 32 >>> 56);
      int noticeLow = (int)(noticeKey << 40 >>> 40);
      this.executor = executor;
      // Packs entryKey with three of the collaborators, in the argument order the resolved method
      // takes.
      Object[] entryArgs = ReflectionHelper.args(entryKey, eapChecker, tipsRequester, session);
      // Every lookup in the constructor passes the constructor's key; showLicenseNotice passes the
      // key it rebuilds instead.
      Method getDispatcher = ReflectionHelper.method(7082589872823691985L, key);
      AsyncDispatcher dispatcher;
      try {
        // serviceRegistry is the receiver of the call; the returned object is cast to
        // AsyncDispatcher, and a ClassCastException propagates if it is of another type.
        dispatcher = (AsyncDispatcher)getDispatcher.invoke(serviceRegistry, entryArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping lets callers see the exception the target itself threw; the Throwable is
        // caught at the end of the constructor and rethrown unchanged.
        throw e.getTargetException();
      }
      // state and onDone are both assigned before showNotice runs, so they are already set during
      // the notice step.
      this.state = dispatcher;
      this.onDone = onDone;
      // middle is narrowed to byte to match the parameter of showLicenseNotice; any sign this adds
      // is dropped again when the key is rebuilt.
      Object[] noticeArgs = ReflectionHelper.args(noticeHigh, (byte)noticeMiddle, noticeLow);
      Method showNotice = ReflectionHelper.method(7276885301530974330L, key);
      try {
        // Invoked reflectively on this with the split key; a normal return ends the constructor.
        showNotice.invoke(this, noticeArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      // rethrow$ throws its argument itself, so this throw statement only satisfies the compiler;
      // checked exceptions leave the constructor undeclared and unwrapped.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Fills the notice rows in order: a terms link, a spacer set to false, and a status link whose
   * payload joins the entry titles. Next come a toggle set to false and an empty slot. Depending
   * on ControlFlag and license availability, the toggle may then be set to true and a details link
   * whose payload joins the entry descriptions is added. Each row is put through one method id
   * with addKey, a slot read from a static field, and a value.
   */
  private void showLicenseNotice(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      // Rebuilds the long split by the caller. Shifting left and then unsigned-right drops the
      // sign extension of each part: a middle byte (byte)0x9A widens to 0xFFFFFFFFFFFFFF9A, and
      // <<56 >>>32 leaves 0x9A000000. With parts 0x1234, 0x56 and 0x789ABC the result is
      // 0x0000123456789ABC.
      long key = (long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      // Every derived key is key XOR a fixed constant. messageKey feeds all three text lookups,
      // linkKey all three NotificationLinks, and addKey every row put.
      long messageKey = key ^ 0x3a6f0cea6b7eL;
      long linkKey = key ^ 0x154fd34957e1L;
      // linkKey is split the same way as noticeKey in the constructor, so each NotificationLink
      // takes it as an int, a byte and an int.
      int linkHigh = (int)(linkKey >>> 32);
      int linkMiddle = (int)(linkKey << 32 >>> 56);
      int linkLow = (int)(linkKey << 40 >>> 40);
      long addKey = key ^ 0x5d25ac18e637L;
      long entriesKey = key ^ 0x26f06aca871fL;
      // entriesKey is split the same way for both entry fetches below.
      int entriesHigh = (int)(entriesKey >>> 32);
      int entriesMiddle = (int)(entriesKey << 32 >>> 56);
      int entriesLow = (int)(entriesKey << 40 >>> 40);
      // Read once; savedFlag keeps this value for the branch that follows the status rows.
      String flag = ControlFlag.value();
      // Static field read with get(null); its value serves only as the slot argument of the terms
      // row put.
      Object termsSlot = ReflectionHelper.field(1407687828674253747L, key).get(null);
      // The terms text comes from a static method taking messageKey, an entry from the string
      // table and an empty argument array. In the index expression (char)-29926 is 35610, because
      // a cast to char keeps the low 16 bits as an unsigned value.
      Object[] termsTextArgs = ReflectionHelper.args(messageKey,
                                                     decodeString(-1925418300 - -(char)-29926, -1925418300 - -6556, (int)key),
                                                     new Object[0]);
      Method termsTextLookup = ReflectionHelper.method(1293406415365467513L, key);
      String termsText;
      try {
        termsText = (String)termsTextLookup.invoke(null, termsTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The terms link carries the looked-up text, the external link arrow icon, the split linkKey
      // and a payload taken from the string table.
      Object[] termsRowArgs = ReflectionHelper.args(addKey, termsSlot,
                                                    new NotificationLink(termsText, AllIcons.Ide.External_link_arrow, linkHigh,
                                                                         (byte)linkMiddle, linkLow,
                                                                         decodeString(-1925418300 - -(char)-29925,
                                                                                      1925418300 - (char)-30163, (int)key)));
      // Every row in this method goes through this same method id, called on this with addKey, a
      // slot and a value.
      Method addTermsRow = ReflectionHelper.method(1316038749559857439L, key);
      try {
        addTermsRow.invoke(this, termsRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String savedFlag = flag;
      // Puts Boolean false into a second static slot.
      Object[] spacerArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(1407779928621525688L, key).get(null),
                                                  Boolean.valueOf(false));
      Method addSpacer = ReflectionHelper.method(1316038749559857439L, key);
      try {
        addSpacer.invoke(this, spacerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An instance field of this serves as the receiver of the entry fetch, which takes the split
      // entriesKey; the result then passes through wrapTitles (static), mapTitles and joinTitles.
      Object titleSource = ReflectionHelper.field(1351955980896374276L, key).get(this);
      Object[] fetchTitlesArgs = ReflectionHelper.args(entriesHigh, (byte)entriesMiddle, entriesLow);
      Method fetchTitles = ReflectionHelper.method(1407848906275956537L, key);
      Object titleEntries;
      try {
        titleEntries = fetchTitles.invoke(titleSource, fetchTitlesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapTitlesArgs = ReflectionHelper.args(titleEntries);
      Method wrapTitles = ReflectionHelper.method(1363651952671109411L, key);
      Object wrappedTitles;
      try {
        wrappedTitles = wrapTitles.invoke(null, wrapTitlesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the mapping function differs from the details pipeline further down, which calls the
      // same method ids with LicenseEntry::getDescription.
      Object[] mapTitlesArgs = ReflectionHelper.args((Function<LicenseEntry, String>)LicenseEntry::getTitle);
      Method mapTitles = ReflectionHelper.method(1363710335810964069L, key);
      Object mappedTitles;
      try {
        mappedTitles = mapTitles.invoke(wrappedTitles, mapTitlesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinTitlesArgs = ReflectionHelper.args("");
      Method joinTitles = ReflectionHelper.method(1346544885981119658L, key);
      Object joinedTitles;
      try {
        joinedTitles = joinTitles.invoke(mappedTitles, joinTitlesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The joined result is cast to String and becomes the payload of the status link.
      String titleText = (String)joinedTitles;
      // Breaking out of this block goes on to the details row, while the return inside it ends the
      // method with no details row.
      shown:
      {
        IllegalArgumentException failure;
        try {
          Object statusSlot = ReflectionHelper.field(1407908110745235576L, key).get(null);
          Object[] statusTextArgs = ReflectionHelper.args(messageKey,
                                                          decodeString(-1925418300 - -(char)-29928, -1925418300 - -17284, (int)key),
                                                          new Object[0]);
          Method statusTextLookup = ReflectionHelper.method(1293406415365467513L, key);
          String statusText;
          try {
            statusText = (String)statusTextLookup.invoke(null, statusTextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The status link reuses linkKey and the arrow icon, with the joined titles as its
          // payload.
          Object[] statusRowArgs = ReflectionHelper.args(addKey, statusSlot,
                                                         new NotificationLink(statusText, AllIcons.Ide.External_link_arrow, linkHigh,
                                                                              (byte)linkMiddle, linkLow, titleText));
          Method addStatusRow = ReflectionHelper.method(1316038749559857439L, key);
          try {
            addStatusRow.invoke(this, statusRowArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This toggle and the later visible toggle use the same field id, so one slot is first
          // put to false and, on one path, overwritten with true.
          Object[] hiddenToggleArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(1474377752788298585L, key).get(null),
                                                            Boolean.valueOf(false));
          Method addHiddenToggle = ReflectionHelper.method(1316038749559857439L, key);
          try {
            addHiddenToggle.invoke(this, hiddenToggleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This slot gets null here; the details row later puts a link into the same slot (same
          // field id).
          Object[] emptyRowArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(1474498444239107364L, key).get(null), null);
          Method addEmptyRow = ReflectionHelper.method(1316038749559857439L, key);
          try {
            addEmptyRow.invoke(this, emptyRowArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A non-null flag skips both the availability check and the true toggle and goes
          // straight to the details row. With a null flag and no non-commercial AI license
          // available, the method returns with the toggle left false and no details row; when one
          // is available, the toggle is set to true and the details row follows.
          if (savedFlag != null) {
            break shown;
          }
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
        }
        catch (IllegalArgumentException e) {
          // sameException returns its argument, so the rethrown exception is the caught object
          // with its original stack trace.
          try {
            throw sameException(e);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw sameException(failure);
          }
        }
        // Reached only with a null flag and an available non-commercial AI license.
        try {
          Object[] visibleToggleArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(1474377752788298585L, key).get(null),
                                                             Boolean.valueOf(true));
          Method addVisibleToggle = ReflectionHelper.method(1316038749559857439L, key);
          try {
            addVisibleToggle.invoke(this, visibleToggleArgs);
            // break shown skips the throw below and continues with the details row.
            break shown;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e) {
          failure = e;
        }
        // Reached only when the toggle step threw IllegalArgumentException, from the lookup, the
        // invoke or the target, which is rethrown as is.
        throw sameException(failure);
      }
      // The same slot that was put to null above now receives the details link.
      Object detailsSlot = ReflectionHelper.field(1474498444239107364L, key).get(null);
      Object[] detailsTextArgs = ReflectionHelper.args(messageKey,
                                                       decodeString(-1925418300 - -(char)-29927, -1925418300 - -23293, (int)key),
                                                       new Object[0]);
      Method detailsTextLookup = ReflectionHelper.method(1293406415365467513L, key);
      String detailsText;
      try {
        detailsText = (String)detailsTextLookup.invoke(null, detailsTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The entries are fetched again instead of reusing titleEntries, through the same field and
      // method ids with the same split entriesKey.
      Object detailsSource = ReflectionHelper.field(1351955980896374276L, key).get(this);
      Object[] fetchDetailsArgs = ReflectionHelper.args(entriesHigh, (byte)entriesMiddle, entriesLow);
      Method fetchDetails = ReflectionHelper.method(1407848906275956537L, key);
      Object detailEntries;
      try {
        detailEntries = fetchDetails.invoke(detailsSource, fetchDetailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapDetailsArgs = ReflectionHelper.args(detailEntries);
      Method wrapDetails = ReflectionHelper.method(1363651952671109411L, key);
      Object wrappedDetails;
      try {
        wrappedDetails = wrapDetails.invoke(null, wrapDetailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapDetailsArgs = ReflectionHelper.args((Function<LicenseEntry, String>)LicenseEntry::getDescription);
      Method mapDetails = ReflectionHelper.method(1363710335810964069L, key);
      Object mappedDetails;
      try {
        mappedDetails = mapDetails.invoke(wrappedDetails, mapDetailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinDetailsArgs = ReflectionHelper.args("");
      Method joinDetails = ReflectionHelper.method(1346544885981119658L, key);
      Object joinedDetails;
      try {
        joinedDetails = joinDetails.invoke(mappedDetails, joinDetailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Last row: the details link with the joined descriptions as payload; a normal return then
      // ends the method.
      Object[] detailsRowArgs = ReflectionHelper.args(addKey, detailsSlot,
                                                      new NotificationLink(detailsText, icon, linkHigh, (byte)linkMiddle, linkLow,
                                                                           (String)joinedDetails));
      Method addDetailsRow = ReflectionHelper.method(1316038749559857439L, key);
      try {
        addDetailsRow.invoke(this, detailsRowArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Recomputes the visible license state and requests fresh data. It picks a list based on a
   * check, sets a toggle's visibility and updates the status slot. Then, while holding a lock on
   * the TipsSource field, it sends the list through the dispatcher and attaches a callback that
   * writes result or error rows. It uses a fixed key rather than one passed in.
   */
  @Override
  public void refreshLicenseState() {
    try {
      // Every lookup in this method uses this fixed key; the three derived keys are XORs of it
      // with constants.
      long key = 91979341097763L;
      long checkKey = key ^ 0xebe546aacf0L;
      long updateKey = key ^ 0x14fe45281d62L;
      long requestKey = key ^ 0x1be09cc1cd5aL;
      List entries;
      // entries gets one of two lists: the loaded list when the check is true, otherwise the list
      // from the no-argument static call; break resolved skips the second assignment.
      resolved:
      {
        try {
          // The check is made on this with a static field value and checkKey; the visibility check
          // below uses the same method id with a different static field.
          Object[] enabledArgs = ReflectionHelper.args(ReflectionHelper.field(-1667394295061425683L, key).get(null), checkKey);
          Method isEnabled = ReflectionHelper.method(-1607341088486996775L, key);
          Object enabled;
          try {
            enabled = isEnabled.invoke(this, enabledArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The result is unboxed from Boolean, so a null result would throw NullPointerException
          // here.
          if ((Boolean)enabled) {
            Object[] loadArgs = ReflectionHelper.args(decodeString(1678482420 + 27291, -1678482420 - 29525, (int)key));
            Method loadEntries = ReflectionHelper.method(-1610998610500907707L, key);
            try {
              entries = (List)loadEntries.invoke(null, loadArgs);
              break resolved;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw sameException(e);
        }
        // Reached when the check returned false.
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyEntries = ReflectionHelper.method(-1549182181446022799L, key);
        try {
          entries = (List)emptyEntries.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List selected = entries;
      // toggle is an instance field of this; its visibility is set from the second check, called
      // with the same checkKey.
      Object toggle = ReflectionHelper.field(-1214915390828981661L, key).get(this);
      Object[] visibleCheckArgs = ReflectionHelper.args(ReflectionHelper.field(-1215053692246454260L, key).get(null), checkKey);
      Method isVisible = ReflectionHelper.method(-1607341088486996775L, key);
      Object visible;
      try {
        visible = isVisible.invoke(this, visibleCheckArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setVisibleArgs = ReflectionHelper.args((Boolean)visible);
      Method setVisible = ReflectionHelper.method(-1523742919579946832L, key);
      try {
        setVisible.invoke(toggle, setVisibleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Status update: a static slot, the value from a static no-argument call, and updateKey are
      // passed to update on this.
      Object statusSlot = ReflectionHelper.field(-1614719192208894422L, key).get(null);
      Object[] statusArgs = ReflectionHelper.noArgs();
      Method currentStatus = ReflectionHelper.method(-1612401126195973765L, key);
      Object status;
      try {
        status = currentStatus.invoke(null, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(updateKey, statusSlot, status);
      Method update = ReflectionHelper.method(-1650908330511902134L, key);
      try {
        update.invoke(this, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Locks on the TipsSource held in a field of this, so sending the request and attaching its
      // callback happen as one step for any other code that locks the same object.
      synchronized ((TipsSource)ReflectionHelper.field(-1615009859890317999L, key).get(this)) {
        Object dispatcher = ReflectionHelper.field(-1214933643468848080L, key).get(this);
        // The list chosen above and requestKey go to the dispatcher read from a field of this; the
        // returned pending object is what the callback is attached to.
        Object[] requestArgs = ReflectionHelper.args(selected, requestKey);
        Method request = ReflectionHelper.method(-1215311445377616921L, key);
        Object pending;
        try {
          pending = request.invoke(dispatcher, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Runs when the request completes, with a result or an error. On success (null error, null
        // flag) it calls reset, clears one slot, puts a description of result into the result
        // slot, removes the error slot's value and puts true into an enabled slot. With a non-null
        // error it puts a description of null into the result slot, then a description of the
        // error into the error slot. Every lookup uses its own fixed key.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<ConfigProvider, Throwable>)(result, error) -> {
          try {
            long lambdaKey = 96585120790066L;
            long resetKey = lambdaKey ^ 0x33bfa3e9c2fL;
            int resetHigh = (int)(resetKey >>> 32);
            int resetMiddle = (int)(resetKey << 32 >>> 56);
            int resetLow = (int)(resetKey << 40 >>> 40);
            long clearKey = lambdaKey ^ 0x18a7156b7a5L;
            long addKey = lambdaKey ^ 0x108e270b4073L;
            long removeKey = lambdaKey ^ 0x57f6872bb4b5L;
            long errorKey = lambdaKey ^ 0x5937743d8df2L;
            int errorHigh = (int)(errorKey >>> 32);
            int errorMiddle = (int)(errorKey << 32 >>> 56);
            int errorLow = (int)(errorKey << 40 >>> 40);
            // The flag is read again when the callback runs, not taken from the enclosing call.
            String flag = ControlFlag.value();
            reported:
            {
              IllegalArgumentException outerFailure;
              failed:
              {
                IllegalArgumentException innerFailure;
                rethrow:
                {
                  try {
                    // A non-null flag jumps past all three labelled blocks to the error-row step
                    // at the end.
                    if (flag != null) {
                      break reported;
                    }
                    // A non-null error leaves the failed block, which leads to the path that
                    // describes null into the result slot.
                    if (error != null) {
                      break failed;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    try {
                      throw sameException(e);
                    }
                    catch (IllegalArgumentException rethrown) {
                      innerFailure = rethrown;
                      break rethrow;
                    }
                  }
                  try {
                    try {
                      // resetKey is split into an int, a byte and an int, like the other keys,
                      // before the static reset call.
                      Object[] resetArgs = ReflectionHelper.args(resetHigh, (byte)resetMiddle, resetLow);
                      Method reset = ReflectionHelper.method(-5605891255229888525L, lambdaKey);
                      try {
                        reset.invoke(null, resetArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] clearArgs = ReflectionHelper.args(clearKey, ReflectionHelper.field(-5408046278352715027L, lambdaKey).get(null));
                      Method clear = ReflectionHelper.method(-5436810663480065978L, lambdaKey);
                      try {
                        clear.invoke(this, clearArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // resultSlot uses the same field id as failedSlot on the error path, so both
                      // outcomes write to one slot.
                      Object resultSlot = ReflectionHelper.field(-5438561629337728197L, lambdaKey).get(null);
                      Object[] describeArgs = ReflectionHelper.args(result);
                      Method describe = ReflectionHelper.method(-5438356661108122872L, lambdaKey);
                      Object description;
                      try {
                        description = describe.invoke(null, describeArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] resultRowArgs = ReflectionHelper.args(addKey, resultSlot, description);
                      Method putRow = ReflectionHelper.method(-5474178198097262757L, lambdaKey);
                      try {
                        putRow.invoke(this, resultRowArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Passes null for the error slot, the same field id as errorSlot below,
                      // through remove with removeKey.
                      Object[] removeArgs = ReflectionHelper.args(removeKey, ReflectionHelper.field(-5437813260551335218L, lambdaKey).get(null), null);
                      Method remove = ReflectionHelper.method(-5436650685037479641L, lambdaKey);
                      try {
                        remove.invoke(this, removeArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Puts true into another static slot through the same put method id as the
                      // result row.
                      Object[] enableArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-5408374984587915086L, lambdaKey).get(null),
                                                                  Boolean.valueOf(true));
                      Method putEnabled = ReflectionHelper.method(-5474178198097262757L, lambdaKey);
                      try {
                        putEnabled.invoke(this, enableArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (flag != null) {
                        break failed;
                      }
                      // Success ends here and does not reach the error-row step.
                      return;
                    }
                    catch (IllegalArgumentException e) {
                      innerFailure = e;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    outerFailure = e;
                    throw sameException(outerFailure);
                  }
                }
                // Reached only from the inner catch; the IllegalArgumentException is rethrown
                // unchanged.
                try {
                  throw sameException(innerFailure);
                }
                catch (IllegalArgumentException e) {
                  outerFailure = e;
                  throw sameException(outerFailure);
                }
              }
              // Failed path: describe is called with a null argument, its result goes into the
              // result slot, and break reported then moves on to the error row.
              try {
                Object failedSlot = ReflectionHelper.field(-5438561629337728197L, lambdaKey).get(null);
                Object[] emptyDescribeArgs = ReflectionHelper.args(null);
                Method describeEmpty = ReflectionHelper.method(-5438356661108122872L, lambdaKey);
                Object emptyDescription;
                try {
                  emptyDescription = describeEmpty.invoke(null, emptyDescribeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] failedRowArgs = ReflectionHelper.args(addKey, failedSlot, emptyDescription);
                Method putFailedRow = ReflectionHelper.method(-5474178198097262757L, lambdaKey);
                try {
                  putFailedRow.invoke(this, failedRowArgs);
                  break reported;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException e) {
                outerFailure = e;
              }
              throw sameException(outerFailure);
            }
            // Error-row step: errorKey, split into three parts, and the error are passed to a
            // static describe call, and its result is put into the error slot.
            Object errorSlot = ReflectionHelper.field(-5437813260551335218L, lambdaKey).get(null);
            Object[] errorArgs = ReflectionHelper.args(errorHigh, (byte)errorMiddle, errorLow, error);
            Method describeError = ReflectionHelper.method(-5436583717270906879L, lambdaKey);
            Object errorText;
            try {
              errorText = describeError.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorRowArgs = ReflectionHelper.args(addKey, errorSlot, errorText);
            Method putErrorRow = ReflectionHelper.method(-5474178198097262757L, lambdaKey);
            try {
              putErrorRow.invoke(this, errorRowArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, ReflectionHelper.field(-1215340674955950213L, key).get(this));
        // Attaches the callback to pending while the lock is still held.
        Method whenComplete = ReflectionHelper.method(-1612787077147221532L, key);
        try {
          whenComplete.invoke(pending, callbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Identity function: each throw sameException(e) rethrows the very object that was caught.
   */
  private static IllegalArgumentException sameException(IllegalArgumentException exception) {
    return exception;
  }

  // Lazily decodes and caches an entry of the string table.
  private static String decodeString(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0xffffeda8 and must land in 0..15 to index the
    // 16-entry tables, otherwise array access throws. Because key enters the XOR, the same index
    // gives different slots under different keys.
    int slot = (index ^ key ^ 0xffffeda8) & 0xffff;
    // Each slot is decoded once; later calls return the cached, interned String.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low 8 bits of the first char pick a starting value from a fixed 256-case table.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 144;
          break;
        case 1:
          shift = 109;
          break;
        case 2:
          shift = 111;
          break;
        case 3:
          shift = 108;
          break;
        case 4:
          shift = 72;
          break;
        case 5:
          shift = 79;
          break;
        case 6:
          shift = 137;
          break;
        case 7:
          shift = 18;
          break;
        case 8:
          shift = 19;
          break;
        case 9:
          shift = 191;
          break;
        case 10:
          shift = 28;
          break;
        case 11:
          shift = 195;
          break;
        case 12:
          shift = 99;
          break;
        case 13:
          shift = 64;
          break;
        case 14:
          shift = 229;
          break;
        case 15:
          shift = 164;
          break;
        case 16:
          shift = 226;
          break;
        case 17:
          shift = 187;
          break;
        case 18:
          shift = 15;
          break;
        case 19:
          shift = 194;
          break;
        case 20:
          shift = 22;
          break;
        case 21:
          shift = 244;
          break;
        case 22:
          shift = 205;
          break;
        case 23:
          shift = 8;
          break;
        case 24:
          shift = 113;
          break;
        case 25:
          shift = 11;
          break;
        case 26:
          shift = 198;
          break;
        case 27:
          shift = 162;
          break;
        case 28:
          shift = 151;
          break;
        case 29:
          shift = 44;
          break;
        case 30:
          shift = 241;
          break;
        case 31:
          shift = 123;
          break;
        case 32:
          shift = 251;
          break;
        case 33:
          shift = 221;
          break;
        case 34:
          shift = 143;
          break;
        case 35:
          shift = 238;
          break;
        case 36:
          shift = 132;
          break;
        case 37:
          shift = 217;
          break;
        case 38:
          shift = 110;
          break;
        case 39:
          shift = 155;
          break;
        case 40:
          shift = 60;
          break;
        case 41:
          shift = 10;
          break;
        case 42:
          shift = 182;
          break;
        case 43:
          shift = 231;
          break;
        case 44:
          shift = 76;
          break;
        case 45:
          shift = 220;
          break;
        case 46:
          shift = 115;
          break;
        case 47:
          shift = 55;
          break;
        case 48:
          shift = 47;
          break;
        case 49:
          shift = 84;
          break;
        case 50:
          shift = 141;
          break;
        case 51:
          shift = 12;
          break;
        case 52:
          shift = 78;
          break;
        case 53:
          shift = 158;
          break;
        case 54:
          shift = 129;
          break;
        case 55:
          shift = 57;
          break;
        case 56:
          shift = 201;
          break;
        case 57:
          shift = 21;
          break;
        case 58:
          shift = 185;
          break;
        case 59:
          shift = 246;
          break;
        case 60:
          shift = 70;
          break;
        case 61:
          shift = 233;
          break;
        case 62:
          shift = 118;
          break;
        case 63:
          shift = 193;
          break;
        case 64:
          shift = 75;
          break;
        case 65:
          shift = 254;
          break;
        case 66:
          shift = 43;
          break;
        case 67:
          shift = 120;
          break;
        case 68:
          shift = 213;
          break;
        case 69:
          shift = 171;
          break;
        case 70:
          shift = 125;
          break;
        case 71:
          shift = 153;
          break;
        case 72:
          shift = 117;
          break;
        case 73:
          shift = 169;
          break;
        case 74:
          shift = 93;
          break;
        case 75:
          shift = 101;
          break;
        case 76:
          shift = 112;
          break;
        case 77:
          shift = 148;
          break;
        case 78:
          shift = 175;
          break;
        case 79:
          shift = 135;
          break;
        case 80:
          shift = 67;
          break;
        case 81:
          shift = 167;
          break;
        case 82:
          shift = 145;
          break;
        case 83:
          shift = 98;
          break;
        case 84:
          shift = 68;
          break;
        case 85:
          shift = 104;
          break;
        case 86:
          shift = 239;
          break;
        case 87:
          shift = 136;
          break;
        case 88:
          shift = 130;
          break;
        case 89:
          shift = 26;
          break;
        case 90:
          shift = 228;
          break;
        case 91:
          shift = 74;
          break;
        case 92:
          shift = 14;
          break;
        case 93:
          shift = 102;
          break;
        case 94:
          shift = 156;
          break;
        case 95:
          shift = 3;
          break;
        case 96:
          shift = 173;
          break;
        case 97:
          shift = 87;
          break;
        case 98:
          shift = 6;
          break;
        case 99:
          shift = 216;
          break;
        case 100:
          shift = 142;
          break;
        case 101:
          shift = 133;
          break;
        case 102:
          shift = 202;
          break;
        case 103:
          shift = 255;
          break;
        case 104:
          shift = 58;
          break;
        case 105:
          shift = 9;
          break;
        case 106:
          shift = 66;
          break;
        case 107:
          shift = 0;
          break;
        case 108:
          shift = 32;
          break;
        case 109:
          shift = 139;
          break;
        case 110:
          shift = 5;
          break;
        case 111:
          shift = 219;
          break;
        case 112:
          shift = 154;
          break;
        case 113:
          shift = 248;
          break;
        case 114:
          shift = 192;
          break;
        case 115:
          shift = 200;
          break;
        case 116:
          shift = 131;
          break;
        case 117:
          shift = 37;
          break;
        case 118:
          shift = 7;
          break;
        case 119:
          shift = 127;
          break;
        case 120:
          shift = 211;
          break;
        case 121:
          shift = 223;
          break;
        case 122:
          shift = 51;
          break;
        case 123:
          shift = 71;
          break;
        case 124:
          shift = 83;
          break;
        case 125:
          shift = 189;
          break;
        case 126:
          shift = 163;
          break;
        case 127:
          shift = 180;
          break;
        case 128:
          shift = 100;
          break;
        case 129:
          shift = 52;
          break;
        case 130:
          shift = 80;
          break;
        case 131:
          shift = 126;
          break;
        case 132:
          shift = 96;
          break;
        case 133:
          shift = 197;
          break;
        case 134:
          shift = 82;
          break;
        case 135:
          shift = 4;
          break;
        case 136:
          shift = 103;
          break;
        case 137:
          shift = 160;
          break;
        case 138:
          shift = 59;
          break;
        case 139:
          shift = 42;
          break;
        case 140:
          shift = 149;
          break;
        case 141:
          shift = 116;
          break;
        case 142:
          shift = 27;
          break;
        case 143:
          shift = 45;
          break;
        case 144:
          shift = 172;
          break;
        case 145:
          shift = 181;
          break;
        case 146:
          shift = 20;
          break;
        case 147:
          shift = 25;
          break;
        case 148:
          shift = 230;
          break;
        case 149:
          shift = 69;
          break;
        case 150:
          shift = 209;
          break;
        case 151:
          shift = 159;
          break;
        case 152:
          shift = 224;
          break;
        case 153:
          shift = 2;
          break;
        case 154:
          shift = 252;
          break;
        case 155:
          shift = 24;
          break;
        case 156:
          shift = 61;
          break;
        case 157:
          shift = 105;
          break;
        case 158:
          shift = 196;
          break;
        case 159:
          shift = 150;
          break;
        case 160:
          shift = 249;
          break;
        case 161:
          shift = 34;
          break;
        case 162:
          shift = 16;
          break;
        case 163:
          shift = 1;
          break;
        case 164:
          shift = 168;
          break;
        case 165:
          shift = 73;
          break;
        case 166:
          shift = 81;
          break;
        case 167:
          shift = 13;
          break;
        case 168:
          shift = 62;
          break;
        case 169:
          shift = 212;
          break;
        case 170:
          shift = 177;
          break;
        case 171:
          shift = 183;
          break;
        case 172:
          shift = 65;
          break;
        case 173:
          shift = 91;
          break;
        case 174:
          shift = 140;
          break;
        case 175:
          shift = 184;
          break;
        case 176:
          shift = 147;
          break;
        case 177:
          shift = 89;
          break;
        case 178:
          shift = 31;
          break;
        case 179:
          shift = 138;
          break;
        case 180:
          shift = 128;
          break;
        case 181:
          shift = 170;
          break;
        case 182:
          shift = 214;
          break;
        case 183:
          shift = 77;
          break;
        case 184:
          shift = 206;
          break;
        case 185:
          shift = 122;
          break;
        case 186:
          shift = 242;
          break;
        case 187:
          shift = 85;
          break;
        case 188:
          shift = 39;
          break;
        case 189:
          shift = 208;
          break;
        case 190:
          shift = 41;
          break;
        case 191:
          shift = 114;
          break;
        case 192:
          shift = 166;
          break;
        case 193:
          shift = 86;
          break;
        case 194:
          shift = 30;
          break;
        case 195:
          shift = 243;
          break;
        case 196:
          shift = 124;
          break;
        case 197:
          shift = 165;
          break;
        case 198:
          shift = 237;
          break;
        case 199:
          shift = 232;
          break;
        case 200:
          shift = 53;
          break;
        case 201:
          shift = 235;
          break;
        case 202:
          shift = 121;
          break;
        case 203:
          shift = 218;
          break;
        case 204:
          shift = 35;
          break;
        case 205:
          shift = 253;
          break;
        case 206:
          shift = 17;
          break;
        case 207:
          shift = 247;
          break;
        case 208:
          shift = 134;
          break;
        case 209:
          shift = 50;
          break;
        case 210:
          shift = 88;
          break;
        case 211:
          shift = 49;
          break;
        case 212:
          shift = 97;
          break;
        case 213:
          shift = 250;
          break;
        case 214:
          shift = 152;
          break;
        case 215:
          shift = 188;
          break;
        case 216:
          shift = 106;
          break;
        case 217:
          shift = 203;
          break;
        case 218:
          shift = 174;
          break;
        case 219:
          shift = 210;
          break;
        case 220:
          shift = 245;
          break;
        case 221:
          shift = 119;
          break;
        case 222:
          shift = 95;
          break;
        case 223:
          shift = 54;
          break;
        case 224:
          shift = 38;
          break;
        case 225:
          shift = 227;
          break;
        case 226:
          shift = 92;
          break;
        case 227:
          shift = 33;
          break;
        case 228:
          shift = 29;
          break;
        case 229:
          shift = 146;
          break;
        case 230:
          shift = 199;
          break;
        case 231:
          shift = 107;
          break;
        case 232:
          shift = 225;
          break;
        case 233:
          shift = 207;
          break;
        case 234:
          shift = 46;
          break;
        case 235:
          shift = 178;
          break;
        case 236:
          shift = 40;
          break;
        case 237:
          shift = 204;
          break;
        case 238:
          shift = 23;
          break;
        case 239:
          shift = 63;
          break;
        case 240:
          shift = 157;
          break;
        case 241:
          shift = 234;
          break;
        case 242:
          shift = 215;
          break;
        case 243:
          shift = 236;
          break;
        case 244:
          shift = 190;
          break;
        case 245:
          shift = 186;
          break;
        case 246:
          shift = 176;
          break;
        case 247:
          shift = 240;
          break;
        case 248:
          shift = 90;
          break;
        case 249:
          shift = 56;
          break;
        case 250:
          shift = 179;
          break;
        case 251:
          shift = 94;
          break;
        case 252:
          shift = 222;
          break;
        case 253:
          shift = 48;
          break;
        case 254:
          shift = 36;
          break;
        default:
          shift = 161;
          break;
      }
      // mixed combines seed and key; its low byte starts the mask for even positions and its
      // second byte the mask for odd positions, each reduced by shift.
      int mixed = seed ^ key;
      // Subtracting shift can go below zero, and then 256 is added back to keep the mask in
      // 0..255; for a low byte of 16 and a shift of 144, 16 - 144 = -128 becomes 128.
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate masks. After each char is XOR-ed, its mask is rotated
      // right by 3 bits within a byte and XOR-ed with the decoded char. Each mask thus depends on
      // all earlier chars of its parity, so the chars must be processed in order.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenMask);
          // Rotation example: evenMask 128 gives 128 >>> 3 = 16 and 128 << 5 = 4096; with a
          // decoded char of 65, (4112 ^ 65) & 0xff = 81 becomes the next even mask.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned so repeated lookups share one instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Throws the given Throwable unchanged while declaring only the type T, which is inferred as
   * RuntimeException at call sites, so checked exceptions pass through without being declared or
   * wrapped. The RuntimeException return type lets callers write throw rethrow$(x), so the
   * compiler sees that path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
