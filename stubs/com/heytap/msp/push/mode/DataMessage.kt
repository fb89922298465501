/* Stand-in for the HeyTap (OPPO) push SDK's data message: the content a data push carries. */
package com.heytap.msp.push.mode

class DataMessage(val content: String?)
