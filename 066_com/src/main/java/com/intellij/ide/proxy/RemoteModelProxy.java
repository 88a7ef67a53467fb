/*
 * Implements the DialogCallbacks text callbacks, which return keys, names, titles, dates and
 * messages about a session. Some methods take a long key directly; others pack one from their int,
 * short and int arguments, then XOR it with constants to get a separate key for each step. Every
 * collaborator is reached through a Method or field that MemberRegistry resolves from a numeric id
 * and that key, and is called through invoke. Every fixed string comes from decryptString, which
 * decodes an entry of the static table once and then caches it. Null inputs and results send a
 * numeric code to a reflected member, and any Throwable is rethrown unchanged through sneakyThrow.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.services.ClientId2;
import com.intellij.ide.session2.ChecksumVerifier;
import com.intellij.ide.session2.Comparator;
import com.intellij.ide.session2.EmptyRequest;
import com.intellij.ide.session2.Formatter;
import com.intellij.ide.session2.Label;
import com.intellij.ide.session2.LicenseHolder;
import com.intellij.ide.session2.Presenter;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.model.SessionInfo;
import com.jetbrains.codeWithMe.model.MemberRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps only the Callback in instance state. Each method works out its result from its arguments,
 * the FlowState marker and the members it resolves, so calls do not depend on order and no method
 * changes the object.
 */
public class RemoteModelProxy implements DialogCallbacks {
  /**
   * Set once by the constructor after its null check, so it is never null afterwards. The class
   * reaches its own fields through MemberRegistry.field(...).get(this), not by name.
   */
  @NotNull
  private final Callback host;

  /**
   * Filled once by the static block with unmasked segments. decryptString only reads it, through
   * an index that must fall within its 33 slots.
   */
  private static final String[] encodedStrings;
  /**
   * A cache that runs parallel to encodedStrings. A slot stays null until decryptString first
   * decodes that index, and each later call returns the stored interned string.
   */
  private static final String[] decodedStrings;

  // Builds the string table from length-prefixed segments of two packed tables.
  static {
    // Both loops write to consecutive slots through the shared count, so the two tables together
    // must hold no more than 33 segments.
    String[] strings = new String[33];
    int count = 0;
    String table = "";
    int tableLength = table.length();
    // Only the first segment's length is fixed. Each later length is the char right after the
    // previous segment. With a first length of 24, the segment covers positions 0 to 23, position
    // 24 holds the next length, and position++ at the top of the loop starts the next segment at
    // 25.
    int segmentLength = 24;
    int position = -1;
    while (true) {
      position++;
      // Unmasks the segment with key 125 before storing it. The loop is a do-style loop, so it
      // reads at least one segment even before it checks the table length.
      strings[count++] = unmask(table.substring(position, position + segmentLength), 125);
      // The loop stops when the index just past a segment reaches the table's end, so a table must
      // end exactly after its last segment.
      if ((position += segmentLength) < tableLength) {
        segmentLength = table.charAt(position);
        continue;
      }
      break;
    }
    table = "";
    tableLength = table.length();
    // The second table repeats the same layout, with a first segment of 12 chars and mask key 39.
    // It goes on filling from where count stopped after the first table.
    segmentLength = 12;
    position = -1;
    while (true) {
      position++;
      strings[count++] = unmask(table.substring(position, position + segmentLength), 39);
      if ((position += segmentLength) < tableLength) {
        segmentLength = table.charAt(position);
        continue;
      }
      break;
    }
    encodedStrings = strings;
    // Starts with every slot null, so each string is decoded only when a method first asks for it.
    decodedStrings = new String[33];
  }

  public RemoteModelProxy(@NotNull final Callback host, long entityId) {
    // failWithFormat(0) always ends by throwing, so the assignment below never stores null.
    if (host == null) {
      failWithFormat(0);
    }
    this.host = host;
  }

