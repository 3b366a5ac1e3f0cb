/*
 * Defines two protocol buffer message types and their builders: ClientInfoSetReq, with six
 * optional string fields and one optional 64-bit integer, and ClientInfoSetRsp, which declares no
 * fields. Incoming bytes go through a static parseFrom overload to the shared PARSER, which runs a
 * private stream constructor that reads tags, stores raw field bytes and sets one presence bit per
 * field. Outgoing data is set on a Builder, copied into an immutable message by buildPartial, and
 * emitted by writeTo, which writes only the fields whose presence bit is set. String fields are
 * held as either String or ByteString and are converted lazily on first access. Reflection support
 * depends on the descriptor and accessor-table statics that the outer class's static block fills,
 * so that block must finish before any descriptor-based call.
 */
package com.lorneza.app.stock.protobuf;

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
 * Holder class with no instance members: it nests the two message types and owns the schema
 * statics that both messages read through getDescriptor and internalGetFieldAccessorTable.
 */
public final class ClientInfoProto {

  /**
   * Read-only view shared by the request message and its Builder, so code can read either one
   * without knowing which it has. Each has method reports only the presence bit. The matching get
   * method still returns "" or 0 for an absent field, so has is the only way to tell an unset
   * field from one set to its default.
   */
  public interface ClientInfoSetReqOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>optional string ClientType = 1;</code>
     */
    String getClientType();

    /**
     * <code>optional string ClientType = 1;</code>
     */
    ByteString
        getClientTypeBytes();

    /**
     * <code>optional string ClientVersion = 2;</code>
     */
    String getClientVersion();

    /**
     * <code>optional string ClientVersion = 2;</code>
     */
    ByteString
    getClientVersionBytes();

    /**
     * <code>optional string UID = 3;</code>
     */
    String getUID();

    /**
     * <code>optional string UID = 3;</code>
     */
    ByteString
    getUIDBytes();

    /**
     * <code>optional string GOLDID = 4;</code>
     */
    String getGOLDID();

    /**
     * <code>optional string GOLDID = 4;</code>
     */
    ByteString
    getGOLDIDBytes();

    /**
     * <code>optional string SerialID = 5;</code>
     */
    String getSerialID();

    /**
     * <code>optional string SerialID = 5;</code>
     */
    ByteString
    getSerialIDBytes();

    /**
     * <code>optional string Crashes = 6;</code>
     */
    String getCrashes();

    /**
     * <code>optional string Crashes = 6;</code>
     */
    ByteString
    getCrashesBytes();

    /**
     * <code>optional int64 SetTimes = 7;</code>
     */
    long getSetTimes();

    /**
     * <code>optional string ClientType = 1;</code>
     */
    boolean hasClientType();

    /**
     * <code>optional string ClientVersion = 2;</code>
     */
    boolean hasClientVersion();

    /**
     * <code>optional string UID = 3;</code>
     */
    boolean hasUID();

    /**
     * <code>optional string GOLDID = 4;</code>
     */
    boolean hasGOLDID();

    /**
     * <code>optional string SerialID = 5;</code>
     */
    boolean hasSerialID();

    /**
     * <code>optional string Crashes = 6;</code>
     */
    boolean hasCrashes();

