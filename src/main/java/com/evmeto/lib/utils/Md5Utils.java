/*
 * Computes MD5 digests as 32-character lowercase hex strings, for a string or for a file's
 * contents. Failures return an empty string rather than throwing.
 */
package com.evmeto.lib.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * 转换字节为16进制字串
     *
     * @param b
     *            字节
     * @return 16进制字串
     */
    private static String byteToHex(byte b) {
        int n = b;
        // Negative bytes are shifted into 0–255 before being split into two hex digits. For
        // example, -1 becomes 255, which gives "ff", and 10 gives "0a".
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * 转换字节数组为16进制字串
     *
     * @param b
     *            字节数组
     * @return 16进制字串
     */
    private static String bytesToHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }

        return resultSb.toString();
    }

    public static String md5(String data) {
        String result = "";
        try {
            // A null input throws here. The catch then returns the empty result.
            result = new String(data);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently if
            // that charset changes.
            result = bytesToHex(md.digest(data.getBytes()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;

    }

    /**
     * A null or missing file returns "" before any read. The method is synchronized, so only one
     * file is hashed at a time.
     */
    public static synchronized String md5File(File fileNeedMd5) {
        BigInteger bi = null;
        MessageDigest messagedigest = null;
        RandomAccessFile in = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            if(fileNeedMd5==null){
                return "";
            }
            if (!fileNeedMd5.exists()) {
                return "";
            }else{
                in =new RandomAccessFile(fileNeedMd5,"r");
            }
			int length = -1;
            // The file is read in 2 MiB chunks, and each read feeds only the bytes it returned
            // into the digest.
            byte []data = new byte[1024 * 2048];
            while((length = in.read(data))!=-1){
                messagedigest.update(data,0,length);
            }
            // Signum 1 makes the digest read as a non-negative number, so toString(16) has no
            // minus sign.
            bi = new BigInteger(1, messagedigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        if (bi == null) {
            return "";
        }
        String md5 = bi.toString(16);
        // toString(16) drops leading zeros. A digest starting with byte 0x0f gives 31 characters,
        // so one "0" is added to reach 32.
        while (md5.length() < 32) {
            md5 = "0" + md5;
        }
        return md5;
    }

}
