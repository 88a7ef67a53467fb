/*
 * Builds a notice panel on top of SurveyBase. The constructor checks its arguments, passes parts
 * of a derived key to the superclass, gets an AsyncServiceProxy from the NoticeHost, and then runs
 * an initializer that fills link and flag slots. refresh gathers the current choices and submits
 * them through a service held in an instance field, then records the outcome in a callback. Almost
 * every call goes through reflection: ReflectionHelper.method resolves a Method from a numeric id
 * and a long key, ReflectionHelper.args packs the arguments, and an InvocationTargetException is
 * unwrapped so the caller sees the underlying throwable, which sneakyThrow then rethrows
 * unchecked. Text comes from a table unpacked in the static initializer and decoded lazily by
 * decode, which caches each result.
 */
package com.intellij.ide.actionrunner;

import com.intellij.forms.model.ActionNode;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.survey.Marker;
import com.intellij.ide.survey.ProductInfo;
import com.intellij.ide.dialog.ActionHandler;
import com.intellij.ide.dialog.AsyncServiceProxy;
import com.intellij.ide.dialog.CardHost;
import com.intellij.ide.survey.dialog.NoticeEntry;
import com.intellij.ide.dialog.NoticeHost;
import com.intellij.ide.model.ReflectionHelper;
import com.intellij.ide.actions.FeedbackTransport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Notice listener whose state lives in slots of the SurveyBase superclass. Those slots are written
 * through one reflective put method and read back through one reflective read method, each
 * addressed by static slot objects fetched from fields.
 */
