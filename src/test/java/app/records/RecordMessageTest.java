/*
 * Checks RecordMessage's wire form byte by byte with CodedInputStream. Each field must appear
 * under its number and wire type, in field-number order, and the bytes must parse back to an equal
 * message. The second test shows that a field set to its zero value is still written, so the
 * message keeps track of which fields were set.
 */
package app.records;

import static org.junit.Assert.*;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import org.junit.Test;

import java.util.Arrays;

public class RecordMessageTest {

    static int tag(int fieldNumber, int wireType) {
        // A protobuf tag puts the field number above the three wire-type bits: tag(4,
        // WIRETYPE_LENGTH_DELIMITED) is 4 << 3 | 2 = 34.
        return fieldNumber << 3 | wireType;
    }

    @Test
    public void encodesEachFieldUnderItsNumberAndParsesBackEqual() throws Exception {
        RecordMessage message = (RecordMessage) RecordMessage.newBuilder()
                .setName("الفاتحة").setFirstValue(5).setSecondValue(-7)
                .addAllItems(Arrays.asList(RecordItem.getDefaultInstance(), RecordItem.getDefaultInstance()))
                .setFirstLong(9_000_000_000L).setLabel("label").setSecondLong(11).setFlags(3)
                .build();
        byte[] bytes = message.toByteArray();

        CodedInputStream in = CodedInputStream.newInstance(bytes);
        assertEquals(tag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED), in.readTag());
        assertEquals("الفاتحة", in.readString());
        assertEquals(tag(2, WireFormat.WIRETYPE_VARINT), in.readTag());
        assertEquals(5, in.readInt32());
        assertEquals(tag(3, WireFormat.WIRETYPE_VARINT), in.readTag());
        assertEquals(-7, in.readInt32());
        for (int i = 0; i < 2; i++) {
            assertEquals(tag(4, WireFormat.WIRETYPE_LENGTH_DELIMITED), in.readTag());
            // Each empty RecordItem is written as a length of 0 with no body, with one tag per
            // element.
            assertEquals(0, in.readRawVarint32());
        }
        assertEquals(tag(5, WireFormat.WIRETYPE_VARINT), in.readTag());
        // 9,000,000,000 is above the int range, so this checks that the 64-bit field keeps the
        // whole value.
        assertEquals(9_000_000_000L, in.readInt64());
        assertEquals(tag(6, WireFormat.WIRETYPE_LENGTH_DELIMITED), in.readTag());
        assertEquals("label", in.readString());
        assertEquals(tag(7, WireFormat.WIRETYPE_VARINT), in.readTag());
        assertEquals(11, in.readInt64());
        assertEquals(tag(8, WireFormat.WIRETYPE_VARINT), in.readTag());
        assertEquals(3, in.readInt32());
        assertTrue(in.isAtEnd());

        assertEquals(message, RecordMessage.getDefaultInstance().getParserForType().parseFrom(bytes));
    }

    @Test
    public void onlySetFieldsAreEncodedEvenWhenSetToZero() throws Exception {
        assertEquals(0, RecordMessage.newBuilder().build().toByteArray().length);
        RecordMessage zero = (RecordMessage) RecordMessage.newBuilder().setFlags(0).build();
        // tag(8, WIRETYPE_VARINT) is 64, followed by the varint 0.
        assertArrayEquals(new byte[]{(byte) tag(8, WireFormat.WIRETYPE_VARINT), 0}, zero.toByteArray());
        assertEquals(zero, RecordMessage.getDefaultInstance().getParserForType().parseFrom(zero.toByteArray()));
        // Because the field was set, even to zero, the message is not equal to the default
        // instance.
        assertNotEquals(RecordMessage.getDefaultInstance(), zero);
    }
}
