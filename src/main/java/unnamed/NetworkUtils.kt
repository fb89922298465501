/*
 * Static connectivity helpers. Most read the active NetworkInfo from ConnectivityManager, and one
 * also falls back to TelephonyManager's network type. One enumerates network interfaces for a
 * non-loopback address, and one opens an HTTP connection to test reachability. Each call fetches
 * its system service again, using a name from StringDecoder.decode. The type codes are mutable
 * companion state shared by the whole process through their getters and setters.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URL

class NetworkUtils {
    companion object {
        /**
         * The defaults are 1 to 4 and can be replaced at runtime through the setters. No check
         * below compares against them; they use ConnectivityManager's own constants.
         */
        private var TYPE_WIFI = 1
        private var TYPE_MOBILE = 2
        private var TYPE_ETHERNET = 3
        private var TYPE_OTHER = 4
        /**
         * Milliseconds, applied only as the connect timeout in checkInternetAccess.
         */
        private val TIMEOUT_MS = 3000

        val wifiType: Int
            get() = TYPE_WIFI

        fun setWifiType(wifiType: Int) {
            TYPE_WIFI = wifiType
        }

        fun setMobileType(mobileType: Int) {
            TYPE_MOBILE = mobileType
        }

        val ethernetType: Int
            get() = TYPE_ETHERNET

        fun setEthernetType(ethernetType: Int) {
            TYPE_ETHERNET = ethernetType
        }

        val otherType: Int
            get() = TYPE_OTHER

        fun setOtherType(otherType: Int) {
            TYPE_OTHER = otherType
        }

        val mobileType: Int
            get() = TYPE_MOBILE

        @JvmStatic
        val localIpAddress: String
            get() {
                // Keeps overwriting ip, so the result is the last non-loopback address in
                // enumeration order, IPv4 or IPv6 text. It stays empty if no such address exists
                // or a SocketException occurs.
                var ip = ""
                try {
                    val enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces()
                    while (enumNetworkInterfaces.hasMoreElements()) {
                        val networkInterface = enumNetworkInterfaces.nextElement()
                        val enumInetAddress = networkInterface.inetAddresses
                        while (enumInetAddress.hasMoreElements()) {
                            val inetAddress = enumInetAddress.nextElement()
                            if (!inetAddress.isLoopbackAddress) {
                                ip = inetAddress.hostAddress.toString()
                            }
                        }
                    }
                } catch (ex: SocketException) {
                    ex.printStackTrace()
                }

                return ip
            }

        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            var result = false
            // Goes through the application context. With no active network the result is false.
            val cm = context.applicationContext.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager
            val info = cm.activeNetworkInfo
            if (info != null)
                result = info.isAvailable
            return result
        }

        @JvmStatic
        fun isNetworkConnected(context: Context): Boolean {
            var result = false
            val cm = context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager

            val telephonyManager = context.getSystemService(StringDecoder.decode("", "")) as TelephonyManager
            // An active network in the CONNECTED state returns true. Otherwise, a telephony
            // network type of UMTS alone still counts as connected.
            if (cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.state == NetworkInfo.State.CONNECTED) {
                return true
            } else if (telephonyManager.networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
                result = true
            }
            return result
        }

        @JvmStatic
        fun isWifiConnected(context: Context): Boolean {
            var result = false
            val cm = context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager

            val info = cm.activeNetworkInfo
            if (info != null) {
                result = info.type == ConnectivityManager.TYPE_WIFI
            }
            return result
        }

        @JvmStatic
        fun isMobileConnected(context: Context): Boolean {
            var result = false
            val cm = context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager

            val info = cm.activeNetworkInfo
            if (info != null) {
                result = info.type == ConnectivityManager.TYPE_MOBILE
            }
            return result
        }

        /**
         * A null context, a missing active network or a non-mobile active network all give false.
         */
        fun isMobileDataAvailable(context: Context?): Boolean {
            if (context != null) {
                val cm = context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager

                val info = cm.activeNetworkInfo
                if (info != null)
                    if (info.type == ConnectivityManager.TYPE_MOBILE)
                        return info.isAvailable
            }
            return false
        }

        @JvmStatic
        fun is2GConnected(context: Context): Boolean {
            var result = false
            val connectivityManager = context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager
            val info = connectivityManager.activeNetworkInfo
            // Only the EDGE, GPRS and CDMA subtypes count as 2G, and only when an active network
            // exists.
            result = info != null && (info.subtype == TelephonyManager.NETWORK_TYPE_EDGE ||
                    info.subtype == TelephonyManager.NETWORK_TYPE_GPRS ||
                    info.subtype == TelephonyManager.NETWORK_TYPE_CDMA)
            return result
        }

        // Get the network info
        fun isActiveNetworkConnected(context: Context): Boolean {
            val cm = context.applicationContext.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            // Unlike isNetworkAvailable, this requires isConnected, not just isAvailable.
            return activeNetwork != null && activeNetwork.isConnected
        }

        @JvmStatic
        val checkInternetAccess: Boolean
            get() {
                // Each read performs blocking network I/O, so on Android it must run off the main
                // thread. It returns true as soon as connect succeeds, without reading a response.
                // Any IOException, including a malformed URL, gives false, and the connection is
                // closed on both paths.
                var urlConnection: HttpURLConnection? = null
                try {
                    val url = URL(StringDecoder.decode("", ""))
                    urlConnection = url.openConnection() as HttpURLConnection
                    urlConnection.connectTimeout = TIMEOUT_MS
                    urlConnection.connect()
                    return true
                } catch (e: IOException) {
                    // No connection could be made
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect()
                    }
                }
                return false
            }
    }
}
