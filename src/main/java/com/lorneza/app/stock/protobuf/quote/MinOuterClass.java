/*
 * Defines the quote.Min message: six int64 and two double fields, each paired with a presence bit,
 * plus the descriptor and reflection table that protobuf's generic code uses to reach them. The
 * outer static block builds the file descriptor, and both Min and its Builder read the message
 * descriptor and accessor table from it. Data comes in through the stream constructor (reached via
 * PARSER and the parseFrom overloads) or through Builder setters and buildPartial. Data goes out
 * through writeTo, which emits only fields whose bit is set, followed by any unknown fields kept
 * from parsing. A Min's field values are assigned only while it is being parsed or built; a
 * Builder stays mutable and keeps its own copy of the values and bits.
 */
package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the file-level descriptor state. Min's descriptor and accessor-table methods read these
 * static fields, so the static block below has run before any of them returns.
 */
public final class MinOuterClass {
  /**
   * Not final because it is assigned inside the assigner callback rather than directly; it is set
   * during internalBuildGeneratedFileFrom, before minDescriptor reads it.
   */
  private static Descriptors.FileDescriptor fileDescriptor;
  /**
   * Descriptor for Min, taken as the first message type of the file; Min and Builder both return
   * it from getDescriptor.
   */
  private static final Descriptors.Descriptor minDescriptor;
  /**
   * Maps each field descriptor to accessor methods by name. Each name in its array is a method
   * stem: "TradingDay" leads to hasTradingDay, getTradingDay and setTradingDay. The array is
   * matched to the descriptor's fields by position, so it must keep field-number order and match
   * the methods below.
   */
  private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

