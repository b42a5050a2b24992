/*
 * Computes the SHA-1 fingerprint of this app's own signing certificate and returns it as
 * colon-separated uppercase hex. First it reads the package's signatures from PackageManager and
 * parses the first one as an X.509 certificate. It then digests the certificate's encoding with
 * SHA-1 and formats each byte as two hex digits. Exceptions at each step are caught and printed,
 * and the result is null when the digest or the certificate encoding fails.
 */
package com.app.studentsj.readings.currency.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SHA1Util {

    public static String getCertificateSHA1Fingerprint(Context context) {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取当前要获取 SHA1 值的包名
        String packageName = context.getPackageName();
        //只获取签名信息
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //签名信息
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is used, so an app signed with several certificates gets the
        // fingerprint of the first one alone.
        byte[] cert = signatures[0].toByteArray();
        //将签名转换为字节数组流
        InputStream input = new ByteArrayInputStream(cert);
        //证书工厂类
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //X509 证书，X.509 是一种非常通用的证书格式
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            //摘要算法的类，这里的参数可以使 MD5 SHA1
            MessageDigest md = MessageDigest.getInstance("SHA1");
            //证书的 SHA1 摘要
            byte[] publicKey = md.digest(c.getEncoded());
            //字节到十六进制的格式转换
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so byte 0xAB (-85) gives "ffffffab"
            // and keeping the last two characters leaves "ab". Byte 0x05 gives "5", which is
            // padded to "05", and both are then uppercased.
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // A colon goes between bytes but not after the last one, so a 20-byte SHA-1 digest
            // yields 40 hex digits plus 19 colons, 59 characters in all.
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }
}
