/*
 * Declares a single operation, getSecureId, that returns the id as a String.
 */
package com.fenvoza

interface SecureIdProvider {
    fun getSecureId(): String
}
