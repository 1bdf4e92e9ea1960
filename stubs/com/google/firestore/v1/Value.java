// Stand-in for Firestore's lite Value message: a lite message holding one typed value at a time.
package com.google.firestore.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.NullValue;
import com.google.protobuf.Timestamp;

import unnamed.ArrayMessage;
import unnamed.GeoPointMessage;
import unnamed.MapMessage;

public final class Value extends GeneratedMessageLite {
    private static final Value DEFAULT_INSTANCE = new Value();

    static {
        GeneratedMessageLite.registerDefaultInstance(Value.class, DEFAULT_INSTANCE);
    }

    // Which kind is held (0 for none, else the setter's order below) and its value.
    private int kind;
    private Object value;

    private Value() {
    }

    public static Value getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void set(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public void setNullValue(NullValue nullValue) {
        set(1, nullValue);
    }

    public void setBooleanValue(boolean booleanValue) {
        set(2, booleanValue);
    }

    public void setIntegerValue(long integerValue) {
        set(3, integerValue);
    }

    public void setDoubleValue(double doubleValue) {
        set(4, doubleValue);
    }

    public void t(Timestamp timestampValue) {
        set(5, timestampValue);
    }

    public void setStringValue(String stringValue) {
        set(6, stringValue);
    }

    public void o(ByteString bytesValue) {
        set(7, bytesValue);
    }

    public void s(String referenceValue) {
        set(8, referenceValue);
    }

    public void p(GeoPointMessage geoPointValue) {
        set(9, geoPointValue);
    }

    public ArrayMessage h() {
        return kind == 10 ? (ArrayMessage) value : ArrayMessage.DEFAULT;
    }

    public void r(ArrayMessage arrayValue) {
        set(10, arrayValue);
    }

    public void m(MapMessage mapValue) {
        set(11, mapValue);
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Value();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            default:
                throw new UnsupportedOperationException(method.name());
        }
    }
}
