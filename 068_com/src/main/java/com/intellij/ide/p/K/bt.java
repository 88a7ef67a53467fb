/*
 * Works out what happens after an outer u instance has tried to obtain an object of type o. It
 * reads a stored failure, may fetch a replacement, builds an error text chosen by the failure's
 * type, and shows or clears IDE notifications. When nothing was obtained it hands off to an upload
 * call; otherwise it passes two values read from the obtained object to a final call. Almost every
 * step is a Method from st.d, invoked by reflection with its own key, which is derived by XOR from
 * one base long. The path branches mainly on whether bb.N_3() returned null.
 */
package com.intellij.ide.p.K;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Stores four constructor values plus the enclosing u. Both p methods begin with the same
 * reflective call that passes false, and both end by passing two values read from the o object to
 * a final call.
 */
class bt implements com.intellij.ide.p.s.pP {
  /**
   * None of the four val$ fields or this$0 is read by name in the methods below. Values are read
   * back only through objects returned by st.c, called with get(this) or getBoolean(this).
   */
  final Ref val$errorRef;
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  final u this$0;
  /**
   * a holds the strings produced by the static initializer. b is a same-sized cache that a(int,
   * int, int) fills lazily, one slot at a time.
   */
  private static final String[] a;
  private static final String[] b;

