/*
 * Converts between ints and 4-byte big-endian arrays, reads such an int from a stream, and builds
 * hyphen-free UUID strings and masked strings.
 */
package com.aldelio.pns;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 数组转换,UUID生成,二进制数据操作类
 */
public class ByteUtil {
    /**
     * 从输入流中读取字节并转化为int型
     * 
     * @param inputStream 输入流
     * @return int
     */
    public static int readInt(InputStream inputStream) throws IOException {
        byte b[] = new byte[4];
        // readFully blocks until all four bytes arrive and throws EOFException if the stream ends
        // first.
        new java.io.DataInputStream(inputStream).readFully(b);
        return bytesToInt(b);
    }

    /**
     * byte数组转int
     */
    public static int bytesToInt(byte[] b) {
        if (b == null || b.length != 4) {
            throw new IllegalArgumentException("The byte arrays length must be 4 !");
        }
        int result = 0;
        // The & 0xff stops a negative byte from sign-extending. The first byte is the highest, so
        // {0x00,0x00,0x01,0x02} gives 258, and four 0xFF bytes give -1 once the top shift wraps.
        result += (b[0] & 0xff) << 24;
        result += (b[1] & 0xff) << 16;
        result += (b[2] & 0xff) << 8;
        result += (b[3] & 0xff) << 0;
        return result;
    }

    /**
     * 生成UUID
     */
    public static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        // Copying the five groups between the hyphens at indexes 8, 13, 18 and 23 leaves only the
        // 32 hex digits.
        StringBuffer sb = new StringBuffer(uuid.substring(0, 8));
        sb.append(uuid.substring(9, 13));
        sb.append(uuid.substring(14, 18));
        sb.append(uuid.substring(19, 23));
        sb.append(uuid.substring(24));
        return sb.toString();
    }

    /**
     * 将字符串中间用*号代替
     */
    public static String maskString(String s) {
        if (s == null)
            return null;

        if (s.length() > 3) {
            // The leading "" makes + join the characters as text instead of adding their codes.
            // For example, "abcdef" becomes "ab***ef", and a three-character "abc" falls to the
            // next branch and becomes "ab***c".
            return "" + s.charAt(0) + s.charAt(1) + "***" + s.charAt(s.length() - 2) + s.charAt(s.length() - 1);
        }

        if (s.length() > 2) {
            return "" + s.charAt(0) + s.charAt(1) + "***" + s.charAt(s.length() - 1);
        }

        if (s.length() > 1) {
            // Here the String operand already makes + concatenate, so "ab" becomes "a***b", and a
            // single "a" below becomes "a***".
            return s.charAt(0) + "***" + s.charAt(s.length() - 1);
        }

        if (s.length() == 1) {
            return s + "***";
        }

        return "";
    }

    /**
     * int整数转换为4字节的byte数组
     * 
     * @param value
     *            要转换的int值
     * @return byte数组
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        // This is the inverse of bytesToInt: 258 gives {0,0,1,2}, and -1 gives four 0xFF bytes.
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }

}