final class AiLicenseNotice extends SurveyBase implements NoticeListener {
  /**
   * Set once in the constructor from the non-null executor argument.
   */
  private final @NotNull Executor executor;
  /**
   * Proxy returned by a reflective call on the NoticeHost during construction, built from the
   * transport, action handler and product info.
   */
  private final @NotNull AsyncServiceProxy licenseService;
  /**
   * Set once in the constructor, after licenseService and before the reflective initializer runs.
   */
  private final @NotNull Consumer<Boolean> onResult;
  /**
   * Table filled by the static initializer, one entry per unpacked chunk and at most 16 entries.
   * It stays in its packed form until decode transforms an entry.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings; decode fills a slot on first request and returns the
   * cached string on every later request for the same slot.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the string table; the length of each following chunk is stored right after the current one.
    String[] decoded = new String[16];
    // Index of the next free slot in decoded, advanced once per chunk.
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Holds the first chunk's length as a char value: '2' is 50. Later lengths are read from the
    // blob itself.
    char chunkLength = '2';
    // Starts at -1 because the loop increments first, so the first chunk begins at offset 0.
    int position = -1;
    // Combined with the per-position mask. The second blob switches it to 12.
    int key = 56;
    // Marks that the second blob is in use, so that running out of it ends the loop instead of
    // switching again.
    boolean secondBlob = false;
    while (true) {
      position++;
      // Copies out exactly chunkLength chars starting at position; the length char itself was
      // already stepped over by the increment above.
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 chars. For example, index 8 gives 8 % 7 = 1, so mask 60, and
        // with key 56 that char is XORed with 56 ^ 60 = 4.
        switch (index % 7) {
          case 0:
            mask = 6;
            break;
          case 1:
            mask = 60;
            break;
          case 2:
            mask = 108;
            break;
          case 3:
            mask = 26;
            break;
          case 4:
            mask = 115;
            break;
          case 5:
            mask = 78;
            break;
          default:
            mask = 45;
            break;
        }
        // XOR is its own inverse, so applying the same key ^ mask sequence again would restore the
        // chunk.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal strings share one instance; count moves to the next slot.
      decoded[count++] = new String(chars).intern();
      // After this, position points at the char that holds the next chunk's length, if the blob
      // has one.
      position += chunkLength;
      // When the blob still has chars, that char becomes the next length, and the loop's increment
      // moves position past it to the chunk's first char.
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // Reached only when a blob is exhausted. The second exhaustion ends unpacking.
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      key = 12;
      secondBlob = true;
    }
    // Packed table published for decode; the cache starts empty with the same capacity of 16.
    encodedStrings = decoded;
    decodedStrings = new String[16];
  }

  /**
   * Builds the panel in a fixed order: argument checks, the superclass, the proxy field, onResult,
   * and then the reflective initializer.
   */
  AiLicenseNotice(@NotNull Marker marker, @NotNull long key, @NotNull ProductInfo productInfo, @NotNull ActionHandler actionHandler, @NotNull FeedbackTransport transport, @NotNull Executor executor, @NotNull NoticeHost noticeHost, @NotNull Consumer<Boolean> onResult, @NotNull CardHost cardHost) {
    // the key is split into the char/int/short parts expected by the callees
    long superKey = key ^ 0x5c98c57e438L;
    // Top 16 bits of superKey, later passed as a char.
    int superHigh = (int) (superKey >>> 48);
    // Shifting left 16 and then unsigned right 32 keeps bits 16 to 47. For example, superKey
    // 0x0001_0000_0002_0003 gives high 1, mid 2 and low 3.
    int superMid = (int) (superKey << 16 >>> 32);
    // Bottom 16 bits, passed as a short.
    int superLow = (int) (superKey << 48 >>> 48);
    // Passed whole to the proxy factory, not split.
    long proxyKey = key ^ 0x58f596cdbeffL;
    long initKey = key ^ 0x614fa85b8aa9L;
    // Split the same way as superKey, so the initializer can rebuild initKey from its three
    // parameters.
    int initHigh = (int) (initKey >>> 48);
    int initMid = (int) (initKey << 16 >>> 32);
    int initLow = (int) (initKey << 48 >>> 48);
    // The checks run in argument order, and reportNull always throws, so the first null argument
    // found aborts construction with its index: 0 for marker through 7 for cardHost. The long key
    // is primitive and is not checked.
    if (marker == null) {
      reportNull(0);
    }
    if (productInfo == null) {
      reportNull(1);
    }
    if (actionHandler == null) {
      reportNull(2);
    }
    if (transport == null) {
      reportNull(3);
    }
    if (executor == null) {
      reportNull(4);
    }
    if (noticeHost == null) {
      reportNull(5);
    }
    if (onResult == null) {
      reportNull(6);
    }
    if (cardHost == null) {
      reportNull(7);
    }
    // The superclass receives the char, int and short parts of superKey in its own parameter
    // positions, between the other arguments.
    super(marker, (char) superHigh, superMid, productInfo, actionHandler, transport, (short) superLow, cardHost);
    // Any throwable from the reflective steps below, checked or not, leaves through sneakyThrow
    // unchanged.
    try {
      this.executor = executor;
      // Arguments for the factory call: transport, handler, product info and proxyKey, in that
      // order.
      Object[] proxyArgs = ReflectionHelper.args(transport, actionHandler, productInfo, proxyKey);
      Method createProxy = ReflectionHelper.method(5106574880114088215L, key);
      AsyncServiceProxy proxy;
      try {
        // Invoked with noticeHost as the receiver. Unwrapping InvocationTargetException means the
        // caller sees the factory's own exception instead of the reflection wrapper.
        proxy = (AsyncServiceProxy) createProxy.invoke(noticeHost, proxyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      licenseService = proxy;
      this.onResult = onResult;
      // The initializer receives initKey split into char, int and short parts, matching a
      // char/int/short parameter list such as the one setUpLinks takes.
      Object[] initArgs = ReflectionHelper.args((char) initHigh, initMid, (short) initLow);
      Method init = ReflectionHelper.method(4641918021637863830L, key);
      try {
        // The fields above are already assigned here, so any of them the initializer reads are
        // set. The return keeps the catch below from being reached on success.
        init.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fills three link slots and two boolean slots. Whether the third link is set, and whether the
   * second flag turns true, depends on keyMid, DebugFlags and the non-commercial AI license check.
   */
  private void setUpLinks(char keyHigh, int keyMid, short keyLow) {
    try {
      // Reverses the split made by the caller. Shifting keyMid left by 32 and then unsigned right
      // by 16 drops its sign extension, and keyLow << 48 >>> 48 does the same for the short, so
      // negative parts still rebuild the same bits.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each derived key goes to one kind of call: text lookups, LinkItem construction, slot
      // writes and the entry getter.
      long textKey = key ^ 0x11ffabafc064L;
      long linkKey = key ^ 0x5c6bca1f6ec0L;
      long putKey = key ^ 0x415eff416448L;
      long entriesKey = key ^ 0x4aa1562199c0L;
      // A static field read with a null receiver; the object serves as the slot identifier for the
      // first link.
      Object firstSlot = ReflectionHelper.field(-3657076028250695166L, key).get(null);
      // The lookup gets a decoded string, textKey and an empty varargs array, so no format
      // arguments are supplied.
      Object[] firstTextArgs = ReflectionHelper.args(decode(317713680 - 13197, 317713680 - 7146, (int) key), textKey, new Object[0]);
      Method firstTextLookup = ReflectionHelper.method(-3511311827103909050L, key);
      String firstText;
      try {
        // A static lookup (null receiver) whose String result becomes the first link's label.
        firstText = (String) firstTextLookup.invoke(null, firstTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first link pairs the looked-up label and the external-link arrow icon with a second
      // decoded string, and carries linkKey.
      Object[] firstLinkArgs = ReflectionHelper.args(firstSlot,
          new LinkItem(firstText, AllIcons.Ide.External_link_arrow, decode(317713680 - 13198, 317713680 - 21626, (int) key), linkKey),
          putKey);
      // The same method id is used for every slot write in this method; only the slot and value
      // differ, and putKey is always the last argument.
      Method putFirstLink = ReflectionHelper.method(-3677782735801722925L, key);
      try {
        putFirstLink.invoke(this, firstLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read once here, and later consulted by the third-link branch.
      boolean flag = DebugFlags.isActive();
      // The first flag slot is written false unconditionally.
      Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-3657046491624145891L, key).get(null), Boolean.valueOf(false), putKey);
      Method putFirstFlag = ReflectionHelper.method(-3677782735801722925L, key);
      try {
        putFirstFlag.invoke(this, firstFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads an instance field of this; its getter, called with entriesKey, yields the entries
      // that the next steps turn into one string.
      Object primaryOwner = ReflectionHelper.field(-3713933633405015797L, key).get(this);
      Object[] primaryEntriesArgs = ReflectionHelper.args(entriesKey);
      Method primaryEntriesGetter = ReflectionHelper.method(-3656965662041038967L, key);
      Object primaryEntries;
      try {
        primaryEntries = primaryEntriesGetter.invoke(primaryOwner, primaryEntriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] primarySourceArgs = ReflectionHelper.args(primaryEntries);
      Method primarySourceOf = ReflectionHelper.method(-3721404458699102389L, key);
      Object primarySource;
      try {
        // A static call that turns the entries into an object on which the mapping call below is
        // made.
        primarySource = primarySourceOf.invoke(null, primarySourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each entry contributes its primary link through NoticeEntry::getPrimaryLink.
      Object[] primaryMapArgs = ReflectionHelper.args((Function<NoticeEntry, String>) NoticeEntry::getPrimaryLink);
      Method primaryMap = ReflectionHelper.method(-3721320562003159155L, key);
      Object primaryMapped;
      try {
        primaryMapped = primaryMap.invoke(primarySource, primaryMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The joining call gets an empty string, and its result is cast to String below.
      Object[] primaryJoinArgs = ReflectionHelper.args("");
      Method primaryJoin = ReflectionHelper.method(-3739640955942835007L, key);
      Object primaryJoined;
      try {
        primaryJoined = primaryJoin.invoke(primaryMapped, primaryJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The joined primary links become the target of the second link, in place of a decoded
      // string.
      String primaryLinks = (String) primaryJoined;
      // The second link follows the same steps as the first, with a different slot field and text
      // id.
      Object secondSlot = ReflectionHelper.field(-3837041140428726686L, key).get(null);
      Object[] secondTextArgs = ReflectionHelper.args(decode(317713680 - 13199, 317713680 - 18520, (int) key), textKey, new Object[0]);
      Method secondTextLookup = ReflectionHelper.method(-3511311827103909050L, key);
      String secondText;
      try {
        secondText = (String) secondTextLookup.invoke(null, secondTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondLinkArgs = ReflectionHelper.args(secondSlot, new LinkItem(secondText, AllIcons.Ide.External_link_arrow, primaryLinks, linkKey), putKey);
      Method putSecondLink = ReflectionHelper.method(-3677782735801722925L, key);
      try {
        putSecondLink.invoke(this, secondLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second flag slot starts false and may be set true inside the block below.
      Object[] secondFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-3836961597765177208L, key).get(null), Boolean.valueOf(false), putKey);
      Method putSecondFlag = ReflectionHelper.method(-3677782735801722925L, key);
      try {
        putSecondFlag.invoke(this, secondFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // allowed copies flag so the block below can test it without touching the original.
      boolean allowed = flag;
      // Labeled block: break skips the enable step but still builds the third link, while return
      // ends the method with the third slot left null.
      thirdLink: {
        try {
          // The third slot is cleared to null first, so an early return leaves no link there.
          Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(-3836869487561759995L, key).get(null), null, putKey);
          Method clearThirdLink = ReflectionHelper.method(-3677782735801722925L, key);
          try {
            clearThirdLink.invoke(this, clearArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean available = allowed;
          // Traced cases: keyMid > 0 with flag false breaks out, so the third link is set and the
          // second flag stays false. keyMid > 0 with flag true uses the license check: false
          // returns, true enables. keyMid <= 0 uses flag directly: false returns, true enables.
          if (keyMid > 0) {
            if (!available) {
              break thirdLink;
            }
            available = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable();
          }
          if (!available) {
            return;
          }
        } catch (IllegalArgumentException e) {
          // passThrough returns its argument unchanged, so the IllegalArgumentException is
          // rethrown as is and then reaches the outer catch.
          throw passThrough(e);
        }
        try {
          // Writes true to the same slot field that held the second flag, turning it on.
          Object[] enableArgs = ReflectionHelper.args(ReflectionHelper.field(-3836961597765177208L, key).get(null), Boolean.valueOf(true), putKey);
          Method putEnabled = ReflectionHelper.method(-3677782735801722925L, key);
          try {
            putEnabled.invoke(this, enableArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      // Reached after enabling, or after the break. The same slot that was cleared above now gets
      // its link.
      Object thirdSlot = ReflectionHelper.field(-3836869487561759995L, key).get(null);
      Object[] thirdTextArgs = ReflectionHelper.args(decode(317713680 - 13200, 317713680 - 15910, (int) key), textKey, new Object[0]);
      Method thirdTextLookup = ReflectionHelper.method(-3511311827103909050L, key);
      String thirdText;
      try {
        thirdText = (String) thirdTextLookup.invoke(null, thirdTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same external-link arrow icon as the other two links.
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Repeats the entries pipeline against the same instance field and getter, this time mapping
      // each entry through NoticeEntry::getSecondaryLink.
      Object secondaryOwner = ReflectionHelper.field(-3713933633405015797L, key).get(this);
      Object[] secondaryEntriesArgs = ReflectionHelper.args(entriesKey);
      Method secondaryEntriesGetter = ReflectionHelper.method(-3656965662041038967L, key);
      Object secondaryEntries;
      try {
        secondaryEntries = secondaryEntriesGetter.invoke(secondaryOwner, secondaryEntriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondarySourceArgs = ReflectionHelper.args(secondaryEntries);
      Method secondarySourceOf = ReflectionHelper.method(-3721404458699102389L, key);
      Object secondarySource;
      try {
        secondarySource = secondarySourceOf.invoke(null, secondarySourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryMapArgs = ReflectionHelper.args((Function<NoticeEntry, String>) NoticeEntry::getSecondaryLink);
      Method secondaryMap = ReflectionHelper.method(-3721320562003159155L, key);
      Object secondaryMapped;
      try {
        secondaryMapped = secondaryMap.invoke(secondarySource, secondaryMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryJoinArgs = ReflectionHelper.args("");
      Method secondaryJoin = ReflectionHelper.method(-3739640955942835007L, key);
      Object secondaryJoined;
      try {
        secondaryJoined = secondaryJoin.invoke(secondaryMapped, secondaryJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The third link pairs its label with the joined secondary links, then is written into the
      // third slot.
      Object[] thirdLinkArgs = ReflectionHelper.args(thirdSlot, new LinkItem(thirdText, icon, (String) secondaryJoined, linkKey), putKey);
      Method putThirdLink = ReflectionHelper.method(-3677782735801722925L, key);
      try {
        putThirdLink.invoke(this, thirdLinkArgs);
        // Returning inside the try means the InvocationTargetException catch runs only on failure.
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Picks a list, updates two state slots, and submits the list through the service while holding
   * the ActionHandler's monitor. It then attaches a callback that stores the result or an error
   * description.
   */
  @Override
  public void refresh() {
    try {
      // Fixed base key for this method; every id below is resolved against it, and the three
      // derived keys go to the read, state and submit calls.
      long key = 129403434643476L;
      long flagKey = key ^ 0x43dc51187f29L;
      long stateKey = key ^ 0x36c7f86f9a9cL;
      long submitKey = key ^ 0x64b55878bf80L;
      List selected;
      // Labeled block that assigns selected on each path: the break takes the first branch, and
      // falling out of the try takes the second.
      select: {
        try {
          // Reads a boolean slot through the reflective read method on this, identified by a
          // static slot object and flagKey.
          Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(3741356656563946185L, key).get(null), flagKey);
          Method readFlag = ReflectionHelper.method(3641005626077987575L, key);
          Object checked;
          try {
            checked = readFlag.invoke(this, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When the slot holds true, a static call builds the list from one decoded string, and
          // break skips the fallback.
          if ((Boolean) checked) {
            Object[] listArgs = ReflectionHelper.args(decode(365029950 - (char) -23829, 365029950 - (char) -24198, (int) key));
            Method listOf = ReflectionHelper.method(3646914693103249341L, key);
            try {
              selected = (List) listOf.invoke(null, listArgs);
              break select;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        // Fallback when the slot is false: a static call with no arguments supplies the list.
        Object[] noArgs = ReflectionHelper.emptyArgs();
        Method emptyList = ReflectionHelper.method(3582584323822063154L, key);
        try {
          selected = (List) emptyList.invoke(null, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List submitted = selected;
      // Instance field that receives the enabled state read just below.
      Object stateOwner = ReflectionHelper.field(3752775595763117565L, key).get(this);
      Object[] enabledArgs = ReflectionHelper.args(ReflectionHelper.field(3752668750131416668L, key).get(null), flagKey);
      Method readEnabled = ReflectionHelper.method(3641005626077987575L, key);
      Object enabled;
      try {
        enabled = readEnabled.invoke(this, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The value read from the slot is cast to Boolean and passed as the only argument to the
      // owner's method.
      Object[] applyArgs = ReflectionHelper.args((Boolean) enabled);
      Method applyEnabled = ReflectionHelper.method(3597932161000111602L, key);
      try {
        applyEnabled.invoke(stateOwner, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The state slot is given a value from a static no-argument call, written with stateKey.
      Object stateSlot = ReflectionHelper.field(3647960291437243789L, key).get(null);
      Object[] stateValueArgs = ReflectionHelper.emptyArgs();
      Method stateValueOf = ReflectionHelper.method(3650572723208674168L, key);
      Object stateValue;
      try {
        stateValue = stateValueOf.invoke(null, stateValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putStateArgs = ReflectionHelper.args(stateSlot, stateValue, stateKey);
      Method putState = ReflectionHelper.method(3612330620133812487L, key);
      try {
        putState.invoke(this, putStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Submission and callback registration happen while holding the monitor of the ActionHandler
      // stored in an instance field, so other code synchronizing on the same handler cannot
      // interleave with them.
      synchronized ((ActionHandler) ReflectionHelper.field(3648199993374431199L, key).get(this)) {
        Object service = ReflectionHelper.field(3753010889496152529L, key).get(this);
        // The list chosen above and submitKey go to the service; the returned pending object is
        // the receiver of the registration call below.
        Object[] submitArgs = ReflectionHelper.args(submitted, submitKey);
        Method submit = ReflectionHelper.method(3752933117349495357L, key);
        Object pending;
        try {
          pending = submit.invoke(service, submitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Callback taking the result node and a throwable. Inside the lambda, this is still the
        // enclosing notice, so slot writes target it.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<ActionNode, Throwable>) (result, error) -> {
          try {
            // The callback has its own base key, and its method and field ids are resolved against
            // it, not against the refresh key.
            long callbackKey = 14941526203285L;
            long resetKey = callbackKey ^ 0x600b3a772e29L;
            long resultStateKey = callbackKey ^ 0x3c8bb67e528cL;
            long putKey = callbackKey ^ 0x4ee035f2311dL;
            long messageKey = callbackKey ^ 0x69e5c3cb35dbL;
            long errorKey = callbackKey ^ 0x21f53bbafe8dL;
            // Read when the callback runs, not when it is registered.
            boolean flag = DebugFlags.isActive();
            if (flag) {
              // Success path with the flag on: reset, update state, store the converted result,
              // show a message, and mark done true, then return without recording an error.
              if (error == null) {
                Object[] resetArgs = ReflectionHelper.args(resetKey);
                Method reset = ReflectionHelper.method(-6947678119087953720L, callbackKey);
                try {
                  reset.invoke(null, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultStateArgs = ReflectionHelper.args(ReflectionHelper.field(-7397730707329105054L, callbackKey).get(null), resultStateKey);
                Method updateState = ReflectionHelper.method(-7410054644882343609L, callbackKey);
                try {
                  updateState.invoke(this, resultStateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultSlot = ReflectionHelper.field(-7412554823280278004L, callbackKey).get(null);
                Object[] convertArgs = ReflectionHelper.args(result);
                Method convert = ReflectionHelper.method(-7412751190435501624L, callbackKey);
                Object converted;
                try {
                  converted = convert.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] putResultArgs = ReflectionHelper.args(resultSlot, converted, putKey);
                Method putResult = ReflectionHelper.method(-7376637079930142074L, callbackKey);
                try {
                  putResult.invoke(this, putResultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The message call gets messageKey, the same static slot used for errors below,
                // and a null third argument.
                Object[] messageArgs = ReflectionHelper.args(messageKey, ReflectionHelper.field(-7408792921119383954L, callbackKey).get(null), null);
                Method showMessage = ReflectionHelper.method(-7409914922324603515L, callbackKey);
                try {
                  showMessage.invoke(this, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A done slot set true is the last step of the success path.
                Object[] doneArgs = ReflectionHelper.args(ReflectionHelper.field(-7399076921671607592L, callbackKey).get(null), Boolean.valueOf(true), putKey);
                Method putDone = ReflectionHelper.method(-7376637079930142074L, callbackKey);
                try {
                  putDone.invoke(this, doneArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return;
              }
              // With the flag on and an error present, the result slot is written with the
              // conversion of null before the error is recorded.
              Object emptySlot = ReflectionHelper.field(-7412554823280278004L, callbackKey).get(null);
              Object[] nullArgs = ReflectionHelper.args(null);
              Method convertEmpty = ReflectionHelper.method(-7412751190435501624L, callbackKey);
              Object emptyConverted;
              try {
                emptyConverted = convertEmpty.invoke(null, nullArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] putEmptyArgs = ReflectionHelper.args(emptySlot, emptyConverted, putKey);
              Method putEmpty = ReflectionHelper.method(-7376637079930142074L, callbackKey);
              try {
                putEmpty.invoke(this, putEmptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached with the flag off whatever the value of error, or with the flag on when an
            // error occurred. The description is built from error, which is null when the flag is
            // off and the call succeeded.
            Object errorSlot = ReflectionHelper.field(-7408792921119383954L, callbackKey).get(null);
            Object[] describeArgs = ReflectionHelper.args(errorKey, error);
            Method describe = ReflectionHelper.method(-7409989139730496412L, callbackKey);
            Object description;
            try {
              description = describe.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] putErrorArgs = ReflectionHelper.args(errorSlot, description, putKey);
            Method putError = ReflectionHelper.method(-7376637079930142074L, callbackKey);
            try {
              putError.invoke(this, putErrorArgs);
              // Returning inside the try means the catch runs only when the write itself fails.
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionHelper.field(3753128983783313284L, key).get(this));
        Method whenDone = ReflectionHelper.method(3650683502115394938L, key);
        try {
          whenDone.invoke(pending, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws. The message comes from a decoded format string with three arguments, and the
   * first argument is filled only when DebugFlags is active, otherwise it is null.
   */
  private static void reportNull(int index) {
    long key = 111327809956219L;
    boolean flag = DebugFlags.isActive();
    String format = decode(-2037352080 - -9421, -2037352080 - -21065, (int) key);
    Object[] objArr = new Object[3];
    if (flag) {
      // Index 0 has no case and shares the default entry with any index outside 1 to 7.
      switch (index) {
        case 1:
          objArr[0] = decode(-2037352080 - -9423, -2037352080 - -12588, (int) key);
          break;
        case 2:
          objArr[0] = decode(-2037352080 - -9408, -2037352080 - -(char) -31261, (int) key);
          break;
        case 3:
          objArr[0] = decode(-2037352080 - -9409, -2037352080 - -21507, (int) key);
          break;
        case 4:
          objArr[0] = decode(-2037352080 - -9410, 2037352080 - 4447, (int) key);
          break;
        case 5:
          objArr[0] = decode(-2037352080 - -9411, -2037352080 - -20515, (int) key);
          break;
        case 6:
          objArr[0] = decode(-2037352080 - -9412, -2037352080 - -4885, (int) key);
          break;
        case 7:
          objArr[0] = decode(-2037352080 - -9413, 2037352080 - 8501, (int) key);
          break;
        default:
          objArr[0] = decode(-2037352080 - -9422, -2037352080 - -5871, (int) key);
          break;
      }
    }
    // The second and third format arguments are set regardless of the flag or the index.
    objArr[1] = decode(-2037352080 - -9414, 2037352080 - 21247, (int) key);
    objArr[2] = decode(-2037352080 - -9415, 2037352080 - 17255, (int) key);
    throw new IllegalArgumentException(String.format(format, objArr));
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the same exception object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException wrapper) {
    return wrapper;
  }

  /**
   * Maps id and salt to a table slot, decodes that entry on first use, and returns the cached
   * string after that. A slot outside 0 to 15 fails on the array access.
   */
  private static String decode(int id, int seed, int salt) {
    // Only the low 16 bits of id ^ salt ^ 30531 are kept, so different ids can map to the same
    // slot once salt is applied.
    int slot = (id ^ salt ^ 30531) & 65535;
    if (decodedStrings[slot] == null) {
      char[] charArray = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the entry's first char picks one of 256 offsets. Cases 0 to 254 are
      // listed, and 255 falls to the default.
      switch (charArray[0] & 255) {
        case 0:
          offset = 161;
          break;
        case 1:
          offset = 164;
          break;
        case 2:
          offset = 210;
          break;
        case 3:
          offset = 35;
          break;
        case 4:
          offset = 246;
          break;
        case 5:
          offset = 114;
          break;
        case 6:
          offset = 173;
          break;
        case 7:
          offset = 139;
          break;
        case 8:
          offset = 245;
          break;
        case 9:
          offset = 146;
          break;
        case 10:
          offset = 186;
          break;
        case 11:
          offset = 42;
          break;
        case 12:
          offset = 17;
          break;
        case 13:
          offset = 193;
          break;
        case 14:
          offset = 30;
          break;
        case 15:
          offset = 159;
          break;
        case 16:
          offset = 62;
          break;
        case 17:
          offset = 37;
          break;
        case 18:
          offset = 237;
          break;
        case 19:
          offset = 141;
          break;
        case 20:
          offset = 23;
          break;
        case 21:
          offset = 133;
          break;
        case 22:
          offset = 21;
          break;
        case 23:
          offset = 78;
          break;
        case 24:
          offset = 111;
          break;
        case 25:
          offset = 214;
          break;
        case 26:
          offset = 228;
          break;
        case 27:
          offset = 254;
          break;
        case 28:
          offset = 87;
          break;
        case 29:
          offset = 45;
          break;
        case 30:
          offset = 90;
          break;
        case 31:
          offset = 213;
          break;
        case 32:
          offset = 247;
          break;
        case 33:
          offset = 63;
          break;
        case 34:
          offset = 149;
          break;
        case 35:
          offset = 59;
          break;
        case 36:
          offset = 28;
          break;
        case 37:
          offset = 113;
          break;
        case 38:
          offset = 122;
          break;
        case 39:
          offset = 85;
          break;
        case 40:
          offset = 125;
          break;
        case 41:
          offset = 163;
          break;
        case 42:
          offset = 124;
          break;
        case 43:
          offset = 153;
          break;
        case 44:
          offset = 200;
          break;
        case 45:
          offset = 217;
          break;
        case 46:
          offset = 234;
          break;
        case 47:
          offset = 220;
          break;
        case 48:
          offset = 83;
          break;
        case 49:
          offset = 13;
          break;
        case 50:
          offset = 209;
          break;
        case 51:
          offset = 120;
          break;
        case 52:
          offset = 81;
          break;
        case 53:
          offset = 31;
          break;
        case 54:
          offset = 79;
          break;
        case 55:
          offset = 212;
          break;
        case 56:
          offset = 165;
          break;
        case 57:
          offset = 26;
          break;
        case 58:
          offset = 84;
          break;
        case 59:
          offset = 89;
          break;
        case 60:
          offset = 177;
          break;
        case 61:
          offset = 196;
          break;
        case 62:
          offset = 231;
          break;
        case 63:
          offset = 205;
          break;
        case 64:
          offset = 104;
          break;
        case 65:
          offset = 43;
          break;
        case 66:
          offset = 96;
          break;
        case 67:
          offset = 202;
          break;
        case 68:
          offset = 150;
          break;
        case 69:
          offset = 255;
          break;
        case 70:
          offset = 51;
          break;
        case 71:
          offset = 19;
          break;
        case 72:
          offset = 102;
          break;
        case 73:
          offset = 52;
          break;
        case 74:
          offset = 1;
          break;
        case 75:
          offset = 16;
          break;
        case 76:
          offset = 75;
          break;
        case 77:
          offset = 175;
          break;
        case 78:
          offset = 91;
          break;
        case 79:
          offset = 38;
          break;
        case 80:
          offset = 29;
          break;
        case 81:
          offset = 98;
          break;
        case 82:
          offset = 46;
          break;
        case 83:
          offset = 151;
          break;
        case 84:
          offset = 18;
          break;
        case 85:
          offset = 223;
          break;
        case 86:
          offset = 109;
          break;
        case 87:
          offset = 134;
          break;
        case 88:
          offset = 69;
          break;
        case 89:
          offset = 169;
          break;
        case 90:
          offset = 39;
          break;
        case 91:
          offset = 203;
          break;
        case 92:
          offset = 36;
          break;
        case 93:
          offset = 227;
          break;
        case 94:
          offset = 166;
          break;
        case 95:
          offset = 233;
          break;
        case 96:
          offset = 216;
          break;
        case 97:
          offset = 119;
          break;
        case 98:
          offset = 174;
          break;
        case 99:
          offset = 34;
          break;
        case 100:
          offset = 235;
          break;
        case 101:
          offset = 199;
          break;
        case 102:
          offset = 73;
          break;
        case 103:
          offset = 10;
          break;
        case 104:
          offset = 58;
          break;
        case 105:
          offset = 194;
          break;
        case 106:
          offset = 251;
          break;
        case 107:
          offset = 195;
          break;
        case 108:
          offset = 188;
          break;
        case 109:
          offset = 128;
          break;
        case 110:
          offset = 253;
          break;
        case 111:
          offset = 189;
          break;
        case 112:
          offset = 180;
          break;
        case 113:
          offset = 6;
          break;
        case 114:
          offset = 242;
          break;
        case 115:
          offset = 138;
          break;
        case 116:
          offset = 44;
          break;
        case 117:
          offset = 25;
          break;
        case 118:
          offset = 172;
          break;
        case 119:
          offset = 27;
          break;
        case 120:
          offset = 137;
          break;
        case 121:
          offset = 117;
          break;
        case 122:
          offset = 77;
          break;
        case 123:
          offset = 187;
          break;
        case 124:
          offset = 127;
          break;
        case 125:
          offset = 50;
          break;
        case 126:
          offset = 92;
          break;
        case 127:
          offset = 197;
          break;
        case 128:
          offset = 86;
          break;
        case 129:
          offset = 252;
          break;
        case 130:
          offset = 225;
          break;
        case 131:
          offset = 57;
          break;
        case 132:
          offset = 183;
          break;
        case 133:
          offset = 66;
          break;
        case 134:
          offset = 48;
          break;
        case 135:
          offset = 238;
          break;
        case 136:
          offset = 198;
          break;
        case 137:
          offset = 112;
          break;
        case 138:
          offset = 179;
          break;
        case 139:
          offset = 110;
          break;
        case 140:
          offset = 140;
          break;
        case 141:
          offset = 71;
          break;
        case 142:
          offset = 15;
          break;
        case 143:
          offset = 218;
          break;
        case 144:
          offset = 131;
          break;
        case 145:
          offset = 2;
          break;
        case 146:
          offset = 171;
          break;
        case 147:
          offset = 65;
          break;
        case 148:
          offset = 170;
          break;
        case 149:
          offset = 132;
          break;
        case 150:
          offset = 155;
          break;
        case 151:
          offset = 232;
          break;
        case 152:
          offset = 41;
          break;
        case 153:
          offset = 47;
          break;
        case 154:
          offset = 99;
          break;
        case 155:
          offset = 148;
          break;
        case 156:
          offset = 82;
          break;
        case 157:
          offset = 88;
          break;
        case 158:
          offset = 0;
          break;
        case 159:
          offset = 70;
          break;
        case 160:
          offset = 222;
          break;
        case 161:
          offset = 152;
          break;
        case 162:
          offset = 107;
          break;
        case 163:
          offset = 130;
          break;
        case 164:
          offset = 121;
          break;
        case 165:
          offset = 211;
          break;
        case 166:
          offset = 190;
          break;
        case 167:
          offset = 230;
          break;
        case 168:
          offset = 80;
          break;
        case 169:
          offset = 244;
          break;
        case 170:
          offset = 56;
          break;
        case 171:
          offset = 156;
          break;
        case 172:
          offset = 8;
          break;
        case 173:
          offset = 55;
          break;
        case 174:
          offset = 248;
          break;
        case 175:
          offset = 142;
          break;
        case 176:
          offset = 249;
          break;
        case 177:
          offset = 76;
          break;
        case 178:
          offset = 64;
          break;
        case 179:
          offset = 94;
          break;
        case 180:
          offset = 49;
          break;
        case 181:
          offset = 7;
          break;
        case 182:
          offset = 219;
          break;
        case 183:
          offset = 204;
          break;
        case 184:
          offset = 145;
          break;
        case 185:
          offset = 229;
          break;
        case 186:
          offset = 68;
          break;
        case 187:
          offset = 250;
          break;
        case 188:
          offset = 243;
          break;
        case 189:
          offset = 61;
          break;
        case 190:
          offset = 14;
          break;
        case 191:
          offset = 239;
          break;
        case 192:
          offset = 221;
          break;
        case 193:
          offset = 95;
          break;
        case 194:
          offset = 240;
          break;
        case 195:
          offset = 162;
          break;
        case 196:
          offset = 123;
          break;
        case 197:
          offset = 143;
          break;
        case 198:
          offset = 108;
          break;
        case 199:
          offset = 215;
          break;
        case 200:
          offset = 184;
          break;
        case 201:
          offset = 168;
          break;
        case 202:
          offset = 167;
          break;
        case 203:
          offset = 106;
          break;
        case 204:
          offset = 53;
          break;
        case 205:
          offset = 60;
          break;
        case 206:
          offset = 191;
          break;
        case 207:
          offset = 160;
          break;
        case 208:
          offset = 33;
          break;
        case 209:
          offset = 54;
          break;
        case 210:
          offset = 135;
          break;
        case 211:
          offset = 101;
          break;
        case 212:
          offset = 208;
          break;
        case 213:
          offset = 9;
          break;
        case 214:
          offset = 201;
          break;
        case 215:
          offset = 181;
          break;
        case 216:
          offset = 24;
          break;
        case 217:
          offset = 72;
          break;
        case 218:
          offset = 97;
          break;
        case 219:
          offset = 22;
          break;
        case 220:
          offset = 74;
          break;
        case 221:
          offset = 136;
          break;
        case 222:
          offset = 105;
          break;
        case 223:
          offset = 157;
          break;
        case 224:
          offset = 224;
          break;
        case 225:
          offset = 206;
          break;
        case 226:
          offset = 3;
          break;
        case 227:
          offset = 236;
          break;
        case 228:
          offset = 5;
          break;
        case 229:
          offset = 178;
          break;
        case 230:
          offset = 241;
          break;
        case 231:
          offset = 93;
          break;
        case 232:
          offset = 182;
          break;
        case 233:
          offset = 11;
          break;
        case 234:
          offset = 116;
          break;
        case 235:
          offset = 147;
          break;
        case 236:
          offset = 32;
          break;
        case 237:
          offset = 115;
          break;
        case 238:
          offset = 4;
          break;
        case 239:
          offset = 20;
          break;
        case 240:
          offset = 192;
          break;
        case 241:
          offset = 67;
          break;
        case 242:
          offset = 40;
          break;
        case 243:
          offset = 12;
          break;
        case 244:
          offset = 118;
          break;
        case 245:
          offset = 103;
          break;
        case 246:
          offset = 158;
          break;
        case 247:
          offset = 176;
          break;
        case 248:
          offset = 129;
          break;
        case 249:
          offset = 126;
          break;
        case 250:
          offset = 144;
          break;
        case 251:
          offset = 226;
          break;
        case 252:
          offset = 100;
          break;
        case 253:
          offset = 207;
          break;
        case 254:
          offset = 185;
          break;
        default:
          offset = 154;
          break;
      }
      // seed and salt are combined once; its low byte seeds the even-position key and its second
      // byte the odd-position key.
      int mixed = seed ^ salt;
      // Subtracting offset and adding 256 when negative keeps the key in 0 to 255. For example, a
      // low byte of 20 with offset 161 gives 20 - 161 = -141, and -141 + 256 = 115.
      int evenKey = (mixed & 255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Masking with 65535 before the shift keeps only bits 8 to 15, so the higher bits of mixed
      // do not affect the odd key.
      int oddKey = ((mixed & 65535) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each key changes only after a char at
      // its own parity.
      for (int index = 0; index < charArray.length; index++) {
        if (index % 2 == 0) {
          charArray[index] = (char) (charArray[index] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then mixed with the char just
          // produced. For example, key 10 rotates to (1 | 320) & 255 = 65 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[index]) & 255;
        } else {
          charArray[index] = (char) (charArray[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[index]) & 255;
        }
      }
      // Caching the interned result means each slot is transformed at most once; later calls skip
      // the loop.
      decodedStrings[slot] = new String(charArray).intern();
    }
    return decodedStrings[slot];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Declaring a RuntimeException return type lets callers write throw sneakyThrow(x), so the
    // compiler sees the path end. The method itself never returns normally.
    throw (T) thrown;
  }
}
