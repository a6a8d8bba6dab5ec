/*
 * Holds a shooting star's start point, end point and colour as read-only values.
 */
package com.fenvoza.customview

class ShootingStar(val posX: Int, val posY: Int, val endX: Int, val endY: Int, val color: Int)
