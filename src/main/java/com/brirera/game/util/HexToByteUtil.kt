/*
 * Converts between byte arrays and uppercase hexadecimal text, using two hex digits per byte.
 */
package com.brirera.game.util

private val hexArray = "0123456789ABCDEF".toCharArray()

fun byte2HexWithBlank(bytes: ByteArray?): String? {
    if (bytes == null || bytes.isEmpty()) {
        return null
    }
    val hexChars = CharArray(bytes.size * 2)
    for (j in bytes.indices) {
        // Masking with 0xFF turns a negative byte into 0..255, e.g. -1 becomes 255 and is written
        // as "FF".
        val v = bytes[j].toInt() and 0xFF
        hexChars[j * 2] = hexArray[v ushr 4]
        hexChars[j * 2 + 1] = hexArray[v and 0x0F]
    }
    return String(hexChars)
}


/**
 * 记住 byte类型存储的就是HEX，也就是一个byte是8b，而1hex=4b，一个byte存了2hex
 */
fun hex2Bytes(hexString: String): ByteArray {

    //kotlin 的字节都是有符号byte
    val bytes = hexString.toByteArray()
    // Expects an even count of ASCII hex characters, with each pair starting at i filling result[i
    // / 2].
    val result = ByteArray(bytes.size / 2)
    for (i in bytes.indices step 2) {
        val s = String(bytes, i, 2)
        // toInt(16) gives 0..255 and toByte wraps values above 127, so "FF" becomes -1.
        result[i / 2] = s.toInt(16).toByte()   //hex变byte，一个hex4b，一个byte8b
    }
    return result
}