    /**
     * <code>optional int64 SetTimes = 7;</code>
     */
    boolean hasSetTimes();
  }

  /**
   * Protobuf type {@code jcproto.ClientInfoSetReq}
   */
  public static final class ClientInfoSetReq extends
      GeneratedMessageV3 implements
      ClientInfoSetReqOrBuilder {
    /**
     * Fixed at zero, so a serialized form of this class is treated as one stable version by Java
     * serialization.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message: every field holds its default and bitField0_ is zero. It is returned
     * by getDefaultInstance, is the starting point for newBuilder, and is compared by identity in
     * toBuilder and Builder.mergeFrom.
     */
    private static final ClientInfoSetReq DEFAULT_INSTANCE;

    static {
      // Uses the no-argument constructor, so the shared instance reads "" for every string field
      // and 0 for SetTimes, with no presence bit set.
      DEFAULT_INSTANCE = new ClientInfoSetReq();
    }

    /**
     * Single parser that all static parseFrom and parseDelimitedFrom overloads and
     * Builder.mergeFrom use. parser() returns the same object and is the accessor callers are
     * meant to use.
     */
    @Deprecated
    public static final Parser<ClientInfoSetReq> PARSER
        = new AbstractParser<ClientInfoSetReq>() {
      // Builds a new message straight from the stream. A read error arrives as
      // InvalidProtocolBufferException carrying whatever fields were read before the failure.
      public ClientInfoSetReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ClientInfoSetReq(input, extensionRegistry);
      }
    };
    /**
     * <code>optional string ClientType = 1;</code>
     */
    public static final int CLIENTTYPE_FIELD_NUMBER = 1;
    /**
     * <code>optional string ClientVersion = 2;</code>
     */
    public static final int CLIENTVERSION_FIELD_NUMBER = 2;
    /**
     * <code>optional string UID = 3;</code>
     */
    public static final int UID_FIELD_NUMBER = 3;
    /**
     * <code>optional string GOLDID = 4;</code>
     */
    public static final int GOLDID_FIELD_NUMBER = 4;
    /**
     * <code>optional string SerialID = 5;</code>
     */
    public static final int SERIALID_FIELD_NUMBER = 5;
    /**
     * <code>optional string Crashes = 6;</code>
     */
    public static final int CRASHES_FIELD_NUMBER = 6;
    /**
     * <code>optional int64 SetTimes = 7;</code>
     */
    public static final int SETTIMES_FIELD_NUMBER = 7;

    /**
     * Presence bits, one per field in field-number order: 0x01 ClientType, 0x02 ClientVersion,
     * 0x04 UID, 0x08 GOLDID, 0x10 SerialID, 0x20 Crashes, 0x40 SetTimes. For example, a message
     * with only ClientType and SetTimes set holds 0x41.
     */
    private int bitField0_;
    /**
     * Holds either a String or the raw ByteString read from the wire. The getters swap in the
     * converted form after first use, and volatile makes that swap visible to other threads
     * reading the same message. The same applies to the five string fields below.
     */
    private volatile Object clientType_;
    private volatile Object clientVersion_;
    private volatile Object uID_;
    private volatile Object gOLDID_;
    private volatile Object serialID_;
    private volatile Object crashes_;
    /**
     * Defaults to 0L. Whether 0 was sent explicitly or is just the default is known only from bit
     * 0x40 of bitField0_.
     */
    private long setTimes_;
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Puts every field at its default. It backs DEFAULT_INSTANCE and is the first step of the
     * stream constructor, so a field missing from the input reads as "" or 0.
     */
    private ClientInfoSetReq() {
      clientType_ = "";
      clientVersion_ = "";
      uID_ = "";
      gOLDID_ = "";
      serialID_ = "";
      crashes_ = "";
      setTimes_ = 0L;
    }

    /**
     * Used only by Builder.buildPartial. The base constructor takes the builder's unknown fields,
     * and buildPartial then assigns the field values and presence bits directly.
     */
    private ClientInfoSetReq(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    /**
     * Reads tags until the end of input, or until parseUnknownField returns false. Each tag value
     * is (field number << 3) | wire type. A field that repeats in the input overwrites the earlier
     * value, so the last occurrence wins. String bytes are kept undecoded and are checked only
     * when a getter reads them.
     */
    private ClientInfoSetReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets the defaults first so the message is complete even if the loop stops on the first
      // tag.
      this();
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // Returns 0 when the input has no more bytes, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Switch order does not matter in Java, so this default runs only for tags that no
            // case below matches. Such fields are kept in unknownFields, and writeTo sends them
            // back out unchanged.
            default: {
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 = (1 << 3) | 2, meaning field 1 (ClientType) with the length-delimited wire
            // type. Tags 18, 26, 34, 42 and 50 follow the same rule for fields 2 to 6.
            case 10: {
              // Stored as bytes with no UTF-8 check, so parsing succeeds even on invalid text.
              // getClientType decodes the bytes later.
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              clientType_ = bs;
              break;
            }
            case 18: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              clientVersion_ = bs;
              break;
            }
            case 26: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              uID_ = bs;
              break;
            }
            case 34: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              gOLDID_ = bs;
              break;
            }
            case 42: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              serialID_ = bs;
              break;
            }
            case 50: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000020;
              crashes_ = bs;
              break;
            }
            // Tag 56 = (7 << 3) | 0, meaning field 7 (SetTimes) as a varint, read as a signed
            // 64-bit value.
            case 56: {
              bitField0_ |= 0x00000040;
              setTimes_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception, so Builder.mergeFrom can still
        // merge the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Wraps any other stream failure so the constructor declares only
        // InvalidProtocolBufferException, and still attaches the partial message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs even when parsing fails, so the unfinished message attached to the exception still
        // has a valid unknown-field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static ClientInfoSetReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      // Reading this outer-class static triggers the outer class's static block the first time, so
      // the descriptor is built before it is returned.
      return ClientInfoProto.clientInfoSetReqDescriptor;
    }

    /**
     * The ByteString and byte[] overloads report malformed input as
     * InvalidProtocolBufferException. Every overload leaves the actual parsing to PARSER.
     */
    public static ClientInfoSetReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ClientInfoSetReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClientInfoSetReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ClientInfoSetReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream overloads go through parseWithIOException, which reports a failure of the stream
     * itself as a plain IOException instead of a protocol error.
     */
    public static ClientInfoSetReq parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static ClientInfoSetReq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix, then exactly that many bytes, so several messages can be read
     * one after another from one stream. It returns null if the stream is already at its end
     * before the prefix.
     */
    public static ClientInfoSetReq parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static ClientInfoSetReq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ClientInfoSetReq parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static ClientInfoSetReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Parser<ClientInfoSetReq> parser() {
      return PARSER;
    }

    /**
     * DEFAULT_INSTANCE.toBuilder() takes the identity branch in toBuilder, so this returns a fresh
     * empty Builder without merging anything.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts empty and copies in only the fields that are set in prototype, together with its
     * unknown fields.
     */
    public static Builder newBuilder(ClientInfoSetReq prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public ClientInfoSetReq getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public Parser<ClientInfoSetReq> getParserForType() {
      return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Binds the reflection accessors on first use, matching each name in the static block's name
     * array to getter and setter methods such as getClientType and setClientType. Renaming those
     * methods breaks descriptor-based access.
     */
    protected FieldAccessorTable internalGetFieldAccessorTable() {
      return ClientInfoProto.clientInfoSetReqFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ClientInfoSetReq.class, Builder.class);
    }

    /**
     * <code>optional string ClientType = 1;</code>
     */
    public boolean hasClientType() {
      // Tests bit 0x01 and is independent of the value, so a field explicitly set to "" still
      // reports true.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * <code>optional string ClientType = 1;</code>
     */
    public String getClientType() {
      // Fast path when the String form is already cached. Otherwise it decodes the wire bytes as
      // UTF-8.
      Object ref = clientType_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        // Invalid byte sequences are replaced during decoding, so the returned text may differ
        // from the bytes that were received.
        String s = bs.toStringUtf8();
        // Caches the String only when the bytes are valid UTF-8. Invalid bytes stay stored as they
        // are, so getClientTypeBytes and writeTo still return the original bytes, and each call
        // here decodes them again.
        if (bs.isValidUtf8()) {
          clientType_ = s;
        }
        return s;
      }
    }

    /**
     * <code>optional string ClientType = 1;</code>
     */
    public ByteString
    getClientTypeBytes() {
      // Encodes the String as UTF-8 and caches the ByteString in its place. A later getClientType
      // then decodes it back to a String, so the stored form follows whichever getter ran last.
      Object ref = clientType_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        clientType_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>optional string ClientVersion = 2;</code>
     */
    public boolean hasClientVersion() {
      // Tests bit 0x02, which is set by the stream constructor, setClientVersion,
      // setClientVersionBytes or mergeFrom.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * <code>optional string ClientVersion = 2;</code>
     */
    public String getClientVersion() {
      // Same lazy decode-and-cache rule as getClientType: the String replaces the bytes only when
      // they are valid UTF-8.
      Object ref = clientVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          clientVersion_ = s;
        }
        return s;
      }
    }

    /**
     * <code>optional string ClientVersion = 2;</code>
     */
    public ByteString
    getClientVersionBytes() {
      // Encodes and caches the bytes, the same way getClientTypeBytes does.
      Object ref = clientVersion_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        clientVersion_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>optional string UID = 3;</code>
     */
    public boolean hasUID() {
      // Tests bit 0x04 for UID.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * <code>optional string UID = 3;</code>
     */
    public String getUID() {
      // Decodes UID bytes on first access and caches the String only for valid UTF-8.
      Object ref = uID_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          uID_ = s;
        }
        return s;
      }
    }

    /**
     * <code>optional string UID = 3;</code>
     */
    public ByteString
    getUIDBytes() {
      // Returns the UTF-8 bytes of UID and stores them in place of the String.
      Object ref = uID_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        uID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>optional string GOLDID = 4;</code>
     */
    public boolean hasGOLDID() {
      // Tests bit 0x08 for GOLDID.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * <code>optional string GOLDID = 4;</code>
     */
    public String getGOLDID() {
      // Decodes GOLDID bytes on demand; invalid UTF-8 stays stored in its raw form.
      Object ref = gOLDID_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          gOLDID_ = s;
        }
        return s;
      }
    }

    /**
     * <code>optional string GOLDID = 4;</code>
     */
    public ByteString
    getGOLDIDBytes() {
      // Converts a cached String back to bytes and keeps the bytes.
      Object ref = gOLDID_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        gOLDID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>optional string SerialID = 5;</code>
     */
    public boolean hasSerialID() {
      // Tests bit 0x10 for SerialID.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * <code>optional string SerialID = 5;</code>
     */
    public String getSerialID() {
      // Same lazy conversion as the other string getters, applied to SerialID.
      Object ref = serialID_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          serialID_ = s;
        }
        return s;
      }
    }

    /**
     * <code>optional string SerialID = 5;</code>
     */
    public ByteString
    getSerialIDBytes() {
      // Returns and caches the byte form of SerialID.
      Object ref = serialID_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        serialID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>optional string Crashes = 6;</code>
     */
    public boolean hasCrashes() {
      // Tests bit 0x20 for Crashes.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * <code>optional string Crashes = 6;</code>
     */
    public String getCrashes() {
      // Decodes Crashes as UTF-8 and caches the result only when the bytes are valid.
      Object ref = crashes_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          crashes_ = s;
        }
        return s;
      }
    }

    /**
     * <code>optional string Crashes = 6;</code>
     */
    public ByteString
    getCrashesBytes() {
      // Returns and caches the byte form of Crashes.
      Object ref = crashes_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        crashes_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>optional int64 SetTimes = 7;</code>
     */
    public boolean hasSetTimes() {
      // Tests bit 0x40. This is the only way to tell an explicit 0 from an unset SetTimes, because
      // getSetTimes returns 0 in both cases.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    /**
     * <code>optional int64 SetTimes = 7;</code>
     */
    public long getSetTimes() {
      return setTimes_;
    }

    /**
     * The message has no required fields, so the first call stores 1 and this returns true. Later
     * calls read the cached byte.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field-number order and only when their presence bit is set.
     * writeString accepts either the String or the ByteString form that is currently cached.
     * Unknown fields kept from parsing are appended last.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        GeneratedMessageV3.writeString(output, 1, clientType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        GeneratedMessageV3.writeString(output, 2, clientVersion_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        GeneratedMessageV3.writeString(output, 3, uID_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        GeneratedMessageV3.writeString(output, 4, gOLDID_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        GeneratedMessageV3.writeString(output, 5, serialID_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        GeneratedMessageV3.writeString(output, 6, crashes_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt64(7, setTimes_);
      }
      // Writes back any unrecognized fields that were read, so a message passed through this code
      // keeps data it has no getters for.
      unknownFields.writeTo(output);
    }

    /**
     * Caches the result in memoizedSize, where -1 means not yet computed. Caching is safe because
     * the message cannot change. For example, only ClientType "ab" gives 1 tag byte + 1 length
     * byte + 2 data bytes = 4.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += GeneratedMessageV3.computeStringSize(1, clientType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += GeneratedMessageV3.computeStringSize(2, clientVersion_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += GeneratedMessageV3.computeStringSize(3, uID_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += GeneratedMessageV3.computeStringSize(4, gOLDID_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += GeneratedMessageV3.computeStringSize(5, serialID_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += GeneratedMessageV3.computeStringSize(6, crashes_);
      }
      // computeInt64Size treats a negative value as a 64-bit varint, so -1 costs 1 tag byte + 10
      // value bytes.
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
            .computeInt64Size(7, setTimes_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Compares presence bits first, then values only for fields that are set, then unknown fields.
     * A field set to "" is therefore not equal to an unset field. Strings are compared after
     * decoding, so it does not matter whether either message holds the String or the ByteString
     * form.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof ClientInfoSetReq)) {
        // Objects of another type are left to the base-class comparison.
        return super.equals(obj);
      }
      ClientInfoSetReq other = (ClientInfoSetReq) obj;

      boolean result = true;
      result = result && (hasClientType() == other.hasClientType());
      if (hasClientType()) {
        result = result && getClientType()
            .equals(other.getClientType());
      }
      result = result && (hasClientVersion() == other.hasClientVersion());
      if (hasClientVersion()) {
        result = result && getClientVersion()
            .equals(other.getClientVersion());
      }
      result = result && (hasUID() == other.hasUID());
      if (hasUID()) {
        result = result && getUID()
            .equals(other.getUID());
      }
      result = result && (hasGOLDID() == other.hasGOLDID());
      if (hasGOLDID()) {
        result = result && getGOLDID()
            .equals(other.getGOLDID());
      }
      result = result && (hasSerialID() == other.hasSerialID());
      if (hasSerialID()) {
        result = result && getSerialID()
            .equals(other.getSerialID());
      }
      result = result && (hasCrashes() == other.hasCrashes());
      if (hasCrashes()) {
        result = result && getCrashes()
            .equals(other.getCrashes());
      }
      result = result && (hasSetTimes() == other.hasSetTimes());
      if (hasSetTimes()) {
        result = result && (getSetTimes()
            == other.getSetTimes());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Mixes the descriptor, then for each set field its field number (times 37) and its value
     * (times 53), then unknown fields (times 29). It reads the same fields equals compares, so
     * equal messages hash alike. The result is cached in memoizedHashCode, where 0 means not yet
     * computed.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasClientType()) {
        hash = (37 * hash) + CLIENTTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getClientType().hashCode();
      }
      if (hasClientVersion()) {
        hash = (37 * hash) + CLIENTVERSION_FIELD_NUMBER;
        hash = (53 * hash) + getClientVersion().hashCode();
      }
      if (hasUID()) {
        hash = (37 * hash) + UID_FIELD_NUMBER;
        hash = (53 * hash) + getUID().hashCode();
      }
      if (hasGOLDID()) {
        hash = (37 * hash) + GOLDID_FIELD_NUMBER;
        hash = (53 * hash) + getGOLDID().hashCode();
      }
      if (hasSerialID()) {
        hash = (37 * hash) + SERIALID_FIELD_NUMBER;
        hash = (53 * hash) + getSerialID().hashCode();
      }
      if (hasCrashes()) {
        hash = (37 * hash) + CRASHES_FIELD_NUMBER;
        hash = (53 * hash) + getCrashes().hashCode();
      }
      if (hasSetTimes()) {
        hash = (37 * hash) + SETTIMES_FIELD_NUMBER;
        // hashLong folds the 64-bit value into an int the same way Long.hashCode does.
        hash = (53 * hash) + Internal.hashLong(
            getSetTimes());
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * The default instance has nothing to copy, so it skips the merge. Any other message is copied
     * field by field through mergeFrom.
     */
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a builder that reports changes to the given parent builder through onChanged.
     */
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Protobuf type {@code jcproto.ClientInfoSetReq}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        ClientInfoSetReqOrBuilder {
      /**
       * Same bit layout as the message's bitField0_. buildPartial copies these bits one by one.
       */
      private int bitField0_;
      /**
       * Like the message fields, each string field holds a String or a ByteString. It starts as ""
       * so an unset field builds as the default value.
       */
      private Object clientType_ = "";
      private Object clientVersion_ = "";
      private Object uID_ = "";
      private Object gOLDID_ = "";
      private Object serialID_ = "";
      private Object crashes_ = "";
      private long setTimes_;

      /**
       * The body of maybeForceBuilderInitialization contains no statements, so construction only
       * sets the field initializers above.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public static final Descriptors.Descriptor
      getDescriptor() {
        return ClientInfoProto.clientInfoSetReqDescriptor;
      }

      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ClientInfoProto.clientInfoSetReqFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ClientInfoSetReq.class, Builder.class);
      }

      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
            .alwaysUseFieldBuilders) {
        }
      }

      /**
       * Restores each field to its default and clears its bit. super.clear() also drops the
       * builder's unknown fields.
       */
      public Builder clear() {
        super.clear();
        clientType_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        clientVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        uID_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        gOLDID_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        serialID_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        crashes_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        setTimes_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return ClientInfoProto.clientInfoSetReqDescriptor;
      }

      public ClientInfoSetReq getDefaultInstanceForType() {
        return ClientInfoSetReq.getDefaultInstance();
      }

      /**
       * Builds the message, then throws if isInitialized fails. With no required fields, that
       * check passes.
       */
      public ClientInfoSetReq build() {
        ClientInfoSetReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value whatever its bit, and sets a bit in the result only where the builder
       * has it set, so unset fields carry their default "" or 0. For example, builder bits 0x05
       * produce result bits 0x05. Each value is handed over in its current String or ByteString
       * form without conversion.
       */
      public ClientInfoSetReq buildPartial() {
        ClientInfoSetReq result = new ClientInfoSetReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.clientType_ = clientType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.clientVersion_ = clientVersion_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.uID_ = uID_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.gOLDID_ = gOLDID_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.serialID_ = serialID_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.crashes_ = crashes_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.setTimes_ = setTimes_;
        result.bitField0_ = to_bitField0_;
        // Tells the base builder that a message was built, so that later changes are again
        // reported to a parent builder.
        onBuilt();
        return result;
      }

      public Builder clone() {
        return super.clone();
      }

      /**
       * These overrides delegate to the base class and differ only in returning this concrete
       * Builder type, so calls can be chained.
       */
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }

      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }

      /**
       * <code>optional string ClientType = 1;</code>
       */
      public boolean hasClientType() {
        // Same bit test as the message's hasClientType, applied to the builder's own bits.
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      /**
       * <code>optional string ClientType = 1;</code>
       */
      public String getClientType() {
        // Same decode rule as the message getter, with the branches in the other order: it caches
        // the decoded String only when the bytes are valid UTF-8.
        Object ref = clientType_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            clientType_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>optional string ClientType = 1;</code>
       */
      public ByteString
      getClientTypeBytes() {
        // Encodes the String to UTF-8 and caches the bytes in the builder.
        Object ref = clientType_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          clientType_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>optional string ClientType = 1;</code>
       */
      public Builder setClientType(
          String value) {
        // Rejects null before touching any state, so a failed call leaves the builder unchanged.
        if (value == null) {
          throw new NullPointerException();
        }
        // Sets the bit even for "", so an explicitly empty value is still serialized and still
        // reads as present.
        bitField0_ |= 0x00000001;
        clientType_ = value;
        // Notifies a parent builder, if any, that this builder's content changed.
        onChanged();
        return this;
      }

      /**
       * <code>optional string ClientType = 1;</code>
       */
      public Builder clearClientType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Takes "" from the default instance and clears bit 0x01, so the field is no longer
        // written.
        clientType_ = getDefaultInstance().getClientType();
        onChanged();
        return this;
      }

      /**
       * <code>optional string ClientType = 1;</code>
       */
      public Builder setClientTypeBytes(
          ByteString value) {
        // Stores the bytes without a UTF-8 check. writeTo then sends them unchanged, and
        // getClientType decodes them with replacement characters if they are invalid.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        clientType_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string ClientVersion = 2;</code>
       */
      public boolean hasClientVersion() {
        // Tests builder bit 0x02.
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }

      /**
       * <code>optional string ClientVersion = 2;</code>
       */
      public String getClientVersion() {
        // Decodes ClientVersion lazily and caches the String only for valid UTF-8.
        Object ref = clientVersion_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            clientVersion_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>optional string ClientVersion = 2;</code>
       */
      public ByteString
      getClientVersionBytes() {
        Object ref = clientVersion_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          clientVersion_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>optional string ClientVersion = 2;</code>
       */
      public Builder setClientVersion(
          String value) {
        // Null is rejected. Any other string, including "", sets bit 0x02.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        clientVersion_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string ClientVersion = 2;</code>
       */
      public Builder clearClientVersion() {
        // Clears bit 0x02 and restores the default value "".
        bitField0_ = (bitField0_ & ~0x00000002);
        clientVersion_ = getDefaultInstance().getClientVersion();
        onChanged();
        return this;
      }

      /**
       * <code>optional string ClientVersion = 2;</code>
       */
      public Builder setClientVersionBytes(
          ByteString value) {
        // Stores the raw bytes without any encoding check and marks the field present.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        clientVersion_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string UID = 3;</code>
       */
      public boolean hasUID() {
        // Tests builder bit 0x04.
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }

      /**
       * <code>optional string UID = 3;</code>
       */
      public String getUID() {
        // Decodes UID lazily and keeps invalid UTF-8 in its raw form.
        Object ref = uID_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            uID_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>optional string UID = 3;</code>
       */
      public ByteString
      getUIDBytes() {
        Object ref = uID_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          uID_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>optional string UID = 3;</code>
       */
      public Builder setUID(
          String value) {
        // Null is rejected with NullPointerException, and the field is then marked present with
        // bit 0x04.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        uID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string UID = 3;</code>
       */
      public Builder clearUID() {
        // Clears bit 0x04 and resets UID to "".
        bitField0_ = (bitField0_ & ~0x00000004);
        uID_ = getDefaultInstance().getUID();
        onChanged();
        return this;
      }

      /**
       * <code>optional string UID = 3;</code>
       */
      public Builder setUIDBytes(
          ByteString value) {
        // Accepts any bytes, including invalid UTF-8, and sets bit 0x04.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        uID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string GOLDID = 4;</code>
       */
      public boolean hasGOLDID() {
        // Tests builder bit 0x08.
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }

      /**
       * <code>optional string GOLDID = 4;</code>
       */
      public String getGOLDID() {
        // Same decode-and-cache rule, applied to GOLDID.
        Object ref = gOLDID_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            gOLDID_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>optional string GOLDID = 4;</code>
       */
      public ByteString
      getGOLDIDBytes() {
        Object ref = gOLDID_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          gOLDID_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>optional string GOLDID = 4;</code>
       */
      public Builder setGOLDID(
          String value) {
        // Null is rejected before bit 0x08 is set.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        gOLDID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string GOLDID = 4;</code>
       */
      public Builder clearGOLDID() {
        // Clears bit 0x08 and resets GOLDID to "".
        bitField0_ = (bitField0_ & ~0x00000008);
        gOLDID_ = getDefaultInstance().getGOLDID();
        onChanged();
        return this;
      }

      /**
       * <code>optional string GOLDID = 4;</code>
       */
      public Builder setGOLDIDBytes(
          ByteString value) {
        // Stores the bytes unchecked and sets bit 0x08.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        gOLDID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string SerialID = 5;</code>
       */
      public boolean hasSerialID() {
        // Tests builder bit 0x10.
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }

      /**
       * <code>optional string SerialID = 5;</code>
       */
      public String getSerialID() {
        // Same decode-and-cache rule, applied to SerialID.
        Object ref = serialID_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            serialID_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>optional string SerialID = 5;</code>
       */
      public ByteString
      getSerialIDBytes() {
        Object ref = serialID_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          serialID_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>optional string SerialID = 5;</code>
       */
      public Builder setSerialID(
          String value) {
        // Null is rejected before bit 0x10 is set.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        serialID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string SerialID = 5;</code>
       */
      public Builder clearSerialID() {
        // Clears bit 0x10 and resets SerialID to "".
        bitField0_ = (bitField0_ & ~0x00000010);
        serialID_ = getDefaultInstance().getSerialID();
        onChanged();
        return this;
      }

      /**
       * <code>optional string SerialID = 5;</code>
       */
      public Builder setSerialIDBytes(
          ByteString value) {
        // Stores the bytes unchecked and sets bit 0x10.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        serialID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string Crashes = 6;</code>
       */
      public boolean hasCrashes() {
        // Tests builder bit 0x20.
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }

      /**
       * <code>optional string Crashes = 6;</code>
       */
      public String getCrashes() {
        // Same decode-and-cache rule, applied to Crashes.
        Object ref = crashes_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            crashes_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>optional string Crashes = 6;</code>
       */
      public ByteString
      getCrashesBytes() {
        Object ref = crashes_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          crashes_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>optional string Crashes = 6;</code>
       */
      public Builder setCrashes(
          String value) {
        // Null is rejected before bit 0x20 is set.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        crashes_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string Crashes = 6;</code>
       */
      public Builder clearCrashes() {
        // Clears bit 0x20 and resets Crashes to "".
        bitField0_ = (bitField0_ & ~0x00000020);
        crashes_ = getDefaultInstance().getCrashes();
        onChanged();
        return this;
      }

      /**
       * <code>optional string Crashes = 6;</code>
       */
      public Builder setCrashesBytes(
          ByteString value) {
        // Stores the bytes unchecked and sets bit 0x20.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        crashes_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional int64 SetTimes = 7;</code>
       */
      public boolean hasSetTimes() {
        // Tests builder bit 0x40, which separates an explicit 0 from an unset value.
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }

      /**
       * <code>optional int64 SetTimes = 7;</code>
       */
      public long getSetTimes() {
        return setTimes_;
      }

      /**
       * <code>optional int64 SetTimes = 7;</code>
       */
      public Builder setSetTimes(long value) {
        // A primitive cannot be null, so there is no check. Every long value is accepted and
        // marked present, including 0 and negative values.
        bitField0_ |= 0x00000040;
        setTimes_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional int64 SetTimes = 7;</code>
       */
      public Builder clearSetTimes() {
        bitField0_ = (bitField0_ & ~0x00000040);
        // Resets to 0L along with clearing bit 0x40, so the field is no longer written.
        setTimes_ = 0L;
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Uses the typed field-by-field merge when other is a ClientInfoSetReq. For any other
       * message type it falls back to the base class's descriptor-based merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof ClientInfoSetReq) {
          return mergeFrom((ClientInfoSetReq) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Fields set in other overwrite this builder's values, and fields unset in other leave this
       * builder's values alone. For example, a builder holding UID "a" merged with a message
       * holding only ClientType "x" ends with both fields set. The default instance has no fields,
       * so it returns at once.
       */
      public Builder mergeFrom(ClientInfoSetReq other) {
        if (other == ClientInfoSetReq.getDefaultInstance()) {
          return this;
        }
        if (other.hasClientType()) {
          bitField0_ |= 0x00000001;
          // Copies the stored String or ByteString reference as it is, with no decoding or
          // encoding.
          clientType_ = other.clientType_;
          onChanged();
        }
        if (other.hasClientVersion()) {
          bitField0_ |= 0x00000002;
          clientVersion_ = other.clientVersion_;
          onChanged();
        }
        if (other.hasUID()) {
          bitField0_ |= 0x00000004;
          uID_ = other.uID_;
          onChanged();
        }
        if (other.hasGOLDID()) {
          bitField0_ |= 0x00000008;
          gOLDID_ = other.gOLDID_;
          onChanged();
        }
        if (other.hasSerialID()) {
          bitField0_ |= 0x00000010;
          serialID_ = other.serialID_;
          onChanged();
        }
        if (other.hasCrashes()) {
          bitField0_ |= 0x00000020;
          crashes_ = other.crashes_;
          onChanged();
        }
        if (other.hasSetTimes()) {
          // Goes through the setter, which sets bit 0x40 and calls onChanged just as the string
          // branches do by hand.
          setSetTimes(other.getSetTimes());
        }
        // Combines other's unknown fields with this builder's own.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Parses a complete message from the stream, then merges it into this builder. On a parse
       * error the finally block still merges the partial message, so fields read before the
       * failure are kept, and the error is rethrown as a plain IOException when that is its cause.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ClientInfoSetReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ClientInfoSetReq) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Final override that only delegates, fixing the return type to this Builder.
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
  }

  /**
   * Protobuf type {@code jcproto.ClientInfoSetRsp}
   */
  public static final class ClientInfoSetRsp extends
      GeneratedMessageV3 implements
      ClientInfoSetRspOrBuilder {
    /**
     * Fixed at zero, as for the request class.
     */
    private static final long serialVersionUID = 0L;
    private static final ClientInfoSetRsp DEFAULT_INSTANCE;

    static {
      // Empty response instance, used by getDefaultInstance, newBuilder and the identity checks in
      // toBuilder and mergeFrom.
      DEFAULT_INSTANCE = new ClientInfoSetRsp();
    }

    /**
     * Single response parser shared by all parse overloads and Builder.mergeFrom.
     */
    @Deprecated
    public static final Parser<ClientInfoSetRsp> PARSER
        = new AbstractParser<ClientInfoSetRsp>() {
      public ClientInfoSetRsp parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ClientInfoSetRsp(input, extensionRegistry);
      }
    };
    /**
     * Cache for isInitialized, with the same -1, 0 and 1 meaning as in the request class.
     */
    private byte memoizedIsInitialized = -1;

    private ClientInfoSetRsp(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    /**
     * No fields to set. Only the base class's empty unknown-field set applies.
     */
    private ClientInfoSetRsp() {
    }

    /**
     * No field is declared, so every non-zero tag goes into unknownFields. Any content is
     * therefore kept and written back out, but no typed getter can read it.
     */
    private ClientInfoSetRsp(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partial message so Builder.mergeFrom can still merge whatever unknown
        // fields were read.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static ClientInfoSetRsp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return ClientInfoProto.clientInfoSetRspDescriptor;
    }

    public static ClientInfoSetRsp parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ClientInfoSetRsp parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClientInfoSetRsp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ClientInfoSetRsp parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClientInfoSetRsp parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static ClientInfoSetRsp parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ClientInfoSetRsp parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static ClientInfoSetRsp parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ClientInfoSetRsp parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static ClientInfoSetRsp parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Parser<ClientInfoSetRsp> parser() {
      return PARSER;
    }

    public static Builder newBuilder() {
      // Returns a fresh empty Builder, because toBuilder on the default instance skips the merge.
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ClientInfoSetRsp prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public ClientInfoSetRsp getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public Parser<ClientInfoSetRsp> getParserForType() {
      return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
      return ClientInfoProto.clientInfoSetRspFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ClientInfoSetRsp.class, Builder.class);
    }

    /**
     * No required fields, so after the first call this always returns the cached true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
        throws IOException {
      // Writes only the retained unknown fields, so a response parsed from zero bytes serializes
      // back to zero bytes.
      unknownFields.writeTo(output);
    }

    /**
     * The size is just the unknown fields' size, cached in memoizedSize with -1 meaning not yet
     * computed.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * With no declared fields, two responses are equal exactly when their unknown fields are
     * equal.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof ClientInfoSetRsp)) {
        return super.equals(obj);
      }
      ClientInfoSetRsp other = (ClientInfoSetRsp) obj;

      boolean result = true;
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Combines the descriptor hash and the unknown fields' hash, caching the result once it is
     * non-zero.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * Copies unknown fields from any response other than the default instance.
     */
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Protobuf type {@code jcproto.ClientInfoSetRsp}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        ClientInfoSetRspOrBuilder {
      public static final Descriptors.Descriptor
      getDescriptor() {
        return ClientInfoProto.clientInfoSetRspDescriptor;
      }

      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ClientInfoProto.clientInfoSetRspFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ClientInfoSetRsp.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
            .alwaysUseFieldBuilders) {
        }
      }

      /**
       * super.clear() drops the builder's unknown fields, which are its only content.
       */
      public Builder clear() {
        super.clear();
        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return ClientInfoProto.clientInfoSetRspDescriptor;
      }

      public ClientInfoSetRsp getDefaultInstanceForType() {
        return ClientInfoSetRsp.getDefaultInstance();
      }

      public ClientInfoSetRsp build() {
        ClientInfoSetRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * The base constructor takes the builder's unknown fields, and nothing else needs copying.
       */
      public ClientInfoSetRsp buildPartial() {
        ClientInfoSetRsp result = new ClientInfoSetRsp(this);
        onBuilt();
        return result;
      }

      public Builder clone() {
        return super.clone();
      }

      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }

      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof ClientInfoSetRsp) {
          return mergeFrom((ClientInfoSetRsp) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Only unknown fields can be merged. The default instance has none, so it returns at once.
       */
      public Builder mergeFrom(ClientInfoSetRsp other) {
        if (other == ClientInfoSetRsp.getDefaultInstance()) {
          return this;
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Same recovery pattern as the request builder: a partial response is merged before the
       * error is rethrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ClientInfoSetRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ClientInfoSetRsp) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }
  }

  /**
   * Declares no accessors, because the response message has no declared fields.
   */
  public interface ClientInfoSetRspOrBuilder extends
      MessageOrBuilder {
  }

  /**
   * Set once by the static block below, and read by the request class's getDescriptor and builder.
   */
  private static final Descriptors.Descriptor
      clientInfoSetReqDescriptor;
  private static final
  GeneratedMessageV3.FieldAccessorTable
      clientInfoSetReqFieldAccessorTable;
  private static final Descriptors.Descriptor
      clientInfoSetRspDescriptor;
  private static final
  GeneratedMessageV3.FieldAccessorTable
      clientInfoSetRspFieldAccessorTable;

  /**
   * Returns the file-level descriptor that the static block builds. Both message descriptors are
   * taken from its message-type list.
   */
  public static Descriptors.FileDescriptor clientinfoDescriptor() {
    return fileDescriptor;
  }

  /**
   * Not final because it is assigned inside the assigner callback rather than directly in the
   * static block.
   */
  private static Descriptors.FileDescriptor fileDescriptor;

  static {
    // Serialized schema in escaped string form, split across concatenated literals. The field
    // names and message order it declares must match the classes and accessor tables in this file,
    // or reflection and parsing will disagree.
    String[] descriptorData = {
        "\n\020clientinfo.proto\022\007jcproto\"\217\001\n\020ClientI" +
            "nfoSetReq\022\022\n\nClientType\030\001 \001(\t\022\025\n\rClient" +
            "Version\030\002 \001(\t\022\013\n\003UID\030\003 \001(\t\022\016\n\006GOLDID\030\004 " +
            "\001(\t\022\020\n\010SerialID\030\005 \001(\t\022\017\n\007Crashes\030\006 \001(\t\022\020" +
            "\n\010SetTimes\030\007 \001(\003\"\022\n\020ClientInfoSetRspB1\n\036" +
            "com.lorneza.app.stock.protobufB\017ClientInfoP" +
            "roto"};
    // Callback that receives the built descriptor and stores it in fileDescriptor. Returning null
    // supplies no extension registry.
    Descriptors.FileDescriptor
        .InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            fileDescriptor = root;
            return null;
          }
        };
    // The empty array means this schema depends on no other descriptor files. After this call the
    // assigner has set fileDescriptor, which the lines below read.
    Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[]{
            }, assigner);
    // The code takes the first message type as the request. Reordering the messages in the schema
    // would silently swap the two descriptors.
    clientInfoSetReqDescriptor =
        clientinfoDescriptor().getMessageTypes().get(0);
    // Names must follow the field order of the schema, and each becomes the stem of the accessor
    // methods found by reflection. For example, "ClientType" maps to getClientType, setClientType,
    // hasClientType and clearClientType.
    clientInfoSetReqFieldAccessorTable = new
        GeneratedMessageV3.FieldAccessorTable(
        clientInfoSetReqDescriptor,
        new String[]{"ClientType", "ClientVersion", "UID", "GOLDID", "SerialID", "Crashes", "SetTimes",});
    // The second message type in the schema is taken as the response descriptor.
    clientInfoSetRspDescriptor =
        clientinfoDescriptor().getMessageTypes().get(1);
    // Empty name list, because the response declares no fields to bind.
    clientInfoSetRspFieldAccessorTable = new
        GeneratedMessageV3.FieldAccessorTable(
        clientInfoSetRspDescriptor,
        new String[]{});
  }
}