  static {
    // Serialized form of the file's descriptor, split across concatenated literals. The library
    // parses these bytes back into a FileDescriptor, so they must stay byte-for-byte as they are.
    String[] descriptorData = {
        "\n\017quote/min.proto\022\005quote\"\210\001\n\003Min\022\022\n\nTra"
            + "dingDay\030\001 \001(\003\022\f\n\004Time\030\002 \001(\003\022\r\n\005Price\030\003 \001("
            + "\001\022\016\n\006Volume\030\004 \001(\003\022\016\n\006Amount\030\005 \001(\001\022\021\n\tTic"
            + "kCount\030\006 \001(\003\022\r\n\005Inner\030\007 \001(\003\022\016\n\006Outter\030\010 \001("
            + "\003B&\n$com.lorneza.app.stock.protobuf.quote"
    };
    // The library calls this back with the finished descriptor. It stores the root, and returning
    // null means no extension registry is needed to complete the build.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            fileDescriptor = root;
            return null;
          }
        };
    // The dependency array is empty, so this file imports no other descriptors. The assigner runs
    // inside this call, which is why the next statement can already read fileDescriptor.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] { }, assigner);
    // Min is looked up by position (index 0), so the message descriptor must come first in the
    // serialized data.
    minDescriptor = getFileDescriptor().getMessageTypes().get(0);
    // Creation is cheap; the reflective binding to Min and Builder methods happens later, in
    // ensureFieldAccessorsInitialized.
    fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        minDescriptor,
        new String[] { "TradingDay", "Time", "Price", "Volume", "Amount", "TickCount", "Inner", "Outter", });
  }

  public static Descriptors.FileDescriptor getFileDescriptor() {
    return fileDescriptor;
  }

  /**
   * Returns the same descriptor as getFileDescriptor.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return fileDescriptor;
  }

  /**
   * Read-only view shared by Min and Builder, so callers can read values and presence without
   * caring which of the two they hold. Each hasX reports whether the field was set or parsed; each
   * getX returns 0 when it was not.
   */
  public interface MinOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>int64 TradingDay = 1;</code>
     */
    boolean hasTradingDay();
    /**
     * <code>int64 TradingDay = 1;</code>
     */
    long getTradingDay();

    /**
     * <code>int64 Time = 2;</code>
     */
    boolean hasTime();
    /**
     * <code>int64 Time = 2;</code>
     */
    long getTime();

    /**
     * <code>double Price = 3;</code>
     */
    boolean hasPrice();
    /**
     * <code>double Price = 3;</code>
     */
    double getPrice();

    /**
     * <code>int64 Volume = 4;</code>
     */
    boolean hasVolume();
    /**
     * <code>int64 Volume = 4;</code>
     */
    long getVolume();

    /**
     * <code>double Amount = 5;</code>
     */
    boolean hasAmount();
    /**
     * <code>double Amount = 5;</code>
     */
    double getAmount();

    /**
     * <code>int64 TickCount = 6;</code>
     */
    boolean hasTickCount();
    /**
     * <code>int64 TickCount = 6;</code>
     */
    long getTickCount();

    /**
     * <code>int64 Inner = 7;</code>
     */
    boolean hasInner();
    /**
     * <code>int64 Inner = 7;</code>
     */
    long getInner();

    /**
     * <code>int64 Outter = 8;</code>
     */
    boolean hasOutter();
    /**
     * <code>int64 Outter = 8;</code>
     */
    long getOutter();
  }
  /**
   * Protobuf type {@code quote.Min}
   */
  public  static final class Min extends
      GeneratedMessageV3 implements
      MinOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use Min.newBuilder() to construct.
    private Min(GeneratedMessageV3.Builder<?> builder) {
      // The base constructor takes the builder's unknown fields; buildPartial copies the eight
      // values and the presence bits into the result after this returns.
      super(builder);
    }
    /**
     * Zero-valued constructor. It is used for the default instance and as the starting state of
     * the parsing constructor. bitField0_ stays 0, so no field reports presence.
     */
    private Min() {
      tradingDay_ = 0L;
      time_ = 0L;
      price_ = 0D;
      volume_ = 0L;
      amount_ = 0D;
      tickCount_ = 0L;
      inner_ = 0L;
      outter_ = 0L;
    }

    /**
     * Holds fields with unrecognised tags kept during parsing; writeTo emits them after the known
     * fields.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tag/value pairs until the input ends or an end-group tag appears. Each tag is (field
     * number << 3) | wire type. TradingDay is field 1 with varint type 0, giving 1*8+0 = 8. Price
     * is field 3 with fixed 64-bit type 1, giving 3*8+1 = 25. If a field appears twice, its last
     * value wins, because each case simply overwrites the field.
     */
    private Min(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Starts from all zeros so that fields missing from the input read as 0 with their bit
      // clear.
      this();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // This default branch is written before the cases, but Java matches a switch by value,
            // so it only receives tags not listed below. parseUnknownField stores such a field in
            // unknownFields and returns false on an end-group tag, which also stops the loop.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // Each case sets its own bit (0x01 for field 1 doubling up to 0x80 for field 8),
              // then reads the value with the decoder for its wire type.
              bitField0_ |= 0x00000001;
              tradingDay_ = input.readInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              time_ = input.readInt64();
              break;
            }
            // Doubles arrive as fixed 64-bit values, hence tag 25 rather than the varint tag 24.
            case 25: {
              bitField0_ |= 0x00000004;
              price_ = input.readDouble();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              volume_ = input.readInt64();
              break;
            }
            // Amount is field 5 with type 1: 5*8+1 = 41.
            case 41: {
              bitField0_ |= 0x00000010;
              amount_ = input.readDouble();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              tickCount_ = input.readInt64();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              inner_ = input.readInt64();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              outter_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly parsed message so a caller such as Builder.mergeFrom can recover the
        // fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O errors are wrapped, so the constructor only throws
        // InvalidProtocolBufferException, still carrying the partial message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even a partial message carries its unknown
        // fields and immutable extensions.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return MinOuterClass.minDescriptor;
    }

    /**
     * Binds the shared table to the Min and Builder classes on first use; later calls return the
     * already-bound table.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return MinOuterClass.fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Min.class, Builder.class);
    }

    /**
     * Presence bits in field-number order, 0x01 for TradingDay through 0x80 for Outter. Only the
     * parsing constructor and buildPartial set them.
     */
    private int bitField0_;
    /**
     * These are the field numbers used on the wire. hashCode mixes them in so that the same value
     * in different fields hashes differently.
     */
    public static final int TRADINGDAY_FIELD_NUMBER = 1;
    private long tradingDay_;
    /**
     * <code>int64 TradingDay = 1;</code>
     */
    public boolean hasTradingDay() {
      // Presence comes from the bit, not the value: a field explicitly set to 0 reports true,
      // while an unset field also returns 0 from its getter.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>int64 TradingDay = 1;</code>
     */
    public long getTradingDay() {
      return tradingDay_;
    }

    public static final int TIME_FIELD_NUMBER = 2;
    private long time_;
    /**
     * <code>int64 Time = 2;</code>
     */
    public boolean hasTime() {
      // Time can only be told apart from an unset field by this bit, since both may read 0.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>int64 Time = 2;</code>
     */
    public long getTime() {
      return time_;
    }

    public static final int PRICE_FIELD_NUMBER = 3;
    private double price_;
    /**
     * <code>double Price = 3;</code>
     */
    public boolean hasPrice() {
      // getPrice returns 0.0 when unset; use hasPrice to distinguish a missing price from a zero
      // one.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>double Price = 3;</code>
     */
    public double getPrice() {
      return price_;
    }

    public static final int VOLUME_FIELD_NUMBER = 4;
    private long volume_;
    /**
     * <code>int64 Volume = 4;</code>
     */
    public boolean hasVolume() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>int64 Volume = 4;</code>
     */
    public long getVolume() {
      return volume_;
    }

    public static final int AMOUNT_FIELD_NUMBER = 5;
    private double amount_;
    /**
     * <code>double Amount = 5;</code>
     */
    public boolean hasAmount() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>double Amount = 5;</code>
     */
    public double getAmount() {
      return amount_;
    }

    public static final int TICKCOUNT_FIELD_NUMBER = 6;
    private long tickCount_;
    /**
     * <code>int64 TickCount = 6;</code>
     */
    public boolean hasTickCount() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>int64 TickCount = 6;</code>
     */
    public long getTickCount() {
      return tickCount_;
    }

    public static final int INNER_FIELD_NUMBER = 7;
    private long inner_;
    /**
     * <code>int64 Inner = 7;</code>
     */
    public boolean hasInner() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>int64 Inner = 7;</code>
     */
    public long getInner() {
      return inner_;
    }

    public static final int OUTTER_FIELD_NUMBER = 8;
    private long outter_;
    /**
     * <code>int64 Outter = 8;</code>
     */
    public boolean hasOutter() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>int64 Outter = 8;</code>
     */
    public long getOutter() {
      return outter_;
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // Min has no required fields to check, so the first call caches 1 and every call returns
      // true.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field number, and only those whose bit is set, so a field set to
     * 0 is still written while an unset one is skipped. Unknown fields from parsing are then
     * appended.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, time_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(3, price_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt64(4, volume_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeDouble(5, amount_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt64(6, tickCount_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt64(7, inner_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt64(8, outter_);
      }
      // Unknown fields always go last, after all known fields.
      unknownFields.writeTo(output);
    }

    /**
     * Mirrors writeTo branch for branch, so the size matches what writeTo emits. A memoizedSize of
     * -1 means the size has not been computed yet.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // The size counts the tag plus a varint. Field 1 with value 5 costs 2 bytes. A negative
        // int64 takes the full 10-byte varint, so field 1 with value -1 costs 11 bytes.
        size += CodedOutputStream
          .computeInt64Size(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt64Size(2, time_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // A double always costs its tag plus 8 bytes, 9 in total for field 3.
        size += CodedOutputStream
          .computeDoubleSize(3, price_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeInt64Size(4, volume_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeDoubleSize(5, amount_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeInt64Size(6, tickCount_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeInt64Size(7, inner_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeInt64Size(8, outter_);
      }
      size += unknownFields.getSerializedSize();
      // Cached because a finished message's fields no longer change.
      memoizedSize = size;
      return size;
    }

    /**
     * Two Mins are equal only when every field has the same presence and, where present, the same
     * value, and their unknown fields match. A field set to 0 is therefore not equal to an unset
     * one.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Min)) {
        // Objects that are not Min go to the base class comparison.
        return super.equals(obj);
      }
      Min other = (Min) obj;

      boolean result = true;
      result = result && (hasTradingDay() == other.hasTradingDay());
      if (hasTradingDay()) {
        result = result && (getTradingDay()
            == other.getTradingDay());
      }
      result = result && (hasTime() == other.hasTime());
      if (hasTime()) {
        result = result && (getTime()
            == other.getTime());
      }
      result = result && (hasPrice() == other.hasPrice());
      if (hasPrice()) {
        // Doubles are compared by bit pattern, so NaN equals NaN, while 0.0 and -0.0 are
        // different, unlike with ==.
        result = result && (
            Double.doubleToLongBits(getPrice())
            == Double.doubleToLongBits(
                other.getPrice()));
      }
      result = result && (hasVolume() == other.hasVolume());
      if (hasVolume()) {
        result = result && (getVolume()
            == other.getVolume());
      }
      result = result && (hasAmount() == other.hasAmount());
      if (hasAmount()) {
        result = result && (
            Double.doubleToLongBits(getAmount())
            == Double.doubleToLongBits(
                other.getAmount()));
      }
      result = result && (hasTickCount() == other.hasTickCount());
      if (hasTickCount()) {
        result = result && (getTickCount()
            == other.getTickCount());
      }
      result = result && (hasInner() == other.hasInner());
      if (hasInner()) {
        result = result && (getInner()
            == other.getInner());
      }
      result = result && (hasOutter() == other.hasOutter());
      if (hasOutter()) {
        result = result && (getOutter()
            == other.getOutter());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Memoized in memoizedHashCode, with 0 meaning not yet computed, so a hash that comes out as 0
     * is recomputed on each call.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Starts from the descriptor's hash. For each present field it multiplies by 37 and adds the
      // field number, then multiplies by 53 and adds the value's hash. Absent fields contribute
      // nothing.
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasTradingDay()) {
        hash = (37 * hash) + TRADINGDAY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getTradingDay());
      }
      if (hasTime()) {
        hash = (37 * hash) + TIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getTime());
      }
      if (hasPrice()) {
        hash = (37 * hash) + PRICE_FIELD_NUMBER;
        // Hashes the same bit pattern that equals compares, so equal messages produce equal
        // hashes.
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getPrice()));
      }
      if (hasVolume()) {
        hash = (37 * hash) + VOLUME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getVolume());
      }
      if (hasAmount()) {
        hash = (37 * hash) + AMOUNT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getAmount()));
      }
      if (hasTickCount()) {
        hash = (37 * hash) + TICKCOUNT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getTickCount());
      }
      if (hasInner()) {
        hash = (37 * hash) + INNER_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getInner());
      }
      if (hasOutter()) {
        hash = (37 * hash) + OUTTER_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getOutter());
      }
      // Unknown fields are included because equals compares them too.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parses one complete message. Malformed bytes raise InvalidProtocolBufferException; absent
     * fields read as 0 with has false.
     */
    public static Min parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Min parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Min parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Min parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The InputStream and CodedInputStream variants report failures as IOException instead of the
     * protobuf-specific exception.
     */
    public static Min parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static Min parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes, so several messages can share
     * one stream. Returns null when the stream is already at its end.
     */
    public static Min parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static Min parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static Min parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static Min parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * A builder made from the default instance starts with all values 0 and no bits set.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies into a fresh builder only the fields present in the prototype, plus its unknown
     * fields.
     */
    public static Builder newBuilder(Min prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * The default instance has nothing to copy, so it gets a plain new Builder; any other message
     * is merged into one.
     */
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a builder that notifies the given parent whenever it changes, for use inside an
     * enclosing message's builder.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code quote.Min}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        MinOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return MinOuterClass.minDescriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return MinOuterClass.fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Min.class, Builder.class);
      }

      // Construct using com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // The parent receives onChanged notifications from this builder's setters and clear
        // methods.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (Min.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets every value to 0 and clears all eight bits; super.clear also drops the unknown
       * fields.
       */
      public Builder clear() {
        super.clear();
        tradingDay_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        time_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        price_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        volume_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        amount_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000010);
        tickCount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        inner_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        outter_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return MinOuterClass.minDescriptor;
      }

      public Min getDefaultInstanceForType() {
        return Min.getDefaultInstance();
      }

      /**
       * The check cannot fail here, because Min.isInitialized always returns true, so build
       * returns the same result as buildPartial.
       */
      public Min build() {
        Min result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value but carries over only the bits that are set. An unset field still holds
       * 0 here, because clear and each clearX method reset the value together with its bit. The
       * result holds its own copy, so this builder can go on changing and be built again.
       */
      public Min buildPartial() {
        Min result = new Min(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.tradingDay_ = tradingDay_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.time_ = time_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.price_ = price_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.volume_ = volume_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.tickCount_ = tickCount_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.inner_ = inner_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.outter_ = outter_;
        // Bits are assigned in one step after the loop-free copy, so the result never exposes a
        // half-set mask.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder clone() {
        return (Builder) super.clone();
      }
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.setField(field, value);
      }
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return (Builder) super.clearField(field);
      }
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return (Builder) super.clearOneof(oneof);
      }
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return (Builder) super.setRepeatedField(field, index, value);
      }
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.addRepeatedField(field, value);
      }
      /**
       * Uses the typed merge when the message is a Min; any other message goes through the base
       * class's descriptor-driven merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof Min) {
          return mergeFrom((Min)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Each field present in other overwrites this builder's value and sets its bit; absent
       * fields leave the builder unchanged. For example, a builder holding Price 10.5, merged with
       * a message holding only Volume 200, ends up with both fields set.
       */
      public Builder mergeFrom(Min other) {
        // The default instance has no fields set, so merging it changes nothing; the check is by
        // identity.
        if (other == Min.getDefaultInstance()) return this;
        if (other.hasTradingDay()) {
          setTradingDay(other.getTradingDay());
        }
        if (other.hasTime()) {
          setTime(other.getTime());
        }
        if (other.hasPrice()) {
          setPrice(other.getPrice());
        }
        if (other.hasVolume()) {
          setVolume(other.getVolume());
        }
        if (other.hasAmount()) {
          setAmount(other.getAmount());
        }
        if (other.hasTickCount()) {
          setTickCount(other.getTickCount());
        }
        if (other.hasInner()) {
          setInner(other.getInner());
        }
        if (other.hasOutter()) {
          setOutter(other.getOutter());
        }
        // Unknown fields are combined with the builder's existing ones, not replaced.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a complete Min and merges it into this builder. On a parse error, the finally block
       * still merges the fields read before the failure and then the underlying IOException is
       * rethrown, so the builder may hold partial data after an exception.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        Min parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Min) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own presence bits, using the same layout as Min's bitField0_.
       */
      private int bitField0_;

      private long tradingDay_ ;
      /**
       * <code>int64 TradingDay = 1;</code>
       */
      public boolean hasTradingDay() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>int64 TradingDay = 1;</code>
       */
      public long getTradingDay() {
        return tradingDay_;
      }
      /**
       * <code>int64 TradingDay = 1;</code>
       */
      public Builder setTradingDay(long value) {
        // Setting the bit makes the value count as present even when it is 0; onChanged notifies a
        // parent builder if there is one.
        bitField0_ |= 0x00000001;
        tradingDay_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 TradingDay = 1;</code>
       */
      public Builder clearTradingDay() {
        // Clears the bit and resets the value, so a later buildPartial sees neither.
        bitField0_ = (bitField0_ & ~0x00000001);
      tradingDay_ = 0L;
        onChanged();
        return this;
      }

      private long time_ ;
      /**
       * <code>int64 Time = 2;</code>
       */
      public boolean hasTime() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>int64 Time = 2;</code>
       */
      public long getTime() {
        return time_;
      }
      /**
       * <code>int64 Time = 2;</code>
       */
      public Builder setTime(long value) {
        // Any long is accepted; this builder applies no range check.
        bitField0_ |= 0x00000002;
        time_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 Time = 2;</code>
       */
      public Builder clearTime() {
        bitField0_ = (bitField0_ & ~0x00000002);
      time_ = 0L;
        onChanged();
        return this;
      }

      private double price_ ;
      /**
       * <code>double Price = 3;</code>
       */
      public boolean hasPrice() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>double Price = 3;</code>
       */
      public double getPrice() {
        return price_;
      }
      /**
       * <code>double Price = 3;</code>
       */
      public Builder setPrice(double value) {
        // Any double is accepted, including NaN and infinities; equals later compares them by bit
        // pattern.
        bitField0_ |= 0x00000004;
        price_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>double Price = 3;</code>
       */
      public Builder clearPrice() {
        bitField0_ = (bitField0_ & ~0x00000004);
      price_ = 0D;
        onChanged();
        return this;
      }

      private long volume_ ;
      /**
       * <code>int64 Volume = 4;</code>
       */
      public boolean hasVolume() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>int64 Volume = 4;</code>
       */
      public long getVolume() {
        return volume_;
      }
      /**
       * <code>int64 Volume = 4;</code>
       */
      public Builder setVolume(long value) {
        // Volume is written as a varint, so negative values cost 10 bytes on the wire.
        bitField0_ |= 0x00000008;
        volume_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 Volume = 4;</code>
       */
      public Builder clearVolume() {
        bitField0_ = (bitField0_ & ~0x00000008);
      volume_ = 0L;
        onChanged();
        return this;
      }

      private double amount_ ;
      /**
       * <code>double Amount = 5;</code>
       */
      public boolean hasAmount() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>double Amount = 5;</code>
       */
      public double getAmount() {
        return amount_;
      }
      /**
       * <code>double Amount = 5;</code>
       */
      public Builder setAmount(double value) {
        // Sets bit 0x10, the fifth field's bit in the shared mask.
        bitField0_ |= 0x00000010;
        amount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>double Amount = 5;</code>
       */
      public Builder clearAmount() {
        bitField0_ = (bitField0_ & ~0x00000010);
      amount_ = 0D;
        onChanged();
        return this;
      }

      private long tickCount_ ;
      /**
       * <code>int64 TickCount = 6;</code>
       */
      public boolean hasTickCount() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>int64 TickCount = 6;</code>
       */
      public long getTickCount() {
        return tickCount_;
      }
      /**
       * <code>int64 TickCount = 6;</code>
       */
      public Builder setTickCount(long value) {
        // Sets bit 0x20; clearTickCount below removes it again.
        bitField0_ |= 0x00000020;
        tickCount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 TickCount = 6;</code>
       */
      public Builder clearTickCount() {
        bitField0_ = (bitField0_ & ~0x00000020);
      tickCount_ = 0L;
        onChanged();
        return this;
      }

      private long inner_ ;
      /**
       * <code>int64 Inner = 7;</code>
       */
      public boolean hasInner() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>int64 Inner = 7;</code>
       */
      public long getInner() {
        return inner_;
      }
      /**
       * <code>int64 Inner = 7;</code>
       */
      public Builder setInner(long value) {
        // Sets bit 0x40, which buildPartial carries over to the built message.
        bitField0_ |= 0x00000040;
        inner_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 Inner = 7;</code>
       */
      public Builder clearInner() {
        bitField0_ = (bitField0_ & ~0x00000040);
      inner_ = 0L;
        onChanged();
        return this;
      }

      private long outter_ ;
      /**
       * <code>int64 Outter = 8;</code>
       */
      public boolean hasOutter() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>int64 Outter = 8;</code>
       */
      public long getOutter() {
        return outter_;
      }
      /**
       * <code>int64 Outter = 8;</code>
       */
      public Builder setOutter(long value) {
        // Sets bit 0x80, the highest bit in use; the mask holds exactly these eight fields.
        bitField0_ |= 0x00000080;
        outter_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 Outter = 8;</code>
       */
      public Builder clearOutter() {
        bitField0_ = (bitField0_ & ~0x00000080);
      outter_ = 0L;
        onChanged();
        return this;
      }
      /**
       * Replaces the unknown-field set as a whole, whereas mergeUnknownFields combines the given
       * set with the current one.
       */
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

    /**
     * Shared all-zero message with no bits set; toBuilder and mergeFrom compare against it by
     * identity.
     */
    private static final Min DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Min();
    }

    public static Min getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Each parsePartialFrom call builds a new Min through the stream constructor, and the
     * parseFrom and parseDelimitedFrom entry points all route through this object.
     */
    @Deprecated public static final Parser<Min>
        PARSER = new AbstractParser<Min>() {
      public Min parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Min(input, extensionRegistry);
      }
    };

    /**
     * Returns the same instance as the PARSER field.
     */
    public static Parser<Min> parser() {
      return PARSER;
    }

    /**
     * Lets generic code parse Min through a message instance without naming the class.
     */
    @Override
    public Parser<Min> getParserForType() {
      return PARSER;
    }

    public Min getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

}
