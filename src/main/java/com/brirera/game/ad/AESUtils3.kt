/*
 * Encrypts and decrypts with AES in ECB mode with PKCS5 padding, using a key built from a
 * password. The byte-array overloads do the cipher work. The string overloads wrap them: UTF-8
 * text becomes hex on encryption, and hex becomes text on decryption. Every caught failure is
 * printed and returns null instead of being thrown.
 */
package com.brirera.game.ad

import com.brirera.game.util.byte2HexWithBlank
import com.brirera.game.util.hex2Bytes

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AESUtils3 {
  private const val CipherMode = "AES/ECB/PKCS5Padding"

  /**
   * 创建密钥
   */
  private fun createKey(password: String): SecretKeySpec {
    // The password is padded with '0' characters or cut so the key text is exactly 32 characters;
    // for example "abc" becomes "abc" followed by 29 zeros, which is 32 ASCII bytes and so a
    // 256-bit key.
    val sb = StringBuffer(32)
    sb.append(password)
    while (sb.length < 32) {
      sb.append("0")
    }
    if (sb.length > 32) {
      sb.setLength(32)
    }
    var result: ByteArray? = null
    try {
      result = sb.toString().toByteArray(charset("UTF-8"))
    } catch (e: UnsupportedEncodingException) {
      e.printStackTrace()
    }
    return SecretKeySpec(result, "AES")
  }

  fun encrypt(content: ByteArray?, password: String): ByteArray? {
    try {
      val key = createKey(password)
      println(key)
      val cipher = Cipher.getInstance(CipherMode)
      cipher.init(Cipher.ENCRYPT_MODE, key)
      return cipher.doFinal(content)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  fun encrypt(content: String, password: String): String? {
    var data: ByteArray? = null
    try {
      data = content.toByteArray(Charset.forName("UTF-8"))
    } catch (e: Exception) {
      e.printStackTrace()
    }
    val result = encrypt(data, password)
    return byte2HexWithBlank(result)
  }

  fun decrypt(content: ByteArray?, password: String): ByteArray? { //AES(ECB/PKCS5Padding)解密
    try {
      val key = createKey(password)
      val cipher = Cipher.getInstance(CipherMode) // 创建密码器
      cipher.init(Cipher.DECRYPT_MODE, key) // 初始化
      return cipher.doFinal(content)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  /**
   * The input must be hex that hex2Bytes accepts, as produced by the string encrypt, and the
   * decrypted bytes are read back as UTF-8 text.
   */
  fun decrypt(content: String, password: String): String? {
    var contentArray: ByteArray?
    try {
      contentArray = hex2Bytes(content)
    } catch (e: Exception) {
      contentArray = null
      e.printStackTrace()
    }
    return decrypt(contentArray, password)?.let {
      try {
        String(it)
      } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
        null
      }
    }
  }
}
