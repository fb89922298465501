/* Stand-in for the vivo push SDK's notification message model (the app only logs it). */
package com.vivo.push.model

class UPSNotificationMessage
