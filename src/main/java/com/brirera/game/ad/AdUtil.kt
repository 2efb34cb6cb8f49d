/*
 * Wraps AESUtils3 with versions as the password, encrypting user codes and decrypting network
 * codes.
 */
package com.brirera.game.ad

import com.brirera.game.util.versions

object AdUtil {
  fun getNetCode(text: String): String? {
    return AESUtils3.decrypt(text, versions)
  }

  fun getUserCode(text: String): String? {
    return AESUtils3.encrypt(text, versions)
  }
}
