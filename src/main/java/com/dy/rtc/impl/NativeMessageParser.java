/*
 * Parses the string carried in Message.obj into small value holders, splitting fields on "##".
 * Each parse method returns null when obj is null or not a String, when the field count is wrong,
 * or when a numeric field is not a valid int. The holder classes are inner, not static, so each
 * instance is tied to a parser.
 */
package com.dy.rtc.impl;

import android.os.Message;
import android.util.Log;

public class NativeMessageParser {
    public NativeMessageParser() {
    }

    /**
     * Splitting with limit -1 keeps empty fields, so "5##" gives (5, ""). "1##a##b" has three
     * parts and yields null, which means the text itself cannot contain "##".
     */
    public IntStringMessage parseIntStringMessage(Message message) {
        IntStringMessage intStringMessage = null;
        Object objData = message.obj;
        if (null == objData) {
            return intStringMessage;
        }
        if (!(objData instanceof String)) {
            return intStringMessage;
        }
        String strData = (String) objData;
        try {
            String[] numString = strData.split("##", -1);
            if (null == numString) {
                return intStringMessage;
            }
            if (numString.length != 2) {
                return intStringMessage;
            }
            int value1 = Integer.valueOf(numString[0]).intValue();
            intStringMessage = new IntStringMessage(value1, numString[1]);
            return intStringMessage;
        } catch (Exception e) {
            Log.e("NativeMessageParser", "parseIntStringMessage failure=" + e.toString());
            return intStringMessage;
        }
    }

    /**
     * The default split drops trailing empty fields, so "7" and "7##" both give 7, while "7##8"
     * yields null.
     */
    public IntMessage parseIntMessage(Message message) {
        IntMessage intMessage = null;
        Object objData = message.obj;
        if (null == objData) {
            return intMessage;
        }
        if (!(objData instanceof String)) {
            return intMessage;
        }
        String strData = (String) objData;
        try {
            String[] numString = strData.split("##");
            if (null == numString) {
                return intMessage;
            }
            if (numString.length != 1) {
                return intMessage;
            }
            int value = Integer.valueOf(numString[0]).intValue();
            intMessage = new IntMessage(value);
            return intMessage;
        } catch (Exception e) {
            Log.e("NativeMessageParser", "parseIntMessage failure=" + e.toString());
        }
        return intMessage;
    }

    /**
     * "3##4" gives (3, 4). "3##" splits to one field and yields null. A value outside the int
     * range makes Integer.valueOf throw, which also yields null.
     */
    public IntPairMessage parseIntPairMessage(Message message) {
        IntPairMessage intValueMessage = null;
        Object objData = message.obj;
        if (null == objData) {
            return intValueMessage;
        }
        if (!(objData instanceof String)) {
            return intValueMessage;
        }
        String strData = (String) objData;
        try {
            String[] numString = strData.split("##");
            if (null == numString) {
                return intValueMessage;
            }
            if (numString.length != 2) {
                return intValueMessage;
            }
            int value1 = Integer.valueOf(numString[0]).intValue();
            int value2 = Integer.valueOf(numString[1]).intValue();
            intValueMessage = new IntPairMessage(value1, value2);
            return intValueMessage;
        } catch (Exception e) {
            Log.e("NativeMessageParser", "parseIntIntMessage failure=" + e.toString());
        }
        return intValueMessage;
    }

    public class IntStringMessage {
        public int number;
        public String text;

        public IntStringMessage(int number, String text) {
            this.number = number;
            this.text = text;
        }

        @Override
        public String toString() {
            return "[i1=" + this.number + ", str1=" + this.text + "]";
        }
    }

    public class IntPairMessage {
        public int first;
        public int second;

        public IntPairMessage(int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public String toString() {
            return "[i1=" + this.first + ", i2=" + this.second + "]";
        }
    }

    public class IntMessage {
        public int value;

        public IntMessage(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "[i1=" + this.value + "]";
        }
    }
}
