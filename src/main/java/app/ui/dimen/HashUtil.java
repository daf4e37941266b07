/*
 * Computes MD5 digests as 32-character lowercase hex strings for whole files, byte ranges of a
 * file, byte arrays and strings, and offers a per-character XOR that undoes itself when applied
 * twice. Failures come back as return values rather than exceptions: null for the file methods and
 * an empty string for byte arrays. printSamples only prints a demonstration of each.
 */
package app.ui.dimen;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;

//加解密&md5
public class HashUtil {
    /**
     * Each char is XORed with the same constant, so running the method on its own output gives
     * back the input, as printSamples shows.
     */
    public static String xorCipher(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= 0x74;
        }
        return new String(chars);
    }

    //32位小写
    public static String md5OfFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            StreamUtils.closeQuietly(in);
            return null;
        }
        // BigInteger drops leading zero digits, so a digest whose first byte is 0x0a prints only
        // 31 hex chars and gets one '0' prepended by the loop below.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        StringBuilder sb = new StringBuilder(bigInt.toString(16));
        while (sb.length() < 32) {  //32位的
            sb.insert(0, "0");   //在开头补0
        }
        return sb.toString();
    }

    public static String md5OfPath(String filePath) {
        return md5OfFile(new File(filePath));
    }

    /**
     * Hashes at most size bytes starting at offset start, reading in 64 KB blocks; for size 100000
     * the first read asks for 65536 bytes and the second for the remaining 34464. Reading stops at
     * end of file, so a range running past the end hashes only the bytes that exist.
     */
    public static String md5OfFileRange(File file, long start, int size) {
        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (Exception E) {
            E.printStackTrace();
            return null;
        }

        RandomAccessFile fis = null;
        try {
            fis = new RandomAccessFile(file, "r");
            byte[] buffer = new byte[64 * 1024];
            int len = size;
            int rlen = len;
            if (len < buffer.length) {
                rlen = len;
            } else {
                rlen = buffer.length;
            }
            fis.seek(start);
            int readed = 0;
            while ((readed = fis.read(buffer, 0, rlen)) != -1) {
                digester.update(buffer, 0, readed);
                len -= readed;
                if (len <= 0) {
                    break;
                }
                if (len < rlen) {
                    rlen = len;
                }
            }

            byte[] digest = digester.digest();

            StringBuilder result = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255, and values below 16 get a leading
                // zero so every byte yields exactly two hex digits.
                int n = b & 0xFF;
                if (n < 16)
                    result.append("0");
                result.append(Integer.toHexString(n));
            }
            return result.toString();
        } catch (Exception E) {

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {

                }
            }
        }

        return null;
    }

    public static String md5OfBytes(byte[] data) {
        MessageDigest digests = null;
        try {
            digests = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        byte[] bytes = digests.digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            int n = b & 0xFF;
            if (n < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(n));
        }
        return sb.toString();
    }

    public static String md5OfString(String str) {
        // getBytes() uses the platform default charset, so non-ASCII text can hash differently
        // under different charsets.
        return md5OfBytes(str.getBytes());
    }

    public static void printSamples(String[] args) {
        String str = "janedoe";
        System.out.println("原始：" + str);
        System.out.println("MD5后：" + md5OfString(str));
        System.out.println("加密的：" + xorCipher(str));
        System.out.println("解密的：" + xorCipher(xorCipher(str)));
    }
}
