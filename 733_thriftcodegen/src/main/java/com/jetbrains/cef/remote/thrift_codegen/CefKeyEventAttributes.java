/*
 * Holds the seven attributes of one key event as a Thrift struct that can be written to and read
 * from a protocol, compared, hashed, copied and Java-serialized. Each field pairs a public value
 * with one bit in __isset_bitfield. The setters, the constructors and both read paths set that
 * bit, while the unset methods and clear drop it. read and write call scheme(), which picks a
 * field-tagged standard scheme or a positional tuple scheme from the protocol. The standard read
 * rejects input that lacks any of the seven fields. Java serialization goes through the same read
 * and write using a compact protocol.
 */
package com.jetbrains.cef.remote.thrift_codegen;

import com.jetbrains.cef.remote.thrift.EncodingUtils;
import com.jetbrains.cef.remote.thrift.TBase;
import com.jetbrains.cef.remote.thrift.TBaseHelper;
import com.jetbrains.cef.remote.thrift.TException;
import com.jetbrains.cef.remote.thrift.TFieldIdEnum;
import com.jetbrains.cef.remote.thrift.TFieldRequirementType;
import com.jetbrains.cef.remote.thrift.annotation.Nullable;
import com.jetbrains.cef.remote.thrift.meta_data.FieldMetaData;
import com.jetbrains.cef.remote.thrift.meta_data.FieldValueMetaData;
import com.jetbrains.cef.remote.thrift.protocol.TCompactProtocol;
import com.jetbrains.cef.remote.thrift.protocol.TField;
import com.jetbrains.cef.remote.thrift.protocol.TProtocol;
import com.jetbrains.cef.remote.thrift.protocol.TProtocolException;
import com.jetbrains.cef.remote.thrift.protocol.TProtocolUtil;
import com.jetbrains.cef.remote.thrift.protocol.TStruct;
import com.jetbrains.cef.remote.thrift.protocol.TTupleProtocol;
import com.jetbrains.cef.remote.thrift.protocol.TType;
import com.jetbrains.cef.remote.thrift.scheme.IScheme;
import com.jetbrains.cef.remote.thrift.scheme.SchemeFactory;
import com.jetbrains.cef.remote.thrift.scheme.StandardScheme;
import com.jetbrains.cef.remote.thrift.scheme.TupleScheme;
import com.jetbrains.cef.remote.thrift.transport.TIOStreamTransport;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Raw information about a key event.
 */
public class CefKeyEventAttributes implements TBase<CefKeyEventAttributes,CefKeyEventAttributes._Fields>, java.io.Serializable, Cloneable, Comparable<CefKeyEventAttributes> {
  /**
   * Only the standard scheme uses this struct name, when it calls writeStructBegin; the tuple
   * scheme writes no struct header.
   */
  private static final TStruct STRUCT_DESC = new TStruct("CefKeyEventAttributes");

