/*
 * Hashes a string's UTF-8 bytes with SHA-512 and returns the digest as lowercase hex.
 */
package com.fenvoza.security

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@Throws(
    NoSuchAlgorithmException::class
)
private fun String.hashWithAlgorithm(algorithm: String): String {
    val digest = MessageDigest.getInstance(algorithm)
    val bytes = digest.digest(this.toByteArray())
    var hexString = ""
    // %02x zero-pads each byte, so SHA-512's 64 bytes always give 128 characters.
    bytes.indices.forEach { i -> hexString += java.lang.String.format("%02x", bytes[i]) }
    return hexString
}

val String.toHashString: String
    get() = this.hashWithAlgorithm("SHA-512")
