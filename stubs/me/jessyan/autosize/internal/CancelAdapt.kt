/* Stand-in for AndroidAutoSize's marker interface: a page that implements it opts out of screen adaptation. */
package me.jessyan.autosize.internal

interface CancelAdapt
