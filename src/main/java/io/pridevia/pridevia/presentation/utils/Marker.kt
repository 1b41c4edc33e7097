/*
 * Declares Marker, an interface with no members, so implementing it adds no methods.
 */
package io.pridevia.pridevia.presentation.utils

interface Marker
