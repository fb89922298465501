/* Stand-in for the vivo push SDK's exception: the client can't start (it has no context). */
package com.vivo.push.util

class VivoPushException(message: String) : Exception(message)
