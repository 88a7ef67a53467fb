/*
 * Holds nineteen values (two coordinates, flag words, URL and text strings, and editing booleans)
 * as a Thrift struct that can be read from and written to a TProtocol. The ten int and boolean
 * fields record whether they were assigned in one shared short bitfield. The nine String fields
 * count as assigned exactly when they are non-null. read and write hand the work to a scheme
 * chosen from the protocol: the standard scheme tags each field with its id, and the tuple scheme
 * streams the values positionally. Java serialization goes through the same write and read
 * methods, using a compact protocol over the object stream.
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

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class ContextMenuParams implements TBase<ContextMenuParams, ContextMenuParams._Fields>, Serializable, Cloneable, Comparable<ContextMenuParams> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme. Each field descriptor below
   * pairs a wire name with its type and numeric id. Those ids must stay in step with _Fields and
   * with the case labels in the standard read switch, or fields would be skipped as unknown on
   * reading.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ContextMenuParams");

  private static final TField X_FIELD_DESC = new TField("x", TType.I32, (short)1);
  private static final TField Y_FIELD_DESC = new TField("y", TType.I32, (short)2);
  private static final TField TYPE_FLAGS_FIELD_DESC = new TField("type_flags", TType.I32, (short)3);
  private static final TField LINK_URL_FIELD_DESC = new TField("link_url", TType.STRING, (short)4);
  private static final TField UNFILTERED_LINK_URL_FIELD_DESC = new TField("unfiltered_link_url", TType.STRING, (short)5);
  private static final TField SOURCE_URL_FIELD_DESC = new TField("source_url", TType.STRING, (short)6);
  private static final TField HAS_IMAGE_CONTENTS_FIELD_DESC = new TField("has_image_contents", TType.BOOL, (short)7);
  private static final TField TITLE_TEXT_FIELD_DESC = new TField("title_text", TType.STRING, (short)8);
  private static final TField PAGE_URL_FIELD_DESC = new TField("page_url", TType.STRING, (short)9);
  private static final TField FRAME_URL_FIELD_DESC = new TField("frame_url", TType.STRING, (short)10);
  private static final TField FRAME_CHARSET_FIELD_DESC = new TField("frame_charset", TType.STRING, (short)11);
  private static final TField MEDIA_TYPE_FIELD_DESC = new TField("media_type", TType.I32, (short)12);
  private static final TField MEDIA_STATE_FLAGS_FIELD_DESC = new TField("media_state_flags", TType.I32, (short)13);
  private static final TField SELECTED_TEXT_FIELD_DESC = new TField("selected_text", TType.STRING, (short)14);
  private static final TField MISSPELLED_WORD_FIELD_DESC = new TField("misspelled_word", TType.STRING, (short)15);
  private static final TField IS_EDITABLE_FIELD_DESC = new TField("is_editable", TType.BOOL, (short)16);
  private static final TField IS_SPELLCHECK_ENABLED_FIELD_DESC = new TField("is_spellcheck_enabled", TType.BOOL, (short)17);
  private static final TField EDIT_STATE_FLAGS_FIELD_DESC = new TField("edit_state_flags", TType.I32, (short)18);
  private static final TField IS_CUSTOM_MENU_FIELD_DESC = new TField("is_custom_menu", TType.BOOL, (short)19);

  /**
   * Scheme factories shared by all instances. scheme() picks one of them on each read or write
   * call, and each getScheme call returns a fresh scheme object.
   */
  private static final SchemeFactory STANDARD_SCHEME_FACTORY = new ContextMenuParamsStandardSchemeFactory();
  private static final SchemeFactory TUPLE_SCHEME_FACTORY = new ContextMenuParamsTupleSchemeFactory();

  /**
   * These public fields can be assigned directly, but a direct assignment to an int or boolean
   * field does not turn on its bit in __isset_bitfield. Only the setters and the schemes keep the
   * bit in step with the value.
   */
  public int x; // required
  public int y; // required
  public int type_flags; // required
  /**
   * For the nine String fields null means unset. isSet, equals, hashCode, compareTo and validate
   * all test for null rather than a bit.
   */
  @Nullable
  public String link_url; // required
  @Nullable
  public String unfiltered_link_url; // required
  @Nullable
  public String source_url; // required
  public boolean has_image_contents; // required
  @Nullable
  public String title_text; // required
  @Nullable
  public String page_url; // required
  @Nullable
  public String frame_url; // required
  @Nullable
  public String frame_charset; // required
  public int media_type; // required
  public int media_state_flags; // required
  @Nullable
  public String selected_text; // required
  @Nullable
  public String misspelled_word; // required
  public boolean is_editable; // required
  public boolean is_spellcheck_enabled; // required
  public int edit_state_flags; // required
  public boolean is_custom_menu; // required

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the wire id and the wire name used by the matching TField descriptor
     * and metadata entry. The ids run from 1 to 19 with no gaps.
     */
    X((short)1, "x"),
    Y((short)2, "y"),
    TYPE_FLAGS((short)3, "type_flags"),
    LINK_URL((short)4, "link_url"),
    UNFILTERED_LINK_URL((short)5, "unfiltered_link_url"),
    SOURCE_URL((short)6, "source_url"),
    HAS_IMAGE_CONTENTS((short)7, "has_image_contents"),
    TITLE_TEXT((short)8, "title_text"),
    PAGE_URL((short)9, "page_url"),
    FRAME_URL((short)10, "frame_url"),
    FRAME_CHARSET((short)11, "frame_charset"),
    MEDIA_TYPE((short)12, "media_type"),
    MEDIA_STATE_FLAGS((short)13, "media_state_flags"),
    SELECTED_TEXT((short)14, "selected_text"),
    MISSPELLED_WORD((short)15, "misspelled_word"),
    IS_EDITABLE((short)16, "is_editable"),
    IS_SPELLCHECK_ENABLED((short)17, "is_spellcheck_enabled"),
    EDIT_STATE_FLAGS((short)18, "edit_state_flags"),
    IS_CUSTOM_MENU((short)19, "is_custom_menu");

    /**
     * Name-to-constant index, filled once in the static block below, so findByName is a single
     * hash lookup that returns null for an unknown name.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Runs once when _Fields initialises. The wire names are distinct, so no entry overwrites
      // another.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    @Nullable
    public static _Fields findByThriftId(int fieldId) {
      // Switches on the wire id. Any id outside 1 to 19, including 0 and negative values, yields
      // null, and fieldForId passes that null on unchanged.
      switch(fieldId) {
        case 1: // X
          return X;
        case 2: // Y
          return Y;
        case 3: // TYPE_FLAGS
          return TYPE_FLAGS;
        case 4: // LINK_URL
          return LINK_URL;
        case 5: // UNFILTERED_LINK_URL
          return UNFILTERED_LINK_URL;
        case 6: // SOURCE_URL
          return SOURCE_URL;
        case 7: // HAS_IMAGE_CONTENTS
          return HAS_IMAGE_CONTENTS;
        case 8: // TITLE_TEXT
          return TITLE_TEXT;
        case 9: // PAGE_URL
          return PAGE_URL;
        case 10: // FRAME_URL
          return FRAME_URL;
        case 11: // FRAME_CHARSET
          return FRAME_CHARSET;
        case 12: // MEDIA_TYPE
          return MEDIA_TYPE;
        case 13: // MEDIA_STATE_FLAGS
          return MEDIA_STATE_FLAGS;
        case 14: // SELECTED_TEXT
          return SELECTED_TEXT;
        case 15: // MISSPELLED_WORD
          return MISSPELLED_WORD;
        case 16: // IS_EDITABLE
          return IS_EDITABLE;
        case 17: // IS_SPELLCHECK_ENABLED
          return IS_SPELLCHECK_ENABLED;
        case 18: // EDIT_STATE_FLAGS
          return EDIT_STATE_FLAGS;
        case 19: // IS_CUSTOM_MENU
          return IS_CUSTOM_MENU;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Wraps findByThriftId so that an unknown id, for example 20, raises
      // IllegalArgumentException instead of returning null.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    @Nullable
    public static _Fields findByName(String name) {
      // Exact, case-sensitive lookup by wire name such as "type_flags". Constant names like
      // TYPE_FLAGS are not keys, so they return null.
      return byName.get(name);
    }

    /**
     * Wire id of the field, returned by getThriftFieldId and equal to the id in the corresponding
     * TField descriptor.
     */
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
  private static final int __X_ISSET_ID = 0;
  /**
   * Bit positions 0 to 9, one for each int or boolean field. String fields have no position
   * because their presence is read from null.
   */
  private static final int __Y_ISSET_ID = 1;
  private static final int __TYPE_FLAGS_ISSET_ID = 2;
  private static final int __HAS_IMAGE_CONTENTS_ISSET_ID = 3;
  private static final int __MEDIA_TYPE_ISSET_ID = 4;
  private static final int __MEDIA_STATE_FLAGS_ISSET_ID = 5;
  private static final int __IS_EDITABLE_ISSET_ID = 6;
  private static final int __IS_SPELLCHECK_ENABLED_ISSET_ID = 7;
  private static final int __EDIT_STATE_FLAGS_ISSET_ID = 8;
  private static final int __IS_CUSTOM_MENU_ISSET_ID = 9;
  /**
   * Presence bits for the ten primitive fields, addressed by the ISSET_ID constants. Setting only
   * x and y through their setters turns on bits 0 and 1, giving 3; then setting edit_state_flags
   * (id 8) adds 256, giving 259. Ten positions fit in the 16-bit short. The copy constructor
   * copies the bitfield whole, and readObject zeroes it before decoding.
   */
  private short __isset_bitfield = 0;
  /**
   * Per-field metadata keyed by _Fields, built in the static block below and exposed read-only.
   * Every entry is marked REQUIRED, with the same wire type as its descriptor.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap iterates in the declaration order of _Fields, so walking the metadata follows
    // wire ids 1 to 19.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.X, new FieldMetaData("x", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.Y, new FieldMetaData("y", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.TYPE_FLAGS, new FieldMetaData("type_flags", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.LINK_URL, new FieldMetaData("link_url", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.UNFILTERED_LINK_URL, new FieldMetaData("unfiltered_link_url", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.SOURCE_URL, new FieldMetaData("source_url", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.HAS_IMAGE_CONTENTS, new FieldMetaData("has_image_contents", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.TITLE_TEXT, new FieldMetaData("title_text", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PAGE_URL, new FieldMetaData("page_url", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.FRAME_URL, new FieldMetaData("frame_url", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.FRAME_CHARSET, new FieldMetaData("frame_charset", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.MEDIA_TYPE, new FieldMetaData("media_type", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.MEDIA_STATE_FLAGS, new FieldMetaData("media_state_flags", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.SELECTED_TEXT, new FieldMetaData("selected_text", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.MISSPELLED_WORD, new FieldMetaData("misspelled_word", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.IS_EDITABLE, new FieldMetaData("is_editable", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.IS_SPELLCHECK_ENABLED, new FieldMetaData("is_spellcheck_enabled", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.EDIT_STATE_FLAGS, new FieldMetaData("edit_state_flags", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.IS_CUSTOM_MENU, new FieldMetaData("is_custom_menu", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.BOOL)));
    // Wrapped read-only so that callers cannot change the shared map after it is published.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map against this class in FieldMetaData's static registry, so the metadata can
    // be looked up by class as well as through this field.
    FieldMetaData.addStructMetaDataMap(ContextMenuParams.class, metaDataMap);
  }

  /**
   * Leaves every int at 0, every boolean false, every string null and every isset bit clear. Such
   * an instance fails validate, and so fails a standard write, until all nine strings are
   * assigned.
   */
  public ContextMenuParams() {
  }

  /**
   * Assigns all nineteen values and turns on all ten primitive isset bits. Strings are stored as
   * given, so a null argument leaves that string unset and makes validate, and therefore a
   * standard write, throw.
   */
  public ContextMenuParams(
      int x,
      int y,
      int type_flags,
      String link_url,
      String unfiltered_link_url,
      String source_url,
      boolean has_image_contents,
      String title_text,
      String page_url,
      String frame_url,
      String frame_charset,
      int media_type,
      int media_state_flags,
      String selected_text,
      String misspelled_word,
      boolean is_editable,
      boolean is_spellcheck_enabled,
      int edit_state_flags,
      boolean is_custom_menu)
  {
    // The empty constructor adds nothing beyond the field defaults, so the bitfield is 0 here
    // before the bits are turned on below.
    this();
    this.x = x;
    setXIsSet(true);
    this.y = y;
    setYIsSet(true);
    this.type_flags = type_flags;
    setType_flagsIsSet(true);
    this.link_url = link_url;
    this.unfiltered_link_url = unfiltered_link_url;
    this.source_url = source_url;
    this.has_image_contents = has_image_contents;
    setHas_image_contentsIsSet(true);
    this.title_text = title_text;
    this.page_url = page_url;
    this.frame_url = frame_url;
    this.frame_charset = frame_charset;
    this.media_type = media_type;
    setMedia_typeIsSet(true);
    this.media_state_flags = media_state_flags;
    setMedia_state_flagsIsSet(true);
    this.selected_text = selected_text;
    this.misspelled_word = misspelled_word;
    this.is_editable = is_editable;
    setIs_editableIsSet(true);
    this.is_spellcheck_enabled = is_spellcheck_enabled;
    setIs_spellcheck_enabledIsSet(true);
    this.edit_state_flags = edit_state_flags;
    setEdit_state_flagsIsSet(true);
    this.is_custom_menu = is_custom_menu;
    setIs_custom_menuIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ContextMenuParams(ContextMenuParams other) {
    // The bitfield is copied first so the primitives copied below keep other's presence state,
    // including fields other had unset. String references are shared rather than duplicated, which
    // is sound because Java strings are immutable. A null string in other stays null here.
    __isset_bitfield = other.__isset_bitfield;
    this.x = other.x;
    this.y = other.y;
    this.type_flags = other.type_flags;
    if (other.isSetLink_url()) {
      this.link_url = other.link_url;
    }
    if (other.isSetUnfiltered_link_url()) {
      this.unfiltered_link_url = other.unfiltered_link_url;
    }
    if (other.isSetSource_url()) {
      this.source_url = other.source_url;
    }
    this.has_image_contents = other.has_image_contents;
    if (other.isSetTitle_text()) {
      this.title_text = other.title_text;
    }
    if (other.isSetPage_url()) {
      this.page_url = other.page_url;
    }
    if (other.isSetFrame_url()) {
      this.frame_url = other.frame_url;
    }
    if (other.isSetFrame_charset()) {
      this.frame_charset = other.frame_charset;
    }
    this.media_type = other.media_type;
    this.media_state_flags = other.media_state_flags;
    if (other.isSetSelected_text()) {
      this.selected_text = other.selected_text;
    }
    if (other.isSetMisspelled_word()) {
      this.misspelled_word = other.misspelled_word;
    }
    this.is_editable = other.is_editable;
    this.is_spellcheck_enabled = other.is_spellcheck_enabled;
    this.edit_state_flags = other.edit_state_flags;
    this.is_custom_menu = other.is_custom_menu;
  }

  /**
   * Returns the copy constructor's result. The copy is independent of this instance because every
   * field is either a primitive or an immutable String.
   */
  public ContextMenuParams deepCopy() {
    return new ContextMenuParams(this);
  }

  /**
   * Returns the instance to the empty constructor's state: each isset bit cleared, ints 0,
   * booleans false, strings null. Afterwards validate fails until every string field is assigned
   * again.
   */
  @Override
  public void clear() {
    setXIsSet(false);
    this.x = 0;
    setYIsSet(false);
    this.y = 0;
    setType_flagsIsSet(false);
    this.type_flags = 0;
    this.link_url = null;
    this.unfiltered_link_url = null;
    this.source_url = null;
    setHas_image_contentsIsSet(false);
    this.has_image_contents = false;
    this.title_text = null;
    this.page_url = null;
    this.frame_url = null;
    this.frame_charset = null;
    setMedia_typeIsSet(false);
    this.media_type = 0;
    setMedia_state_flagsIsSet(false);
    this.media_state_flags = 0;
    this.selected_text = null;
    this.misspelled_word = null;
    setIs_editableIsSet(false);
    this.is_editable = false;
    setIs_spellcheck_enabledIsSet(false);
    this.is_spellcheck_enabled = false;
    setEdit_state_flagsIsSet(false);
    this.edit_state_flags = 0;
    setIs_custom_menuIsSet(false);
    this.is_custom_menu = false;
  }

  /**
   * Returns the stored int whether or not bit 0 is on. On a new or cleared instance this is 0, the
   * same as an assigned zero, so use isSetX to tell them apart.
   */
  public int getX() {
    return this.x;
  }

  /**
   * Chainable setter that also turns on bit 0. Every int and boolean setter below follows this
   * pattern with its own bit.
   */
  public ContextMenuParams setX(int x) {
    this.x = x;
    setXIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit and keeps the stored value. getX still returns that value, and
   * the standard write still sends it, because that write emits every int field without checking
   * its bit.
   */
  public void unsetX() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __X_ISSET_ID);
  }

  /** Returns true if field x is set (has been assigned a value) and false otherwise */
  public boolean isSetX() {
    // Tests bit 0 only, so a value assigned straight to the public field without the setter reads
    // as unset here.
    return EncodingUtils.testBit(__isset_bitfield, __X_ISSET_ID);
  }

  /**
   * Sets or clears bit 0 without touching x. Both reading schemes call it right after storing a
   * decoded value.
   */
  public void setXIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __X_ISSET_ID, value);
  }

  public int getY() {
    return this.y;
  }

  public ContextMenuParams setY(int y) {
    this.y = y;
    setYIsSet(true);
    return this;
  }

  public void unsetY() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __Y_ISSET_ID);
  }

  /** Returns true if field y is set (has been assigned a value) and false otherwise */
  public boolean isSetY() {
    return EncodingUtils.testBit(__isset_bitfield, __Y_ISSET_ID);
  }

  public void setYIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __Y_ISSET_ID, value);
  }

  public int getType_flags() {
    return this.type_flags;
  }

  public ContextMenuParams setType_flags(int type_flags) {
    this.type_flags = type_flags;
    setType_flagsIsSet(true);
    return this;
  }

  public void unsetType_flags() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TYPE_FLAGS_ISSET_ID);
  }

  /** Returns true if field type_flags is set (has been assigned a value) and false otherwise */
  public boolean isSetType_flags() {
    return EncodingUtils.testBit(__isset_bitfield, __TYPE_FLAGS_ISSET_ID);
  }

  public void setType_flagsIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TYPE_FLAGS_ISSET_ID, value);
  }

  @Nullable
  public String getLink_url() {
    return this.link_url;
  }

  /**
   * There is no bit to maintain for strings. Passing null here has the same effect as
   * unsetLink_url.
   */
  public ContextMenuParams setLink_url(@Nullable String link_url) {
    this.link_url = link_url;
    return this;
  }

  /**
   * Nulling the field is the only way to unset a string. It also makes validate, and so a standard
   * write, fail until a value is assigned again.
   */
  public void unsetLink_url() {
    this.link_url = null;
  }

  /** Returns true if field link_url is set (has been assigned a value) and false otherwise */
  public boolean isSetLink_url() {
    // Presence is derived from the value itself, so any non-null string counts as set.
    return this.link_url != null;
  }

  /**
   * Only false has an effect, and it nulls the field. true cannot create a value, so when the
   * schemes call this after assigning a decoded string, the new value stays in place.
   */
  public void setLink_urlIsSet(boolean value) {
    if (!value) {
      this.link_url = null;
    }
  }

  @Nullable
  public String getUnfiltered_link_url() {
    return this.unfiltered_link_url;
  }

  public ContextMenuParams setUnfiltered_link_url(@Nullable String unfiltered_link_url) {
    this.unfiltered_link_url = unfiltered_link_url;
    return this;
  }

  public void unsetUnfiltered_link_url() {
    this.unfiltered_link_url = null;
  }

  /** Returns true if field unfiltered_link_url is set (has been assigned a value) and false otherwise */
  public boolean isSetUnfiltered_link_url() {
    return this.unfiltered_link_url != null;
  }

  public void setUnfiltered_link_urlIsSet(boolean value) {
    if (!value) {
      this.unfiltered_link_url = null;
    }
  }

  @Nullable
  public String getSource_url() {
    return this.source_url;
  }

  public ContextMenuParams setSource_url(@Nullable String source_url) {
    this.source_url = source_url;
    return this;
  }

  public void unsetSource_url() {
    this.source_url = null;
  }

  /** Returns true if field source_url is set (has been assigned a value) and false otherwise */
  public boolean isSetSource_url() {
    return this.source_url != null;
  }

  public void setSource_urlIsSet(boolean value) {
    if (!value) {
      this.source_url = null;
    }
  }

  /**
   * Returns the stored boolean whether or not its isset bit (position 3) is on. Use
   * isSetHas_image_contents to tell an assigned false from the default.
   */
  public boolean isHas_image_contents() {
    return this.has_image_contents;
  }

  public ContextMenuParams setHas_image_contents(boolean has_image_contents) {
    this.has_image_contents = has_image_contents;
    setHas_image_contentsIsSet(true);
    return this;
  }

  public void unsetHas_image_contents() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HAS_IMAGE_CONTENTS_ISSET_ID);
  }

  /** Returns true if field has_image_contents is set (has been assigned a value) and false otherwise */
  public boolean isSetHas_image_contents() {
    return EncodingUtils.testBit(__isset_bitfield, __HAS_IMAGE_CONTENTS_ISSET_ID);
  }

  public void setHas_image_contentsIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HAS_IMAGE_CONTENTS_ISSET_ID, value);
  }

  @Nullable
  public String getTitle_text() {
    return this.title_text;
  }

  public ContextMenuParams setTitle_text(@Nullable String title_text) {
    this.title_text = title_text;
    return this;
  }

  public void unsetTitle_text() {
    this.title_text = null;
  }

  /** Returns true if field title_text is set (has been assigned a value) and false otherwise */
  public boolean isSetTitle_text() {
    return this.title_text != null;
  }

  public void setTitle_textIsSet(boolean value) {
    if (!value) {
      this.title_text = null;
    }
  }

  @Nullable
  public String getPage_url() {
    return this.page_url;
  }

  public ContextMenuParams setPage_url(@Nullable String page_url) {
    this.page_url = page_url;
    return this;
  }

  public void unsetPage_url() {
    this.page_url = null;
  }

  /** Returns true if field page_url is set (has been assigned a value) and false otherwise */
  public boolean isSetPage_url() {
    return this.page_url != null;
  }

  public void setPage_urlIsSet(boolean value) {
    if (!value) {
      this.page_url = null;
    }
  }

  @Nullable
  public String getFrame_url() {
    return this.frame_url;
  }

  public ContextMenuParams setFrame_url(@Nullable String frame_url) {
    this.frame_url = frame_url;
    return this;
  }

  public void unsetFrame_url() {
    this.frame_url = null;
  }

  /** Returns true if field frame_url is set (has been assigned a value) and false otherwise */
  public boolean isSetFrame_url() {
    return this.frame_url != null;
  }

  public void setFrame_urlIsSet(boolean value) {
    if (!value) {
      this.frame_url = null;
    }
  }

  @Nullable
  public String getFrame_charset() {
    return this.frame_charset;
  }

  public ContextMenuParams setFrame_charset(@Nullable String frame_charset) {
    this.frame_charset = frame_charset;
    return this;
  }

  public void unsetFrame_charset() {
    this.frame_charset = null;
  }

  /** Returns true if field frame_charset is set (has been assigned a value) and false otherwise */
  public boolean isSetFrame_charset() {
    return this.frame_charset != null;
  }

  public void setFrame_charsetIsSet(boolean value) {
    if (!value) {
      this.frame_charset = null;
    }
  }

  public int getMedia_type() {
    return this.media_type;
  }

  public ContextMenuParams setMedia_type(int media_type) {
    this.media_type = media_type;
    setMedia_typeIsSet(true);
    return this;
  }

  public void unsetMedia_type() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MEDIA_TYPE_ISSET_ID);
  }

  /** Returns true if field media_type is set (has been assigned a value) and false otherwise */
  public boolean isSetMedia_type() {
    return EncodingUtils.testBit(__isset_bitfield, __MEDIA_TYPE_ISSET_ID);
  }

  public void setMedia_typeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MEDIA_TYPE_ISSET_ID, value);
  }

  public int getMedia_state_flags() {
    return this.media_state_flags;
  }

  public ContextMenuParams setMedia_state_flags(int media_state_flags) {
    this.media_state_flags = media_state_flags;
    setMedia_state_flagsIsSet(true);
    return this;
  }

  public void unsetMedia_state_flags() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MEDIA_STATE_FLAGS_ISSET_ID);
  }

  /** Returns true if field media_state_flags is set (has been assigned a value) and false otherwise */
  public boolean isSetMedia_state_flags() {
    return EncodingUtils.testBit(__isset_bitfield, __MEDIA_STATE_FLAGS_ISSET_ID);
  }

  public void setMedia_state_flagsIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MEDIA_STATE_FLAGS_ISSET_ID, value);
  }

  @Nullable
  public String getSelected_text() {
    return this.selected_text;
  }

  public ContextMenuParams setSelected_text(@Nullable String selected_text) {
    this.selected_text = selected_text;
    return this;
  }

  public void unsetSelected_text() {
    this.selected_text = null;
  }

  /** Returns true if field selected_text is set (has been assigned a value) and false otherwise */
  public boolean isSetSelected_text() {
    return this.selected_text != null;
  }

  public void setSelected_textIsSet(boolean value) {
    if (!value) {
      this.selected_text = null;
    }
  }

  @Nullable
  public String getMisspelled_word() {
    return this.misspelled_word;
  }

  public ContextMenuParams setMisspelled_word(@Nullable String misspelled_word) {
    this.misspelled_word = misspelled_word;
    return this;
  }

  public void unsetMisspelled_word() {
    this.misspelled_word = null;
  }

  /** Returns true if field misspelled_word is set (has been assigned a value) and false otherwise */
  public boolean isSetMisspelled_word() {
    return this.misspelled_word != null;
  }

  public void setMisspelled_wordIsSet(boolean value) {
    if (!value) {
      this.misspelled_word = null;
    }
  }

  public boolean isIs_editable() {
    return this.is_editable;
  }

  public ContextMenuParams setIs_editable(boolean is_editable) {
    this.is_editable = is_editable;
    setIs_editableIsSet(true);
    return this;
  }

  public void unsetIs_editable() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __IS_EDITABLE_ISSET_ID);
  }

  /** Returns true if field is_editable is set (has been assigned a value) and false otherwise */
  public boolean isSetIs_editable() {
    return EncodingUtils.testBit(__isset_bitfield, __IS_EDITABLE_ISSET_ID);
  }

  public void setIs_editableIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __IS_EDITABLE_ISSET_ID, value);
  }

  public boolean isIs_spellcheck_enabled() {
    return this.is_spellcheck_enabled;
  }

  public ContextMenuParams setIs_spellcheck_enabled(boolean is_spellcheck_enabled) {
    this.is_spellcheck_enabled = is_spellcheck_enabled;
    setIs_spellcheck_enabledIsSet(true);
    return this;
  }

  public void unsetIs_spellcheck_enabled() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __IS_SPELLCHECK_ENABLED_ISSET_ID);
  }

  /** Returns true if field is_spellcheck_enabled is set (has been assigned a value) and false otherwise */
  public boolean isSetIs_spellcheck_enabled() {
    return EncodingUtils.testBit(__isset_bitfield, __IS_SPELLCHECK_ENABLED_ISSET_ID);
  }

  public void setIs_spellcheck_enabledIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __IS_SPELLCHECK_ENABLED_ISSET_ID, value);
  }

  public int getEdit_state_flags() {
    return this.edit_state_flags;
  }

  public ContextMenuParams setEdit_state_flags(int edit_state_flags) {
    this.edit_state_flags = edit_state_flags;
    setEdit_state_flagsIsSet(true);
    return this;
  }

  public void unsetEdit_state_flags() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __EDIT_STATE_FLAGS_ISSET_ID);
  }

  /** Returns true if field edit_state_flags is set (has been assigned a value) and false otherwise */
  public boolean isSetEdit_state_flags() {
    return EncodingUtils.testBit(__isset_bitfield, __EDIT_STATE_FLAGS_ISSET_ID);
  }

  public void setEdit_state_flagsIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __EDIT_STATE_FLAGS_ISSET_ID, value);
  }

  public boolean isIs_custom_menu() {
    return this.is_custom_menu;
  }

  public ContextMenuParams setIs_custom_menu(boolean is_custom_menu) {
    this.is_custom_menu = is_custom_menu;
    setIs_custom_menuIsSet(true);
    return this;
  }

  public void unsetIs_custom_menu() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __IS_CUSTOM_MENU_ISSET_ID);
  }

  /** Returns true if field is_custom_menu is set (has been assigned a value) and false otherwise */
  public boolean isSetIs_custom_menu() {
    return EncodingUtils.testBit(__isset_bitfield, __IS_CUSTOM_MENU_ISSET_ID);
  }

  public void setIs_custom_menuIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __IS_CUSTOM_MENU_ISSET_ID, value);
  }

  /**
   * Generic setter keyed by field constant. A null value unsets the field; any other value is cast
   * to the field's boxed type and passed to the typed setter, which turns on the matching isset
   * bit for primitives. A value of the wrong type, such as a String for X, throws
   * ClassCastException, and a null field makes the switch throw NullPointerException.
   */
  public void setFieldValue(_Fields field, @Nullable Object value) {
    switch (field) {
      case X:
        if (value == null) {
          unsetX();
        } else {
          // The cast unboxes the value: an Integer 5 becomes setX(5), which stores 5 and turns on
          // bit 0.
          setX((Integer)value);
        }
        break;

      case Y:
        if (value == null) {
          unsetY();
        } else {
          setY((Integer)value);
        }
        break;

      case TYPE_FLAGS:
        if (value == null) {
          unsetType_flags();
        } else {
          setType_flags((Integer)value);
        }
        break;

      case LINK_URL:
        if (value == null) {
          unsetLink_url();
        } else {
          setLink_url((String)value);
        }
        break;

      case UNFILTERED_LINK_URL:
        if (value == null) {
          unsetUnfiltered_link_url();
        } else {
          setUnfiltered_link_url((String)value);
        }
        break;

      case SOURCE_URL:
        if (value == null) {
          unsetSource_url();
        } else {
          setSource_url((String)value);
        }
        break;

      case HAS_IMAGE_CONTENTS:
        if (value == null) {
          unsetHas_image_contents();
        } else {
          setHas_image_contents((Boolean)value);
        }
        break;

      case TITLE_TEXT:
        if (value == null) {
          unsetTitle_text();
        } else {
          setTitle_text((String)value);
        }
        break;

      case PAGE_URL:
        if (value == null) {
          unsetPage_url();
        } else {
          setPage_url((String)value);
        }
        break;

      case FRAME_URL:
        if (value == null) {
          unsetFrame_url();
        } else {
          setFrame_url((String)value);
        }
        break;

      case FRAME_CHARSET:
        if (value == null) {
          unsetFrame_charset();
        } else {
          setFrame_charset((String)value);
        }
        break;

      case MEDIA_TYPE:
        if (value == null) {
          unsetMedia_type();
        } else {
          setMedia_type((Integer)value);
        }
        break;

      case MEDIA_STATE_FLAGS:
        if (value == null) {
          unsetMedia_state_flags();
        } else {
          setMedia_state_flags((Integer)value);
        }
        break;

      case SELECTED_TEXT:
        if (value == null) {
          unsetSelected_text();
        } else {
          setSelected_text((String)value);
        }
        break;

      case MISSPELLED_WORD:
        if (value == null) {
          unsetMisspelled_word();
        } else {
          setMisspelled_word((String)value);
        }
        break;

      case IS_EDITABLE:
        if (value == null) {
          unsetIs_editable();
        } else {
          setIs_editable((Boolean)value);
        }
        break;

      case IS_SPELLCHECK_ENABLED:
        if (value == null) {
          unsetIs_spellcheck_enabled();
        } else {
          setIs_spellcheck_enabled((Boolean)value);
        }
        break;

      case EDIT_STATE_FLAGS:
        if (value == null) {
          unsetEdit_state_flags();
        } else {
          setEdit_state_flags((Integer)value);
        }
        break;

      case IS_CUSTOM_MENU:
        if (value == null) {
          unsetIs_custom_menu();
        } else {
          setIs_custom_menu((Boolean)value);
        }
        break;

    }
  }

  /**
   * Generic getter. Ints and booleans come back boxed even when their isset bit is clear, so an
   * unset X returns its stored value (0 after clear), while an unset string returns null.
   */
  @Nullable
  public Object getFieldValue(_Fields field) {
    switch (field) {
      case X:
        return getX();

      case Y:
        return getY();

      case TYPE_FLAGS:
        return getType_flags();

      case LINK_URL:
        return getLink_url();

      case UNFILTERED_LINK_URL:
        return getUnfiltered_link_url();

      case SOURCE_URL:
        return getSource_url();

      case HAS_IMAGE_CONTENTS:
        return isHas_image_contents();

      case TITLE_TEXT:
        return getTitle_text();

      case PAGE_URL:
        return getPage_url();

      case FRAME_URL:
        return getFrame_url();

      case FRAME_CHARSET:
        return getFrame_charset();

      case MEDIA_TYPE:
        return getMedia_type();

      case MEDIA_STATE_FLAGS:
        return getMedia_state_flags();

      case SELECTED_TEXT:
        return getSelected_text();

      case MISSPELLED_WORD:
        return getMisspelled_word();

      case IS_EDITABLE:
        return isIs_editable();

      case IS_SPELLCHECK_ENABLED:
        return isIs_spellcheck_enabled();

      case EDIT_STATE_FLAGS:
        return getEdit_state_flags();

      case IS_CUSTOM_MENU:
        return isIs_custom_menu();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected here, before the switch, with IllegalArgumentException rather than
    // a NullPointerException from the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
      case X:
        return isSetX();
      case Y:
        return isSetY();
      case TYPE_FLAGS:
        return isSetType_flags();
      case LINK_URL:
        return isSetLink_url();
      case UNFILTERED_LINK_URL:
        return isSetUnfiltered_link_url();
      case SOURCE_URL:
        return isSetSource_url();
      case HAS_IMAGE_CONTENTS:
        return isSetHas_image_contents();
      case TITLE_TEXT:
        return isSetTitle_text();
      case PAGE_URL:
        return isSetPage_url();
      case FRAME_URL:
        return isSetFrame_url();
      case FRAME_CHARSET:
        return isSetFrame_charset();
      case MEDIA_TYPE:
        return isSetMedia_type();
      case MEDIA_STATE_FLAGS:
        return isSetMedia_state_flags();
      case SELECTED_TEXT:
        return isSetSelected_text();
      case MISSPELLED_WORD:
        return isSetMisspelled_word();
      case IS_EDITABLE:
        return isSetIs_editable();
      case IS_SPELLCHECK_ENABLED:
        return isSetIs_spellcheck_enabled();
      case EDIT_STATE_FLAGS:
        return isSetEdit_state_flags();
      case IS_CUSTOM_MENU:
        return isSetIs_custom_menu();
    }
    throw new IllegalStateException();
  }

  /**
   * Any object that is not a ContextMenuParams, including null, gives false. Otherwise the check
   * defers to the typed overload.
   */
  @Override
  public boolean equals(Object that) {
    if (that instanceof ContextMenuParams)
      return this.equals((ContextMenuParams)that);
    return false;
  }

  /**
   * Compares field by field in wire-id order and stops at the first difference. The ten int and
   * boolean fields have present flags fixed at true, so they are compared by value alone and isset
   * bits play no part. Two strings match when both are null, or when both are non-null and
   * String.equals agrees.
   */
  public boolean equals(ContextMenuParams that) {
    if (that == null)
      return false;
    if (this == that)
      return true;

    boolean this_present_x = true;
    boolean that_present_x = true;
    if (this_present_x || that_present_x) {
      if (!(this_present_x && that_present_x))
        return false;
      if (this.x != that.x)
        return false;
    }

    boolean this_present_y = true;
    boolean that_present_y = true;
    if (this_present_y || that_present_y) {
      if (!(this_present_y && that_present_y))
        return false;
      if (this.y != that.y)
        return false;
    }

    boolean this_present_type_flags = true;
    boolean that_present_type_flags = true;
    if (this_present_type_flags || that_present_type_flags) {
      if (!(this_present_type_flags && that_present_type_flags))
        return false;
      if (this.type_flags != that.type_flags)
        return false;
    }

    // Presence means non-null. If exactly one side has a link_url, the structs differ.
    boolean this_present_link_url = true && this.isSetLink_url();
    boolean that_present_link_url = true && that.isSetLink_url();
    if (this_present_link_url || that_present_link_url) {
      if (!(this_present_link_url && that_present_link_url))
        return false;
      // Reached only when both strings are non-null, so the dereference cannot fail. The
      // comparison is case-sensitive.
      if (!this.link_url.equals(that.link_url))
        return false;
    }

    boolean this_present_unfiltered_link_url = true && this.isSetUnfiltered_link_url();
    boolean that_present_unfiltered_link_url = true && that.isSetUnfiltered_link_url();
    if (this_present_unfiltered_link_url || that_present_unfiltered_link_url) {
      if (!(this_present_unfiltered_link_url && that_present_unfiltered_link_url))
        return false;
      if (!this.unfiltered_link_url.equals(that.unfiltered_link_url))
        return false;
    }

    boolean this_present_source_url = true && this.isSetSource_url();
    boolean that_present_source_url = true && that.isSetSource_url();
    if (this_present_source_url || that_present_source_url) {
      if (!(this_present_source_url && that_present_source_url))
        return false;
      if (!this.source_url.equals(that.source_url))
        return false;
    }

    boolean this_present_has_image_contents = true;
    boolean that_present_has_image_contents = true;
    if (this_present_has_image_contents || that_present_has_image_contents) {
      if (!(this_present_has_image_contents && that_present_has_image_contents))
        return false;
      if (this.has_image_contents != that.has_image_contents)
        return false;
    }

    boolean this_present_title_text = true && this.isSetTitle_text();
    boolean that_present_title_text = true && that.isSetTitle_text();
    if (this_present_title_text || that_present_title_text) {
      if (!(this_present_title_text && that_present_title_text))
        return false;
      if (!this.title_text.equals(that.title_text))
        return false;
    }

    boolean this_present_page_url = true && this.isSetPage_url();
    boolean that_present_page_url = true && that.isSetPage_url();
    if (this_present_page_url || that_present_page_url) {
      if (!(this_present_page_url && that_present_page_url))
        return false;
      if (!this.page_url.equals(that.page_url))
        return false;
    }

    boolean this_present_frame_url = true && this.isSetFrame_url();
    boolean that_present_frame_url = true && that.isSetFrame_url();
    if (this_present_frame_url || that_present_frame_url) {
      if (!(this_present_frame_url && that_present_frame_url))
        return false;
      if (!this.frame_url.equals(that.frame_url))
        return false;
    }

    boolean this_present_frame_charset = true && this.isSetFrame_charset();
    boolean that_present_frame_charset = true && that.isSetFrame_charset();
    if (this_present_frame_charset || that_present_frame_charset) {
      if (!(this_present_frame_charset && that_present_frame_charset))
        return false;
      if (!this.frame_charset.equals(that.frame_charset))
        return false;
    }

    boolean this_present_media_type = true;
    boolean that_present_media_type = true;
    if (this_present_media_type || that_present_media_type) {
      if (!(this_present_media_type && that_present_media_type))
        return false;
      if (this.media_type != that.media_type)
        return false;
    }

    boolean this_present_media_state_flags = true;
    boolean that_present_media_state_flags = true;
    if (this_present_media_state_flags || that_present_media_state_flags) {
      if (!(this_present_media_state_flags && that_present_media_state_flags))
        return false;
      if (this.media_state_flags != that.media_state_flags)
        return false;
    }

    boolean this_present_selected_text = true && this.isSetSelected_text();
    boolean that_present_selected_text = true && that.isSetSelected_text();
    if (this_present_selected_text || that_present_selected_text) {
      if (!(this_present_selected_text && that_present_selected_text))
        return false;
      if (!this.selected_text.equals(that.selected_text))
        return false;
    }

    boolean this_present_misspelled_word = true && this.isSetMisspelled_word();
    boolean that_present_misspelled_word = true && that.isSetMisspelled_word();
    if (this_present_misspelled_word || that_present_misspelled_word) {
      if (!(this_present_misspelled_word && that_present_misspelled_word))
        return false;
      if (!this.misspelled_word.equals(that.misspelled_word))
        return false;
    }

    boolean this_present_is_editable = true;
    boolean that_present_is_editable = true;
    if (this_present_is_editable || that_present_is_editable) {
      if (!(this_present_is_editable && that_present_is_editable))
        return false;
      if (this.is_editable != that.is_editable)
        return false;
    }

    boolean this_present_is_spellcheck_enabled = true;
    boolean that_present_is_spellcheck_enabled = true;
    if (this_present_is_spellcheck_enabled || that_present_is_spellcheck_enabled) {
      if (!(this_present_is_spellcheck_enabled && that_present_is_spellcheck_enabled))
        return false;
      if (this.is_spellcheck_enabled != that.is_spellcheck_enabled)
        return false;
    }

    boolean this_present_edit_state_flags = true;
    boolean that_present_edit_state_flags = true;
    if (this_present_edit_state_flags || that_present_edit_state_flags) {
      if (!(this_present_edit_state_flags && that_present_edit_state_flags))
        return false;
      if (this.edit_state_flags != that.edit_state_flags)
        return false;
    }

    boolean this_present_is_custom_menu = true;
    boolean that_present_is_custom_menu = true;
    if (this_present_is_custom_menu || that_present_is_custom_menu) {
      if (!(this_present_is_custom_menu && that_present_is_custom_menu))
        return false;
      if (this.is_custom_menu != that.is_custom_menu)
        return false;
    }

    return true;
  }

  /**
   * Folds the fields in wire-id order using multiplier 8191, and int overflow simply wraps. Ints
   * are added as they are. Each boolean adds 131071 for true or 524287 for false. Each string adds
   * one of those same two numbers for set or unset and then, if set, its own hashCode. Like equals
   * it ignores isset bits, so structs that are equal hash alike.
   */
  @Override
  public int hashCode() {
    int hashCode = 1;

    // Worked example: starting from 1 with x = 2 gives 1 * 8191 + 2 = 8193. With y = 0 the next
    // step gives 8193 * 8191 + 0 = 67108863.
    hashCode = hashCode * 8191 + x;

    hashCode = hashCode * 8191 + y;

    hashCode = hashCode * 8191 + type_flags;

    // The marker step runs even when the string is unset, so a null link_url still shifts the hash
    // and keeps the following fields in distinct positions.
    hashCode = hashCode * 8191 + ((isSetLink_url()) ? 131071 : 524287);
    if (isSetLink_url())
      hashCode = hashCode * 8191 + link_url.hashCode();

    hashCode = hashCode * 8191 + ((isSetUnfiltered_link_url()) ? 131071 : 524287);
    if (isSetUnfiltered_link_url())
      hashCode = hashCode * 8191 + unfiltered_link_url.hashCode();

    hashCode = hashCode * 8191 + ((isSetSource_url()) ? 131071 : 524287);
    if (isSetSource_url())
      hashCode = hashCode * 8191 + source_url.hashCode();

    hashCode = hashCode * 8191 + ((has_image_contents) ? 131071 : 524287);

    hashCode = hashCode * 8191 + ((isSetTitle_text()) ? 131071 : 524287);
    if (isSetTitle_text())
      hashCode = hashCode * 8191 + title_text.hashCode();

    hashCode = hashCode * 8191 + ((isSetPage_url()) ? 131071 : 524287);
    if (isSetPage_url())
      hashCode = hashCode * 8191 + page_url.hashCode();

    hashCode = hashCode * 8191 + ((isSetFrame_url()) ? 131071 : 524287);
    if (isSetFrame_url())
      hashCode = hashCode * 8191 + frame_url.hashCode();

    hashCode = hashCode * 8191 + ((isSetFrame_charset()) ? 131071 : 524287);
    if (isSetFrame_charset())
      hashCode = hashCode * 8191 + frame_charset.hashCode();

    hashCode = hashCode * 8191 + media_type;

    hashCode = hashCode * 8191 + media_state_flags;

    hashCode = hashCode * 8191 + ((isSetSelected_text()) ? 131071 : 524287);
    if (isSetSelected_text())
      hashCode = hashCode * 8191 + selected_text.hashCode();

    hashCode = hashCode * 8191 + ((isSetMisspelled_word()) ? 131071 : 524287);
    if (isSetMisspelled_word())
      hashCode = hashCode * 8191 + misspelled_word.hashCode();

    hashCode = hashCode * 8191 + ((is_editable) ? 131071 : 524287);

    hashCode = hashCode * 8191 + ((is_spellcheck_enabled) ? 131071 : 524287);

    hashCode = hashCode * 8191 + edit_state_flags;

    hashCode = hashCode * 8191 + ((is_custom_menu) ? 131071 : 524287);

    return hashCode;
  }

  /**
   * Orders first by class name, then walks the fields in wire-id order. For each field an unset
   * side sorts before a set side, because Boolean.compare(false, true) is negative. When both
   * sides are set, their values are compared through TBaseHelper, and the first non-zero result is
   * returned. Here the isset bits of the int and boolean fields are consulted, not only their
   * values.
   */
  @Override
  public int compareTo(ContextMenuParams other) {
    // For two instances of this class the names match and the walk continues. A null other throws
    // NullPointerException at getClass.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Worked example: if this has x set and other does not, Boolean.compare(true, false) returns
    // 1, so this sorts after other without any value being examined.
    lastComparison = Boolean.compare(isSetX(), other.isSetX());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // Values are compared only when both sides are set, because the presence check above has
    // already returned if the sides differ. Two unset x fields tie whatever their stored values
    // are.
    if (isSetX()) {
      lastComparison = TBaseHelper.compareTo(this.x, other.x);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetY(), other.isSetY());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetY()) {
      lastComparison = TBaseHelper.compareTo(this.y, other.y);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetType_flags(), other.isSetType_flags());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetType_flags()) {
      lastComparison = TBaseHelper.compareTo(this.type_flags, other.type_flags);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetLink_url(), other.isSetLink_url());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLink_url()) {
      lastComparison = TBaseHelper.compareTo(this.link_url, other.link_url);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetUnfiltered_link_url(), other.isSetUnfiltered_link_url());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUnfiltered_link_url()) {
      lastComparison = TBaseHelper.compareTo(this.unfiltered_link_url, other.unfiltered_link_url);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetSource_url(), other.isSetSource_url());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSource_url()) {
      lastComparison = TBaseHelper.compareTo(this.source_url, other.source_url);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // has_image_contents is the first boolean in the walk. Like the ints, it is ordered by isset
    // bit before value.
    lastComparison = Boolean.compare(isSetHas_image_contents(), other.isSetHas_image_contents());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHas_image_contents()) {
      lastComparison = TBaseHelper.compareTo(this.has_image_contents, other.has_image_contents);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetTitle_text(), other.isSetTitle_text());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTitle_text()) {
      lastComparison = TBaseHelper.compareTo(this.title_text, other.title_text);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetPage_url(), other.isSetPage_url());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPage_url()) {
      lastComparison = TBaseHelper.compareTo(this.page_url, other.page_url);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetFrame_url(), other.isSetFrame_url());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFrame_url()) {
      lastComparison = TBaseHelper.compareTo(this.frame_url, other.frame_url);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetFrame_charset(), other.isSetFrame_charset());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFrame_charset()) {
      lastComparison = TBaseHelper.compareTo(this.frame_charset, other.frame_charset);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetMedia_type(), other.isSetMedia_type());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMedia_type()) {
      lastComparison = TBaseHelper.compareTo(this.media_type, other.media_type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetMedia_state_flags(), other.isSetMedia_state_flags());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMedia_state_flags()) {
      lastComparison = TBaseHelper.compareTo(this.media_state_flags, other.media_state_flags);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetSelected_text(), other.isSetSelected_text());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSelected_text()) {
      lastComparison = TBaseHelper.compareTo(this.selected_text, other.selected_text);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetMisspelled_word(), other.isSetMisspelled_word());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMisspelled_word()) {
      lastComparison = TBaseHelper.compareTo(this.misspelled_word, other.misspelled_word);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetIs_editable(), other.isSetIs_editable());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIs_editable()) {
      lastComparison = TBaseHelper.compareTo(this.is_editable, other.is_editable);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetIs_spellcheck_enabled(), other.isSetIs_spellcheck_enabled());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIs_spellcheck_enabled()) {
      lastComparison = TBaseHelper.compareTo(this.is_spellcheck_enabled, other.is_spellcheck_enabled);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetEdit_state_flags(), other.isSetEdit_state_flags());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEdit_state_flags()) {
      lastComparison = TBaseHelper.compareTo(this.edit_state_flags, other.edit_state_flags);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.compare(isSetIs_custom_menu(), other.isSetIs_custom_menu());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIs_custom_menu()) {
      lastComparison = TBaseHelper.compareTo(this.is_custom_menu, other.is_custom_menu);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Maps a wire id to its constant, or to null for ids outside 1 to 19.
   */
  @Nullable
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Decodes into this instance with the scheme that matches the protocol. On the standard path
   * decoding ends with the required-field checks and validate, so a failure throws
   * TProtocolException after some fields may already have been overwritten.
   */
  public void read(TProtocol iprot) throws TException {
    scheme(iprot).read(iprot, this);
  }

  /**
   * Encodes this instance with the scheme that matches the protocol. On the standard path validate
   * runs before anything is written.
   */
  public void write(TProtocol oprot) throws TException {
    scheme(oprot).write(oprot, this);
  }

  /**
   * Builds a one-line dump of all nineteen fields in wire-id order as name:value pairs. Null
   * strings print as the text null, and primitives print whatever their isset state. String values
   * appear unquoted and in full. validate and the standard reader's required-field checks build
   * their exception messages with a toString call.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("ContextMenuParams(");
    // first is cleared after the opening field, so every later field is preceded by a comma
    // separator and the first field never is.
    boolean first = true;

    sb.append("x:");
    sb.append(this.x);
    first = false;
    if (!first) sb.append(", ");
    sb.append("y:");
    sb.append(this.y);
    first = false;
    if (!first) sb.append(", ");
    sb.append("type_flags:");
    sb.append(this.type_flags);
    first = false;
    if (!first) sb.append(", ");
    sb.append("link_url:");
    if (this.link_url == null) {
      sb.append("null");
    } else {
      sb.append(this.link_url);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("unfiltered_link_url:");
    if (this.unfiltered_link_url == null) {
      sb.append("null");
    } else {
      sb.append(this.unfiltered_link_url);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("source_url:");
    if (this.source_url == null) {
      sb.append("null");
    } else {
      sb.append(this.source_url);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("has_image_contents:");
    sb.append(this.has_image_contents);
    first = false;
    if (!first) sb.append(", ");
    sb.append("title_text:");
    if (this.title_text == null) {
      sb.append("null");
    } else {
      sb.append(this.title_text);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("page_url:");
    if (this.page_url == null) {
      sb.append("null");
    } else {
      sb.append(this.page_url);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("frame_url:");
    if (this.frame_url == null) {
      sb.append("null");
    } else {
      sb.append(this.frame_url);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("frame_charset:");
    if (this.frame_charset == null) {
      sb.append("null");
    } else {
      sb.append(this.frame_charset);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("media_type:");
    sb.append(this.media_type);
    first = false;
    if (!first) sb.append(", ");
    sb.append("media_state_flags:");
    sb.append(this.media_state_flags);
    first = false;
    if (!first) sb.append(", ");
    sb.append("selected_text:");
    if (this.selected_text == null) {
      sb.append("null");
    } else {
      sb.append(this.selected_text);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("misspelled_word:");
    if (this.misspelled_word == null) {
      sb.append("null");
    } else {
      sb.append(this.misspelled_word);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("is_editable:");
    sb.append(this.is_editable);
    first = false;
    if (!first) sb.append(", ");
    sb.append("is_spellcheck_enabled:");
    sb.append(this.is_spellcheck_enabled);
    first = false;
    if (!first) sb.append(", ");
    sb.append("edit_state_flags:");
    sb.append(this.edit_state_flags);
    first = false;
    if (!first) sb.append(", ");
    sb.append("is_custom_menu:");
    sb.append(this.is_custom_menu);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only the nine string fields and throws TProtocolException naming the first null one in
   * wire-id order. The int and boolean fields are not checked here; the standard reader tests
   * their isset bits itself.
   */
  public void validate() throws TException {
    // check for required fields
    if (link_url == null) {
      // The message appends toString(), so the full contents of the struct, including every URL
      // and text value, appear in the exception.
      throw new TProtocolException("Required field 'link_url' was not present! Struct: " + toString());
    }
    if (unfiltered_link_url == null) {
      throw new TProtocolException("Required field 'unfiltered_link_url' was not present! Struct: " + toString());
    }
    if (source_url == null) {
      throw new TProtocolException("Required field 'source_url' was not present! Struct: " + toString());
    }
    if (title_text == null) {
      throw new TProtocolException("Required field 'title_text' was not present! Struct: " + toString());
    }
    if (page_url == null) {
      throw new TProtocolException("Required field 'page_url' was not present! Struct: " + toString());
    }
    if (frame_url == null) {
      throw new TProtocolException("Required field 'frame_url' was not present! Struct: " + toString());
    }
    if (frame_charset == null) {
      throw new TProtocolException("Required field 'frame_charset' was not present! Struct: " + toString());
    }
    if (selected_text == null) {
      throw new TProtocolException("Required field 'selected_text' was not present! Struct: " + toString());
    }
    if (misspelled_word == null) {
      throw new TProtocolException("Required field 'misspelled_word' was not present! Struct: " + toString());
    }
  }

  /**
   * Java serialization hook. It encodes the struct through write with a compact protocol over the
   * object stream, and rethrows any TException wrapped in IOException.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // deserialization does not run this class's constructor, so reset the isset flags
      __isset_bitfield = 0;
      // Decodes through the same read path as direct calls, so a stream that lacks a required
      // field fails with that exception wrapped in IOException.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Returns a new standard scheme on each call. scheme() uses it when the protocol reports
   * StandardScheme.
   */
  private static class ContextMenuParamsStandardSchemeFactory implements SchemeFactory {
    public ContextMenuParamsStandardScheme getScheme() {
      return new ContextMenuParamsStandardScheme();
    }
  }

  /**
   * Field-tagged encoding: each value travels with its id and type, so the reader accepts fields
   * in any order and skips any it does not recognise.
   */
  private static class ContextMenuParamsStandardScheme extends StandardScheme<ContextMenuParams> {

    /**
     * Reads field headers until STOP and dispatches on the id. A known id with the expected type
     * stores the value and marks it set. A known id with another type, or an unknown id, is
     * skipped whole so the stream stays aligned. If an id repeats, the later value replaces the
     * earlier one. The required-field checks run only after the struct end.
     */
    public void read(TProtocol iprot, ContextMenuParams struct) throws TException {
      // Raises the protocol's nesting counter for this struct. The finally block below lowers it
      // again even when reading throws, so the count stays balanced.
      iprot.incrementRecursionDepth();
      try {
        TField schemeField;
        iprot.readStructBegin();
        while (true) {
          // A header whose type is STOP ends the loop. Its id is not examined.
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == TType.STOP) {
            break;
          }
          switch (schemeField.id) {
            case 1: // X
              if (schemeField.type == TType.I32) {
                struct.x = iprot.readI32();
                struct.setXIsSet(true);
              } else {
                // Skipping consumes the mismatched value's bytes according to its declared type,
                // so the next readFieldBegin starts at the next header. x keeps whatever value and
                // bit it had before.
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 2: // Y
              if (schemeField.type == TType.I32) {
                struct.y = iprot.readI32();
                struct.setYIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 3: // TYPE_FLAGS
              if (schemeField.type == TType.I32) {
                struct.type_flags = iprot.readI32();
                struct.setType_flagsIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 4: // LINK_URL
              if (schemeField.type == TType.STRING) {
                struct.link_url = iprot.readString();
                struct.setLink_urlIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 5: // UNFILTERED_LINK_URL
              if (schemeField.type == TType.STRING) {
                struct.unfiltered_link_url = iprot.readString();
                struct.setUnfiltered_link_urlIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 6: // SOURCE_URL
              if (schemeField.type == TType.STRING) {
                struct.source_url = iprot.readString();
                struct.setSource_urlIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 7: // HAS_IMAGE_CONTENTS
              if (schemeField.type == TType.BOOL) {
                struct.has_image_contents = iprot.readBool();
                struct.setHas_image_contentsIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 8: // TITLE_TEXT
              if (schemeField.type == TType.STRING) {
                struct.title_text = iprot.readString();
                struct.setTitle_textIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 9: // PAGE_URL
              if (schemeField.type == TType.STRING) {
                struct.page_url = iprot.readString();
                struct.setPage_urlIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 10: // FRAME_URL
              if (schemeField.type == TType.STRING) {
                struct.frame_url = iprot.readString();
                struct.setFrame_urlIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 11: // FRAME_CHARSET
              if (schemeField.type == TType.STRING) {
                struct.frame_charset = iprot.readString();
                struct.setFrame_charsetIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 12: // MEDIA_TYPE
              if (schemeField.type == TType.I32) {
                struct.media_type = iprot.readI32();
                struct.setMedia_typeIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 13: // MEDIA_STATE_FLAGS
              if (schemeField.type == TType.I32) {
                struct.media_state_flags = iprot.readI32();
                struct.setMedia_state_flagsIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 14: // SELECTED_TEXT
              if (schemeField.type == TType.STRING) {
                struct.selected_text = iprot.readString();
                struct.setSelected_textIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 15: // MISSPELLED_WORD
              if (schemeField.type == TType.STRING) {
                struct.misspelled_word = iprot.readString();
                struct.setMisspelled_wordIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 16: // IS_EDITABLE
              if (schemeField.type == TType.BOOL) {
                struct.is_editable = iprot.readBool();
                struct.setIs_editableIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 17: // IS_SPELLCHECK_ENABLED
              if (schemeField.type == TType.BOOL) {
                struct.is_spellcheck_enabled = iprot.readBool();
                struct.setIs_spellcheck_enabledIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 18: // EDIT_STATE_FLAGS
              if (schemeField.type == TType.I32) {
                struct.edit_state_flags = iprot.readI32();
                struct.setEdit_state_flagsIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 19: // IS_CUSTOM_MENU
              if (schemeField.type == TType.BOOL) {
                struct.is_custom_menu = iprot.readBool();
                struct.setIs_custom_menuIsSet(true);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            // Ids outside 1 to 19 are consumed and ignored rather than rejected.
            default:
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          // Closes every field before looping for the next header, including fields that were
          // skipped.
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // The ten primitive fields are checked through their isset bits in wire-id order, and the
        // first missing one throws TProtocolException. The bits are not cleared before reading, so
        // a field already marked set on this instance passes even when the stream omits it.
        if (!struct.isSetX()) {
          throw new TProtocolException("Required field 'x' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetY()) {
          throw new TProtocolException("Required field 'y' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetType_flags()) {
          throw new TProtocolException("Required field 'type_flags' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetHas_image_contents()) {
          throw new TProtocolException("Required field 'has_image_contents' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetMedia_type()) {
          throw new TProtocolException("Required field 'media_type' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetMedia_state_flags()) {
          throw new TProtocolException("Required field 'media_state_flags' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetIs_editable()) {
          throw new TProtocolException("Required field 'is_editable' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetIs_spellcheck_enabled()) {
          throw new TProtocolException("Required field 'is_spellcheck_enabled' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetEdit_state_flags()) {
          throw new TProtocolException("Required field 'edit_state_flags' was not found in serialized data! Struct: " + toString());
        }
        if (!struct.isSetIs_custom_menu()) {
          throw new TProtocolException("Required field 'is_custom_menu' was not found in serialized data! Struct: " + toString());
        }
        // The strings are then checked for null through validate, so a stream that lacks page_url,
        // for instance, fails here after all the primitive checks have passed.
        struct.validate();
      } finally {
        // Runs on success and on every exception above, undoing the increment made at entry.
        iprot.decrementRecursionDepth();
      }
    }

    /**
     * Writes the struct header, each field with its descriptor, then a STOP marker and the struct
     * end. The reader depends on that STOP to leave its loop.
     */
    public void write(TProtocol oprot, ContextMenuParams struct) throws TException {
      // Runs before any output, so a null string throws TProtocolException before any part of this
      // struct reaches the protocol.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Int and boolean fields are written with their current values whatever their isset bits
      // say; a cleared field goes out as 0 or false.
      oprot.writeFieldBegin(X_FIELD_DESC);
      oprot.writeI32(struct.x);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(Y_FIELD_DESC);
      oprot.writeI32(struct.y);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TYPE_FLAGS_FIELD_DESC);
      oprot.writeI32(struct.type_flags);
      oprot.writeFieldEnd();
      // Strings are written only when non-null. validate above has already thrown for any null
      // one, so a struct that gets this far has all nine strings to write.
      if (struct.link_url != null) {
        oprot.writeFieldBegin(LINK_URL_FIELD_DESC);
        oprot.writeString(struct.link_url);
        oprot.writeFieldEnd();
      }
      if (struct.unfiltered_link_url != null) {
        oprot.writeFieldBegin(UNFILTERED_LINK_URL_FIELD_DESC);
        oprot.writeString(struct.unfiltered_link_url);
        oprot.writeFieldEnd();
      }
      if (struct.source_url != null) {
        oprot.writeFieldBegin(SOURCE_URL_FIELD_DESC);
        oprot.writeString(struct.source_url);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(HAS_IMAGE_CONTENTS_FIELD_DESC);
      oprot.writeBool(struct.has_image_contents);
      oprot.writeFieldEnd();
      if (struct.title_text != null) {
        oprot.writeFieldBegin(TITLE_TEXT_FIELD_DESC);
        oprot.writeString(struct.title_text);
        oprot.writeFieldEnd();
      }
      if (struct.page_url != null) {
        oprot.writeFieldBegin(PAGE_URL_FIELD_DESC);
        oprot.writeString(struct.page_url);
        oprot.writeFieldEnd();
      }
      if (struct.frame_url != null) {
        oprot.writeFieldBegin(FRAME_URL_FIELD_DESC);
        oprot.writeString(struct.frame_url);
        oprot.writeFieldEnd();
      }
      if (struct.frame_charset != null) {
        oprot.writeFieldBegin(FRAME_CHARSET_FIELD_DESC);
        oprot.writeString(struct.frame_charset);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(MEDIA_TYPE_FIELD_DESC);
      oprot.writeI32(struct.media_type);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(MEDIA_STATE_FLAGS_FIELD_DESC);
      oprot.writeI32(struct.media_state_flags);
      oprot.writeFieldEnd();
      if (struct.selected_text != null) {
        oprot.writeFieldBegin(SELECTED_TEXT_FIELD_DESC);
        oprot.writeString(struct.selected_text);
        oprot.writeFieldEnd();
      }
      if (struct.misspelled_word != null) {
        oprot.writeFieldBegin(MISSPELLED_WORD_FIELD_DESC);
        oprot.writeString(struct.misspelled_word);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(IS_EDITABLE_FIELD_DESC);
      oprot.writeBool(struct.is_editable);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(IS_SPELLCHECK_ENABLED_FIELD_DESC);
      oprot.writeBool(struct.is_spellcheck_enabled);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(EDIT_STATE_FLAGS_FIELD_DESC);
      oprot.writeI32(struct.edit_state_flags);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(IS_CUSTOM_MENU_FIELD_DESC);
      oprot.writeBool(struct.is_custom_menu);
      oprot.writeFieldEnd();
      // The STOP marker ends the reader's field loop. Without it the reader would go on consuming
      // headers beyond this struct.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Returns a new tuple scheme on each call. scheme() uses it for any protocol that does not
   * report StandardScheme.
   */
  private static class ContextMenuParamsTupleSchemeFactory implements SchemeFactory {
    public ContextMenuParamsTupleScheme getScheme() {
      return new ContextMenuParamsTupleScheme();
    }
  }

  /**
   * Positional encoding: values go out with no ids, types or isset bits, in the fixed order x
   * through is_custom_menu. Writer and reader must therefore list the same fields in the same
   * order with the same types. Because every field is required, no optional-field bitset is
   * written or read.
   */
  private static class ContextMenuParamsTupleScheme extends TupleScheme<ContextMenuParams> {

    @Override
    public void write(TProtocol prot, ContextMenuParams struct) throws TException {
      // The cast relies on scheme() having chosen this class, which it does for any protocol not
      // reporting StandardScheme. A protocol that is not a TTupleProtocol fails here with
      // ClassCastException.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // This order is the wire format. Moving or inserting a write shifts every later value as the
      // reader sees it.
      oprot.writeI32(struct.x);
      oprot.writeI32(struct.y);
      oprot.writeI32(struct.type_flags);
      oprot.writeString(struct.link_url);
      oprot.writeString(struct.unfiltered_link_url);
      oprot.writeString(struct.source_url);
      oprot.writeBool(struct.has_image_contents);
      oprot.writeString(struct.title_text);
      oprot.writeString(struct.page_url);
      oprot.writeString(struct.frame_url);
      oprot.writeString(struct.frame_charset);
      oprot.writeI32(struct.media_type);
      oprot.writeI32(struct.media_state_flags);
      oprot.writeString(struct.selected_text);
      oprot.writeString(struct.misspelled_word);
      oprot.writeBool(struct.is_editable);
      oprot.writeBool(struct.is_spellcheck_enabled);
      oprot.writeI32(struct.edit_state_flags);
      oprot.writeBool(struct.is_custom_menu);
    }

    /**
     * Reads the nineteen values back in write order and marks each one set. With no ids to check,
     * a mismatched peer produces misread values or a protocol error rather than a skip. Neither
     * validate nor the required-field checks run on this path.
     */
    @Override
    public void read(TProtocol prot, ContextMenuParams struct) throws TException {
      // Nesting counter is raised here and lowered in finally, as in the standard reader.
      prot.incrementRecursionDepth();
      try {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        struct.x = iprot.readI32();
        struct.setXIsSet(true);
        struct.y = iprot.readI32();
        struct.setYIsSet(true);
        struct.type_flags = iprot.readI32();
        struct.setType_flagsIsSet(true);
        struct.link_url = iprot.readString();
        // For strings this call acts only on false, so presence follows from whether the value
        // just assigned is non-null.
        struct.setLink_urlIsSet(true);
        struct.unfiltered_link_url = iprot.readString();
        struct.setUnfiltered_link_urlIsSet(true);
        struct.source_url = iprot.readString();
        struct.setSource_urlIsSet(true);
        struct.has_image_contents = iprot.readBool();
        struct.setHas_image_contentsIsSet(true);
        struct.title_text = iprot.readString();
        struct.setTitle_textIsSet(true);
        struct.page_url = iprot.readString();
        struct.setPage_urlIsSet(true);
        struct.frame_url = iprot.readString();
        struct.setFrame_urlIsSet(true);
        struct.frame_charset = iprot.readString();
        struct.setFrame_charsetIsSet(true);
        struct.media_type = iprot.readI32();
        struct.setMedia_typeIsSet(true);
        struct.media_state_flags = iprot.readI32();
        struct.setMedia_state_flagsIsSet(true);
        struct.selected_text = iprot.readString();
        struct.setSelected_textIsSet(true);
        struct.misspelled_word = iprot.readString();
        struct.setMisspelled_wordIsSet(true);
        struct.is_editable = iprot.readBool();
        struct.setIs_editableIsSet(true);
        struct.is_spellcheck_enabled = iprot.readBool();
        struct.setIs_spellcheck_enabledIsSet(true);
        struct.edit_state_flags = iprot.readI32();
        struct.setEdit_state_flagsIsSet(true);
        struct.is_custom_menu = iprot.readBool();
        struct.setIs_custom_menuIsSet(true);
      } finally {
        prot.decrementRecursionDepth();
      }
    }
  }

  /**
   * Chooses the encoding on each call. A protocol whose getScheme returns StandardScheme.class
   * gets a fresh standard scheme, and every other protocol gets a fresh tuple scheme. The generic
   * return type lets read and write use the result without a cast.
   */
  private static <S extends IScheme> S scheme(TProtocol proto) {
    return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }
}
