/*
 * Builds RecordMessage values through chained setters. Each setter first calls the library's
 * copyOnWrite, which gives the builder its own copy of the message before the first change after
 * build(), so a message already built stays unchanged. It then hands the value to RecordMessage's
 * matching static set...On method on that copy and returns this builder, so calls can be chained.
 */
package app.records;

import com.google.protobuf.GeneratedMessageLite;

/** The builder of RecordMessage: each setter hands on to RecordMessage's static set...On methods. */
public final class RecordMessageBuilder extends GeneratedMessageLite.Builder {

    /**
     * The argument is ignored; building starts from RecordMessage's default instance, so any field
     * never set keeps its default.
     */
    RecordMessageBuilder(Object unused) {
        super(RecordMessage.getDefaultInstance());
    }

    public RecordMessageBuilder setName(String value) {
        // Without this call, a setter used after build() would change the message that build()
        // returned.
        copyOnWrite();
        RecordMessage.setNameOn((RecordMessage) instance, value);
        return this;
    }

    public RecordMessageBuilder setFirstValue(int value) {
        copyOnWrite();
        RecordMessage.setFirstValueOn((RecordMessage) instance, value);
        return this;
    }

    public RecordMessageBuilder setSecondValue(int value) {
        copyOnWrite();
        RecordMessage.setSecondValueOn((RecordMessage) instance, value);
        return this;
    }

    public RecordMessageBuilder addAllItems(Iterable<RecordItem> values) {
        copyOnWrite();
        RecordMessage.appendAllItemsOn((RecordMessage) instance, values);
        return this;
    }

    public RecordMessageBuilder setFirstLong(long value) {
        copyOnWrite();
        RecordMessage.setFirstLongOn((RecordMessage) instance, value);
        return this;
    }

    public RecordMessageBuilder setLabel(String value) {
        copyOnWrite();
        RecordMessage.setLabelOn((RecordMessage) instance, value);
        return this;
    }

    public RecordMessageBuilder setSecondLong(long value) {
        copyOnWrite();
        RecordMessage.setSecondLongOn((RecordMessage) instance, value);
        return this;
    }

    public RecordMessageBuilder setFlags(int value) {
        copyOnWrite();
        RecordMessage.setFlagsOn((RecordMessage) instance, value);
        return this;
    }
}
