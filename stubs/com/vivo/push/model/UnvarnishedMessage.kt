/* Stand-in for the vivo push SDK's pass-through message model (the app only hands it on). */
package com.vivo.push.model

class UnvarnishedMessage