  static {
    // Splits packed into chunks and XORs every char of each chunk in place. The result has room
    // for three strings, so packed must hold at most three chunks or the count++ store overflows.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is given here; 'P' is 80. Each later chunk's length is the char
    // stored just before that chunk.
    char chunkLength = 'P';
    int offset = -1;
    while (true) {
      // On the first pass offset goes from -1 to 0. On later passes it moves from the length char
      // onto the chunk's first char, so the length char itself is never decoded.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask is chosen by the position inside the chunk modulo 7, so position 7 reuses
        // position 0's mask, and the cycle restarts at the start of every chunk.
        switch (index % 7) {
          case 0:
            mask = 114;
            break;
          case 1:
            mask = 72;
            break;
          case 2:
            mask = 77;
            break;
          case 3:
            mask = 24;
            break;
          case 4:
            mask = 103;
            break;
          case 5:
            mask = 104;
            break;
          default:
            mask = 93;
            break;
        }
        // Each char is XORed with 81 ^ mask rather than with mask alone. Changing either constant
        // changes every decoded char.
        chars[index] = (char) (chars[index] ^ (81 ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so that equal strings share one instance with any identical literal.
      decoded[count++] = new String(chars).intern();
      // Jumps past the chunk. If chars remain, the char now at offset is the next chunk's length
      // and the loop continues; otherwise decoding ends.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    a = decoded;
    // Left all null here; a(int, int, int) fills a slot the first time that slot is asked for.
    b = new String[3];
  }

  /**
   * Plain field stores with no null checks; the Refs are kept as given, and the methods below
   * later read and write them through the st.c lookups.
   */
  bt(u outer, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef)
  {
    this$0 = outer;
    val$errorRef = errorRef;
    val$allowOldTicketReuse = allowOldTicketReuse;
    val$serverUrl = serverUrl;
    val$newLicenseRef = newLicenseRef;
  }

  @Override
  public void p(Application application)
  {
    try
    {
      // Every per-call key below is this base XORed with a constant. The same base is also passed
      // as the second argument to st.c and st.d, so changing it would affect every lookup in this
      // method.
      long key = 34104098469130L;
      long fetchKey = key ^ 0x423551ceef16L;
      long describeKey = key ^ 0x3a064c752ea7L;
      long textKey = key ^ 0x200b8f21ed0fL;
      long packedReasonKey = key ^ 0x5928f60b09d8L;
      // The top 8 bits of the 64-bit value become the tag, and the shifts clear those same 8 bits
      // for the key. Both XOR operands here fit in 48 bits, so the top byte is 0: the tag is 0 and
      // the masked key equals packedReasonKey.
      int reasonTag = (int) (packedReasonKey >>> 56);
      long reasonKey = packedReasonKey << 8 >>> 8;
      long formatKey = key ^ 0x75db406aad17L;
      long checkKey = key ^ 0x55ec61670fa7L;
      long packedUpdateKey = key ^ 0x465e03ab515eL;
      int updateTag = (int) (packedUpdateKey >>> 56);
      long updateKey = packedUpdateKey << 8 >>> 8;
      long clientKey = key ^ 0x79c10e5f40e3L;
      long saveKey = key ^ 0x71be9b9275e6L;
      long notifyKey = key ^ 0x46d13d1b6be2L;
      long expireKey = key ^ 0x75a37b0d274eL;
      long managerKey = key ^ 0x41f37045d980L;
      long progressKey = key ^ 0x2980ba2274feL;
      long uploadKey = key ^ 0x558df3e64199L;
      long firstPartKey = key ^ 0x4ea77ecbd45L;
      long secondPartKey = key ^ 0x8fadbea8ebaL;
      long finishKey = key ^ 0x174171735125L;
      // Reads an object from this, then reads a second object from it, and invokes the prepare
      // Method on that second object with arguments built from false. p(long) repeats this opening
      // step.
      Object outerInstance = st.c(-5261752756471545801L, key).get(this);
      Object client = st.c(-5251895084102467251L, key).get(outerInstance);
      Object[] prepareArgs = st.a(false);
      Method prepare = st.d(-5433623398405838946L, key);
      try
      {
        prepare.invoke(client, prepareArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }

      // The failure is cast to pn; null is allowed and later selects the branch that expires
      // notifications.
      pn failure = (pn) ((Ref) st.c(-5261703369812235780L, key).get(this)).get();
      // most branches below take a different path when this guard is not null
      int[] flowGuard = bb.N_3();
      String message = null;

      // When flowGuard is null, the stored flag alone is not enough: a fetch happens only if the
      // failure is a pz or a pm. For any other failure type, or null, no fetch happens.
      boolean fetch = st.c(-5261679010054692987L, key).getBoolean(this);
      if (flowGuard == null)
      {
        fetch = fetch && (failure instanceof pz || failure instanceof pm);
      }
      if (fetch)
      {
        o fetched = null;
        String fetchError = null;
        try
        {
          // The fetch Method is invoked on the outer object with one argument read from this plus
          // fetchKey. Its result may be null.
          Object outer = st.c(-5261752756471545801L, key).get(this);
          Object[] fetchArgs = st.a(st.c(-5261543051767871510L, key).get(this), fetchKey);
          Method fetchMethod = st.d(-5253586301407282427L, key);
          try
          {
            fetched = (o) fetchMethod.invoke(outer, fetchArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        catch (m fetchFailure)
        {
          Object[] messageArgs = st.d();
          Method messageMethod = st.d(-5261512551548997587L, key);
          try
          {
            fetchError = (String) messageMethod.invoke(fetchFailure, messageArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        catch (D fetchFailure)
        {
          fetchError = fetchFailure.getMessage();
        }
        ((Ref) st.c(-5261414934252575553L, key).get(this)).set(fetched);
        // A describe message is built only when the fetch produced nothing and either flowGuard is
        // set or the failure is a pz. A failed fetch for a pm leaves message null here.
        if (fetched == null && (flowGuard != null || failure instanceof pz))
        {
          Object[] describeArgs = st.a(failure, fetchError, describeKey);
          Method describe = st.d(-5253459946385421309L, key);
          try
          {
            message = (String) describe.invoke(null, describeArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
      }

      Object result;
      // When flowGuard is set, result is the message itself, not the stored Ref value.
      if (flowGuard != null)
      {
        result = message;
      }
      else
      {
        // Runs only if the fetch step produced no message. The failure's type picks the text: pz
        // is described with no extra text; pR and ps are described with a looked-up string; pm
        // gets its own message formatted with details. Any other type, or null, leaves message
        // null.
        if (message == null)
        {
          if (failure instanceof pz)
          {
            Object[] describeArgs = st.a(failure, null, describeKey);
            Method describe = st.d(-5253459946385421309L, key);
            try
            {
              message = (String) describe.invoke(null, describeArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
          else if (failure instanceof pR)
          {
            // The looked-up text comes from a(...), and the Method is invoked statically with
            // textKey and an empty argument array. pR and ps differ only in which index a(...)
            // receives.
            Object[] textArgs = st.a(a(2058192210 - (char) -25275, -2058192210 - -(char) -11674, (int) key), textKey, new Object[0]);
            Method text = st.d(-5436071394676995817L, key);
            Object reasonText;
            try
            {
              reasonText = text.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }

            Object[] describeArgs = st.a(failure, reasonText, describeKey);
            Method describe = st.d(-5253459946385421309L, key);
            try
            {
              message = (String) describe.invoke(null, describeArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
          else if (failure instanceof ps)
          {
            Object[] textArgs = st.a(a(2058192210 - (char) -25274, -2058192210 - -(char) -30483, (int) key), textKey, new Object[0]);
            Method text = st.d(-5436071394676995817L, key);
            Object reasonText;
            try
            {
              reasonText = text.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }

            Object[] describeArgs = st.a(failure, reasonText, describeKey);
            Method describe = st.d(-5253459946385421309L, key);
            try
            {
              message = (String) describe.invoke(null, describeArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
          else if (failure instanceof pm)
          {
            // Unlike the other branches, pm does not use describe. It combines getMessage() with a
            // value the reason Method returns for the tag and key from step 91.
            pm reason = (pm) failure;
            String reasonMessage = reason.getMessage();
            Object[] reasonArgs = st.a((byte) reasonTag, reasonKey);
            Method reasonMethod = st.d(-5253815077931237896L, key);
            Object reasonDetails;
            try
            {
              reasonDetails = reasonMethod.invoke(reason, reasonArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }

            Object[] formatArgs = st.a(reasonMessage, reasonDetails, formatKey);
            Method format = st.d(-5261380169856053784L, key);
            try
            {
              message = (String) format.invoke(null, formatArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
        }
        // Reads whatever the Ref holds now, which is the fetched value if a fetch ran, and uses
        // that as the result.
        result = ((Ref) st.c(-5261414934252575553L, key).get(this)).get();
      }
      o license = (o) result;

      u outer = (u) st.c(-5261752756471545801L, key).get(this);
      // With flowGuard set, results are always shown. Otherwise they are shown only if the check
      // Method on the outer u returns true.
      boolean showResult = flowGuard != null;
      if (flowGuard == null)
      {
        Object[] checkArgs = st.a(checkKey);
        Method check = st.d(-5262424404052287317L, key);
        boolean checked;
        try
        {
          checked = (Boolean) check.invoke(outer, checkArgs);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        if (checked)
        {
          Object owner = st.c(-5261752756471545801L, key).get(this);
          // Passes the result, possibly null, together with the tag and key split from
          // packedUpdateKey. The outer u is then read again so the steps below use the value as it
          // stands after the update.
          Object[] updateArgs = st.a((byte) updateTag, license, updateKey);
          Method update = st.d(-5427791744684506943L, key);
          try
          {
            update.invoke(owner, updateArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
          outer = (u) st.c(-5261752756471545801L, key).get(this);
          showResult = true;
        }
      }

      if (showResult)
      {
        // Invokes a Method on an object held by the outer u before the title is built. The same
        // object is later cast to bb and used for the upload.
        Object licenseClient = st.c(-5255089238369699764L, key).get(outer);
        Object[] clientArgs = st.a(clientKey);
        Method clientMethod = st.d(-5423723275884399889L, key);
        try
        {
          clientMethod.invoke(licenseClient, clientArgs);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }

        // The title is looked up the same way as the pR and ps texts, only with a different index.
        // The notify call and the expire predicate both use it.
        Object[] titleArgs = st.a(a(2058192210 - (char) -25277, 2058192210 - (char) -1753, (int) key), textKey, new Object[0]);
        Method text = st.d(-5436071394676995817L, key);
        String title;
        try
        {
          title = (String) text.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }

        // This block runs when a result was obtained, or always when flowGuard is set. The save
        // call happens only when flowGuard is null.
        if (flowGuard != null || license != null)
        {
          if (flowGuard == null)
          {
            Object owner = st.c(-5261752756471545801L, key).get(this);
            Object[] saveArgs = st.a(saveKey, license);
            Method save = st.d(-5248831589520939328L, key);
            try
            {
              save.invoke(owner, saveArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
          // Both the notify call and the expire predicate use ERROR, so the predicate matches only
          // ERROR notifications.
          NotificationType type = NotificationType.ERROR;
          // An error notification is posted only when a message exists and the failure is not a
          // pm. A pm's formatted text is not shown here, although it still goes into the upload
          // details below.
          if (flowGuard == null && message != null && !(failure instanceof pm))
          {
            Object[] notifyArgs = st.a(title, message, notifyKey, type);
            Method notifyMethod = st.d(-5258079954113242338L, key);
            try
            {
              notifyMethod.invoke(null, notifyArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
          else if (failure == null)
          {
            // With no recorded failure, existing notifications whose type is ERROR and whose title
            // compares equal to this title are passed to the expire call through the predicate.
            Object[] expireArgs = st.a((Predicate<Notification>) notification -> p(type, title, notification), expireKey);
            Method expire = st.d(-5416608653886419278L, key);
            try
            {
              expire.invoke(null, expireArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
        }

        // This block runs when nothing was obtained, or always when flowGuard is set. It can
        // overlap with the block above only in that second case.
        if (flowGuard != null || license == null)
        {
          u uploadOwner = (u) st.c(-5261752756471545801L, key).get(this);
          boolean alreadyHandled = false;
          if (flowGuard == null)
          {
            // Asks the manager whether it has already dealt with the result, but only when the
            // object held by the outer u is a com.intellij.ide.p.M. Otherwise alreadyHandled stays
            // false and the upload goes ahead.
            if (st.c(-5256492648724691988L, key).get(uploadOwner) instanceof com.intellij.ide.p.M)
            {
              uploadOwner = (u) st.c(-5261752756471545801L, key).get(this);
              com.intellij.ide.p.M manager = (com.intellij.ide.p.M) st.c(-5256492648724691988L, key).get(uploadOwner);
              Object[] managerArgs = st.a(managerKey);
              Method managerCheck = st.d(-5262327638464001386L, key);
              try
              {
                alreadyHandled = (Boolean) managerCheck.invoke(manager, managerArgs);
              }
              catch (InvocationTargetException e) { throw e.getTargetException(); }
            }
            if (!alreadyHandled)
            {
              uploadOwner = (u) st.c(-5261752756471545801L, key).get(this);
            }
          }
          if (!alreadyHandled)
          {
            bb ticketClient = (bb) st.c(-5255089238369699764L, key).get(uploadOwner);
            Object owner = st.c(-5261752756471545801L, key).get(this);
            Object managerState = st.c(-5256492648724691988L, key).get(owner);
            Object[] progressArgs = st.a(progressKey);
            Method progressMethod = st.d(-5438096851459641450L, key);
            com.intellij.ide.p.A progress;
            try
            {
              progress = (com.intellij.ide.p.A) progressMethod.invoke(managerState, progressArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
            // Title and message are paired only when a message exists. Otherwise null is passed to
            // the upload, and the progress object comes from a Method invoked on the same manager
            // object read from the outer u.
            com.jetbrains.b.b.a details = message != null ? new com.jetbrains.b.b.a<>(title, message) : null;

            Object[] uploadArgs = st.a(application, progress, uploadKey, details);
            Method upload = st.d(-5439380746997755493L, key);
            try
            {
              upload.invoke(ticketClient, uploadArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
        }

        // With flowGuard null, a shown result ends here, so the final call below runs only when
        // the check returned false or when flowGuard is set.
        if (flowGuard == null)
          return;
      }

      // The final step needs an obtained result, so a null result stops here.
      if (license == null)
        return;

      // Reads two values from the result and passes both, with finishKey, to a Method invoked on
      // the object read from this. p(long) ends the same way.
      Object owner = st.c(-5261752756471545801L, key).get(this);
      Object[] firstArgs = st.a(firstPartKey);
      Method first = st.d(-5254366791951298331L, key);
      Object firstPart;
      try
      {
        firstPart = first.invoke(license, firstArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }

      Object[] secondArgs = st.a(secondPartKey);
      Method second = st.d(-5254316302513930126L, key);
      Object secondPart;
      try
      {
        secondPart = second.invoke(license, secondArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }

      Object[] finishArgs = st.a(finishKey, firstPart, secondPart);
      Method finish = st.d(-5246951003511278689L, key);
      try
      {
        finish.invoke(owner, finishArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw sneakyThrow(thrown); }
  }

  /**
   * Does the same prepare call as p(Application), reads the value stored in the Ref, and passes
   * two values from it to the finish Method. The key comes from the caller, so every lookup
   * depends on it.
   */
  @Override
  public void p(long key)
  {
    try
    {
      long firstPartKey = key ^ 0x3e1d9dc61a0eL;
      long secondPartKey = key ^ 0x320d31c029f1L;
      long finishKey = key ^ 0x2db69b59f66eL;
      Object outerInstance = st.c(1274876349839730556L, key).get(this);
      Object client = st.c(1177339221545412102L, key).get(outerInstance);
      Object[] prepareArgs = st.a(false);
      Method prepare = st.d(1431263668501102805L, key);
      try
      {
        prepare.invoke(client, prepareArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }

      o license = (o) ((Ref) st.c(1274668269900006388L, key).get(this)).get();
      try
      {
        Object target = license;
        // For a positive key, a null value returns early and the finish call goes to the object
        // read from this. For any other key, the target stays the value itself and there is no
        // null check.
        if (key > 0L)
        {
          if (target == null) {
            return;
          }
          target = st.c(1274876349839730556L, key).get(this);
        }

        Object[] firstArgs = st.a(firstPartKey);
        Method first = st.d(1179810930054723502L, key);
        Object firstPart;
        try
        {
          firstPart = first.invoke(license, firstArgs);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }

        Object[] secondArgs = st.a(secondPartKey);
        Method second = st.d(1179892381914736441L, key);
        Object secondPart;
        try
        {
          secondPart = second.invoke(license, secondArgs);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }

        Object[] finishArgs = st.a(finishKey, firstPart, secondPart);
        Method finish = st.d(1181120865282954452L, key);
        try
        {
          finish.invoke(target, finishArgs);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
      }
      catch (com.intellij.jba.K.p.s failure) { throw a(failure); }
    }
    catch (Throwable thrown) { throw sneakyThrow(thrown); }
  }

  /**
   * Matches a notification only if its type equals the given type and a reflective comparison of
   * the given title and the notification's title returns true; a type mismatch returns false
   * without making that call.
   */
  private static boolean p(NotificationType type, String title, Notification notification) {
    try
    {
      long key = 105990539234589L;
      // The returned array is not used here; only the call itself takes place.
      bb.N_3();
      if (type != notification.getType()) {
        return false;
      }
      Object[] compareArgs = st.a(title, notification.getTitle());
      Method compare = st.d(-3697364057155001618L, key);
      boolean matches;
      try
      {
        matches = (Boolean) compare.invoke(null, compareArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      return matches;
    }
    catch (Throwable thrown) { throw sneakyThrow(thrown); }
  }

  /**
   * Identity: it returns the same exception object, so callers can write throw a(e).
   */
  private static Exception a(Exception failure) {
    return failure;
  }

  /**
   * Returns the string for a slot, decoding and caching it on first use. The slot is chosen by
   * index and key; salt and key seed the decoding. A slot outside the three-entry arrays throws
   * ArrayIndexOutOfBoundsException.
   */
  private static String a(int index, int salt, int key)
  {
    // Keeps the low 16 bits of the XOR, so only index bits that survive the mask matter.
    int slot = (index ^ key ^ 0x5d07) & 0xffff;
    if (b[slot] == null)
    {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the stored string's first char picks a shift value between 0 and 255. An
      // empty stored string would fail here with an index error.
      switch (chars[0] & 0xff)
      {
        case 0:
          shift = 144;
          break;
        case 1:
          shift = 18;
          break;
        case 2:
          shift = 206;
          break;
        case 3:
          shift = 241;
          break;
        case 4:
          shift = 84;
          break;
        case 5:
          shift = 33;
          break;
        case 6:
          shift = 100;
          break;
        case 7:
          shift = 233;
          break;
        case 8:
          shift = 75;
          break;
        case 9:
          shift = 8;
          break;
        case 10:
          shift = 73;
          break;
        case 11:
          shift = 68;
          break;
        case 12:
          shift = 191;
          break;
        case 13:
          shift = 48;
          break;
        case 14:
          shift = 123;
          break;
        case 15:
          shift = 232;
          break;
        case 16:
          shift = 125;
          break;
        case 17:
          shift = 247;
          break;
        case 18:
          shift = 202;
          break;
        case 19:
          shift = 214;
          break;
        case 20:
          shift = 187;
          break;
        case 21:
          shift = 145;
          break;
        case 22:
          shift = 231;
          break;
        case 23:
          shift = 190;
          break;
        case 24:
          shift = 168;
          break;
        case 25:
          shift = 40;
          break;
        case 26:
          shift = 165;
          break;
        case 27:
          shift = 129;
          break;
        case 28:
          shift = 236;
          break;
        case 29:
          shift = 246;
          break;
        case 30:
          shift = 154;
          break;
        case 31:
          shift = 156;
          break;
        case 32:
          shift = 245;
          break;
        case 33:
          shift = 248;
          break;
        case 34:
          shift = 34;
          break;
        case 35:
          shift = 88;
          break;
        case 36:
          shift = 86;
          break;
        case 37:
          shift = 27;
          break;
        case 38:
          shift = 158;
          break;
        case 39:
          shift = 57;
          break;
        case 40:
          shift = 224;
          break;
        case 41:
          shift = 115;
          break;
        case 42:
          shift = 67;
          break;
        case 43:
          shift = 138;
          break;
        case 44:
          shift = 128;
          break;
        case 45:
          shift = 124;
          break;
        case 46:
          shift = 32;
          break;
        case 47:
          shift = 2;
          break;
        case 48:
          shift = 243;
          break;
        case 49:
          shift = 250;
          break;
        case 50:
          shift = 252;
          break;
        case 51:
          shift = 183;
          break;
        case 52:
          shift = 251;
          break;
        case 53:
          shift = 193;
          break;
        case 54:
          shift = 43;
          break;
        case 55:
          shift = 184;
          break;
        case 56:
          shift = 212;
          break;
        case 57:
          shift = 38;
          break;
        case 58:
          shift = 60;
          break;
        case 59:
          shift = 94;
          break;
        case 60:
          shift = 176;
          break;
        case 61:
          shift = 149;
          break;
        case 62:
          shift = 19;
          break;
        case 63:
          shift = 29;
          break;
        case 64:
          shift = 59;
          break;
        case 65:
          shift = 24;
          break;
        case 66:
          shift = 160;
          break;
        case 67:
          shift = 42;
          break;
        case 68:
          shift = 106;
          break;
        case 69:
          shift = 221;
          break;
        case 70:
          shift = 136;
          break;
        case 71:
          shift = 196;
          break;
        case 72:
          shift = 53;
          break;
        case 73:
          shift = 230;
          break;
        case 74:
          shift = 95;
          break;
        case 75:
          shift = 85;
          break;
        case 76:
          shift = 45;
          break;
        case 77:
          shift = 188;
          break;
        case 78:
          shift = 113;
          break;
        case 79:
          shift = 102;
          break;
        case 80:
          shift = 82;
          break;
        case 81:
          shift = 215;
          break;
        case 82:
          shift = 197;
          break;
        case 83:
          shift = 51;
          break;
        case 84:
          shift = 50;
          break;
        case 85:
          shift = 12;
          break;
        case 86:
          shift = 170;
          break;
        case 87:
          shift = 218;
          break;
        case 88:
          shift = 169;
          break;
        case 89:
          shift = 194;
          break;
        case 90:
          shift = 253;
          break;
        case 91:
          shift = 91;
          break;
        case 92:
          shift = 13;
          break;
        case 93:
          shift = 238;
          break;
        case 94:
          shift = 226;
          break;
        case 95:
          shift = 130;
          break;
        case 96:
          shift = 222;
          break;
        case 97:
          shift = 103;
          break;
        case 98:
          shift = 70;
          break;
        case 99:
          shift = 132;
          break;
        case 100:
          shift = 164;
          break;
        case 101:
          shift = 69;
          break;
        case 102:
          shift = 228;
          break;
        case 103:
          shift = 99;
          break;
        case 104:
          shift = 79;
          break;
        case 105:
          shift = 58;
          break;
        case 106:
          shift = 225;
          break;
        case 107:
          shift = 166;
          break;
        case 108:
          shift = 220;
          break;
        case 109:
          shift = 66;
          break;
        case 110:
          shift = 155;
          break;
        case 111:
          shift = 216;
          break;
        case 112:
          shift = 9;
          break;
        case 113:
          shift = 64;
          break;
        case 114:
          shift = 31;
          break;
        case 115:
          shift = 254;
          break;
        case 116:
          shift = 36;
          break;
        case 117:
          shift = 151;
          break;
        case 118:
          shift = 30;
          break;
        case 119:
          shift = 74;
          break;
        case 120:
          shift = 16;
          break;
        case 121:
          shift = 157;
          break;
        case 122:
          shift = 35;
          break;
        case 123:
          shift = 127;
          break;
        case 124:
          shift = 175;
          break;
        case 125:
          shift = 0;
          break;
        case 126:
          shift = 15;
          break;
        case 127:
          shift = 204;
          break;
        case 128:
          shift = 76;
          break;
        case 129:
          shift = 179;
          break;
        case 130:
          shift = 217;
          break;
        case 131:
          shift = 207;
          break;
        case 132:
          shift = 239;
          break;
        case 133:
          shift = 4;
          break;
        case 134:
          shift = 148;
          break;
        case 135:
          shift = 234;
          break;
        case 136:
          shift = 137;
          break;
        case 137:
          shift = 201;
          break;
        case 138:
          shift = 181;
          break;
        case 139:
          shift = 134;
          break;
        case 140:
          shift = 192;
          break;
        case 141:
          shift = 23;
          break;
        case 142:
          shift = 37;
          break;
        case 143:
          shift = 195;
          break;
        case 144:
          shift = 172;
          break;
        case 145:
          shift = 139;
          break;
        case 146:
          shift = 146;
          break;
        case 147:
          shift = 81;
          break;
        case 148:
          shift = 46;
          break;
        case 149:
          shift = 26;
          break;
        case 150:
          shift = 237;
          break;
        case 151:
          shift = 122;
          break;
        case 152:
          shift = 5;
          break;
        case 153:
          shift = 39;
          break;
        case 154:
          shift = 182;
          break;
        case 155:
          shift = 177;
          break;
        case 156:
          shift = 229;
          break;
        case 157:
          shift = 167;
          break;
        case 158:
          shift = 209;
          break;
        case 159:
          shift = 111;
          break;
        case 160:
          shift = 80;
          break;
        case 161:
          shift = 114;
          break;
        case 162:
          shift = 121;
          break;
        case 163:
          shift = 119;
          break;
        case 164:
          shift = 105;
          break;
        case 165:
          shift = 54;
          break;
        case 166:
          shift = 22;
          break;
        case 167:
          shift = 117;
          break;
        case 168:
          shift = 20;
          break;
        case 169:
          shift = 28;
          break;
        case 170:
          shift = 223;
          break;
        case 171:
          shift = 162;
          break;
        case 172:
          shift = 61;
          break;
        case 173:
          shift = 147;
          break;
        case 174:
          shift = 49;
          break;
        case 175:
          shift = 96;
          break;
        case 176:
          shift = 142;
          break;
        case 177:
          shift = 200;
          break;
        case 178:
          shift = 90;
          break;
        case 179:
          shift = 77;
          break;
        case 180:
          shift = 235;
          break;
        case 181:
          shift = 249;
          break;
        case 182:
          shift = 203;
          break;
        case 183:
          shift = 101;
          break;
        case 184:
          shift = 131;
          break;
        case 185:
          shift = 107;
          break;
        case 186:
          shift = 72;
          break;
        case 187:
          shift = 244;
          break;
        case 188:
          shift = 126;
          break;
        case 189:
          shift = 93;
          break;
        case 190:
          shift = 41;
          break;
        case 191:
          shift = 116;
          break;
        case 192:
          shift = 199;
          break;
        case 193:
          shift = 185;
          break;
        case 194:
          shift = 87;
          break;
        case 195:
          shift = 140;
          break;
        case 196:
          shift = 178;
          break;
        case 197:
          shift = 159;
          break;
        case 198:
          shift = 255;
          break;
        case 199:
          shift = 47;
          break;
        case 200:
          shift = 71;
          break;
        case 201:
          shift = 78;
          break;
        case 202:
          shift = 210;
          break;
        case 203:
          shift = 108;
          break;
        case 204:
          shift = 89;
          break;
        case 205:
          shift = 120;
          break;
        case 206:
          shift = 161;
          break;
        case 207:
          shift = 97;
          break;
        case 208:
          shift = 110;
          break;
        case 209:
          shift = 52;
          break;
        case 210:
          shift = 1;
          break;
        case 211:
          shift = 174;
          break;
        case 212:
          shift = 150;
          break;
        case 213:
          shift = 6;
          break;
        case 214:
          shift = 65;
          break;
        case 215:
          shift = 242;
          break;
        case 216:
          shift = 104;
          break;
        case 217:
          shift = 189;
          break;
        case 218:
          shift = 10;
          break;
        case 219:
          shift = 219;
          break;
        case 220:
          shift = 55;
          break;
        case 221:
          shift = 133;
          break;
        case 222:
          shift = 109;
          break;
        case 223:
          shift = 92;
          break;
        case 224:
          shift = 211;
          break;
        case 225:
          shift = 143;
          break;
        case 226:
          shift = 171;
          break;
        case 227:
          shift = 25;
          break;
        case 228:
          shift = 227;
          break;
        case 229:
          shift = 63;
          break;
        case 230:
          shift = 11;
          break;
        case 231:
          shift = 62;
          break;
        case 232:
          shift = 173;
          break;
        case 233:
          shift = 152;
          break;
        case 234:
          shift = 21;
          break;
        case 235:
          shift = 17;
          break;
        case 236:
          shift = 208;
          break;
        case 237:
          shift = 135;
          break;
        case 238:
          shift = 83;
          break;
        case 239:
          shift = 186;
          break;
        case 240:
          shift = 3;
          break;
        case 241:
          shift = 153;
          break;
        case 242:
          shift = 56;
          break;
        case 243:
          shift = 98;
          break;
        case 244:
          shift = 163;
          break;
        case 245:
          shift = 240;
          break;
        case 246:
          shift = 141;
          break;
        case 247:
          shift = 14;
          break;
        case 248:
          shift = 112;
          break;
        case 249:
          shift = 198;
          break;
        case 250:
          shift = 213;
          break;
        case 251:
          shift = 44;
          break;
        case 252:
          shift = 205;
          break;
        case 253:
          shift = 180;
          break;
        case 254:
          shift = 7;
          break;
        default:
          shift = 118;
          break;
      }
      // Both starting keys are derived from salt XOR key: even from its low byte, odd from the
      // byte above it.
      int mixed = salt ^ key;
      // Subtracting the shift is done modulo 256. For example, a low byte of 10 with shift 144
      // gives -134, which becomes 122.
      int even = (mixed & 0xff) - shift;
      if (even < 0)
        even += 256;
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0)
        odd += 256;
      // Even positions use the even key and odd positions use the odd key. Each key changes after
      // every use, so the same char at different positions decodes differently.
      for (int position = 0; position < chars.length; position++)
      {
        char c = chars[position];
        if (position % 2 == 0)
        {
          chars[position] = (char) (c ^ even);
          // Rotates the 8-bit key right by 3, then XORs it with the char just decoded; the & 0xff
          // drops the bits that the left shift spills over. For example, 0x81 rotates to 0x30.
          even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
        }
        else
        {
          chars[position] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
        }
      }
      // The cached string is returned on every later call with the same slot, whatever salt is
      // passed then.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * Rethrows any Throwable, checked or not, without wrapping it, because the unchecked cast to T
   * is erased. It never returns normally; the RuntimeException return type only lets callers write
   * throw sneakyThrow(t) so the compiler treats the path as ending.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
