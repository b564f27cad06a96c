/*
 * Declares BlankImpl as a Marker with no members of its own.
 */
package app.module.impl

class BlankImpl : Marker {
}
