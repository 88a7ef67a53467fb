/*
 * Holds a signed record read from JSON text: a signature kept in the attribute map, product,
 * edition, owner and organization strings, a lifetime in seconds and a System.nanoTime timestamp.
 * create parses the JSON through KeyDecoder using the static typed field keys. withOverrides and
 * fromEncoded build a new instance from an existing one, so a ticket is never changed after
 * construction. Most methods take a 64-bit key, sometimes split into char, int and int parts, and
 * derive further keys from it by XOR with constants; those keys choose which lazily decoded
 * string-table entry names a field or separator. parse turns a three-part token whose middle part
 * is Base64url text into a ConsentRecord.
 */
package com.intellij.ide.licensing;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import com.intellij.ide.consent.ConsentStore;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Ticket {
  /**
   * Typed field names passed to KeyDecoder.get, each pairing a decoded table string with the type
   * its value is later cast to (String, or Number for the lifetime); all nine are assigned at the
   * end of the static initializer, after the string table exists.
   */
  private static final ConsentFileWriter<String> productKey;
  private static final ConsentFileWriter<String> editionKey;
  private static final ConsentFileWriter<String> ownerKey;
  private static final ConsentFileWriter<Number> lifetimeKey;
  private static final ConsentFileWriter<String> organizationKey;
  private static final ConsentFileWriter<String> signatureKey;
  private static final ConsentFileWriter<String> expiryKey;
  private static final ConsentFileWriter<String> attributeKey;
  private static final ConsentFileWriter<String> remainingKey;
  
  /**
   * A System.nanoTime reading rather than wall-clock time, so it is only meaningful as a
   * difference against another nanoTime reading in the same JVM; tickets from the map constructor
   * store 0.
   */
  private final long expiryTime;
  /**
   * Unmodifiable on every construction path (Collections.emptyMap, Map.of or Map.copyOf), so
   * getAttributes can hand it out directly.
   */
  @NotNull
  private final Map<String, String> attributes;
  private final String product;
  private final String edition;
  private final String owner;
  private final String organization;
  /**
   * Falls back to 3600 when neither the JSON nor an override supplies a value, and the map
   * constructor always uses 3600.
   */
  private final long lifetimeSeconds;
  /**
   * Encoded entries built by the static initializer; decodedStrings caches the plaintext of each
   * entry at the same index and stays null until that entry is first requested.
   */
  private static final String[] strings;
  private static final String[] decodedStrings;

  // lb, sb and rb are the high, middle and low parts of a 64-bit key
  Ticket(final char lb, final long expiryTime, @Nullable final String value, @Nullable final String product, final String edition, final String owner, final String organization, final int sb, final long lifetimeSeconds, final int rb) {
    // Rebuilds one 64-bit key from its parts: lb fills bits 48 to 63, sb fills bits 16 to 47 and
    // the low 16 bits of rb fill bits 0 to 15. For example lb 0x0001, sb 0x00020003 and rb 0x0004
    // give 0x0001000200030004. That key selects the table string used as the single map key for
    // value; a null value yields an empty map instead.
    this(expiryTime,
            (value == null) ? Collections.<String, String>emptyMap() : Map.of(decodeString(252309750 - 5297, 252309750 - 5246, (int)((long)lb << 48 | (long)sb << 32 >>> 16 | (long)rb << 48 >>> 48)), value),
            ((long)lb << 48 | (long)sb << 32 >>> 16 | (long)rb << 48 >>> 48) ^ 0x7c518581d6b2L, product, edition, owner, organization, lifetimeSeconds);
  }
  
  /**
   * Builds a ticket holding only a copy of the given map, with timestamp 0, no product, edition,
   * owner or organization and a 3600-second lifetime; Map.copyOf throws on null keys or values.
   */
  Ticket(@NotNull final long key, @NotNull final Map attributes) {
    this(0L, Map.copyOf(attributes), key ^ 0x410351b24785L, null, null, null, null, 3600L);
  }
  
  private Ticket(final long expiryTime, @NotNull final Map attributes, @Nullable final long key, @Nullable final String product, final String edition, final String owner, final String organization, final long lifetimeSeconds) {
    // nanoTime readings may be negative, and any negative timestamp is stored as 0, so -5 becomes
    // 0 while 1200 stays 1200.
    this.expiryTime = Math.max(expiryTime, 0L);
    this.attributes = attributes;
    this.product = product;
    this.edition = edition;
    this.owner = owner;
    this.organization = organization;
    this.lifetimeSeconds = lifetimeSeconds;
  }
  
  /**
   * An empty map always yields false, whatever the other fields hold. Otherwise the result is true
   * only when all four descriptive strings are null, which is the case for every ticket made by
   * the map constructor from a non-empty map.
   */
  public boolean isIncomplete(final long key) {
    if (this.attributes.isEmpty()) {
      return false;
    }
    return this.product == null && this.edition == null && this.owner == null && this.organization == null;
  }
  
  /**
   * Returns the stored map itself; callers can read it but not change it, since every constructor
   * stores an unmodifiable map.
   */
  @NotNull
  public Map getAttributes(final char keyHigh, final int keyMiddle, final int keyLow) {
    return this.attributes;
  }
  
  public String getProduct(final long key) {
    return this.product;
  }
  
  @Nullable
  public String getOwner(final long key) {
    return this.owner;
  }
  
  public String getOrganization(final long key) {
    return this.organization;
  }
  
  public String getEdition(final long key) {
    return this.edition;
  }
  
  /**
   * The key picks the table entry used as the map key, so the same ticket can return its signature
   * for one key and null for another; a ticket built with a null value always returns null here.
   */
  public String getSignature(final long key) {
    return this.attributes.get(decodeString(319679730 - 23702, 319679730 + 3163, (int)key));
  }
  
  public long getLifetimeSeconds(final long key) {
    return this.lifetimeSeconds;
  }
  
  /**
   * Milliseconds elapsed since the stored timestamp: a ticket stamped 2,500,000,000 ns ago returns
   * 2500. When the stored timestamp is 0 the result is the current nanoTime converted to
   * milliseconds, whose origin is arbitrary.
   */
  public long getRemainingTime(final char keyHigh, final int keyMiddle, final int keyLow) {
    return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - this.expiryTime);
  }
  
  @Nullable
  public ConsentStore getSubscription(final long key) {
    // Treats the stored product string as a token and parses it with a derived key; a null product
    // gives null.
    return parse(this.product, key ^ 0xcfdfbd0002fL);
  }
  
  /**
   * Returns null instead of throwing on every failure: a null token, a token that does not split
   * into exactly three parts, a middle part that is not valid Base64url, a positive key with no
   * owner, or any Throwable from KeyDecoder or the casts.
   */
  @Nullable
  public static ConsentStore parse(final String token, long key) {
    // Both derived keys are computed before the null check, which is harmless because XOR has no
    // side effects.
    final long parseKey = key ^ 0x7909dae26e68L;
    final long readKey = key ^ 0x37ebe7e315beL;
    if (token == null) {
      return null;
    }
    try {
      // String.split treats the decoded separator as a regular expression and drops trailing empty
      // parts, so a token ending in the separator can count fewer than three parts.
      final String[] split = token.split(decodeString(1122221340 + 25617, -1122221340 - 31242, (int)key));
      if (split.length != 3) {
        return null;
      }
      // Only the middle part is decoded and read; the first and third parts are checked for count
      // but otherwise ignored, while the whole token is still passed on to the ConsentRecord.
      final KeyDecoder decoder = KeyDecoder.parse(new String(Base64.getUrlDecoder().decode(split[1].getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8), parseKey);
      final String owner = (String) decoder.get(Ticket.ownerKey, readKey);
      String organization = owner;
      // A positive key makes the owner mandatory and reads the organization as its own field; zero
      // or a negative key accepts a missing owner and reuses the owner value, possibly null, as
      // the organization.
      if (key > 0L) {
        if (owner == null) {
          return null;
        }
        organization = (String) decoder.get(Ticket.organizationKey, readKey);
      }
      final String expiry = (String) decoder.get(Ticket.expiryKey, readKey);
      final String attribute = (String) decoder.get(Ticket.attributeKey, readKey);
      final String remaining = (String) decoder.get(Ticket.remainingKey, readKey);
      // Expiry, attribute and remaining values may each be null when the JSON lacks them; no check
      // rejects that.
      return new ConsentRecord(owner, token, expiry, attribute, organization, remaining);
    }
    catch (Throwable t) {
      return null;
    }
  }
  
  /**
   * Each argument replaces the matching field when non-null and keeps the current value when null;
   * product, owner and organization are always copied.
   */
  public Ticket withOverrides(final String signature, final String newEdition, final Number lifetime, final long key) {
    final long lookupKey = key ^ 0x3c1c4671f0eaL;
    final long ticketKey = key ^ 0x72d85a75bcf2L;
    // Splits the derived key into the three parts the package constructor expects; the middle part
    // takes bits 16 to 47 through the shift pair, so the constructor reassembles exactly
    // ticketKey.
    final char ticketKeyHigh = (char)(ticketKey >>> 48);
    final int ticketKeyMiddle = (int)(ticketKey << 16 >>> 32);
    final int ticketKeyLow = (int)(ticketKey << 48 >>> 48);
    // A new signature also restamps the ticket with the current nanoTime, while a null one keeps
    // the old timestamp and carries over the current signature looked up with lookupKey; if that
    // lookup returns null the new ticket ends up with an empty map.
    return new Ticket(ticketKeyHigh, (signature != null) ? System.nanoTime() : this.expiryTime, (signature != null) ? signature : this.getSignature(lookupKey), this.product, (newEdition != null) ? newEdition : this.edition, this.owner, this.organization, ticketKeyMiddle, (lifetime != null) ? lifetime.longValue() : this.lifetimeSeconds, ticketKeyLow);
  }
  
  /**
   * Reads signature, edition and lifetime from the JSON and layers them over the given ticket
   * through withOverrides, so fields missing from the JSON keep the ticket's values; unlike
   * create, a missing signature or edition does not cause a null result.
   */
  public static Ticket fromEncoded(final long key, final Ticket ticket, final String json) {
    final long parseKey = key ^ 0x2eb9a86c04b3L;
    final long readKey = key ^ 0x605b956d7f65L;
    final long overrideKey = key ^ 0x2fd265162b43L;
    final KeyDecoder decoder = KeyDecoder.parse(json, parseKey);
    final String signature = (String) decoder.get(Ticket.signatureKey, readKey);
    final String edition = (String) decoder.get(Ticket.editionKey, readKey);
    // The lifetime is cast to Number, so any numeric JSON value such as 7200 or 7200.9 is accepted
    // and later truncated by longValue.
    return ticket.withOverrides(signature, edition, (Number) decoder.get(Ticket.lifetimeKey, readKey), overrideKey);
  }
  
  /**
   * Returns null unless the JSON holds both a signature and an edition; owner and organization
   * come from the caller, not the JSON, and the product may be absent.
   */
  public static Ticket create(final String json, final char keyHigh, final String owner, final String organization, final int keyMiddle, final int keyLow) {
    // Same packing as the package constructor: keyHigh at bits 48 to 63, keyMiddle at bits 16 to
    // 47, the low 16 bits of keyLow at bits 0 to 15.
    final long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    final long parseKey = key ^ 0x79ec02483845L;
    final long readKey = key ^ 0x370e3f494393L;
    final long ticketKey = key ^ 0xa5f9547ab47L;
    final char ticketKeyHigh = (char)(ticketKey >>> 48);
    final int ticketKeyMiddle = (int)(ticketKey << 16 >>> 32);
    final int ticketKeyLow = (int)(ticketKey << 48 >>> 48);
    // The timestamp is taken before parsing, so time spent in KeyDecoder counts toward the elapsed
    // time later reported by getRemainingTime.
    final long timestamp = System.nanoTime();
    final KeyDecoder decoder = KeyDecoder.parse(json, parseKey);
    final String signature = (String) decoder.get(Ticket.signatureKey, readKey);
    if (signature == null) {
      return null;
    }
    final String edition = (String) decoder.get(Ticket.editionKey, readKey);
    if (edition == null) {
      return null;
    }
    // A lifetime of 0 is kept as 0; only a missing value falls back to 3600.
    final Number lifetime = (Number) decoder.get(Ticket.lifetimeKey, readKey);
    final String product = (String) decoder.get(Ticket.productKey, readKey);
    // The split ticketKey parts are reassembled by the constructor, which uses the full key to
    // choose the map key for the signature.
    return new Ticket(ticketKeyHigh, timestamp, signature, product, edition, owner, organization, ticketKeyMiddle, (lifetime != null) ? lifetime.longValue() : 3600L, ticketKeyLow);
  }
  
  /**
   * Concatenates the signature, the four descriptive strings and the lifetime with nothing in
   * between; null fields appear as the text null.
   */
  @Override
  public String toString() {
    // The signature is looked up with a fixed key derived from this constant, not with a
    // caller-supplied one.
    final long key = 123455857790302L;
    return this.getSignature(key ^ 0xd8ea27e8442L) + "" + this.product + "" + this.edition + "" + this.owner + "" + this.organization + "" + this.lifetimeSeconds;
  }
  
  /**
   * Two tickets are equal only if they share the exact nanoTime timestamp and an equal attribute
   * map, plus null-safe matches of product, edition, owner and organization.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof; with the class final, both give the same result.
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }
    final Ticket other = (Ticket) o;
    return this.expiryTime == other.expiryTime
            && this.attributes.equals(other.attributes)
            && Objects.equals(this.product, other.product)
            && Objects.equals(this.edition, other.edition)
            && Objects.equals(this.owner, other.owner)
            && Objects.equals(this.organization, other.organization);
  }
  
  /**
   * Combines the map, the four descriptive strings and the lifetime through Objects.hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(this.attributes, this.product, this.edition, this.owner, this.organization, this.lifetimeSeconds);
  }
  
  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(final int selector, final int seed, final int key) {
    // Only the low 16 bits of the XOR pick the entry, and the result must fall within the 19-entry
    // table or the array access throws.
    final int index = (selector ^ key ^ 0xFFFF9941) & 0xFFFF;
    // Decoding runs at most once per entry while the cache is filled; later calls return the
    // interned string directly.
    if (Ticket.decodedStrings[index] == null) {
      final char[] charArray = Ticket.strings[index].toCharArray();
      int chainKeyLower;
      // The low byte of the entry's first character picks the starting subtrahend from a fixed
      // table that covers every byte value once; the first character is then decoded like all the
      // others.
      switch (charArray[0] & 0xFF) {
        case 1: {
          chainKeyLower = 253;
          break;
        }
        case 2: {
          chainKeyLower = 158;
          break;
        }
        case 3: {
          chainKeyLower = 127;
          break;
        }
        case 4: {
          chainKeyLower = 53;
          break;
        }
        case 5: {
          chainKeyLower = 150;
          break;
        }
        case 6: {
          chainKeyLower = 130;
          break;
        }
        case 7: {
          chainKeyLower = 79;
          break;
        }
        case 8: {
          chainKeyLower = 153;
          break;
        }
        case 9: {
          chainKeyLower = 4;
          break;
        }
        case 10: {
          chainKeyLower = 152;
          break;
        }
        case 11: {
          chainKeyLower = 229;
          break;
        }
        case 12: {
          chainKeyLower = 61;
          break;
        }
        case 13: {
          chainKeyLower = 74;
          break;
        }
        case 14: {
          chainKeyLower = 39;
          break;
        }
        case 15: {
          chainKeyLower = 50;
          break;
        }
        case 16: {
          chainKeyLower = 210;
          break;
        }
        case 17: {
          chainKeyLower = 23;
          break;
        }
        case 18: {
          chainKeyLower = 181;
          break;
        }
        case 19: {
          chainKeyLower = 77;
          break;
        }
        case 20: {
          chainKeyLower = 101;
          break;
        }
        case 21: {
          chainKeyLower = 195;
          break;
        }
        case 22: {
          chainKeyLower = 155;
          break;
        }
        case 23: {
          chainKeyLower = 224;
          break;
        }
        case 24: {
          chainKeyLower = 187;
          break;
        }
        case 25: {
          chainKeyLower = 117;
          break;
        }
        case 26: {
          chainKeyLower = 14;
          break;
        }
        case 27: {
          chainKeyLower = 136;
          break;
        }
        case 28: {
          chainKeyLower = 194;
          break;
        }
        case 29: {
          chainKeyLower = 94;
          break;
        }
        case 30: {
          chainKeyLower = 237;
          break;
        }
        case 31: {
          chainKeyLower = 252;
          break;
        }
        case 32: {
          chainKeyLower = 222;
          break;
        }
        case 33: {
          chainKeyLower = 95;
          break;
        }
        case 34: {
          chainKeyLower = 44;
          break;
        }
        case 35: {
          chainKeyLower = 239;
          break;
        }
        case 36: {
          chainKeyLower = 42;
          break;
        }
        case 37: {
          chainKeyLower = 70;
          break;
        }
        case 38: {
          chainKeyLower = 175;
          break;
        }
        case 39: {
          chainKeyLower = 133;
          break;
        }
        case 40: {
          chainKeyLower = 242;
          break;
        }
        case 41: {
          chainKeyLower = 134;
          break;
        }
        case 42: {
          chainKeyLower = 250;
          break;
        }
        case 43: {
          chainKeyLower = 251;
          break;
        }
        case 44: {
          chainKeyLower = 123;
          break;
        }
        case 45: {
          chainKeyLower = 104;
          break;
        }
        case 46: {
          chainKeyLower = 11;
          break;
        }
        case 47: {
          chainKeyLower = 103;
          break;
        }
        case 48: {
          chainKeyLower = 30;
          break;
        }
        case 49: {
          chainKeyLower = 174;
          break;
        }
        case 50: {
          chainKeyLower = 186;
          break;
        }
        case 51: {
          chainKeyLower = 177;
          break;
        }
        case 52: {
          chainKeyLower = 56;
          break;
        }
        case 53: {
          chainKeyLower = 179;
          break;
        }
        case 54: {
          chainKeyLower = 214;
          break;
        }
        case 55: {
          chainKeyLower = 182;
          break;
        }
        case 56: {
          chainKeyLower = 199;
          break;
        }
        case 57: {
          chainKeyLower = 218;
          break;
        }
        case 58: {
          chainKeyLower = 106;
          break;
        }
        case 59: {
          chainKeyLower = 3;
          break;
        }
        case 60: {
          chainKeyLower = 215;
          break;
        }
        case 61: {
          chainKeyLower = 80;
          break;
        }
        case 62: {
          chainKeyLower = 89;
          break;
        }
        case 63: {
          chainKeyLower = 85;
          break;
        }
        case 64: {
          chainKeyLower = 156;
          break;
        }
        case 65: {
          chainKeyLower = 203;
          break;
        }
        case 66: {
          chainKeyLower = 25;
          break;
        }
        case 67: {
          chainKeyLower = 45;
          break;
        }
        case 68: {
          chainKeyLower = 231;
          break;
        }
        case 69: {
          chainKeyLower = 102;
          break;
        }
        case 70: {
          chainKeyLower = 217;
          break;
        }
        case 71: {
          chainKeyLower = 172;
          break;
        }
        case 72: {
          chainKeyLower = 90;
          break;
        }
        case 73: {
          chainKeyLower = 111;
          break;
        }
        case 74: {
          chainKeyLower = 113;
          break;
        }
        case 75: {
          chainKeyLower = 73;
          break;
        }
        case 76: {
          chainKeyLower = 17;
          break;
        }
        case 77: {
          chainKeyLower = 114;
          break;
        }
        case 78: {
          chainKeyLower = 196;
          break;
        }
        case 79: {
          chainKeyLower = 238;
          break;
        }
        case 80: {
          chainKeyLower = 228;
          break;
        }
        case 81: {
          chainKeyLower = 132;
          break;
        }
        case 82: {
          chainKeyLower = 173;
          break;
        }
        case 83: {
          chainKeyLower = 19;
          break;
        }
        case 84: {
          chainKeyLower = 141;
          break;
        }
        case 85: {
          chainKeyLower = 121;
          break;
        }
        case 86: {
          chainKeyLower = 27;
          break;
        }
        case 87: {
          chainKeyLower = 243;
          break;
        }
        case 88: {
          chainKeyLower = 69;
          break;
        }
        case 89: {
          chainKeyLower = 59;
          break;
        }
        case 90: {
          chainKeyLower = 247;
          break;
        }
        case 91: {
          chainKeyLower = 193;
          break;
        }
        case 92: {
          chainKeyLower = 200;
          break;
        }
        case 93: {
          chainKeyLower = 91;
          break;
        }
        case 94: {
          chainKeyLower = 54;
          break;
        }
        case 95: {
          chainKeyLower = 107;
          break;
        }
        case 96: {
          chainKeyLower = 32;
          break;
        }
        case 97: {
          chainKeyLower = 33;
          break;
        }
        case 98: {
          chainKeyLower = 66;
          break;
        }
        case 99: {
          chainKeyLower = 223;
          break;
        }
        case 100: {
          chainKeyLower = 154;
          break;
        }
        case 101: {
          chainKeyLower = 146;
          break;
        }
        case 102: {
          chainKeyLower = 52;
          break;
        }
        case 103: {
          chainKeyLower = 143;
          break;
        }
        case 104: {
          chainKeyLower = 244;
          break;
        }
        case 105: {
          chainKeyLower = 10;
          break;
        }
        case 106: {
          chainKeyLower = 180;
          break;
        }
        case 107: {
          chainKeyLower = 129;
          break;
        }
        case 108: {
          chainKeyLower = 109;
          break;
        }
        case 109: {
          chainKeyLower = 227;
          break;
        }
        case 110: {
          chainKeyLower = 86;
          break;
        }
        case 111: {
          chainKeyLower = 72;
          break;
        }
        case 112: {
          chainKeyLower = 183;
          break;
        }
        case 113: {
          chainKeyLower = 96;
          break;
        }
        case 114: {
          chainKeyLower = 124;
          break;
        }
        case 115: {
          chainKeyLower = 192;
          break;
        }
        case 116: {
          chainKeyLower = 118;
          break;
        }
        case 117: {
          chainKeyLower = 36;
          break;
        }
        case 118: {
          chainKeyLower = 220;
          break;
        }
        case 119: {
          chainKeyLower = 75;
          break;
        }
        case 120: {
          chainKeyLower = 205;
          break;
        }
        case 121: {
          chainKeyLower = 202;
          break;
        }
        case 122: {
          chainKeyLower = 185;
          break;
        }
        case 123: {
          chainKeyLower = 40;
          break;
        }
        case 124: {
          chainKeyLower = 170;
          break;
        }
        case 125: {
          chainKeyLower = 138;
          break;
        }
        case 126: {
          chainKeyLower = 18;
          break;
        }
        case 127: {
          chainKeyLower = 178;
          break;
        }
        case 128: {
          chainKeyLower = 71;
          break;
        }
        case 129: {
          chainKeyLower = 233;
          break;
        }
        case 130: {
          chainKeyLower = 142;
          break;
        }
        case 131: {
          chainKeyLower = 78;
          break;
        }
        case 132: {
          chainKeyLower = 211;
          break;
        }
        case 133: {
          chainKeyLower = 160;
          break;
        }
        case 134: {
          chainKeyLower = 164;
          break;
        }
        case 135: {
          chainKeyLower = 87;
          break;
        }
        case 136: {
          chainKeyLower = 126;
          break;
        }
        case 137: {
          chainKeyLower = 236;
          break;
        }
        case 138: {
          chainKeyLower = 219;
          break;
        }
        case 139: {
          chainKeyLower = 8;
          break;
        }
        case 140: {
          chainKeyLower = 49;
          break;
        }
        case 141: {
          chainKeyLower = 162;
          break;
        }
        case 142: {
          chainKeyLower = 1;
          break;
        }
        case 143: {
          chainKeyLower = 47;
          break;
        }
        case 144: {
          chainKeyLower = 226;
          break;
        }
        case 145: {
          chainKeyLower = 159;
          break;
        }
        case 146: {
          chainKeyLower = 184;
          break;
        }
        case 147: {
          chainKeyLower = 12;
          break;
        }
        case 148: {
          chainKeyLower = 168;
          break;
        }
        case 149: {
          chainKeyLower = 225;
          break;
        }
        case 150: {
          chainKeyLower = 34;
          break;
        }
        case 151: {
          chainKeyLower = 82;
          break;
        }
        case 152: {
          chainKeyLower = 16;
          break;
        }
        case 153: {
          chainKeyLower = 5;
          break;
        }
        case 154: {
          chainKeyLower = 43;
          break;
        }
        case 155: {
          chainKeyLower = 148;
          break;
        }
        case 156: {
          chainKeyLower = 144;
          break;
        }
        case 157: {
          chainKeyLower = 122;
          break;
        }
        case 158: {
          chainKeyLower = 167;
          break;
        }
        case 159: {
          chainKeyLower = 84;
          break;
        }
        case 160: {
          chainKeyLower = 207;
          break;
        }
        case 161: {
          chainKeyLower = 161;
          break;
        }
        case 162: {
          chainKeyLower = 9;
          break;
        }
        case 163: {
          chainKeyLower = 216;
          break;
        }
        case 164: {
          chainKeyLower = 98;
          break;
        }
        case 165: {
          chainKeyLower = 116;
          break;
        }
        case 166: {
          chainKeyLower = 176;
          break;
        }
        case 167: {
          chainKeyLower = 29;
          break;
        }
        case 168: {
          chainKeyLower = 76;
          break;
        }
        case 169: {
          chainKeyLower = 204;
          break;
        }
        case 170: {
          chainKeyLower = 230;
          break;
        }
        case 171: {
          chainKeyLower = 135;
          break;
        }
        case 172: {
          chainKeyLower = 57;
          break;
        }
        case 173: {
          chainKeyLower = 100;
          break;
        }
        case 174: {
          chainKeyLower = 169;
          break;
        }
        case 175: {
          chainKeyLower = 212;
          break;
        }
        case 176: {
          chainKeyLower = 92;
          break;
        }
        case 177: {
          chainKeyLower = 15;
          break;
        }
        case 178: {
          chainKeyLower = 81;
          break;
        }
        case 179: {
          chainKeyLower = 249;
          break;
        }
        case 180: {
          chainKeyLower = 209;
          break;
        }
        case 181: {
          chainKeyLower = 21;
          break;
        }
        case 182: {
          chainKeyLower = 171;
          break;
        }
        case 183: {
          chainKeyLower = 149;
          break;
        }
        case 184: {
          chainKeyLower = 51;
          break;
        }
        case 185: {
          chainKeyLower = 65;
          break;
        }
        case 186: {
          chainKeyLower = 41;
          break;
        }
        case 187: {
          chainKeyLower = 208;
          break;
        }
        case 188: {
          chainKeyLower = 157;
          break;
        }
        case 189: {
          chainKeyLower = 206;
          break;
        }
        case 190: {
          chainKeyLower = 2;
          break;
        }
        case 191: {
          chainKeyLower = 254;
          break;
        }
        case 192: {
          chainKeyLower = 108;
          break;
        }
        case 193: {
          chainKeyLower = 145;
          break;
        }
        case 194: {
          chainKeyLower = 48;
          break;
        }
        case 195: {
          chainKeyLower = 35;
          break;
        }
        case 196: {
          chainKeyLower = 245;
          break;
        }
        case 197: {
          chainKeyLower = 128;
          break;
        }
        case 198: {
          chainKeyLower = 240;
          break;
        }
        case 199: {
          chainKeyLower = 188;
          break;
        }
        case 200: {
          chainKeyLower = 105;
          break;
        }
        case 201: {
          chainKeyLower = 112;
          break;
        }
        case 202: {
          chainKeyLower = 67;
          break;
        }
        case 203: {
          chainKeyLower = 68;
          break;
        }
        case 204: {
          chainKeyLower = 99;
          break;
        }
        case 205: {
          chainKeyLower = 6;
          break;
        }
        case 206: {
          chainKeyLower = 241;
          break;
        }
        case 207: {
          chainKeyLower = 97;
          break;
        }
        case 208: {
          chainKeyLower = 191;
          break;
        }
        case 209: {
          chainKeyLower = 197;
          break;
        }
        case 210: {
          chainKeyLower = 213;
          break;
        }
        case 211: {
          chainKeyLower = 151;
          break;
        }
        case 212: {
          chainKeyLower = 246;
          break;
        }
        case 213: {
          chainKeyLower = 37;
          break;
        }
        case 214: {
          chainKeyLower = 31;
          break;
        }
        case 215: {
          chainKeyLower = 24;
          break;
        }
        case 216: {
          chainKeyLower = 131;
          break;
        }
        case 217: {
          chainKeyLower = 248;
          break;
        }
        case 218: {
          chainKeyLower = 22;
          break;
        }
        case 219: {
          chainKeyLower = 64;
          break;
        }
        case 220: {
          chainKeyLower = 93;
          break;
        }
        case 221: {
          chainKeyLower = 88;
          break;
        }
        case 222: {
          chainKeyLower = 165;
          break;
        }
        case 223: {
          chainKeyLower = 46;
          break;
        }
        case 224: {
          chainKeyLower = 234;
          break;
        }
        case 225: {
          chainKeyLower = 38;
          break;
        }
        case 226: {
          chainKeyLower = 0;
          break;
        }
        case 227: {
          chainKeyLower = 232;
          break;
        }
        case 228: {
          chainKeyLower = 235;
          break;
        }
        case 229: {
          chainKeyLower = 221;
          break;
        }
        case 230: {
          chainKeyLower = 55;
          break;
        }
        case 231: {
          chainKeyLower = 201;
          break;
        }
        case 232: {
          chainKeyLower = 189;
          break;
        }
        case 233: {
          chainKeyLower = 255;
          break;
        }
        case 234: {
          chainKeyLower = 63;
          break;
        }
        case 235: {
          chainKeyLower = 62;
          break;
        }
        case 236: {
          chainKeyLower = 60;
          break;
        }
        case 237: {
          chainKeyLower = 147;
          break;
        }
        case 238: {
          chainKeyLower = 140;
          break;
        }
        case 239: {
          chainKeyLower = 83;
          break;
        }
        case 240: {
          chainKeyLower = 20;
          break;
        }
        case 241: {
          chainKeyLower = 125;
          break;
        }
        case 242: {
          chainKeyLower = 7;
          break;
        }
        case 243: {
          chainKeyLower = 137;
          break;
        }
        case 244: {
          chainKeyLower = 28;
          break;
        }
        case 245: {
          chainKeyLower = 115;
          break;
        }
        case 246: {
          chainKeyLower = 198;
          break;
        }
        case 247: {
          chainKeyLower = 190;
          break;
        }
        case 248: {
          chainKeyLower = 119;
          break;
        }
        case 249: {
          chainKeyLower = 26;
          break;
        }
        case 250: {
          chainKeyLower = 58;
          break;
        }
        case 251: {
          chainKeyLower = 13;
          break;
        }
        case 252: {
          chainKeyLower = 163;
          break;
        }
        case 253: {
          chainKeyLower = 166;
          break;
        }
        case 254: {
          chainKeyLower = 110;
          break;
        }
        case 0: {
          chainKeyLower = 139;
          break;
        }
        // Only the byte value 255 reaches this branch, since cases 0 through 254 are listed above.
        default: {
          chainKeyLower = 120;
          break;
        }
      }
      // The two lanes take their starting keys from bytes 0 and 1 of seed XOR key, each reduced by
      // the same table value modulo 256.
      final int mixed = seed ^ key;
      // Subtraction wraps into 0 to 255: a low byte of 16 with a table value of 253 gives 16 - 253
      // = -237, and adding 256 yields 19.
      int evenKey = (mixed & 0xFF) - chainKeyLower;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Masking with 0xFFFF before shifting keeps just bits 8 to 15 of the mixed value.
      int oddKey = ((mixed & 0xFFFF) >>> 8) - chainKeyLower;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions each run their own rolling key
      for (int position = 0; position < charArray.length; position++) {
        final char c = charArray[position];
        // Characters at positions 0, 2, 4 and so on use the even lane, the rest the odd lane, so
        // each lane's key chain depends only on its own earlier characters.
        if (position % 2 == 0) {
          charArray[position] = (char)(c ^ evenKey);
          // After each character the lane key is rotated right by three within eight bits and
          // XORed with the just-decoded character: a key of 1 rotates to 0x20, so the next key is
          // 0x20 XOR that character. Decoding therefore must run from position 0 upward, since
          // every step needs the plaintext of the one before.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[position]) & 0xFF;
        }
        else {
          charArray[position] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[position]) & 0xFF;
        }
      }
      // Interning lets the decoded names share storage with equal strings elsewhere in the JVM.
      Ticket.decodedStrings[index] = new String(charArray).intern();
    }
    return Ticket.decodedStrings[index];
  }
  
  static {
    // Only the low 32 bits of this constant take part, through the int casts in the decodeString
    // calls below.
    final long key = 69430076624391L;
    // Holds the 19 encoded entries in the order they are read from the two blocks.
    final String[] table = new String[19];
    int count = 0;
    // two blocks of length-prefixed entries, each masked with its own seed
    String data = "";
    int length = data.length();
    // The first entry of each block has a fixed length, 13 here and 14 in the second block; every
    // later entry's length is read from the single character that precedes it.
    int partLength = 13;
    int seed = 63;
    int position = 0;
    boolean lastBlock = false;
    while (true) {
      // Copies the current entry so the mask can be removed in place without touching the block
      // text.
      final char[] chars = data.substring(position, position + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles through seven values by position; XORed with the block seed it gives the
        // byte removed from each character. At position 8, for example, 8 % 7 = 1 selects 98, and
        // with seed 63 the character is XORed with 63 ^ 98 = 93.
        switch (pos % 7) {
          case 0: {
            mask = 35;
            break;
          }
          case 1: {
            mask = 98;
            break;
          }
          case 2: {
            mask = 111;
            break;
          }
          case 3: {
            mask = 87;
            break;
          }
          case 4: {
            mask = 29;
            break;
          }
          case 5: {
            mask = 46;
            break;
          }
          default: {
            mask = 80;
            break;
          }
        }
        chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      // Entries are stored in reading order, so each position in the table is fixed by its place
      // across both blocks.
      table[count++] = new String(chars).intern();
      position += partLength;
      // While text remains in the block, the next character is taken as the following entry's
      // length and skipped before that entry is read.
      if (position < length) {
        partLength = data.charAt(position);
        position++;
        continue;
      }
      // The second block ends the loop; reaching the end of the first block instead switches to
      // the second one.
      if (lastBlock) {
        break;
      }
      // The second block resets position and uses its own first-entry length and seed, while the
      // mask cycle restarts at each entry.
      data = "";
      length = data.length();
      partLength = 14;
      seed = 102;
      position = 0;
      lastBlock = true;
    }
    // Both arrays must be assigned before the decodeString calls below, because decodeString reads
    // them and they are null until this point in the initializer.
    strings = table;
    decodedStrings = new String[19];
    // Each field key pairs a decoded name with the type KeyDecoder values are cast to; the
    // selector and seed offsets choose different table entries and lane keys for each field.
    productKey = ConsentFileWriter.of(decodeString(-1930267890 - 7113, -1930267890 - 17418, (int)key), String.class);
    editionKey = ConsentFileWriter.of(decodeString(-1930267890 - 7116, -1930267890 - 25502, (int)key), String.class);
    ownerKey = ConsentFileWriter.of(decodeString(-1930267890 - 7115, -1930267890 - 6417, (int)key), String.class);
    lifetimeKey = ConsentFileWriter.of(decodeString(-1930267890 - 7118, -1930267890 - 19989, (int)key), Number.class);
    organizationKey = ConsentFileWriter.of(decodeString(-1930267890 - 7117, -1930267890 - 19595, (int)key), String.class);
    signatureKey = ConsentFileWriter.of(decodeString(-1930267890 - 7104, -1930267890 - 2204, (int)key), String.class);
    expiryKey = ConsentFileWriter.of(decodeString(-1930267890 - 7103, 1930267890 + 6834, (int)key), String.class);
    attributeKey = ConsentFileWriter.of(decodeString(-1930267890 - 7106, 1930267890 + 12804, (int)key), String.class);
    remainingKey = ConsentFileWriter.of(decodeString(-1930267890 - 7105, -1930267890 - 1444, (int)key), String.class);
  }
}
