/* Stand-in for LitePal's LitePalSupport: the base of the classes LitePal keeps, one table per class. */
package org.litepal.crud

open class LitePalSupport
