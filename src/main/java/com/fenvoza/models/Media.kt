/*
 * Media value with a type plus a nullable url and value, all defaulting to empty.
 */
package com.fenvoza.models

data class Media(
    val type: String = "",
    val url: String? = "",
    val value: String? = ""
)
