package unnamed;

import com.google.firestore.v1.Value;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.NullValue;
import com.google.protobuf.Timestamp;

/**
 * Builder that sets one of the typed fields of a Firestore {@link Value}.
 */
public final class ValueBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public ValueBuilder(GeneratedMessageLite lite) {
        super(lite);
    }

    /**
     * A null value.
     *
     * @param value The nullValue to set.
     */
    public final void setNullValue(NullValue value) {
        copyOnWrite();
        ((Value) instance).setNullValue(value);
    }

    /**
     * A boolean value.
     *
     * @param value The booleanValue to set.
     */
    public final void setBooleanValue(boolean value) {
        copyOnWrite();
        ((Value) instance).setBooleanValue(value);
    }

    /**
     * An integer value.
     *
     * @param value The integerValue to set.
     */
    public final void setIntegerValue(long value) {
        copyOnWrite();
        ((Value) instance).setIntegerValue(value);
    }

    /**
     * A double value.
     *
     * @param value The doubleValue to set.
     */
    public final void setDoubleValue(double value) {
        copyOnWrite();
        ((Value) instance).setDoubleValue(value);
    }

    /** A timestamp value, built from the given builder. */
    public final void setTimestampValueBuilder(Timestamp.Builder builderForValue) {
        copyOnWrite();
        ((Value) instance).t(builderForValue.build());
    }

    /**
     * A string value.
     *
     * @param value The stringValue to set.
     */
    public final void setStringValue(String value) {
        copyOnWrite();
        ((Value) instance).setStringValue(value);
    }

    /**
     * A bytes value.
     *
     * @param value The bytesValue to set.
     */
    public final void setBytesValue(ByteString value) {
        copyOnWrite();
        ((Value) instance).o(value);
    }

    /**
     * A reference to a document.
     *
     * @param value The referenceValue to set.
     */
    public final void setReferenceValue(String value) {
        copyOnWrite();
        ((Value) instance).s(value);
    }

    /** A geo point value, built from the given builder. */
    public final void setGeoPointValueBuilder(GeoPointMessageBuilder builderForValue) {
        copyOnWrite();
        ((Value) instance).p((GeoPointMessage) builderForValue.build());
    }

    /**
     * An array value.
     *
     * @return The arrayValue.
     */
    public final ArrayMessage getArrayValue() {
        return ((Value) instance).h();
    }

    /**
     * An array value.
     *
     * @param value The arrayValue to set.
     */
    public final void setArrayValue(ArrayMessage value) {
        copyOnWrite();
        ((Value) instance).r(value);
    }

    /** An array value, built from the given builder. */
    public final void setArrayValueBuilder(ArrayMessageBuilder builderForValue) {
        copyOnWrite();
        ((Value) instance).r((ArrayMessage) builderForValue.build());
    }

    /**
     * A map value.
     *
     * @param value The mapValue to set.
     */
    public final void setMapValue(MapMessage value) {
        copyOnWrite();
        ((Value) instance).m(value);
    }

    /** A map value, built from the given builder. */
    public final void setMapValueBuilder(MapMessageBuilder builderForValue) {
        copyOnWrite();
        ((Value) instance).m((MapMessage) builderForValue.build());
    }
}
