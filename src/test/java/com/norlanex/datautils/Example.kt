package com.norlanex.datautils

import java.io.File

/** Example: FILE HEX_KEY MODE TEXT [HEX_IV] prints the file's MD5, then TEXT encrypted and decrypted. */
fun main(args: Array<String>) {
    val key = DataUtils.toByteArray(args[1])
    val iv = args.getOrNull(4)
    val encrypted = DataUtils.encrypt(args[3].toByteArray(), key, args[2], iv)
    println("md5:       " + DataUtils.getFileMD5(File(args[0])))
    println("encrypted: " + DataUtils.toHexString(encrypted))
    println("decrypted: " + DataUtils.toHexString(DataUtils.decrypt(encrypted, key, args[2], iv)))
}
