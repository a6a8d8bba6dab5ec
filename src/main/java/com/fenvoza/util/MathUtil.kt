/*
 * Decides whether an integer is a Fibonacci number by testing 5n²+4 and 5n²−4 for perfect squares.
 */
package com.fenvoza.util

import kotlin.math.round
import kotlin.math.sqrt

class MathUtil
{
    companion object
    {
        fun isFibonacciNumber(currentNumber: Int): Boolean
        {
            // For n = 3 these values are 49 and 41, and 49 = 7² marks 3 as a Fibonacci number.
            val fibonacci1 = 5 * currentNumber * currentNumber + 4
            val fibonacci2 = fibonacci1 - 8

            return (isPerfectSquare(fibonacci2) || isPerfectSquare(fibonacci1))
        }

        private fun isPerfectSquare(x: Int): Boolean
        {
            val squareRoot = sqrt(x.toDouble())
            return (round(squareRoot) * round(squareRoot)).toLong() == x.toLong()
        }
    }
}
