/*
 * Static helpers that encode payloads: an MD5 hex digest, DES encryption with a key built on first
 * use, gzip compression and decompression, and two chains that gzip a string and Base64 it, one of
 * them with a DES step in between. Most helpers catch their exceptions and return null, or an
 * empty array in desEncoding's case; gzip is the only one that throws, passing IOException to its
 * caller.
 */
package com.meltavex.mobile.rmsdk.locate.util;

import com.meltavex.mobile.rmsdk.lbstools.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Utils {
    private static final boolean DEBUG = false;
    
    private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "a", "b", "c", "d", "e", "f" };
    /**
     * Built on the first desEncoding call and reused by every later call.
     */
    private static SecretKey desKey = null;
    
    /**
     * The input is hashed from its platform-default-charset bytes into 32 lowercase hex
     * characters. A null origin returns null; if MD5 is unavailable, the copied input comes back
     * unhashed.
     */
    public static String MD5Encode(String origin) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
        } catch (Exception ex) {
        }
        return resultString;
    }
    
    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }
       
    /**
     * The byte is mapped to 0..255 and split into two hex digits, so a leading zero is kept.
     * Example: -1 becomes 255, giving 15 and 15, so "ff"; 10 becomes 0 and 10, so "0a".
     */
    private static String byteToHexString(byte b) {
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
    
    public static byte[] desEncoding(byte[] origin) {
        try {
            /* 根据字节数据密匙获得SecretKey */
            if (desKey == null) {
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                // DESKeySpec takes the first eight bytes of the UTF-8 encoding of this fixed
                // literal as the key.
                DESKeySpec des = new DESKeySpec("XXXXXXXX".getBytes("UTF-8"));
                desKey = keyFactory.generateSecret(des); /* 得到秘密密匙 */
            }
            // "DES" without mode or padding leaves both to the provider's default.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, desKey); /* 使用密匙初始化Cipher对象 */ 
            return cipher.doFinal(origin);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Any caught failure returns an empty array, not null, so zipDESBase64 then passes an
        // empty array to Base64.encode.
        return new byte[0];
    }
    
    
    public static String zipAndBase64(String content) {
        String result = null;
        try {
            byte[] zipedData = gzip(content);
            // The Base64 output bytes are turned into a String with the platform default charset.
            result = new String(Base64.encode(zipedData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Compression happens before encryption, so a reader must Base64-decode, then DES-decrypt,
     * then gunzip.
     */
    public static String zipDESBase64(String content) {
        String result = null;
        try {
            byte[] zipedData = gzip(content);
            byte[] encodingedData = desEncoding(zipedData);
            result = new String(Base64.encode(encodingedData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static byte[] gzip(String content) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The BufferedOutputStream holds bytes back, and the gzip trailer is written only on
        // close, so toByteArray must come after the close in the finally block.
        GZIPOutputStream gzipOut = new GZIPOutputStream(new BufferedOutputStream(bos));
        try {
           gzipOut.write(content.getBytes("UTF-8"));
        } finally {
            gzipOut.close();
        }
        byte[] zippedDatas = bos.toByteArray();
        return zippedDatas;
    }
    
    public static String unGzipBytes(byte[] content) {
        String result = null;
        try {
            // Null or empty input returns null without building a stream.
            if (content != null && content.length != 0) {
                ByteArrayInputStream bais = new ByteArrayInputStream(content);
                result = unGzipStreamToString(bais);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static String unGzipStreamToString(InputStream is) {
        GZIPInputStream gizpIs = null;
        try {
            gizpIs = new GZIPInputStream(is);
            final byte[] buffer = new byte[8192];
            ByteArrayOutputStream bios = new ByteArrayOutputStream();
            StringBuilder unzipDatas = new StringBuilder();
            int length = 0;
            do {
                // read returns -1 at end of stream, which ends the loop; a read of 0 would end it
                // too.
                length = gizpIs.read(buffer);
                if (length > 0) {
                    bios.write(buffer, 0, length);
                }
            } while (length > 0);
            // Empty decompressed output returns null rather than "". The bytes are decoded with
            // the platform default charset.
            if (bios.size() > 0) {
                unzipDatas.append(new String(bios.toByteArray()));
                String result = unzipDatas.toString();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gizpIs != null) {
                try {
                    // Closing the GZIPInputStream also closes the stream passed in by the caller.
                    gizpIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
