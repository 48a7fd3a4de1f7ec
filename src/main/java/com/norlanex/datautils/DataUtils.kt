/*
 * Computes MD5 hex digests of files, converts between bytes and hex strings, and encrypts or
 * decrypts byte arrays through a JCA Cipher after registering the Bouncy Castle provider. encrypt
 * pads input to the cipher block size itself, while decrypt returns the decrypted bytes with that
 * padding still attached. Failures are printed and turned into an empty string or empty array.
 */
package com.norlanex.datautils

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.security.Security
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.util.encoders.Hex

object DataUtils {
    /**
     * 获取文件MD5
     */
    fun getFileMD5(file: File): String {
        // Directories and missing paths give an empty string instead of throwing.
        if (!file.isFile) {
            return ""
        }
        var digest: MessageDigest? = null
        var `in`: FileInputStream? = null
        val buffer = ByteArray(1024)
        var len = 0
        try {
            digest = MessageDigest.getInstance("MD5")
            `in` = FileInputStream(file)

            // Reads 1024-byte chunks until read returns -1, passing each chunk's real length to
            // the digest.
            while (`in`.read(buffer, 0, buffer.size).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        } finally {
            `in`?.close()
        }

        // digest cannot be null here because any failure above already returned.
        return toHexString(digest!!.digest())
    }

    fun toHexString(src: ByteArray?): String {
        return Hex.toHexString(src)
    }

    fun toByteArray(data: String): ByteArray {
        return Hex.decode(data)
    }

    /**
     * 加密
     * @param data 数据
     * @param key 密钥
     * @param mode 算法,不同算法之间补码方式不同，可能导致解密时填充不同而解密失败。
     * @param iv 偏移量(十六进制)，为null时不使用
     */
    fun encrypt(data: ByteArray, key: ByteArray, mode: String, iv: String? = null): ByteArray {
        try {
            Security.addProvider(BouncyCastleProvider())
            // The same mode string serves as both the key algorithm name and the cipher
            // transformation.
            val secretKey = SecretKeySpec(key, mode)
            val cipher = Cipher.getInstance(mode)
            // A non-null iv is hex text decoded into raw IV bytes.
            if (iv == null) {
                cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            } else {
                cipher.init(
                    Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(
                        Hex.decode(iv)
                    )
                )
            }
            val blockSize = cipher.blockSize

            // 按块长补齐，首个补位字节为0x80，其余为0
            val len = data.size
            var length = len
            // With blockSize 16 and 20 input bytes, 20 % 16 = 4, so length becomes 32; index 20
            // gets 0x80 and 21 to 31 stay zero, while input already a block multiple gets no
            // padding.
            if (len % blockSize != 0) {
                length = len + (blockSize - len % blockSize)
            }
            val plaintext = ByteArray(length)
            if (length > data.size) {
                plaintext[data.size] = 0x80.toByte()
            }
            System.arraycopy(data, 0, plaintext, 0, data.size)
            return cipher.doFinal(plaintext) // 加密
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ByteArray(0)
    }

    /**
     * 解密
     */
    fun decrypt(data: ByteArray, key: ByteArray, mode: String, iv: String? = null): ByteArray {
        try {
            Security.addProvider(BouncyCastleProvider())
            val secretKey = SecretKeySpec(key, mode)
            val cipher = Cipher.getInstance(mode)
            if (iv == null) {
                cipher.init(Cipher.DECRYPT_MODE, secretKey)
            } else {
                cipher.init(
                    Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(
                        Hex.decode(iv)
                    )
                )
            }
            // The result keeps any 0x80 and zero bytes that encrypt appended.
            return cipher.doFinal(data) // 解密
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ByteArray(0)
    }
}
