/*
 * Turns a string, or the bytes of a file, into a 32-character lowercase hexadecimal MD5 digest.
 * Both methods hash with MessageDigest and write each of the 16 digest bytes as two hex digits.
 * They return null when hashing fails instead of throwing, though a null string still throws.
 */
package com.telratix.lpclasslibraries.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @描述 MD5工具类
 */

public class LPMD5Utils {

    /**
     * 计算字符串的MD5
     */
    public static String encodeString(String str) {
        // md5str is never assigned, so the final return yields null when MD5 is unavailable.
        MessageDigest md5 = null;
        String md5str = null;
        try {
            // 生成一个MD5加密计算摘要
            md5 = MessageDigest.getInstance("MD5");
            // 计算md5函数
            byte[] digest = md5.digest(str.getBytes());
            //16进制数字
            String result = "";
            //遍历每个字节,同时转换成16进制字符串
            for (byte b : digest) {
                //一个byte是8位,可用两个十六进制位标识
                int temp = b & 255; //取无符号字节值
                // Masking makes every byte 0..255; for example byte -1 becomes 255, giving "ff",
                // and byte 10 gives "a", padded below to "0a".
                String hex = Integer.toHexString(temp);
                if (hex.length() == 1) {//补0
                    result += "0" + hex;
                } else {
                    result += hex;
                }
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5str;
    }

    /**
     * 计算文件的MD5
     */
    public static String encodeFile(String filePath) {
        FileInputStream fis = null;
        try {
            StringBuffer sb = new StringBuffer();
            MessageDigest md5 = null;
            md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            int len = -1;
            // Only len bytes are hashed, so a short final chunk adds no stale buffer bytes; an
            // empty file skips the loop and yields the digest of empty input.
            while ((len = fis.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            byte[] bytes = md5.digest();
            for (byte b : bytes) {
                int temp = b & 0xff;
                String hex = Integer.toHexString(temp);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any exception, such as a missing path or a read error.
        return null;
    }
}