  /**
   * Resolves every member with cookie as the lookup key. For a positive cookie, it reads an object
   * from a field of this instance and calls a member on that object with userId, taking the String
   * it returns. A null text is reported with code 2 unless cookie is negative.
   */
  @Override
  public @NlsSafe @NotNull String describeKey(@NotNull ClientId2 userId, long cookie) {
    try {
      Object result = userId;
      // With a cookie of 0 or less, both the null check on userId and the reflected call are
      // skipped.
      if (cookie > 0L) {
        if (result == null) {
          invoke(MemberRegistry.method(-5244802376325960426L, cookie), null, MemberRegistry.pack(1));
        }
        // The field is chosen by id and read from this instance. Its value becomes the receiver of
        // the next call.
        Object target = MemberRegistry.field(-5246677418052042226L, cookie).get(this);
        result = invoke(MemberRegistry.method(-5291980299080437709L, cookie), target, MemberRegistry.pack(userId));
      }
      String text = (String) result;
      // The null-result check is skipped for a negative cookie, so that case can return null.
      if (cookie >= 0L && text == null) {
        invoke(MemberRegistry.method(-5244802376325960426L, cookie), null, MemberRegistry.pack(2));
      }
      return text;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a name by calling a member on an object read from one of this instance's fields. It
   * passes userId and a key derived from cookie, and returns whatever String comes back, which may
   * be null.
   */
  @Nullable
  @Override
  public String findName(@NotNull ClientId2 userId, long cookie) {
    try {
      // The lookups themselves use the raw cookie, while the callee receives cookie XOR the
      // constant. If cookie is 0, nameKey equals the constant.
      long nameKey = cookie ^ 0x6eac781c1000L;
      if (userId == null) {
        // Reports a null userId with code 3 before the lookup runs.
        invoke(MemberRegistry.method(-5260824636014564131L, cookie), null, MemberRegistry.pack(3));
      }
      Object target = MemberRegistry.field(-5261473800121433147L, cookie).get(this);
      return (String) invoke(MemberRegistry.method(-5261405389808953826L, cookie), target,
                             MemberRegistry.pack(userId, nameKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Works through up to three Boolean checks (enabled, visible, default) in order. The first check
   * that passes, when its branch allows an early exit, returns a message built from a fixed table
   * string. If no check returns early, a final message is chosen by the last state and
   * sessionType.
   */
  @Nullable
  @Override
  public String describeSession(@NotNull SessionInfo entityInfo,
                                int entityId,
                                short sessionType,
                                int cookie) {
    try {
      // the three trailing arguments form the key for member lookups
      long key = (long) entityId << 32 | (long) sessionType << 48 >>> 32 | (long) cookie << 48 >>> 48;
      // Each step gets its own key, made by XOR of the packed key with a distinct constant.
      // Callees therefore never see the packed key itself.
      long enabledKey = key ^ 0x2fa2d41635a9L;
      long visibleKey = key ^ 0x3e87830b9dbcL;
      long messageKey = key ^ 0x39ce0e01df38L;
      long defaultKey = key ^ 0x1913da9361f7L;
      // Splits defaultKey into its high 32, middle 16 and low 16 bits. Repacking them with the
      // formula above gives back the same long: 0x0000_0001_0002_0003 splits into 1, 2 and 3, and
      // those pack back into the same value.
      int defaultHigh = (int) (defaultKey >>> 32);
      int defaultMid = (int) (defaultKey << 32 >>> 48);
      int defaultLow = (int) (defaultKey << 48 >>> 48);
      // When this marker is not null, every branch below that checks flag == null is skipped.
      String flag = FlowState.marker();
      // Reports a null entityInfo with code 4 before any check runs.
      if (entityInfo == null) {
        invoke(MemberRegistry.method(-4482494808160658454L, key), null, MemberRegistry.pack(4));
      }
      // Passes the arguments in the (long, SessionInfo) order that isEnabled takes and turns the
      // Boolean result into state 0 or 1. A null Boolean here would fail on unboxing.
      int state = (Boolean) invoke(MemberRegistry.method(-4481739757361267635L, key), this,
                                   MemberRegistry.pack(enabledKey, entityInfo)) ? 1 : 0;
      boolean checkDefault = true;
      // Only a positive entityId takes this branch. If the enabled check passed, the message is
      // returned at once. Otherwise state becomes the result of the visible check, passed in the
      // (SessionInfo, long) order that isVisible takes.
      if (entityId > 0) {
        if (flag == null) {
          if (state != 0) {
            return (String) invoke(MemberRegistry.method(-4385000961783092036L, key), null,
                                   MemberRegistry.pack(decryptString(19791570 - 31241, 19791570 - 20177, (int) key),
                                                       messageKey, new Object[0]));
          }
          state = (Boolean) invoke(MemberRegistry.method(-4481691417659798395L, key), this,
                                   MemberRegistry.pack(entityInfo, visibleKey)) ? 1 : 0;
        }
        // With a positive entityId, a negative sessionType skips the default check. With entityId
        // of 0 or less, checkDefault stays true.
        checkDefault = sessionType >= 0;
      }
      // Example: with entityId 1, sessionType 0 and a null flag, if the enabled check fails but
      // the visible check passes, state is 1 here and the message returns before the default check
      // runs.
      if (checkDefault && flag == null) {
        if (state != 0) {
          return (String) invoke(MemberRegistry.method(-4385000961783092036L, key), null,
                                 MemberRegistry.pack(decryptString(19791570 - 31241, 19791570 - 20177, (int) key),
                                                     messageKey, new Object[0]));
        }
        // The default check gets the three split parts and entityInfo in the (int, short, int,
        // SessionInfo) shape that isDefault takes.
        state = (Boolean) invoke(MemberRegistry.method(-4482174478203576715L, key), this,
                                 MemberRegistry.pack(defaultHigh, (short) defaultMid, defaultLow, entityInfo)) ? 1 : 0;
      }
      // For a positive sessionType, a failed last check returns null. A passed one swaps state for
      // a fixed table id.
      if (sessionType > 0) {
        if (state == 0) {
          return null;
        }
        state = 19791570 - 31242;
      }
      // The table id here is state itself. That is 0 or 1 unless the branch above replaced it, so
      // the last check's result picks which string is formatted.
      return (String) invoke(MemberRegistry.method(-4385000961783092036L, key), null,
                             MemberRegistry.pack(decryptString(state, -19791570 - -7033, (int) key), messageKey,
                                                 new Object[0]));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a member on object itself, passing a key derived from cookie, and unboxes the Boolean it
   * returns.
   */
  protected boolean isEnabled(@NotNull long cookie, @NotNull SessionInfo object) {
    try {
      long enabledKey = cookie ^ 0x35e454d0162eL;
      String flag = FlowState.marker();
      // The null check with code 5 runs only when the marker is null.
      if (flag == null && object == null) {
        invoke(MemberRegistry.method(-836590796234084797L, cookie), null, MemberRegistry.pack(5));
      }
      return (Boolean) invoke(MemberRegistry.method(-721895329751379955L, cookie), object,
                              MemberRegistry.pack(enabledKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a member on sessionInfo with a key derived from cookie and returns the unboxed Boolean.
   * It reports a null sessionInfo with code 6 only when the marker is null.
   */
  protected boolean isVisible(@NotNull SessionInfo sessionInfo, long cookie) {
    try {
      long visibleKey = cookie ^ 0x154d1a4e0a8aL;
      String flag = FlowState.marker();
      if (flag == null && sessionInfo == null) {
        invoke(MemberRegistry.method(6662728474257950294L, cookie), null, MemberRegistry.pack(6));
      }
      return (Boolean) invoke(MemberRegistry.method(6768546336443725837L, cookie), sessionInfo,
                              MemberRegistry.pack(visibleKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Repacks its three leading arguments into the key the way describeSession builds its own key.
   * It then asks the object's presenter to check a new ChecksumVerifier, and gives true only if
   * that check returns Boolean.TRUE.
   */
  protected boolean isDefault(@NotNull int entityId, short sessionType, int cookie, @NotNull SessionInfo object) {
    try {
      long key = (long) entityId << 32 | (long) sessionType << 48 >>> 32 | (long) cookie << 48 >>> 48;
      long presenterKey = key ^ 0x44d33b50cda6L;
      long checkKey = key ^ 0x6ce6bd667f18L;
      String flag = FlowState.marker();
      if (flag == null && object == null) {
        invoke(MemberRegistry.method(-6900108728358503907L, key), null, MemberRegistry.pack(7));
      }
      // With a null marker, any object that is not a LicenseHolder is answered false at once,
      // without any reflected call.
      if (flag == null && !(object instanceof LicenseHolder)) {
        return false;
      }
      LicenseHolder holder = (LicenseHolder) object;
      Object presenter = invoke(MemberRegistry.method(-6715878873613820221L, key), holder,
                                MemberRegistry.pack(presenterKey));
      // The presenter from the first call becomes the receiver of the second, so the two calls
      // must run in this order.
      Object checked = invoke(MemberRegistry.method(-6715823327807066569L, key), presenter,
                              MemberRegistry.pack(new ChecksumVerifier(), checkKey));
      // Boolean.TRUE.equals turns a null result, or one that is not a Boolean, into false instead
      // of throwing.
      return Boolean.TRUE.equals(checked);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a details string from the object, then formats a table pattern with details as its only
   * parameter. A positive sessionType returns the pattern without formatting. A null formatted
   * result is reported with code 9.
   */
  @NlsSafe
  @NotNull
  @Override
  public String formatTitle(@NotNull int entityId,
                            short sessionType,
                            @NotNull SessionInfo object,
                            int cookie) {
    try {
      long key = (long) entityId << 32 | (long) sessionType << 48 >>> 32 | (long) cookie << 48 >>> 48;
      long presenterKey = key ^ 0x4dd83f19a1e3L;
      long formatKey = key ^ 0x65edb92f135dL;
      long titleKey = key ^ 0x5c34356319ffL;
      // Splits titleKey into the (int, short, int) parts that the non-LicenseHolder branch passes
      // to its member.
      int titleHigh = (int) (titleKey >>> 32);
      int titleMid = (int) (titleKey << 32 >>> 48);
      int titleLow = (int) (titleKey << 48 >>> 48);
      long messageKey = key ^ 0x29d6d0dbd28aL;
      String flag = FlowState.marker();
      if (flag == null && object == null) {
        invoke(MemberRegistry.method(-3712959917790390696L, key), null, MemberRegistry.pack(8));
      }
      Object value = object;
      String details;
      // With a cookie of 0 or less, no member is called for details, and the object itself is
      // taken as the details value.
      if (cookie <= 0) {
        details = (String) value;
      }
      else if (flag == null && value instanceof LicenseHolder) {
        LicenseHolder holder = (LicenseHolder) object;
        Presenter presenter = (Presenter) invoke(MemberRegistry.method(-3564195910110154106L, key), holder,
                                                 MemberRegistry.pack(presenterKey));
        // Calls the same member on the presenter twice, once with a new Formatter and once with a
        // new Comparator. String.valueOf turns a null result into "null", so neither value is ever
        // null.
        String formatted = String.valueOf(invoke(MemberRegistry.method(-3564155688621030798L, key), presenter,
                                                 MemberRegistry.pack(new Formatter(), formatKey)));
        String compared = String.valueOf(invoke(MemberRegistry.method(-3564155688621030798L, key), presenter,
                                                MemberRegistry.pack(new Comparator(), formatKey)));
        // If compared is "A" and formatted is "B", details becomes "A", then a table separator,
        // then "B". If formatted is empty, details is just "A".
        details = compared + (StringUtil.isEmpty(formatted)
                              ? ""
                              : decryptString(-537387000 + -(char) -26993, -537387000 - 23331, (int) key) + formatted);
      }
      else {
        details = (String) invoke(MemberRegistry.method(-3572293645968793949L, key), value,
                                  MemberRegistry.pack(titleHigh, (short) titleMid, titleLow));
      }
      // The pattern is decoded before the sessionType check, because the early return below hands
      // it back as it is.
      String pattern = decryptString(-537387000 + -(char) -26992, -537387000 - 31350, (int) key);
      if (sessionType > 0) {
        return pattern;
      }
      int code = 1;
      // With a non-null marker, formatting is skipped. code stays 1, and the call at the end gets
      // 1 before the unformatted pattern is returned.
      if (flag == null) {
        pattern = (String) invoke(MemberRegistry.method(-3560296975977537266L, key), null,
                                  MemberRegistry.pack(pattern, messageKey, new Object[]{details}));
        if (pattern != null) {
          return pattern;
        }
        // A null formatted result switches the code to 9 for the call below.
        code = 9;
      }
      invoke(MemberRegistry.method(-3712959917790390696L, key), null, MemberRegistry.pack(code));
      return pattern;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves a start date and an end date for the object, uses a reflected Boolean test that
   * compares them with each other or with the current time, and returns one of two table messages.
   * It returns null when a date it needs is missing.
   */
  @NlsSafe
  @Nullable
  @Override
  public String formatDate(@NotNull int entityId, @NotNull SessionInfo object, short sessionType, int cookie) {
    try {
      long key = (long) entityId << 32 | (long) sessionType << 48 >>> 32 | (long) cookie << 48 >>> 48;
      long startKey = key ^ 0x7e768e273f1L;
      int startHigh = (int) (startKey >>> 32);
      int startMid = (int) (startKey << 32 >>> 48);
      int startLow = (int) (startKey << 48 >>> 48);
      long endKey = key ^ 0x13780e5da65eL;
      long messageKey = key ^ 0x522d4be6efceL;
      String flag = FlowState.marker();
      // This null check with code 10 runs whatever the marker is.
      if (object == null) {
        invoke(MemberRegistry.method(-1063815588148008164L, key), null, MemberRegistry.pack(10));
      }
      // The split start key and the object go in the (int, short, int, SessionInfo) shape that
      // resolveDate takes.
      Date startDate = (Date) invoke(MemberRegistry.method(-1064171829870764657L, key), this,
                                     MemberRegistry.pack(startHigh, (short) startMid, startLow, object));
      // endKey and the object go in the (long, SessionInfo) shape that findDate takes.
      Date endDate = (Date) invoke(MemberRegistry.method(-1064252427959252582L, key), this,
                                   MemberRegistry.pack(endKey, object));
      Object value = startDate;
      boolean compare = true;
      // For a positive sessionType with a null marker, a missing start date returns null, and the
      // value to test becomes the end date. compare is then true only for a non-negative entityId.
      if (sessionType > 0) {
        if (flag == null) {
          if (value == null) {
            return null;
          }
          value = endDate;
        }
        compare = entityId >= 0;
      }
      // The tested value must not be null. It is then replaced by the current time, which becomes
      // the receiver of a member called with endDate, and that call gives the Boolean used below.
      if (compare) {
        if (flag == null) {
          if (value == null) {
            return null;
          }
          value = new Date();
        }
        value = invoke(MemberRegistry.method(-1115393236025349252L, key), value, MemberRegistry.pack(endDate));
      }
      int state = (Boolean) value ? 1 : 0;
      // For a non-negative entityId, a true result returns the first message at once, and a false
      // one swaps state for a fixed table id. For a negative entityId, state keeps its 0 or 1
      // value as the id.
      if (entityId >= 0) {
        if (state != 0) {
          return (String) invoke(MemberRegistry.method(-877301183024522166L, key), null,
                                 MemberRegistry.pack(decryptString(1154071350 + (char) -1787,
                                                                   -1154071350 + -(char) -6025, (int) key),
                                                     messageKey, new Object[]{}));
        }
        state = 1154071350 + (char) -1788;
      }
      // Formats the chosen table string with an empty parameter array and messageKey.
      return (String) invoke(MemberRegistry.method(-877301183024522166L, key), null,
                             MemberRegistry.pack(decryptString(state, -1154071350 + -(char) -9663, (int) key),
                                                 messageKey, new Object[]{}));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs the key from its three leading arguments and returns the Date that a member of the
   * object gives for dateKey. That Date may be null.
   */
  @Nullable
  protected Date resolveDate(@NotNull int entityId, short sessionType, int cookie, @NotNull SessionInfo object) {
    try {
      long key = (long) entityId << 32 | (long) sessionType << 48 >>> 32 | (long) cookie << 48 >>> 48;
      long dateKey = key ^ 0x6597091e4806L;
      String flag = FlowState.marker();
      // The null check with code 11 runs only when the marker is null.
      if (flag == null && object == null) {
        invoke(MemberRegistry.method(-9021388742056191763L, key), null, MemberRegistry.pack(11));
      }
      return (Date) invoke(MemberRegistry.method(-8985984514453142779L, key), object, MemberRegistry.pack(dateKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets the object's presenter and its name, then asks the presenter for a Date about a new Label
   * built from labelKey and that name. It returns null for anything that is not a LicenseHolder
   * while the marker is null.
   */
  @Nullable
  protected Date findDate(@NotNull long cookie, @NotNull SessionInfo object) {
    try {
      long presenterKey = cookie ^ 0x255baa793af9L;
      long nameKey = cookie ^ 0x565c6ff9bc85L;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long labelKey = cookie ^ 0x30d4516ee34aL;
      long lookupKey = cookie ^ 0xd6e2c4f8847L;
      String flag = FlowState.marker();
      // Unlike most methods here, this null check with code 12 does not depend on the marker.
      if (object == null) {
        invoke(MemberRegistry.method(6296738319874624834L, cookie), null, MemberRegistry.pack(12));
      }
      if (flag == null && !(object instanceof LicenseHolder)) {
        return null;
      }
      LicenseHolder holder = (LicenseHolder) object;
      // The presenter and the name both come from the same holder. The name call gets nameKey
      // split into (int, short, int) parts.
      Presenter presenter = (Presenter) invoke(MemberRegistry.method(6166279151156947356L, cookie), holder,
                                               MemberRegistry.pack(presenterKey));
      String name = (String) invoke(MemberRegistry.method(6167161686763915526L, cookie), holder,
                                    MemberRegistry.pack(nameHigh, (short) nameMid, nameLow));
      // The Label holds both labelKey and the name fetched just above, so the name lookup must
      // come first.
      return (Date) invoke(MemberRegistry.method(6166549166159747432L, cookie), presenter,
                           MemberRegistry.pack(new Label(labelKey, name), lookupKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the String that a member of sessionInfo gives for a key derived from cookie. It
   * reports a null sessionInfo with code 13 only when the marker is null.
   */
  @NlsSafe
  @Nullable
  @Override
  public String getKeyLabel(@NotNull SessionInfo sessionInfo, long cookie) {
    try {
      long labelKey = cookie ^ 0x17302f220924L;
      String flag = FlowState.marker();
      if (flag == null && sessionInfo == null) {
        invoke(MemberRegistry.method(-1297168972849924129L, cookie), null, MemberRegistry.pack(13));
      }
      return (String) invoke(MemberRegistry.method(-1421218278523078142L, cookie), sessionInfo,
                             MemberRegistry.pack(labelKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks the object's presenter about a new EmptyRequest and uses the reply only to decide whether
   * a message is produced. With a negative sessionType, the raw result is returned instead of a
   * formatted message.
   */
  @NlsSafe
  @Nullable
  @Override
  public String describeItem(@NotNull int entityId, short sessionType, int cookie, @NotNull SessionInfo object) {
    try {
      long key = (long) entityId << 32 | (long) sessionType << 48 >>> 32 | (long) cookie << 48 >>> 48;
      long presenterKey = key ^ 0x2dd1d1ce70ccL;
      long requestKey = key ^ 0x5e457f8c272L;
      long messageKey = key ^ 0x49df3e0c03a5L;
      String flag = FlowState.marker();
      if (flag == null && object == null) {
        invoke(MemberRegistry.method(2114311011010922359L, key), null, MemberRegistry.pack(14));
      }
      String result;
      // A non-null marker enters this branch for any object. A null marker needs a LicenseHolder.
      if (flag != null || object instanceof LicenseHolder) {
        LicenseHolder holder = (LicenseHolder) object;
        Presenter presenter = (Presenter) invoke(MemberRegistry.method(2280526469663564713L, key), holder,
                                                 MemberRegistry.pack(presenterKey));
        Object value = invoke(MemberRegistry.method(2280777721830806365L, key), presenter,
                              MemberRegistry.pack(new EmptyRequest(), requestKey));
        // text is null only when the marker is null and the presenter gave null. In every other
        // case it is the reply's toString.
        String text = flag == null && value == null ? null : value.toString();
        // An entityId of 0 or less makes the result the marker itself, which is null whenever the
        // marker is null.
        if (entityId <= 0) {
          result = flag;
        }
        else {
          result = flag == null ? text : null;
        }
      }
      else {
        result = null;
      }
      // A negative sessionType returns the result before any table string or message call, so the
      // caller may get the presenter's text directly.
      if (sessionType < 0) {
        return result;
      }
      // With a null marker, the text only decides between null and the fixed table string. The
      // text itself is never passed to the message call.
      if (flag == null) {
        if (result == null) {
          return null;
        }
        result = decryptString(824168160 + (char) -30350, -824168160 - 28753, (int) key);
      }
      return (String) invoke(MemberRegistry.method(2285621661441060897L, key), null,
                             MemberRegistry.pack(result, messageKey, new Object[]{}));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks whether the session is enabled, then walks a chain of reflected members from a static
   * source to settings to a formatting call with page. It returns a fixed table message when
   * enabled and null otherwise.
   */
  @Nullable
  @Override
  public String buildMessage(@NotNull int entityId, @NotNull short sessionType, @NotNull SessionInfo sessionInfo, @NotNull ClientId2 page, int time) {
    try {
      // time fills the slot that other methods use for cookie, so only its low 16 bits reach the
      // key.
      long key = (long) entityId << 32 | (long) sessionType << 48 >>> 32 | (long) time << 48 >>> 48;
      long enabledKey = key ^ 0x59538e635b7aL;
      long sourceKey = key ^ 0x674f88608fb0L;
      int sourceHigh = (int) (sourceKey >>> 32);
      int sourceMid = (int) (sourceKey << 32 >>> 48);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long settingsKey = key ^ 0x10e23c3e3225L;
      long formatKey = key ^ 0x2eb7af2a8852L;
      long messageKey = key ^ 0x5e1a036919feL;
      // This null check with code 15 runs whatever the value of entityId is.
      if (sessionInfo == null) {
        invoke(MemberRegistry.method(507953948010077484L, key), null, MemberRegistry.pack(15));
      }
      Object value = page;
      // Only a non-negative entityId checks page, with code 16, and runs the reflected enabled
      // check on this with sessionInfo and enabledKey.
      if (entityId >= 0) {
        if (value == null) {
          invoke(MemberRegistry.method(507953948010077484L, key), null, MemberRegistry.pack(16));
        }
        value = invoke(MemberRegistry.method(507695863201548867L, key), this,
                       MemberRegistry.pack(sessionInfo, enabledKey));
      }
      boolean enabled = (Boolean) value;
      if (enabled) {
        // The source is obtained from a static member, and the settings and formatting calls each
        // use the result of the step before, so these calls must keep this order.
        Object source = invoke(MemberRegistry.method(428509387323722628L, key), null,
                               MemberRegistry.pack(sourceHigh, (short) sourceMid, sourceLow));
        Object settings = invoke(MemberRegistry.method(361193679233455129L, key), source,
                                 MemberRegistry.pack(settingsKey));
        String formatted = (String) invoke(MemberRegistry.method(360391075312277498L, key), settings,
                                           MemberRegistry.pack(formatKey, page, false));
        return (String) invoke(MemberRegistry.method(424252126383106682L, key), null,
                               MemberRegistry.pack(decryptString(205910970 - (char) -20046,
                                                                 -205910970 - -(char) -17342, (int) key),
                                                   messageKey, new Object[]{}));
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an error message from a format string and two or three table strings chosen by code,
   * and always throws. Codes 2 and 9 throw IllegalStateException, and every other code throws
   * IllegalArgumentException. Only the constructor calls it directly, with 0. The other methods
   * pass 1 to 16 to reflected members instead.
   */
  private static void failWithFormat(int code) {
    // The key is fixed, so the strings decoded here depend only on code and the marker, not on any
    // caller's arguments.
    long key = 39315434294015L;
    String flag = FlowState.marker();
    String format;
    // Codes 2 and 9 share one format string, and every other code, including 0, uses the other.
    switch (code) {
      case 2:
      case 9:
        format = decryptString(-696374910 - -25340, 696374910 - (char) -18913, (int) key);
        break;
      default:
        format = decryptString(-696374910 - -25341, -696374910 - -(char) -26411, (int) key);
        break;
    }

    // With a null marker, codes 2 and 9 get two parameter slots and all other codes get three,
    // which matches the writes below.
    int paramsAmount;
    if (flag != null) {
      paramsAmount = code;
    }
    else if (code == 2 || code == 9) {
      paramsAmount = 2;
    }
    else {
      paramsAmount = 3;
    }

    Object[] params = new Object[paramsAmount];

    // The first parameter is chosen by groups of codes. Codes not listed, such as 0, take the
    // default string.
    if (flag == null) {
      switch (code) {
        case 1:
        case 3:
          params[0] = decryptString(-696374910 - -25338, -696374910 - -(char) -30577, (int) key);
          break;
        case 2:
        case 9:
          params[0] = decryptString(-696374910 - -25337, 696374910 - (char) -12079, (int) key);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 15:
          params[0] = decryptString(-696374910 - -25336, 696374910 - (char) -27662, (int) key);
          break;
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          params[0] = decryptString(-696374910 - -25335, -696374910 - -31358, (int) key);
          break;
        case 16:
          params[0] = decryptString(-696374910 - -25334, -696374910 - -25265, (int) key);
          break;
        default:
          params[0] = decryptString(-696374910 - -25339, -696374910 - -(char) -16436, (int) key);
          break;
      }
    }

    // with a set flag each case runs on into the following ones
    switch (code) {
      // With a null marker, only codes 2 and 9 get their own second parameter, and every other
      // code takes the default.
      default:
        params[1] = decryptString(-696374910 - -25317, -696374910 - -22224, (int) key);
        if (flag == null) {
          break;
        }
      case 2:
        params[1] = decryptString(-696374910 - -25316, 696374910 - 23171, (int) key);
        if (flag == null) {
          break;
        }
      case 9:
        params[1] = decryptString(-696374910 - -25315, 696374910 - (char) -32123, (int) key);
    }

    // Each code from 1 to 16 has its own third parameter, except that codes 15 and 16 share one
    // and codes 2 and 9 have none.
    switch (code) {
      default:
        params[2] = decryptString(-696374910 - -25314, 696374910 - (char) -13581, (int) key);
        if (flag == null) {
          break;
        }
      case 1:
        params[2] = decryptString(-696374910 - -25313, 696374910 - (char) -22836, (int) key);
        if (flag == null) {
          break;
        }
      case 2:
      case 9:
        // Codes 2 and 9 break here before writing, because with a null marker their array has only
        // two slots.
        if (flag == null) {
          break;
        }
      case 3:
        params[2] = decryptString(-696374910 - -25312, 696374910 - 24960, (int) key);
        if (flag == null) {
          break;
        }
      case 4:
        params[2] = decryptString(-696374910 - -25311, -696374910 - -(char) -13413, (int) key);
        if (flag == null) {
          break;
        }
      case 5:
        params[2] = decryptString(-696374910 - -25310, 696374910 - 25888, (int) key);
        if (flag == null) {
          break;
        }
      case 6:
        params[2] = decryptString(-696374910 - -25325, 696374910 - 27049, (int) key);
        if (flag == null) {
          break;
        }
      case 7:
        params[2] = decryptString(-696374910 - -25324, -696374910 - -(char) -20082, (int) key);
        if (flag == null) {
          break;
        }
      case 8:
        params[2] = decryptString(-696374910 - -25323, -696374910 - -(char) -31541, (int) key);
        if (flag == null) {
          break;
        }
      case 10:
        params[2] = decryptString(-696374910 - -25322, -696374910 - -29453, (int) key);
        if (flag == null) {
          break;
        }
      case 11:
        params[2] = decryptString(-696374910 - -25321, 696374910 - (char) -19779, (int) key);
        if (flag == null) {
          break;
        }
      case 12:
        params[2] = decryptString(-696374910 - -25320, -696374910 - -(char) -12763, (int) key);
        if (flag == null) {
          break;
        }
      case 13:
        params[2] = decryptString(-696374910 - -25319, 696374910 - (char) -29735, (int) key);
        if (flag == null) {
          break;
        }
      case 14:
        params[2] = decryptString(-696374910 - -25318, -696374910 - -(char) -26222, (int) key);
        if (flag == null) {
          break;
        }
      case 15:
      case 16:
        params[2] = decryptString(-696374910 - -25301, 696374910 - 23381, (int) key);
    }

    // The format is filled from params in order. Code 0, for example, takes the default choice in
    // all three switches.
    String message = String.format(format, params);
    RuntimeException exception;
    // The exception type follows the same split as the format choice, so codes 2 and 9 always pair
    // their format with IllegalStateException.
    switch (code) {
      case 2:
      case 9:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Calls a member resolved by id and rethrows what the member itself threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Calls on static members pass a null target, which Method.invoke ignores for static
      // methods.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers receive the callee's own exception instead of the reflection
      // wrapper. Other reflection failures pass through unchanged.
      throw e.getTargetException();
    }
  }

  /**
   * XORs every char with key XOR a mask that cycles through seven values by position, and interns
   * the result. The segment must hold at least one char, because the loop body touches index 0
   * before the length test.
   */
  private static String unmask(String segment, int key) {
    char[] chars = segment.toCharArray();
    int index = 0;
    do {
      int mask;
      // The mask sequence restarts every seven chars, so chars 0 and 7 use the same mask.
      switch (index % 7) {
        case 0: mask = 95; break;
        case 1: mask = 28; break;
        case 2: mask = 91; break;
        case 3: mask = 16; break;
        case 4: mask = 20; break;
        case 5: mask = 108; break;
        default: mask = 122; break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    }
    while (index < chars.length);
    // Interning means equal decoded segments share one String instance.
    return new String(chars).intern();
  }

  // Decodes an entry of the string table once and caches it.
  private static String decryptString(int id, int seed, int key) {
    // Mixes id with the caller's key and the constant to get the table index. The same id with a
    // different key selects a different slot, and the result must be less than 33.
    int index = (id ^ key ^ 0x4688) & 0xffff;
    // Decodes a slot only on first use, so later calls with the same index skip the work.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the entry's first char picks the starting offset. Cases 0 to 254 are
      // listed, and only 255 reaches the default.
      switch (chars[0] & 0xff) {
        case 0: offset = 75; break;
        case 1: offset = 9; break;
        case 2: offset = 45; break;
        case 3: offset = 77; break;
        case 4: offset = 198; break;
        case 5: offset = 173; break;
        case 6: offset = 118; break;
        case 7: offset = 163; break;
        case 8: offset = 252; break;
        case 9: offset = 30; break;
        case 10: offset = 153; break;
        case 11: offset = 228; break;
        case 12: offset = 220; break;
        case 13: offset = 68; break;
        case 14: offset = 159; break;
        case 15: offset = 44; break;
        case 16: offset = 31; break;
        case 17: offset = 96; break;
        case 18: offset = 144; break;
        case 19: offset = 156; break;
        case 20: offset = 212; break;
        case 21: offset = 108; break;
        case 22: offset = 27; break;
        case 23: offset = 134; break;
        case 24: offset = 178; break;
        case 25: offset = 4; break;
        case 26: offset = 175; break;
        case 27: offset = 125; break;
        case 28: offset = 131; break;
        case 29: offset = 226; break;
        case 30: offset = 32; break;
        case 31: offset = 98; break;
        case 32: offset = 58; break;
        case 33: offset = 6; break;
        case 34: offset = 195; break;
        case 35: offset = 240; break;
        case 36: offset = 146; break;
        case 37: offset = 24; break;
        case 38: offset = 59; break;
        case 39: offset = 233; break;
        case 40: offset = 121; break;
        case 41: offset = 140; break;
        case 42: offset = 74; break;
        case 43: offset = 110; break;
        case 44: offset = 94; break;
        case 45: offset = 52; break;
        case 46: offset = 143; break;
        case 47: offset = 78; break;
        case 48: offset = 81; break;
        case 49: offset = 1; break;
        case 50: offset = 50; break;
        case 51: offset = 119; break;
        case 52: offset = 71; break;
        case 53: offset = 101; break;
        case 54: offset = 242; break;
        case 55: offset = 39; break;
        case 56: offset = 158; break;
        case 57: offset = 165; break;
        case 58: offset = 43; break;
        case 59: offset = 202; break;
        case 60: offset = 241; break;
        case 61: offset = 73; break;
        case 62: offset = 93; break;
        case 63: offset = 247; break;
        case 64: offset = 100; break;
        case 65: offset = 230; break;
        case 66: offset = 239; break;
        case 67: offset = 213; break;
        case 68: offset = 176; break;
        case 69: offset = 17; break;
        case 70: offset = 92; break;
        case 71: offset = 236; break;
        case 72: offset = 130; break;
        case 73: offset = 167; break;
        case 74: offset = 188; break;
        case 75: offset = 232; break;
        case 76: offset = 219; break;
        case 77: offset = 243; break;
        case 78: offset = 168; break;
        case 79: offset = 166; break;
        case 80: offset = 186; break;
        case 81: offset = 22; break;
        case 82: offset = 23; break;
        case 83: offset = 246; break;
        case 84: offset = 217; break;
        case 85: offset = 102; break;
        case 86: offset = 251; break;
        case 87: offset = 216; break;
        case 88: offset = 172; break;
        case 89: offset = 62; break;
        case 90: offset = 206; break;
        case 91: offset = 47; break;
        case 92: offset = 13; break;
        case 93: offset = 209; break;
        case 94: offset = 201; break;
        case 95: offset = 179; break;
        case 96: offset = 193; break;
        case 97: offset = 105; break;
        case 98: offset = 0; break;
        case 99: offset = 33; break;
        case 100: offset = 82; break;
        case 101: offset = 123; break;
        case 102: offset = 162; break;
        case 103: offset = 250; break;
        case 104: offset = 211; break;
        case 105: offset = 154; break;
        case 106: offset = 70; break;
        case 107: offset = 197; break;
        case 108: offset = 223; break;
        case 109: offset = 76; break;
        case 110: offset = 139; break;
        case 111: offset = 142; break;
        case 112: offset = 200; break;
        case 113: offset = 80; break;
        case 114: offset = 204; break;
        case 115: offset = 253; break;
        case 116: offset = 208; break;
        case 117: offset = 5; break;
        case 118: offset = 203; break;
        case 119: offset = 95; break;
        case 120: offset = 16; break;
        case 121: offset = 12; break;
        case 122: offset = 145; break;
        case 123: offset = 152; break;
        case 124: offset = 65; break;
        case 125: offset = 254; break;
        case 126: offset = 42; break;
        case 127: offset = 41; break;
        case 128: offset = 224; break;
        case 129: offset = 67; break;
        case 130: offset = 229; break;
        case 131: offset = 72; break;
        case 132: offset = 180; break;
        case 133: offset = 136; break;
        case 134: offset = 210; break;
        case 135: offset = 169; break;
        case 136: offset = 104; break;
        case 137: offset = 15; break;
        case 138: offset = 190; break;
        case 139: offset = 87; break;
        case 140: offset = 21; break;
        case 141: offset = 225; break;
        case 142: offset = 10; break;
        case 143: offset = 91; break;
        case 144: offset = 25; break;
        case 145: offset = 127; break;
        case 146: offset = 64; break;
        case 147: offset = 255; break;
        case 148: offset = 85; break;
        case 149: offset = 120; break;
        case 150: offset = 174; break;
        case 151: offset = 51; break;
        case 152: offset = 170; break;
        case 153: offset = 187; break;
        case 154: offset = 36; break;
        case 155: offset = 148; break;
        case 156: offset = 114; break;
        case 157: offset = 192; break;
        case 158: offset = 14; break;
        case 159: offset = 182; break;
        case 160: offset = 244; break;
        case 161: offset = 49; break;
        case 162: offset = 11; break;
        case 163: offset = 231; break;
        case 164: offset = 122; break;
        case 165: offset = 57; break;
        case 166: offset = 84; break;
        case 167: offset = 46; break;
        case 168: offset = 155; break;
        case 169: offset = 103; break;
        case 170: offset = 89; break;
        case 171: offset = 238; break;
        case 172: offset = 126; break;
        case 173: offset = 116; break;
        case 174: offset = 218; break;
        case 175: offset = 221; break;
        case 176: offset = 55; break;
        case 177: offset = 86; break;
        case 178: offset = 128; break;
        case 179: offset = 83; break;
        case 180: offset = 133; break;
        case 181: offset = 196; break;
        case 182: offset = 185; break;
        case 183: offset = 157; break;
        case 184: offset = 248; break;
        case 185: offset = 124; break;
        case 186: offset = 109; break;
        case 187: offset = 215; break;
        case 188: offset = 235; break;
        case 189: offset = 97; break;
        case 190: offset = 8; break;
        case 191: offset = 2; break;
        case 192: offset = 29; break;
        case 193: offset = 177; break;
        case 194: offset = 66; break;
        case 195: offset = 112; break;
        case 196: offset = 107; break;
        case 197: offset = 28; break;
        case 198: offset = 222; break;
        case 199: offset = 245; break;
        case 200: offset = 135; break;
        case 201: offset = 88; break;
        case 202: offset = 171; break;
        case 203: offset = 205; break;
        case 204: offset = 227; break;
        case 205: offset = 54; break;
        case 206: offset = 194; break;
        case 207: offset = 61; break;
        case 208: offset = 113; break;
        case 209: offset = 147; break;
        case 210: offset = 79; break;
        case 211: offset = 111; break;
        case 212: offset = 164; break;
        case 213: offset = 53; break;
        case 214: offset = 26; break;
        case 215: offset = 48; break;
        case 216: offset = 181; break;
        case 217: offset = 151; break;
        case 218: offset = 69; break;
        case 219: offset = 37; break;
        case 220: offset = 7; break;
        case 221: offset = 19; break;
        case 222: offset = 18; break;
        case 223: offset = 56; break;
        case 224: offset = 149; break;
        case 225: offset = 184; break;
        case 226: offset = 160; break;
        case 227: offset = 234; break;
        case 228: offset = 129; break;
        case 229: offset = 183; break;
        case 230: offset = 34; break;
        case 231: offset = 60; break;
        case 232: offset = 237; break;
        case 233: offset = 199; break;
        case 234: offset = 115; break;
        case 235: offset = 3; break;
        case 236: offset = 214; break;
        case 237: offset = 138; break;
        case 238: offset = 207; break;
        case 239: offset = 38; break;
        case 240: offset = 191; break;
        case 241: offset = 150; break;
        case 242: offset = 20; break;
        case 243: offset = 141; break;
        case 244: offset = 63; break;
        case 245: offset = 106; break;
        case 246: offset = 90; break;
        case 247: offset = 161; break;
        case 248: offset = 117; break;
        case 249: offset = 137; break;
        case 250: offset = 249; break;
        case 251: offset = 99; break;
        case 252: offset = 189; break;
        case 253: offset = 40; break;
        case 254: offset = 35; break;
        default: offset = 132; break;
      }
      // The low byte and the second byte of seed XOR key, each minus offset modulo 256, give the
      // starting masks for even and odd positions. For example, a byte of 5 with an offset of 20
      // gives -15, which wraps to 241.
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions each keep their own running mask, so the two streams advance
      // separately.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          // The mask is rotated right by three bits within a byte and XORed with the char just
          // decoded, so each char affects the next one in its stream. A mask of 9 rotates to 33
          // before that XOR.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stores the interned result so that each slot is decoded at most once per successful call.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws any Throwable, checked or not, without wrapping it, because the cast to T is erased at
   * run time. The RuntimeException return type lets callers write throw sneakyThrow(...), so the
   * compiler sees that the path ends.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
