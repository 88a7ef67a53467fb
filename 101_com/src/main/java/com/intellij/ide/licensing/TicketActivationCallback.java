/*
 * Runs the follow-up to a ticket activation and stores, reports or displays its outcome. activate
 * reads a stored failure and ticket from Ref fields and may retry a ticket request. It then builds
 * a failure message that depends on the failure's type. After that it either saves two parts of
 * the ticket, or passes the ticket on and posts or expires notifications, or lets a LicensePolicy
 * or an activation state finish the run. Every member is reached through ChildNode.field,
 * ChildNode.method and ChildNode.args with an id and a key, and each reflective call unwraps
 * InvocationTargetException and passes any throwable out unchecked through rethrow. Texts come
 * from a small string table that is unpacked once and decoded per slot on first use.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Environment;
import com.intellij.ide.licensing.LicensePolicy;
import com.intellij.ide.licensing.TicketActivation;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.reflect.MessagePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Holds the inputs for one activation run. activate and refreshTicket never touch these fields
 * directly; they read state from this instance through ChildNode.field lookups, keyed by an id and
 * a key.
 */
class TicketActivationCallback implements TicketActivation.ApplicationCallback {
  /**
   * Each field is assigned once in the constructor and never reassigned. The two Ref fields are
   * holders shared with whoever created them, so a value that activate sets through a Ref is
   * visible to that creator after the call.
   */
  final AbstractTicketClient ticketClient;
  final Ref errorRef;
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;

