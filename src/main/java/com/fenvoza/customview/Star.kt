/*
 * Holds a star's fixed position and color and its mutable fade state, with random per-instance
 * defaults for glow radius, fade bounds and four blink levels.
 */
package com.fenvoza.customview

class Star(
    val posX: Int,
    val posY: Int,
    val color: Int,
    var fade: Int,
    var fadeIn: Boolean,
    var glowRadius: Int = (7..11).random(),
    val lowFade: Int = (60..130).random(),
    val highFade: Int = (220..255).random(),
    val blinkAt: List<Int> = listOf(
        (60..255).random(),
        (60..255).random(),
        (60..255).random(),
        (60..255).random()
    )
)