  /**
   * Each descriptor pairs a field name with its wire type and id. The ids 1 to 7 and the types
   * must match the _Fields constants and the case labels in the standard read; otherwise a written
   * field is skipped on read and the required-field check then fails.
   */
  private static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short)1);
  private static final TField MODIFIERS_FIELD_DESC = new TField("modifiers", TType.I32, (short)2);
  private static final TField WINDOWS_KEY_CODE_FIELD_DESC = new TField("windows_key_code", TType.I32, (short)3);
  private static final TField NATIVE_KEY_CODE_FIELD_DESC = new TField("native_key_code", TType.I32, (short)4);
  private static final TField CHARACTER_FIELD_DESC = new TField("character", TType.I16, (short)5);
  private static final TField UNMODIFIED_CHARACTER_FIELD_DESC = new TField("unmodified_character", TType.I16, (short)6);
  private static final TField IS_SYSTEM_KEY_FIELD_DESC = new TField("is_system_key", TType.BOOL, (short)7);

  /**
   * These factories are shared and static, but scheme() asks one for a new scheme object on every
   * read or write.
   */
  private static final SchemeFactory STANDARD_SCHEME_FACTORY = new CefKeyEventAttributesStandardSchemeFactory();
  private static final SchemeFactory TUPLE_SCHEME_FACTORY = new CefKeyEventAttributesTupleSchemeFactory();

  /**
   * The fields are public. Assigning one directly leaves its isset bit unchanged, unlike the
   * setters. The standard read throws if any of the seven is missing from the input.
   */
  public int type; // required
  public int modifiers; // required
  public int windows_key_code; // required
  public int native_key_code; // required
  /**
   * Both character fields travel as signed 16-bit values, so they hold -32768 to 32767.
   */
  public short character; // required
  public short unmodified_character; // required
  public boolean is_system_key; // required

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    TYPE((short)1, "type"),
    MODIFIERS((short)2, "modifiers"),
    WINDOWS_KEY_CODE((short)3, "windows_key_code"),
    NATIVE_KEY_CODE((short)4, "native_key_code"),
    CHARACTER((short)5, "character"),
    UNMODIFIED_CHARACTER((short)6, "unmodified_character"),
    IS_SYSTEM_KEY((short)7, "is_system_key");

    /**
     * The static block fills this map once, keying every constant by its wire name. Lookups need
     * the exact, case-sensitive name, such as "windows_key_code".
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    @Nullable
    public static _Fields findByThriftId(int fieldId) {
      // Maps a numeric wire id to its constant. For example, 5 gives CHARACTER, while 0 or 8 gives
      // null.
      switch(fieldId) {
        case 1: // TYPE
          return TYPE;
        case 2: // MODIFIERS
          return MODIFIERS;
        case 3: // WINDOWS_KEY_CODE
          return WINDOWS_KEY_CODE;
        case 4: // NATIVE_KEY_CODE
          return NATIVE_KEY_CODE;
        case 5: // CHARACTER
          return CHARACTER;
        case 6: // UNMODIFIED_CHARACTER
          return UNMODIFIED_CHARACTER;
        case 7: // IS_SYSTEM_KEY
          return IS_SYSTEM_KEY;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      // For example, id 9 throws IllegalArgumentException with the message "Field 9 doesn't
      // exist!".
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    @Nullable
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __TYPE_ISSET_ID = 0;
  private static final int __MODIFIERS_ISSET_ID = 1;
  private static final int __WINDOWS_KEY_CODE_ISSET_ID = 2;
  private static final int __NATIVE_KEY_CODE_ISSET_ID = 3;
  private static final int __CHARACTER_ISSET_ID = 4;
  private static final int __UNMODIFIED_CHARACTER_ISSET_ID = 5;
  private static final int __IS_SYSTEM_KEY_ISSET_ID = 6;
  /**
   * Bit i records whether the field with isset id i has been assigned. The seven ids 0 to 6 fit in
   * one byte. For example, calling setType and then setCharacter on a new object leaves the byte
   * at 1 | 16 = 17.
   */
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // The EnumMap keeps entries in constant order. Every field is marked REQUIRED with its wire
    // type. The map is wrapped read-only and registered with FieldMetaData under this class, so
    // library code can look up these entries by class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.TYPE, new FieldMetaData("type", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.MODIFIERS, new FieldMetaData("modifiers", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.WINDOWS_KEY_CODE, new FieldMetaData("windows_key_code", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.NATIVE_KEY_CODE, new FieldMetaData("native_key_code", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.CHARACTER, new FieldMetaData("character", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I16)));
    tmpMap.put(_Fields.UNMODIFIED_CHARACTER, new FieldMetaData("unmodified_character", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I16)));
    tmpMap.put(_Fields.IS_SYSTEM_KEY, new FieldMetaData("is_system_key", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.BOOL)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(CefKeyEventAttributes.class, metaDataMap);
  }

  /**
   * Leaves every value at 0 or false and every isset bit clear. The standard write still emits
   * these zeros, because validate checks nothing.
   */
  public CefKeyEventAttributes() {
  }

  public CefKeyEventAttributes(
    int type,
    int modifiers,
    int windows_key_code,
    int native_key_code,
    short character,
    short unmodified_character,
    boolean is_system_key)
  {
    // Each assignment is followed by setting its bit, so the new object has all seven bits set
    // (byte value 127).
    this();
    this.type = type;
    setTypeIsSet(true);
    this.modifiers = modifiers;
    setModifiersIsSet(true);
    this.windows_key_code = windows_key_code;
    setWindows_key_codeIsSet(true);
    this.native_key_code = native_key_code;
    setNative_key_codeIsSet(true);
    this.character = character;
    setCharacterIsSet(true);
    this.unmodified_character = unmodified_character;
    setUnmodified_characterIsSet(true);
    this.is_system_key = is_system_key;
    setIs_system_keyIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public CefKeyEventAttributes(CefKeyEventAttributes other) {
    // Copying the bitfield keeps the set or unset state of each field. Every field is primitive,
    // so the copy shares no state with other.
    __isset_bitfield = other.__isset_bitfield;
    this.type = other.type;
    this.modifiers = other.modifiers;
    this.windows_key_code = other.windows_key_code;
    this.native_key_code = other.native_key_code;
    this.character = other.character;
    this.unmodified_character = other.unmodified_character;
    this.is_system_key = other.is_system_key;
  }

  /**
   * Delegates to the copy constructor, which copies every value and the whole bitfield.
   */
  public CefKeyEventAttributes deepCopy() {
    return new CefKeyEventAttributes(this);
  }

  @Override
  public void clear() {
    // Returns every field to its Java default and clears its bit, so the object matches one made
    // by the no-argument constructor.
    setTypeIsSet(false);
    this.type = 0;
    setModifiersIsSet(false);
    this.modifiers = 0;
    setWindows_key_codeIsSet(false);
    this.windows_key_code = 0;
    setNative_key_codeIsSet(false);
    this.native_key_code = 0;
    setCharacterIsSet(false);
    this.character = 0;
    setUnmodified_characterIsSet(false);
    this.unmodified_character = 0;
    setIs_system_keyIsSet(false);
    this.is_system_key = false;
  }

  public int getType() {
    return this.type;
  }

  /**
   * Stores the value and marks it set, then returns this for chaining, as in new
   * CefKeyEventAttributes().setType(1).setModifiers(0).
   */
  public CefKeyEventAttributes setType(int type) {
    this.type = type;
    setTypeIsSet(true);
    return this;
  }

  /**
   * Clears only the bit; the stored value stays, so getType still returns the last value assigned.
   */
  public void unsetType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TYPE_ISSET_ID);
  }

  /** Returns true if field type is set (has been assigned a value) and false otherwise */
  public boolean isSetType() {
    return EncodingUtils.testBit(__isset_bitfield, __TYPE_ISSET_ID);
  }

  /**
   * Passing false clears the bit just as unsetType does. Passing true marks the field set without
   * changing its value.
   */
  public void setTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TYPE_ISSET_ID, value);
  }

  public int getModifiers() {
    return this.modifiers;
  }

  public CefKeyEventAttributes setModifiers(int modifiers) {
    this.modifiers = modifiers;
    setModifiersIsSet(true);
    return this;
  }

  public void unsetModifiers() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MODIFIERS_ISSET_ID);
  }

  /** Returns true if field modifiers is set (has been assigned a value) and false otherwise */
  public boolean isSetModifiers() {
    return EncodingUtils.testBit(__isset_bitfield, __MODIFIERS_ISSET_ID);
  }

  public void setModifiersIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MODIFIERS_ISSET_ID, value);
  }

  public int getWindows_key_code() {
    return this.windows_key_code;
  }

  public CefKeyEventAttributes setWindows_key_code(int windows_key_code) {
    this.windows_key_code = windows_key_code;
    setWindows_key_codeIsSet(true);
    return this;
  }

  public void unsetWindows_key_code() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __WINDOWS_KEY_CODE_ISSET_ID);
  }

  /** Returns true if field windows_key_code is set (has been assigned a value) and false otherwise */
  public boolean isSetWindows_key_code() {
    return EncodingUtils.testBit(__isset_bitfield, __WINDOWS_KEY_CODE_ISSET_ID);
  }

  public void setWindows_key_codeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __WINDOWS_KEY_CODE_ISSET_ID, value);
  }

  public int getNative_key_code() {
    return this.native_key_code;
  }

  public CefKeyEventAttributes setNative_key_code(int native_key_code) {
    this.native_key_code = native_key_code;
    setNative_key_codeIsSet(true);
    return this;
  }

  public void unsetNative_key_code() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NATIVE_KEY_CODE_ISSET_ID);
  }

  /** Returns true if field native_key_code is set (has been assigned a value) and false otherwise */
  public boolean isSetNative_key_code() {
    return EncodingUtils.testBit(__isset_bitfield, __NATIVE_KEY_CODE_ISSET_ID);
  }

  public void setNative_key_codeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NATIVE_KEY_CODE_ISSET_ID, value);
  }

  public short getCharacter() {
    return this.character;
  }

  public CefKeyEventAttributes setCharacter(short character) {
    this.character = character;
    setCharacterIsSet(true);
    return this;
  }

  public void unsetCharacter() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHARACTER_ISSET_ID);
  }

  /** Returns true if field character is set (has been assigned a value) and false otherwise */
  public boolean isSetCharacter() {
    return EncodingUtils.testBit(__isset_bitfield, __CHARACTER_ISSET_ID);
  }

  public void setCharacterIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHARACTER_ISSET_ID, value);
  }

  public short getUnmodified_character() {
    return this.unmodified_character;
  }

  public CefKeyEventAttributes setUnmodified_character(short unmodified_character) {
    this.unmodified_character = unmodified_character;
    setUnmodified_characterIsSet(true);
    return this;
  }

  public void unsetUnmodified_character() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UNMODIFIED_CHARACTER_ISSET_ID);
  }

  /** Returns true if field unmodified_character is set (has been assigned a value) and false otherwise */
  public boolean isSetUnmodified_character() {
    return EncodingUtils.testBit(__isset_bitfield, __UNMODIFIED_CHARACTER_ISSET_ID);
  }

  public void setUnmodified_characterIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UNMODIFIED_CHARACTER_ISSET_ID, value);
  }

  public boolean isIs_system_key() {
    return this.is_system_key;
  }

  public CefKeyEventAttributes setIs_system_key(boolean is_system_key) {
    this.is_system_key = is_system_key;
    setIs_system_keyIsSet(true);
    return this;
  }

  public void unsetIs_system_key() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __IS_SYSTEM_KEY_ISSET_ID);
  }

  /** Returns true if field is_system_key is set (has been assigned a value) and false otherwise */
  public boolean isSetIs_system_key() {
    return EncodingUtils.testBit(__isset_bitfield, __IS_SYSTEM_KEY_ISSET_ID);
  }

  public void setIs_system_keyIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __IS_SYSTEM_KEY_ISSET_ID, value);
  }

  /**
   * A null value unsets the field and keeps its stored number. Any other value is cast to the
   * wrapper type of the field and unboxed, so a wrong wrapper throws ClassCastException. A null
   * field throws NullPointerException from the switch.
   */
  public void setFieldValue(_Fields field, @Nullable Object value) {
    switch (field) {
    case TYPE:
      if (value == null) {
        unsetType();
      } else {
        setType((Integer)value);
      }
      break;

    case MODIFIERS:
      if (value == null) {
        unsetModifiers();
      } else {
        setModifiers((Integer)value);
      }
      break;

    case WINDOWS_KEY_CODE:
      if (value == null) {
        unsetWindows_key_code();
      } else {
        setWindows_key_code((Integer)value);
      }
      break;

    case NATIVE_KEY_CODE:
      if (value == null) {
        unsetNative_key_code();
      } else {
        setNative_key_code((Integer)value);
      }
      break;

    case CHARACTER:
      if (value == null) {
        unsetCharacter();
      } else {
        // Requires a Short. For example, an Integer 65 fails the cast even though it would fit in
        // 16 bits.
        setCharacter((Short)value);
      }
      break;

    case UNMODIFIED_CHARACTER:
      if (value == null) {
        unsetUnmodified_character();
      } else {
        setUnmodified_character((Short)value);
      }
      break;

    case IS_SYSTEM_KEY:
      if (value == null) {
        unsetIs_system_key();
      } else {
        setIs_system_key((Boolean)value);
      }
      break;

    }
  }

  @Nullable
  public Object getFieldValue(_Fields field) {
    // Returns the boxed value whether or not its bit is set. After unsetType, for example, TYPE
    // still yields the last stored int.
    switch (field) {
    case TYPE:
      return getType();

    case MODIFIERS:
      return getModifiers();

    case WINDOWS_KEY_CODE:
      return getWindows_key_code();

    case NATIVE_KEY_CODE:
      return getNative_key_code();

    case CHARACTER:
      return getCharacter();

    case UNMODIFIED_CHARACTER:
      return getUnmodified_character();

    case IS_SYSTEM_KEY:
      return isIs_system_key();

    }
    // Every constant has a case above, so this line runs only if a constant is added without a
    // matching case.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Checking for null before the switch makes the caller get IllegalArgumentException rather
    // than a NullPointerException from switching on null.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case TYPE:
      return isSetType();
    case MODIFIERS:
      return isSetModifiers();
    case WINDOWS_KEY_CODE:
      return isSetWindows_key_code();
    case NATIVE_KEY_CODE:
      return isSetNative_key_code();
    case CHARACTER:
      return isSetCharacter();
    case UNMODIFIED_CHARACTER:
      return isSetUnmodified_character();
    case IS_SYSTEM_KEY:
      return isSetIs_system_key();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Sends any instance to the typed overload. Null and objects of other types give false.
    if (that instanceof CefKeyEventAttributes)
      return this.equals((CefKeyEventAttributes)that);
    return false;
  }

  public boolean equals(CefKeyEventAttributes that) {
    if (that == null)
      return false;
    if (this == that)
      return true;

    // Every presence flag here is the constant true, so each block reduces to comparing values.
    // Isset bits play no part, so an unset field holding 0 equals a set field holding 0.
    boolean this_present_type = true;
    boolean that_present_type = true;
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type))
        return false;
      if (this.type != that.type)
        return false;
    }

    boolean this_present_modifiers = true;
    boolean that_present_modifiers = true;
    if (this_present_modifiers || that_present_modifiers) {
      if (!(this_present_modifiers && that_present_modifiers))
        return false;
      if (this.modifiers != that.modifiers)
        return false;
    }

    boolean this_present_windows_key_code = true;
    boolean that_present_windows_key_code = true;
    if (this_present_windows_key_code || that_present_windows_key_code) {
      if (!(this_present_windows_key_code && that_present_windows_key_code))
        return false;
      if (this.windows_key_code != that.windows_key_code)
        return false;
    }

    boolean this_present_native_key_code = true;
    boolean that_present_native_key_code = true;
    if (this_present_native_key_code || that_present_native_key_code) {
      if (!(this_present_native_key_code && that_present_native_key_code))
        return false;
      if (this.native_key_code != that.native_key_code)
        return false;
    }

    boolean this_present_character = true;
    boolean that_present_character = true;
    if (this_present_character || that_present_character) {
      if (!(this_present_character && that_present_character))
        return false;
      if (this.character != that.character)
        return false;
    }

    boolean this_present_unmodified_character = true;
    boolean that_present_unmodified_character = true;
    if (this_present_unmodified_character || that_present_unmodified_character) {
      if (!(this_present_unmodified_character && that_present_unmodified_character))
        return false;
      if (this.unmodified_character != that.unmodified_character)
        return false;
    }

    boolean this_present_is_system_key = true;
    boolean that_present_is_system_key = true;
    if (this_present_is_system_key || that_present_is_system_key) {
      if (!(this_present_is_system_key && that_present_is_system_key))
        return false;
      if (this.is_system_key != that.is_system_key)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Multiplies the running value by 8191 and adds each field in id order; int overflow wraps
    // silently. For example, type 5 makes the first step 1 * 8191 + 5 = 8196. The boolean adds
    // 131071 when true and 524287 when false. Only values are used, which matches equals ignoring
    // the isset bits.
    int hashCode = 1;

    hashCode = hashCode * 8191 + type;

    hashCode = hashCode * 8191 + modifiers;

    hashCode = hashCode * 8191 + windows_key_code;

    hashCode = hashCode * 8191 + native_key_code;

    hashCode = hashCode * 8191 + character;

    hashCode = hashCode * 8191 + unmodified_character;

    hashCode = hashCode * 8191 + ((is_system_key) ? 131071 : 524287);

    return hashCode;
  }

  @Override
  public int compareTo(CefKeyEventAttributes other) {
    // Objects of different runtime classes are ordered by class name. A null other throws
    // NullPointerException at getClass.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order. Unlike equals, isset state comes first, and Boolean.compare
    // places an unset field before a set one. For example, if type is unset here but set in other,
    // the result is -1 whatever the values. Values are compared only when both sides are set.
    lastComparison = Boolean.compare(isSetType(), other.isSetType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetType()) {
      // The first field whose values differ decides the result. The value is 0 only when all seven
      // match in both isset state and value.
      lastComparison = TBaseHelper.compareTo(this.type, other.type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetModifiers(), other.isSetModifiers());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetModifiers()) {
      lastComparison = TBaseHelper.compareTo(this.modifiers, other.modifiers);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetWindows_key_code(), other.isSetWindows_key_code());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetWindows_key_code()) {
      lastComparison = TBaseHelper.compareTo(this.windows_key_code, other.windows_key_code);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetNative_key_code(), other.isSetNative_key_code());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNative_key_code()) {
      lastComparison = TBaseHelper.compareTo(this.native_key_code, other.native_key_code);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetCharacter(), other.isSetCharacter());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCharacter()) {
      lastComparison = TBaseHelper.compareTo(this.character, other.character);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetUnmodified_character(), other.isSetUnmodified_character());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUnmodified_character()) {
      lastComparison = TBaseHelper.compareTo(this.unmodified_character, other.unmodified_character);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetIs_system_key(), other.isSetIs_system_key());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIs_system_key()) {
      lastComparison = TBaseHelper.compareTo(this.is_system_key, other.is_system_key);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Nullable
  public _Fields fieldForId(int fieldId) {
    // Returns null for any id outside 1 to 7.
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // The scheme is chosen per call from the protocol, so the same object can be read from a
    // standard or a tuple protocol.
    scheme(iprot).read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    scheme(oprot).write(oprot, this);
  }

  @Override
  public String toString() {
    // Prints all seven values whether or not they are set. first becomes false after the first
    // field, so every later field is preceded by ", ". This gives, for example,
    // "CefKeyEventAttributes(type:1, modifiers:0, ...)".
    StringBuilder sb = new StringBuilder("CefKeyEventAttributes(");
    boolean first = true;

    sb.append("type:");
    sb.append(this.type);
    first = false;
    if (!first) sb.append(", ");
    sb.append("modifiers:");
    sb.append(this.modifiers);
    first = false;
    if (!first) sb.append(", ");
    sb.append("windows_key_code:");
    sb.append(this.windows_key_code);
    first = false;
    if (!first) sb.append(", ");
    sb.append("native_key_code:");
    sb.append(this.native_key_code);
    first = false;
    if (!first) sb.append(", ");
    sb.append("character:");
    sb.append(this.character);
    first = false;
    if (!first) sb.append(", ");
    sb.append("unmodified_character:");
    sb.append(this.unmodified_character);
    first = false;
    if (!first) sb.append(", ");
    sb.append("is_system_key:");
    sb.append(this.is_system_key);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Both read paths and the standard write call this, but it checks nothing; the standard read
   * checks required fields directly.
   */
  public void validate() throws TException {
  }

  /**
   * Java serialization writes the struct through a compact protocol over the object stream. A
   * TException is wrapped in an IOException, because this method may throw only IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Starts from all bits clear, so the required-field checks after reading reflect only what
      // the stream supplied.
      __isset_bitfield = 0;
      // Goes through scheme() like any other read, so the compact protocol decides which scheme
      // parses the stream.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Returns a new standard scheme on every call; scheme() selects this factory for protocols that
   * report StandardScheme.
   */
  private static class CefKeyEventAttributesStandardSchemeFactory implements SchemeFactory {
    public CefKeyEventAttributesStandardScheme getScheme() {
      return new CefKeyEventAttributesStandardScheme();
    }
  }

  private static class CefKeyEventAttributesStandardScheme extends StandardScheme<CefKeyEventAttributes> {

    public void read(TProtocol iprot, CefKeyEventAttributes struct) throws TException {
      // The depth is raised before any reading and lowered in the finally block, so it stays
      // balanced even when a read throws.
      iprot.incrementRecursionDepth();
      try {
        TField schemeField;
        iprot.readStructBegin();
        while (true)
        {
          // Reads field headers until the STOP marker. A known id with the expected wire type is
          // stored and its bit is set. A known id with the wrong type, or an unknown id, is
          // skipped, so extra fields do not stop the read. If an id appears twice, the later value
          // overwrites the earlier one.
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == TType.STOP) { 
            break;
          }
          switch (schemeField.id) {
            case 1: // TYPE
              if (schemeField.type == TType.I32) {
                struct.type = iprot.readI32();
                struct.setTypeIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 2: // MODIFIERS
              if (schemeField.type == TType.I32) {
                struct.modifiers = iprot.readI32();
                struct.setModifiersIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 3: // WINDOWS_KEY_CODE
              if (schemeField.type == TType.I32) {
                struct.windows_key_code = iprot.readI32();
                struct.setWindows_key_codeIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 4: // NATIVE_KEY_CODE
              if (schemeField.type == TType.I32) {
                struct.native_key_code = iprot.readI32();
                struct.setNative_key_codeIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 5: // CHARACTER
              if (schemeField.type == TType.I16) {
                struct.character = iprot.readI16();
                struct.setCharacterIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 6: // UNMODIFIED_CHARACTER
              if (schemeField.type == TType.I16) {
                struct.unmodified_character = iprot.readI16();
                struct.setUnmodified_characterIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 7: // IS_SYSTEM_KEY
              if (schemeField.type == TType.BOOL) {
                struct.is_system_key = iprot.readBool();
                struct.setIs_system_keyIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          // This runs after every field, including skipped ones, so the protocol stays aligned on
          // field boundaries.
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        if (!struct.isSetType()) {
          // The checks run in id order and the first missing field is reported. For example, input
          // holding only ids 1 and 3 fails on 'modifiers'.
          throw new TProtocolException("Required field 'type' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetModifiers()) {
          throw new TProtocolException("Required field 'modifiers' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetWindows_key_code()) {
          throw new TProtocolException("Required field 'windows_key_code' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetNative_key_code()) {
          throw new TProtocolException("Required field 'native_key_code' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetCharacter()) {
          throw new TProtocolException("Required field 'character' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetUnmodified_character()) {
          throw new TProtocolException("Required field 'unmodified_character' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetIs_system_key()) {
          throw new TProtocolException("Required field 'is_system_key' was not found in serialized data! Struct: " + toString());
        }
        // Runs only after all seven fields are confirmed present.
        struct.validate();
      } finally {
        iprot.decrementRecursionDepth();
      }
    }

    public void write(TProtocol oprot, CefKeyEventAttributes struct) throws TException {
      // Writes all seven fields in id order, each with its header, then the stop marker. Isset
      // bits are not consulted, so an unset field is written with whatever value it holds.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(TYPE_FIELD_DESC);
      oprot.writeI32(struct.type);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(MODIFIERS_FIELD_DESC);
      oprot.writeI32(struct.modifiers);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(WINDOWS_KEY_CODE_FIELD_DESC);
      oprot.writeI32(struct.windows_key_code);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(NATIVE_KEY_CODE_FIELD_DESC);
      oprot.writeI32(struct.native_key_code);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(CHARACTER_FIELD_DESC);
      oprot.writeI16(struct.character);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(UNMODIFIED_CHARACTER_FIELD_DESC);
      oprot.writeI16(struct.unmodified_character);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(IS_SYSTEM_KEY_FIELD_DESC);
      oprot.writeBool(struct.is_system_key);
      oprot.writeFieldEnd();
      // The stop marker ends the field loop in the standard read.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Returns a new tuple scheme on every call; scheme() uses this factory for any protocol not
   * reporting StandardScheme.
   */
  private static class CefKeyEventAttributesTupleSchemeFactory implements SchemeFactory {
    public CefKeyEventAttributesTupleScheme getScheme() {
      return new CefKeyEventAttributesTupleScheme();
    }
  }

  /**
   * Writes values by position only, with no field ids, types or stop marker. Because every field
   * is required, no presence bits are written either. The order in write must match the order in
   * read exactly.
   */
  private static class CefKeyEventAttributesTupleScheme extends TupleScheme<CefKeyEventAttributes> {

    @Override
    public void write(TProtocol prot, CefKeyEventAttributes struct) throws TException {
      // Throws ClassCastException if the protocol is not a TTupleProtocol.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI32(struct.type);
      oprot.writeI32(struct.modifiers);
      oprot.writeI32(struct.windows_key_code);
      oprot.writeI32(struct.native_key_code);
      oprot.writeI16(struct.character);
      oprot.writeI16(struct.unmodified_character);
      oprot.writeBool(struct.is_system_key);
    }

    @Override
    public void read(TProtocol prot, CefKeyEventAttributes struct) throws TException {
      // The depth is balanced in finally, as in the standard read.
      prot.incrementRecursionDepth();
      try {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // Each value is read in the order write used, and its bit is set right away. A full read
        // leaves all seven bits set. If the stream ends early, the protocol throws, and the fields
        // read so far keep their new values.
        struct.type = iprot.readI32();
        struct.setTypeIsSet(true);
        struct.modifiers = iprot.readI32();
        struct.setModifiersIsSet(true);
        struct.windows_key_code = iprot.readI32();
        struct.setWindows_key_codeIsSet(true);
        struct.native_key_code = iprot.readI32();
        struct.setNative_key_codeIsSet(true);
        struct.character = iprot.readI16();
        struct.setCharacterIsSet(true);
        struct.unmodified_character = iprot.readI16();
        struct.setUnmodified_characterIsSet(true);
        struct.is_system_key = iprot.readBool();
        struct.setIs_system_keyIsSet(true);
      } finally {
        prot.decrementRecursionDepth();
      }
    }
  }

  /**
   * Chooses the standard factory when the protocol reports StandardScheme as its scheme class and
   * the tuple factory otherwise, then returns a new scheme. S is inferred from the call site, so
   * the cast to S is unchecked.
   */
  private static <S extends IScheme> S scheme(TProtocol proto) {
    return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }
}