  /**
   * Stores the arguments exactly as given, with no null or range checks.
   */
  TicketActivationCallback(AbstractTicketClient ticketClient,
                           Ref errorRef,
                           boolean allowOldTicketReuse,
                           String serverUrl,
                           Ref newLicenseRef) {
    this.ticketClient = ticketClient;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * The order of steps matters. The opening flag call comes first, then the optional retry, which
   * may overwrite the ticket Ref. The message is built next, and only then is the ticket read
   * back. After that the run ends at the first of these exits: the save branch when the check
   * fails, the ticket branch when a ticket exists, a policy that reports it handled the run, or
   * the state display.
   */
  @Override
  public void activate(Application application) {
    // Every throwable, checked or not, is caught at the end and passed through rethrow. This lets
    // checked exceptions from reflective targets leave a method whose signature declares none.
    try {
      // Base key for this method. Each derived key below is this value XOR a constant, so changing
      // the base changes every derived key at once.
      long key = 62280048469513L;
      long refreshKey = key ^ 0x1566c6e30586L;
      long messageKey = key ^ 0x34ab4a18a4adL;
      long titleKey = key ^ 0x29e51c7dd1bcL;
      // A 64-bit key is split into three parts: the top 16 bits, the 32 bits below them, and the
      // low 16 bits. For example, 0x0001000000020003 gives high 1, middle 2 and low 3. The high
      // and low parts are later cast to short, so a part above 0x7FFF reaches the callee as a
      // negative short.
      int titleHigh = (int) (titleKey >>> 48);
      int titleMiddle = (int) (titleKey << 16 >>> 32);
      int titleLow = (int) (titleKey << 48 >>> 48);
      long detailKey = key ^ 0x70de8af17ce6L;
      long formatKey = key ^ 0x3a122359e528L;
      int formatHigh = (int) (formatKey >>> 48);
      int formatMiddle = (int) (formatKey << 16 >>> 32);
      int formatLow = (int) (formatKey << 48 >>> 48);
      long checkKey = key ^ 0x2f4394a1a64fL;
      long acceptKey = key ^ 0x76c0a44daf7aL;
      long stateKey = key ^ 0x304ed4c0f52eL;
      long installKey = key ^ 0x1e64d9e0f371L;
      int installHigh = (int) (installKey >>> 48);
      int installMiddle = (int) (installKey << 16 >>> 32);
      int installLow = (int) (installKey << 48 >>> 48);
      long notifyKey = key ^ 0x6600943cb7aaL;
      long expireKey = key ^ 0x1607298a4512L;
      long policyKey = key ^ 0x663c6bf43d0cL;
      long environmentKey = key ^ 0x397e8f3003abL;
      long showKey = key ^ 0x4b44388d6839L;
      long firstPartKey = key ^ 0x5469f2f649ddL;
      int firstPartHigh = (int) (firstPartKey >>> 48);
      int firstPartMiddle = (int) (firstPartKey << 16 >>> 32);
      int firstPartLow = (int) (firstPartKey << 48 >>> 48);
      long secondPartKey = key ^ 0x1b7265edabafL;
      int secondPartHigh = (int) (secondPartKey >>> 48);
      int secondPartMiddle = (int) (secondPartKey << 16 >>> 32);
      int secondPartLow = (int) (secondPartKey << 48 >>> 48);
      long saveKey = key ^ 0x22d8e780551L;

      // Members are resolved by key through ChildNode.
      Object client = ChildNode.field(7347687555226881006L, key).get(this);
      Object clientPart = ChildNode.field(7210570111339157860L, key).get(client);
      Object[] flagArgs = ChildNode.args(false);
      Method flagMethod = ChildNode.method(7464442283747368342L, key);
      try {
        flagMethod.invoke(clientPart, flagArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping hands the target method's own exception, rather than the reflection wrapper,
        // to the outer catch. Every invoke below follows the same pattern.
        throw e.getTargetException();
      }

      // The failure may be null, which fails every instanceof test below. In that case no message
      // is built, and the notification-expiry branch later becomes reachable.
      LicenseFailure failure = (LicenseFailure) ((Ref) ChildNode.field(7347729078593315632L, key).get(this)).get();
      String failureMessage = null;
      // A retry runs only when the boolean field read here is true and the failure is a
      // ConnectionFailure or a ServerFailure. Expired, refused and null failures never retry.
      if (ChildNode.field(7347811211135423567L, key).getBoolean(this)
          && (failure instanceof ConnectionFailure || failure instanceof ServerFailure)) {
        // Try to obtain a new ticket from the server.
        LicenseTicket refreshedTicket = null;
        String refreshError = null;
        try {
          Object refreshClient = ChildNode.field(7347687555226881006L, key).get(this);
          // The retry call receives refreshKey followed by the value of another field of this. Its
          // result is cast to LicenseTicket, so a result of another type throws ClassCastException
          // into the outer catch.
          Object[] refreshArgs = ChildNode.args(refreshKey, ChildNode.field(7347864133959368582L, key).get(this));
          Method refreshMethod = ChildNode.method(7212239692584244626L, key);
          try {
            refreshedTicket = (LicenseTicket) refreshMethod.invoke(refreshClient, refreshArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ReflectiveException refreshFailure) {
          Object[] messageArgs = ChildNode.emptyArgs();
          Method messageMethod = ChildNode.method(7348486905533539326L, key);
          try {
            refreshError = (String) messageMethod.invoke(refreshFailure, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (TicketException ticketFailure) {
          refreshError = ticketFailure.getMessage();
        }
        ((Ref) ChildNode.field(7348579471605592901L, key).get(this)).set(refreshedTicket);
        // A message is built here only when the retry produced no ticket after a connection
        // failure, with refreshError as the third argument. A ServerFailure falls through to its
        // own branch below. A ConnectionFailure whose retry succeeded also falls through and is
        // composed there with null as the third argument.
        if (refreshedTicket == null && failure instanceof ConnectionFailure) {
          Object[] composeArgs = ChildNode.args(messageKey, failure, refreshError);
          Method composeMethod = ChildNode.method(7212349668020487830L, key);
          try {
            failureMessage = (String) composeMethod.invoke(null, composeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Compose failure message if any.
      if (failureMessage == null) {
        // The message is chosen by failure type. A null failure, or a subtype none of these
        // branches names, leaves failureMessage null.
        if (failure instanceof ConnectionFailure) {
          Object[] composeArgs = ChildNode.args(messageKey, failure, null);
          Method composeMethod = ChildNode.method(7212349668020487830L, key);
          try {
            failureMessage = (String) composeMethod.invoke(null, composeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (failure instanceof ExpiredFailure) {
          // Expired and refused failures are handled the same way. A table string, the three title
          // parts and an empty varargs array go to a static text method, and its result is then
          // composed with the failure through the same call the connection case uses. The two
          // branches differ only in the selector and salt passed to decodeString.
          Object[] textArgs = ChildNode.args(decodeString(1272296490 + 201, -1272296490 - -4526, (int) key),
                                             (short) titleHigh, titleMiddle, (short) titleLow, new Object[0]);
          Method textMethod = ChildNode.method(7461477024717620874L, key);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] composeArgs = ChildNode.args(messageKey, failure, text);
          Method composeMethod = ChildNode.method(7212349668020487830L, key);
          try {
            failureMessage = (String) composeMethod.invoke(null, composeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (failure instanceof RefusedFailure) {
          // Same steps as the expired case, with a different table slot.
          Object[] textArgs = ChildNode.args(decodeString(1272296490 + 200, 1272296490 + 12351, (int) key),
                                             (short) titleHigh, titleMiddle, (short) titleLow, new Object[0]);
          Method textMethod = ChildNode.method(7461477024717620874L, key);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] composeArgs = ChildNode.args(messageKey, failure, text);
          Method composeMethod = ChildNode.method(7212349668020487830L, key);
          try {
            failureMessage = (String) composeMethod.invoke(null, composeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (failure instanceof ServerFailure) {
          // A server failure is formatted from its own getMessage text and a detail value, which
          // is obtained by calling a resolved method on the failure with detailKey. The format
          // call places the high and low format parts as shorts and the middle part as an int,
          // interleaved with the message and the detail.
          ServerFailure serverFailure = (ServerFailure) failure;
          String message = serverFailure.getMessage();
          Object[] detailArgs = ChildNode.args(detailKey);
          Method detailMethod = ChildNode.method(7211446344121043223L, key);
          Object detail;
          try {
            detail = detailMethod.invoke(serverFailure, detailArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = ChildNode.args(message, (short) formatHigh, formatMiddle, detail, (short) formatLow);
          Method formatMethod = ChildNode.method(7348655513703821724L, key);
          try {
            failureMessage = (String) formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // The ticket is read back from the Ref rather than taken from refreshedTicket. The retried
      // path and the untouched path thus get the ticket from one place; when no retry ran, this is
      // the value the caller stored.
      LicenseTicket ticket = (LicenseTicket) ((Ref) ChildNode.field(7348579471605592901L, key).get(this)).get();

      AbstractTicketClient owner = (AbstractTicketClient) ChildNode.field(7347687555226881006L, key).get(this);
      Object[] checkArgs = ChildNode.args(checkKey);
      Method checkMethod = ChildNode.method(7348705054924693497L, key);
      boolean checked;
      try {
        // The result is cast to Boolean and unboxed, so a null result throws NullPointerException
        // here. A false result ends the run inside the block below.
        checked = (Boolean) checkMethod.invoke(owner, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!checked) {
        // When the check fails and there is no ticket, activate returns without saving, notifying
        // or displaying anything.
        if (ticket == null) {
          return;
        }
        Object saveTarget = ChildNode.field(7347687555226881006L, key).get(this);
        // Two parts are read from the ticket, each with its own split key, and passed in that
        // order after saveKey to a method on the client object.
        Object[] firstPartArgs = ChildNode.args((short) firstPartHigh, firstPartMiddle, (short) firstPartLow);
        Method firstPartMethod = ChildNode.method(7211986349075290171L, key);
        Object firstPart;
        try {
          firstPart = firstPartMethod.invoke(ticket, firstPartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondPartArgs = ChildNode.args((short) secondPartHigh, secondPartMiddle, (short) secondPartLow);
        Method secondPartMethod = ChildNode.method(7212069190655796886L, key);
        Object secondPart;
        try {
          secondPart = secondPartMethod.invoke(ticket, secondPartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] saveArgs = ChildNode.args(saveKey, firstPart, secondPart);
        Method saveMethod = ChildNode.method(7218341987568933776L, key);
        try {
          saveMethod.invoke(saveTarget, saveArgs);
          // The return sits inside the try, so a successful save ends activate and a failing save
          // is unwrapped and rethrown.
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // From here on the check has passed. The ticket, which may be null, is handed with acceptKey
      // to a method on the client before anything else happens.
      Object acceptTarget = ChildNode.field(7347687555226881006L, key).get(this);
      Object[] acceptArgs = ChildNode.args(ticket, acceptKey);
      Method acceptMethod = ChildNode.method(7471446256313369548L, key);
      try {
        acceptMethod.invoke(acceptTarget, acceptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The client field is read again, and that value is used to reach the state object.
      owner = (AbstractTicketClient) ChildNode.field(7347687555226881006L, key).get(this);

      Object ownerState = ChildNode.field(7210704591659111362L, key).get(owner);
      Object[] stateArgs = ChildNode.args(stateKey);
      Method stateMethod = ChildNode.method(7473795056141518555L, key);
      try {
        // The state object is read from a field of the client and called with stateKey. This
        // happens on both the ticket path and the no-ticket path.
        stateMethod.invoke(ownerState, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The title is built the same way as the expired and refused texts, from a third table slot.
      // It is needed both by the notification calls and by the MessagePair, so it is computed
      // before the paths split.
      Object[] titleArgs = ChildNode.args(decodeString(1272296490 + 199, -1272296490 - 16412, (int) key),
                                          (short) titleHigh, titleMiddle, (short) titleLow, new Object[0]);
      Method titleMethod = ChildNode.method(7461477024717620874L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // When a ticket exists, the run ends in this block and never reaches the policy or the state
      // display.
      if (ticket != null) {
        Object installTarget = ChildNode.field(7347687555226881006L, key).get(this);
        Object[] installArgs = ChildNode.args(ticket, (short) installHigh, installMiddle, (short) installLow);
        Method installMethod = ChildNode.method(7218137270634546510L, key);
        try {
          installMethod.invoke(installTarget, installArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The type is fixed at ERROR. The expiry predicate matches candidates against this same
        // value, so it only ever touches error notifications.
        NotificationType type = NotificationType.ERROR;
        // Server failures never post a notification here, even when failureMessage is set. When
        // there is a failure but no message, nothing is posted and nothing is expired.
        if (failureMessage != null && !(failure instanceof ServerFailure)) {
          Object[] notifyArgs = ChildNode.args(title, notifyKey, failureMessage, type);
          Method notifyMethod = ChildNode.method(7207785264045967975L, key);
          try {
            notifyMethod.invoke(null, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (failure == null) {
          // Drop earlier error notifications with the same title.
          Object[] expireArgs = ChildNode.args(
            (Predicate<Notification>) notification -> matchesNotification(type, title, notification), expireKey);
          // The predicate captures type and title, both effectively final, and checks each
          // candidate through matchesNotification. It is passed with expireKey to a static method.
          Method expireMethod = ChildNode.method(7482664686962611062L, key);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      }

      // Without a ticket, a LicensePolicy held in a field of the client can end the run by
      // returning true. The instanceof test is also false for null, so without such an object the
      // run goes straight to the state display.
      AbstractTicketClient policyOwner = (AbstractTicketClient) ChildNode.field(7347687555226881006L, key).get(this);
      if (ChildNode.field(7209846939275905206L, key).get(policyOwner) instanceof LicensePolicy) {
        policyOwner = (AbstractTicketClient) ChildNode.field(7347687555226881006L, key).get(this);
        LicensePolicy policy = (LicensePolicy) ChildNode.field(7209846939275905206L, key).get(policyOwner);
        Object[] policyArgs = ChildNode.args(policyKey);
        Method policyMethod = ChildNode.method(7348214483624062559L, key);
        boolean handled;
        try {
          // The result is unboxed, so a null result throws NullPointerException. A false result
          // falls through to the display call, just as a missing policy does.
          handled = (Boolean) policyMethod.invoke(policy, policyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (handled) {
          return;
        }
      }
      policyOwner = (AbstractTicketClient) ChildNode.field(7347687555226881006L, key).get(this);

      // The display call goes to the state object reached through the client. It receives the
      // application, an Environment taken from the same client field the policy came from, and an
      // optional message pair.
      ActivationState activationState = (ActivationState) ChildNode.field(7210704591659111362L, key).get(policyOwner);
      Object environmentOwner = ChildNode.field(7347687555226881006L, key).get(this);
      Object environmentSource = ChildNode.field(7209846939275905206L, key).get(environmentOwner);
      Object[] environmentArgs = ChildNode.args(environmentKey);
      Method environmentMethod = ChildNode.method(7459978252017215277L, key);
      Environment environment;
      try {
        environment = (Environment) environmentMethod.invoke(environmentSource, environmentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The pair is built only when a message exists; otherwise null is passed in its place.
      MessagePair messagePair = failureMessage != null ? new MessagePair<>(title, failureMessage) : null;
      Object[] showArgs = ChildNode.args(showKey, application, environment, messagePair);
      Method showMethod = ChildNode.method(7458115741039814690L, key);
      try {
        showMethod.invoke(activationState, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow never returns normally. The throw keyword is here only so the compiler treats this
      // as the end of the path.
      throw rethrow(thrown);
    }
  }

  /**
   * Saves two parts of the stored ticket through a resolved save method. Unlike activate, every
   * key and every member lookup here is derived from the sender argument instead of a fixed
   * constant.
   */
  @Override
  public void refreshTicket(long sender) {
    try {
      // Same split as in activate, with sender as the base. For a derived key 0x0001000000020003
      // the parts are 1, 2 and 3.
      long firstPartKey = sender ^ 0x21221a99856fL;
      int firstPartHigh = (int) (firstPartKey >>> 48);
      int firstPartMiddle = (int) (firstPartKey << 16 >>> 32);
      int firstPartLow = (int) (firstPartKey << 48 >>> 48);
      long secondPartKey = sender ^ 0x6e398d82671dL;
      int secondPartHigh = (int) (secondPartKey >>> 48);
      int secondPartMiddle = (int) (secondPartKey << 16 >>> 32);
      int secondPartLow = (int) (secondPartKey << 48 >>> 48);
      long saveKey = sender ^ 0x77666617c9e3L;

      // Same opening steps as activate: read an object from this, read a member of it, then invoke
      // a resolved method with the argument false.
      Object client = ChildNode.field(-6248093927741290660L, sender).get(this);
      Object clientPart = ChildNode.field(-6295079982640884266L, sender).get(client);
      Object[] flagArgs = ChildNode.args(false);
      Method flagMethod = ChildNode.method(-6114353381755252444L, sender);
      try {
        flagMethod.invoke(clientPart, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      LicenseTicket ticket = (LicenseTicket) ((Ref) ChildNode.field(-6248441757698572297L, sender).get(this)).get();
      Object saveTarget = ticket;
      // For a positive sender, a missing ticket ends the call; otherwise the save target becomes
      // the client object read from this. For zero or a negative sender the target stays the
      // ticket itself, so the save method is invoked on the ticket.
      if (sender > 0L) {
        if (saveTarget == null) {
          return;
        }
        saveTarget = ChildNode.field(-6248093927741290660L, sender).get(this);
      }
      // The parts are always read from the ticket, first and then second, and are passed in that
      // order after saveKey.
      Object[] firstPartArgs = ChildNode.args((short) firstPartHigh, firstPartMiddle, (short) firstPartLow);
      Method firstPartMethod = ChildNode.method(-6294789743851432823L, sender);
      Object firstPart;
      try {
        firstPart = firstPartMethod.invoke(ticket, firstPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondPartArgs = ChildNode.args((short) secondPartHigh, secondPartMiddle, (short) secondPartLow);
      Method secondPartMethod = ChildNode.method(-6294871210539079132L, sender);
      Object secondPart;
      try {
        secondPart = secondPartMethod.invoke(ticket, secondPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] saveArgs = ChildNode.args(saveKey, firstPart, secondPart);
      Method saveMethod = ChildNode.method(-6296376971727562974L, sender);
      try {
        saveMethod.invoke(saveTarget, saveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Notification types are compared by reference, which for enum constants such as
   * NotificationType gives the same result as equals. Only candidates whose type matches reach the
   * title comparison, which is done by a resolved static method taking both titles and returning
   * Boolean.
   */
  private static boolean matchesNotification(NotificationType type,
                                             String title,
                                             Notification candidate) {
    try {
      // Fixed key used for this helper's lookup, separate from the one in activate.
      long key = 72125894639827L;
      if (type != candidate.getType()) {
        return false;
      }
      Object[] compareArgs = ChildNode.args(title, candidate.getTitle());
      Method compareMethod = ChildNode.method(4719212872939674489L, key);
      try {
        return (Boolean) compareMethod.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Filled once by the static initializer with one entry per slot that decodeString can select.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded entries, the same length as encodedStrings. A null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] decodedMessages;

  // Unpacks the encoded string table.
  static {
    // Three slots, so the unpacking loop must yield exactly three chunks; a fourth would make
    // strings[count++] throw.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk. Each later chunk's length is the char stored just before that
    // chunk in the packed text.
    char chunkLength = 'P';
    // The offset starts at -1 because the loop increments it before reading. The first chunk
    // therefore begins at 0, and each later increment steps past the length char.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The masks repeat every seven positions, and each char is XORed with 46 ^ mask. For
        // example, position 0 uses 46 ^ 39 = 9, position 1 uses 46 ^ 63 = 17, and position 7 uses
        // 9 again. XOR undoes itself, so applying the same mask twice restores a char.
        switch (pos % 7) {
          case 0:
            mask = 39;
            break;
          case 1:
            mask = 63;
            break;
          case 2:
            mask = 42;
            break;
          case 3:
            mask = 21;
            break;
          case 4:
            mask = 35;
            break;
          case 5:
            mask = 29;
            break;
          default:
            mask = 47;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (46 ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interned, so equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // The offset is moved past the chunk just read. If text remains, the char there becomes the
      // next chunk's length.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encodedStrings = strings;
    // The cache starts with every slot null, and decodeString fills each slot on first use.
    decodedMessages = new String[3];
  }

  // Decodes one entry of the string table and caches it.
  private static String decodeString(int selector, int salt, int key) {
    // Only the low 16 bits of selector ^ key ^ 0xffffd2fa choose the slot. The result must be 0, 1
    // or 2, or the arrays throw ArrayIndexOutOfBoundsException, so a selector only works with the
    // key its caller pairs it with.
    int slot = (selector ^ key ^ 0xffffd2fa) & 0xffff;
    // Each slot is decoded once. Later calls return the cached string without repeating any work.
    if (decodedMessages[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first char selects a base value from a fixed 256-way table. The first
      // char is then decoded like every other char.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 35;
          break;
        case 1:
          shift = 51;
          break;
        case 2:
          shift = 16;
          break;
        case 3:
          shift = 154;
          break;
        case 4:
          shift = 24;
          break;
        case 5:
          shift = 17;
          break;
        case 6:
          shift = 129;
          break;
        case 7:
          shift = 203;
          break;
        case 8:
          shift = 104;
          break;
        case 9:
          shift = 153;
          break;
        case 10:
          shift = 90;
          break;
        case 11:
          shift = 93;
          break;
        case 12:
          shift = 69;
          break;
        case 13:
          shift = 99;
          break;
        case 14:
          shift = 43;
          break;
        case 15:
          shift = 191;
          break;
        case 16:
          shift = 152;
          break;
        case 17:
          shift = 180;
          break;
        case 18:
          shift = 87;
          break;
        case 19:
          shift = 114;
          break;
        case 20:
          shift = 57;
          break;
        case 21:
          shift = 83;
          break;
        case 22:
          shift = 254;
          break;
        case 23:
          shift = 170;
          break;
        case 24:
          shift = 143;
          break;
        case 25:
          shift = 231;
          break;
        case 26:
          shift = 21;
          break;
        case 27:
          shift = 252;
          break;
        case 28:
          shift = 55;
          break;
        case 29:
          shift = 179;
          break;
        case 30:
          shift = 209;
          break;
        case 31:
          shift = 59;
          break;
        case 32:
          shift = 242;
          break;
        case 33:
          shift = 163;
          break;
        case 34:
          shift = 201;
          break;
        case 35:
          shift = 32;
          break;
        case 36:
          shift = 157;
          break;
        case 37:
          shift = 103;
          break;
        case 38:
          shift = 178;
          break;
        case 39:
          shift = 91;
          break;
        case 40:
          shift = 150;
          break;
        case 41:
          shift = 34;
          break;
        case 42:
          shift = 84;
          break;
        case 43:
          shift = 94;
          break;
        case 44:
          shift = 115;
          break;
        case 45:
          shift = 50;
          break;
        case 46:
          shift = 229;
          break;
        case 47:
          shift = 12;
          break;
        case 48:
          shift = 105;
          break;
        case 49:
          shift = 246;
          break;
        case 50:
          shift = 13;
          break;
        case 51:
          shift = 48;
          break;
        case 52:
          shift = 145;
          break;
        case 53:
          shift = 74;
          break;
        case 54:
          shift = 147;
          break;
        case 55:
          shift = 177;
          break;
        case 56:
          shift = 33;
          break;
        case 57:
          shift = 110;
          break;
        case 58:
          shift = 97;
          break;
        case 59:
          shift = 3;
          break;
        case 60:
          shift = 159;
          break;
        case 61:
          shift = 19;
          break;
        case 62:
          shift = 162;
          break;
        case 63:
          shift = 193;
          break;
        case 64:
          shift = 233;
          break;
        case 65:
          shift = 234;
          break;
        case 66:
          shift = 52;
          break;
        case 67:
          shift = 38;
          break;
        case 68:
          shift = 100;
          break;
        case 69:
          shift = 134;
          break;
        case 70:
          shift = 5;
          break;
        case 71:
          shift = 146;
          break;
        case 72:
          shift = 210;
          break;
        case 73:
          shift = 206;
          break;
        case 74:
          shift = 63;
          break;
        case 75:
          shift = 4;
          break;
        case 76:
          shift = 186;
          break;
        case 77:
          shift = 158;
          break;
        case 78:
          shift = 106;
          break;
        case 79:
          shift = 27;
          break;
        case 80:
          shift = 2;
          break;
        case 81:
          shift = 107;
          break;
        case 82:
          shift = 31;
          break;
        case 83:
          shift = 222;
          break;
        case 84:
          shift = 61;
          break;
        case 85:
          shift = 215;
          break;
        case 86:
          shift = 0;
          break;
        case 87:
          shift = 108;
          break;
        case 88:
          shift = 96;
          break;
        case 89:
          shift = 173;
          break;
        case 90:
          shift = 1;
          break;
        case 91:
          shift = 78;
          break;
        case 92:
          shift = 119;
          break;
        case 93:
          shift = 213;
          break;
        case 94:
          shift = 255;
          break;
        case 95:
          shift = 65;
          break;
        case 96:
          shift = 228;
          break;
        case 97:
          shift = 39;
          break;
        case 98:
          shift = 202;
          break;
        case 99:
          shift = 102;
          break;
        case 100:
          shift = 240;
          break;
        case 101:
          shift = 88;
          break;
        case 102:
          shift = 142;
          break;
        case 103:
          shift = 117;
          break;
        case 104:
          shift = 62;
          break;
        case 105:
          shift = 128;
          break;
        case 106:
          shift = 197;
          break;
        case 107:
          shift = 169;
          break;
        case 108:
          shift = 190;
          break;
        case 109:
          shift = 118;
          break;
        case 110:
          shift = 225;
          break;
        case 111:
          shift = 116;
          break;
        case 112:
          shift = 66;
          break;
        case 113:
          shift = 167;
          break;
        case 114:
          shift = 18;
          break;
        case 115:
          shift = 144;
          break;
        case 116:
          shift = 141;
          break;
        case 117:
          shift = 86;
          break;
        case 118:
          shift = 77;
          break;
        case 119:
          shift = 176;
          break;
        case 120:
          shift = 25;
          break;
        case 121:
          shift = 204;
          break;
        case 122:
          shift = 216;
          break;
        case 123:
          shift = 30;
          break;
        case 124:
          shift = 219;
          break;
        case 125:
          shift = 29;
          break;
        case 126:
          shift = 214;
          break;
        case 127:
          shift = 89;
          break;
        case 128:
          shift = 121;
          break;
        case 129:
          shift = 71;
          break;
        case 130:
          shift = 111;
          break;
        case 131:
          shift = 41;
          break;
        case 132:
          shift = 139;
          break;
        case 133:
          shift = 171;
          break;
        case 134:
          shift = 241;
          break;
        case 135:
          shift = 200;
          break;
        case 136:
          shift = 133;
          break;
        case 137:
          shift = 42;
          break;
        case 138:
          shift = 131;
          break;
        case 139:
          shift = 130;
          break;
        case 140:
          shift = 207;
          break;
        case 141:
          shift = 64;
          break;
        case 142:
          shift = 10;
          break;
        case 143:
          shift = 6;
          break;
        case 144:
          shift = 182;
          break;
        case 145:
          shift = 11;
          break;
        case 146:
          shift = 198;
          break;
        case 147:
          shift = 166;
          break;
        case 148:
          shift = 80;
          break;
        case 149:
          shift = 226;
          break;
        case 150:
          shift = 72;
          break;
        case 151:
          shift = 113;
          break;
        case 152:
          shift = 236;
          break;
        case 153:
          shift = 95;
          break;
        case 154:
          shift = 22;
          break;
        case 155:
          shift = 101;
          break;
        case 156:
          shift = 232;
          break;
        case 157:
          shift = 73;
          break;
        case 158:
          shift = 14;
          break;
        case 159:
          shift = 92;
          break;
        case 160:
          shift = 227;
          break;
        case 161:
          shift = 7;
          break;
        case 162:
          shift = 15;
          break;
        case 163:
          shift = 46;
          break;
        case 164:
          shift = 76;
          break;
        case 165:
          shift = 81;
          break;
        case 166:
          shift = 56;
          break;
        case 167:
          shift = 230;
          break;
        case 168:
          shift = 192;
          break;
        case 169:
          shift = 196;
          break;
        case 170:
          shift = 149;
          break;
        case 171:
          shift = 251;
          break;
        case 172:
          shift = 125;
          break;
        case 173:
          shift = 70;
          break;
        case 174:
          shift = 249;
          break;
        case 175:
          shift = 137;
          break;
        case 176:
          shift = 26;
          break;
        case 177:
          shift = 136;
          break;
        case 178:
          shift = 208;
          break;
        case 179:
          shift = 138;
          break;
        case 180:
          shift = 85;
          break;
        case 181:
          shift = 211;
          break;
        case 182:
          shift = 68;
          break;
        case 183:
          shift = 109;
          break;
        case 184:
          shift = 185;
          break;
        case 185:
          shift = 155;
          break;
        case 186:
          shift = 223;
          break;
        case 187:
          shift = 218;
          break;
        case 188:
          shift = 140;
          break;
        case 189:
          shift = 175;
          break;
        case 190:
          shift = 58;
          break;
        case 191:
          shift = 36;
          break;
        case 192:
          shift = 127;
          break;
        case 193:
          shift = 224;
          break;
        case 194:
          shift = 183;
          break;
        case 195:
          shift = 47;
          break;
        case 196:
          shift = 151;
          break;
        case 197:
          shift = 156;
          break;
        case 198:
          shift = 8;
          break;
        case 199:
          shift = 172;
          break;
        case 200:
          shift = 54;
          break;
        case 201:
          shift = 148;
          break;
        case 202:
          shift = 239;
          break;
        case 203:
          shift = 28;
          break;
        case 204:
          shift = 75;
          break;
        case 205:
          shift = 98;
          break;
        case 206:
          shift = 244;
          break;
        case 207:
          shift = 212;
          break;
        case 208:
          shift = 20;
          break;
        case 209:
          shift = 126;
          break;
        case 210:
          shift = 245;
          break;
        case 211:
          shift = 253;
          break;
        case 212:
          shift = 37;
          break;
        case 213:
          shift = 181;
          break;
        case 214:
          shift = 9;
          break;
        case 215:
          shift = 161;
          break;
        case 216:
          shift = 250;
          break;
        case 217:
          shift = 49;
          break;
        case 218:
          shift = 168;
          break;
        case 219:
          shift = 23;
          break;
        case 220:
          shift = 247;
          break;
        case 221:
          shift = 188;
          break;
        case 222:
          shift = 44;
          break;
        case 223:
          shift = 164;
          break;
        case 224:
          shift = 67;
          break;
        case 225:
          shift = 217;
          break;
        case 226:
          shift = 238;
          break;
        case 227:
          shift = 248;
          break;
        case 228:
          shift = 79;
          break;
        case 229:
          shift = 205;
          break;
        case 230:
          shift = 132;
          break;
        case 231:
          shift = 235;
          break;
        case 232:
          shift = 135;
          break;
        case 233:
          shift = 237;
          break;
        case 234:
          shift = 184;
          break;
        case 235:
          shift = 195;
          break;
        case 236:
          shift = 124;
          break;
        case 237:
          shift = 221;
          break;
        case 238:
          shift = 60;
          break;
        case 239:
          shift = 199;
          break;
        case 240:
          shift = 165;
          break;
        case 241:
          shift = 187;
          break;
        case 242:
          shift = 220;
          break;
        case 243:
          shift = 123;
          break;
        case 244:
          shift = 160;
          break;
        case 245:
          shift = 112;
          break;
        case 246:
          shift = 174;
          break;
        case 247:
          shift = 194;
          break;
        case 248:
          shift = 122;
          break;
        case 249:
          shift = 243;
          break;
        case 250:
          shift = 40;
          break;
        case 251:
          shift = 82;
          break;
        case 252:
          shift = 189;
          break;
        case 253:
          shift = 120;
          break;
        case 254:
          shift = 45;
          break;
        default:
          shift = 53;
          break;
      }
      int base = shift;
      // The two key bytes come from salt ^ key, so the same entry decodes differently under a
      // different salt or key.
      int mixed = salt ^ key;
      // The base is subtracted and the result wrapped into 0..255. For example, a low byte of 16
      // with base 35 gives 16 - 35 = -19, which becomes 237.
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of the mixed value, bits 8 to 15, gets the same subtract-and-wrap
      // treatment to give the key for odd positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own key. After each char the key is rotated right by
      // 3 within a byte and XORed with the char just decoded; for example, a key of 1 rotates to
      // 32 before the XOR. Each char therefore depends on every earlier char of the same parity,
      // and decoding must run from front to back.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        char c = chars[pos];
        if (parity == 0) {
          chars[pos] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so later calls with the same slot return this same instance.
      decodedMessages[slot] = new String(chars).intern();
    }
    return decodedMessages[slot];
  }

  // Rethrows checked exceptions from reflective calls without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
