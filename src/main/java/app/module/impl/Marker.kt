package app.module.impl

/**
 * Tag interface with no members.
 */
interface Marker
