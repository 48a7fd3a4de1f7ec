/*
 * Tests DataUtils against fixed inputs: file MD5 as lowercase hex, hex decoding and encoding, and
 * AES and SM4 NoPadding encryption with one shared key. It also checks that failures give empty
 * results rather than exceptions. Only the MD5 test writes files, in a per-test temporary
 * directory.
 */
package com.norlanex.datautils

import java.io.File
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import org.junit.jupiter.api.io.TempDir

class DataUtilsTest {
    @TempDir
    lateinit var dir: File

    /**
     * Sixteen bytes, a valid key size for both ciphers used here.
     */
    private val key = DataUtils.toByteArray("000102030405060708090a0b0c0d0e0f")

    @Test
    fun fileMD5IsLowerCaseHexAndEmptyForWhatIsNotAFile() {
        val file = File(dir, "hello.txt").apply { writeText("hello\n") }
        assertEquals("b1946ac92492d2347c6235b4d2611184", DataUtils.getFileMD5(file))
        // A directory and a missing path both give an empty string.
        assertEquals("", DataUtils.getFileMD5(dir))
        assertEquals("", DataUtils.getFileMD5(File(dir, "missing")))
    }

    @Test
    fun hexRoundTripDecodesUpperCaseAndWritesLowerCase() {
        val bytes = DataUtils.toByteArray("00FFa5")
        // 0xFF reads back as -1 because Kotlin bytes are signed.
        assertContentEquals(byteArrayOf(0, -1, 0xa5.toByte()), bytes)
        assertEquals("00ffa5", DataUtils.toHexString(bytes))
    }

    @Test
    fun encryptAddsNoPaddingToAlignedData() {
        val data = DataUtils.toByteArray("00112233445566778899aabbccddeeff")
        val encrypted = DataUtils.encrypt(data, key, "AES/ECB/NoPadding")
        assertEquals("69c4e0d86a7b0430d8cdb78070b4c55a", DataUtils.toHexString(encrypted))
    }

    @Test
    fun decryptReturnsUnalignedDataWithItsPadding() {
        val data = "hello world".toByteArray()
        val iv = "0f0e0d0c0b0a09080706050403020100"
        val encrypted = DataUtils.encrypt(data, key, "SM4/CBC/NoPadding", iv)
        assertEquals(16, encrypted.size)
        // Encrypt padded the eleven bytes with 0x80 and four zeros to fill one 16-byte block.
        // Decrypt returns that padding instead of stripping it.
        val padded = data + 0x80.toByte() + ByteArray(4)
        assertContentEquals(padded, DataUtils.decrypt(encrypted, key, "SM4/CBC/NoPadding", iv))
    }

    @Test
    fun failuresGiveAnEmptyArray() {
        val data = ByteArray(16)
        // A 5-byte key, an unsupported transformation and a 15-byte ciphertext that fills no whole
        // block each give an empty array.
        assertEquals(0, DataUtils.encrypt(data, ByteArray(5), "AES/ECB/NoPadding").size)
        assertEquals(0, DataUtils.encrypt(data, key, "RC4").size)
        assertEquals(0, DataUtils.decrypt(ByteArray(15), key, "AES/ECB/NoPadding").size)
    }
}
