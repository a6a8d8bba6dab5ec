/*
 * Open base type whose id is empty unless a subclass overrides it.
 */
package com.fenvoza.models

open class InteractionViews {
    open val id: String = ""
}
