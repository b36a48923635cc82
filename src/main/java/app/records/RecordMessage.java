package app.records;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RecordMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int NAME_FIELD_NUMBER = 1;
    private static final RecordMessage DEFAULT_INSTANCE;
    public static final int FIRST_VALUE_FIELD_NUMBER = 2;
    public static final int SECOND_VALUE_FIELD_NUMBER = 3;
    public static final int ITEMS_FIELD_NUMBER = 4;
    public static final int FIRST_LONG_FIELD_NUMBER = 5;
    public static final int LABEL_FIELD_NUMBER = 6;
    public static final int SECOND_LONG_FIELD_NUMBER = 7;
    public static final int FLAGS_FIELD_NUMBER = 8;
    private static volatile Parser parser;
    private int bitField0;
    private int firstValue_;
    private int secondValue_;
    private long firstLong_;
    private long secondLong_;
    private int flags_;
    private ProtobufList items_ = GeneratedMessageLite.emptyProtobufList();
    private String name_ = "";
    private String label_ = "";

    static {
        RecordMessage defaultInstance = new RecordMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(RecordMessage.class, defaultInstance);
    }

    public static void appendAllItemsOn(RecordMessage message, Iterable values) {
        message.addAllItems(values);
    }

    public static void setFirstValueOn(RecordMessage message, int value) {
        message.setFirstValue(value);
    }

    public static void setSecondValueOn(RecordMessage message, int value) {
        message.setSecondValue(value);
    }

    public static void setFirstLongOn(RecordMessage message, long value) {
        message.setFirstLong(value);
    }

    public static void setNameOn(RecordMessage message, String value) {
        message.setName(value);
    }

    public static void setLabelOn(RecordMessage message, String value) {
        message.setLabel(value);
    }

    public static void setSecondLongOn(RecordMessage message, long value) {
        message.setSecondLong(value);
    }

    public static void setFlagsOn(RecordMessage message, int value) {
        message.setFlags(value);
    }

    public final void setFirstValue(int firstValue) {
        bitField0 |= 1;
        this.firstValue_ = firstValue;
    }

    public final void setSecondLong(long secondLong) {
        bitField0 |= 32;
        this.secondLong_ = secondLong;
    }

    public final void setSecondValue(int secondValue) {
        bitField0 |= 2;
        this.secondValue_ = secondValue;
    }

    public final void setFirstLong(long firstLong) {
        bitField0 |= 4;
        this.firstLong_ = firstLong;
    }

    public final void addAllItems(Iterable values) {
        ensureItemsMutable();
        AbstractMessageLite.addAll(values, items_);
    }

    public final void ensureItemsMutable() {
        ProtobufList items = this.items_;
        if (!items.isModifiable()) {
            this.items_ = GeneratedMessageLite.mutableCopy(items);
        }
    }

    public final void setName(String value) {
        value.getClass();
        bitField0 |= 8;
        this.name_ = value;
    }

    public final void setFlags(int value) {
        bitField0 |= 64;
        this.flags_ = value;
    }

    public final void setLabel(String value) {
        value.getClass();
        bitField0 |= 16;
        this.label_ = value;
    }

    public static RecordMessageBuilder newBuilder() {
        return (RecordMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static RecordMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO: {
                Object[] os = {"bitField0", "name_", "firstValue_", "secondValue_", "items_", RecordItem.class, "firstLong_", "label_", "secondLong_", "flags_"};
                String info = "\u0000\b\u0000\u0001\u0001\b\b\u0000\u0001\u0000\u0001\u1208\u0003\u0002\u1004\u0000"
                        + "\u0003\u1004\u0001\u0004\u001b\u0005\u1002\u0002\u0006\u1208\u0004\u0007\u1002\u0005"
                        + "\b\u1004\u0006";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, os);
            }

            case NEW_MUTABLE_INSTANCE:
                return new RecordMessage();
            case NEW_BUILDER:
                return new RecordMessageBuilder(null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Parser is created lazily with double-checked locking
                Parser parser = RecordMessage.parser;
                if (parser == null) {
                    synchronized (RecordMessage.class) {
                        parser = RecordMessage.parser;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            RecordMessage.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
