/*
 * Computes integer powers of ten by multiplying 1 by ten exp times, so exp 0 gives 1.
 */
package io.pridevia.pridevia.presentation.utils.extensions

object PowerOfTen {
    /** 10 raised to exp (exp >= 0). */
    @JvmStatic
    fun of(exp: Int): Int {
        var result = 1
        repeat(exp) { result *= 10 }
        return result
    }
}
